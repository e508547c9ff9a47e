/*
 * Uploads local audio files to the Drive app-data folder from a started Android service.
 * onStartCommand reads a UserDrive and a list of local paths from the intent, builds a Drive
 * client for that account and calls startUploading. A getDriveFile task lists the files already on
 * Drive and fills uploadQueue with the paths whose file name is missing there. Its onPostExecute
 * then runs an uploadAudios task on a copy of that queue, which creates each file on Drive, starts
 * a CloudMoveTask for each created file and shows progress in one notification. When uploadAudios
 * ends it clears CloudUtils.ServiceSyncAudiosUpload and stops the service; both tasks read fields
 * that onStartCommand must set first.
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

import com.facebook.internal.ReceiverChannelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;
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
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SyncServiceMusicsUpload extends Service{

    public final static int IdNotif = 243;
    /**
     * Same value as the literal 244 passed to every notify call in uploadAudios, so each start,
     * progress and result update replaces one notification instead of adding new ones.
     */
    public final static int IdNotification = 244;
    public com.google.api.services.drive.Drive mService;
    public GoogleAccountCredential mCredential;
    /**
     * Raw list set by getDriveFile from Utils.getDriveFileList and handed to
     * getDriveFilesNamesList, which reads its elements as Drive File objects.
     */
    public List driveFiles;
    /**
     * Replaced in onStartCommand by the "fromCloudFiles" intent extra, so it becomes null when
     * that extra is absent; the size check before any upload guards that case.
     */
    public ArrayList<String> cloudFilePaths = new ArrayList<>();
    /**
     * Channel id used for every channel and notification builder on Android O and above, so all
     * updates land in the same channel.
     */
    public static String channel_id = "upload_audio_01";
    public final static int REQUEST_CHOOSE_ACCOUNT = 1001;
    public final static int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public final static int REQUEST_AUTHORIZATION = 1003;
    private static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA}; //scope of drive api used in the application
    /**
     * Read from the "userDrive" extra; its email selects the Google account for the credential and
     * also picks the cloud audio directory passed to each CloudMoveTask.
     */
    public UserDrive userDrive;
    public NotificationChannel notificationChannel;
    /**
     * Created in onPreExecute and reused below Android O, so the title, icon, ticker and priority
     * set there stay on the later progress and result notifications.
     */
    private Notification.Builder buildNotifAudios;
    public Notification notification;

    /**
     * Progress counter shared by every upload task of this service instance; onPreExecute resets
     * it to 0, and its first notification already shows 1 before any file finishes.
     */
    public int progressAUD = 1;

    /**
     * Assigned only in onPreExecute; the progress and result callbacks use it inside try blocks,
     * so if it were still null their notification update would be skipped silently.
     */
    private NotificationManager mNotifyManager;


    /**
     * Paths whose file name is not found on Drive; uploadAudios is given a copy of this list.
     */
    public final ArrayList<String> uploadQueue = new ArrayList<String>();

    /**
     * Builds a list of trimmed Drive file names; an empty Drive listing gives an empty list, so
     * every local path is queued. For example, Drive names "a.mp3 " and "b.mp3" become "a.mp3" and
     * "b.mp3". A null name throws here, which getDriveFile turns into "failed".
     */
    public ArrayList<String> getDriveFilesNamesList(List<File> driveFiles) {
        ArrayList<String> driveFilesNames = new ArrayList<String>();
        if (driveFiles.size() > 0){
            for (int i = 0; i< driveFiles.size(); i++){
                String name = driveFiles.get(i).getName().trim();
                driveFilesNames.add(name);
                Log.d("driveFileName",   driveFiles.get(i).getName().trim());
            }
        }
        return driveFilesNames;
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
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Under START_STICKY the system may restart the service with a null intent; that case
        // returns at once and starts no upload, leaving the flags unchanged.
        if (intent == null)
        {
            return START_STICKY;
        }
        // Read before the network check, since both the credential and the CloudMoveTask
        // destination depend on the account email.
        userDrive = (UserDrive) intent.getSerializableExtra("userDrive");
        // Without a network the sync flag is cleared and only this start request is stopped via
        // its startId.
        if(!Utils.isNetworkAvailable(SyncServiceMusicsUpload.this))
        {
            try {
                CloudUtils.ServiceSyncAudiosUpload = false;
                stopSelf(startId);
            }
            catch (Exception e)
            {

            }

        }
        else{
            try {
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            catch (Exception e)
            {

            }
            try {
                // A missing extra yields null and falls to the "No need to sync" branch; a value
                // that is not an ArrayList throws, and the surrounding catch swallows it.
                cloudFilePaths = (ArrayList) intent.getSerializableExtra("fromCloudFiles");

                Log.e("dataTag", "-------------driveListAudiosMain-------------------" + cloudFilePaths);

                if (cloudFilePaths != null && cloudFilePaths.size() > 0) {
                    // Set before the listing and upload tasks run; the "failed" and "success"
                    // paths that stop the service reset it to false.
                    CloudUtils.ServiceSyncAudiosUpload = true;
                    PreferenceManager.getDefaultSharedPreferences(this);
                    // The credential uses the DRIVE_APPDATA scope and the user's email, with
                    // exponential back-off between retried requests.
                    mCredential = GoogleAccountCredential.usingOAuth2(SyncServiceMusicsUpload.this, Arrays.asList(SCOPES))
                            .setSelectedAccountName(userDrive.getUserEmail())
                            .setBackOff(new ExponentialBackOff());

                    Log.e("migrateError", "mCredential----------------------22 | " + mCredential);

                    HttpTransport transport = AndroidHttp.newCompatibleTransport();
                    JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                    // The Drive client combines the Android-compatible HTTP transport, the Jackson
                    // JSON factory and the credential, and is labelled with the app name.
                    mService = DriveServiceFactory.builder(
                            transport, jsonFactory, mCredential)
                            .setApplicationName(getResources().getString(R.string.app_name))
                            .build();

                    startUploading();
                } else {
                    Log.e("dataTag", "-------------No need to sync user drive-------------------");
                }
            }
            catch (Exception e)
            {

            }
        }


        // Every path that reaches this point asks the system to restart the service if it is
        // killed.
        return Service.START_STICKY;
    }

    // Queues the local files whose names are not yet present in the Drive app folder
    public class getDriveFile extends AsyncTask {
        /**
         * The task reads the cloudFilePaths field directly, not this argument, so that field must
         * be set before execution.
         */
        public getDriveFile(ArrayList<String> filePaths) {

        }

        @Override
        protected Object doInBackground(Object[] objects) {

            try {
                // Emptied first so that a second start of the same service instance does not keep
                // paths queued by an earlier run.
                uploadQueue.clear();
                // Any exception here is logged and returns "failed", so onPostExecute starts no
                // upload task.
                driveFiles = Utils.getDriveFileList(mService);
                Log.e("files.size()", "" +driveFiles.size());
                ArrayList<String> driveFileNames = getDriveFilesNamesList(driveFiles);
                // Only the file name is compared, so a local file counts as uploaded if any Drive
                // file has the same name. For example, paths "/x/song.mp3" and "/x/b.mp3" against
                // Drive names ["song.mp3"] queue only "/x/b.mp3".
                for (String path: cloudFilePaths){
                    String fromPhoneFileName = new java.io.File(path).getName();
                    if(!driveFileNames.contains(fromPhoneFileName)) {
                            uploadQueue.add(path);
                    }
                }
                Log.e("driveuploadfile.size()", "" +"size---------- " +uploadQueue.size());
            } catch (Exception e) {
                Log.e("errordrivefile","Error-----"+e.getMessage());
                return "failed";
            }
            // A null result means the listing worked, and onPostExecute goes on to upload.
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            // doInBackground returns "failed" when the Drive listing threw, and null otherwise.
            String result = (String) o;
            if ("failed".equals(result)) {
                CloudUtils.ServiceSyncAudiosUpload = false;
                stopSelf();
            } else {
                // An empty queue still starts the upload task; its loop does nothing and it
                // finishes with "success", updating the notification and stopping the service.
                processUploadingAudios();
            }


            super.onPostExecute(result);
        }
    }
    public void processUploadingAudios(){
        // The task gets a copy, so a later getDriveFile clearing and refilling uploadQueue cannot
        // change the list it is iterating; the thread pool executor lets it run alongside other
        // AsyncTasks instead of waiting in the serial queue.
        new uploadAudios(new ArrayList<>(uploadQueue)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
    /**
     * Uploads each path in turn; the overall result is "failed" when any upload throws an
     * IOException or an exception escapes the per-file IOException handler.
     */
    public class uploadAudios extends AsyncTask{

        /**
         * Raw list of path strings; each element is cast back to String when read.
         */
        public final ArrayList filePaths;

        public uploadAudios(ArrayList<String> filePaths) {

            this.filePaths = filePaths;
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            String everyFileResult = null;
            try {
                // Records an IOException from any file while the loop goes on to try the remaining
                // files.
                boolean uploadFailed = false;

                for (int i = 0; i < filePaths.size(); i++) {

                    java.io.File filecontent = new java.io.File((String) filePaths.get(i));
                    Log.e("testingImage", "NAME------------------ " + filecontent.getName());
                    Log.e("testingImage", "--------------------------------------------------------------");
                    // The metadata takes its name from the local file, its MIME type from
                    // Utils.getAudioFileType and its parent "appDataFolder", the hidden app-data
                    // space that the DRIVE_APPDATA scope grants.
                    File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName(filecontent.getName());
                    String docType = Utils.getAudioFileType(filecontent.getName());
                    fileMetadata.setMimeType(docType);
                    java.io.File fileupdate = new java.io.File(filecontent.getAbsolutePath());
                    FileContent mediaContent = new FileContent(docType, fileupdate);
                    fileMetadata.setParents(Collections.singletonList("appDataFolder"));
                    com.google.api.services.drive.model.File uploadFile = null;
                    try {
                        // With no Drive client the result stays null, so no move task starts and
                        // the file is not marked failed; setFields("id") limits the response to
                        // the new file's id.
                        uploadFile = mService != null ? mService.files().create(fileMetadata, mediaContent)
                                .setFields("id")
                                .execute() : null;
                        if (uploadFile != null) {
                            // A CloudMoveTask is built only after Drive returned the created file,
                            // with the local path and the directory from
                            // Utils.getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME for this account.
                            CloudMoveTask cloudMoveTask = new CloudMoveTask((String) filePaths.get(i), SyncServiceMusicsUpload.this, Utils.getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME(SyncServiceMusicsUpload.this, userDrive.getUserEmail()), userDrive, new ImportExportListener() {
                                @Override
                                public void onImportStart() {

                                }

                                @Override
                                public void onItemMoved(String oldPath) {

                                }

                                @Override
                                public void onComplete(OperationStatus operationStatus) {
                                    // Only a SUCCESS status refreshes the screens, each reached
                                    // through its static reference and skipped when that reference
                                    // is null.
                                    if (operationStatus == OperationStatus.SUCCESS) {
                                        DriveCloudActivity driveCloudActivity = DriveCloudActivity.reference;
                                        if (driveCloudActivity != null)
                                            driveCloudActivity.notifyAdapterPosition();
                                        AudioActivity audioActivity = AudioActivity.reference;
                                        if (audioActivity != null)
                                            audioActivity.notifyAdapterPosition();
                                        MainActivity mainActivity = MainActivity.reference;
                                        if (mainActivity != null)
                                            mainActivity.setFolderLayout();
                                    }
                                }
                            });
                            cloudMoveTask.execute();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadFailed = true;
                    }

                    // Counts attempts, not successes, because it also runs after a failed upload.
                    // With three files and onPreExecute's reset to 0, the published values are 1,
                    // 2 and 3.
                    progressAUD++;
                    Log.e("processAudios", "progressAUD######################| " + progressAUD);
                    publishProgress(new String[]{String.valueOf(progressAUD)});

                    Log.e("UploadingResult", "file Uploaded as file--------| " + filecontent.getName());
                    Log.e("UploadingResult", "||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||");

                }
                // For example, if the second of three files throws an IOException, all three are
                // still tried and the result is "failed".
                everyFileResult = uploadFailed ? "failed" : "success";
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                Log.e("download", "FILE Exceptions-------------- " + e.getMessage());
                everyFileResult = "failed";
            }
            return everyFileResult;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // The cast holds because publishProgress passes a String[] as its varargs array;
            // element 0 is the counter as text.
            String[] progress = (String[]) values;
            super.onProgressUpdate(progress);
            try {
                Log.e("processPictures", "progress######################| " + Integer.parseInt(progress[0]));
                // On Android O and above the channel is registered again and a new notification is
                // built on each update, with progress as the counter over filePaths.size().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverChannelHelper.channelImportance();
                    notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification notification1 = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync Audios")
                            .setProgress(filePaths.size(), Integer.parseInt(progress[0]), false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Uploading Audios (" + (Integer.parseInt(progress[0])) + "/" + filePaths.size() + ")")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setNumber(1)
                            .build();
                    mNotifyManager.notify(244, notification1);
                    Log.e("OREOData", "OREO publishProgress  -------------| " + (Integer.parseInt(progress[0])) + "/" + filePaths.size());
                } else {
                    // Below Android O only the progress and text of the builder from onPreExecute
                    // change, keeping its other settings.
                    buildNotifAudios.setProgress(filePaths.size(), Integer.parseInt(progress[0]), false).setContentText("Uploading Audios (" + (Integer.parseInt(progress[0])) + "/" + filePaths.size() + ")");
                    mNotifyManager.notify(244, buildNotifAudios.build());
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the main thread before doInBackground, so each upload task counts from 0.
            progressAUD = 0;
            try {
                // The manager and builder are created here, before doInBackground, so the progress
                // and result callbacks can use them.
                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                buildNotifAudios = new Notification.Builder(SyncServiceMusicsUpload.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ReceiverChannelHelper.channelImportance();
                    notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    // The first notification shows a progress of 0 while its text reads "1/N", N
                    // being the number of queued files.
                    Notification notification1 = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher).setTicker("Sync Audios").setProgress(filePaths.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Uploading Audios (" + 1 + "/" + filePaths.size() + ")")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setNumber(1)
                            .build();
                    mNotifyManager.notify(244, notification1);
                    Log.e("OREOData", "OREO setProgress  -------------| " + "Uploading Audios (" + 1 + "/" + filePaths.size() + ")");
                } else {
                    // Below Android O the builder gets its ticker, title, icon, maximum priority
                    // and auto-cancel here; later updates change only text and progress.
                    buildNotifAudios.setTicker("Sync Audios").setProgress(filePaths.size(), 0, false).setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Uploading Audios (" + 1 + "/" + filePaths.size() + ")").setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_MAX).setAutoCancel(true);
                    mNotifyManager.notify(244, buildNotifAudios.build());
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPostExecute(Object o) {
            String result = (String) o;

            super.onPostExecute(result);
            try {
                // doInBackground sets the result in both its branches, so only "failed" or
                // "success" arrive here.
                if (result.equals("failed")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ReceiverChannelHelper.channelImportance();
                        notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Audios Sync Failed")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(244, notification);
                        Log.e("OREOData", "OREO      Audios Sync Failed  -------------| ");
                    } else {
                        buildNotifAudios.setContentText("Audios Sync Failed").setProgress(0, 0, false);
                        mNotifyManager.notify(244, buildNotifAudios.build());
                    }

                    // The flag is cleared and the service stops after the failure message, just as
                    // on success.
                    CloudUtils.ServiceSyncAudiosUpload = false;
                    stopSelf();
                } else if (result.equals("success")) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ReceiverChannelHelper.channelImportance();
                        notificationChannel = ReceiverChannelHelper.newChannel(channel_id);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = ReceiverChannelHelper.newNotificationBuilder(getApplicationContext(), channel_id).setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Audios saved in Drive.")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(244, notification);
                        Log.e("OREOData", "OREO      Audio(s) saved in Drive.  -------------| ");
                    } else {
                        buildNotifAudios.setContentText("Audio saved in Drive.").setProgress(0, 0, false);
                        mNotifyManager.notify(244, buildNotifAudios.build());
                        Log.e("processPictures", "SUCCESS######################|  Audios saved in Drive.");
                        Log.e("whatHappen", "SUCCESS######################|  Audios saved in Drive.");
                    }


                    // Clearing the flag and stopping the service ends the sync for this start; a
                    // new start command runs the listing and upload again.
                    CloudUtils.ServiceSyncAudiosUpload = false;
                    stopSelf();
                }
            } catch (Exception ex) {

            }
        }
    }

    public void startUploading() {
            // getDriveFile's onPostExecute starts the upload once uploadQueue is filled.
            new getDriveFile(cloudFilePaths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);


    }



    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }
}
