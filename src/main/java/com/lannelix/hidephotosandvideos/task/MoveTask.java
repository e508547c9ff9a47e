/*
 * Hides the files behind a list of content URIs in the app's private vault. Each URI is resolved
 * to a file path through MediaStore's DATA column, and the file is copied under a random UUID name
 * into filesDir/Gallery Vault/<album>. A database record with the original name and path is then
 * added, and the original is deleted with the three-step fallback and rescanned. A non-cancelable
 * dialog shows while this runs; afterwards a toast reports the result and each open screen found
 * through a static reference field is refreshed. The first failed copy or any exception stops the
 * loop, and files already moved stay hidden.
 */
package com.lannelix.hidephotosandvideos.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;
import com.lannelix.hidephotosandvideos.activity.show.DocumentActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.activity.show.VideoActivity;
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
import java.util.UUID;

public class MoveTask extends AsyncTask<String, String, String> {
    public final String vaultDir;
    public final Context context;
    public final Activity activity;
    public final SQLiteHelper dbHelper;
    public final ArrayList uris;
    public final String albumName;
    public ProgressDialog progressDialog;
    public String fileName;

    public MoveTask(ArrayList<Uri> uris, String albumName, Context context, Activity activity) {
        this.uris = uris;
        this.albumName = albumName;
        this.context = context;
        this.activity = activity;
        // The vault folder is in app-private internal storage. copyFile creates no folders, so the
        // album folder must already exist or the copy fails.
        this.vaultDir = context.getFilesDir().getAbsolutePath() + File.separator + "Gallery Vault";
        this.dbHelper = new SQLiteHelper(context);
    }

    private boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            in.available();
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);

            }
            out.flush();
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            String error = e.getMessage();
            Log.e("DocCopyError", "Error-----------" + error);
            return false;
        }
    }

    /**
     * Reads the DATA column of the first row. With no row the result is null, and new File(null)
     * in doInBackground then throws, ending the task with "fail".
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        String path = null;
        try {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                path = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return path;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Hiding files...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            String vaultDirectory = vaultDir;
            String album = albumName;
            Context context = this.context;
            ArrayList list = uris;
            for (int i = 0; i < list.size(); i++) {
                File file = new File(getRealPathFromURI((Uri) list.get(i)));
                Log.e("MoveTask", file.getAbsolutePath());
                String filename = file.getName();
                Log.e("MoveTask", filename);
                MediaType type = Utils.getFileType(context, filename);
                Log.e("MoveTask", "" + type);
                // Keeps the dot. "IMG_1.jpg" gives ".jpg" and a stored name of the form
                // <uuid>.jpg. A name without a dot gives an empty extension.
                String extension = filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : "";
                Log.e("MoveTask", extension);
                // A random name keeps two originals with the same name from colliding in one
                // album.
                fileName = UUID.randomUUID().toString() + extension;
                Log.e("MoveTask", fileName);
                File dest = new File(vaultDirectory + File.separator + album + File.separator + fileName);
                Log.e("MoveTask", dest.getAbsolutePath());

                // A failed copy stops the task before any record is added or the original is
                // deleted, so this file stays where it was.
                if (!copyFile(file, dest)) {
                    return "fail";
                }
                // The record is added before the original is deleted, so a delete that fails still
                // leaves the vault copy recorded and the original in place.
                dbHelper.addNewFile(album, new FileData(vaultDirectory + File.separator + albumName, fileName, filename, file.getAbsolutePath(), this.albumName));
                // Fall back to the canonical path, then to DocumentFile, if plain delete fails
                if (!file.delete()) {
                    if (file.exists()) {
                        if (!file.getCanonicalFile().delete() && file.exists()) {
                            // Unlike the other tasks, this last fallback deletes through the
                            // original content URI rather than a file URI.
                            DocumentFile.fromSingleUri(context, (Uri) list.get(i)).delete();
                        }
                    }
                }
                Utils.scanDeletedMedia(context, file, type);
            }

            return "success";

        } catch (final Exception e) {
            Log.e("MoveTask", "Error:-----------" + e.getMessage());
        }
        // Reached only after an exception, which is logged above.
        return "fail";
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // The whole step is wrapped in try, so a failure while refreshing a screen is printed
        // instead of crashing the UI thread.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("MoveTask",s);
            if (s.equals("success")) {
                Toast.makeText(context, "Hiding Success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Hiding Fail", Toast.LENGTH_SHORT).show();
            }
            // The refreshes run after the toast whatever the result, so screens also update after
            // a partial failure.
            MainActivity mainActivity = MainActivity.reference;
            if (mainActivity != null) {
                mainActivity.setFolderLayout();
            }
            PictureActivity pictureFolderActivity = PictureActivity.reference;
            if (pictureFolderActivity != null) {
                pictureFolderActivity.refreshData();
            }
            VideoActivity videoFolderActivity = VideoActivity.reference;
            if (videoFolderActivity != null) {
                videoFolderActivity.refreshData();
            }
            DocumentActivity documentFolderActivity = DocumentActivity.reference;
            if (documentFolderActivity != null) {
                documentFolderActivity.refreshData();
            }
            AudioActivity audioFolderActivity = AudioActivity.reference;
            if (audioFolderActivity != null) {
                audioFolderActivity.refreshData();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
