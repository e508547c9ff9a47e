/*
 * Shows the hidden photos stored for one cloud account and keeps them in step with that account's
 * Drive app-data files. The UserDrive passed in the intent supplies an email that selects both the
 * OAuth2 account and a per-account local directory. A background listing task matches Drive files
 * to local files by file name and shows the local ones in a grid. Drive photos with no local file
 * of that name are handed to a download service. Delete and unhide both delete the matching Drive
 * files first, then run a local delete or restore task, then list again. The static reference and
 * startSelection fields and the CloudUtils sync flags are shared with code outside this activity,
 * and findControl must run before setupUserCloud because it loads userDrive.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import kotlin.Unit;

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
import com.lannelix.hidephotosandvideos.adapter.CloudPictureAdapter;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePictureDownload;
import com.lannelix.hidephotosandvideos.custom.SpacesItemDecoration;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveEvaluation;
import com.lannelix.hidephotosandvideos.model.DrivePhoto;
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
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;

/**
 * Implementing onItemSelectListener lets the adapter report selection counts to onItemSelected,
 * which puts them in the action bar title.
 */
public class CloudPictureActivity extends AppCompatActivity implements onItemSelectListener {

    /**
     * Only the Drive app-data scope is requested. setupUserCloud uses this same array directly,
     * and both Drive removal tasks reach it through getScopes, so every credential built here
     * carries the same single scope.
     */
    private static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA};
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    /**
     * REQUEST_GOOGLE_PLAY_SERVICES and REQUEST_AUTHORIZATION are the codes onActivityResult acts
     * on; the first retries connectToDrive, the second reruns the listing.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    /**
     * Stays null until onCreateOptionsMenu runs. StartSelection and StopSelection toggle its
     * defaultMenu and editedMenu groups.
     */
    public Menu menuMain;
    /**
     * Read from the "userDrive" intent extra in findControl. Its email picks the OAuth account and
     * the local cloud picture directory, and it is passed on to the adapter and the download
     * service.
     */
    public UserDrive userDrive;
    private LottieAnimationView animationView;
    private ImageView ivNoFiles;
    public FastScrollRecyclerView recyclerView;
    /**
     * Remains null until a listing returns "done" with at least one local photo. Several menu
     * actions check for null, and the delete and unhide branches rely on the surrounding catch.
     */
    public CloudPictureAdapter adapter;
    /**
     * Replaced by setupUserCloud and again by each Drive removal task, so it always holds the
     * credential built most recently.
     */
    public GoogleAccountCredential mCredential;
    public TextView emptyText;

    /**
     * Rebuilt on the background thread by every listing and removal task from the current
     * mCredential.
     */
    public Drive mService;
    /**
     * hiddenPhotos holds the files in the local per-account directory. downloadPhotos holds Drive
     * photos whose names have no local match. The listing task swaps in new lists on each run.
     */
    public ArrayList<DrivePhoto> hiddenPhotos, downloadPhotos;

    /**
     * Points at the most recently set up instance so other screens can reach it. onDestroy clears
     * it only when it still points at the instance being destroyed.
     */
    public static CloudPictureActivity reference;
    /**
     * Static, so the selection state is shared by all instances. onDestroy resets it to false, and
     * StartSelection and StopSelection set it on the UI thread.
     */
    public static boolean startSelection = false;
    public View syncDialogView;
    public Dialog syncDialog;

    /**
     * Converts dp to pixels with the screen density and truncates toward zero. For example, 5 dp
     * at density 1.5 gives 7.5, which becomes 7 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads the intent, publishes the account to static holders, and wires up the views. It must
     * run before setupUserCloud, which reads userDrive and relies on the animation and lists
     * prepared here.
     */
    private void findControl() {

        // Sets the fixed title that onItemSelected and the listing task restore when no items are
        // selected.
        getSupportActionBar().setTitle("Cloud Pictures");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Retrieve data from intent
        userDrive = (UserDrive) getIntent().getSerializableExtra("userDrive");
        if (userDrive != null) {
            Log.e("CloudPictureActivity", "userDrive getUserName ______________ " + userDrive.getUserName());
            Log.e("CloudPictureActivity", "userDrive getUserEmail _____________ " + userDrive.getUserEmail());
        }

        // Set static variables in DriveEvaluation
        DriveEvaluation.accountEMAIL = userDrive.getUserEmail();
        // Copies the account email and name into DriveEvaluation's static fields, which are
        // visible process-wide.
        DriveEvaluation.accountNAME = userDrive.getUserName();

        reference = this;

        ivNoFiles = findViewById(R.id.ivNoFiles);
        // Starts hidden. Only a listing that finds no local photos makes it visible.
        ivNoFiles.setVisibility(View.GONE);

        // Setup animation
        animationView = findViewById(R.id.lottieAnimationView);
        // The loading animation keeps playing until the listing task's onPostExecute hides it. On
        // the "error" result it is hidden with a message.
        animationView.setAnimation("load.json");
        animationView.loop(true);
        animationView.playAnimation();

        // Setup RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // A three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        // Initialize lists
        hiddenPhotos = new ArrayList<>();
        // Starting with empty lists lets onOptionsItemSelected check hiddenPhotos.size() before
        // the first listing finishes.
        downloadPhotos = new ArrayList<>();

        // Setup item decoration
        int spacing = dpToPx(this, 5);
        // The decoration receives 5 dp and 3 dp values in alternating order, each converted to
        // pixels for this screen.
        int spacingFromTap = dpToPx(this, 3);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing, spacingFromTap, spacing, spacingFromTap));

        // Used as the empty-state message; the listing task sets its text and visibility.
        emptyText = findViewById(R.id.textView2);
    }

    /**
     * The body is empty, so a MenuProvider passed to this overload is not added. The options menu
     * comes from onCreateOptionsMenu instead.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before findControl looks up views, and
        // findControl must load userDrive before setupUserCloud builds the credential.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Constructed with this activity for its side effects; the instance is not kept.
        new Preferences(CloudPictureActivity.this);

        NativeAdModelHelper nativeAdModelHelper = new NativeAdModelHelper(this);
        FrameLayout frameLayout = findViewById(R.id.native_container);
        // Loads a large native ad into native_container. All four callbacks do nothing and return
        // null.
        nativeAdModelHelper.loadNativeAdvancedAd(NativeAdsSize.Big, frameLayout, () -> null, () -> null, () -> null, () -> null);

        findControl();

        // Any exception thrown while starting the cloud setup is dropped. The screen then keeps
        // showing the loading animation.
        try {
            setupUserCloud();
        } catch (Exception e) {
        }
    }

    /**
     * Static accessor that the listing task's onPostExecute uses to stop and hide the loading
     * animation.
     */
    public static LottieAnimationView getAnimationView(CloudPictureActivity cloudPictureActivity) {
        return cloudPictureActivity.animationView;
    }

    /**
     * Static accessor for the empty-state image; the listing task shows it when no local photos
     * exist.
     */
    public static ImageView getNoFilesImage(CloudPictureActivity cloudPictureActivity) {
        return cloudPictureActivity.ivNoFiles;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.restore_menu, menu);
        // The menu is stored before StopSelection so the default group starts visible and the edit
        // group hidden.
        menuMain = menu;
        StopSelection(menuMain);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared selection flag so a later instance does not start in selection mode.
        startSelection = false;
        if (reference == this) {
            reference = null;
        }
        Log.e("app", "destroy");
    }

    /**
     * Rebinds the adapter's positions. It needs a listing to have built the adapter first.
     */
    public void notifyAdapterPosition() {
        adapter.notifyPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * In selection mode, a back press clears every selection, restores the default menu, turns off
     * selection in the adapter and resets the flag. Outside selection mode it performs the normal
     * back action. When selection mode is on but no adapter exists, nothing happens.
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
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the shared scope array itself; the delete and unhide tasks use it when they rebuild
     * their credentials.
     */
    public static String[] getScopes() {
        return SCOPES;
    }

    /**
     * Inflates a new view and builds a new light dialog on every call, so each call shows a fresh
     * dialog. Both the Done button and cancelling dismiss it.
     */
    public void DialogSyncRunning() {
        try {
            syncDialogView = getLayoutInflater().inflate(R.layout.layout_sync_running, null);
            syncDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            syncDialog.setCancelable(true);

            // This check runs on the dialog created just above, which has not been shown yet.
            if (!syncDialog.isShowing()) {
                RelativeLayout rl_done = syncDialogView.findViewById(R.id.button1);
                rl_done.setOnClickListener(new View.OnClickListener() {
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
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles cloud deletion. First it deletes the Drive copies whose names match the selected
     * local files. On success it runs CloudDeleteTask on those same paths, then lists again.
     * CloudUtils.ServiceSyncPicturesDelete stays true for the whole operation.
     */
    public class processDeleteFiles extends AsyncTask<String, String, String> {

        /**
         * A raw list of the selected local file paths, as returned by the adapter. It is used for
         * name matching here and handed unchanged to CloudDeleteTask.
         */
        private final ArrayList selectedPaths;
        private ProgressDialog progressDialog;

        public processDeleteFiles(ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set before any work. It is cleared in the CloudDeleteTask completion callback
            // below, or when the Drive step fails.
            CloudUtils.ServiceSyncPicturesDelete = true;
            // The progress dialog is created on the UI thread before the background work starts.
            // onPostExecute always dismisses it.
            progressDialog = new ProgressDialog(CloudPictureActivity.this);
            progressDialog.setMessage("Deleting files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                String emailCurrent_UserDrive = CloudPictureActivity.this.userDrive.getUserEmail();

                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent_UserDrive);
                CloudPictureActivity.this.mCredential = GoogleAccountCredential.
                        usingOAuth2(CloudPictureActivity.this, Arrays.asList(CloudPictureActivity.getScopes())).
                        setSelectedAccountName(emailCurrent_UserDrive).
                        setBackOff(new ExponentialBackOff());

                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                CloudPictureActivity.this.mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, CloudPictureActivity.this.mCredential).setApplicationName(CloudPictureActivity.this.getResources().getString(R.string.app_name)).build();

                List<com.google.api.services.drive.model.File> files = Utils.getDriveFileList(CloudPictureActivity.this.mService);

                Log.e("DeletVersa", "files.size() __________ " + files.size());

                // Paths whose files no longer exist on disk drop out here, so their Drive copies
                // are left alone.
                ArrayList listFiles = getListFilesNames(selectedPaths);

                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());

                if (files.size() > 0) {
                    for (com.google.api.services.drive.model.File file : files) {
                        String FileName = file.getName();
                        String FileId = file.getId();
                        // Compares every Drive file against every selected name, with exact,
                        // case-sensitive string equality.
                        for (Object name : listFiles) {
                            String Filename = (String) name;
                            if (Filename.equals(FileName)) {
                                Log.e("DeletVersa", "FileName __________ " + FileName + " __________  driveId    ____________ " + FileId);
                                // A blocking Drive delete call on this background thread; a
                                // failure jumps straight to the catch.
                                CloudPictureActivity.this.mService.files().delete(FileId).execute();
                            }
                        }
                    }
                }

                // onPostExecute skips the local deletion and tells the user when the Drive step
                // failed.
                return "done";

            } catch (Exception e) {
                return "exception";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed first, whatever the result, so the dialog never outlives the Drive step.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (!"done".equals(s)) {
                CloudUtils.ServiceSyncPicturesDelete = false;
                Toast.makeText(CloudPictureActivity.this, "Could not delete files from Drive", Toast.LENGTH_SHORT).show();
                return;
            }

            // Clears the delete flag and lists again once the local deletion reports back. It
            // ignores the operation status and refreshes DriveCloudActivity's list when that
            // screen exists.
            ImportExportListener importExportListener = new ImportExportListener() {
                @Override
                public void onImportStart() {

                }

                @Override
                public void onComplete(OperationStatus operationStatus) {
                    try {
                        CloudUtils.ServiceSyncPicturesDelete = false;
                        outerActivity().setupUserCloud();
                        DriveCloudActivity si = DriveCloudActivity.reference;
                        if (si != null) {
                            si.notifyAdapterPosition();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onItemMoved(String str) {
                }
            };

            // Local deletion starts only after the Drive step returned "done".
            new CloudDeleteTask(CloudPictureActivity.this, selectedPaths, "Photos", importExportListener).execute(new String[0]);
        }

        /**
         * Gives the anonymous listener a way to reach this activity instance.
         */
        final CloudPictureActivity outerActivity() {
            return CloudPictureActivity.this;
        }
    }

    /**
     * Builds the OAuth2 credential for the account email with exponential back-off, then starts
     * the connection checks. Any failure while building it ends quietly.
     */
    public void setupUserCloud() {
        try {
            mCredential = GoogleAccountCredential.
                    usingOAuth2(this, Arrays.asList(SCOPES)).
                    setSelectedAccountName(userDrive.getUserEmail()).
                    setBackOff(new ExponentialBackOff());
            Log.e("csssss", "CloudPictureActivity ---------- " + mCredential.getSelectedAccountName());
            connectToDrive();
        } catch (Exception ignored) {
        }
    }

    /**
     * Without Play Services it asks the user to install or update them; the result comes back
     * through onActivityResult. Without a network it shows a message. Otherwise it starts the
     * listing.
     */
    public void connectToDrive() {
        if (!Utils.isGooglePlayServicesAvailable(this)) {
            Utils.acquireGooglePlayServices(this);

        } else if (Utils.isNetworkAvailable(getApplicationContext())) {
            // Runs on the thread pool, so this listing can overlap with a removal task started
            // from the menu.
            new AsyncTaskRunner_PICTURES().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes are ignored.
        if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            try {
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_LONG).show();
                } else {
                    connectToDrive();
                }
            } catch (Exception ignored) {
            }
        } else if (requestCode == REQUEST_AUTHORIZATION) {
            try {
                if (resultCode == RESULT_OK) {
                    Log.e("accounty", "RESULT_OK 1111111--------/ ");
                    new AsyncTaskRunner_PICTURES().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    Log.e("accounty", "RESULT_OK 2222222--------/ ");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Lists the Drive files and the local directory, splits them into photos to show and photos to
     * download, then updates the UI and may start the download service.
     */
    public class AsyncTaskRunner_PICTURES extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            String resp;
            try {
                Log.e("CloudPictureActivity", "Exceution Starts-------------- ");

                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                // Uses whatever mCredential setupUserCloud or a removal task stored last.
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();
                List<File> driveList_PICTURE = Utils.getDriveFileList(mService);
                Log.e("habbesUploading", "DRIVE files files  ------------------ " + driveList_PICTURE.size());

                String cloudPicturePath = Utils.getLockerPictureDirectoryCloud_BY_ACCOUNT_NAME(CloudPictureActivity.this, userDrive.getUserEmail());
                Log.e("CloudPictureActivity", "cloudPicturePath** _______________________________ " + cloudPicturePath);

                // When names repeat on Drive, the map keeps the id of the last one listed.
                HashMap<String, String> drivePhotoNameListHASH = com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this.getDriveIdHash(driveList_PICTURE);
                ArrayList<java.io.File> fileArrayList = Utils.getdirectoryFiles(new java.io.File(cloudPicturePath));

                // hiddenPhotos and downloadPhotos are rebuilt from scratch on each run.
                hiddenPhotos = new ArrayList<>();
                downloadPhotos = new ArrayList<>();
                for (java.io.File file1 : fileArrayList) {
                    DrivePhoto drivePhoto = new DrivePhoto();
                    drivePhoto.setHiddenpath(file1.getAbsolutePath());
                    drivePhoto.setName(file1.getName());
                    try {
                        // Local files with no Drive file of the same name stay in the grid without
                        // a file id.
                        if (drivePhotoNameListHASH.containsKey(file1.getName())) {
                            drivePhoto.setFileId(drivePhotoNameListHASH.get(file1.getName()));
                        }
                    } catch (Exception e) {
                    }
                    hiddenPhotos.add(drivePhoto);
                }

                // Collected once so the loop below can look up local names without walking
                // hiddenPhotos again.
                ArrayList<String> localFileName = localFileName(hiddenPhotos);

                // With no local files, every Drive photo is queued for download. Otherwise only
                // photos whose trimmed Drive name is missing locally are queued. Non-photo files
                // are skipped in both cases.
                if (hiddenPhotos.size() == 0) {
                    for (com.google.api.services.drive.model.File driveFile : driveList_PICTURE) {
                        if (Utils.getFileType(CloudPictureActivity.this, driveFile.getName()) == MediaType.PHOTO) {
                            DrivePhoto drivePhoto = new DrivePhoto();
                            drivePhoto.setName(driveFile.getName());
                            drivePhoto.setFileId(driveFile.getId());
                            downloadPhotos.add(drivePhoto);
                        }
                    }
                } else {
                    for (com.google.api.services.drive.model.File driveFile : driveList_PICTURE) {
                        if (Utils.getFileType(CloudPictureActivity.this, driveFile.getName()) == MediaType.PHOTO) {
                            // Only the Drive name is trimmed here; local names are compared
                            // exactly as stored. So " a.jpg" on Drive matches a local "a.jpg".
                            if (!localFileName.contains(driveFile.getName().trim())) {
                                DrivePhoto drivePhoto = new DrivePhoto();
                                drivePhoto.setName(driveFile.getName());
                                drivePhoto.setFileId(driveFile.getId());
                                downloadPhotos.add(drivePhoto);
                            }
                        }
                    }
                }

                Log.e("habbesUploading", "(existFilesList.size() ------------------ " + hiddenPhotos.size());
                Log.e("habbesUploading", "(downloadFile.size() ------------------ " + downloadPhotos.size());

                resp = "done";

            } catch (Throwable t) {
                Log.e("error", "Error------------" + t.getMessage());
                resp = "error";
                // An account that needs the user's consent opens the consent screen; its RESULT_OK in
                // onActivityResult runs the listing again.
                Utils.requestDriveConsent(CloudPictureActivity.this, t, REQUEST_AUTHORIZATION);
            }
            return resp;

        }

        @Override
        public void onPostExecute(String result) {
            Log.e("driveListFromCloud", "onPostExecute result  ---------| " + result);
            // On "error" the animation is stopped and hidden, and a message is shown.
            if (result.equals("error")) {
                getAnimationView(CloudPictureActivity.this).cancelAnimation();
                getAnimationView(CloudPictureActivity.this).setVisibility(View.GONE);
                Toast.makeText(CloudPictureActivity.this, "Unable to load cloud pictures", Toast.LENGTH_SHORT).show();
            } else {
                if (result.equals("done")) {
                    if (hiddenPhotos.size() > 0) {
                        Log.e("PEMAIL_ID", userDrive.getUserEmail());
                        Log.e("corrosole", "driveList.size() >>>> 0 _________ ");
                        emptyText.setVisibility(View.GONE);
                        getNoFilesImage(com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this).setVisibility(View.GONE);
                        if (getAnimationView(com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this) != null) {
                            getAnimationView(com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this).clearAnimation();
                            getAnimationView(com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this).cancelAnimation();
                            getAnimationView(com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this).setVisibility(View.GONE);
                        }
                        // The order is reversed relative to the directory listing before the
                        // adapter is built.
                        Collections.reverse(hiddenPhotos);
                        // Each "done" builds a new adapter, which drops any earlier selection.
                        // StopSelection then resets the menu to match.
                        adapter = new CloudPictureAdapter(hiddenPhotos, CloudPictureActivity.this, userDrive);
                        adapter.setOnItemSelectListener(com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity.this);
                        StopSelection(menuMain);
                        getSupportActionBar().setTitle("Cloud Pictures");
                        recyclerView.setAdapter(adapter);
                    } else {
                        Log.e("PEMAIL_ID", userDrive.getUserEmail());
                        Log.e("corrosole", "driveList.size() <<<<< 0 _________ ");
                        emptyText.setText("No Hidden Cloud Pictures Found!");
                        getNoFilesImage(CloudPictureActivity.this).setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(null);
                        StopSelection(menuMain);
                        getSupportActionBar().setTitle("Cloud Pictures");
                        if (getAnimationView(CloudPictureActivity.this) != null) {
                            getAnimationView(CloudPictureActivity.this).clearAnimation();
                            getAnimationView(CloudPictureActivity.this).cancelAnimation();
                            getAnimationView(CloudPictureActivity.this).setVisibility(View.GONE);
                        }
                    }
                    // The download service starts only when no sync service is running and at
                    // least one Drive photo has no local copy. The sync dialog is shown first, and
                    // the list and account are passed as intent extras.
                    if (!Utils.isServiceRunning()) {
                        if (downloadPhotos.size() > 0) {
                            DialogSyncRunning();
                            Intent intentService = new Intent(CloudPictureActivity.this, SyncServicePictureDownload.class);
                            intentService.putExtra("fromCloudFiles", downloadPhotos);
                            intentService.putExtra("userDrive", userDrive);
                            startService(intentService);
                        }
                    } else {
                        Toast.makeText(CloudPictureActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(String... text) {

        }
    }

    /**
     * Posts to the UI thread. The shared flag changes inside the runnable, together with the
     * switch from the default menu group to the edit group.
     */
    public void StartSelection(Menu menu) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startSelection = true;
                    Log.e("selectionState", "StartSelection()-----| " + startSelection);

                    menu.setGroupVisible(R.id.defaultMenu, false);
                    menu.setGroupVisible(R.id.editedMenu, true);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The reverse of StartSelection, also run on the UI thread: the flag is cleared and the
     * default menu group is shown again.
     */
    public void StopSelection(Menu menu) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startSelection = false;
                    Log.e("selectionState", "StopSelection()------| " + startSelection);
                    menu.setGroupVisible(R.id.defaultMenu, true);
                    menu.setGroupVisible(R.id.editedMenu, false);
                    Log.e("selectionState", "StopSelection() done-----| ");
                }
            });

        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            ClickBack();

        } else if (item.getItemId() == R.id.item_selection) {
            // With no local photos, or before the listing has built the grid's adapter, selection
            // mode is refused and super is not called.
            if (hiddenPhotos.size() == 0 || adapter == null) {
                getSupportActionBar().setTitle("Cloud Pictures");
                return false;
            }

            // The same menu item toggles selection mode. The menu groups and the adapter's
            // selection state change together.
            if (startSelection == false) {
                StartSelection(menuMain);
                adapter.enableSelection();
            } else {
                StopSelection(menuMain);
                adapter.disableSelection();
            }

        } else if (item.getItemId() == R.id.item_selectall) {
            // Select-all does nothing until an adapter exists.
            if (adapter != null)
                adapter.setAllSelected();

        } else if (item.getItemId() == R.id.delete) {
            try {

                //================= Delete Files confirmation =========================//
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // If adapter is still null, this call throws and the surrounding catch ends
                    // the branch silently.
                    ArrayList<String> selectedFiles = adapter.getSelectedModel();

                    Log.e("unhidingProcess", "-----listPaths.size()==========| " + selectedFiles.size());

                    // An empty selection only shows a prompt. No dialog or task is created.
                    if (selectedFiles.size() > 0) {
                        final PrettyDialog dialog = new PrettyDialog(CloudPictureActivity.this);
                        dialog
                                .setTitle(getResources().getString(R.string.delete_title))
                                .setMessage(getResources().getString(R.string.delete_desc))
                                .setIcon(R.drawable.ic_delete_dialog, R.color.primary, null)
                                .addButton(
                                        getResources().getString(R.string.delete_title),
                                        R.color.white,
                                        R.color.primary,
                                        () -> {
                                            dialog.dismiss();
                                            for (String f : selectedFiles) {
                                                Log.e("DeletVersa", "FILE ==========| " + f);
                                            }
                                            // Only the confirm button starts the deletion, on the
                                            // thread pool, with the selected path list.
                                            new processDeleteFiles(selectedFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                        }
                                )
                                .addButton(
                                        getResources().getString(R.string.cancel),
                                        R.color.white,
                                        R.color.red,
                                        dialog::dismiss
                                );
                        dialog.show();
                    } else {
                        Toast.makeText(CloudPictureActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception ignored) {
            }
        } else if (item.getItemId() == R.id.item_unlock) {
            try {

                //================= UNHIDE Files confirmation =========================//
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // Checked the same way as delete: a running sync blocks the action, and a null
                    // adapter ends in the catch.
                    ArrayList<String> selectedFiles = adapter.getSelectedModel();

                    Log.e("unhidingProcess", "-----listPaths.size()==========| " + selectedFiles.size());

                    if (selectedFiles.size() > 0) {
                        final PrettyDialog dialog = new PrettyDialog(CloudPictureActivity.this);
                        dialog
                                .setTitle(getResources().getString(R.string.unhide_title))
                                .setMessage(getResources().getString(R.string.unhide_desc_1))
                                .setIcon(R.drawable.ic_unhide_dialog, R.color.primary, null)
                                .addButton(
                                        getResources().getString(R.string.unhide_title),
                                        R.color.white,
                                        R.color.primary,
                                        () -> {
                                            dialog.dismiss();
                                            for (String f : selectedFiles) {
                                                Log.e("DeletVersa", "FILE ==========| " + f);
                                            }
                                            // The confirm button starts the unhide task, which
                                            // removes the Drive copies and then restores the files
                                            // locally.
                                            new processDeleteFiles_UNHIDE(selectedFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                        }
                                )
                                .addButton(
                                        getResources().getString(R.string.cancel),
                                        R.color.white,
                                        R.color.red,
                                        dialog::dismiss
                                );
                        dialog.show();
                    } else {
                        Toast.makeText(CloudPictureActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(int count) {
        if (count != 0) {
            getSupportActionBar().setTitle(count + " selected");
        } else {
            getSupportActionBar().setTitle("Cloud Pictures");
        }
    }

    /**
     * Handles unhiding. It removes the Drive copies the same way processDeleteFiles does, then
     * runs CloudRestoreTask on the selected paths. Unlike delete, its progress dialog stays up
     * until the restore reports back, and it refreshes only on SUCCESS.
     */
    public class processDeleteFiles_UNHIDE extends AsyncTask<String, String, String> {
        private final ArrayList selectedPaths;
        private ProgressDialog progressDialog;

        public processDeleteFiles_UNHIDE(ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared in the restore completion callback, or when the Drive step fails.
            CloudUtils.ServiceSyncPicturesRestore = true;
            progressDialog = new ProgressDialog(CloudPictureActivity.this);
            progressDialog.setMessage("Unhiding files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                String emailCurrent_UserDrive = CloudPictureActivity.this.userDrive.getUserEmail();

                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent_UserDrive);
                CloudPictureActivity.this.mCredential = GoogleAccountCredential.
                        usingOAuth2(CloudPictureActivity.this, Arrays.asList(CloudPictureActivity.getScopes())).
                        setSelectedAccountName(emailCurrent_UserDrive).
                        setBackOff(new ExponentialBackOff());

                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                CloudPictureActivity.this.mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, CloudPictureActivity.this.mCredential).setApplicationName(CloudPictureActivity.this.getResources().getString(R.string.app_name)).build();

                List<com.google.api.services.drive.model.File> files = Utils.getDriveFileList(CloudPictureActivity.this.mService);

                Log.e("DeletVersa", "files.size() __________ " + files.size());

                ArrayList listFiles = getListFilesNames(selectedPaths);

                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());

                if (files.size() > 0) {
                    for (com.google.api.services.drive.model.File file : files) {
                        String FileName = file.getName();
                        String FileId = file.getId();
                        for (Object name : listFiles) {
                            String Filename = (String) name;
                            if (Filename.equals(FileName)) {
                                Log.e("DeletVersa", "FileName __________ " + FileName + " __________  driveId    ____________ " + FileId);
                                CloudPictureActivity.this.mService.files().delete(FileId).execute();
                            }
                        }
                    }
                }
                // onPostExecute skips the restore and tells the user when the Drive step failed.
                return "done";

            } catch (Exception e) {
                return "exception";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            if (!"done".equals(s)) {
                CloudUtils.ServiceSyncPicturesRestore = false;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(CloudPictureActivity.this, "Could not remove cloud copies. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            ImportExportListener importExportListener = new ImportExportListener() {
                @Override
                public void onImportStart() {

                }

                @Override
                public void onComplete(OperationStatus operationStatus) {
                    try {
                        CloudUtils.ServiceSyncPicturesRestore = false;
                        // Dismissed here, or in onPostExecute when the Drive step fails.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Any status other than SUCCESS only clears the flag and the dialog.
                        // SUCCESS also lists again and refreshes MainActivity's folder layout and
                        // DriveCloudActivity's list when those screens exist.
                        if (operationStatus == OperationStatus.SUCCESS) {
                            outerActivity().setupUserCloud();
                            MainActivity mainActivity = MainActivity.reference;
                            if (mainActivity != null) {
                                mainActivity.setFolderLayout();
                            }
                            DriveCloudActivity cloudActivity = DriveCloudActivity.reference;
                            if (cloudActivity != null) {
                                cloudActivity.notifyAdapterPosition();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onItemMoved(String str) {
                }
            };

            // The restore starts only after the Drive removal returned "done".
            new CloudRestoreTask(selectedPaths, CloudPictureActivity.this, CloudPictureActivity.this, "Photos", importExportListener).execute(new String[0]);
        }

        final CloudPictureActivity outerActivity() {
            return CloudPictureActivity.this;
        }
    }

    /*########################### PROCESS TO DELETE FILES ###########################*/

    public ArrayList<String> getListFilesNames(ArrayList<String> selectedPaths) {
        // Maps the selected paths to bare file names and keeps only files that exist on disk. For
        // example, ["/d/a.jpg", "/d/gone.jpg"] gives ["a.jpg"] when gone.jpg is missing. An empty
        // input gives an empty list.
        ArrayList<String> listFilesName = new ArrayList<>();
        if (selectedPaths.size() > 0) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                java.io.File name = new java.io.File(selectedPaths.get(i));
                if (name.exists()) {
                    listFilesName.add(name.getName());
                }
            }
        }

        return listFilesName;
    }

    public HashMap<String, String> getDriveIdHash(List<File> driveList_PICTURE) {
        // Maps each Drive file name to its id. Later duplicates overwrite earlier ones: two files
        // named a.jpg with id1 then id2 leave a.jpg mapped to id2.
        HashMap<String, String> resultHash = new HashMap<>();
        if (driveList_PICTURE.size() > 0) {
            for (int i = 0; i < driveList_PICTURE.size(); i++) {
                resultHash.put(driveList_PICTURE.get(i).getName(), driveList_PICTURE.get(i).getId());
            }
        }
        return resultHash;
    }

    public ArrayList<String> localFileName(ArrayList<DrivePhoto> hiddenPhotos) {
        // Returns names in list order, keeping duplicates. Callers look names up with contains,
        // which walks the whole list.
        ArrayList<String> sd = new ArrayList<>();
        for (DrivePhoto drivePhoto : hiddenPhotos) {
            sd.add(drivePhoto.getName());
        }
        return sd;
    }

    /**
     * No-op ad callbacks reached through IndexedCallback (16 to 19).
     */
    public static Unit nullUnit0() {
        // Returns Kotlin's single Unit value and reads or changes no state.
        return Unit.INSTANCE;
    }

    public static Unit nullUnit1() {
        return Unit.INSTANCE;
    }

    public static Unit nullUnit2() {
        return Unit.INSTANCE;
    }

    public static Unit nullUnit3() {
        return Unit.INSTANCE;
    }
}
