/*
 * Downloads a list of Google Drive videos into a local folder from a started Android service and
 * reports progress in one notification. onStartCommand reads the account, the file list and an
 * optional target path from the intent, builds a Drive client with the app-data scope, and then
 * launches the downloadVideos task. That task fetches the files one after another on a background
 * thread and counts finished files in the shared progressVID field. onPostExecute posts the final
 * status, clears CloudUtils.ServiceSyncVideosDownload and stops the service. The flag is set to
 * true only when there are files to fetch.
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
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.model.DriveVideo;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SyncServiceVideoDownload extends Service {
    /**
     * Every notify call in this class uses this id, so each update replaces the previous
     * notification instead of adding a new one.
     */
    public static final int IdNotification = 2525;
    public static final int IdNotif = 2514;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    private Notification.Builder buildNotifVideos;
    public GoogleAccountCredential mCredential;
    private NotificationManager mNotifyManager;
    public Drive mService;
    public NotificationChannel notificationChannel;

    public HashMap<String, String> jsonContent_hashmap = new HashMap<>();
    public Notification notification;
    /**
     * Number of files finished by the current task. It is reset in onPreExecute, raised on the
     * worker thread and sent to the UI thread through publishProgress.
     */
    public int progressVID = 1;
    public UserDrive userDrive;
    /**
     * Filled from the "fromCloudFiles" extra. The task casts each element to DriveVideo, so any
     * other element type makes the loop throw and the sync reports failure.
     */
    public ArrayList cloudFiles = new ArrayList();
    public String downloadDirectory;
    /**
     * Channel used on API 26 and above, where a notification must name an existing channel.
     */
    public static String channel_id = "download_video_01";
    private static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA};

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With START_STICKY the system may restart the service and pass a null intent. That case does
     * no work and simply asks to stay sticky again.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        this.userDrive = (UserDrive) intent.getSerializableExtra("userDrive");
        try {
            // When offline, the flag is cleared and only this start request is stopped, so the
            // service can still stop once all its starts are handled.
            if (!Utils.isNetworkAvailable(this)) {
                CloudUtils.ServiceSyncVideosDownload = false;
                stopSelf(startId);
            } else {
                try {
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                } catch (Exception e) {
                }
                try {
                    cloudFiles = (ArrayList) intent.getSerializableExtra("fromCloudFiles");
                    Log.e("dataTag", "-------------driveListVideos-------------------" + cloudFiles);
                    this.downloadDirectory = intent.getStringExtra("downloadPath");
                    // If the caller gives no "downloadPath", a per-account folder derived from the
                    // user's email is used, so userDrive must be non-null here.
                    if (this.downloadDirectory == null) {
                        this.downloadDirectory = Utils.getLockerVideoDirectoryCloud_BY_ACCOUNT_NAME(this, userDrive.getUserEmail());
                    }
                    // mkdir creates only the last folder level, not any missing parents.
                    if (!new File(downloadDirectory).exists()) {
                        new File(downloadDirectory).mkdir();
                    }
                    // With a null or empty list no task starts and the sync flag is left
                    // unchanged.
                    if (cloudFiles != null && cloudFiles.size() > 0) {
                        CloudUtils.ServiceSyncVideosDownload = true;
                        PreferenceManager.getDefaultSharedPreferences(this);
                        // The credential is tied to the user's email and limited to the
                        // DRIVE_APPDATA scope, so only the app's own Drive data is reachable.
                        // ExponentialBackOff spaces out retries.
                        mCredential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES)).setSelectedAccountName(userDrive.getUserEmail()).setBackOff(new ExponentialBackOff());
                        Log.e("migrateError", "mCredential----------------------22 | " + mCredential);
                        // mService must exist before startDownloading runs, because doInBackground
                        // calls it directly.
                        mService = DriveServiceFactory.builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), mCredential).setApplicationName(getResources().getString(R.string.app_name)).build();
                        startDownloading();
                    } else {
                        Log.e("dataTag", "-------------No need to sync user drive-------------------");
                    }
                } catch (Exception e2) {
                }
            }
        } catch (Exception e3) {
        }
        return START_STICKY;
    }

    /**
     * THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
     * AsyncTasks on the default serial executor. Each start request that has files creates a new
     * task, and all such tasks share this service's fields.
     */
    public void processDownloadingVideos() {
        new downloadVideos(cloudFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    public void startDownloading() {
        processDownloadingVideos();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns the output path for a Drive file name, or null when the canonical form of that path
     * is not strictly inside the canonical download folder.
     */
    private String resolveDownloadPath(String name) throws IOException {
        File base = new File(downloadDirectory).getCanonicalFile();
        File target = new File(base, String.valueOf(name)).getCanonicalFile();
        // Example: with a base of /x/vault, the name "../a.mp4" resolves to /x/a.mp4 and gives
        // null. The name "." resolves to /x/vault itself, which also fails because the required
        // prefix ends in a separator.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            return null;
        }
        // The returned path is built from the uncanonicalized folder and name. The canonical forms
        // are used only for the check above.
        return downloadDirectory + "/" + name;
    }

    /**
     * Raw AsyncTask whose background result is the string "success" or "failed". The progress
     * values it publishes are single-element String arrays.
     */
    public class downloadVideos extends AsyncTask {
        public final ArrayList videos;

        public downloadVideos(ArrayList<DriveVideo> arrayList) {
            this.videos = arrayList;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The reset happens on the UI thread before doInBackground starts, so counting begins
            // at zero for this batch.
            progressVID = 0;
            try {
                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                buildNotifVideos = new Notification.Builder(SyncServiceVideoDownload.this);
                ArrayList arrayList = videos;
                // Creating a channel with an id that already exists is allowed, so every update
                // here re-registers it before posting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel(channel_id, Utils.ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    // The text reads 1 of N before any file is done, with the bar at zero.
                    Notification notification = new Notification.Builder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync Videos").setProgress(arrayList.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Downloading videos (1/" + arrayList.size() + ")").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                    mNotifyManager.notify(IdNotification, notification);

                    Log.e("OREOData", "OREO setProgress  -------------| Downloading Videos (1/" + arrayList.size() + ")");
                } else {
                    // On older APIs the builder is kept in buildNotifVideos and reused by the
                    // later callbacks. Priority 2 is the highest legacy priority level.
                    buildNotifVideos.setProgress(arrayList.size(), 0, false).setTicker("Sync Videos").setProgress(arrayList.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Downloading videos (" + 1 + "/" + arrayList.size() + ")").setSmallIcon(R.mipmap.ic_launcher).setPriority(2).setAutoCancel(true);
                    mNotifyManager.notify(IdNotification, buildNotifVideos.build());
                }
            } catch (Exception e) {
            }
        }

        /**
         * Files are fetched in list order. The first exception ends the loop, leaves the later
         * files untouched and makes the result "failed".
         */
        public final Object doInBackground(Object[] objArr) {

            String str;
            ArrayList arrayList = this.videos;
            try {
                int i = 0;
                while (i < arrayList.size()) {
                    String fileId = ((DriveVideo) arrayList.get(i)).getFileId();
                    Log.e("processVideos", "FILE ID------------ " + fileId);
                    String pathToDownload = resolveDownloadPath(((DriveVideo) arrayList.get(i)).getName());
                    // A rejected name does not raise progressVID, so the final count can stay
                    // below the list size even on success.
                    if (pathToDownload == null) {
                        Log.e("processVideos", "FILE name outside download directory, skipped");
                        i++;
                        continue;
                    }
                    Log.e("processVideos", "FILE pathToDownload------------ " + pathToDownload);
                    // Opening the stream truncates any existing file with the same name.
                    FileOutputStream fileOutputStream = new FileOutputStream(pathToDownload);
                    Log.e("processVideos", "FILE outputStream-------------- " + fileOutputStream);
                    try {
                        // The finally block closes the stream even when the download throws, which
                        // can leave a partly written file behind.
                        mService.files().get(fileId).executeMediaAndDownloadTo(fileOutputStream);
                    } finally {
                        fileOutputStream.close();
                    }
                    Log.e("processVideos", "--------------  MAY be Done------------------- ");
                    File downloadFile = new File(pathToDownload);
                    Log.e("processVideos", " downloadFile------------------- " + downloadFile.getPath());
                    Log.e("processVideos", " downloadFile------------------- " + downloadFile.length());
                    // progressVID is reset to 0 in onPreExecute and rises only after a file
                    // finishes. With 3 videos the notification reads 1/3 before any download, then
                    // 1/3, 2/3 and 3/3 as the files complete.
                    progressVID++;
                    Log.e("processVideos", "progressPIC######################| " + progressVID);
                    // The String array becomes the varargs Object[] itself, since String[] is an
                    // Object[]. That is why onProgressUpdate can cast it back to String[].
                    publishProgress(new String[]{String.valueOf(progressVID)});
                    i++;
                }
                str = "success";
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                Log.e("download", "FILE Exceptions-------------- " + e);
                str = "failed";
            }
            return str;
        }

        @Override
        public final void onProgressUpdate(Object[] objArr) {
            String[] strArr = (String[]) objArr;
            super.onProgressUpdate(strArr);
            try {
                Log.e("processVideos", "progress######################| " + Integer.parseInt(strArr[0]));
                ArrayList arrayList = videos;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel(channel_id, Utils.ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    // On API 26 and above a fresh notification is built on each update, not the
                    // stored builder.
                    Notification notification = new Notification.Builder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync videos").setProgress(arrayList.size(), Integer.parseInt(strArr[0]), false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Downloading videos (" + Integer.parseInt(strArr[0]) + "/" + arrayList.size() + ")").setAutoCancel(true).setOngoing(false).setNumber(1).build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData", "OREO publishProgress  -------------| " + Integer.parseInt(strArr[0]) + "/" + arrayList.size());
                } else {
                    // Only the progress and text change on the builder from onPreExecute. Its
                    // title, icon and priority carry over.
                    buildNotifVideos.setProgress(arrayList.size(), Integer.parseInt(strArr[0]), false).setContentText("Downloading videos (" + Integer.parseInt(strArr[0]) + "/" + arrayList.size() + ")");
                    mNotifyManager.notify(IdNotification, buildNotifVideos.build());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public final void onPostExecute(Object obj) {
            String str = (String) obj;
            super.onPostExecute(str);
            try {
                // Only "failed" and "success" are handled. Both remove the bar with setProgress(0,
                // 0, false), clear the sync flag and stop the service.
                if (str.equals("failed")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationChannel = new NotificationChannel(channel_id, Utils.ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setProgress(0, 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Videos sync failed.").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO      Videos Sync Failed  -------------| ");
                    } else {
                        buildNotifVideos.setContentText("Videos sync failed.").setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifVideos.build());
                    }
                    CloudUtils.ServiceSyncVideosDownload = false;
                    // stopSelf() with no start id stops the service even if later start requests
                    // are still running their tasks.
                    stopSelf();
                } else if (str.equals("success")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationChannel = new NotificationChannel(channel_id, Utils.ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setProgress(0, 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Videos saved in vault.").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO      Videos saved in Vault.  -------------| ");

                    } else {
                        buildNotifVideos.setContentText("Videos saved in vault.").setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifVideos.build());
                        Log.e("processVideos", "SUCCESS######################|  Videos saved in vault.");
                    }
                    CloudUtils.ServiceSyncVideosDownload = false;
                    stopSelf();
                    // DriveCloudActivity.reference is read from a static field and may be null
                    // when that screen is not open. The adapter refresh happens only after a
                    // successful run.
                    DriveCloudActivity driveCloudActivity = DriveCloudActivity.reference;
                    if (driveCloudActivity != null) {
                        driveCloudActivity.notifyAdapterPosition();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
