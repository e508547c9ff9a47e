/*
 * Moves one file into destDir under its own name and then charges it to the cloud account's usage
 * record. The source is deleted with the same three-step fallback as the other tasks, but only
 * after copyFile succeeds. Then the counter for the file's media type is raised by one and the
 * copy's size in megabytes is added to total usage, and each change is saved through
 * DatabaseHandlerDriveSpace. The DriveSpace values are read once in the constructor, so the
 * increments start from that snapshot. No progress UI is shown; the listener receives SUCCESS or
 * FAIL.
 */
package com.lannelix.hidephotosandvideos.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CloudMoveTask extends AsyncTask<String, String, String> {

    public final String filePath;
    public final Context context;
    public final String destDir;
    public final ImportExportListener listener;
    public final DatabaseHandlerDriveSpace driveSpaceDb;
    public String fileName;
    public final DriveSpace driveSpace;

    public CloudMoveTask(String filePath, Context context, String destDir, UserDrive userDrive, ImportExportListener listener) {
        this.filePath = filePath;
        this.context = context;
        this.destDir = destDir;
        this.listener = listener;
        this.driveSpace = Utils.getDriveSpace(context, userDrive.getUserEmail());
        this.driveSpaceDb = new DatabaseHandlerDriveSpace(context);
    }

    /**
     * Streams src into dst in 1024-byte chunks and returns false on any IOException.
     * FileOutputStream truncates an existing dst, and a copy that fails partway leaves the bytes
     * already written; try-with-resources closes both streams on either path.
     */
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

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        try {

            File file = new File(filePath);
            Log.e("CloudMoveTask", file.getAbsolutePath());
            String filename = file.getName();
            Log.e("CloudMoveTask", filename);
            MediaType type = Utils.getFileType(context, filename);
            Log.e("CloudMoveTask", "" + type);
            // The extension keeps its dot. A name without a dot gives an empty extension.
            String extension = filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : "";
            Log.e("CloudMoveTask", extension);
            fileName = filename;
            Log.e("CloudMoveTask", fileName);
            // The destination uses the same name as the source, so a file of that name already in
            // destDir is overwritten.
            File dest = new File(destDir + File.separator + fileName);
            Log.e("CloudMoveTask", dest.getAbsolutePath());

            // A failed copy skips the delete and the counters and falls through to "fail", leaving
            // the source in place.
            if (copyFile(file, dest)) {
                // Fall back to the canonical path, then to DocumentFile, if plain delete fails
                if (!file.delete()) {
                    if (file.exists()) {
                        if (!file.getCanonicalFile().delete() && file.exists()) {
                            DocumentFile.fromSingleUri(context, Uri.fromFile(file)).delete();
                        }
                    }
                }
                Utils.scanDeletedMedia(context, file, type);
                Log.e("fileSizeinMB", "" + dest.length());
                Log.e("fileSizeinMB", "" + dest.length() / 1024.0 / 1024.0);
                // The size is the copy's length, measured after the source is gone: 5,242,880
                // bytes gives 5120 KB and 5.0 MB.
                double bytes = dest.length();
                double kilobytes = (bytes / 1024);
                double megabytes = (kilobytes / 1024);
                DatabaseHandlerDriveSpace databaseHandlerDriveSpace = this.driveSpaceDb;
                DriveSpace space = this.driveSpace;
                if (type == MediaType.PHOTO) {
                    // Counters are stored as strings: each is parsed, raised by one and written
                    // back. A non-numeric value throws, which returns "fail" after the file has
                    // already moved. Types other than these four change only total usage.
                    space.setTotalPictures(String.valueOf(Integer.parseInt(space.getTotalPictures()) + 1));
                    databaseHandlerDriveSpace.updateUserDrive_TOTAL_PICTURES(space);
                } else if (type == MediaType.VIDEO) {
                    space.setTotalVideos(String.valueOf(Integer.parseInt(space.getTotalVideos()) + 1));
                    databaseHandlerDriveSpace.updateUserDrive_TOTAL_VIDEOS(space);
                } else if (type == MediaType.AUDIO) {
                    space.setTotalAudios(String.valueOf(Integer.parseInt(space.getTotalAudios()) + 1));
                    databaseHandlerDriveSpace.updateUserDrive_TOTAL_AUDIOS(space);
                } else if (type == MediaType.DOC) {
                    space.setTotalFiles(String.valueOf(Integer.parseInt(space.getTotalFiles()) + 1));
                    databaseHandlerDriveSpace.updateUserDrive_TOTAL_FILES(space);
                }
                // The rounded sum is stored, so small files may not change it: "120" plus 0.4 MB
                // gives 120.4, stored as "120", while plus 0.6 MB gives "121".
                space.setTotalUsage(String.valueOf(Math.round(Double.parseDouble(space.getTotalUsage()) + megabytes)));
                databaseHandlerDriveSpace.updateUserDrive_TOTAL_USAGE(space);
                return "success";
            }



        } catch (final Exception e) {
            Log.e("CloudMoveTask", "Error:-----------" + e.getMessage());
        }
        return "fail";
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.e("CloudMoveTask",s);
        // The comparison ignores case, so the lowercase "success" returned above matches.
        if (s.equalsIgnoreCase("Success")) {
            listener.onComplete(OperationStatus.SUCCESS);
        } else {
            listener.onComplete(OperationStatus.FAIL);
        }
    }
}
