/*
 * Deletes a list of files on a background thread while a non-cancelable progress dialog covers the
 * activity, then reports SUCCESS or FAIL to the listener on the UI thread. Each path gets a plain
 * delete, then a delete of its canonical path, then a DocumentFile delete. The album's database
 * row is removed by file name only when the file is gone afterwards, and the path is passed to the
 * media rescan in every case. An exception ends the loop with "fail", and files deleted before it
 * stay deleted.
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

public class CloudDeleteTask extends AsyncTask<String, String, String> {
    public final Activity activity;
    public final SQLiteHelper dbHelper;
    /**
     * Raw list that is cast to ArrayList<String> in doInBackground, so each element must be a
     * String path; any other element throws inside the loop and the task reports FAIL.
     */
    public final ArrayList filePaths;

    private ImportExportListener listener;
    public final String albumName;
    public ProgressDialog progressDialog;

    public CloudDeleteTask(Activity activity, ArrayList<String> filePaths, String albumName, ImportExportListener listener) {
        this.activity = activity;
        this.filePaths = filePaths;
        this.listener = listener;
        this.albumName = albumName;
        this.dbHelper = new SQLiteHelper(activity);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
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
                // The type is taken from the name before deleting, because the rescan after the
                // delete still needs it.
                MediaType type = Utils.getFileType(context, filename);
                Log.e("DeleteTask",""+type);
                // Fall back to the canonical path, then to DocumentFile, if plain delete fails
                if (!delfile.delete()) {
                    // A false delete on a file that no longer exists skips both fallbacks.
                    if (delfile.exists()) {
                        if (!delfile.getCanonicalFile().delete() && delfile.exists()) {
                            DocumentFile.fromSingleUri(context, Uri.fromFile(delfile)).delete();
                        }
                    }
                }
                // A file that survives all three attempts keeps its database row.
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
        if (result.equals("success")) {
            listener.onComplete(OperationStatus.SUCCESS);
        } else {
            listener.onComplete(OperationStatus.FAIL);
        }
    }
}
