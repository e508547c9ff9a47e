/*
 * Shows the image files of one hidden folder in a three-column grid and lets the user add, delete,
 * unhide or upload them. The folder arrives as the "folder" intent extra; every onResume calls
 * refreshData, which lists the folder's picture files off the UI thread, looks up each file's
 * stored record in SQLite and rebuilds the adapter. Selection mode is a static flag set by
 * StartSelection and StopSelection, which also swap two menu groups; the options menu and back
 * handling both branch on it. Picker results go to MoveTask, while delete and unhide run
 * DeleteTask or RestoreTask after a confirmation dialog and then reload the grid.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.adapter.PhotosAdapter;
import com.lannelix.hidephotosandvideos.custom.SpacesItemDecoration;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.task.DeleteTask;
import com.lannelix.hidephotosandvideos.task.MoveTask;
import com.lannelix.hidephotosandvideos.task.RestoreTask;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class PictureActivity extends AppCompatActivity implements onItemSelectListener {

    /**
     * Set in onCreate; onDestroy clears it only while it still points at the instance being
     * destroyed, so an older instance going away does not wipe a newer one's reference.
     */
    public static PictureActivity reference;

    /**
     * Raw lists. photoList holds the FileData entries from getPhotoList and is replaced as a whole
     * on each refresh; selectedPhotos holds whatever the picker returns under "SELECTED_PHOTOS"
     * and is cleared before each fill.
     */
    public ArrayList photoList, selectedPhotos;

    public FastScrollRecyclerView recyclerView;

    public PhotosAdapter photosAdapter;

    /**
     * Kept from onCreateOptionsMenu so later selection toggles can reach the menu groups; it is
     * null until the menu has been inflated.
     */
    public Menu menuMain;
    /**
     * Request code handed to the picker and matched again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 100;
    /**
     * Default set only; onCreate replaces it with a list chosen by the device's SDK level before
     * any permission check can run.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Converts dp to pixels with the screen density and truncates the float result. At density
     * 3.0, dpToPx(ctx, 1) gives 3; at density 1.5 it gives 1.5, cast to 1.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public SQLiteHelper sqliteHelper;

    public Folder folder;

    /**
     * Scans only the direct children of parentDir, with no recursion. A file is kept when
     * Utils.getFileType classifies its name as PHOTO and it is a regular file. Order follows
     * File.listFiles, which is not sorted. A path that is not a readable directory makes listFiles
     * return null, so reading its length throws; getPhotoList catches that and returns an empty
     * list.
     */
    public static ArrayList<File> getListFilesPicturesOnly(Context context, String parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File directory = new File(parentDir);
        Log.e("mMuushvgd", "---directory-------------| " + directory);
        File[] fList = directory.listFiles();
        Log.e("mMuushvgd", "---fList-----------------| " + fList.length);

        if (fList.length > 0) {
            for (File file : fList) {
                MediaType fileType = Utils.getFileType(context, file.getName());
                if (fileType == MediaType.PHOTO) {
                    // The name check alone would also let through directories whose names end like
                    // images, so isFile is checked as well.
                    if (file.isFile()) {
                        Log.e("IMAGEfileType", "-----------fileType=====| " + fileType + "------| " + file.getAbsolutePath());
                        inFiles.add(file);
                    }
                }
            }
        }
        Log.e("data", inFiles.toString());
        return inFiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Preferences preferences = new Preferences(PictureActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // From Android 13 (TIRAMISU), READ_MEDIA_IMAGES stands in for the storage read permission,
        // and no write permission is requested. Older versions ask for both storage permissions.
        // CAMERA is in both lists because the picker enables camera capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES

            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        // The ad helpers take Kotlin callbacks; returning null satisfies their Unit return type,
        // and none of these callbacks does anything.
        InterstitialAdHelper.INSTANCE.loadAd(this, () -> null);
        new NativeAdModelHelper(PictureActivity.this).loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container), () -> null, () -> null, () -> null, () -> null);

        photoList = new ArrayList();
        selectedPhotos = new ArrayList();
        reference = this;

        sqliteHelper = new SQLiteHelper(this);

        addPicturesButton = findViewById(R.id.addPictures);
        //Setting up a RecyclerView for the list of photos
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns; the 1 dp spacing below is applied on every side of each cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        DatabaseHandlerDrive mDatabaseHandlerDrive = new DatabaseHandlerDrive(this);//Created database handler to perform
        // database operations

        int horizontalSpacing = dpToPx(PictureActivity.this, 1); // Adjust this value to increase horizontal spacing
        int verticalSpacing = dpToPx(PictureActivity.this, 1); // Adjust this value to increase vertical spacing
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        recyclerView.addItemDecoration(spacesItemDecoration);


        if (getIntent().getExtras() != null) {
            folder = ((Folder) getIntent().getSerializableExtra("folder"));
        }

        getSupportActionBar().setTitle(folder.getF_name() + "");

        Log.e("foldername", folder.getF_name());
        Log.e("folderpath", folder.getF_path());

        // The interstitial is shown first; the permission check, and with it the picker, runs only
        // from the ad helper's completion callback.
        addPicturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdHelper ob = InterstitialAdHelper.INSTANCE;
                ob.showInterstitialAd(PictureActivity.this, false, () -> {
                    runPermissionCheck();
                    return null;
                });
            }
        });


    }

    /**
     * Permissions.check is called with no rationale text or options. onGranted opens the picker
     * for up to 10 images with camera capture on and videos off, tagged with REQUEST_IMAGE so
     * onActivityResult can pick up the result. onBlocked keeps the library's default behaviour.
     */
    private void runPermissionCheck() {
        // opens the photo picker once the permissions are granted
        PermissionHandler permissionHandler = new PermissionHandler() {

            @Override
            public void onGranted() {
                FilePickerBuilder.getInstance().setMaxCount(10)
                        .setActivityTheme(R.style.PickerAppTheme)
                        .setActivityTitle("Select a Photos")
                        .enableImagePicker(true)
                        .enableVideoPicker(false)
                        .enableCameraSupport(true)
                        .pickPhoto(PictureActivity.this, REQUEST_IMAGE);
            }

            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                return super.onBlocked(context, blockedList);
            }

        };

        Permissions.check(this, permissions,
                null, null, permissionHandler);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.restore_menu_1, menu);
        // The menu is stored before StopSelection so the default group shows first and the static
        // selection flag starts false whenever the menu is created.
        this.menuMain = menu;
        StopSelection(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The adapter reports the current selection count here. A nonzero count, say 3, sets the title
     * to "3 selected"; 0 restores the folder name.
     */
    @Override
    public void onItemSelected(int pos) {
        if (pos != 0) {
            getSupportActionBar().setTitle(pos + " selected");
        } else {
            getSupportActionBar().setTitle(folder.getF_name() + "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ClickBack();
        } else if (item.getItemId() == R.id.item_selection) {
            // photosAdapter is created only when a refresh finds at least one photo, so this check
            // also keeps the toggle below from touching a null adapter.
            if (photoList.size() == 0) {
                getSupportActionBar().setTitle(folder.getF_name() + "");
                return false;
            }
            // Toggles on the static flag: entering selection swaps in the edit menu group and
            // enables selection in the adapter, and leaving does the reverse.
            if (!startSelection) {
                StartSelection(menuMain);
                photosAdapter.enableSelection();

            } else {
                StopSelection(menuMain);
                photosAdapter.disableSelection();
            }
        } else if (item.getItemId() == R.id.item_selectall) {
            if (photosAdapter != null)
                photosAdapter.setAllSelected();
        } else if (item.getItemId() == R.id.delete) {
            // If photosAdapter is still null because no photos were loaded, the resulting
            // exception is caught by this outer try and the tap does nothing.
            try {
                // Delete and unhide are both refused while the sync service runs, so files are not
                // removed or moved during a sync.
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                //method that returns list of selected Files
                final ArrayList<String> listPaths = photosAdapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());

                // The confirmation dialog appears only for a non-empty selection; otherwise a
                // toast asks the user to pick pictures first.
                if (!listPaths.isEmpty()) {
                    try {
                        PrettyDialog dialog = new PrettyDialog(this);

                        dialog.setTitle(getResources().getString(R.string.delete_title))
                                .setMessage(getResources().getString(R.string.delete_desc))
                                .setIcon(R.drawable.ic_delete_dialog,
                                        R.color.primary,  // icon tint
                                        null)
                                .addButton(getResources().getString(R.string.delete_title),
                                        R.color.white,
                                        R.color.primary,
                                        new PrettyDialogCallback() {
                                            @Override
                                            public void onClick() {
                                                dialog.dismiss();
                                                for (String path : listPaths) {
                                                    Log.e("DeletVersa", "FILE ==========| " + path);
                                                }
                                                // DeleteTask receives the selected paths and the
                                                // folder name; the listener only reacts on
                                                // completion.
                                                new DeleteTask(PictureActivity.this, listPaths, folder.getF_name(),
                                                        new ImportExportListener() {
                                                            @Override
                                                            public void onImportStart() {

                                                            }

                                                            @Override
                                                            public void onComplete(OperationStatus status) {
                                                                // The main screen may already be gone, so its static
                                                                // reference is checked before its folder layout is
                                                                // refreshed to reflect the changed contents.
                                                                if (MainActivity.reference != null) {
                                                                    MainActivity.reference.setFolderLayout();
                                                                }
                                                                try {
                                                                    // Rereads this folder from disk; any exception is
                                                                    // swallowed so the result toast below is still
                                                                    // shown.
                                                                    notifyAdapterPosition();
                                                                } catch (Exception e) {
                                                                }
                                                                if (status == OperationStatus.SUCCESS) {
                                                                    Toast.makeText(PictureActivity.this, "Deleting Success", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(PictureActivity.this, "Deleting Fail", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onItemMoved(String itemName) {

                                                            }
                                                        }
                                                ).execute();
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


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        } else if (item.getItemId() == R.id.view_sync) {
            // Passes the current selection to the upload confirmation, tagged as photos.
            com.lannelix.hidephotosandvideos.task.CloudUploadTask.confirmUpload(this, photosAdapter.getSelectedModel(), MediaType.PHOTO);
        } else if (item.getItemId() == R.id.item_unlock) {
            try {

                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                //method that returns list of selected Files
                final ArrayList<String> listPaths = photosAdapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());

                if (!listPaths.isEmpty()) {

                    PrettyDialog dialog = new PrettyDialog(this);

                    dialog.setTitle(getResources().getString(R.string.unhide_title))
                            .setMessage(getResources().getString(R.string.unhide_desc_1))
                            .setIcon(R.drawable.ic_unhide_dialog,
                                    R.color.primary,  // icon tint
                                    null)
                            .addButton(getResources().getString(R.string.unhide_title),
                                    R.color.white,
                                    R.color.primary,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();

                                            // Same flow as delete, but RestoreTask gets the paths
                                            // plus this activity twice, and no folder name.
                                            new RestoreTask(listPaths, PictureActivity.this, PictureActivity.this,
                                                    new ImportExportListener() {
                                                        @Override
                                                        public void onImportStart() {

                                                        }

                                                        @Override
                                                        public void onComplete(OperationStatus status) {
                                                            if (MainActivity.reference != null) {
                                                                MainActivity.reference.setFolderLayout();
                                                            }
                                                            try {
                                                                notifyAdapterPosition();
                                                            } catch (Exception e) {
                                                            }
                                                            if (status == OperationStatus.SUCCESS) {
                                                                Toast.makeText(PictureActivity.this, "Unhiding Success", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(PictureActivity.this, "Unhiding Fail", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                        @Override
                                                        public void onItemMoved(String itemName) {

                                                        }
                                                    }).execute();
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
        // Every handled item except the early returns still falls through here, so the
        // superclass's result is returned instead of true.
        return super.onOptionsItemSelected(item);
    }

    public Button addPicturesButton;

    /**
     * The argument is a directory path (callers pass folder.getF_path()). Metadata is looked up
     * by the folder's name plus each file name. Any exception yields the
     * list built so far, possibly empty.
     */
    private ArrayList<FileData> getPhotoList(String folderPath) {
        ArrayList<FileData> data = new ArrayList<>();
        try {
            if (folderPath != null) {
                ArrayList<File> photos = getListFilesPicturesOnly(getApplicationContext(), folderPath);
                if (photos != null && photos.size() > 0) {

                    for (File p : photos) {
                        Log.e("photos", p.getName());
                        // One FileData per image file, looked up by the folder's name and the
                        // file's name, so the list order matches the directory listing.
                        data.add(sqliteHelper.getFileInfo(folder.getF_name(), p.getName()));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * In selection mode the first back press only clears the selection and restores the default
     * menu, and the screen stays open. That happens only when an adapter exists. Outside selection
     * mode an interstitial is shown, and the activity closes from its callback.
     */
    public void ClickBack() {
        try {
            if (startSelection) {
                if (photosAdapter != null) {
                    photosAdapter.setAllDeSelected();
                    StopSelection(menuMain);
                    photosAdapter.disableSelection();
                    startSelection = false;
                }

            } else {
                InterstitialAdHelper ob2 = InterstitialAdHelper.INSTANCE;
                // The lambda must reach the superclass's onBackPressed directly; calling this
                // class's override would route back into ClickBack and show the ad again.
                ob2.showInterstitialAd(this, false, () -> callSuperOnBackPressed());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        ClickBack();
    }

    @Override
    public void onResume() {
        // Reloading on every resume makes files added by MoveTask after the picker returns, or
        // changed elsewhere, show up when the screen comes back.
        refreshData();
        super.onResume();
    }

    /**
     * The folder is read and the database queried in doInBackground; the list and views are
     * swapped in onPostExecute. A new adapter is built on each refresh, so any selection is
     * dropped. Errors in either place are logged or ignored, and the previous grid stays as it
     * was.
     */
    public void refreshData() {
        try {
            new AsyncTask<Void, Void, ArrayList>() {
                @Override
                protected ArrayList doInBackground(final Void... unused) {
                    return getPhotoList(folder.getF_path());
                }

                @Override
                protected void onPostExecute(final ArrayList result) {
                    try {
                        photoList = result;
                        // With no photos, the menu leaves selection mode, the title resets, and
                        // the empty-state text replaces the grid.
                        if (photoList.size() < 1) {
                            StopSelection(menuMain);
                            getSupportActionBar().setTitle(folder.getF_name() + "");
                            findViewById(R.id.tvNoImage).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            findViewById(R.id.tvNoImage).setVisibility(View.GONE);
                            photosAdapter = new PhotosAdapter(photoList, PictureActivity.this);
                            photosAdapter.setOnItemSelectListener(PictureActivity.this);
                            // A fresh adapter starts with nothing selected and selection off,
                            // matching the StopSelection call just below.
                            photosAdapter.setAllDeSelected();
                            photosAdapter.disableSelection();
                            photosAdapter.setVisible(View.VISIBLE);

                            StopSelection(menuMain);
                            //Finally set the adapter to the recyclerView.
                            recyclerView.setAdapter(photosAdapter);
                        }
                    } catch (Exception e) {
                    }
                }

            }.execute();
        } catch (Exception e) {
            Log.e("PhotosError", "ERROR--------- " + e);
        }
    }

    /**
     * Sets the static flag and shows the edit group in place of the default group. runOnUiThread
     * lets background callers use it; when called on the UI thread the Runnable runs at once.
     */
    public void StartSelection(Menu menu) {
        try {
            this.runOnUiThread(new Runnable() {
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
     * Inverse of StartSelection: clears the flag and brings back the default menu group.
     */
    public void StopSelection(Menu menu) {
        try {
            this.runOnUiThread(new Runnable() {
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
     * Reloads the whole folder list through refreshData; no per-position update is made.
     */
    public void notifyAdapterPosition() {
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the picker's request code is handled. The previous picks are cleared first so
            // an earlier batch is not moved twice.
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(data.getParcelableArrayListExtra("SELECTED_PHOTOS"));
                    if (selectedPhotos.size() > 0) {
                        // MoveTask imports the picked items into "Photos". executeOnExecutor with
                        // the thread pool lets it run alongside other AsyncTasks instead of
                        // waiting behind them on the serial executor.
                        new MoveTask(selectedPhotos, "Photos", this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }
                break;

        }

    }

    /**
     * Empty override: MenuProviders added through this overload are never registered, so menu
     * handling stays with onCreateOptionsMenu and onOptionsItemSelected.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {

    }

    private Unit callSuperOnBackPressed() {
        super.onBackPressed();
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * startSelection is static and would otherwise carry into the next instance of this screen, so
     * it is reset here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        startSelection = false;
        Log.e("app", "destroy");
        if (reference == this) {
            reference = null;
        }
    }
    /**
     * Shared by all instances and read by the options menu and ClickBack; only StartSelection,
     * StopSelection, ClickBack and onDestroy write it.
     */
    public static boolean startSelection = false;

    // Ad callbacks dispatched through ShowActivityInvoker 5-9: nothing to do on these ad events.
    public static Unit lambdaUnitZero() { return null; }
    public static Unit lambdaUnitOne() { return null; }
    public static Unit lambdaUnitTwo() { return null; }
    public static Unit lambdaUnitThree() { return null; }
    public static Unit lambdaUnitFour() { return null; }
}
