/*
 * Runs as a started Android service that uploads a list of local document paths to the Google
 * Drive app data folder of the account named in the start intent. onStartCommand builds an OAuth
 * credential and a Drive client, then startUploading runs getDriveFile, which lists the Drive
 * files and queues only the paths whose file names are not there yet. Its onPostExecute copies
 * that queue into filesToUpload and starts uploadDocuments, which uploads each file in turn, hands
 * each accepted file to CloudMoveTask, and reports progress through one notification before
 * stopping the service. CloudUtils.ServiceSyncDocumentsUpload is set true before a run starts and
 * is set false before each stopSelf call in the service. Both tasks read mService and userDrive,
 * so onStartCommand must set them before startUploading runs.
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

import com.facebook.internal.ReceiverChannelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.show.DocumentActivity;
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
import java.util.Iterator;
import java.util.List;

public class SyncServiceDocumentsUpload extends Service {

    /**
     * The drive.appdata scope limits the credential to the app's hidden Drive data area, which is
     * where uploadDocuments places each file through the "appDataFolder" parent.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};
    /**
     * Built fresh in uploadDocuments.onPreExecute; the pre-Oreo branches of onProgressUpdate and
     * onPostExecute reuse this builder, so they depend on onPreExecute having run first.
     */
    private Notification.Builder buildNotifDocs;
    /**
     * Assigned in onPreExecute or through setmNotifyManager and null before that; every
     * notification call in uploadDocuments goes through it.
     */
    private NotificationManager mNotifyManager;
    public static final int IdNotif = 241;
    /**
     * The single id used for the start, progress and final notices, so each notify replaces the
     * previous one instead of adding a new one.
     */
    public static final int IdNotification = 242;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    /**
     * Channel id handed to ReceiverChannelHelper on Android O and later; the same id is used for
     * every notice of a run.
     */
    public static String channel_id = "upload_document_01";
    public GoogleAccountCredential mCredential;
    public Notification notification;
    public NotificationChannel notificationChannel;
    /**
     * Count of files handled in the current upload run. onPreExecute resets it to 0, and it rises
     * once per file whether that upload worked or not, so the starting value of 1 is never
     * reported.
     */
    public int progressDOC = 1;
    /**
     * Drive client built in onStartCommand; uploadDocuments skips the request and the move when it
     * is null.
     */
    public Drive mService;
    /**
     * Read from the "userDrive" extra; its e-mail picks the Google account and the local cloud
     * folder passed to CloudMoveTask.
     */
    public UserDrive userDrive;
    /**
     * Written by getDriveFile on a worker thread with the Drive listing of the latest run.
     */
    public List<File> driveFiles;

    /**
     * getDriveFile's onPostExecute fills this list and uploadDocuments gets a copy of it. The order is kept because the
     * upload task is started from getDriveFile's onPostExecute.
     */
    public final ArrayList<String> filesToUpload = new ArrayList<>();

    /**
     * Returns the trimmed Drive file names in list order for the name check in getDriveFile, and
     * an empty result for an empty list. Example: names " a.pdf" and "b.doc" give ["a.pdf",
     * "b.doc"]. Only the Drive names are trimmed; local names are compared as they are.
     */
    public ArrayList<String> getDriveFilesNamesList(List<File> driveFiles) {

        ArrayList<String> driveNames = new ArrayList<>();
        int i;
        if (driveFiles.size() > 0) {
            for (i = 0; i < driveFiles.size(); i++) {
                driveNames.add(driveFiles.get(i).getName().trim());
                Log.d("driveFileName", driveFiles.get(i).getName().trim());
            }
        }
        return driveNames;
    }

    /**
     * Paths from the "fromCloudFiles" extra, replaced on each start command and handed to
     * getDriveFile by startUploading.
     */
    public ArrayList<String> selectedFiles = new ArrayList<>();

    /**
     * Returning null means no client can bind, so the service is driven only through start
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * These static accessors read or replace another instance's notification fields; they see
     * whatever onPreExecute or the setters last stored, which is null before the first upload run.
     */
    public static Notification.Builder getBuildNotifDocs(SyncServiceDocumentsUpload syncServiceDocumentsUpload) {
        return syncServiceDocumentsUpload.buildNotifDocs;
    }

    public static NotificationManager getmNotifyManager(SyncServiceDocumentsUpload syncServiceDocumentsUpload) {
        return syncServiceDocumentsUpload.mNotifyManager;
    }

    public static void setBuildNotifDocs(SyncServiceDocumentsUpload syncServiceDocumentsUpload, Notification.Builder builder) {
        syncServiceDocumentsUpload.buildNotifDocs = builder;
    }

    public static void setmNotifyManager(SyncServiceDocumentsUpload syncServiceDocumentsUpload, NotificationManager notificationManager) {
        syncServiceDocumentsUpload.mNotifyManager = notificationManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every path returns 1, the value of START_STICKY. A null intent, which the system passes when
     * it restarts a sticky service, returns at once and leaves all fields as they were.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        this.userDrive = (UserDrive) intent.getSerializableExtra("userDrive");
        // Without a network the run is dropped: the flag is cleared and only this start id is
        // stopped, so a newer start request that is already queued keeps the service alive.
        if (!Utils.isNetworkAvailable(this)) {
            try {
                CloudUtils.ServiceSyncDocumentsUpload = false;
                stopSelf(startId);
                return 1;
            } catch (Exception error) {
                return 1;
            }
        } else {
            try {
                // The decoded bitmap is discarded and any error is ignored, so this call does not
                // affect the rest of the command.
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            } catch (Exception e) {
            }
            try {
                // With a missing or empty list no task is started, the flag is left as it was and
                // the service is not stopped.
                this.selectedFiles = (ArrayList) intent.getSerializableExtra("fromCloudFiles");

                Log.e("DocumentService", "-------------driveListDocumentsMain-------------------" + selectedFiles);

                if (selectedFiles != null && selectedFiles.size() > 0) {
                    CloudUtils.ServiceSyncDocumentsUpload = true;

                    PreferenceManager.getDefaultSharedPreferences(this);
                    // A missing "userDrive" extra makes this line throw after the flag was already
                    // set true; the empty catch below then ends the command with no task started.
                    Log.e("SEMAIL_ID", userDrive.getUserEmail());
                    // The credential retries with exponential back-off and acts for the account
                    // whose e-mail userDrive holds.
                    this.mCredential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES)).setSelectedAccountName(userDrive.getUserEmail()).setBackOff(new ExponentialBackOff());
                    Log.e("DocumentService", "mCredential----------------------22 | " + mCredential);


                    HttpTransport transport = AndroidHttp.newCompatibleTransport();
                    JacksonFactory jacksonFactory = JacksonFactory.getDefaultInstance();

                    // The Drive client uses the Android-compatible HTTP transport and the shared
                    // Jackson JSON factory and carries the app name from the string resource.
                    this.mService = DriveServiceFactory.builder(transport, jacksonFactory, mCredential)
                            .setApplicationName(getResources().getString(R.string.app_name))
                            .build();

                    // Only the listing task starts here; the upload task is started later from its
                    // onPostExecute, so the two never overlap.
                    startUploading();


                } else {
                    Log.e("DocumentService", "-------------No need to sync user drive-------------------");
                }

            } catch (Exception error) {
            }
            return 1;
        }
    }

    /**
     * The thread pool executor lets the upload run without waiting behind AsyncTasks queued on the
     * default serial executor.
     */
    public void processUploadingDocuments() {
        // A copy of filesToUpload is passed, so the task sees exactly what getDriveFile queued.
        new uploadDocuments(new ArrayList<>(filesToUpload)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


    /**
     * Must be called after mService is built, since getDriveFile lists the Drive files through it.
     * The task keeps the current selectedFiles list object, so a later start command that assigns
     * a new list does not change it.
     */
    public void startUploading() {
        new getDriveFile(selectedFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * The constructor keeps its argument. The task reads that list, not the selectedFiles field.
     */
    public class getDriveFile extends AsyncTask<String, Void, String> {
        private final ArrayList<String> selected;
        /**
         * Filled on the worker thread and read only in onPostExecute on the main thread, after
         * doInBackground has returned.
         */
        private final ArrayList<String> queued = new ArrayList<>();

        public getDriveFile(ArrayList<String> arrayList) {
            this.selected = arrayList;
        }

        // Queues only the selected files whose names are not already in the Drive app folder
        @Override
        public String doInBackground(String... strArr) {
            try {
                // If listing fails, the exception is caught below. onPostExecute then starts no
                // upload.
                driveFiles = Utils.getDriveFileList(mService);
                Log.e("files.size()", "" + driveFiles.size());
                ArrayList<String> driveFilesNamesList = getDriveFilesNamesList(driveFiles);
                Iterator<String> it = selected.iterator();
                while (it.hasNext()) {
                    String selectedFilePath = it.next();
                    // Only the last path segment is compared, so any local file whose name already
                    // appears on Drive is skipped, whatever its folder. Example: "/a/x.pdf" and
                    // "/b/x.pdf" are both left out when Drive lists "x.pdf".
                    if (!driveFilesNamesList.contains(new java.io.File(selectedFilePath).getName())) {
                        queued.add(selectedFilePath);
                    }
                }
                Log.e("driveuploadfile.size()", "size---------- " + queued.size());
            } catch (Exception e) {
                Log.e("errordrivefile", "Error-----" + e);
                return "failed";
            }
            // A null result marks success, because onPostExecute tests only for "failed".
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            // The check is written as "failed".equals(str) so that the null success value does not
            // throw.
            if ("failed".equals(str)) {
                CloudUtils.ServiceSyncDocumentsUpload = false;
                stopSelf();
            } else {
                // Clearing first keeps entries from an earlier run out of this one. An empty queue
                // still starts uploadDocuments, which shows "Uploading files (1/0)" and then ends
                // with the "Files saved in Drive." notice.
                filesToUpload.clear();
                filesToUpload.addAll(queued);
                processUploadingDocuments();
            }
            super.onPostExecute(str);
        }
    }


    /**
     * Uploads each queued path with one Drive request per file on a pool thread, while
     * onPreExecute, onProgressUpdate and onPostExecute update one notification on the main thread.
     */
    public class uploadDocuments extends AsyncTask<String, String, String> {
        /**
         * This is a copy of filesToUpload taken when the task is created.
         */
        public final ArrayList<String> files;


        public uploadDocuments(ArrayList<String> arrayList) {
            this.files = arrayList;

        }

        @Override
        public String doInBackground(String... strArr) {
            try {
                boolean uploadFailed = false;
                // An IOException on one file marks the run as failed but the loop goes on. Any
                // other exception leaves the loop, skips the remaining files and fails the whole
                // run.
                for (int i = 0; i < files.size(); i++) {
                    java.io.File fileToUpload = new java.io.File(this.files.get(i));
                    Log.e("docyyy", "PATH ------------------ " + fileToUpload.getPath());
                    File driveUploadFile = new File();
                    driveUploadFile.setName(fileToUpload.getName());
                    String mimeType = "*/*";
                    try {
                        String mimeType2 = Utils.getDocFileTypeString(fileToUpload.getName());
                        Log.e("docyyy", "MimeType 11111111=================| " + mimeType2);
                        if (mimeType2 != null) {
                            mimeType = mimeType2;
                        } else {
                            String newType = Utils.getTypeOfFile(fileToUpload.getName());
                            Log.e("docyyy", "MimeType 7777777777777 =================| " + newType);

                            mimeType = newType;
                        }
                    } catch (Exception error) {
                        Log.e("docyyy", "MimeType Exceptions 111 =================| " + error.getMessage());
                        try {
                            String newType = Utils.getTypeOfFile(fileToUpload.getName());
                            mimeType = newType;
                            Log.e("docyyy", "MimeType 444444444444=================| " + newType);
                        } catch (Exception error1) {
                            Log.e("docyyy", "MimeType Exceptions 222 =================| " + error1.getMessage());
                            Log.e("docyyy", "MimeType 555555555555555555=================| */*");
                        }
                    }
                    driveUploadFile.setMimeType(mimeType);
                    // The metadata and the upload body get the same mime type value.
                    java.io.File fileContent = new java.io.File(fileToUpload.getAbsolutePath());
                    FileContent mediaContent = new FileContent(mimeType, fileContent);
                    // The "appDataFolder" parent puts the file in the hidden app data area that
                    // the drive.appdata scope grants.
                    List<String> parents = Collections.singletonList("appDataFolder");
                    driveUploadFile.setParents(parents);
                    try {
                        Drive drive = mService;
                        // setFields("id") asks Drive to return only the new file's id. With a null
                        // mService nothing is sent, so uploadedFile stays null and the file is
                        // neither moved nor marked as failed.
                        File uploadedFile = drive != null ? drive.files().create(driveUploadFile, mediaContent).setFields("id").execute() : null;
                        if (uploadedFile != null) {

                            // Only a file that Drive accepted reaches CloudMoveTask, with its
                            // original path and the account's local cloud folder. On SUCCESS the
                            // listener refreshes each of the three screens whose static reference
                            // is not null.
                            new CloudMoveTask(files.get(i), SyncServiceDocumentsUpload.this, Utils.getLockerFileDirectoryCloud_BY_ACCOUNT_NAME(SyncServiceDocumentsUpload.this, userDrive.getUserEmail()), userDrive, new ImportExportListener() {
                                @Override
                                public void onComplete(OperationStatus operationStatus) {
                                    if (operationStatus == OperationStatus.SUCCESS) {
                                        if (DriveCloudActivity.reference != null) {
                                            DriveCloudActivity.reference.notifyAdapterPosition();
                                        }
                                        if (DocumentActivity.reference != null) {
                                            DocumentActivity.reference.notifyAdapterPosition();
                                        }
                                        if (MainActivity.reference != null) {
                                            MainActivity.reference.setFolderLayout();
                                        }
                                    }
                                }

                                @Override
                                public void onImportStart() {
                                }

                                @Override
                                public void onItemMoved(String file) {
                                }
                            }).execute(new String[0]);

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadFailed = true;
                    }
                    // The counter rises after every file, failed ones included, so the last update
                    // equals files.size() unless a non-IO exception ends the loop early.
                    progressDOC++;
                    Log.e("DocumentService", "progressDOC######################| " + progressDOC);
                    publishProgress(new String[]{String.valueOf(progressDOC)});
                    Log.e("DocumentService", "file Uploaded as file--------| " + fileToUpload.getName());
                }

                // "failed" when some files hit an IOException above.
                return uploadFailed ? "failed" : "success";
            } catch (Exception error2) {
                Log.e("Error: ", String.valueOf(error2.getMessage()));
                Log.e("DocumentService", "FILE Exceptions-------------- " + error2);
                return "failed";
            }
        }

        /**
         * Runs on the main thread with "failed" or "success". Each branch replaces the progress
         * notice under IdNotification, clears the flag and stops the service. On O and later a new
         * channel and builder are made; before O the builder from onPreExecute is reused, and
         * setProgress(0, 0, false) removes the bar. If building or posting the notice throws, the
         * empty catch skips the flag reset and stopSelf.
         */
        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                if (str.equals("failed")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        ReceiverChannelHelper.channelImportance();
                        notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(SyncServiceDocumentsUpload.this.getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setProgress(0, 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Files Sync Failed").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO      Audios Sync Failed  -------------| ");

                    } else {
                        buildNotifDocs.setContentText("Files Sync Failed").setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifDocs.build());
                    }
                    CloudUtils.ServiceSyncDocumentsUpload = false;
                    stopSelf();
                } else if (str.equals("success")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        ReceiverChannelHelper.channelImportance();
                        notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(SyncServiceDocumentsUpload.this.getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setProgress(0, 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Files saved in Drive.").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO       Files saved in Drive.  -------------| ");
                    } else {
                        buildNotifDocs.setContentText("Files saved in Drive.").setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifDocs.build());
                        Log.e("DocumentService", "SUCCESS######################|  Files saved in Drive.");
                    }
                    CloudUtils.ServiceSyncDocumentsUpload = false;
                    stopSelf();

                }
            } catch (Exception er7) {
            }
        }

        /**
         * Runs on the main thread before any upload, so mNotifyManager and buildNotifDocs are
         * ready for the later callbacks. It resets progressDOC and posts a bar of files.size()
         * steps at 0. Example: 3 queued files show "Uploading files (1/3)" with an empty bar. Any
         * exception here is swallowed, and the later callbacks' own empty catches absorb any
         * failure that follows from it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDOC = 0;
            try {
                mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                buildNotifDocs = new Notification.Builder(SyncServiceDocumentsUpload.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    ReceiverChannelHelper.channelImportance();
                    notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification notification = ReceiverChannelHelper.newNotificationBuilder(SyncServiceDocumentsUpload.this.getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync files").setProgress(this.files.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Uploading files (1/" + this.files.size() + ")").setAutoCancel(true).setOngoing(false).setAutoCancel(true).setNumber(1).build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData", "OREO setProgress  -------------| Uploading files (1/" + this.files.size() + ")");

                } else {
                    buildNotifDocs.setTicker("Sync files").setProgress(this.files.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Uploading files (1/" + this.files.size() + ")").setSmallIcon(R.mipmap.ic_launcher).setPriority(2).setAutoCancel(true);
                    mNotifyManager.notify(IdNotification, buildNotifDocs.build());
                }
            } catch (Exception er8) {
            }
        }

        /**
         * Each update rebuilds the notice under the same id. Example: with 3 files the value "2"
         * gives a bar at 2 of 3 and "Uploading files (2/3)". The first file's update repeats the
         * "(1/3)" text from onPreExecute but moves the bar to 1.
         */
        @Override
        public void onProgressUpdate(String... strArr) {
            super.onProgressUpdate(strArr);
            // strArr[0] is the progressDOC value sent by publishProgress. Example: after the
            // second file it is the string "2", since the counter starts at 0 each run.
            Log.e("DocumentService", "progress######################| " + Integer.parseInt(strArr[0]));
            try {
                // On O and later a fresh builder is made for each update. Before O the shared
                // builder keeps the ticker, title and icon set in onPreExecute, and only the bar
                // and the text change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    ReceiverChannelHelper.channelImportance();
                    notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification notification = ReceiverChannelHelper.newNotificationBuilder(SyncServiceDocumentsUpload.this.getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync files").setProgress(this.files.size(), Integer.parseInt(strArr[0]), false).setContentTitle(getResources().getString(R.string.header_cloud)).setContentText("Uploading files (" + Integer.parseInt(strArr[0]) + "/" + this.files.size() + ")").setAutoCancel(true).setOngoing(false).setNumber(1).build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData", "OREO publishProgress  -------------| " + Integer.parseInt(strArr[0]) + "/" + this.files.size());
                } else {
                    buildNotifDocs.setProgress(this.files.size(), Integer.parseInt(strArr[0]), false).setContentText("Uploading files (" + Integer.parseInt(strArr[0]) + "/" + this.files.size() + ")");
                    mNotifyManager.notify(IdNotification, buildNotifDocs.build());
                }
            } catch (Exception er9) {
            }
        }
    }


}
