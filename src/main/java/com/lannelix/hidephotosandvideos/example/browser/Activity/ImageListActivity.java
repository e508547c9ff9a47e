/*
 * Lists the images found on the current web page in a three-column grid and saves the selected
 * ones into the vault's Photos folder. The menu's download action copies the adapter's selected
 * URLs into selectedPaths, opens a progress dialog and starts DownloadFileFromURL on the thread
 * pool. That task updates the dialog and an ongoing notification per item, writes each file and
 * records it in the Photos table through SQLiteHelper. The static volatile isStop flag is shared
 * by the dialog's Cancel button, the notification's Cancel action and the background loop, which
 * checks it between items and between 1 KB chunks. onPostExecute clears the flag, removes the
 * notification and dialog, and resets the adapter.
 */
package com.lannelix.hidephotosandvideos.example.browser.Activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.SavedPicturesAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.SpacesItemDecorationIL;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.Constants;
import com.lannelix.hidephotosandvideos.example.browser.service.PhotoCancelReceiver;
import com.facebook.internal.ReceiverChannelHelper;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.swipebacklayout.SwipeBackActivity;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageListActivity extends SwipeBackActivity implements SavedPicturesAdapter.onItemClickListener, SavedPicturesAdapter.onItemLongClickListener {

    /**
     * Volatile because it is raised from the UI side and read by the download thread.
     * doInBackground clears it at the start of a run and onPostExecute clears it at the end.
     */
    public static volatile boolean isStop = false;
    private static final String PHOTO_CHANNEL_ID = "browser_photos_01";
    private SavedPicturesAdapter mAdapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public Notification notification;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    /**
     * Built from currentTimeMillis cast to int, which keeps only the low 32 bits. One run uses
     * this id for every notify and for the final cancel.
     */
    public int notificationId;
    public TextView loadingText;
    /**
     * Replaced with the adapter's selection before each run; the task reads its size and items
     * while it runs.
     */
    public ArrayList selectedPaths = new ArrayList();

    /**
     * Static accessor through which the inner task reaches the adapter of its outer instance.
     */
    public static SavedPicturesAdapter getPictureAdapter(ImageListActivity imageListActivity) {
        return imageListActivity.mAdapter;
    }

    /**
     * Saves each selected URL into the vault's Photos folder, with its row in the Photos table, one
     * at a time, and skips names that already exist there.
     */
    public class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        /**
         * Size of selectedPaths when the task starts, used as the total in every "(n/total)" text.
         */
        public int totalCount;
        /**
         * Raised by doInBackground for each item that throws, and read by onPostExecute to choose
         * between the success and the failure message.
         */
        public int failedCount;

        private DownloadFileFromURL() {
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the notification shows "(0/total)"
            // before any work begins.
            this.totalCount = ImageListActivity.this.selectedPaths.size();
            ImageListActivity.this.notificationId = (int) System.currentTimeMillis();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(ReceiverChannelHelper.newChannel(PHOTO_CHANNEL_ID));
            ImageListActivity.this.notificationBuilder = new NotificationCompat.Builder(ImageListActivity.this, PHOTO_CHANNEL_ID);
            // The notification is ongoing and not auto-cancelled, so it cannot be swiped away;
            // onPostExecute removes it by id.
            ImageListActivity.this.notificationBuilder.setTicker("Saving").setSmallIcon(R.drawable.image_download).setContentTitle("Browser").setContentText("Downloading Photos (0/" + this.totalCount + ")").setOngoing(true).setAutoCancel(false);
            ImageListActivity.this.notification = ImageListActivity.this.notificationBuilder.build();
            ImageListActivity.this.notificationManager = (NotificationManager) ImageListActivity.this.getSystemService(NOTIFICATION_SERVICE);
            ImageListActivity.this.notificationManager.notify(ImageListActivity.this.notificationId, ImageListActivity.this.notification);
            // Added after the first notify, so the first notification has no Cancel action; it
            // appears from the first progress update on. 1073741824 is
            // PendingIntent.FLAG_ONE_SHOT. The intent names PhotoCancelReceiver, which raises isStop.
            ImageListActivity.this.notificationBuilder.addAction(R.drawable.ic_close_black_24dp, "Cancel", PendingIntent.getBroadcast(ImageListActivity.this.getApplicationContext(), 365215, new Intent(getApplicationContext(), PhotoCancelReceiver.class).setAction("com.lannelix.hidephotosandvideos.USER_ACTION"), 1073741824 | PendingIntent.FLAG_IMMUTABLE));
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            ImageListActivity.isStop = false;
            int count = 0;
            SQLiteHelper vault = new SQLiteHelper(ImageListActivity.this);
            // Every file of this run goes under the path of the vault folder named "Photos".
            String photos = vault.getFolderByName("Photos").getF_path();
            // Unhide puts a saved photo here, as it had no place on the device.
            String restoreDir = Utils.getDefaultRestorePath(ImageListActivity.this);
            // count is the 0-based index of the next item and i its 1-based number. With 3 paths,
            // progress goes 1, 2, 3, and the size check returns once count reaches 3.
            do {
                if (count >= ImageListActivity.this.selectedPaths.size()) {
                    return null;
                }
                if (!ImageListActivity.isStop) {
                    int i = count + 1;
                    publishProgress(i);
                    try {
                        String temp = (String) ImageListActivity.this.selectedPaths.get(count);
                        StringBuilder sb = new StringBuilder();
                        sb.append(photos);
                        sb.append("/");
                        String pathname2 = sb.toString();
                        Log.e("browserDownloading", "Path=========| " + pathname2);
                        Log.e("browserDownloading", "Path Dir Status=========| " + new File(pathname2).exists());
                        // Creates the Photos directory on first use; mkdirs also creates any
                        // missing parent directories.
                        if (!new File(pathname2).exists()) {
                            new File(pathname2).mkdirs();
                            Log.e("browserDownloading", "Path Dir Make New=========| " + new File(pathname2).exists());
                        }
                        sb = new StringBuilder();
                        sb.append(pathname2);
                        sb.append(new File(temp).getName());
                        File file = new File(sb.toString());
                        // An existing file of that name is skipped. It is neither downloaded again
                        // nor given a new database row, but it still counts as done.
                        if (!file.exists()) {
                            URL url = new URL(temp);
                            // A failed connect throws into the outer catch, which counts the item
                            // as failed before any file is created. openStream below opens its own
                            // connection for the bytes.
                            url.openConnection().connect();
                            if (ImageListActivity.isStop) {
                                return null;
                            }
                            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                            OutputStream fileOutputStream = null;
                            try {
                            fileOutputStream = new FileOutputStream(file);
                            byte[] data = new byte[1024];
                            while (true) {
                                int count2 = inputStream.read(data);
                                if (count2 == -1) {
                                    break;
                                }
                                // The stop flag is checked on each 1024-byte chunk, so a cancel in
                                // the middle of a file deletes the partial file and leaves the
                                // copy loop.
                                if (!ImageListActivity.isStop) {
                                    fileOutputStream.write(data, 0, count2);
                                } else {
                                    try {
                                        file.delete();
                                    } catch (Exception e) {
                                    }
                                    break;
                                }
                            }
                            fileOutputStream.flush();
                            } catch (Exception e3) {
                                file.delete();
                                throw e3;
                            } finally {
                                // Both streams are closed whether the copy finished, was stopped
                                // or failed.
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                                inputStream.close();
                            }
                            // Recorded as MoveTask records a hidden photo.
                            if (file.exists()) {
                                // The row stores the Photos folder path, the file name twice,
                                // restoreDir joined with the name as the restore path, and
                                // "Photos" as the folder. A stopped item leaves no file, so it
                                // gets no row.
                                vault.addNewFile("Photos", new FileData(photos, file.getName(), file.getName(), restoreDir + File.separator + file.getName(), "Photos"));
                            }
                            count = i;
                        } else {
                            count = i;
                        }
                    } catch (Exception e2) {
                        // A failed item is logged and counted as done, so the next item is still
                        // tried; onPostExecute then reports the failure.
                        Log.e("Error: ", e2.getMessage());
                        failedCount++;
                        count = i;
                    }
                } else {
                    return null;
                }
            } while (!ImageListActivity.isStop);
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // The dialog and the notification are updated in separate tries, so a failure in one
            // does not block the other.
            try {
                ImageListActivity.this.progressDialog.setMessage("Downloading Photos (" + progress[0] + "/" + this.totalCount + ")");
            } catch (Exception e) {
            }
            try {
                ImageListActivity.this.notificationBuilder.setProgress(ImageListActivity.this.selectedPaths.size(), progress[0], false);
                ImageListActivity.this.notificationBuilder.setContentText("Downloading Photos (" + progress[0] + "/" + this.totalCount + ")");
                ImageListActivity.this.notificationManager.notify(ImageListActivity.this.notificationId, ImageListActivity.this.notificationBuilder.build());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String str) {
            try {
                // "Photos saved" appears only when the run was not cancelled and no item failed.
                // All cleanup shares one try, so a throw skips the steps after it.
                if (!ImageListActivity.isStop) {
                    Toast.makeText(ImageListActivity.this.getApplicationContext(), failedCount == 0 ? "Photos saved" : "Download Failed", Toast.LENGTH_SHORT).show();
                }
                // Cleared here too, so the flag is not left raised between runs.
                ImageListActivity.isStop = false;
                ImageListActivity.this.notificationManager.cancel(ImageListActivity.this.notificationId);
                ImageListActivity.this.progressDialog.dismiss();
                ImageListActivity.getPictureAdapter(ImageListActivity.this).resetAdapterKeepVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(int i) {
    }

    @Override
    public void onItemLongClick(int i) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.frag_pictures);
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
        // The action bar title is recoloured through a span, with another colour in night mode,
        // and set back once styling is done.
        SpannableString spannableString = new SpannableString(getSupportActionBar().getTitle());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#252525")), 0, spannableString.length(), 18);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        this.selectedPaths.clear();
        this.loadingText = (TextView) findViewById(R.id.tvLoading);
        if (Constants.NightModeStatus(getApplicationContext())) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7793AE")), 0, spannableString.length(), 18);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.night_back);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.night_toolbar_bg)));
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.night_status_bar));
            this.loadingText.setTextColor(getResources().getColor(R.color.night_text));
            findViewById(R.id.FLMain).setBackgroundColor(Color.parseColor("#000000"));
        }
        getSupportActionBar().setTitle(spannableString);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.addItemDecoration(new SpacesItemDecorationIL(5));
        // Requires WebviewFragment.act. The grid shows that fragment's detected image list, the
        // same list checkListSize tests.
        this.mAdapter = new SavedPicturesAdapter(this, WebviewFragment.act.getArrayList(), false);
        this.mAdapter.setVisible(-1, 0);
        // Three columns, spaced by SpacesItemDecorationIL with 5.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(this);
        this.mAdapter.setOnItemLongClickListener(this);
        checkListSize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_list, menu);
        if (Constants.NightModeStatus(getApplicationContext())) {
            menu.findItem(R.id.selectAll).setIcon(ContextCompat.getDrawable(this, R.drawable.night_select_dark));
            menu.findItem(R.id.downloadSelected).setIcon(ContextCompat.getDrawable(this, R.drawable.night_download));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (this.mAdapter != null) {
            // Resets the adapter's selection state as the screen goes away, the same call that
            // ends each download run.
            this.mAdapter.resetAdapterKeepVisibility();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.selectAll) {
            if (this.mAdapter != null) {
                this.mAdapter.setAllSelected();
            }
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.downloadSelected) {
            try {
                // The selection is copied into selectedPaths before the task starts, because the
                // task reads selectedPaths, not the adapter.
                this.selectedPaths = this.mAdapter.getSelectedItemsPathOnly();
                // An empty selection only shows a message and starts no task.
                if (this.selectedPaths.size() == 0) {
                    Toast.makeText(this, "No Photos Selected", Toast.LENGTH_LONG).show();
                } else {
                    if (Constants.NightModeStatus(getApplicationContext())) {
                        this.progressDialog = new ProgressDialog(this, R.style.NightModeProgressDialogInNight);
                    } else {
                        this.progressDialog = new ProgressDialog(this, R.style.NightModeProgressDialog);
                    }
                    this.progressDialog.setMessage("Downloading Photos (0/" + this.selectedPaths.size() + ")");
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    // Back presses and outside touches do not close the dialog; onPostExecute
                    // dismisses it. Its Cancel button below only raises isStop.
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setButton(-1, (CharSequence) "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            isStop = true;
                        }
                    });
                    this.progressDialog.show();
                    // THREAD_POOL_EXECUTOR lets the task run at once instead of waiting behind
                    // other AsyncTasks on the default serial executor.
                    new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            } catch (Exception e) {
            }
        }
        // The base result is returned for every item, handled or not.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkListSize() {
        // An empty detected list shows a hint to scroll the page, and any non-empty list hides the
        // text.
        if (WebviewFragment.act.getArrayList().size() > 0) {
            this.loadingText.setVisibility(View.GONE);
        } else {
            this.loadingText.setText("No Images Detected. Scroll page to detect ");
            this.loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
