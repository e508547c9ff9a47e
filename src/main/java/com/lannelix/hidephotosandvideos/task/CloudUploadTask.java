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

import androidx.annotation.RequiresApi;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceDocumentsUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceMusicsUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePicturesUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceVideosUpload;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.utils.MediaType;

import java.util.ArrayList;

/**
 * Hands the file list and the drive to the upload service matching mediaType. The upload runs in
 * that service, so this task ends as soon as the service is started.
 */
public class CloudUploadTask extends AsyncTask<String, String, String> {
    public final Activity activity;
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
            // Values alternate wait and vibrate times in ms: wait 100, vibrate 200, wait 300, and
            // so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            Log.e("OREOData", "Channel Created Successfully--------------| ");
        } catch (Exception e) {

        }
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
        // A mediaType other than these four starts no service.
        if (mediaType == MediaType.PHOTO) {
            Intent data = new Intent(context, SyncServicePicturesUpload.class);
            // "fromCloudFiles" and "userDrive" are the extra keys. putExtra accepts UserDrive only
            // because it is Serializable or Parcelable.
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

        // Always null; onPostExecute ignores it.
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
