/*
 * Downloads a list of Google Drive documents into a local folder on a background AsyncTask and
 * reports progress through one notification that is replaced at each step. onStartCommand reads
 * the account, the document list and an optional target folder from the Intent, then builds a
 * Drive client and starts the task only when the list is non-empty. The task's callbacks work on
 * the service's fields: downloadPath and mService for the transfer, progressPIC for the count, and
 * mNotifyManager and buildNotifDocuments for the notification.
 * CloudUtils.ServiceSyncDocumentsDownload is raised before the task starts and lowered when the
 * task ends or when there is no network; at those points the service stops itself.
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
import com.lannelix.hidephotosandvideos.model.DriveDocument;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SyncServiceDocumentsDownload extends Service {

    /**
     * Channel id used by the start, progress and result notifications on Android O and later.
     */
    public static String channel_id = "download_document_01";
    /**
     * Every notification here is posted under this id, so each one replaces the previous one
     * instead of stacking.
     */
    public static final int IdNotification = 2728;
    public static final int IdNotif = 2627;
    public UserDrive userDrive;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    /**
     * The credential built in onStartCommand requests only the Drive app-data scope.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};
    public Notification notification;
    public Drive mService;
    public GoogleAccountCredential mCredential;
    public String downloadPath;
    public HashMap<String, String> jsonContent_hashmap = new HashMap<>();
    /**
     * Count of finished downloads; the task's onPreExecute resets it to 0 before the loop
     * increments it.
     */
    public int progressPIC = 1;

    private NotificationManager mNotifyManager;
    /**
     * Builder for versions before O, kept across the task's callbacks, so the title and icon set
     * at the start carry into the progress and result updates.
     */
    private Notification.Builder buildNotifDocuments;
    /**
     * Replaced by the Intent's list in onStartCommand; the download task receives this list.
     */
    public ArrayList cloudFiles = new ArrayList<>();
    public NotificationChannel notificationChannel;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null Intent; there is nothing to download then, so no
        // field is touched.
        if (intent == null) {
            return START_STICKY;
        }
        userDrive = (UserDrive) intent.getSerializableExtra("userDrive");
        // Without a network the flag is cleared and only this start request is stopped, through
        // its startId.
        if (!Utils.isNetworkAvailable(this)) {
            {
                CloudUtils.ServiceSyncDocumentsDownload = false;
                stopSelf(startId);
            }
        } else {

            try {
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            } catch (Exception ignored) {
            }
            try {
                cloudFiles = (ArrayList<DriveDocument>) intent.getSerializableExtra("fromCloudFiles");

                Log.e("dataTag", "-------------driveListDocumentsMain-------------------" + cloudFiles);

                downloadPath = intent.getStringExtra("downloadPath");

                // When the Intent carries no folder, Utils derives the default one from the
                // account's email.
                if (downloadPath == null) {
                    downloadPath = Utils.getLockerFileDirectoryCloud_BY_ACCOUNT_NAME(this, userDrive.getUserEmail());
                }
                // mkdir creates only the last path segment, so the parent folders must already
                // exist.
                if (!new File(downloadPath).exists()) {

                    new File(downloadPath).mkdir();
                }
                // An empty or missing list only logs; the flag and the Drive client are left as
                // they were.
                if (cloudFiles != null && cloudFiles.size() > 0) {
                    CloudUtils.ServiceSyncDocumentsDownload = true;
                    PreferenceManager.getDefaultSharedPreferences(this);
                    // The credential signs in as the account in userDrive, and ExponentialBackOff
                    // paces its retries.
                    mCredential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES))
                            .setSelectedAccountName(userDrive.getUserEmail())
                            .setBackOff(new ExponentialBackOff());

                    Log.e("migrateError", "mCredential----------------------" + "22" + " | " + mCredential);
                    HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
                    JacksonFactory mJsonFactory = JacksonFactory.getDefaultInstance();
                    // DriveServiceFactory combines the transport, the JSON factory and the
                    // credential into the client that the task's downloads reach through mService.
                    mService = DriveServiceFactory.builder(mTransport, mJsonFactory, mCredential)
                            .setApplicationName(this.getResources().getString(R.string.app_name))
                            .build();
                    // Must come after mService and downloadPath are set, because the task reads
                    // both from the service fields.
                    startDownloading();

                } else {
                    Log.e("dataTag", "-------------No need to sync user drive-------------------");
                }
            } catch (Exception ignored) {
            }
        }
        return START_STICKY;
    }


    public void processDownloadingDocuments() {
        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new downloadDocuments(cloudFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startDownloading() {
        processDownloadingDocuments();
    }


    /**
     * onPreExecute posts the starting notification, doInBackground downloads in list order, and
     * onProgressUpdate and onPostExecute update the same notification on the main thread.
     */
    public class downloadDocuments extends AsyncTask<String, String, String> {
        /**
         * Raw list of DriveDocument; its size is the N in every "x/N" progress text.
         */
        public final ArrayList documents;

        public downloadDocuments(ArrayList<DriveDocument> files) {
            documents = files;
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressPIC = 0;
            try {
                mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                buildNotifDocuments = new Notification.Builder(SyncServiceDocumentsDownload.this);


                // On O and later a channel must exist before posting, so the channel is registered
                // here and a fresh builder is used; older versions fill buildNotifDocuments, which
                // later updates reuse.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverChannelHelper.channelImportance();
                    notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    // The first notification shows "1/N" with the bar at 0; progressPIC restarts
                    // from 0 each run, so the last update reads "N/N".
                    Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("Sync files...")
                            .setProgress(documents.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading files (" + 1 + "/" + documents.size() + ")")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setNumber(1)
                            .build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData", "OREO setProgress  -------------| Downloading Files (" + 1 + "/" + documents.size() + ")");
                } else {
                    buildNotifDocuments.setTicker("Sync files...")
                            .setProgress(documents.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading Files (" + 1 + "/" + documents.size() + ")")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setAutoCancel(true);
                    mNotifyManager.notify(IdNotification, buildNotifDocuments.build());
                }

            } catch (Exception ignored) {
            }

        }

        @Override
        public final String doInBackground(String... strings) {
            String text;
            try {
                // Documents are fetched one at a time in list order, and the first exception ends
                // the loop, so earlier files stay on disk and later ones are not fetched.
                for (int i = 0; i < documents.size(); i++) {
                    String fileId = ((DriveDocument) documents.get(i)).getFileId();
                    Log.e("processFiles", "FILE ID------------ " + fileId);
                    // The target is downloadPath, a slash, then the Drive name; two documents with
                    // the same name write to the same file, and the later one replaces it.
                    String pathToDownload = downloadPath + "/" + ((DriveDocument) documents.get(i)).getName();
                    Log.e("processFiles", "FILE pathToDownload------------ " + pathToDownload);
                    // Opening the stream creates or truncates the file before any bytes arrive, so
                    // a failed transfer can leave a partial or empty file.
                    FileOutputStream outputStream = new FileOutputStream(pathToDownload);
                    Log.e("processFiles", "FILE outputStream-------------- " + outputStream);

                    try {
                        // executeMediaAndDownloadTo writes the file's content, not its metadata,
                        // into the stream; the finally block closes the stream even if the
                        // transfer throws.
                        mService.files().get(fileId)
                                .executeMediaAndDownloadTo(outputStream);
                    } finally {
                        outputStream.close();
                    }
                    Log.e("processFiles", "--------------  MAY be Done------------------- ");

                    File downloadFile = new File(pathToDownload);

                    Log.e("processFiles", " downloadFile------------------- " + downloadFile.getPath());
                    Log.e("processFiles", " downloadFile------------------- " + downloadFile.length());

                    // Counted only after the write completes; with three documents progressPIC
                    // goes 1, 2, 3, and each value is published.
                    progressPIC++;
                    Log.e("processFiles", "progressPIC######################| " + progressPIC);
                    publishProgress(String.valueOf(progressPIC));
                }
                text = "success";
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                ErrorLogHelper.logException(e, new StringBuilder("FILE Exceptions-------------- "), "download");
                text = "failed";
            }
            return text;
        }

        @Override
        public final void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                Log.e("processFiles", "progress######################| " + Integer.parseInt(values[0]));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ErrorLogHelper.needsNotificationChannel();
                    // O and later build a new notification each time on channel_id; posting it
                    // under IdNotification replaces the previous one.
                    Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("Sync files...")
                            .setProgress(documents.size(), Integer.parseInt(values[0]), false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading files (" + (Integer.parseInt(values[0])) + "/" + (documents.size()) + ")")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setNumber(1)
                            .build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData", "OREO publishProgress  -------------| " + (Integer.parseInt(values[0])) + "/" + (documents.size()));
                } else {
                    // Before O, only the progress and the text change on the shared builder; the
                    // other settings stay from onPreExecute.
                    buildNotifDocuments.setProgress(documents.size(), Integer.parseInt(values[0]), false)
                            .setContentText("Downloading files (" + (Integer.parseInt(values[0])) + "/" + (documents.size()) + ")");
                    mNotifyManager.notify(IdNotification, buildNotifDocuments.build());
                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // s is "failed" or "success" from doInBackground; the two branches differ in the
                // text and, on O and later, in registering the channel again before the success
                // post.
                if (s.equals("failed")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Files sync failed.")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO      Files Sync Failed  -------------| ");
                    } else {
                        buildNotifDocuments.setContentText("Files sync failed.")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifDocuments.build());
                    }
                    CloudUtils.ServiceSyncDocumentsDownload = false;
                    // stopSelf without a startId stops the service even if later start requests
                    // arrived.
                    stopSelf();
                    // The cloud screen, if its static reference is set, is asked to refresh once
                    // the run ends.
                    if (DriveCloudActivity.reference != null) {
                        DriveCloudActivity.reference.notifyAdapterPosition();
                    }
                } else if (s.equals("success")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ReceiverChannelHelper.channelImportance();
                        notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Files saved in Vault.")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO      Files saved in Phone.  -------------| ");
                    } else {
                        buildNotifDocuments.setContentText("Files saved in Vault.")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifDocuments.build());
                        Log.e("processFiles", "SUCCESS######################|  Files saved in Vault.");
                    }
                    // The flag is cleared before stopping, as in the failure branch, so a new sync
                    // can be started after this one.
                    CloudUtils.ServiceSyncDocumentsDownload = false;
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
