/*
 * Removes the given files from an album on a background thread, with a non-cancelable "Deleting
 * files..." dialog shown from onPreExecute until onPostExecute. Each file is deleted through up to
 * three routes: plain, canonical path, then DocumentFile. The database row for that album and file
 * name is dropped only once the file is really gone, and the media rescan runs either way. Any
 * exception stops the loop and reports FAIL; earlier deletions are kept.
 */
package com.lannelix.hidephotosandvideos.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class DeleteTask extends AsyncTask<String, String, String> {
    public final Activity activity;
    public final SQLiteHelper dbHelper;
    /**
     * Raw list read as ArrayList<String>; a non-String element throws in the loop and is reported
     * as FAIL.
     */
    public final ArrayList filePaths;

    private ImportExportListener listener;
    public final String albumName;
    public ProgressDialog progressDialog;

    public DeleteTask(Activity activity, ArrayList<String> filePaths, String albumName, ImportExportListener listener) {
        this.activity = activity;
        this.filePaths = filePaths;
        this.albumName = albumName;
        this.listener = listener;
        this.dbHelper = new SQLiteHelper(activity);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread in onPreExecute; setCancelable(false) keeps the back key from
        // closing it before the work ends.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Deleting files...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String doInBackground(String... params) {
        Context context = activity;
        try {
            for (String filePath : (ArrayList<String>)filePaths) {
                File delfile = new File(filePath);
                String filename = delfile.getName();
                Log.e("DeleteTask",filename);
                MediaType type = Utils.getFileType(context, filename);
                Log.e("DeleteTask",""+type);
                // Fall back to the canonical path, then to DocumentFile, if plain delete fails
                if (!delfile.delete()) {
                    // The fallbacks run only if the file is still there after the failed delete.
                    if (delfile.exists()) {
                        if (!delfile.getCanonicalFile().delete() && delfile.exists()) {
                            DocumentFile.fromSingleUri(context, Uri.fromFile(delfile)).delete();
                        }
                    }
                }
                // Existence is rechecked after all attempts, so the row is removed only together
                // with the file.
                if (!delfile.exists()) {
                    dbHelper.deleteFile(albumName,filename);
                }
                Utils.scanDeletedMedia(context, delfile, type);
            }
            return "success";
        } catch (Exception e) {
            return "fail";
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any result other than exactly "success" counts as a failure.
        if (result.equals("success")) {
            listener.onComplete(OperationStatus.SUCCESS);
        } else {
            listener.onComplete(OperationStatus.FAIL);
        }
    }
}
