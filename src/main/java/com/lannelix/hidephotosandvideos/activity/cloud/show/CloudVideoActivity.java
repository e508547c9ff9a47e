/*
 * Shows the videos one Google Drive account has backed up, lets the user select them, and deletes
 * or restores them both in Drive and on the device. onCreate reads the account from the intent and
 * builds an OAuth credential. After Play Services and network checks, a background listing pairs
 * files in the account's local cloud folder with Drive file IDs by name, and hands Drive videos
 * missing locally to a download service unless a sync is already running. StartSelection,
 * StopSelection and onItemSelected keep the static selection flag, the visible menu group and the
 * action bar title in step. Delete and unhide first remove the Drive copies, then run a local task
 * whose completion calls setupUserCloud to reload the grid, while CloudUtils flags mark the
 * operation as in progress.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.lannelix.hidephotosandvideos.adapter.CloudVideoAdapter;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceVideoDownload;
import com.lannelix.hidephotosandvideos.custom.SpacesItemDecoration;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveEvaluation;
import com.lannelix.hidephotosandvideos.model.DriveVideo;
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
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class CloudVideoActivity extends AppCompatActivity implements onItemSelectListener {
    /**
     * Points to the live instance so other screens can call into it, for example
     * notifyAdapterPosition; onDestroy resets it only if it still points here.
     */
    public static CloudVideoActivity reference;
    /**
     * Request codes passed to startActivityForResult-style flows; onActivityResult handles only
     * the Play Services and authorization codes.
     */
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    /**
     * Static, so it is shared by every instance; onDestroy resets it so a new screen does not
     * start in selection mode.
     */
    public static boolean startSelection = false;
    /**
     * Rebuilt by setupUserCloud and again by each delete and unhide task, always for the account
     * in userDrive.
     */
    public GoogleAccountCredential mCredential;
    public Drive mService;
    /**
     * The only scope requested, so the credential reaches only this app's own Drive data area.
     */
    private static final String[] SCOPES = {
            "https://www.googleapis.com/auth/drive.appdata"
    };
    private ImageView ivNoFiles;
    public View syncDialogView;
    public Dialog syncDialog;
    private LottieAnimationView animationView;
    public FastScrollRecyclerView recyclerView;
    /**
     * Raw list of DriveVideo entries, one per file in the local cloud folder, replaced on each
     * listing run and handed to the adapter.
     */
    public ArrayList hiddenVideos;
    /**
     * Drive videos with no local file of the same name; built by the listing and passed to
     * SyncServiceVideoDownload as an intent extra.
     */
    public ArrayList videosToDownload;
    public TextView messageText;
    public UserDrive userDrive;
    public CloudVideoAdapter videoAdapter;
    /**
     * Captured in onCreateOptionsMenu; StartSelection and StopSelection switch its menu groups, so
     * they need the menu to exist first.
     */
    public Menu menuMain;

    /**
     * Reads the account from the "userDrive" extra, publishes its email and name through
     * DriveEvaluation, and prepares the loading animation, the empty-state views and a
     * three-column grid; onCreate runs it before setupUserCloud, which needs userDrive.
     */
    private void findControl() {
        getSupportActionBar().setTitle("Cloud Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userDrive = (UserDrive) getIntent().getSerializableExtra("userDrive");
        if (userDrive != null) {
            Log.e("CloudVideoActivity", "userDrive getUserName ______________ " + userDrive.getUserName());
            Log.e("CloudVideoActivity", "userDrive getUserEmail _____________ " + userDrive.getUserEmail());
        }
        DriveEvaluation.accountEMAIL = userDrive.getUserEmail();
        DriveEvaluation.accountNAME = userDrive.getUserName();
        // The static reference lets other screens reach the live instance. onDestroy clears it
        // while it still points to this instance.
        reference = this;
        ivNoFiles = findViewById(R.id.ivNoFiles);
        ivNoFiles.setVisibility(View.GONE);
        animationView = findViewById(R.id.lottieAnimationView);
        animationView.setAnimation("load.json");
        animationView.loop(true);
        animationView.playAnimation();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        hiddenVideos = new ArrayList();
        videosToDownload = new ArrayList();
        // Outer spacing of 5dp and inner spacing of 3dp, converted to pixels for the current
        // screen density.
        final int spacingInPixels = dpToPx(CloudVideoActivity.this, 5);
        final int innerSpacingInPixels = dpToPx(CloudVideoActivity.this, 3);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels, innerSpacingInPixels, spacingInPixels, innerSpacingInPixels));
        messageText = findViewById(R.id.textView2);
    }
    /**
     * No-op callbacks handed to the native ad loader in onCreate.
     */
    public static Unit unitCallback3() {
        return null;
    }
    public static Unit unitCallback2() {
        return null;
    }
    public static Unit unitCallback1() {
        return null;
    }
    public static Unit unitCallback0() {
        return null;
    }

    /**
     * Converts density-independent pixels to pixels by scaling with the display density and
     * truncating; with a density of 2.0, dp 5 gives 10 and dp 3 gives 6, and with 2.75, dp 3 gives
     * 8.25, cut to 8.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before the ad container and findControl look up
        // views, and findControl must set userDrive before setupUserCloud reads its email.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_video);
        new Preferences(CloudVideoActivity.this);
        new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container),
                new Function0() {
            @Override
            public final Object invoke() {
                return CloudVideoActivity.unitCallback0();
            }
        },
                new Function0() {
            @Override
            public final Object invoke() {
                return CloudVideoActivity.unitCallback1();
            }
        },
                new Function0() {
            @Override
            public final Object invoke() {
                return CloudVideoActivity.unitCallback2();
            }
        },
                new Function0() {
            @Override
            public final Object invoke() {
                return CloudVideoActivity.unitCallback3();
            }
        });
        findControl();
        try {
            setupUserCloud();
        } catch (Exception e) {
        }


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shared by the hardware back key and the toolbar home button. In selection mode the first
     * press clears every selection, restores the default menu and leaves the screen open;
     * otherwise the activity closes normally. When selection mode is on but no adapter exists, the
     * press does nothing.
     */
    public void ClickBack() {
        try {
            if (startSelection) {
                if (videoAdapter != null) {
                    videoAdapter.setAllDeSelected();
                    StopSelection(menuMain);
                    videoAdapter.disableSelection();
                    startSelection = false;
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        ClickBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.restore_menu, menu);
        menuMain = menu;
        StopSelection(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the "sync running" dialog, which the user can close with its button or by cancelling.
     * A new Dialog is built on every call, so the isShowing check always passes and the dialog is
     * always shown.
     */
    public void DialogSyncRunning() {
        try {
            syncDialogView = getLayoutInflater().inflate(R.layout.layout_sync_running, null);
            syncDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            syncDialog.setCancelable(true);
            if (!syncDialog.isShowing()) {

                RelativeLayout button1 = syncDialogView.findViewById(R.id.button1);
                button1.setOnClickListener(new View.OnClickListener() {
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

    private static String[] getScopes() {
        return SCOPES;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ClickBack();
        } else if (item.getItemId() == R.id.item_selection) {
            // With no videos loaded, or before the listing has built the adapter, selection mode
            // cannot start and the item is not consumed.
            if (hiddenVideos.size() == 0 || videoAdapter == null) {
                getSupportActionBar().setTitle("Cloud Videos");
                return false;
            } else {
                if (!startSelection) {
                    StartSelection(menuMain);
                    videoAdapter.enableSelection();
                } else {
                    StopSelection(menuMain);
                    videoAdapter.disableSelection();
                }
            }
        } else if (item.getItemId() == R.id.item_selectall) {
            if (videoAdapter != null) {
                videoAdapter.setAllSelected();
            }
        } else if (item.getItemId() == R.id.delete) {
            try {
                if (Utils.isServiceRunning()) {
                    Toast.makeText(CloudVideoActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // Full local paths of the selected videos; the tasks later reduce them to file
                    // names to match Drive entries.
                    ArrayList<String> listPath = videoAdapter.getSelectedModel();
                    Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPath.size());
                    if (listPath.size() > 0) {
                        PrettyDialog dialog = new PrettyDialog(CloudVideoActivity.this);
                        dialog.setTitle(getResources().getString(R.string.delete_title))
                                .setMessage(getResources().getString(R.string.delete_desc))
                                .setIcon(R.drawable.ic_delete_dialog, R.color.primary, null)
                                .addButton(getResources().getString(R.string.delete_title), R.color.white, R.color.primary, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                ArrayList<String> imageList = listPath;
                                for (String file : imageList) {
                                    Log.e("DeletVersa", "FILE ==========| " + file);
                                }
                                // The Drive delete runs first; only its "done" result leads to the
                                // local delete in processDeleteFiles.onPostExecute.
                                new processDeleteFiles(listPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        })
                                .addButton(getResources().getString(R.string.cancel), R.color.white, R.color.red, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(CloudVideoActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        } else if (item.getItemId() == R.id.item_unlock) {
            try {
                if (Utils.isServiceRunning()) {
                    Toast.makeText(CloudVideoActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // Same flow as delete, but the second stage restores the local files instead
                    // of deleting them.
                    ArrayList<String> listPath = videoAdapter.getSelectedModel();
                    Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPath.size());
                    if (listPath.size() > 0) {
                        PrettyDialog dialog = new PrettyDialog(CloudVideoActivity.this);
                        dialog.setTitle(getResources().getString(R.string.unhide_title))
                                .setMessage(getResources().getString(R.string.unhide_desc_1))
                                .setIcon(R.drawable.ic_unhide_dialog, R.color.primary, null)
                                .addButton(getResources().getString(R.string.unhide_title), R.color.white, R.color.primary, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                ArrayList<String> imageList = listPath;
                                for (String file : imageList) {
                                    Log.e("DeletVersa", "FILE ==========| " + file);
                                }
                                new processDeleteFiles_UNHIDE(listPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        })
                                .addButton(getResources().getString(R.string.cancel), R.color.white, R.color.red, new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(CloudVideoActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startSelection = false;
        if (reference == this) {
            reference = null;
        }
        Log.e("app", "destroy");
    }

    /**
     * Runs the Drive listing only when Play Services are available and the device has a network;
     * without Play Services it asks Utils to resolve that, whose result returns through
     * onActivityResult.
     */
    public void connectToDrive() {
        if (!Utils.isGooglePlayServicesAvailable(CloudVideoActivity.this)) {
            Utils.acquireGooglePlayServices(CloudVideoActivity.this);
        } else if (!Utils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        } else {
            AsyncTaskRunner_PICTURES runner = new AsyncTaskRunner_PICTURES();
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sets the flag and swaps menu groups inside one runnable, so the flag and the visible menu
     * change together on the UI thread; called from the UI thread, runOnUiThread runs it at once.
     */
    public void StartSelection(Menu menu) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    startSelection = true;
                    Log.e("selectionState", "StartSelection()-----| " + startSelection);
                    menu.setGroupVisible(R.id.defaultMenu, false);
                    menu.setGroupVisible(R.id.editedMenu, true);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reverse of StartSelection: clears the flag and shows the default menu group again; the
     * listing also calls it after each reload.
     */
    public void StopSelection(Menu menu) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    startSelection = false;
                    Log.e("selectionState", "StopSelection()------| " + startSelection);
                    menu.setGroupVisible(R.id.defaultMenu, true);
                    menu.setGroupVisible(R.id.editedMenu, false);
                    Log.e("selectionState", "StopSelection() done-----| ");
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Collects the name of each DriveVideo in order; for entries named a.mp4 and b.mp4 it returns
     * ["a.mp4", "b.mp4"]. The listing uses it to decide which Drive videos already exist locally.
     */
    public ArrayList<String> localFileName(ArrayList<DriveVideo> listImages) {
        ArrayList<String> localFileName = new ArrayList<>();
        for (DriveVideo image : listImages) {
            localFileName.add(image.name);
        }
        return localFileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                try {
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(CloudVideoActivity.this, "Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_LONG).show();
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
                        AsyncTaskRunner_PICTURES st = new AsyncTaskRunner_PICTURES();
                        st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Log.e("accounty", "RESULT_OK 2222222--------/ ");
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    // Menu providers are ignored; the options menu is handled by this activity directly.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {
    }

    /**
     * Background listing that builds hiddenVideos and videosToDownload, then updates the grid and
     * may start the download service. It returns "done" or "error" and never null, which
     * onPostExecute relies on.
     */
    public class AsyncTaskRunner_PICTURES extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {

            try {
                Log.e("CloudVideoActivity", "Exceution Starts-------------- ");
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                // A fresh Drive client built from the current mCredential; setupUserCloud must
                // have set the credential before this runs.
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(transport, jsonFactory, mCredential).setApplicationName(getResources().getString(R.string.app_name)).build();
                List<File> driveList = Utils.getDriveFileList(mService);
                Log.e("habbesUploading", "DRIVE files files  ------------------ " + driveList.size());

                // Local folder holding this account's cloud videos; its files make up the grid.
                String dataFolder = Utils.getLockerVideoDirectoryCloud_BY_ACCOUNT_NAME(CloudVideoActivity.this, userDrive.getUserEmail());
                Log.e("CloudVideoActivity", "cloudPicturePath** _______________________________ " + dataFolder);
                // Name-to-ID map of every listed Drive file, used to attach Drive IDs to local
                // files that share a name.
                HashMap<String,String> driveHashId = getDriveIdHash(driveList);
                ArrayList<java.io.File> listFiles = Utils.getdirectoryFiles(new java.io.File(dataFolder));
                // hiddenVideos and videosToDownload are rebuilt from scratch on each run.
                hiddenVideos = new ArrayList();
                videosToDownload = new ArrayList();
                for (java.io.File file : listFiles) {
                    DriveVideo imageModel = new DriveVideo();
                    imageModel.setHiddenpath(file.getAbsolutePath());
                    imageModel.setName(file.getName());
                    try {
                        if(driveHashId.containsKey(file.getName())){
                            imageModel.setFileId(driveHashId.get(file.getName()));
                        }
                    } catch (Exception e) {
                    }
                    hiddenVideos.add(imageModel);
                }
                ArrayList<String> localFileName = localFileName(hiddenVideos);
                // With no local files every Drive video is queued; otherwise only those whose
                // trimmed name is missing locally. For local {a.mp4} and Drive {a.mp4, b.mp4},
                // with both classified as VIDEO, hiddenVideos holds a.mp4 with its ID and
                // videosToDownload holds only b.mp4.
                if (hiddenVideos.size() == 0) {
                    for (File fileDrive : driveList) {
                        if  (Utils.getFileType(CloudVideoActivity.this,fileDrive.getName()) == MediaType.VIDEO) {
                            DriveVideo imageModel = new DriveVideo();
                            imageModel.setName(fileDrive.getName());
                            imageModel.setFileId(fileDrive.getId());
                            videosToDownload.add(imageModel);
                        }

                    }
                } else {
                    for (File fileDrive : driveList) {
                        if  (Utils.getFileType(CloudVideoActivity.this,fileDrive.getName()) == MediaType.VIDEO) {
                            if (!localFileName.contains(fileDrive.getName().trim())) {
                                DriveVideo imageModel = new DriveVideo();
                                imageModel.setName(fileDrive.getName());
                                imageModel.setFileId(fileDrive.getId());
                                videosToDownload.add(imageModel);
                            }
                        }

                    }
                }
                Log.e("habbesUploading", "(existFilesList.size() ------------------ " + hiddenVideos.size());
                Log.e("habbesUploading", "(downloadFile.size() ------------------ " + videosToDownload.size());
                return "done";
            } catch (Throwable t) {
                Log.e("error", "Error------------" + t.getMessage());
                // An account that needs the user's consent opens the consent screen; its RESULT_OK in
                // onActivityResult runs the listing again.
                Utils.requestDriveConsent(CloudVideoActivity.this, t, REQUEST_AUTHORIZATION);
                return "error";
            }
        }

        @Override
        public void onPostExecute(String result) {
            Log.e("driveListFromCloud", "onPostExecute result  ---------| " + result);

            if (!result.equals("error")) {
                if (result.equals("done")) {
                    if (hiddenVideos.size() > 0) {
                        Log.e("PEMAIL_ID", userDrive.getUserEmail());
                        Log.e("corrosole", "driveList.size() >>>> 0 _________ ");
                        messageText.setVisibility(View.GONE);
                        ivNoFiles.setVisibility(View.GONE);
                        if (animationView != null) {
                            animationView.clearAnimation();
                            animationView.cancelAnimation();
                            animationView.setVisibility(View.GONE);
                        }
                        // Reverses the order in which the folder listing returned the files before
                        // they reach the adapter.
                        Collections.reverse(hiddenVideos);
                        // A new adapter is built on every reload, so earlier selections are
                        // discarded; StopSelection then leaves selection mode to match.
                        videoAdapter = new CloudVideoAdapter(hiddenVideos, CloudVideoActivity.this,userDrive);
                        videoAdapter.setOnItemSelectListener(CloudVideoActivity.this);
                        StopSelection(menuMain);
                        getSupportActionBar().setTitle("Cloud Videos");
                        recyclerView.setAdapter(videoAdapter);

                    } else {
                        Log.e("PEMAIL_ID", userDrive.getUserEmail());
                        Log.e("corrosole", "driveList.size() <<<<< 0 _________ ");
                        messageText.setText("No Hidden Cloud Videos Found!");
                        ivNoFiles.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(null);
                        StopSelection(menuMain);
                        getSupportActionBar().setTitle("Cloud Videos");
                        if (animationView != null) {
                            animationView.clearAnimation();
                            animationView.cancelAnimation();
                            animationView.setVisibility(View.GONE);
                        }
                    }
                    if (!Utils.isServiceRunning()) {
                        if (videosToDownload.size() > 0) {
                            // The dialog only informs the user; the service does the download and
                            // gets the queued DriveVideo list and the account as extras.
                            DialogSyncRunning();
                            Intent intent = new Intent(CloudVideoActivity.this, SyncServiceVideoDownload.class);
                            intent.putExtra("fromCloudFiles", videosToDownload);
                            intent.putExtra("userDrive", userDrive);
                            startService(intent);
                        }
                    } else {
                        Toast.makeText(CloudVideoActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // animationView is assigned in findControl, so it exists here even without the
                // null check used in the success branch.
                animationView.cancelAnimation();
                animationView.setVisibility(View.GONE);
                Toast.makeText(CloudVideoActivity.this, "Unable to load cloud videos", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgressUpdate(String... text) {
        }
    }

    /**
     * Builds the OAuth credential for the account's email with exponential back-off, then goes
     * through connectToDrive. The delete and unhide tasks call it again when they finish, which
     * reloads the grid from scratch.
     */
    public void setupUserCloud() {
        try {
            mCredential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(getScopes())).setSelectedAccountName(userDrive.getUserEmail()).setBackOff(new ExponentialBackOff());
            Log.e("csssss", "CloudVideoActivity ---------- " + mCredential.getSelectedAccountName());
            connectToDrive();
        } catch (Exception e) {
        }

    }

    /**
     * Maps Drive file name to file ID. When two Drive files share a name, the later one in the
     * list overwrites the earlier, so that name resolves to the last ID; an empty list gives an
     * empty map.
     */
    public HashMap<String, String> getDriveIdHash(List<File> driveFiles) {
        HashMap<String, String> driveID = new HashMap<>();
        if (driveFiles.size() > 0) {
            for (int i = 0; i < driveFiles.size(); i++) {
                driveID.put(driveFiles.get(i).getName(), driveFiles.get(i).getId());
            }
        }
        return driveID;
    }

    /**
     * Turns local paths into bare file names, keeping only paths that still exist on disk; for
     * "/x/a.mp4" present and "/x/b.mp4" gone it returns ["a.mp4"]. It must run before the local
     * files are deleted or moved, which is why the Drive stage comes first.
     */
    public ArrayList<String> getListFilesNames(ArrayList<String> listSelected) {
        ArrayList<String> listFiles = new ArrayList<>();
        if (listSelected.size() > 0) {
            for (String file : listSelected) {
                java.io.File files = new java.io.File(file);
                if (files.exists()) {
                    listFiles.add(files.getName());
                }
            }
        }
        return listFiles;
    }

    /**
     * Two-stage delete: removes matching Drive files in the background, then hands the local paths
     * to CloudDeleteTask. The progress dialog closes when the Drive stage ends.
     */
    public class processDeleteFiles extends AsyncTask<String, String, String> {
        public final ArrayList fileNames;
        public ProgressDialog progressDialog;

        public processDeleteFiles(ArrayList<String> fileNames) {
            this.fileNames = fileNames;

        }

        public void onPreExecute() {
            super.onPreExecute();
            // This flag is raised before any work and cleared in CloudDeleteTask's
            // onComplete, or when the Drive step fails.
            CloudUtils.ServiceSyncVideosDelete = true;
            progressDialog = new ProgressDialog(CloudVideoActivity.this);
            progressDialog.setMessage("Deleting files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);
                mCredential = GoogleAccountCredential.usingOAuth2(CloudVideoActivity.this, Arrays.asList(getScopes())).setSelectedAccountName(emailCurrent).setBackOff(new ExponentialBackOff());
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(transport, jsonFactory, mCredential).setApplicationName(getResources().getString(R.string.app_name)).build();
                List<File> files = Utils.getDriveFileList(mService);
                Log.e("DeletVersa", "files.size() __________ " + files.size());
                ArrayList<String> listFiles = getListFilesNames(fileNames);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());
                if (files.size() > 0) {
                    for (File file : files) {
                        for (String name : listFiles) {
                            if (name.equals(file.getName())) {
                                String driveId = file.getId();
                                Log.e("DeletVersa", "FileName __________ " + file.getName() + " __________  driveId    ____________ " + driveId);
                                mService.files().delete(driveId).execute();
                            }
                        }
                    }
                }
                return "done";
            } catch (Exception e) {
                return "exception";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!"done".equals(s)) {
                CloudUtils.ServiceSyncVideosDelete = false;
                Toast.makeText(CloudVideoActivity.this, "Could not delete files from Drive", Toast.LENGTH_SHORT).show();
                return;
            }
            // The local delete runs only after doInBackground returned "done".
            new CloudDeleteTask(CloudVideoActivity.this, fileNames,"Videos", new ImportExportListener() {
                public void onImportStart() {

                }

                public void onComplete(OperationStatus status) {
                    try {
                        CloudUtils.ServiceSyncVideosDelete = false;
                        CloudVideoActivity.this.setupUserCloud();
                        if (DriveCloudActivity.reference != null) {
                            DriveCloudActivity.reference.notifyAdapterPosition();
                        }
                    } catch (Exception e) {
                    }

                }

                public void onItemMoved(String path) {

                }
            }).execute();
        }
    }

    /**
     * Two-stage unhide: removes the Drive copies of the selected videos the same way as
     * processDeleteFiles, then CloudRestoreTask restores the local files.
     * CloudUtils.ServiceSyncVideosRestore stays set from onPreExecute until the restore completes
     * or the Drive stage fails.
     */
    public class processDeleteFiles_UNHIDE extends AsyncTask<String, String, String> {
        public final ArrayList fileNames;
        public ProgressDialog progressDialog;

        public processDeleteFiles_UNHIDE(ArrayList<String> fileNames) {
            this.fileNames = fileNames;

        }

        public void onPreExecute() {
            super.onPreExecute();
            CloudUtils.ServiceSyncVideosRestore = true;
            progressDialog = new ProgressDialog(CloudVideoActivity.this);
            progressDialog.setMessage("Unhiding files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);
                mCredential = GoogleAccountCredential.usingOAuth2(CloudVideoActivity.this, Arrays.asList(getScopes())).setSelectedAccountName(emailCurrent).setBackOff(new ExponentialBackOff());
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(transport, jsonFactory, mCredential).setApplicationName(getResources().getString(R.string.app_name)).build();
                List<File> files = Utils.getDriveFileList(mService);
                Log.e("DeletVersa", "files.size() __________ " + files.size());
                ArrayList<String> listFiles = getListFilesNames(fileNames);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());
                if (files.size() > 0) {
                    for (File file : files) {
                        for (String name : listFiles) {
                            if (name.equals(file.getName())) {
                                String driveId = file.getId();
                                Log.e("DeletVersa", "FileName __________ " + file.getName() + " __________  driveId    ____________ " + driveId);
                                mService.files().delete(driveId).execute();
                            }
                        }
                    }
                }
                return "done";
            } catch (Exception e) {
                return "exception";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!"done".equals(s)) {
                CloudUtils.ServiceSyncVideosRestore = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CloudVideoActivity.this, "Could not remove cloud copies. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            new CloudRestoreTask(fileNames, CloudVideoActivity.this, CloudVideoActivity.this, "Videos", new ImportExportListener() {
                @Override
                public void onImportStart() {

                }

                @Override
                public void onComplete(OperationStatus status) {
                    try {
                        CloudUtils.ServiceSyncVideosRestore = false;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (status == OperationStatus.SUCCESS) {
                            CloudVideoActivity.this.setupUserCloud();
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

                @Override
                public void onItemMoved(String path) {

                }
            }).execute();
        }
    }

    @Override
    public void onItemSelected(int size) {
        if (size != 0) {
            getSupportActionBar().setTitle(size + " selected");
        } else {
            getSupportActionBar().setTitle("Cloud Videos");
        }
    }

    /**
     * Lets other screens refresh the grid through reference; it needs a completed listing, since
     * videoAdapter is created only in the listing's onPostExecute.
     */
    public void notifyAdapterPosition() {
        videoAdapter.notifyPosition();
    }
}
