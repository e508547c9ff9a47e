/*
 * Downloads a list of Drive photos, passed in the start intent, into a local folder as a started
 * Android service and reports progress in a notification. onStartCommand reads the account and
 * file list, resolves the target folder, builds an authorized Drive client and hands the list to
 * the downloadPictures AsyncTask on the thread pool. The task resets the shared progress counter,
 * writes each file in the background, posts per-file progress to the main thread for the
 * notification, and finally shows a result message, clears the CloudUtils sync flag, stops the
 * service and asks DriveCloudActivity's static reference to refresh. The task reads mService and
 * downloadPath from onStartCommand, and the notification manager and builder from onPreExecute, so
 * those steps must run first.
 */
package com.lannelix.hidephotosandvideos.cloudservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.model.DrivePhoto;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Its fields are shared between onStartCommand and the inner task, which reads them from a worker
 * thread and the main thread.
 */
public class SyncServicePictureDownload extends Service {
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    /**
     * Used as both the channel id and its visible name on Android O and later.
     */
    public static String channel_id = "download_picture_01";
    /**
     * Every notification in this file is posted under this id, so each one replaces the previous
     * one instead of stacking.
     */
    public static final int IdNotification = 2623;
    public static final int IdNotif = 2614;
    /**
     * Limits the credential to the app-specific data folder on Drive.
     */
    public final String[] driveScopes = {"https://www.googleapis.com/auth/drive.appdata"};
    public GoogleAccountCredential mCredential;
    public UserDrive userDrive;
    /**
     * Starts at 1, but onPreExecute resets it to 0 before any download, so during a run it holds
     * the number of completed files.
     */
    public int progressDOC = 1;
    /**
     * Raw list whose items are cast to DrivePhoto in doInBackground.
     */
    public ArrayList cloudFiles = new ArrayList();
    public Notification notification;
    public NotificationChannel notificationChannel;
    public Drive mService;
    /**
     * Base folder for every write and the root that isInsideDownloadPath checks against.
     */
    public String downloadPath;

    private NotificationManager mNotifyManager;
    /**
     * Used only below Android O, where the same builder is kept and changed in place across
     * progress updates.
     */
    private Notification.Builder buildNotifPictures;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started through intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent; this returns
        // before touching any field, so no download resumes.
        if (intent == null) {
            return Service.START_STICKY;
        }
        userDrive = (UserDrive) intent.getSerializableExtra("userDrive");

        // Without a network the flag is cleared and only this start request is stopped; nothing is
        // downloaded.
        if (!Utils.isNetworkAvailable(this)) {
            CloudUtils.ServiceSyncPicturesDownload = false;
            stopSelf(startId);
        } else {
            try {
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            } catch (Exception ignored) {

            }

            // Any exception in this block, including a missing extra, is swallowed and the method
            // still returns START_STICKY with no download begun.
            try {
                cloudFiles = (ArrayList) intent.getSerializableExtra("fromCloudFiles");

                Log.e("driveListFromCloud", "-------------driveListPicturesMain-------------------" + cloudFiles);
                Log.e("xyxyxyxyxyx", "SERVICE  #############################  " + cloudFiles.size());

                // getStringExtra returns null when the extra is absent, so callers that omit it
                // get the per-account folder for the user's email.
                if (intent.getStringExtra("downloadPath") != null) {
                    downloadPath = intent.getStringExtra("downloadPath");
                } else {
                    downloadPath = Utils.getLockerPictureDirectoryCloud_BY_ACCOUNT_NAME(SyncServicePictureDownload.this, userDrive.getUserEmail());
                }

                Log.e("downloadPathtt", "downloadPath ____________" + downloadPath);

                Log.e("downloadPathtt", "startDownloading ____________");

                // mkdir creates only the last directory level; if a parent is missing no folder
                // appears, FileOutputStream then throws and the task reports failure.
                if (!new File(downloadPath).exists()) {
                    new File(downloadPath).mkdir();
                }

                // For a null or empty list the flag is not raised and no task starts, though the
                // service is not stopped here.
                if (cloudFiles != null && cloudFiles.size() > 0) {
                    CloudUtils.ServiceSyncPicturesDownload = true;

                    // The credential is tied to the user's email and retries with exponential
                    // back-off.
                    mCredential = GoogleAccountCredential.usingOAuth2(SyncServicePictureDownload.this, Arrays.asList(driveScopes)).setSelectedAccountName(userDrive.getUserEmail()).setBackOff(new ExponentialBackOff());

                    Log.e("migrateError", "mCredential----------------------22 | " + mCredential);

                    HttpTransport transport = AndroidHttp.newCompatibleTransport();
                    JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                    // mService must be built before startDownloading, because doInBackground uses
                    // it for every file.
                    mService = DriveServiceFactory.builder(transport, jsonFactory, mCredential).setApplicationName(getResources().getString(R.string.app_name)).build();
                    startDownloading();
                } else {
                    Log.e("dataTag", "-------------No need to sync user drive-------------------");
                }

            } catch (Exception ignored) {

            }
        }
        return Service.START_STICKY;
    }

    public void processDownloadingPictures() {
        // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new downloadPictures(cloudFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startDownloading() {
        processDownloadingPictures();
    }

    /**
     * Canonicalises both paths, resolving ".." and symbolic links, then requires the target to
     * begin with the base plus a separator. With base /v/pics, "a.jpg" gives /v/pics/a.jpg and
     * passes, "../x.jpg" gives /v/x.jpg and fails, and the separator rejects /v/pics2/a.jpg. A
     * name resolving to the base itself also fails. An IOException from canonicalising reaches the
     * caller's catch and ends the run as failed.
     */
    private boolean isInsideDownloadPath(String path) throws IOException {
        String base = new File(downloadPath).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * The string it returns, "success" or "failed", selects the final notification text.
     */
    public class downloadPictures extends AsyncTask<String, String, String> {

        public final ArrayList pictures;

        public downloadPictures(ArrayList<DrivePhoto> pictures) {
            this.pictures = pictures;
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the counter always starts a run at
            // 0.
            progressDOC = 0;

            try {

                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                buildNotifPictures = new Notification.Builder(SyncServicePictureDownload.this);

                // From Android O a notification needs a channel; creating one again with the same
                // id does not add a second channel.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    // The bar has maximum N = pictures.size() and progress 0, while the text
                    // already reads 1 of N; with N = 5 it shows an empty bar and "(1/5)".
                    Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("Sync Pictures")
                            .setProgress(pictures.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading Pictures (" + 1 + "/" + pictures.size() + ")")
                            .setAutoCancel(true).setOngoing(false)
                            .setAutoCancel(true)
                            .setNumber(1).build();

                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData","OREO setProgress  -------------| "+"Downloading Pictures (" + 1 + "/" + pictures.size() + ")");

                } else {
                    // Priority 2 is the highest notification priority on versions before O.
                    buildNotifPictures.setTicker("Sync Pictures").setProgress(pictures.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Downloading Pictures (" + 1 + "/" + pictures.size() + ")").setSmallIcon(R.mipmap.ic_launcher).setPriority(2).setAutoCancel(true);
                    mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                }
            } catch (Exception ignored) {

            }
        }

        @Override
        public final String doInBackground(String... strings) {

            try {
                // Files are fetched one at a time in list order; a name that fails the containment
                // check is skipped without counting, so with 1 of 5 rejected the last update is
                // 4/5.
                for (int i = 0; i < pictures.size(); i++) {
                    Log.e("processPictures", "FILE ID------------ " + ((DrivePhoto) pictures.get(i)).getFileId());
                    String pathToDownload = downloadPath + "/" + ((DrivePhoto) pictures.get(i)).getName();
                    Log.e("parseabletest", "pathToDownload 000 ------------ " + pathToDownload);
                    if (!isInsideDownloadPath(pathToDownload)) {
                        continue;
                    }

                    Log.e("parseabletest", "FILE pathToDownload ****** ------------ " + pathToDownload);
                    // Creates the file or truncates an existing one of the same name, so a
                    // repeated name overwrites the earlier download.
                    OutputStream outputStream = new FileOutputStream(pathToDownload);
                    try {
                        Log.e("processPictures", "FILE outputStream-------------- " + outputStream);

                        // Streams the file's media content into the stream; the finally block
                        // closes it even when the request fails.
                        mService.files().get(((DrivePhoto) pictures.get(i)).getFileId()).executeMediaAndDownloadTo(outputStream);
                    } finally {
                        outputStream.close();
                    }
                    Log.e("processPictures", "--------------  MAY be Done------------------- ");

                    File downloadFile = new File(pathToDownload);
                    Log.e("processPictures", " downloadFile------------------- " + downloadFile.getPath());
                    Log.e("processPictures", " downloadFile------------------- " + downloadFile.length());

                    // Counts up from 0 each run, so the last file shows "(N/N)"; each completed
                    // file adds one and is published to the notification.
                    progressDOC++;
                    Log.e("processPictures", "progressPIC######################| " + progressDOC);
                    publishProgress(String.valueOf(progressDOC));
                }
                return "success";
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                Log.e("download", "FILE Exceptions-------------- " + e);
            }
            return "failed";
        }

        @Override
        public final void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            try {
                Log.e("processPictures", "progress######################| " + Integer.parseInt(progress[0]));

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // The Oreo branch rebuilds the whole notification on every update and posts it
                    // under the same id to replace the previous one.
                    notificationChannel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                            .setTicker("Sync Pictures")
                            .setProgress(pictures.size(), Integer.parseInt(progress[0]), false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading Pictures (" + Integer.parseInt(progress[0]) + "/" + pictures.size() + ")")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setNumber(1)
                            .build();


                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData","OREO publishProgress  -------------| "+Integer.parseInt(progress[0]) + "/" + pictures.size());

                } else {
                    // Below O the kept builder is changed in place, so title, ticker and icon set
                    // in onPreExecute carry over.
                    buildNotifPictures.setProgress(pictures.size(), Integer.parseInt(progress[0]), false).setContentText("Downloading Pictures (" + Integer.parseInt(progress[0]) + "/" + pictures.size() + ")");
                    mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                }
            } catch (Exception ignored) {

            }
        }

        @Override
        public final void onPostExecute(String s) {

            super.onPostExecute(s);
            try {
                if (s.equals("failed")) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        notificationChannel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        // setProgress(0, 0, false) removes the bar so only the result text
                        // remains.
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Picture Sync Failed")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();

                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData","OREO      Picture Sync Failed  -------------| ");
                    } else {
                        buildNotifPictures.setContentText("Pictures sync failed.").setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                    }

                    // Clears the shared flag, then stopSelf() without a start id stops the service
                    // regardless of any later start request.
                    CloudUtils.ServiceSyncPicturesDownload = false;
                    stopSelf();
                    // The static activity reference can be null when that screen is not alive, so
                    // it is checked before asking it to refresh.
                    if (DriveCloudActivity.reference != null) {
                        DriveCloudActivity.reference.notifyAdapterPosition();
                    }
                } else if (s.equals("success")) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        notificationChannel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Pictures saved in Vault.")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();

                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData","OREO      Pictures saved in Vault.  -------------| ");
                    } else {
                        buildNotifPictures.setContentText("Pictures saved in Vault.").setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifPictures.build());

                        Log.e("processPictures", "SUCCESS######################|  Pictures saved in Vault.");
                    }

                    // Same cleanup as the failure branch: clear the flag, stop the service and
                    // refresh the activity if present.
                    CloudUtils.ServiceSyncPicturesDownload = false;
                    stopSelf();

                    if (DriveCloudActivity.reference != null) {
                        DriveCloudActivity.reference.notifyAdapterPosition();
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
