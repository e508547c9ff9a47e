/*
 * Shows the documents that the app keeps in a local per-account cloud folder, and reconciles them
 * with the Drive app-data listing for the account passed in the launching intent. onCreate calls
 * findControl to read the account and bind views, then setupUserCloud builds the OAuth credential
 * and connectToDrive starts AsyncTaskRunner_DOCUMENTS. That task attaches Drive ids to local files
 * by name and queues Drive documents with no local copy, and its onPostExecute fills the list and
 * starts the download service. The menu toggles a selection mode kept in the static startSelection
 * flag. Delete and unhide first remove the selected names from Drive, then hand the paths to
 * CloudDeleteTask or CloudRestoreTask, whose completion calls setupUserCloud again to reload the
 * screen.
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
import com.lannelix.hidephotosandvideos.adapter.CloudDocumentAdapter;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceDocumentsDownload;
import com.lannelix.hidephotosandvideos.custom.SpacesItemDecoration;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.DriveDocument;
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

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

/**
 * Registered with the adapter as its onItemSelectListener, so the adapter reports the selection
 * count back through onItemSelected.
 */
public class CloudDocumentActivity extends AppCompatActivity implements onItemSelectListener {

    public TextView noFilesText;
    public FastScrollRecyclerView recyclerView;
    public CloudDocumentAdapter recyclerViewAdapter;
    /**
     * One entry per file in the account's local cloud folder, holding its path, its name and, when
     * a Drive file has the same name, that file's id. The listing task replaces the list on a
     * worker thread and onPostExecute reads it on the UI thread, so it is only complete after the
     * task has finished.
     */
    public ArrayList<DriveDocument> localFiles;
    /**
     * Drive documents whose trimmed name matches no local file; onPostExecute passes this list to
     * SyncServiceDocumentsDownload as the "fromCloudFiles" extra.
     */
    public ArrayList<DriveDocument> downloadFiles;
    /**
     * Static handle to the live instance, set in findControl and cleared in onDestroy only while
     * it still points at the instance being destroyed.
     */
    public static CloudDocumentActivity reference;
    private ImageView ivNoFiles;

    public GoogleAccountCredential mCredential;
    public Drive mService;
    /**
     * The drive.appdata scope limits the credential to the app's own hidden app-data folder on
     * Drive, so the listings and deletes here only see files the app stored there.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};
    public UserDrive userDrive;
    public View dialoga;
    /**
     * Holds the most recent sync-running dialog; DialogSyncRunning replaces it with a new Dialog
     * on each call.
     */
    public Dialog dialog;


    /**
     * Static accessor for the loading animation, used by the listing task's onPostExecute to stop
     * and hide it.
     */
    public static LottieAnimationView getAnimationView(CloudDocumentActivity reference) {
        return reference.animationView;

    }

    private LottieAnimationView animationView;

    public static ImageView getNoFilesImage(CloudDocumentActivity reference) {
        return reference.ivNoFiles;

    }
    /**
     * Request codes for startActivityForResult flows; onActivityResult switches on
     * REQUEST_GOOGLE_PLAY_SERVICES and REQUEST_AUTHORIZATION.
     */
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public Menu menuMain;
    /**
     * Static, so its value survives the activity instance; onDestroy resets it so a new instance
     * does not start in selection mode.
     */
    public static boolean startSelection = false;


    /**
     * Converts dp to whole pixels with the device density, truncating through the int cast. For
     * example, at density 2.0, 5 dp gives 10 px; at 1.5, 3 dp gives 4.5, which becomes 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }



    /**
     * Must run before setupUserCloud, because the credential there is built from the userDrive
     * read here, and the views bound here are used by the listing task's onPostExecute.
     */
    private void findControl() {

        getSupportActionBar().setTitle("Cloud Documents");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The account comes from the launching intent's serializable "userDrive" extra.
        userDrive = (UserDrive) getIntent().getSerializableExtra("userDrive");


        if (userDrive != null) {
            Log.e("CloudDocumentActivity", "userDrive getUserName ______________ " + userDrive.getUserName());
            Log.e("CloudDocumentActivity", "userDrive getUserEmail _____________ " + userDrive.getUserEmail());
        }


        // Copies the account's email and name into DriveEvaluation's static fields, so other code
        // reading them sees this account while the screen is open.
        DriveEvaluation.accountEMAIL = userDrive.getUserEmail();
        DriveEvaluation.accountNAME = userDrive.getUserName();

        reference = this;

        ivNoFiles = findViewById(R.id.ivNoFiles);
        ivNoFiles.setVisibility(View.GONE);

        animationView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        // The animation loops until the listing task's onPostExecute cancels and hides it.
        animationView.setAnimation("load.json");
        animationView.loop(true);
        animationView.playAnimation();
        recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView);
        // A grid with a span count of 1 lays the documents out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        // Starting with empty lists lets the menu handlers check sizes before the first listing
        // has finished.
        localFiles = new ArrayList<>();
        downloadFiles = new ArrayList<>();


        int spacing = dpToPx(CloudDocumentActivity.this, 5);

        int spacing1 = dpToPx(CloudDocumentActivity.this, 3);
        // Both spacings go through dpToPx, so the gaps stay the same physical size on screens of
        // any density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing, spacing1, spacing, spacing1));


        noFilesText = (TextView) findViewById(R.id.textView2);


    }


    /**
     * In selection mode, back clears every selection and leaves the mode instead of finishing the
     * activity; only outside that mode does the default back handling run. If the flag is set
     * while there is no adapter yet, nothing happens. Any exception is swallowed.
     */
    public void ClickBack() {

        try {


            if (startSelection) {

                if (recyclerViewAdapter != null) {


                    // Deselection happens before selection is disabled, so the adapter clears its
                    // checked items while it still treats them as selectable.
                    recyclerViewAdapter.setAllDeSelected();
                    StopSelection(menuMain);
                    recyclerViewAdapter.disableSelection();
                    // StopSelection already clears the flag when called on the UI thread; setting
                    // it here as well keeps it false even if the posted runnable has not run yet.
                    startSelection = false;

                }

            } else
                super.onBackPressed();


        } catch (Exception e) {
        }

    }

    /**
     * Hardware back and the toolbar's home button share ClickBack, so both leave selection mode
     * before closing the screen.
     */
    @Override
    public void onBackPressed() {

        ClickBack();

    }

    /**
     * With an empty body, any MenuProvider registered through this overload is dropped; the menu
     * comes only from onCreateOptionsMenu.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {

    }


    /**
     * The adapter reports how many items are checked. For example, 3 sets the title to "3
     * selected", and 0 restores "Cloud Documents".
     */
    @Override
    public void onItemSelected(int size) {
        if (size != 0)
            getSupportActionBar().setTitle(size+" selected");
        else{
            getSupportActionBar().setTitle("Cloud Documents");
        }

    }
    /**
     * Tells the user that a background download has started. Each call inflates a fresh layout and
     * creates a new Dialog, storing both in the fields. The button and a cancel both just dismiss
     * it, and any exception is swallowed.
     */
    public void DialogSyncRunning() {


        try {

            // Inflating with a null parent is fine here, because the view becomes the dialog's own
            // content view.
            dialoga = getLayoutInflater().inflate(R.layout.layout_sync_running, null);

            dialog = new Dialog(CloudDocumentActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setCancelable(true);
            if (!dialog.isShowing()) {
                RelativeLayout button1 = dialoga.findViewById(R.id.button1);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });
                dialog.setContentView(dialoga);
                dialog.setCancelable(true);
                dialog.show();

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        dialog.dismiss();
                    }
                });

            }
        } catch (Exception e) {
        }

    }

    /**
     * Each branch falls through to the super call at the end, except the refusals, which return
     * false right away. The delete and unhide branches read the adapter inside a try, so if the
     * adapter has not been built yet, the exception ends the branch with nothing shown.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ClickBack();

        } else if (item.getItemId() == R.id.item_selection) {


            // With nothing listed, or before the listing has built the adapter, the toggle is
            // refused and selection mode never starts.
            if (localFiles.size() == 0 || recyclerViewAdapter == null) {
                getSupportActionBar().setTitle("Cloud Documents");
                return false;
            }
            else {


                // The same menu item switches between modes: StartSelection shows the editing menu
                // group and StopSelection restores the default group, with the adapter's selection
                // enabled or disabled to match.
                if (!startSelection) {
                    StartSelection(menuMain);
                    recyclerViewAdapter.enableSelection();
                } else {
                    StopSelection(menuMain);
                    recyclerViewAdapter.disableSelection();
                }
            }


        } else if (item.getItemId() == R.id.item_selectall) {
            // Selecting everything does not start selection mode by itself; it only marks the
            // adapter's items.
            if (recyclerViewAdapter != null) {

                recyclerViewAdapter.setAllSelected();
            }
        } else if (item.getItemId() == R.id.delete) {
            try {

                // Deleting is refused while a sync service is running, so the Drive listing used
                // below is not taken while a sync may be changing the same files.
                if (Utils.isServiceRunning()) {

                    Toast.makeText(CloudDocumentActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The adapter returns the local paths of the checked documents; getListFilesNames
                // later turns these into names for matching on Drive.
                ArrayList<String> listPaths = recyclerViewAdapter.getSelectedModel();

                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());

                if (listPaths.size() > 0) {

                    // Nothing is deleted until the user confirms; the chosen paths are captured by
                    // the callback.
                    final PrettyDialog dialog = new PrettyDialog(CloudDocumentActivity.this);
                    dialog
                            .setTitle(getResources().getString(R.string.delete_title))
                            .setMessage(getResources().getString(R.string.delete_desc))
                            .setIcon(
                                    R.drawable.ic_delete_dialog,
                                    R.color.primary,
                                    null)
                            .addButton(
                                    getResources().getString(R.string.delete_title),
                                    R.color.white,
                                    R.color.primary,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();


                                            // Logs every selected path before the work is handed
                                            // to a background thread.
                                            for (String file : listPaths) {
                                                Log.e("DeletVersa", "FILE ==========| " + file);
                                            }
                                            // Runs on the thread pool instead of AsyncTask's
                                            // default serial executor, so it does not wait behind
                                            // other AsyncTasks.
                                            new processDeleteFiles(listPaths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                        }

                                    }
                            )
                            .addButton(
                                    getResources().getString(R.string.cancel),
                                    R.color.white,
                                    R.color.red,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                    dialog.show();
                } else {
                    Toast.makeText(CloudDocumentActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
        } else if (item.getItemId() == R.id.item_unlock) {
            try {
                // Unhiding follows the same guard as delete: no restore starts while a sync
                // service is running.
                if (Utils.isServiceRunning()) {

                    Toast.makeText(CloudDocumentActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The same selected-path list is used twice: first to find Drive copies by file
                // name, then as the input for the local restore.
                ArrayList<String> listPaths = recyclerViewAdapter.getSelectedModel();


                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());
                if (listPaths.size() > 0) {

                    final PrettyDialog dialog = new PrettyDialog(CloudDocumentActivity.this);
                    dialog
                            .setTitle(getResources().getString(R.string.unhide_title))
                            .setMessage(getResources().getString(R.string.unhide_desc_1))
                            .setIcon(
                                    R.drawable.ic_unhide_dialog,
                                    R.color.primary,
                                    null)
                            .addButton(
                                    getResources().getString(R.string.unhide_title),
                                    R.color.white,
                                    R.color.primary,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();


                                            for (String file : listPaths) {
                                                Log.e("DeletVersa", "FILE ==========| " + file);
                                            }
                                            // processDeleteFiles_UNHIDE removes the Drive copies
                                            // first and starts the restore only if that step
                                            // succeeded.
                                            new processDeleteFiles_UNHIDE(listPaths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                        }

                                    }
                            )
                            .addButton(
                                    getResources().getString(R.string.cancel),
                                    R.color.white,
                                    R.color.red,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                    dialog.show();
                } else {
                    Toast.makeText(CloudDocumentActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
        }

        // Returning the super result lets the framework handle any items not matched above.
        return super.onOptionsItemSelected(item);


    }

    /**
     * Order matters: the layout must be set before findControl binds views, and findControl must
     * read the account before setupUserCloud builds the credential for it. Exceptions from
     * setupUserCloud are swallowed, so a failure leaves the loading animation running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_document);
        Preferences preferences = new Preferences(CloudDocumentActivity.this);
        // Loads a large native ad into native_container. Each of the four lambdas returns null in
        // place of Unit, so none of the ad callbacks does anything.
        new NativeAdModelHelper(CloudDocumentActivity.this)
                .loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container),
                        () -> null, () -> null, () -> null, () -> null
                );

        // findControl also sets the static reference, which is what DriveCloudActivity-style
        // callers use to reach this screen.
        findControl();
        try {
            setupUserCloud();

        } catch (Exception e) {
        }


    }


    /**
     * The list is not refreshed on resume; it reloads only through setupUserCloud or after a Drive
     * authorization result.
     */
    @Override
    public void onResume() {

        super.onResume();


    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Keeps the menu in menuMain because StartSelection and StopSelection need it later. Calling
     * StopSelection right after inflating starts the menu with the default group showing and the
     * editing group hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.restore_menu, menu);

        menuMain = menu;
        // menuMain is null until this runs, so selection calls made before the menu exists have no
        // menu to change.
        StopSelection(menuMain);
        return (super.onCreateOptionsMenu(menu));

    }

    /**
     * runOnUiThread runs the change at once when already on the UI thread and posts it otherwise,
     * so the menu is only touched on the UI thread. Exceptions are swallowed.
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

        } catch (Exception e) {
        }
    }

    /**
     * The reverse of StartSelection: it clears the flag, shows the default group and hides the
     * editing group.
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
        } catch (Exception e) {
        }


    }

    /**
     * Clears the static state so it does not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so the next instance starts outside selection mode.
        startSelection = false;
        // The check stops a second, newer instance from losing its reference when an older
        // instance is destroyed after it.
        if (reference == this) {
            reference = null;
        }
        Log.e("app", "destroy");
    }


    /**
     * Results that are not RESULT_OK are only reported or logged, and request codes other than the
     * two handled here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {


            case REQUEST_GOOGLE_PLAY_SERVICES:
                try {
                    if (resultCode != RESULT_OK) {

                        Toast.makeText(CloudDocumentActivity.this, "Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_LONG).show();
                    } else {
                        // After the user resolves Play Services, the whole Play Services and
                        // network check runs again before listing.
                        connectToDrive();
                    }
                } catch (Exception e) {
                }
                break;

            case REQUEST_AUTHORIZATION:
                try {
                    if (resultCode == RESULT_OK) {

                        Log.e("accounty", "RESULT_OK 1111111--------/ ");
                        // The credential from setupUserCloud is still in mCredential, so after the
                        // user consents the listing task can run again directly.
                        new AsyncTaskRunner_DOCUMENTS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {

                        Log.e("accounty", "RESULT_OK 2222222--------/ ");

                    }
                } catch (Exception e) {
                }

                break;


        }
    }
    /**
     * Listing task. Work that needs the network and the disk runs in doInBackground; the views and
     * the download service are handled in onPostExecute on the UI thread. It returns "done" or
     * "error".
     */
    public class AsyncTaskRunner_DOCUMENTS extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {


        }

        @Override
        public String doInBackground(String... params) {

            // resp becomes "done" as soon as the service is built; any later failure in the try
            // overwrites it with "error" in the catch.
            String resp;
            try {


                Log.e("CloudDocumentActivity", "Exceution Starts-------------- ");
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                // Each run builds a new Drive client from the current credential and stores it in
                // the shared mService field.
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();
                resp = "done";


                // The full Drive listing is used twice: for the name-to-id map and for finding
                // documents that are missing locally.
                List<File> driveList = Utils.getDriveFileList(mService);

                Log.e("habbesUploading", "DRIVE files files  ------------------ " + driveList.size());
                // The local folder is chosen by the account's email, so each account has its own
                // set of local files.
                String cloudPicturePath = Utils.getLockerFileDirectoryCloud_BY_ACCOUNT_NAME(CloudDocumentActivity.this, userDrive.getUserEmail());
                Log.e("CloudDocumentActivity", "cloudPicturePath** _______________________________ " + cloudPicturePath);

                // Matching is by file name only. For example, a local "a.pdf" gets the id of the
                // Drive file also named "a.pdf"; a local name with no Drive match keeps no id.
                HashMap<String, String> driveIdHash = getDriveIdHash(driveList);

                ArrayList<java.io.File> listFiles = Utils.getdirectoryFiles(new java.io.File(cloudPicturePath));
                // localFiles and downloadFiles are rebuilt from scratch on each run.
                localFiles = new ArrayList<>();
                downloadFiles = new ArrayList<>();
                for (java.io.File file : listFiles) {
                    DriveDocument driveDocument = new DriveDocument();
                    driveDocument.setHiddenpath(file.getAbsolutePath());
                    driveDocument.setName(file.getName());
                    try {
                        // Files are matched by their exact untrimmed name; the trimming on the
                        // download check below does not apply here.
                        if (driveIdHash.containsKey(file.getName())) {
                            driveDocument.setFileId(driveIdHash.get(file.getName()));
                        }
                    } catch (Exception e) {
                    }

                    localFiles.add(driveDocument);


                }
                // The local names are collected once, so the download check below can use a list
                // lookup for each Drive file.
                ArrayList<String> localFileStringLists = localFileName(localFiles);


                // Drive documents without a local copy are queued for download
                if (localFiles.size() == 0) {
                    for (File file : driveList) {
                        if (Utils.getFileType(CloudDocumentActivity.this, file.getName()) == MediaType.DOC) {
                            DriveDocument driveDocument = new DriveDocument();
                            driveDocument.setName(file.getName());
                            driveDocument.setFileId(file.getId());
                            downloadFiles.add(driveDocument);
                        }

                    }


                } else {

                    for (File file : driveList) {
                        // Only Drive files classed as MediaType.DOC are queued. The Drive name is
                        // trimmed before the lookup, so a Drive " a.pdf" counts as present when a
                        // local "a.pdf" exists. When no local files exist, the branch above queues
                        // the same set, since an empty name list matches nothing.
                        if (Utils.getFileType(CloudDocumentActivity.this, file.getName()) == MediaType.DOC)
                            if (!localFileStringLists.contains(file.getName().trim())) {
                                DriveDocument driveDocument = new DriveDocument();
                                driveDocument.setName(file.getName());
                                driveDocument.setFileId(file.getId());
                                downloadFiles.add(driveDocument);
                            }


                    }


                }

                // Logs the two counts that drive onPostExecute: local files shown and Drive files
                // to download.
                Log.e("habbesUploading", "(existFilesList.size() ------------------ " + localFiles.size());
                Log.e("habbesUploading", "(downloadFile.size() ------------------ " + downloadFiles.size());


            } catch (Throwable e) {
                resp = "error";
                Log.e("error", "Error------------" + e.getMessage());
                // An account that needs the user's consent opens the consent screen; its RESULT_OK in
                // onActivityResult runs the listing again.
                Utils.requestDriveConsent(CloudDocumentActivity.this, e, REQUEST_AUTHORIZATION);
            }
            return resp;
        }

        /**
         * Shows the local documents, or the empty state, and then, if downloads are needed and no
         * sync service is running, shows the sync dialog and starts SyncServiceDocumentsDownload.
         */
        @Override
        public void onPostExecute(String result) {

            Log.e("driveListFromCloud", "onPostExecute result  ---------| " + result);
            // An "error" result stops and hides the loading animation, shows a message, and starts
            // no download.
            if (!result.equals("error")) {
                if (result.equals("done")) {

                    // With local files, the empty-state views and the animation are hidden and a
                    // new adapter replaces any previous one; selection mode is reset because a new
                    // adapter starts with nothing selected.
                    if (localFiles.size() > 0) {
                        Log.e("PEMAIL_ID", userDrive.getUserEmail());


                        Log.e("corrosole", "driveList.size() >>>> 0 _________ ");


                        noFilesText.setVisibility(TextView.GONE);
                        getNoFilesImage(CloudDocumentActivity.this).setVisibility(View.GONE);
                        if (getAnimationView(CloudDocumentActivity.this) != null) {
                            getAnimationView(CloudDocumentActivity.this).clearAnimation();
                            getAnimationView(CloudDocumentActivity.this).cancelAnimation();
                            getAnimationView(CloudDocumentActivity.this).setVisibility(View.GONE);
                        }

                        // The list is reversed in place before it goes to the adapter, so the list
                        // order is the reverse of what Utils.getdirectoryFiles returned.
                        Collections.reverse(localFiles);
                        // The adapter receives localFiles itself, so the adapter and this field
                        // refer to the same list.
                        recyclerViewAdapter = new CloudDocumentAdapter(localFiles, CloudDocumentActivity.this, userDrive);
                        recyclerViewAdapter.setOnItemSelectListener(CloudDocumentActivity.this);

                        StopSelection(menuMain);
                        getSupportActionBar().setTitle("Cloud Documents");
                        recyclerView.setAdapter(recyclerViewAdapter);


                    } else {
                        Log.e("PEMAIL_ID", userDrive.getUserEmail());


                        Log.e("corrosole", "driveList.size() <<<<< 0 _________ ");
                        noFilesText.setText("No Hidden Cloud Document Found!");
                        getNoFilesImage(CloudDocumentActivity.this).setVisibility(View.VISIBLE);
                        noFilesText.setVisibility(TextView.VISIBLE);

                        // Removing the adapter clears the old rows, for example after the last
                        // document was deleted or unhidden.
                        recyclerView.setAdapter(null);
                        StopSelection(menuMain);
                        getSupportActionBar().setTitle("Cloud Documents");


                        if (getAnimationView(CloudDocumentActivity.this) != null) {
                            getAnimationView(CloudDocumentActivity.this).clearAnimation();
                            getAnimationView(CloudDocumentActivity.this).cancelAnimation();
                            getAnimationView(CloudDocumentActivity.this).setVisibility(View.GONE);
                        }


                    }

                }

                // The download is started from the activity only when no sync is running, so two
                // sync services never run at once from this screen.
                if (!Utils.isServiceRunning()) {
                    if (downloadFiles.size() > 0) {
                        // The dialog is shown before the service starts, to tell the user that the
                        // missing documents are being downloaded.
                        DialogSyncRunning();
                        Intent sta = new Intent(CloudDocumentActivity.this, SyncServiceDocumentsDownload.class);
                        sta.putExtra("fromCloudFiles", downloadFiles);
                        sta.putExtra("userDrive", userDrive);
                        startService(sta);
                    }
                } else {

                    // This message appears even when nothing needed downloading, because the
                    // running-service check comes before the size check.
                    Toast.makeText(CloudDocumentActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                }



            } else {
                // Only the animation is stopped here; the empty-state text and any existing list
                // are left as they were.
                getAnimationView(CloudDocumentActivity.this).cancelAnimation();
                getAnimationView(CloudDocumentActivity.this).setVisibility(View.GONE);
                Toast.makeText(CloudDocumentActivity.this, "Unable to load cloud documents", Toast.LENGTH_SHORT).show();
            }

        }


        @Override
        public void onProgressUpdate(String... text) {

        }
    }

    /**
     * Exposes the scope list so other classes can build a credential with the same scope.
     */
    public static String[] getScopes() {
        return SCOPES;
    }

    /**
     * Entry point for loading the screen, also called again after delete and restore finish to
     * refresh it. Exceptions from building the credential are swallowed, and then no listing
     * starts.
     */
    public void setupUserCloud() {
        try {
            // The credential uses the account's email and retries with exponential backoff when a
            // request fails.
            mCredential = GoogleAccountCredential.usingOAuth2(
                    CloudDocumentActivity.this, Arrays.asList(SCOPES))
                    .setSelectedAccountName(userDrive.getUserEmail())
                    .setBackOff(new ExponentialBackOff());

            Log.e("csssss", "CloudDocumentActivity ---------- " + mCredential.getSelectedAccountName());

            // The credential must be in mCredential before connectToDrive, because the listing
            // task reads it from that field.
            connectToDrive();

        } catch (Exception e) {
        }
    }

    /**
     * Runs the listing only after two checks: Play Services must be present and the network must
     * be available. Each failure stops the flow with no listing.
     */
    public void connectToDrive() {


        if (!Utils.isGooglePlayServicesAvailable(CloudDocumentActivity.this)) {
            // When Play Services is missing, the REQUEST_GOOGLE_PLAY_SERVICES branch of
            // onActivityResult calls this method again once it returns RESULT_OK.
            Utils.acquireGooglePlayServices(CloudDocumentActivity.this);

        } else {

            // Without a network the user gets a long toast and nothing is listed.
            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(CloudDocumentActivity.this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
            } else {


                // Runs on the thread pool, not AsyncTask's serial executor, so the listing does
                // not queue behind other tasks.
                new AsyncTaskRunner_DOCUMENTS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }


        }
    }


    /**
     * Maps each Drive file name to its id. An empty list gives an empty map. With two files of the
     * same name, the later one in the list wins because put overwrites the key.
     */
    public HashMap<String, String> getDriveIdHash(List<File> driveLists) {
        HashMap<String, String> driveHashes = new HashMap<>();
        if (driveLists.size() > 0) {

            for (int i = 0; i < driveLists.size(); i++) {

                // Uses the list's order, so the id kept for a repeated name depends on the order
                // Utils.getDriveFileList returns.
                driveHashes.put(driveLists.get(i).getName(), driveLists.get(i).getId());

            }
        }
        return driveHashes;
    }

    /**
     * Turns local paths into bare file names, keeping only files that still exist on disk. For
     * example, ["/x/a.pdf", "/x/gone.pdf"] with only a.pdf present gives ["a.pdf"], so a missing
     * file's Drive copy is not matched.
     */
    public ArrayList<String> getListFilesNames(ArrayList<String> driveLists) {

        ArrayList<String> driveHashes = new ArrayList<>();

        if (driveLists.size() > 0) {
            for (String path : driveLists) {
                java.io.File file = new java.io.File(path);
                // The existence check runs before the name is taken, so the result can be shorter
                // than the input.
                if (file.exists()) {
                    driveHashes.add(file.getName());
                }


            }
        }
        return driveHashes;
    }

    /**
     * Unhide flow: deletes the Drive copies of the selected documents on a worker thread, then,
     * only on success, restores the local files through CloudRestoreTask. The progress dialog
     * stays open across both steps.
     */
    public class processDeleteFiles_UNHIDE extends AsyncTask<String, String, String> {

        /**
         * Local paths from the adapter; used for Drive name matching and as the restore input.
         */
        public final ArrayList<String> selectedPaths;
        /**
         * Created in onPreExecute and dismissed either on failure or in the restore listener's
         * onComplete.
         */
        public ProgressDialog progressDialog;

        public processDeleteFiles_UNHIDE(ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Set here and cleared in the listener's onComplete below, or when the Drive step fails,
            // so the flag stays true for the whole Drive delete plus local restore.
            CloudUtils.ServiceSyncDocumentsRestore = true;

            this.progressDialog = new ProgressDialog(CloudDocumentActivity.this);
            this.progressDialog.setMessage("Unhiding files...");
            this.progressDialog.show();


        }

        @Override
        public String doInBackground(String... strings) {

            try {


                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);


                // Builds a new credential and Drive client for the account, replacing the
                // activity's shared mCredential and mService fields.
                mCredential = GoogleAccountCredential.usingOAuth2(
                        CloudDocumentActivity.this, Arrays.asList(SCOPES))
                        .setSelectedAccountName(emailCurrent)
                        .setBackOff(new ExponentialBackOff());


                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();
                List<File> files = Utils.getDriveFileList(mService);
                Log.e("DeletVersa", "files.size() __________ " + files.size());

                // Only names of files still on disk are matched; see getListFilesNames.
                ArrayList<String> listFiles = getListFilesNames(selectedPaths);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());

                if (files.size() > 0) {

                    // Every Drive file is compared against every selected name, so all Drive files
                    // with a matching name are deleted, including repeats. For example, two Drive
                    // files named "a.pdf" are both deleted when "a.pdf" is selected.
                    for (File fileObj : files) {
                        for (String fileName : listFiles) {
                            if (fileName.equals(fileObj.getName())) {
                                String driveId = fileObj.getId();
                                Log.e("DeletVersa", "FileName __________ " + fileObj.getName() + " __________ " + " driveId    ____________ " + driveId);
                                // Deletes happen one at a time; if one throws, the earlier ones
                                // stay deleted and the task returns "exception".
                                mService.files().delete(driveId).execute();

                            }

                        }
                    }

                }


                // "done" is returned even when nothing matched, so the restore still runs for
                // selected files that had no Drive copy.
                return "done";

            } catch (Exception e) {

                // Any failure in listing or deleting ends here, and onPostExecute then skips the
                // restore.
                return "exception";
            }


        }

        /**
         * On failure, the flag is cleared and the dialog dismissed here, because the listener that
         * normally does this is never created.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            if (!"done".equals(s)) {
                CloudUtils.ServiceSyncDocumentsRestore = false;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(CloudDocumentActivity.this, "Could not remove cloud copies. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The listener reports the restore's result. Only its onComplete has a body: it clears
            // the flag, closes the dialog and, on success, refreshes this screen and the other
            // open screens.
            ImportExportListener listener = new ImportExportListener() {

                @Override
                public void onImportStart() {

                }

                @Override
                public void onItemMoved(String filePath) {

                }


                // The flag is cleared and the dialog dismissed for any status; the refreshes below
                // happen only on SUCCESS.
                @Override
                public void onComplete(OperationStatus status) {
                    try {
                        CloudUtils.ServiceSyncDocumentsRestore = false;
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();


                        if (status == OperationStatus.SUCCESS) {
                            // Reloads this screen from Drive, so the restored documents drop out
                            // of the list.
                            CloudDocumentActivity.this.setupUserCloud();

                            MainActivity mainActivity = MainActivity.reference;

                            if (mainActivity != null)
                                mainActivity.setFolderLayout();
                            DriveCloudActivity driveCloudActivity= DriveCloudActivity.reference;
                            if (driveCloudActivity!=null) {
                                driveCloudActivity.notifyAdapterPosition();
                            }

                        }


                    } catch (Exception e) {
                    }


                }
            };
            // Restore runs only after doInBackground returned "done", so local files are not
            // unhidden when listing or deleting the Drive copies threw.
            CloudRestoreTask importMoveAsyncTask = new CloudRestoreTask(selectedPaths,
                    CloudDocumentActivity.this, CloudDocumentActivity.this, "Documents",
                    listener);
            importMoveAsyncTask.execute();

        }
    }

    /**
     * Delete flow: removes the Drive copies of the selected documents, then removes the local
     * files through CloudDeleteTask for the "Documents" type.
     */
    public class processDeleteFiles extends AsyncTask<String, String, String> {

        public final ArrayList<String> selectedPaths;
        public ProgressDialog progressDialog;

        public processDeleteFiles(ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // This flag stays true from here until the failure path or the delete listener's
            // onComplete clears it.
            CloudUtils.ServiceSyncDocumentsDelete = true;
            this.progressDialog = new ProgressDialog(CloudDocumentActivity.this);
            this.progressDialog.setMessage("Deleting files...");
            this.progressDialog.show();


        }

        /**
         * Same Drive step as the unhide task: list Drive, then delete each file whose name matches
         * an existing selected local file, returning "done" or "exception".
         */
        @Override
        public String doInBackground(String... strings) {

            try {


                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);


                mCredential = GoogleAccountCredential.usingOAuth2(
                        CloudDocumentActivity.this, Arrays.asList(SCOPES))
                        .setSelectedAccountName(emailCurrent)
                        .setBackOff(new ExponentialBackOff());


                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();

                List<File> files = Utils.getDriveFileList(mService);
                Log.e("DeletVersa", "files.size() __________ " + files.size());


                ArrayList<String> listFiles = getListFilesNames(selectedPaths);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());

                if (files.size() > 0) {

                    for (File fileObj : files) {
                        for (String fileName : listFiles) {
                            if (fileName.equals(fileObj.getName())) {
                                String driveId = fileObj.getId();
                                Log.e("DeletVersa", "FileName __________ " + fileObj.getName() + " __________ " + " driveId    ____________ " + driveId);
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
            // Unlike the unhide task, the progress dialog closes before the local delete starts,
            // so it only covers the Drive step.
            if (this.progressDialog != null && progressDialog.isShowing())
                this.progressDialog.dismiss();

            // A failed Drive step stops before the local delete, so the local files stay when
            // their Drive copies could not be removed.
            if (!"done".equals(s)) {
                CloudUtils.ServiceSyncDocumentsDelete = false;
                Toast.makeText(CloudDocumentActivity.this, "Could not delete files from Drive", Toast.LENGTH_SHORT).show();
                return;
            }

            ImportExportListener listener = new ImportExportListener() {

                @Override
                public void onImportStart() {

                }

                @Override
                public void onItemMoved(String filePath) {

                }


                // Clears the flag and refreshes this screen and DriveCloudActivity, whatever
                // status the delete reports.
                @Override
                public void onComplete(OperationStatus status) {
                    try {
                        CloudUtils.ServiceSyncDocumentsDelete = false;
                        // Reloading rebuilds the list, which drops the deleted documents and
                        // resets selection mode.
                        CloudDocumentActivity.this.setupUserCloud();
                        DriveCloudActivity driveCloudActivity = DriveCloudActivity.reference;
                        if (driveCloudActivity != null) {
                            driveCloudActivity.notifyAdapterPosition();
                        }


                    } catch (Exception e) {
                    }


                }
            };
            // CloudDeleteTask gets the same selected paths, so the local files removed are the
            // ones whose Drive copies were handled above.
            CloudDeleteTask importMoveAsyncTask = new CloudDeleteTask(CloudDocumentActivity.this, selectedPaths,
                    "Documents", listener);
            importMoveAsyncTask.execute();
        }
    }

    /**
     * Reads each document's name field directly, keeping the list's order; an empty list gives an
     * empty result.
     */
    public ArrayList<String> localFileName(ArrayList<DriveDocument> driveFiles) {

        ArrayList<String> strings = new ArrayList<>();
        for (DriveDocument document : driveFiles) {
            strings.add(document.name);
        }

        return strings;
    }

    /**
     * Relies on recyclerViewAdapter, which only exists after a listing found local files; before
     * that, the call has no adapter to reach.
     */
    public void notifyAdapterPosition() {
        recyclerViewAdapter.notifyPosition();
    }

    /**
     * No-op ad callbacks reached through IndexedCallback (8 to 11).
     */
    public static Unit nullUnitZero() {
        // Unit is a Kotlin singleton, so returning Unit.INSTANCE gives the Kotlin function type
        // its value without creating anything.
        return Unit.INSTANCE;
    }

    public static Unit nullUnitOne() {
        return Unit.INSTANCE;
    }

    public static Unit nullUnitTwo() {
        return Unit.INSTANCE;
    }

    public static Unit nullUnitThree() {
        return Unit.INSTANCE;
    }
}
