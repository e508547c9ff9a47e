/*
 * Runs as a foreground service that starts one Downloader thread per start command. Each thread
 * fetches a file over HTTP into its save path, and resumes with a Range request when the file
 * already exists. Each status change (connecting 7, downloading 2, paused 3, complete 4, failed 6)
 * goes to the download's notification, to a local broadcast read by DownloadReceiver, and to the
 * database. Threads are named by download id. A STOP_ACTION broadcast carrying an id finds that
 * thread by name, renames it with a "CANCLE" suffix and interrupts it, and the thread then deletes
 * its partial file. The Downloader methods rely on DownloadConnecting running first to create the
 * notification builder.
 */
package com.lannelix.hidephotosandvideos.example.browser.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import com.facebook.internal.ReceiverChannelHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Activity.DownloadActivity;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class DownloadService extends Service {

    /**
     * The service's own foreground notification; the download loop posts it again on each progress
     * interval.
     */
    public Notification notification;
    /** Channel of the service's and the downloads' notifications. */
    public static final String CHANNEL_ID = "browser_download_01";

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This Cancel intent carries no Download_Id, so stopReceive only drops the foreground
        // state and cancels no download.
        Intent cancelIntent = new Intent().setPackage(getPackageName());

        cancelIntent.setAction(AppConstant.STOP_ACTION);
        // Request code 0, so every start command reuses the same broadcast PendingIntent.
        PendingIntent cancelpendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(this).createNotificationChannel(ReceiverChannelHelper.newChannel(CHANNEL_ID));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        builder.setTicker("Download Task Running")
                .setContentTitle("Browser")
                .setPriority(Notification.PRIORITY_MIN)
                .setContentText("Download Task Running")
                .setSmallIcon(R.drawable.notification_circle)
                .setOngoing(true)
                .addAction(new NotificationCompat.Action(R.drawable.downloads_cancel, "Cancel", cancelpendingIntent));

        notification = builder.build();
        // Id 1001 is the service notification; each download's notification uses its download id
        // instead.
        startForeground(1001, notification);


        // With a null intent, which START_STICKY can deliver on restart, or a missing extra, a
        // NullPointerException is raised and swallowed; the service stays in the foreground with
        // no download.
        try {
            Downloadlist downloadlist = (Downloadlist) intent.getSerializableExtra("DownloadInfo");
            Downloader downloader = new Downloader(getApplicationContext(), downloadlist);
            // DownloadCancle finds the thread by this name, the download id as text.
            downloader.setName(String.valueOf(downloadlist.getDownloadId()));
            downloader.start();
        } catch (NullPointerException ex) {

        }
        IntentFilter ft = new IntentFilter(AppConstant.STOP_ACTION);
        // stopReceive is registered on every start command and unregistered in onDestroy.
        ReceiverChannelHelper.registerNotExported(this, stopReceive, ft);
        return START_STICKY;
    }

    /**
     * Handles both Cancel buttons: the service one without an id, and a per-download one whose id
     * is passed to DownloadCancle. -20 is the "no id" sentinel.
     */
    public BroadcastReceiver stopReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("123456", "onReceive");
            String action = intent.getAction();
            if (action.equals(AppConstant.STOP_ACTION)) {
                Log.e("123456", "onReceive: Stop action");
                // Removes the service notification on any stop, with or without an id.
                stopForeground(true);

                try {
                    int id = intent.getIntExtra("Download_Id", -20);
                    if (id != -20) {
                        DownloadCancle(id);
                    }
                } catch (Exception ex) {

                }

            }
        }
    };

    /**
     * Scans all live threads for the one named by the id. The "CANCLE" suffix tells its run() to
     * delete the partial file after the interrupt is handled as a pause. The database row and the
     * notification with that id are then removed, and NOTIFY_ACTION is sent as a normal (not
     * local) broadcast with the id.
     */
    public void DownloadCancle(int id) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(String.valueOf(id))) {
                t.setName(t.getName() + "CANCLE");
                t.interrupt();

            }
        }
        BrowserDbHelper.getInstance(getApplicationContext()).Delete_Download(id);
        NotificationManagerCompat.from(getApplicationContext()).cancel(id);
        Intent notifyIntent = new Intent(AppConstant.NOTIFY_ACTION);
        notifyIntent.putExtra("Download_Id", id);
        sendBroadcast(notifyIntent);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(stopReceive);
        } catch (Exception ex) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads one file on its own thread and reports each status change. notificationBuilder is
     * created in DownloadConnecting and replaced in DownloadFailed, while DownloadPaused and
     * DownloadComplate reuse it.
     */
    public class Downloader extends Thread {
        /**
         * The notification builder.
         */
        public NotificationCompat.Builder notificationBuilder;
        /**
         * Notification manager for showing notifications.
         */
        public NotificationManagerCompat mNotificationManager;
        /**
         * The application's context.
         */
        public final Context context;
        /**
         * Two-decimal format for megabyte figures.
         */
        private final DecimalFormat DF = new DecimalFormat("0.00");
        private Downloadlist mDownloadlist;
        private LocalBroadcastManager mLocalBroadcastManager;

        public Downloader(Context mcontext, Downloadlist downloadlist) {
            mDownloadlist = downloadlist;
            context = mcontext;
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            mNotificationManager = NotificationManagerCompat.from(context);
        }

        /**
         * Every status goes out under the Downloadlist.ADownloading action, the one action
         * DownloadReceiver filters on.
         */
        public void UpdateDownload(Downloadlist downloadlist) {
            Intent intent = new Intent();
            intent.setAction(Downloadlist.ADownloading);
            intent.putExtra("object of info", downloadlist);
            mLocalBroadcastManager.sendBroadcast(intent);
        }

        @Override
        public void run() {
            // Must come first: it creates notificationBuilder, which every later report uses.
            DownloadConnecting();
            Log.e("progress", "connecting");


            mDownloadlist.setStatus(7);
            UpdateDownload(mDownloadlist);
            HttpURLConnection con = null;
            int progress = 0;
            long lastprogress = 0;
            String size = "";
            File f = null;
            OutputStream out = null;
            InputStream in = null;
            try {
                con = (HttpURLConnection) new URL(mDownloadlist.getFileUrl()).openConnection();
                con.setConnectTimeout(3000);


                con.setRequestMethod("GET");


                f = new File(mDownloadlist.getSavePath(), mDownloadlist.getFileName());
                // Resumes from the current file size; a file of 524288 bytes asks for
                // "bytes=524288-".
                if (f.exists()) {
                    //设置下载文件开始位置，位置是文件现有的大小
                    con.setRequestProperty("Range", "bytes=" + f.length() + "-");
                }

                // Append when the file exists and the server did not send the full body, so the
                // ranged response continues the bytes already saved.
                out = new FileOutputStream(f, f.exists() && con.getResponseCode() != HttpURLConnection.HTTP_OK);
                in = new BufferedInputStream(con.getInputStream());

                // False until the first one-second window has passed; that window only sets the
                // baseline.
                Boolean isStart = false;
                int len;
                byte[] buffer = new byte[1024];
                long currTimer = 0;
                long lastTimer = 0;
                long progress2 = 0;
                long speed = 0;


                Log.e("progress", "connecting");

                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, len);
                    // The timer starts at the first chunk, so connection time is not counted in
                    // the first interval.
                    if (lastTimer == 0) {
                        lastTimer = System.currentTimeMillis();
                    }
                    currTimer = System.currentTimeMillis();
                    // Reports at most about once a second. Speed is the byte growth divided by
                    // 1024 and labelled "/kbps". Growth from 2,097,152 to 2,621,440 bytes gives
                    // 512. With a length of 10,485,760, progress is 2,621,440 × 100 / 10,485,760 =
                    // 25.
                    if (currTimer - lastTimer > 1000) {
                        // Uses the size on disk, so bytes kept from an earlier partial download
                        // count toward progress.
                        progress2 = f.length();
                        speed = (progress2 - lastprogress) / 1024;

                        // An unknown length of 0 keeps progress at 0 rather than dividing by zero.
                        if (mDownloadlist.getFileLength() != 0) {
                            progress = (int) (progress2 * 100 / mDownloadlist.getFileLength());
                        } else {
                            progress = 0;
                        }
                        startForeground(1001, notification);

                        // Skipping the first report keeps speed from being measured from
                        // lastprogress 0, which on a resumed file would count all bytes already on
                        // disk.
                        if (!isStart) {
                            lastTimer = currTimer;
                            lastprogress = progress2;
                            isStart = true;
                            continue;
                        } else {
                            size = getDownloadPerSize(progress2, mDownloadlist.getFileLength());
                            DownloadProgress(progress, size, String.valueOf(speed) + "/kbps");
                            Log.e("progress", String.valueOf(progress));
                            lastTimer = currTimer;
                            lastprogress = progress2;
                        }

                    }

                }
                out.close();
                in.close();
                con.disconnect();

                // Completion needs the file size to equal the expected length exactly, or the
                // length to be unknown. Otherwise the download is marked failed.
                if (mDownloadlist.getFileLength() <= 0 || f.length() == mDownloadlist.getFileLength()) {

                    DownloadComplate();
                    Log.e("progress", "Complate");


                    // Removes only the service notification; the download's own notification, with
                    // a different id, stays.
                    stopForeground(true);
                } else {
                    DownloadFailed();
                    stopForeground(true);
                }


            } catch (IOException e) {
                // A file already at full length counts as complete. Otherwise a message other than
                // "thread interrupted" means failure, and a null message or that text means pause.
                // A cancelled thread also deletes its file and notification.
                e.printStackTrace();
                e.getMessage();
                // f is still null when the failure happened before the file was opened.
                if (f != null && f.length() == mDownloadlist.getFileLength()) {

                    DownloadComplate();
                    Log.e("progress", "Complate");


                } else {
                    if (e.getMessage() != null && !e.getMessage().equals("thread interrupted")) {
                        DownloadFailed();
                    } else {

                        Log.e("progress", "pause" + String.valueOf(progress));
                        DownloadPaused(progress, size);
                        if (Thread.currentThread().getName().contains("CANCLE")) {
                            // Removing the partial file means a later start does not resume from
                            // it.
                            f.delete();
                            mNotificationManager.cancel(mDownloadlist.getDownloadId());


                        }
                    }
                }


                try {
                    Log.e("messeage", e.getMessage());
                } catch (NullPointerException ex) {

                }
                stopForeground(true);
            } catch (Exception ex) {
                stopForeground(true);
                ex.printStackTrace();
                Log.e("progress", "Failed");
                DownloadFailed();
            } finally {
                // Each resource is closed in its own try, so a failing close does not skip the
                // others.
                try {
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
                if (con != null) con.disconnect();
            }

        }

        /**
         * Keeps the builder from DownloadConnecting, including its Cancel action, and only changes
         * progress and text.
         */
        private void DownloadPaused(int progress, String size) {
            mDownloadlist.setStatus(3);
            mDownloadlist.setProgress(progress);
            mDownloadlist.setDownloadPerSize(size);

            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(Downloadlist.APaused + "    " + progress + "%");
            notificationBuilder.setContentInfo(size);

            updateNotification();

            UpdateDownload(mDownloadlist);
            UpdateDownloadInDB(mDownloadlist);
        }

        /**
         * Builds a new builder, so the Cancel action and progress bar are dropped from the failed
         * notification.
         */
        private void DownloadFailed() {
            mDownloadlist.setStatus(6);


            Context context = getApplicationContext();
            Intent notifyIntent = new Intent(context.getApplicationContext(), DownloadActivity.class);
            // Tapping the failed notification opens DownloadActivity.
            PendingIntent intent = PendingIntent.getActivity(context.getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                    .setContentTitle(mDownloadlist.getFileName())
                    .setSmallIcon(R.drawable.image_download)
                    .setProgress(0, 0, false)
                    .setContentText(Downloadlist.AFailed)
                    .setContentIntent(intent)
                    .setTicker("Fail download " + mDownloadlist.getFileName());
            updateNotification();

            UpdateDownload(mDownloadlist);
            UpdateDownloadInDB(mDownloadlist);


        }

        /**
         * Reuses the builder, keeping its title and tap intent, and clears its actions so Cancel
         * disappears.
         */
        private void DownloadComplate() {

            mDownloadlist.setSpeed("");
            mDownloadlist.setDownloadPerSize("");
            mDownloadlist.setStatus(4);
            mDownloadlist.setProgress(100);


            notificationBuilder.setContentText("Download Complete");
            notificationBuilder.mActions.clear();
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setSmallIcon(R.drawable.downloads_tick);
            notificationBuilder.setTicker(mDownloadlist.getFileName() + " download Complete");
            notificationBuilder.setContentInfo("");
            updateNotification();

            UpdateDownload(mDownloadlist);
            UpdateDownloadInDB(mDownloadlist);


        }

        /**
         * Creates the per-download builder with an indeterminate bar and posts it before the
         * Cancel action is added. Cancel therefore first shows on the next update.
         */
        private void DownloadConnecting() {

            mDownloadlist.setStatus(7);


            Context context = getApplicationContext();
            Intent notifyIntent = new Intent(context.getApplicationContext(), DownloadActivity.class);
            PendingIntent intent = PendingIntent.getActivity(context.getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                    .setContentTitle(mDownloadlist.getFileName())
                    .setSmallIcon(R.drawable.image_download)
                    .setProgress(100, 0, true)
                    .setContentText("Connecting")
                    .setContentIntent(intent)
                    .setContentInfo("0.00/0 MB")
                    .setTicker("Start download " + mDownloadlist.getFileName());

            updateNotification();

            UpdateDownload(mDownloadlist);
            UpdateDownloadInDB(mDownloadlist);
            Intent cancelIntent = new Intent();
            cancelIntent.putExtra("Download_Id", mDownloadlist.getDownloadId());
            cancelIntent.setAction(AppConstant.STOP_ACTION);
            // The download id as request code gives each download its own PendingIntent, and
            // FLAG_ONE_SHOT lets it fire once.
            PendingIntent cancelpendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), mDownloadlist.getDownloadId(), cancelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.addAction(R.drawable.ic_close_black_24dp, "Cancel", cancelpendingIntent);


        }

        /**
         * Called about once a second; each call writes the entry, notification, broadcast and
         * database.
         */
        private void DownloadProgress(int progress, String size, String speed) {
            mDownloadlist.setDownloadPerSize(size);
            mDownloadlist.setSpeed(speed);
            mDownloadlist.setProgress(progress);
            mDownloadlist.setStatus(2);

            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(Downloadlist.ADownloading + "    " + progress + "%    " + speed);
            notificationBuilder.setContentInfo(size);
            notificationBuilder.setTicker("");
            updateNotification();

            UpdateDownload(mDownloadlist);
            UpdateDownloadInDB(mDownloadlist);
        }

        /**
         * Float megabytes of both values; 2,621,440 of 10,485,760 bytes gives "2.50M/10.00M".
         */
        private String getDownloadPerSize(long down, long size) {
            return DF.format((float) down / (1024 * 1024)) + "M/" + DF.format((float) size / (1024 * 1024)) + "M";
        }

        private void UpdateDownloadInDB(Downloadlist downloadlist) {
            BrowserDbHelper.getInstance(getApplicationContext()).Update_Download(downloadlist);

        }

        private void updateNotification() {
            // The notification id is the download id, the same id DownloadCancle cancels.
            mNotificationManager.notify(mDownloadlist.getDownloadId(), notificationBuilder.build());
        }
    }

    public class AppConstant {
        public static final String STOP_ACTION = "STOP_ACTION";
        /**
         * Sent by DownloadCancle with the cancelled download's id.
         */
        public static final String NOTIFY_ACTION = "NOTIFY_ACTION";


    }
}
