/*
 * Downloads a list of audio files from a Google Drive account into a local folder, running as a
 * started Android service. onStartCommand reads the account, file list and target folder from the
 * Intent. It builds an authorised Drive client and hands the list to a background task. That task
 * shows a progress notification, saves each file one after another under a checked path, and posts
 * a final "failed" or "saved" notification. The shared CloudUtils.ServiceSyncAudiosDownload flag
 * is raised while a download batch is running and lowered when the service gives up or finishes.
 */
package com.lannelix.hidephotosandvideos.cloudservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.model.DriveAudio;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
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

public class SyncServiceMusicsDownload extends Service
{
    public HashMap<String, String> jsonContent_hashmap = new HashMap<>();
    /**
     * Raw list of DriveAudio items taken from the "fromCloudFiles" extra; each start command
     * replaces it, and the running task keeps its own reference.
     */
    public ArrayList driveAudios = new ArrayList();
    private NotificationManager mNotifyManager;
    /**
     * Used only below Android O, and kept between callbacks so progress updates reuse the title,
     * icon and ticker set in onPreExecute.
     */
    private Notification.Builder buildNotifAudios;

    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    /**
     * The credential requests only the Drive app-data scope, so the client can reach only files in
     * the app's own Drive data area.
     */
    private static final String[] SCOPES = { DriveScopes.DRIVE_APPDATA };
    public com.google.api.services.drive.Drive mService = null;
    public GoogleAccountCredential mCredential;
    public Notification notification;

    public NotificationChannel notificationChannel;
    /**
     * Written on the background thread in doInBackground and reset on the main thread in
     * onPreExecute; it counts files fully written in the current batch.
     */
    public int progressAUD = 1 ;
    /**
     * Every notification in this service is posted under this one id, so each update replaces the
     * previous one instead of stacking.
     */
    public static final int IdNotification = 1020 ;

    /**
     * Created again before every Android O notification; creating a channel with an existing id
     * does not add a second channel.
     */
    public static String channel_id = "download_audio_01";

    public static final int IdNotif = 2510 ;

    /**
     * Folder that receives the files; resolveDownloadTarget checks every file name against it.
     */
    public String downloadPath ;
    public UserDrive userDrive;

    public SyncServiceMusicsDownload() {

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

        // A sticky service restarted by the system can be handed a null Intent; with no account or
        // list, it just returns.
        if (intent == null) {
            return START_STICKY;
        }
        // Read before the network check because the account email is needed both for the default
        // folder and for the credential.
        userDrive = (UserDrive) intent.getSerializableExtra("userDrive");

        if (!Utils.isNetworkAvailable(SyncServiceMusicsDownload.this))
        {
            try {
                CloudUtils.ServiceSyncAudiosDownload = false;
                stopSelf(startId);
            } catch (Exception e) {
            }
            return START_STICKY;
        }
        else {

            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            } catch (Exception e) {
            }

            try {
                // Unchecked cast; the items are later cast one by one to DriveAudio inside
                // doInBackground.
                driveAudios = (ArrayList) intent.getSerializableExtra("fromCloudFiles");
                Log.e("dataTag","-------------driveListAudiosMain-------------------"+driveAudios);

                downloadPath = intent.getStringExtra("downloadPath");
                // When the caller gives no folder, a per-account folder is derived from the user's
                // email.
                if (downloadPath == null)
                    downloadPath = Utils.getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME(SyncServiceMusicsDownload.this, userDrive.getUserEmail());

                // mkdir creates only the last folder level; if a parent is missing, opening the
                // first output file fails and the batch ends as "failed".
                if (!new File(downloadPath).exists())
                    new File(downloadPath).mkdir();

                // With a null or empty list nothing is started: the flag keeps its earlier value
                // and the service is not stopped here.
                if (driveAudios != null && driveAudios.size() > 0) {

                    // Raised before the client is built, and cleared only in onPostExecute once
                    // the task ends.
                    CloudUtils.ServiceSyncAudiosDownload = true ;

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SyncServiceMusicsDownload.this);

                    // The credential is tied to the chosen account's email, and its exponential
                    // back-off applies to retries when getting tokens.
                    mCredential = GoogleAccountCredential.usingOAuth2(
                            SyncServiceMusicsDownload.this, Arrays.asList(SCOPES))
                            .setSelectedAccountName(userDrive.getUserEmail())
                            .setBackOff(new ExponentialBackOff());

                    Log.e("migrateError","mCredential----------------------22 | "+mCredential);
                    HttpTransport transport = AndroidHttp.newCompatibleTransport();
                    JacksonFactory jacksonFactory = JacksonFactory.getDefaultInstance();
                    // mService must be set before startDownloading, because doInBackground calls
                    // it directly for every file.
                    mService = DriveServiceFactory.builder(
                            transport, jacksonFactory, mCredential)
                            .setApplicationName(getResources().getString(R.string.app_name)).build();


                    startDownloading();
                }

                else

                {
                    Log.e("dataTag", "-------------No need to sync user drive-------------------");

                } // end else
            } catch (Exception e)
            {
            }


            // START_STICKY asks the system to restart the service after it is killed; such a
            // restart arrives with a null Intent and is handled above.
            return Service.START_STICKY;
        }
    }




    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads one batch on a pool thread and reports progress and the result through the
     * service's notification fields.
     */
    public class downloadAudios extends AsyncTask<String , String, String> {
        public final ArrayList audios;

        /**
         * Keeps the caller's list reference, so audios.size() gives the total shown in every
         * progress message.
         */
        public downloadAudios(ArrayList<DriveAudio> audios) {
            this.audios = audios;
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Starts the count at zero so numbering begins again for each batch.
            progressAUD = 0;
            try
            {
                mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                buildNotifAudios = new Notification.Builder(SyncServiceMusicsDownload.this);
                ArrayList audios = this.audios;
                // Android O and later need a channel before a notification can be shown; older
                // versions use the shared builder instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    notificationChannel = new NotificationChannel(channel_id,"Audios Sync", NotificationManager.IMPORTANCE_LOW);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("Sync Audios")
                            .setProgress(audios.size(),0,false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading Audios (1/"+audios.size()+")")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setAutoCancel(true)
                            .setNumber(1)
                            .build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData","OREO setProgress "+" -------------| "+"Downloading Audios (1/"+audios.size()+")");
                }

                else
                {
                    // The second setProgress replaces the first, so the bar's maximum is the file
                    // count; priority 2 is the platform's maximum priority.
                    buildNotifAudios
                            .setProgress(100, 0, false)
                            .setTicker("Sync Audios")
                            .setProgress(audios.size(), 0, false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading Audios (1/"+audios.size()+")")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setPriority(2)
                            .setAutoCancel(true);
                    mNotifyManager.notify(IdNotification, buildNotifAudios.build());
                }
            }
            catch (Exception e)
            {
            }
        }



        @Override
        public final String doInBackground(String... strings) {
            String resp;
            try
            {
                // Files are fetched strictly in order; the catch sits outside the loop, so the
                // first failure skips all remaining files while files already saved stay on disk.
                for (int i = 0; i < audios.size(); i++)
                {
                    String fileId = ((DriveAudio) audios.get(i)).getFileId();
                    Log.e("processVideos", "FILE ID------------ " + fileId);

                    // Throws IOException for a name that would land outside downloadPath, which
                    // ends the batch as "failed".
                    String pathToDownload = resolveDownloadTarget(((DriveAudio) audios.get(i)).getName());
                    Log.e("processVideos", "FILE pathToDownload------------ " + pathToDownload);
                    // Opening the stream creates the file or empties an existing one with the same
                    // name.
                    FileOutputStream outputStream = new FileOutputStream(pathToDownload);
                    Log.e("processVideos", "FILE outputStream-------------- " + outputStream);

                    try
                    {
                        // Downloads the file's content bytes rather than its metadata and streams
                        // them into the local file.
                        mService.files().get(fileId).executeMediaAndDownloadTo(outputStream);
                    }
                    finally
                    {
                        // The stream is closed even when the download throws, so a failed file is
                        // left partly written at its path.
                        outputStream.close();
                    }
                    Log.e("processVideos", "--------------  MAY be Done------------------- ");

                    File downloadFile = new File(pathToDownload);
                    Log.e("processVideos", " downloadFile------------------- " + downloadFile.getPath());
                    Log.e("processVideos", " downloadFile------------------- " + downloadFile.length());

                    // progressAUD is reset to 0 in onPreExecute, so with 3 files the published
                    // values are 1, 2 and 3, ending at "(3/3)".
                    progressAUD++;
                    Log.e("processVideos", "progressPIC######################| " + progressAUD);
                    publishProgress(String.valueOf(progressAUD));
                }
                 resp = "success";
            }
            catch (Exception e)
            {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                Log.e("download", "FILE Exceptions-------------- " + e);
                resp = "failed";
            }
            return resp;
        }



        @Override
        public final void onProgressUpdate(String[] progressStatus) {
            super.onProgressUpdate(progressStatus);
            try
            {
                Log.e("processVideos", "progress######################| " + Integer.parseInt(progressStatus[0]));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // On Android O the whole notification is rebuilt for each update, with the
                    // channel created again first.
                    notificationChannel = new NotificationChannel(channel_id,"Audios Sync", NotificationManager.IMPORTANCE_LOW);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker("Sync Audios")
                            .setProgress(this.audios.size(), Integer.parseInt(progressStatus[0]),false)
                            .setContentTitle(getResources().getString(R.string.header_cloud))
                            .setContentText("Downloading Audios ("+Integer.parseInt(progressStatus[0])+"/"+this.audios.size()+")")
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setNumber(1)
                            .build();
                    mNotifyManager.notify(IdNotification, notification);
                    Log.e("OREOData", "OREO publishProgress "+" -------------| "+Integer.parseInt(progressStatus[0])+"/"+this.audios.size());
                }

                else
                {
                    // Below O only progress and text change; title, icon and ticker remain from
                    // onPreExecute on the same builder.
                    buildNotifAudios
                            .setProgress(this.audios.size(), Integer.parseInt(progressStatus[0]), false)
                            .setContentText("Downloading Audios ("+Integer.parseInt(progressStatus[0])+"/"+this.audios.size()+")");
                    mNotifyManager.notify(IdNotification, buildNotifAudios.build());
                }
            }
            catch (Exception e)
            {
            }
        }



        @Override
        public final void onPostExecute(String response) {
            super.onPostExecute(response);
            try
            {
                // doInBackground sets resp on both paths, so the response is always "success" or
                // "failed".
                if (response.equals("failed"))
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        notificationChannel = new NotificationChannel(channel_id,"Audios Sync", NotificationManager.IMPORTANCE_LOW);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Audios Sync Failed")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO "+"     Audios Sync Failed "+ " -------------| ");
                    }

                    else
                    {
                        buildNotifAudios
                                .setContentText("Audios Sync Failed")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifAudios.build());
                    }

                    // stopSelf() without an id stops the service even if later start requests have
                    // arrived since.
                    CloudUtils.ServiceSyncAudiosDownload = false ;
                    stopSelf();
                    // The static activity reference is null when that screen is not alive, so the
                    // callback is skipped then.
                    if (DriveCloudActivity.reference!=null)
                        DriveCloudActivity.reference.notifyAdapterPosition();

                }

                else
                if (response.equals("success"))
                {

                    // Same closing steps as the failure branch, with only the message different.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        notificationChannel = new NotificationChannel(channel_id,"Audios Sync", NotificationManager.IMPORTANCE_LOW);
                        mNotifyManager.createNotificationChannel(notificationChannel);
                        Notification notification = new Notification.Builder(getApplicationContext(), channel_id)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setProgress(0, 0, false)
                                .setContentTitle(getResources().getString(R.string.header_cloud))
                                .setContentText("Audios saved in Vault.")
                                .setAutoCancel(true)
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setNumber(1)
                                .build();
                        mNotifyManager.notify(IdNotification, notification);
                        Log.e("OREOData", "OREO "+"     Audios saved in Phone. "+ " -------------| ");
                    }

                    else
                    {
                        buildNotifAudios
                                .setContentText("Audios saved in Vault.")
                                .setProgress(0, 0, false);
                        mNotifyManager.notify(IdNotification, buildNotifAudios.build());
                        Log.e("processVideos", "SUCCESS######################|  Audios saved in Vault.");
                    }

                    CloudUtils.ServiceSyncAudiosDownload = false ;
                    stopSelf();
                    if (DriveCloudActivity.reference!=null)
                        DriveCloudActivity.reference.notifyAdapterPosition();

                }
            }
            catch (Exception e)
            {
            }
        }
    }
    /**
     * Returns the path for a file name, after checking that it resolves inside the download
     * folder. For example, with downloadPath "/a/music" and name "../x.mp3", the canonical target
     * "/a/x.mp3" does not start with "/a/music/", so IOException is thrown.
     */
    private String resolveDownloadTarget(String name) throws IOException
    {
        File base = new File(downloadPath).getCanonicalFile();
        // String.valueOf turns a null name into "null"; canonical forms resolve "..", "." and
        // symbolic links before the comparison.
        File target = new File(base, String.valueOf(name)).getCanonicalFile();
        // Adding the separator means an empty name, which resolves to the folder itself, is
        // rejected, and so is a sibling such as "/a/music2".
        if (!target.getPath().startsWith(base.getPath() + File.separator))
            throw new IOException("Invalid file name: " + name);
        // The caller gets the plain joined path rather than the canonical one; both point to the
        // same file once the check has passed.
        return downloadPath + "/" + name;
    }

    public void processDownloadingAudios()
    {
        // Runs on the shared thread pool rather than the default serial executor, so this batch
        // does not wait behind other AsyncTasks; the empty String array fills the unused varargs.
        new downloadAudios(this.driveAudios).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Entry point called from onStartCommand after mService and driveAudios are set.
     */
    public void startDownloading()
    {
        processDownloadingAudios();
    }

}
