/*
 * Moves each given vault file back out of the vault on a worker thread while a non-cancelable
 * progress dialog blocks the screen. For every path, doInBackground looks up the database record
 * by folder name and file name, picks a free destination, copies the bytes, deletes the vault
 * file, drops the record and asks for a media scan. The String result carries the outcome:
 * "success" only when the whole list went through, and "fail" at the first copy failure or any
 * exception. onPostExecute closes the dialog and turns that result into the listener's status.
 * Files handled before a failure stay restored.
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
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unhides vault files: each goes back to the original path recorded by MoveTask (or to the default
 * restore folder under its vault name when the album has no record), then the vault copy and its
 * record are removed and the restored file is added to the media store.
 */
public class RestoreTask extends AsyncTask<String, String, String> {
    public final Context context;
    public final Activity activity;
    public final ImportExportListener listener;
    public final SQLiteHelper dbHelper;
    public final ArrayList<String> filePaths;
    public ProgressDialog progressDialog;

    public RestoreTask(ArrayList<String> filePaths, Context context, Activity activity, ImportExportListener listener) {
        this.filePaths = filePaths;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.dbHelper = new SQLiteHelper(activity);
    }

    /**
     * Returns dest if nothing is there, otherwise the first free name with " (n)" before the
     * extension, n counting from 1: with photo.jpg and photo (1).jpg present, the result is photo
     * (2).jpg. A name whose only dot is its first character, such as .nomedia, gets the suffix at
     * the end.
     */
    static File uniqueDest(File dest) {
        if (!dest.exists()) {
            return dest;
        }
        String name = dest.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File candidate;
        int i = 1;
        do {
            candidate = new File(dest.getParentFile(), base + " (" + i++ + ")" + ext);
        } while (candidate.exists());
        return candidate;
    }

    /**
     * Streams src into dst in 8 KB chunks, creating or overwriting dst; any IOException, including
     * a missing source, is logged and reported as false rather than thrown.
     */
    private boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("RestoreTask", "Copy error: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Unhiding files...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            for (String path : filePaths) {
                File file = new File(path);
                // The vault keeps each album in a folder of the album's name.
                String album = file.getParentFile().getName();
                String filename = file.getName();
                MediaType type = Utils.getFileType(context, filename);
                FileData fileInfo = dbHelper.getFileInfo(album, filename);
                File dest;
                // A record without an original path is treated like no record at all.
                if (fileInfo != null && fileInfo.getOriginalpath() != null) {
                    dest = new File(fileInfo.getOriginalpath());
                } else {
                    dest = new File(Utils.getDefaultRestorePath(context), filename);
                }
                // Even the recorded original path gets a numbered name if a file now sits there,
                // so an existing file is never overwritten.
                dest = uniqueDest(dest);
                File parent = dest.getParentFile();
                // The mkdirs result is not checked; a folder that cannot be made shows up as a
                // failed copy, which ends the run with "fail".
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // The vault copy is removed only after the copy back succeeded.
                if (!copyFile(file, dest)) {
                    return "fail";
                }
                // Each fallback runs only while the file still exists: first the plain path, then
                // the canonical path, then a DocumentFile built from a file Uri.
                if (!file.delete() && file.exists()) {
                    if (!file.getCanonicalFile().delete() && file.exists()) {
                        DocumentFile.fromSingleUri(context, Uri.fromFile(file)).delete();
                    }
                }
                dbHelper.deleteFile(album, filename);
                // A scan error is only logged, so the file still counts as restored and the loop
                // goes on.
                try {
                    Utils.scanMedia(context, dest, type);
                } catch (Exception e) {
                    Log.e("RestoreTask", "Scan error: " + e.getMessage());
                }
            }
            return "success";
        } catch (Exception e) {
            Log.e("RestoreTask", "Error: " + e.getMessage());
            return "fail";
        }
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any result other than "success", null included, reports FAIL.
        if ("success".equals(s)) {
            listener.onComplete(OperationStatus.SUCCESS);
        } else {
            listener.onComplete(OperationStatus.FAIL);
        }
    }
}
