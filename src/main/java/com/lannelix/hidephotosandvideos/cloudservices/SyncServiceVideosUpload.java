/*
 * Uploads local video files to the Drive app-data folder of the account in the start intent,
 * skipping files whose names are already there. onStartCommand reads the UserDrive and the list of
 * local paths, builds a Drive client bound to that account, then startUploading runs getDriveFile
 * on the thread pool. getDriveFile lists the Drive files and fills pendingVideos with paths whose
 * names are not yet in Drive. If the listing succeeded, processUploadingVideos hands a copy of
 * that list to uploadVideos. uploadVideos creates each file in Drive, starts a CloudMoveTask for
 * each file that was created, and updates a progress notification; when it finishes it posts a
 * saved or failed notice, stops the service and clears the static
 * CloudUtils.ServiceSyncVideosUpload flag that the start path set.
 */
package com.lannelix.hidephotosandvideos.cloudservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.privacysandbox.ads.adservices.customaudience.ErrorLogHelper;

import com.facebook.internal.ReceiverChannelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.show.VideoActivity;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.task.CloudMoveTask;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SyncServiceVideosUpload extends Service {
    public static final int IdNotif = 251;
    /**
     * Notification id shared by every notify call below, so each progress, success or failure
     * notice replaces the previous one instead of stacking.
     */
    public static final int IdNotification = 252;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    /**
     * The app-data scope matches the "appDataFolder" parent set on each upload; the credential is
     * requested with this scope only.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};
    /**
     * Channel id used for every notification this service builds on Android O and later.
     */
    public static String channel_id = "upload_video_01";
    public UserDrive userDrive;
    public GoogleAccountCredential mCredential;
    public Notification notification;
    public Drive mService;
    public NotificationChannel notificationChannel;
    /**
     * Counter shared with uploadVideos. It is reset to 1 in onPreExecute and incremented once per
     * path in doInBackground, whether or not that file's upload succeeded.
     */
    public int progressVID = 1;
    /**
     * Replaced by the "fromCloudFiles" extra in onStartCommand and then read by getDriveFile on a
     * worker thread.
     */
    public ArrayList<String> cloudFiles = new ArrayList<>();
    private NotificationManager mNotifyManager;
    private Notification.Builder buildNotifVideos;
    /**
     * Raw Drive listing stored by getDriveFile and passed to getDriveFilesNamesList, which treats
     * its elements as Drive File models.
     */
    public List driveFiles;
    /**
     * Cleared and refilled by getDriveFile on each run. processUploadingVideos copies it, so the
     * upload task works on its own snapshot even if a later run clears this list.
     */
    public final ArrayList<String> pendingVideos = new ArrayList<>();

    /**
     * Static accessors used by the inner tasks. In this class the manager and builder are set only
     * in uploadVideos.onPreExecute, which runs before onProgressUpdate and onPostExecute.
     */
    public static Notification.Builder getBuildNotifVideos(SyncServiceVideosUpload syncServiceVideosUpload) {
        return syncServiceVideosUpload.buildNotifVideos;
    }

    public static NotificationManager getNotifyManager(SyncServiceVideosUpload syncServiceVideosUpload) {
        return syncServiceVideosUpload.mNotifyManager;
    }

    public static void setBuildNotifVideos(SyncServiceVideosUpload syncServiceVideosUpload, Notification.Builder builder) {
        syncServiceVideosUpload.buildNotifVideos = builder;
    }

    public static void setNotifyManager(SyncServiceVideosUpload syncServiceVideosUpload, NotificationManager notificationManager) {
        syncServiceVideosUpload.mNotifyManager = notificationManager;
    }

    /**
     * Returns the trimmed names in the same order as the Drive list; an empty list gives an empty
     * result. For example, a Drive name " clip.mp4 " becomes "clip.mp4", so it matches a local
     * file whose getName() is "clip.mp4".
     */
    public ArrayList<String> getDriveFilesNamesList(List<File> files) {
        ArrayList<String> driveFiles = new ArrayList<>();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                driveFiles.add(files.get(i).getName().trim());
                Log.d("driveFileName", files.get(i).getName().trim());
            }
        }
        return driveFiles;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before the network check; its email later selects the account the Drive credential
        // signs in with.
        this.userDrive = (UserDrive) intent.getSerializableExtra("userDrive");
        Log.e("service", "start");
        // Without a network the flag is cleared and only this start request is stopped.
        // START_REDELIVER_INTENT asks Android to redeliver the last intent if the process is
        // killed while the service is still started.
        if (!Utils.isNetworkAvailable(this)) {
            CloudUtils.ServiceSyncVideosUpload = false;
            stopSelf(startId);
            return START_REDELIVER_INTENT;
        }

        try {
            BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        } catch (Exception ignored) {
        }

        try {
            // The extra holds absolute local paths. A null or empty list takes the no-sync branch
            // below.
            this.cloudFiles = (ArrayList) intent.getSerializableExtra("fromCloudFiles");
            Log.e("dataTag", "-------------driveListVideos-------------------" + cloudFiles);
            if (cloudFiles != null && cloudFiles.size() > 0) {
                // Set before any work starts; every end path in getDriveFile and uploadVideos sets
                // it back to false.
                CloudUtils.ServiceSyncVideosUpload = true;
                PreferenceManager.getDefaultSharedPreferences(this);

                // The credential is bound to the chosen account and retries with exponential
                // back-off. mService is built from it, and both background tasks use that client.
                this.mCredential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES))
                        .setSelectedAccountName(this.userDrive.getUserEmail())
                        .setBackOff(new ExponentialBackOff());

                Log.e("migrateError", "mCredential----------------------22 | " + this.mCredential);

                HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
                JacksonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
                this.mService = DriveServiceFactory.builder(HTTP_TRANSPORT, JSON_FACTORY, this.mCredential).setApplicationName(this.getResources().getString(R.string.app_name)).build();

                startUploading();
            } else {
                Log.e("dataTag", "-------------No need to sync user drive-------------------");
                // Stops only when no sync is marked running. An empty request therefore does not
                // stop a service whose earlier upload has set the flag and is still in progress.
                if (!CloudUtils.ServiceSyncVideosUpload) {
                    stopSelf(startId);
                }
            }
        } catch (Exception ignored) {
        }

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Lists Drive on a worker thread and decides which paths still need uploading. It reads the
     * service fields cloudFiles and mService directly.
     */
    public class getDriveFile extends AsyncTask<String, Integer, String> {
        public getDriveFile(ArrayList arrayListFiles) {
        }

        public final String doInBackground(String... strings) {
            try {
                // Cleared first so repeated starts do not keep paths from an earlier run.
                pendingVideos.clear();
                driveFiles = Utils.getDriveFileList(mService);
                Log.e("files.size()", "" + driveFiles.size());
                ArrayList<String> driveFilesNamesList = getDriveFilesNamesList(driveFiles);
                // Queue only the local videos whose names are not yet in the drive folder
                for (String cloudFilePath : cloudFiles) {
                    java.io.File cloudFile = new java.io.File(cloudFilePath);
                    // Matching is by base name only, using String.equals, so it is case sensitive.
                    // For example, "/storage/v/a.mp4" is skipped when Drive already has "a.mp4",
                    // even if that file came from another folder.
                    if (!driveFilesNamesList.contains(cloudFile.getName())) {
                        pendingVideos.add(cloudFilePath);
                    }
                }
                Log.e("driveuploadfile.size()", "size---------- " + pendingVideos.size());

            } catch (Exception e) {
                ErrorLogHelper.logException(e, new StringBuilder("Error-----"), "errordrivefile");
                // "failed" tells onPostExecute to stop the service; null means the listing
                // succeeded.
                return "failed";
            }
            return null;
        }

        /**
         * This runs on the main thread after doInBackground returns. If the drive listing failed,
         * no upload starts.
         */
        public final void onPostExecute(String string) {
            String result = string;
            if ("failed".equals(result)) {
                SyncServiceVideosUpload.this.stopSelf();
                CloudUtils.ServiceSyncVideosUpload = false;
            } else {
                // Runs even when pendingVideos is empty; uploadVideos then loops zero times and
                // reports success.
                processUploadingVideos();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Passes a copy so the upload loop is unaffected by later clears of pendingVideos.
     */
    public void processUploadingVideos() {
        new uploadVideos(new ArrayList<>(pendingVideos)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class uploadVideos extends AsyncTask<String, String, String> {
        public final ArrayList<String> videoPaths;

        public uploadVideos(ArrayList<String> videoPaths) {
            this.videoPaths = videoPaths;
        }

        @Override
        public final String doInBackground(String... strings) {
            String result;
            try {
                boolean uploadFailed = false;
                // Each path is uploaded in turn. An IOException on one file marks the batch as
                // failed but does not stop the loop, so the remaining files are still tried.
                for (int i = 0; i < videoPaths.size(); i++) {
                    java.io.File pendingFile = new java.io.File(videoPaths.get(i));
                    Log.e("testingVIIDDDD", "NAME------------------ " + pendingFile.getName());
                    Log.e("testingVIIDDDD", "--------------------------------------------------------------");


                    // The Drive metadata takes the local file name, and its MIME type is always
                    // "video/mp4" whatever the file extension.
                    File file = new File();
                    file.setName(pendingFile.getName());
                    file.setMimeType("video/mp4");

                    String binPathPIC = pendingFile.getAbsolutePath();
                    java.io.File videoFile = new java.io.File(binPathPIC);
                    FileContent mediaContent = new FileContent("video/mp4", videoFile);
                    // Putting the file under "appDataFolder" keeps it in the app's hidden Drive
                    // space, which the app-data scope can reach.
                    file.setParents(Collections.singletonList("appDataFolder"));
                    Log.e("UploadVideoMimeType", file.getMimeType());

                    try {
                        // setFields("id") asks Drive to return only the new file's id. A non-null
                        // result means the create call succeeded for this file.
                        File file1 = mService != null ? mService.files().create(file, mediaContent).setFields("id").execute() : null;
                        if (file1 != null) {

                            // Started only after Drive has accepted the file. It receives the
                            // local path, this account's cloud video directory and the UserDrive.
                            // Its listener reacts only to SUCCESS, by refreshing whichever of the
                            // three screens currently holds a static reference.
                            CloudMoveTask cloudMoveTask = new CloudMoveTask(videoPaths.get(i), SyncServiceVideosUpload.this, Utils.getLockerVideoDirectoryCloud_BY_ACCOUNT_NAME(SyncServiceVideosUpload.this, userDrive.getUserEmail()), userDrive, new ImportExportListener() {
                                @Override
                                public void onItemMoved(String path) {

                                }

                                @Override
                                public void onImportStart() {

                                }

                                @Override
                                public void onComplete(OperationStatus status) {
                                    if (status == OperationStatus.SUCCESS) {
                                        if (DriveCloudActivity.reference != null) {
                                            DriveCloudActivity.reference.notifyAdapterPosition();
                                        }
                                        if (VideoActivity.reference != null) {
                                            VideoActivity.reference.notifyAdapterPosition();
                                        }

                                        if (MainActivity.reference != null) {
                                            MainActivity.reference.setFolderLayout();
                                        }
                                    }
                                }
                            });
                            cloudMoveTask.execute();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadFailed = true;
                    }
                    // The published value is clamped to the batch size. With 3 paths the counter
                    // reaches 4 after the third file and min(4, 3) sends "3".
                    progressVID++;
                    Log.e("processPictures", "progressPIC######################| " + progressVID);
                    publishProgress(String.valueOf(Math.min(progressVID, videoPaths.size())));
                    Log.e("UploadingResult", "file Uploaded as file--------| " + pendingFile.getName());
                    Log.e("UploadingResult", "||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");

                }
                // The result is "failed" if any single create threw an IOException, or if the
                // outer catch ran; otherwise it is "success".
                result = uploadFailed ? "failed" : "success";
            } catch (Exception exception) {
                Log.e("Error: ", String.valueOf(exception.getMessage()));
                ErrorLogHelper.logException(exception, new StringBuilder("FILE Exceptions-------------- "), "download");
                result = "failed";
            }
            return result;
        }

        public final void onPostExecute(String string) {
            String result = string;
            super.onPostExecute(result);
            try {
                // doInBackground always returns "success" or "failed", so result is not null here,
                // and only these two branches can run.
                if (!result.equals("failed")) {
                    if (result.equals("success")) {
                        // On O and later a fresh channel and notification are built for each
                        // notice. Below O the shared builder from onPreExecute is updated and
                        // re-posted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ReceiverChannelHelper.channelImportance();
                            NotificationChannel myChannel = ReceiverChannelHelper.newChannel(SyncServiceVideosUpload.channel_id);
                            SyncServiceVideosUpload.this.notificationChannel = myChannel;
                            SyncServiceVideosUpload.getNotifyManager(SyncServiceVideosUpload.this).createNotificationChannel(SyncServiceVideosUpload.this.notificationChannel);
                            // Progress (0, 0, false) removes the bar, and auto-cancel lets the
                            // user dismiss the final notice.
                            Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), SyncServiceVideosUpload.channel_id).setSmallIcon(R.mipmap.ic_launcher).setProgress(0, 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Videos saved in Drive.").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                            getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, notification);
                            Log.e("OREOData", "OREO     Videos saved in Drive.    -------------| ");
                        } else {
                            getBuildNotifVideos(SyncServiceVideosUpload.this).setContentText("Videos saved in Drive.").setProgress(0, 0, false);
                            getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, getBuildNotifVideos(SyncServiceVideosUpload.this).build());
                            Log.e("processVideos", "SUCCESS######################|  Videos saved in Drive.");
                        }
                        // Every success path ends the same way as the failure branch below.
                        SyncServiceVideosUpload.this.stopForeground(true);
                        SyncServiceVideosUpload.this.stopSelf();
                        CloudUtils.ServiceSyncVideosUpload = false;
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ReceiverChannelHelper.channelImportance();
                        NotificationChannel myChannel2 = ReceiverChannelHelper.newChannel(SyncServiceVideosUpload.channel_id);
                        SyncServiceVideosUpload.this.notificationChannel = myChannel2;
                        SyncServiceVideosUpload.getNotifyManager(SyncServiceVideosUpload.this).createNotificationChannel(SyncServiceVideosUpload.this.notificationChannel);
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), SyncServiceVideosUpload.channel_id).setSmallIcon(R.mipmap.ic_launcher).setProgress(0, 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Videos sync failed.").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                        getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, notification);
                        Log.e("OREOData", "OREO      Videos Sync Failed  -------------| ");
                    } else {
                        getBuildNotifVideos(SyncServiceVideosUpload.this).setContentText("Videos sync failed.").setProgress(0, 0, false);
                        getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, getBuildNotifVideos(SyncServiceVideosUpload.this).build());
                    }
                    // Both branches leave the foreground, stop the service and clear the sync
                    // flag.
                    SyncServiceVideosUpload.this.stopForeground(true);
                    SyncServiceVideosUpload.this.stopSelf();
                    CloudUtils.ServiceSyncVideosUpload = false;
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Runs on the main thread before any upload, so the notification manager and builder exist
         * before progress updates use them.
         */
        public final void onPreExecute() {
            super.onPreExecute();
            // Reset so a second batch in the same service instance counts from the start again.
            progressVID = 1;
            try {
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                SyncServiceVideosUpload.setNotifyManager(SyncServiceVideosUpload.this, (NotificationManager) SyncServiceVideosUpload.this.getSystemService("notification"));
                SyncServiceVideosUpload.setBuildNotifVideos(SyncServiceVideosUpload.this, new Notification.Builder(SyncServiceVideosUpload.this));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverChannelHelper.channelImportance();
                    NotificationChannel myChannel = ReceiverChannelHelper.newChannel(SyncServiceVideosUpload.channel_id);
                    SyncServiceVideosUpload.this.notificationChannel = myChannel;
                    SyncServiceVideosUpload.getNotifyManager(SyncServiceVideosUpload.this).createNotificationChannel(SyncServiceVideosUpload.this.notificationChannel);
                    Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), SyncServiceVideosUpload.channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync Videos").setProgress(this.videoPaths.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Uploading videos (1/" + this.videoPaths.size() + ")").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                    getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, notification);
                    Log.e("OREOData", "OREO setProgress  -------------| Uploading Videos (1/" + this.videoPaths.size() + ")");
                    // Returning here skips the pre-O builder path below.
                    return;
                }
                // The later setProgress call overrides the first, so the bar max is the batch
                // size. With 4 paths it shows 0 of 4 and "Uploading videos (1/4)". Priority 2 is
                // Notification.PRIORITY_MAX.
                getBuildNotifVideos(SyncServiceVideosUpload.this).setProgress(100, 0, false).setTicker("Sync Videos").setProgress(this.videoPaths.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Uploading videos (1/" + this.videoPaths.size() + ")").setSmallIcon(R.mipmap.ic_launcher).setPriority(2).setAutoCancel(true);
                getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, getBuildNotifVideos(SyncServiceVideosUpload.this).build());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onProgressUpdate(String[] progressValues) {
            String[] values = progressValues;
            super.onProgressUpdate(values);
            try {
                Log.e("processVideos", "progress######################| " + Integer.parseInt(values[0]));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverChannelHelper.channelImportance();
                    NotificationChannel myChannel = ReceiverChannelHelper.newChannel(SyncServiceVideosUpload.channel_id);
                    SyncServiceVideosUpload.this.notificationChannel = myChannel;
                    SyncServiceVideosUpload.getNotifyManager(SyncServiceVideosUpload.this).createNotificationChannel(SyncServiceVideosUpload.this.notificationChannel);
                    Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), SyncServiceVideosUpload.channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync videos").setProgress(this.videoPaths.size(), Integer.parseInt(values[0]), false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Uploading videos (" + Integer.parseInt(values[0]) + "/" + this.videoPaths.size() + ")").setAutoCancel(true).setOngoing(false).setNumber(1).build();
                    getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, notification);
                    Log.e("OREOData", "OREO publishProgress  -------------| " + Integer.parseInt(values[0]) + "/" + this.videoPaths.size());
                    return;
                }
                getBuildNotifVideos(SyncServiceVideosUpload.this).setProgress(this.videoPaths.size(), Integer.parseInt(values[0]), false).setContentText("Uploading videos (" + Integer.parseInt(values[0]) + "/" + this.videoPaths.size() + ")");
                getNotifyManager(SyncServiceVideosUpload.this).notify(SyncServiceVideosUpload.IdNotification, getBuildNotifVideos(SyncServiceVideosUpload.this).build());
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Entry point from onStartCommand. The Drive listing runs first, and the upload task starts
     * only from its onPostExecute.
     */
    public void startUploading() {
        new getDriveFile(this.cloudFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
