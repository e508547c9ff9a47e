/*
 * Lists and manages the audio files backed up for one Google Drive account. onCreate reads a
 * UserDrive from the intent, sets up the views and builds an OAuth2 credential for that account's
 * email. If Play services and a network are present, AsyncTaskRunner_AUDIOS lists the Drive files
 * and the account's local cloud folder on a worker thread. Local files become the displayed
 * audioList, and Drive audio with no same-named local file becomes downloadList, which is handed
 * to SyncServiceMusicsDownload. Selection mode lives in the static startSelection flag and in the
 * menu group visibility. Delete and unhide first remove the same-named Drive files in background
 * tasks, then pass the local paths to CloudDeleteTask or CloudRestoreTask, whose completion lists
 * the folder again through setupUserCloud.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import kotlin.Unit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.adapter.CloudAudioAdapter;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceMusicsDownload;
import com.lannelix.hidephotosandvideos.custom.SpacesItemDecoration;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveAudio;
import com.lannelix.hidephotosandvideos.model.DriveEvaluation;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.task.CloudDeleteTask;
import com.lannelix.hidephotosandvideos.task.CloudRestoreTask;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class CloudAudioActivity extends AppCompatActivity implements onItemSelectListener {
    /**
     * DriveAudio models for the files in the local cloud audio folder, in reversed directory order
     * once shown. findControl and every listing run replace this with a new list instead of
     * clearing it.
     */
    public ArrayList audioList;
    /**
     * Drive audio files that have no local file of the same name. They are sent to the download
     * sync service after a listing.
     */
    public ArrayList downloadList;
    /**
     * Stays null until a listing finds at least one local file. After that, each listing with
     * files builds a new adapter, dropping any earlier selection state.
     */
    public CloudAudioAdapter adapter;
    public FastScrollRecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance of this screen and by the selection Runnables. It
     * is true only while selection mode is on, and StopSelection and onDestroy reset it.
     */
    public static boolean startSelection = false;
    /**
     * Assigned in onCreateOptionsMenu. The selection helpers take it as an argument to toggle the
     * defaultMenu and editedMenu groups.
     */
    public Menu menuMain;
    /**
     * Read from the "userDrive" intent extra. Its email picks the Google account, the local folder
     * and the credential used by each Drive task.
     */
    public UserDrive userDrive;
    /**
     * Set in findControl to the latest instance created; onDestroy clears it while it still
     * points to that instance.
     */
    public static CloudAudioActivity reference;
    /**
     * Only the Drive app-data scope is requested. The delete tasks read the same array through
     * getScopes.
     */
    private static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA};
    private LottieAnimationView animationView;
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    /**
     * Set by setupUserCloud and set again by each delete or unhide task for the current account
     * email before it builds the Drive client.
     */
    public GoogleAccountCredential mCredential;
    /**
     * Rebuilt at the start of each background task from mCredential, so every task uses a client
     * for the account at that moment.
     */
    public Drive mService;
    public TextView noFilesText;
    public View syncDialogView;
    public Dialog syncDialog;
    private ImageView ivNoFiles;

    /**
     * Converts density-independent pixels to pixels for this display, and the cast drops the
     * fraction. For example, 3 dp at density 1.5 gives 4.5, stored as 4, and 5 dp at density 2.0
     * gives 10.
     */
    public static int dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }



    /**
     * The order matters: findControl must run before setupUserCloud, because the credential and
     * the listing read the userDrive it sets.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_audio);

        new Preferences(CloudAudioActivity.this);
        NativeAdModelHelper nativeAdModelHelper = new NativeAdModelHelper(CloudAudioActivity.this);
        // Loads a large native ad into native_container. The four callbacks do nothing and return
        // null.
        nativeAdModelHelper.loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container),
                () -> null,
                () -> null,
                () -> null,
                () -> null);
        findControl();

        try {
            // Any exception while building the credential or starting the listing is swallowed, so
            // the screen stays open with its loading animation.
            setupUserCloud();
        } catch (Exception e) {
        }

    }


    /**
     * Prepares the screen. It sets the title and back arrow, reads the account, publishes the
     * account fields, starts the loading animation and configures the list with its item spacing.
     */
    private void findControl() {
        getSupportActionBar().setTitle("Cloud Audios");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userDrive = (UserDrive) getIntent().getSerializableExtra("userDrive");
        if (userDrive != null) {
            Log.e("CloudAudioActivity", "userDrive getUserName ______________ " + userDrive.getUserName());
            Log.e("CloudAudioActivity", "userDrive getUserEmail _____________ " + userDrive.getUserEmail());

        }
        // Copies the account email and name into static fields of DriveEvaluation, where other
        // code can read the current account.
        DriveEvaluation.accountEMAIL = userDrive.getUserEmail();
        DriveEvaluation.accountNAME = userDrive.getUserName();

        // Publishes this instance so other screens can reach it. onDestroy clears it only if it
        // still points here.
        reference = this;
        ivNoFiles = (ImageView) findViewById(R.id.ivNoFiles);
        // The empty-state image stays hidden until a listing returns no local files.
        ivNoFiles.setVisibility(View.GONE);

        animationView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        animationView.setAnimation("load.json");
        animationView.loop(true);
        // The animation loops until onPostExecute of the listing stops and hides it.
        animationView.playAnimation();

        recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView);
        // A grid with span count 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        audioList = new ArrayList();
        downloadList = new ArrayList();

        // Item spacing of 5 dp and 3 dp, converted to pixels for this display, then passed as the
        // four insets of the decoration.
        int spacing = dpToPx(this, 5);
        int spacing_bottom = dpToPx(this, 3);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing, spacing_bottom, spacing, spacing_bottom));

        noFilesText = (TextView) findViewById(R.id.textView2);

    }


    /**
     * Keeps the menu for the selection helpers, then calls StopSelection so that the first menu
     * shows the default group and startSelection is false.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.restore_menu, menu);
        this.menuMain = menu;
        StopSelection(menuMain);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Turns on selection mode: startSelection becomes true, the defaultMenu group is hidden and
     * the editedMenu group is shown.
     */
    public void StartSelection(Menu menuMain) {
        try {
            Runnable r = new Runnable() {
                public void run() {
                    startSelection = true;
                    Log.e("selectionState", "StartSelection()-----| " + startSelection);
                    menuMain.setGroupVisible(R.id.defaultMenu, false);
                    menuMain.setGroupVisible(R.id.editedMenu, true);
                }
            };
            // When called on the UI thread, runOnUiThread runs the Runnable at once, so an
            // exception inside it reaches this catch. From other threads it is posted to the UI
            // thread instead.
            this.runOnUiThread(r);
        } catch (Exception e) {
        }
    }

    /**
     * Turns off selection mode and restores the default menu group. It is called from
     * onCreateOptionsMenu, after every listing result and from ClickBack.
     */
    public void StopSelection(Menu menuMain) {
        try {
            Runnable r = new Runnable() {
                public void run() {
                    startSelection = false;
                    Log.e("selectionState", "StopSelection()------| " + startSelection);
                    menuMain.setGroupVisible(R.id.defaultMenu, true);
                    menuMain.setGroupVisible(R.id.editedMenu, false);
                    Log.e("selectionState", "StopSelection() done-----| ");
                }
            };
            this.runOnUiThread(r);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ClickBack();
        } else if (item.getItemId() == R.id.item_selection) {
            // With nothing listed, or before the listing has built the adapter, selection mode is
            // never entered and the title is reset.
            if (audioList.size() == 0 || adapter == null) {
                getSupportActionBar().setTitle("Cloud Audios");
                return false;
            }
            // The same menu item toggles the mode. Starting it enables selection in the adapter,
            // and stopping it disables selection.
            if (!startSelection) {
                StartSelection(menuMain);
                adapter.enableSelection();

            } else {
                StopSelection(menuMain);
                adapter.disableSelection();
            }
        } else if (item.getItemId() == R.id.item_selectall) {
            // Select-all does nothing until a listing has built the adapter.
            if (adapter != null) {
                adapter.setAllSelected();
            }
        } else if (item.getItemId() == R.id.delete) {
            try {
                // Delete is refused while Utils.isServiceRunning reports a sync service running,
                // so Drive changes don't overlap a sync.
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The selected items come back as local file paths. An exception anywhere in this
                // block is swallowed and the handler goes on to the super call.
                ArrayList<String> listPaths = adapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());
                // With an empty selection only a toast is shown and no dialog opens.
                if (listPaths.size() > 0) {

                    // Declared final because both button callbacks below dismiss this same dialog.
                    final PrettyDialog dialog = new PrettyDialog(CloudAudioActivity.this);
                    dialog.setTitle(getResources().getString(R.string.delete_title))
                        .setMessage(getResources().getString(R.string.delete_desc))
                        .setIcon(Integer.valueOf(R.drawable.ic_delete_dialog), R.color.primary, null)
                        .addButton(getResources().getString(R.string.delete_title), R.color.white, R.color.primary,
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                        for (String FILE : listPaths) {
                                            Log.e("DeletVersa", "FILE ==========| " + FILE);
                                        }
                                        // Starts the Drive and local deletion on the thread-pool
                                        // executor, so it does not wait behind other AsyncTasks on
                                        // the default serial executor.
                                        processDeleteFiles processDelete = new processDeleteFiles(listPaths);
                                        processDelete.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                })
                        .addButton(getResources().getString(R.string.cancel),
                                R.color.white,
                                R.color.red,
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                    dialog.show();
                } else {
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {

            }

        } else if (item.getItemId() == R.id.item_unlock) {
            try {
                // Unhide is refused for the same reason as delete while a sync service is running.
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }

                ArrayList<String> listPaths = adapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());
                // As with delete, an empty selection only shows a toast.
                if (listPaths.size() > 0) {
                    PrettyDialog dialog = new PrettyDialog(CloudAudioActivity.this);
                    dialog.setTitle(getResources().getString(R.string.unhide_title))
                            .setMessage(getResources().getString(R.string.unhide_desc_1))
                            .setIcon(Integer.valueOf(R.drawable.ic_unhide_dialog), R.color.primary, null)
                            .addButton(getResources().getString(R.string.unhide_title), R.color.white, R.color.primary,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                            for (String FILE : listPaths) {
                                                Log.e("DeletVersa", "FILE ==========| " + FILE);
                                            }
                                            // Starts the Drive removal followed by the local
                                            // restore, again on the thread-pool executor.
                                            processDeleteFiles_UNHIDE processDelete = new processDeleteFiles_UNHIDE(listPaths);
                                            processDelete.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    })
                            .addButton(getResources().getString(R.string.cancel),
                                    R.color.white,
                                    R.color.red,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                        }
                                    });
                    dialog.show();
                } else {
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {

            }

        }
        // Handled items also return the super result, including after a task has been started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the "sync running" dialog with a newly inflated layout. Tapping button1, or cancelling
     * with back or an outside touch, dismisses it.
     */
    public void DialogSyncRunning() {
        try {
            syncDialogView = getLayoutInflater().inflate(R.layout.layout_sync_running, null);
            syncDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            // Cancelable, so back or an outside touch closes it through the cancel listener set
            // after show.
            syncDialog.setCancelable(true);
            if (!syncDialog.isShowing()) {
                RelativeLayout view_result = (RelativeLayout) syncDialogView.findViewById(R.id.button1);
                view_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        syncDialog.dismiss();
                    }
                });
                syncDialog.setContentView(syncDialogView);
                syncDialog.setCancelable(true);
                syncDialog.show();
                syncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        syncDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * Listing task. doInBackground fills audioList, downloadList and mService on a worker thread,
     * and onPostExecute reads them on the UI thread once it has finished. It is started by
     * connectToDrive and again after authorization succeeds.
     */
    public class AsyncTaskRunner_AUDIOS extends AsyncTask<String, String, String> {

        /**
         * The private constructor means only this activity creates the task.
         */
        private AsyncTaskRunner_AUDIOS() {
        }

        @Override
        public final void onPreExecute() {
        }


        @Override
        public final String doInBackground(String... strings) {
            String resp = "";
            try {
                Log.e("CloudAudioActivity", "Exceution Starts-------------- ");
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                // Builds the Drive client from mCredential, which setupUserCloud built earlier for
                // the account email.
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();

                // The full Drive file list for the account. It is used both to look up ids and to
                // find downloads.
                List<File> driveList = Utils.getDriveFileList(mService);
                Log.e("habbesUploading", "DRIVE files files  ------------------ " + driveList.size());
                // The local folder is chosen by the account email, so each account keeps its own
                // set of local audio files.
                String cloudPicturePath = Utils.getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME(CloudAudioActivity.this,userDrive.getUserEmail());
                Log.e("CloudAudioActivity", "cloudPicturePath** _______________________________ " + cloudPicturePath);


                // Name-to-id map of the Drive files, used to attach the Drive id to each local
                // file of the same name.
                HashMap<String, String> driveIDs = getDriveIdHash(driveList);


                java.io.File cloudImage = new java.io.File(cloudPicturePath);
                // The files already present in the local cloud folder become the displayed
                // entries.
                ArrayList<java.io.File> existFilesList = Utils.getdirectoryFiles(cloudImage);
                // audioList and downloadList are rebuilt from scratch on each run.
                audioList = new ArrayList();
                downloadList = new ArrayList();
                for (java.io.File file : existFilesList) {
                    DriveAudio model = new DriveAudio();
                    model.setHiddenpath(file.getAbsolutePath());
                    model.setName(file.getName());
                    // Embedded cover art is decoded here on the worker thread. A file without art
                    // or with unreadable art gets null.
                    model.setBitmap(coverpicture(file.getAbsolutePath()));
                    try {
                        // A local file with no Drive file of the same name keeps no file id.
                        if (driveIDs.containsKey(file.getName())) {
                            model.setFileId(driveIDs.get(file.getName()));
                        }
                    } catch (Exception e) {
                    }
                    audioList.add(model);
                }


                // Names of the local files, checked against the Drive names to decide what to
                // download.
                ArrayList<String> existFilesNames = localFileName(audioList);

                // With no local files, every Drive audio file is queued for download. Otherwise
                // only Drive audio whose trimmed name is absent locally is queued: with local
                // a.mp3 and Drive a.mp3 and b.mp3, only b.mp3 is queued.
                if (audioList.size() == 0) {
                    for (File file : driveList) {
                        // Only files that Utils.getFileType classifies as AUDIO by their name are
                        // considered; other Drive files are ignored.
                        MediaType mediaType = Utils.getFileType(CloudAudioActivity.this, file.getName());

                        if (mediaType == MediaType.AUDIO) {
                            DriveAudio model = new DriveAudio();
                            model.setName(file.getName());
                            model.setFileId(file.getId());
                            downloadList.add(model);
                        }
                    }
                } else {
                    for (File file : driveList) {
                        MediaType mediaType = Utils.getFileType(CloudAudioActivity.this, file.getName());
                        if (mediaType == MediaType.AUDIO) {
                            if (!existFilesNames.contains(file.getName().trim())) {
                                DriveAudio model = new DriveAudio();
                                model.setName(file.getName());
                                model.setFileId(file.getId());
                                downloadList.add(model);
                            }
                        }
                    }

                }


                Log.e("habbesUploading", "(existFilesList.size() ------------------ " + audioList.size());
                Log.e("habbesUploading", "(downloadFile.size() ------------------ " + downloadList.size());

                resp = "done";
            } catch (Throwable th) {
                Log.e("error", "Error------------" + th.getMessage());
                resp = "error";
                // An account that needs the user's consent opens the consent screen; its RESULT_OK in
                // onActivityResult runs the listing again.
                Utils.requestDriveConsent(CloudAudioActivity.this, th, REQUEST_AUTHORIZATION);
            }
            return resp;
        }

        @Override
        public final void onPostExecute(String result) {
            Log.e("driveListFromCloud", "onPostExecute result  ---------| " + result);
            // On "error" the loading animation is stopped and hidden, and a message is shown.
            if (result.equals("error")) {
                getAnimationView(CloudAudioActivity.this).cancelAnimation();
                getAnimationView(CloudAudioActivity.this).setVisibility(View.GONE);
                Toast.makeText(CloudAudioActivity.this, "Unable to load cloud audios", Toast.LENGTH_SHORT).show();
            } else if (result.equals("done")) {
                // At least one local file means the list is shown. In either branch, the download
                // step below still runs afterwards.
                if (audioList.size() > 0) {
                    Log.e("PEMAIL_ID", userDrive.getUserEmail());
                    Log.e("corrosole", "driveList.size() >>>> 0 _________ ");
                    noFilesText.setVisibility(View.GONE);
                    getNoFilesImage(CloudAudioActivity.this).setVisibility(View.GONE);

                    // The animation view is checked for null before it is stopped, cleared and
                    // hidden.
                    if (getAnimationView(CloudAudioActivity.this) != null) {
                        getAnimationView(CloudAudioActivity.this).clearAnimation();
                        getAnimationView(CloudAudioActivity.this).cancelAnimation();
                        getAnimationView(CloudAudioActivity.this).setVisibility(View.GONE);
                    }

                    // Reverses the directory order for display: files listed as [x, y, z] are
                    // shown as [z, y, x].
                    Collections.reverse(audioList);
                    // A new adapter each time replaces the previous one, so the menu is reset with
                    // StopSelection and the title goes back to default.
                    adapter = new CloudAudioAdapter(audioList, CloudAudioActivity.this,userDrive);
                    adapter.setOnItemSelectListener(CloudAudioActivity.this);
                    StopSelection(menuMain);
                    getSupportActionBar().setTitle("Cloud Audios");
                    recyclerView.setAdapter(adapter);
                } else {
                    Log.e("PEMAIL_ID", userDrive.getUserEmail());
                    Log.e("corrosole", "driveList.size() <<<<< 0 _________ ");
                    // With no local files, the empty-state text and image are shown and the list
                    // is emptied. The adapter field itself is left unchanged.
                    noFilesText.setText("No Hidden Cloud Audio Found!");
                    getNoFilesImage(CloudAudioActivity.this).setVisibility(View.VISIBLE);

                    noFilesText.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(null);
                    StopSelection(menuMain);
                    getSupportActionBar().setTitle("Cloud Audios");


                    if (getAnimationView(CloudAudioActivity.this) != null) {
                        getAnimationView(CloudAudioActivity.this).clearAnimation();
                        getAnimationView(CloudAudioActivity.this).cancelAnimation();
                        getAnimationView(CloudAudioActivity.this).setVisibility(View.GONE);
                    }
                }

                // Downloads start only when no sync service is running and downloadList is not
                // empty. While a service runs, the toast appears even when there is nothing to
                // download.
                if (!Utils.isServiceRunning()) {
                    if (downloadList.size() > 0) {
                        DialogSyncRunning();
                        Intent restoreIntent = new Intent(CloudAudioActivity.this, SyncServiceMusicsDownload.class);
                        // Hands the missing Drive audio files and the account to
                        // SyncServiceMusicsDownload as intent extras.
                        restoreIntent.putExtra("fromCloudFiles", downloadList);
                        restoreIntent.putExtra("userDrive", userDrive);
                        startService(restoreIntent);
                    }
                } else {
                    Toast.makeText(CloudAudioActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                 }


            }
        }

        @Override
        public final void onProgressUpdate(String... text) {
        }
    }

    @Override
    public void onItemSelected(int count) {
        if (count != 0) {
            getSupportActionBar().setTitle(count + " selected");
        } else {
            getSupportActionBar().setTitle("Cloud Audios");
        }

    }

    @Override
    public void onDestroy() {
        // Resets the shared selection flag so that the next instance of this screen starts outside
        // selection mode.
        super.onDestroy();
        startSelection = false;
        // Clears the static reference only if it still points to this instance, so a newer
        // instance stays reachable.
        if (reference == this) {
            reference = null;
        }
        Log.e("app", "destroy");
    }

    /**
     * Builds an OAuth2 credential for the account email with exponential back-off, then tries to
     * connect. Exceptions are swallowed. It is called from onCreate and again after each delete or
     * restore to list the files anew.
     */
    public void setupUserCloud() {

        try {
            mCredential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(SCOPES)).setSelectedAccountName(userDrive.getUserEmail()).setBackOff(new ExponentialBackOff());
            Log.e("csssss", "CloudAudioActivity ---------- " + mCredential.getSelectedAccountName());


            connectToDrive();
        } catch (Exception e) {

        }
    }


    /**
     * Without Play services it asks Utils to acquire them; this screen handles the
     * REQUEST_GOOGLE_PLAY_SERVICES result in onActivityResult. Without a network it only shows a
     * toast and starts no listing.
     */
    public void connectToDrive() {
        if (!Utils.isGooglePlayServicesAvailable(CloudAudioActivity.this)) {
            Utils.acquireGooglePlayServices(CloudAudioActivity.this);
        } else {
            if (Utils.isNetworkAvailable(this.getApplicationContext())) {
                new AsyncTaskRunner_AUDIOS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * A successful Play services result retries connectToDrive. A successful authorization starts
     * the listing directly with the credential already built. Failures show a toast or are only
     * logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:

                try {

                    if (resultCode != RESULT_OK) {
                        Toast.makeText(CloudAudioActivity.this, "Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_LONG).show();
                    } else {
                        connectToDrive();
                    }

                } catch (Exception e) {

                }

                break;

            case REQUEST_AUTHORIZATION:
                try {

                    if (resultCode == RESULT_OK) {
                        Log.e("accounty", "RESULT_OK 1111111--------/ ");
                        new AsyncTaskRunner_AUDIOS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Log.e("accounty", "RESULT_OK 2222222--------/ ");
                      }

                } catch (Exception e) {
                }

                break;
        }
    }


    /**
     * Returns the embedded cover art of the file at path. It returns null when there is none, when
     * reading fails or when memory runs out, and the retriever is released in every case.
     */
    public Bitmap coverpicture(String path) {
        Bitmap songImage = null;
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(path);
            // getEmbeddedPicture gives null for a file without cover art, so songImage stays null
            // in that case.
            byte[] art = metadataRetriever.getEmbeddedPicture();
            if (art != null) {
                songImage = BitmapFactory.decodeByteArray(art, 0, art.length);

            }

            Log.e("coverPath", "--------------| " + songImage);
        } catch (Exception e) {
            if (songImage != null && !songImage.isRecycled()) {
                songImage.recycle();
            }
            System.gc();
            songImage = null;
        } catch (OutOfMemoryError error) {
            System.gc();
            songImage = null;
        } finally {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
            }
        }

        return songImage;

    }


    /**
     * Maps each Drive file name to its id. For files [a.mp3 → 1, a.mp3 → 2], the map ends as
     * {a.mp3 → 2}, because a later put with the same name overwrites the earlier one.
     */
    public HashMap<String, String> getDriveIdHash(List<File> gFiles) {
        HashMap<String, String> driveIds = new HashMap<>();
        // An empty Drive list gives an empty map.
        if (gFiles.size() > 0) {
            for (int counter = 0; counter < gFiles.size(); counter++) {
                driveIds.put(gFiles.get(counter).getName(), gFiles.get(counter).getId());
            }
        }

        return driveIds;
    }




    /**
     * Deletes the Drive files whose names match the selected local files, then runs
     * CloudDeleteTask on the local paths. ServiceSyncAudiosDelete stays true from onPreExecute
     * until that task completes, or until the Drive step fails.
     */
    public class processDeleteFiles extends AsyncTask<String, String, String> {

        /**
         * Absolute local paths of the selected files. The same list is later passed to the local
         * delete task.
         */
        public final ArrayList filePaths;
        public ProgressDialog progressDialog;

        public processDeleteFiles(ArrayList<String> filePaths) {
            this.filePaths = filePaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Set on the UI thread before the background work starts. Every path back clears it:
            // onComplete of the local delete, or the failure branch of onPostExecute.
            CloudUtils.ServiceSyncAudiosDelete = true;

            progressDialog = new ProgressDialog(CloudAudioActivity.this);
            progressDialog.setMessage("Deleting files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            String response = "";
            try {

                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);

                // Rebuilds the credential for the current account and overwrites the activity's
                // mCredential before building a new Drive client.
                mCredential = GoogleAccountCredential.usingOAuth2(CloudAudioActivity.this, Arrays.asList(getScopes())).setSelectedAccountName(emailCurrent).setBackOff(new ExponentialBackOff());
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();


                List<File> files = Utils.getDriveFileList(mService);
                Log.e("DeletVersa", "files.size() __________ " + files.size());
                // Only paths that still exist locally contribute a name, so a selected path
                // missing on disk leaves its Drive copy in place.
                ArrayList<String> listFiles = getListFilesNames(filePaths);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());
                if (files.size() > 0) {
                    // Drive files are matched to the selection by file name alone, so every Drive
                    // file with a selected name is deleted, including duplicates with the same
                    // name.
                    for (File file : files) {
                        for (String temp : listFiles) {
                            if (temp.equals(file.getName())) {
                                String driveId = file.getId();
                                Log.e("DeletVersa", "FileName __________ " + file.getName() + " __________ " + " driveId    ____________ " + driveId);

                                // The first failing delete throws and ends the loop. Files deleted
                                // before it stay deleted, and the result becomes "exception".
                                mService.files().delete(driveId).execute();
                            }
                         }
                    }
                }
                response = "done";
            } catch (Exception ex) {
                response = "exception";
            }
            return response;
        }

        @Override
        public void onPostExecute(String msg) {
            super.onPostExecute(msg);
            // The progress dialog is closed here, before the local deletion starts.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // If the Drive step failed, the flag is cleared, a toast is shown and no local file is
            // touched.
            if (!"done".equals(msg)) {
                CloudUtils.ServiceSyncAudiosDelete = false;
                Toast.makeText(CloudAudioActivity.this, "Could not delete files from Drive", Toast.LENGTH_SHORT).show();
                return;
            }

            ImportExportListener importExportListener = new ImportExportListener() {
                @Override
                public void onImportStart() {
                }

                @Override
                public void onItemMoved(String itemName) {
                }

                @Override
                public void onComplete(@NonNull OperationStatus status) {
                    try {
                        // Runs for any completion status: it clears the flag, lists the folder
                        // again and asks DriveCloudActivity, if present, to refresh.
                        CloudUtils.ServiceSyncAudiosDelete = false;
                        setupUserCloud();
                        if (DriveCloudActivity.reference != null) {
                            DriveCloudActivity.reference.notifyAdapterPosition();
                        }
                    } catch (Exception e) {
                    }
                }
            };

            // Local deletion runs only after the Drive step returned "done".
            CloudDeleteTask cloudDeleteTask = new CloudDeleteTask(CloudAudioActivity.this, filePaths, "Audios", importExportListener);
            // execute() queues the local deletion on AsyncTask's default serial executor.
            cloudDeleteTask.execute();

        }

    }


    /**
     * Deletes the matching Drive files, as processDeleteFiles does, then runs CloudRestoreTask on
     * the local paths. ServiceSyncAudiosRestore stays true until the restore completes, or until
     * the Drive step fails.
     */
    public class processDeleteFiles_UNHIDE extends AsyncTask<String, String, String> {

        /**
         * Absolute local paths of the selected files. The same list goes to the restore task.
         */
        public final ArrayList filePaths;
        public ProgressDialog progressDialog;

        public processDeleteFiles_UNHIDE(ArrayList<String> filePaths) {
            this.filePaths = filePaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Set before the background work starts. It is cleared in the restore listener's
            // onComplete or in the failure branch of onPostExecute.
            CloudUtils.ServiceSyncAudiosRestore = true;
            progressDialog = new ProgressDialog(CloudAudioActivity.this);
            progressDialog.setMessage("Unhiding files...");
            // This dialog is dismissed in the restore listener's onComplete, or in onPostExecute
            // when the Drive step fails.
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            String response = "";
            try {

                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);

                // Rebuilds the credential and Drive client for the current account, overwriting
                // the activity fields, as the delete task does.
                mCredential = GoogleAccountCredential.usingOAuth2(CloudAudioActivity.this, Arrays.asList(getScopes())).setSelectedAccountName(emailCurrent).setBackOff(new ExponentialBackOff());
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();


                List<File> files = Utils.getDriveFileList(mService);
                Log.e("DeletVersa", "files.size() __________ " + files.size());
                // Names only of the paths that still exist locally. These are compared one by one
                // with each Drive file name.
                ArrayList<String> listFiles = getListFilesNames(filePaths);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());
                if (files.size() > 0) {
                    for (File file : files) {
                        for (String temp : listFiles) {
                            if (temp.equals(file.getName())) {
                                String driveId = file.getId();
                                Log.e("DeletVersa", "FileName __________ " + file.getName() + " __________ " + " driveId    ____________ " + driveId);

                                // Each Drive file whose name matches is deleted. The first failure
                                // ends the loop with "exception", and earlier deletions are kept.
                                mService.files().delete(driveId).execute();
                            }
                         }
                    }
                }
                response = "done";
            } catch (Exception ex) {
                response = "exception";
            }
            return response;
        }

        @Override
        public void onPostExecute(String msg) {
            super.onPostExecute(msg);

            // If the Drive step failed, the flag is cleared, the dialog is closed, a toast is
            // shown, and the restore does not run.
            if (!"done".equals(msg)) {
                CloudUtils.ServiceSyncAudiosRestore = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CloudAudioActivity.this, "Could not remove cloud copies. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            ImportExportListener importExportListener = new ImportExportListener() {
                @Override
                public void onImportStart() {
                }

                @Override
                public void onItemMoved(String itemName) {
                }

                @Override
                public void onComplete(@NonNull OperationStatus status) {
                    try {
                        // The flag and the dialog are cleared for any status. Only SUCCESS goes on
                        // to list the files again and to refresh MainActivity and
                        // DriveCloudActivity when they exist.
                        CloudUtils.ServiceSyncAudiosRestore = false;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (status == OperationStatus.SUCCESS) {
                            setupUserCloud();
                            if (MainActivity.reference != null) {
                                MainActivity.reference.setFolderLayout();
                            }
                            if (DriveCloudActivity.reference != null) {
                                DriveCloudActivity.reference.notifyAdapterPosition();
                            }

                        }

                    } catch (Exception e) {
                    }
                }
            };

            // The restore runs only after the Drive step returned "done".
            CloudRestoreTask cloudRestoreTask = new CloudRestoreTask(filePaths, CloudAudioActivity.this, CloudAudioActivity.this, "Audios", importExportListener);
            // execute() queues the restore on AsyncTask's default serial executor.
            cloudRestoreTask.execute();

        }

    }

      /**
       * Returns the bare file names of the paths that exist on disk, in input order. For
       * ["/x/a.mp3", "/x/gone.mp3"] with gone.mp3 missing, it returns ["a.mp3"].
       */
      public ArrayList<String> getListFilesNames(ArrayList<String> fileList) {
        ArrayList<String> resp = new ArrayList<>();
        // An empty input gives an empty list.
        if (fileList.size() > 0) {
            for (String temp : fileList) {
                java.io.File file = new java.io.File(temp);
                if (file.exists()) {
                    resp.add(file.getName());
                }
            }
        }
        return resp;
    }




    /**
     * Reads each model's name field directly, one entry per model in list order. Used to test
     * which Drive files already exist locally.
     */
    public ArrayList<String> localFileName(ArrayList<DriveAudio> fileList) {
        ArrayList<String> resp = new ArrayList<>();
        for (DriveAudio temp : fileList) {
            resp.add(temp.name);
        }
        return resp;
    }


    /**
     * Needs a listing to have built the adapter first, because adapter is null before that.
     */
    public void notifyAdapterPosition() {
        adapter.notifyPosition();

    }

    /**
     * Static accessor for the private loading animation of the given instance.
     */
    public static LottieAnimationView getAnimationView(CloudAudioActivity myactivity) {
        return myactivity.animationView;
    }


    /**
     * Static accessor for the private empty-state image of the given instance.
     */
    public static ImageView getNoFilesImage(CloudAudioActivity myactivity) {
        return myactivity.ivNoFiles;
    }
    @Override
    public void onBackPressed() {
        ClickBack();
    }

    /**
     * In selection mode, back clears the selection and leaves the mode instead of closing the
     * screen. When the flag is set but no adapter exists, nothing happens. Outside selection mode,
     * the normal back handling runs.
     */
    public void ClickBack() {
        try {
            if (startSelection) {
                if (adapter != null) {
                    adapter.setAllDeSelected();
                    StopSelection(menuMain);
                    adapter.disableSelection();
                    startSelection = false;
                }
            } else {
                super.onBackPressed();

            }
        } catch (Exception e) {
        }


    }

    public static String[] getScopes() {
        // Returns the shared scopes array itself, which the delete and unhide tasks use for their
        // credentials.
        return SCOPES;
    }

    // Menu providers bound to a lifecycle state are ignored on this screen.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {
    }

    /**
     * No-op ad callbacks reached through IndexedCallback (4 to 7).
     */
    public static Unit onCreateUnit0() {
        return Unit.INSTANCE;
    }

    public static Unit onCreateUnit1() {
        return Unit.INSTANCE;
    }

    public static Unit onCreateUnit2() {
        return Unit.INSTANCE;
    }

    public static Unit onCreateUnit3() {
        return Unit.INSTANCE;
    }
}
