/*
 * Queues selected files for upload to a linked cloud account. The public confirmUpload checks the
 * selection and the linked accounts, and lets the user pick an account when there are several. It
 * then hands over to the private overload, which totals the file sizes, stops when
 * Utils.AllowUpload rejects them, and otherwise asks for confirmation before executing this task.
 * doInBackground uploads nothing itself: it starts the sync service for the media type, passing
 * the file list and account as extras, and returns null. createchannel sets up a "DataSync"
 * notification channel.
 */
package com.lannelix.hidephotosandvideos.task;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceDocumentsUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceMusicsUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePicturesUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceVideosUpload;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;

public class CloudUploadTask extends AsyncTask<String, String, String> {
    public final Activity activity;
    /**
     * Raw list passed unchanged as the "fromCloudFiles" extra of the service intent.
     */
    public final ArrayList files;
    public final UserDrive userDrive;
    public final MediaType mediaType;
    public NotificationManager notificationManager;

    public CloudUploadTask(Activity activity, ArrayList<String> files, UserDrive userDrive, MediaType mediaType) {
        this.activity = activity;
        this.files = files;
        this.userDrive = userDrive;
        this.mediaType = mediaType;

    }

    /**
     * NotificationChannel exists only from API 26, hence the annotation. Any exception is
     * swallowed, so a failure leaves no channel and reports no error.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createchannel() {
        Activity context = activity;
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            NotificationChannel mChannel = new NotificationChannel("DataSync", name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Android reads the pattern as alternating off and on durations in milliseconds,
            // starting with a 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            Log.e("OREOData", "Channel Created Successfully--------------| ");
        } catch (Exception e) {

        }
    }

    /**
     * The vault screens' upload action: picks one of the linked accounts (asks when there are
     * several), refuses files larger than the account's allowance left, then confirms and starts
     * this task.
     */
    public static void confirmUpload(final Activity activity, final ArrayList<String> files, final MediaType mediaType) {
        final DatabaseHandlerDrive db = new DatabaseHandlerDrive(activity);
        final ArrayList<String> emails = db.getAllDriveUsersEmail();
        // The empty selection is checked first, so with no files and no account the user sees the
        // selection message.
        if (files.isEmpty() || emails.isEmpty()) {
            Toast.makeText(activity, files.isEmpty() ? "Please select file(s)" : "Please connect a Google account in Cloud", Toast.LENGTH_SHORT).show();
        } else if (emails.size() == 1) {
            // A single linked account is used directly, without a chooser.
            confirmUpload(activity, files, mediaType, db.getUserDrive(emails.get(0)));
        } else {
            // The chooser lists the emails in list order, so which indexes straight back into
            // emails.
            new AlertDialog.Builder(activity).setTitle(R.string.upload_title)
                    .setItems(emails.toArray(new String[0]), (d, which) -> confirmUpload(activity, files, mediaType, db.getUserDrive(emails.get(which))))
                    .show();
        }
    }

    private static void confirmUpload(Activity activity, ArrayList<String> files, MediaType mediaType, UserDrive userDrive) {
        double sizeInMb = 0;
        for (String path : files) {
            // File.length() is 0 for a missing path, so such entries add nothing. Two files of
            // 1,572,864 bytes give 1.5 + 1.5 = 3.0 MB.
            sizeInMb += new File(path).length() / 1024.0 / 1024.0;
        }
        // When the upload is refused, the restriction dialog gets the total as a string plus the
        // allowance figures, and no task is created.
        if (!Utils.AllowUpload(activity, sizeInMb, userDrive)) {
            Utils.DialogUploadRestriction(String.valueOf(sizeInMb), Utils.getDataAllowanceCalculations(activity, userDrive), activity, userDrive);
            return;
        }
        final PrettyDialog dialog = new PrettyDialog(activity);
        dialog.setTitle(activity.getString(R.string.upload_title))
                .setMessage(activity.getString(R.string.upload_desc) + "\n" + userDrive.getUserEmail())
                .setIcon(R.drawable.ic_cloud_upload, R.color.primary, null)
                .addButton(activity.getString(R.string.upload_btn_title), R.color.white, R.color.primary, () -> {
                    dialog.dismiss();
                    // A new task is built for each confirmation, because an AsyncTask can be
                    // executed only once.
                    new CloudUploadTask(activity, files, userDrive, mediaType).execute();
                })
                .addButton(activity.getString(R.string.cancel), R.color.white, R.color.red, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        UserDrive userDrive = this.userDrive;
        ArrayList files = this.files;
        Context context = activity;
        // Each media type has its own service that gets the same two extras; any other type starts
        // nothing.
        if (mediaType == MediaType.PHOTO) {
            Intent data = new Intent(context, SyncServicePicturesUpload.class);
            data.putExtra("fromCloudFiles", files);
            data.putExtra("userDrive", userDrive);
            context.startService(data);
        } else if (mediaType == MediaType.VIDEO) {
            Intent data = new Intent(context, SyncServiceVideosUpload.class);
            data.putExtra("fromCloudFiles", files);
            data.putExtra("userDrive", userDrive);
            context.startService(data);
        } else if (mediaType == MediaType.DOC) {
            Intent data = new Intent(context, SyncServiceDocumentsUpload.class);
            data.putExtra("fromCloudFiles", files);
            data.putExtra("userDrive", userDrive);
            context.startService(data);
        } else if (mediaType == MediaType.AUDIO) {
            Intent data = new Intent(context, SyncServiceMusicsUpload.class);
            data.putExtra("fromCloudFiles", files);
            data.putExtra("userDrive", userDrive);
            context.startService(data);
        }

        // There is no result: onPostExecute gets null and no listener is called.
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
