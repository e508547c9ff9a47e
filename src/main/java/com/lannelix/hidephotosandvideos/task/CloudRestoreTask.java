/*
 * Moves files out of the vault back to a folder taken from the album's database record, or to
 * Utils.getDefaultRestorePath when the file has no record. Each file is copied to its destination,
 * then deleted from the vault with the plain, canonical and DocumentFile fallbacks, and the vault
 * path is rescanned. The first failed copy or any exception stops the loop with "fail"; files
 * already handled stay restored. The listener gets SUCCESS or FAIL on the UI thread.
 */
package com.lannelix.hidephotosandvideos.task;

import android.app.Activity;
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

public class CloudRestoreTask extends AsyncTask<String, String, String> {
    public final Context context;
    public final ImportExportListener listener;
    public final SQLiteHelper dbHelper;
    public final ArrayList filePaths;
    public final String albumName;

    /**
     * activity is used only to open the database helper; copying, type lookup and the rescan all
     * use context.
     */
    public CloudRestoreTask(ArrayList<String> filePaths, Context context, Activity activity, String albumName, ImportExportListener listener) {
        this.filePaths = filePaths;
        this.context = context;
        this.listener = listener;
        this.albumName = albumName;
        this.dbHelper = new SQLiteHelper(activity);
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
            Log.e("CopyError", "Error-----------" + error);
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            String album = albumName;
            ArrayList files = filePaths;
            Context context = this.context;
            for (int i = 0; i < files.size(); i++) {
                File file = new File((String) files.get(i));
                Log.e("RestoreTask",file+"");
                // A path with no parent folder makes getParentFile() null, so this log line throws
                // and the task ends with "fail".
                Log.e("RestoreTask",file.getParentFile().getName()+"");
                String filename = file.getName();
                MediaType type = Utils.getFileType(context, filename);
                Log.e("MoveTask", "" + type);
                Log.e("RestoreTask",filename+"");
                Log.e("RestoreTask",album);
                // The record is looked up by album and current file name; a name with no record
                // sends the file to the default restore folder.
                FileData fileInfo = dbHelper.getFileInfo(album, filename);
                String restoredPath = Utils.getDefaultRestorePath(context);
                if (fileInfo != null) {
                    // The record's getHiddenpath() value becomes the destination folder, and the
                    // file name is appended below.
                    restoredPath = fileInfo.getHiddenpath();
                }
                Log.e("RestoreTask",restoredPath+"");
                // The file keeps its current name. A file of that name at the destination is
                // overwritten, except in the default restore folder, where a free name is used.
                String destPath = restoredPath + File.separator + filename;
                if (fileInfo == null) {
                    destPath = RestoreTask.uniqueDest(new File(destPath)).getPath();
                }
                // On a failed copy the task stops at once: this vault file is left in place and
                // later files are not tried.
                if (!copyFile(file, new File(destPath))) {
                    return "fail";
                }
                // Fall back to the canonical path, then to DocumentFile, if plain delete fails
                if (!file.delete()) {
                    if (file.exists()) {
                        if (!file.getCanonicalFile().delete() && file.exists()) {
                            DocumentFile.fromSingleUri(context, Uri.fromFile(file)).delete();
                        }
                    }
                }
                // Rescans the vault path that was just removed, not the restored copy.
                Utils.scanDeletedMedia(context,file,type);
            }

            return "success";

        } catch (final Exception e) {
            Log.e("RestoreTask",String.valueOf(e.getMessage()));
            return "fail";
        }

    }

    @Override
    public void onPostExecute(String s) {
        if (s.equals("success")) {
            listener.onComplete(OperationStatus.SUCCESS);
        } else {
            listener.onComplete(OperationStatus.FAIL);
        }
        super.onPostExecute(s);
    }
}
