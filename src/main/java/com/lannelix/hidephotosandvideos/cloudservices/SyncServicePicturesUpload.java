/*
 * Uploads local picture files to the Google Drive app-data folder, skipping any whose file name
 * already appears there, and runs as a started Android service. onStartCommand reads the account
 * and the list of paths from the Intent, then builds an OAuth2 credential and a Drive client.
 * startUploading runs getDriveFile on a thread pool to list Drive and filter the paths; its
 * onPostExecute hands a copy of picturesToUpload to uploadPictures. uploadPictures uploads each
 * file, reports progress and the final result through one notification, and runs a CloudMoveTask
 * after each successful create. The static CloudUtils.ServiceSyncPicturesUpload flag is set true
 * before a sync begins, and each stopSelf call here is preceded by setting it back to false.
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

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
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
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SyncServicePicturesUpload extends Service {
    /**
     * Channel id used on Android O and later, where every notification must belong to a channel.
     */
    public static String channel_id = "upload_picture_01";

    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public static final int IdNotif = 245;
    /**
     * Every notify call in this class uses this id, so each progress or result notification
     * replaces the one before it rather than stacking.
     */
    public static final int IdNotification = 246;   // for uploading picture notification..
    /**
     * Filled on getDriveFile's background thread with the paths whose names were not found on
     * Drive. It is cleared at the start of each listing, which is why uploadPictures is given a
     * copy instead of this list.
     */
    public final ArrayList<String> picturesToUpload = new ArrayList<>();
    public UserDrive userDrive;
    public GoogleAccountCredential mCredential;
    /**
     * Raw list holding the result of Utils.getDriveFileList; getDriveFilesNamesList reads it as a
     * List of Drive File objects.
     */
    public List driveFiles;
    /**
     * Used only below Android O; the same builder is kept so later updates change just its
     * progress and text.
     */
    private Notification.Builder buildNotifPictures;
    private NotificationManager mNotifyManager;
    public Notification notification;
    /**
     * Stays null until onStartCommand builds it. uploadPictures checks it before each create, and
     * a null client leaves the result null, so that file is neither uploaded nor passed to
     * CloudMoveTask.
     */
    public Drive mService = null;
    public int progressPIC = 1;
    /**
     * Local file paths to sync, replaced by the "fromCloudFiles" Intent extra on each start.
     */
    public ArrayList<String> cloudFiles = new ArrayList<>();
    /**
     * The app-data scope limits the credential to the application's hidden Drive folder, which
     * matches the "appDataFolder" parent used for uploads.
     */
    public final String[] scopes = new String[]{DriveScopes.DRIVE_APPDATA};


    public NotificationChannel notificationChannel;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started through Intents.
        return null;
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
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky service restarted by the system after being killed can receive a null Intent,
        // so there is nothing to sync and it just stays sticky.
        if (intent == null) {
            return START_STICKY;
        }
        // The account is used for the credential's account name and for the cloud directory passed
        // to CloudMoveTask.
        userDrive = (UserDrive) intent.getSerializableExtra("userDrive");
        if (!Utils.isNetworkAvailable(SyncServicePicturesUpload.this)) {
            try {
                Log.e("dataTag", "onStartCommand   11 -------------");
                CloudUtils.ServiceSyncPicturesUpload = false;
                // Stops only this start request; with no network, nothing is listed or uploaded.
                stopSelf(startId);
            } catch (Exception ignored) {
            }
        } else {
            try {
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            } catch (Exception ignored) {
            }
            try {
                // If the extra is absent this is null, and the size call in the next log line
                // throws, which the outer catch logs, so no sync starts.
                cloudFiles = (ArrayList) intent.getSerializableExtra("fromCloudFiles");
                Log.e("bvncbvncbv", "driveListPicturesMain 777777  ___________" + cloudFiles.size());
                if (cloudFiles != null && cloudFiles.size() > 0) {
                    Log.e("dataTag", "notification 777-------------" + notification);
                    // Set before the Drive client is built, so other code reading this flag sees a
                    // sync in progress from this point.
                    CloudUtils.ServiceSyncPicturesUpload = true;
                    try {
                        PreferenceManager.getDefaultSharedPreferences(SyncServicePicturesUpload.this);
                        // Credential for the user's stored account email, with exponential
                        // back-off between retries.
                        mCredential = GoogleAccountCredential.usingOAuth2(
                                SyncServicePicturesUpload.this, Arrays.asList(scopes))
                                .setSelectedAccountName(userDrive.getUserEmail())
                                .setBackOff(new ExponentialBackOff());
                        Log.e("migrateError", "mCredential----------------------22 | " + mCredential);
                        HttpTransport transport = AndroidHttp.newCompatibleTransport();
                        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                        // The client shares the transport, JSON factory and credential; every
                        // Drive call below goes through mService.
                        mService = DriveServiceFactory.builder(transport, jsonFactory, mCredential)
                                .setApplicationName(getResources().getString(R.string.app_name))
                                .build();

                        // Returns right away; listing and uploading continue on background threads
                        // after onStartCommand has returned.
                        startUploading();
                    } catch (Exception e) {
                        Log.e("error", "Error----------" + e.getMessage());
                    }
                } else {
                    Log.e("dataTag", "-------------No need to sync user drive-------------------");
                }
            } catch (Exception e) {
                Log.e("dataTag", "sssssssssssssssss------------------" + e.getMessage());
            }

        }

        // START_STICKY asks the system to recreate the service if it is killed, which is how the
        // null-Intent case above arises.
        return START_STICKY;
    }


    public void startUploading() {
        getDriveFile task = new getDriveFile(cloudFiles);
        // The thread-pool executor lets the listing run beside other AsyncTasks instead of waiting
        // in the default serial queue; the empty parameter array is not read.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * The constructor ignores its argument; doInBackground reads the service's cloudFiles field
     * directly.
     */
    public class getDriveFile extends AsyncTask {
        public getDriveFile(ArrayList<String> arrayList) {
        }

        @Override
        public final Object doInBackground(Object[] objects) {

            try {
                // Clearing first keeps paths from an earlier start from being uploaded again with
                // this batch.
                picturesToUpload.clear();
                // Any failure here, including a null client, ends in the catch below and returns
                // "failed".
                driveFiles = Utils.getDriveFileList(mService);
                Log.e("files.size()", "" + driveFiles.size());
                // Matching is by file name only, since Drive names are what uploads set from the
                // local name. For example, /a/x.jpg and /b/x.jpg both count as present if Drive
                // holds one file named x.jpg.
                ArrayList<String> driveFileList = getDriveFilesNamesList(driveFiles);
                for (String filePath : cloudFiles) {
                    java.io.File file = new java.io.File(filePath);
                    boolean show = driveFileList.contains(file.getName());
                    if (!show) {
                        // uploading only new files that are not already in the drive
                        picturesToUpload.add(filePath);
                    }
                }
                Log.e("driveuploadfile.size()", "size---------- " + picturesToUpload.size());

            } catch (Exception e) {
                Log.e("errordrivefile", "Error-----" + e.getMessage());
                // This sentinel is what onPostExecute checks to stop instead of uploading.
                return "failed";
            }
            // A null result means the listing succeeded, even if every path was filtered out.
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            // This chains into the upload unless the Drive listing threw; then no upload starts.
            if ("failed".equals(o)) {
                CloudUtils.ServiceSyncPicturesUpload = false;
                stopSelf();
            } else {
                // Runs even when picturesToUpload is empty: uploadPictures then skips its loop,
                // returns "success" and shows the "saved" notification before stopping.
                processUploadingPictures();
            }
            super.onPostExecute((String) o);

        }
    }


    /**
     * Uploads a fixed list of paths in doInBackground and updates the notification from the main
     * thread in onPreExecute, onProgressUpdate and onPostExecute.
     */
    public class uploadPictures extends AsyncTask {

        public final ArrayList<String> filePaths;

        public uploadPictures(ArrayList<String> filePaths) {
            this.filePaths = filePaths;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressPIC = 0;
            try {
                // The manager is kept in a field because onProgressUpdate and onPostExecute reuse
                // it.
                mNotifyManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
                buildNotifPictures = new Notification.Builder(SyncServicePicturesUpload.this);
                // On O and later the channel must exist before notify. Creating a channel whose id
                // already exists does not add a second channel, so repeating this in later
                // callbacks is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel(
                            channel_id,
                            getApplicationContext().getResources().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH
                    );
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    // This local builder shadows the notification field, which is not assigned
                    // here.
                    Notification.Builder notification = new Notification.Builder(getApplicationContext(), channel_id)
                            .setTicker("Sync Pictures")
                            .setProgress(filePaths.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Uploading pictures (1/" + filePaths.size() + ")")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setNumber(1)
                            .setChannelId(channel_id);
                    // Issue the initial notification with zero progress
                    mNotifyManager.notify(IdNotification, notification.build());
                    Log.e("OREOData", "OREO setProgress  -------------| Uploading pictures (1/" + filePaths.size() + ")");
                } else {
                    // Below O the builder is kept in buildNotifPictures, so onProgressUpdate only
                    // changes progress and text on it.
                    buildNotifPictures.setTicker("Sync Pictures")
                            .setProgress(filePaths.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Uploading pictures (1/" + filePaths.size() + ")")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setAutoCancel(true);
                    mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            // publishProgress is called with a String array, so the varargs array arriving here is
            // that same String[] and the cast holds.
            String[] progress = (String[]) values;
            super.onProgressUpdate(progress);
            try {
                Log.e("processPictures", "progress######################| " + Integer.parseInt(progress[0]));
                // On O and later the whole notification is rebuilt on each update instead of
                // reusing a stored builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel(
                            channel_id,
                            getApplicationContext().getResources().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH
                    );
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification.Builder notification = new Notification.Builder(getApplicationContext(), channel_id)
                            .setTicker("Sync Pictures")
                            .setProgress(filePaths.size(), Integer.parseInt(progress[0]), false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Uploading pictures (" + Integer.parseInt(progress[0]) + "/" + filePaths.size() + ")")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setNumber(1);
                    mNotifyManager.notify(IdNotification, notification.build());
                    Log.e("OREOData", "OREO publishProgress  -------------| " + Integer.parseInt(progress[0]) + "/" + filePaths.size());
                } else {
                    // With 3 files and progress "2", this shows a bar at 2 of 3 and the text
                    // "Uploading pictures (2/3)".
                    buildNotifPictures.setProgress(filePaths.size(), Integer.parseInt(progress[0]), false)
                            .setContentText("Uploading pictures (" + Integer.parseInt(progress[0]) + "/" + filePaths.size() + ")");
                    mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Per-file IOExceptions are caught inside the loop, so a file that fails to upload still
         * advances the progress, and the run then ends as "failed". An exception escaping that
         * inner catch also leaves the result as "failed", and skips the remaining files.
         */
        @Override
        public final Object doInBackground(Object[] objects) {

            String response = "failed";
            try {
                boolean uploadFailed = false;
                for (int i = 0; i < filePaths.size(); i++) {
                    java.io.File file = new java.io.File(filePaths.get(i));
                    Log.e("habbesUploading", "FILE UPLOAD ** ------------------ " + file.getAbsolutePath());

                    Log.e("UploadingResult", "file Upload START --------| " + file.getName());
                    // The Drive file takes the local file name, which is what getDriveFile
                    // compares against on the next sync.
                    String slug = file.getName();

                    File fileMetaData = new File();
                    fileMetaData.setName(slug);
                    // Every file is sent with the wildcard image MIME type, whatever its real
                    // format.
                    String contentType = "image/*";
                    fileMetaData.setMimeType(contentType);
                    java.io.File filePath_ = new java.io.File(file.getAbsolutePath());
                    FileContent mediaContent = new FileContent(contentType, filePath_);
                    // "appDataFolder" is the Drive API alias for the application's hidden data
                    // folder.
                    fileMetaData.setParents(Collections.singletonList("appDataFolder"));

                    try {
                        File result = null;
                        // With a null client no request is made and uploadFailed stays false, so
                        // the file still counts toward a "success" result.
                        if (mService != null) {
                            // Asking only for the id keeps the response small; a non-null result
                            // is taken as a successful upload.
                            result = mService.files().create(fileMetaData, mediaContent)
                                    .setFields("id")
                                    .execute();
                        }
                        if (result != null) {
                            // After a successful upload the local path goes to CloudMoveTask with
                            // the per-account cloud picture directory; the listener refreshes any
                            // open screens once the task reports SUCCESS.
                            CloudMoveTask cloudMoveTask = new CloudMoveTask(filePaths.get(i), SyncServicePicturesUpload.this, Utils.getLockerPictureDirectoryCloud_BY_ACCOUNT_NAME(SyncServicePicturesUpload.this, userDrive.getUserEmail()), userDrive, new ImportExportListener() {
                                @Override
                                public void onComplete(OperationStatus status) {
                                    // The static references are checked for null because each
                                    // screen may not be open when the task finishes.
                                    if (status == OperationStatus.SUCCESS) {
                                        if (DriveCloudActivity.reference != null) {
                                            DriveCloudActivity.reference.notifyAdapterPosition();
                                        }
                                        if (PictureActivity.reference != null) {
                                            PictureActivity.reference.notifyAdapterPosition();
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
                                public void onItemMoved(String originalPath) {

                                }
                            });
                            // execute() queues the task on AsyncTask's default serial executor;
                            // the upload loop does not wait for it before moving to the next file.
                            cloudMoveTask.execute();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Recorded rather than thrown, so the loop continues with the next file
                        // and the run ends as "failed".
                        uploadFailed = true;
                    }
                    // progressPIC is reset to 0 in onPreExecute and bumped after every file,
                    // whether or not it uploaded. With 3 files the published values are 1, 2 and 3.
                    progressPIC = progressPIC + 1;
                    Log.e("processPictures", "progressPIC######################| " + progressPIC);
                    // Delivered to onProgressUpdate on the main thread, where the value is parsed
                    // back to an int.
                    publishProgress(new String[]{String.valueOf(progressPIC)});
                    Log.e("UploadingResult", "file Uploaded as file--------| " + file.getName());
                    Log.e("UploadingResult", "||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");
                }
                // With 3 files where only the second throws an IOException, all three are counted,
                // and the result is "failed".
                response = uploadFailed ? "failed" : "success";
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                Log.e("download", "FILE Exceptions-------------- " + e.getMessage());
            }
            return response;
        }

        @Override
        public final void onPostExecute(Object o) {
            // The result is never null here because doInBackground starts from "failed" and only
            // replaces it with "success".
            super.onPostExecute((String) o);
            try {
                if (((String) o).equals("failed")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationChannel = new NotificationChannel(
                                channel_id,
                                getApplicationContext().getResources().getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH
                        );
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Picture sync failed.")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO      Pictures Sync Failed  -------------| ");
                    } else {
                        buildNotifPictures.setContentText("Pictures sync failed.")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                    }
                    // The flag is cleared before stopping so a later start is not seen as still
                    // syncing.
                    CloudUtils.ServiceSyncPicturesUpload = false;
                    // stopSelf() without a start id stops the service even if further start
                    // requests were delivered after this one.
                    stopSelf();

                } else if (((String) o).equals("success")) {
                    Log.e("patriotiss", "add_PICTURE_OBJECT     s.equals(success)   99999999   ------------- ");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationChannel = new NotificationChannel(
                                channel_id,
                                getApplicationContext().getResources().getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH
                        );
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Pictures saved in Drive.")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO     Pictures saved in Drive.    -------------| ");
                    } else {
                        buildNotifPictures.setContentText("Pictures saved in Drive.")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifPictures.build());
                        Log.e("processPictures", "SUCCESS######################|  Pictures saved in Drive.");
                        Log.e("whatHappen", "SUCCESS######################|  Pictures saved in Drive.");
                    }
                    // Same order as the failure branch: clear the flag, then stop the service.
                    CloudUtils.ServiceSyncPicturesUpload = false;
                    stopSelf();

                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Drive names are trimmed before they are compared with untrimmed local names. A Drive file
     * with a null name throws here, and getDriveFile's catch turns that into "failed".
     */
    public ArrayList<String> getDriveFilesNamesList(List<File> driveFiles) {
        ArrayList<String> driveFileList = new ArrayList<>();
        if (driveFiles.size() > 0) {
            for (int i = 0; i < driveFiles.size(); i++) {
                driveFileList.add(driveFiles.get(i).getName().trim());
                Log.d("driveFileName", driveFiles.get(i).getName().trim());
            }
        }
        return driveFileList;
    }


    public void processUploadingPictures() {
        // The copy keeps a later getDriveFile's clear() from emptying the list while this task is
        // still reading it.
        uploadPictures task = new uploadPictures(new ArrayList<>(picturesToUpload));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


}
