/*
 * Shows the audio files kept in one hidden folder, which arrives in the launching intent as a
 * Folder, and lets the user add, delete, unhide or upload them. Each onResume calls refreshData,
 * which lists the folder's audio files off the main thread, looks up each file's stored record
 * through SQLiteHelper and installs a fresh adapter. The static startSelection flag is shared with
 * StartSelectionRunnable and StopSelectionRunnable, which flip it and swap the default and edited
 * menu groups; back handling and the selection menu item read it to decide what to do. Picked
 * files come back through onActivityResult and go to MoveTask, while delete and unhide pass
 * through confirmation dialogs whose callbacks start DeleteTask or RestoreTask.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.adapter.AudiosAdapter;
import com.lannelix.hidephotosandvideos.custom.SpacesItemDecoration;
import com.lannelix.hidephotosandvideos.interfaces.onItemSelectListener;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.task.MoveTask;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import java.util.Iterator;

import libs.mjn.prettydialog.PrettyDialog;

/**
 * Acts as the adapter's onItemSelectListener, so the number of selected rows is shown as the
 * action bar title.
 */
public class AudioActivity extends AppCompatActivity implements onItemSelectListener {

    /**
     * Holds the most recently created instance, set in onCreate, until it is destroyed.
     */
    public static AudioActivity reference;
    /**
     * Request code for the file picker. PermissionGrantedHandler uses the literal 500 instead, so
     * the two must stay equal.
     */
    private static final int REQUEST_AUDIO = 500;
    /**
     * onCreate always replaces this list: API 33 and up gets CAMERA plus READ_MEDIA_AUDIO, older
     * versions get CAMERA plus the two storage permissions.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public SQLiteHelper sqliteHelper;
    public RecyclerView recyclerView;
    /**
     * Raw list of FileData, replaced on every refresh; the selection menu item reads its size to
     * refuse selection mode when the folder is empty.
     */
    public ArrayList fileList;
    public Folder folder;
    /**
     * Static, so it is shared by every instance and by the two selection runnables; onDestroy
     * resets it to false.
     */
    public static boolean startSelection = false;
    /**
     * Stays null until a refresh finds at least one file, and a new adapter is created on each
     * such refresh.
     */
    public AudiosAdapter audiosAdapter;
    /**
     * Set in onCreateOptionsMenu and handed to the selection runnables, which toggle its menu
     * groups.
     */
    public Menu menuMain;
    public Button addButton;
    /**
     * Holds the files from the latest picker result only.
     */
    public ArrayList<MediaFile> mediaFiles;


    /**
     * Converts density-independent pixels to whole pixels; the cast truncates, so 1 dp at density
     * 1.5 gives 1.5, which becomes 1 px, and at density 3.0 gives 3 px.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, r.getDisplayMetrics());
        return px;
    }

    public void refreshData() {

        try {
            // doInBackground runs off the UI thread for the file scan and database lookups;
            // onPostExecute runs on the UI thread, where the views are updated.
            new AsyncTask<Void, Void, ArrayList>() {

                @Override
                protected ArrayList doInBackground(Void... params) {
                    //loading folder in background
                    ArrayList list = getAudioList(folder.getF_path());
                    return list;
                }

                @Override
                protected void onPostExecute(ArrayList aVoid) {
                    ArrayList list = aVoid;
                    try {
                        fileList = list;
                        // An empty folder leaves selection mode, restores the folder name as the
                        // title and shows the empty message instead of the list.
                        if (fileList.size() < 1) {
                            StopSelection(menuMain);
                            getSupportActionBar().setTitle("" + folder.getF_name());
                            findViewById(R.id.tvNoImage).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {
                            findViewById(R.id.tvNoImage).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // A new adapter is built for each refresh, so the earlier selection is
                            // dropped; it is then explicitly set to nothing selected with
                            // selection off.
                            audiosAdapter = new AudiosAdapter(fileList, AudioActivity.this);
                            audiosAdapter.setOnItemSelectListener(AudioActivity.this);

                            // disable selection of listItem at start
                            audiosAdapter.setAllDeSelected();
                            audiosAdapter.disableSelection();

                            audiosAdapter.setVisible(0);

                            // Resets the static flag and the menu groups so they match the new,
                            // non-selecting adapter.
                            StopSelection(menuMain);

                            recyclerView.setAdapter(audiosAdapter);
                        }
                    } catch (Exception unused) {
                    }
                }
            }.execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one FileData per audio file by looking it up by folder name and file name. A null
     * path or any exception returns the list gathered so far, which may be empty.
     */
    private ArrayList<FileData> getAudioList(String folderPath) {
        ArrayList<File> listaudios;
        ArrayList<FileData> lstfiles = new ArrayList<>();
        if (folderPath != null) {
            try {
                listaudios = getListFilesAudioOnly(getApplicationContext(), folderPath);
                if (listaudios != null && listaudios.size() > 0) {
                    for (File file2 : listaudios) {
                        Log.e("photos", file2.getName());
                        lstfiles.add(sqliteHelper.getFileInfo(folder.getF_name(), file2.getName()));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lstfiles;
    }

    /**
     * Keeps a directory entry only when Utils.getFileType classifies its name as AUDIO and it is a
     * regular file, so subfolders with audio-like names are skipped.
     */
    public static ArrayList<File> getListFilesAudioOnly(Context context,String parentDirPath) {
        ArrayList<File> inFiles = new ArrayList<>();

        File parentDir = new File(parentDirPath);
        Log.e("mMuushvgd", "---directory-------------| " + parentDir);
        File[] files = parentDir.listFiles();
        Log.e("mMuushvgd", "---fList-----------------| " + files.length);


        if (files.length > 0) {
            for (File file : files) {
                MediaType fileType = Utils.getFileType(context, file.getName());
                if (fileType == MediaType.AUDIO) {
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

    /**
     * The permission list is chosen and the lists are created before any click or refresh can use
     * them; the folder comes from the "folder" extra.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        new Preferences(this);

        InterstitialAdHelper.INSTANCE.loadAd(this, () -> null);
        NativeAdModelHelper nativeAdModelHelper = new NativeAdModelHelper(this);
        nativeAdModelHelper.loadNativeAdvancedAd(
                NativeAdsSize.Big,
                findViewById(R.id.native_container),
                () -> null,
                () -> null,
                () -> null,
                () -> null
        );
        // TIRAMISU is API 33, where READ_MEDIA_AUDIO takes the place of the storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO};
        } else {
            this.permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Published before the views are set up, so other code can reach this instance through the
        // static field.
        reference = this;
        this.fileList = new ArrayList();
        this.mediaFiles = new ArrayList<>();
        new DatabaseHandlerDrive(this);
        this.sqliteHelper = new SQLiteHelper(this);
        this.addButton = findViewById(R.id.addAudios);
        RecyclerView recyclerView2 = findViewById(R.id.recyclerView);
        this.recyclerView = recyclerView2;
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView2.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        int spacingInPixels = dpToPx(this, 1);
        int spacingInPixels2 = dpToPx(this, 1);
        // Adds 1 dp of spacing on all four sides of each item.
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels, spacingInPixels2, spacingInPixels, spacingInPixels2));
        if (getIntent().getExtras() != null) {
            this.folder = (Folder) getIntent().getSerializableExtra("folder");
        }
        // The folder name becomes the title that onItemSelected and refreshData restore when
        // nothing is selected.
        getSupportActionBar().setTitle("" + this.folder.getF_name());
        Log.e("foldername", this.folder.getF_name());
        Log.e("folderpath", this.folder.getF_path());
        this.addButton.setOnClickListener(new AddAudiosClickListener(this));
    }

    /**
     * mediaFiles is cleared first so that only the current pick is moved into the
     * "Audios" vault. An empty pick starts no task.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code that carries data is handled;
        // cancelled or empty returns are ignored.
        if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK && data != null) {
            this.mediaFiles.clear();
            // "MEDIA_FILES" is the extra key under which the picker returns the chosen MediaFile
            // objects.
            this.mediaFiles.addAll(data.getParcelableArrayListExtra("MEDIA_FILES"));
            ArrayList<Uri> fileUriList = new ArrayList<>();
            Iterator<MediaFile> it = this.mediaFiles.iterator();
            while (it.hasNext()) {
                fileUriList.add(it.next().getUri());
            }
            if (fileUriList.size() > 0) {
                // Runs on the thread pool executor rather than the serial default of execute(), so
                // the move does not wait behind other queued AsyncTasks. The files go into the
                // "Audios" vault.
                new MoveTask(fileUriList, "Audios", this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    public void onBackPressed() {
        // Back goes through ClickBack, so it first leaves selection mode before the screen can
        // close.
        ClickBack();
    }

    /**
     * In selection mode, a back press only clears the selection and turns selection off. Otherwise
     * an interstitial ad is shown and the screen closes when the ad finishes. If the adapter is
     * null while the flag is set, nothing happens.
     */
    public void ClickBack() {
        try {
            if (startSelection) {
                AudiosAdapter imageAdapterCamera = this.audiosAdapter;
                if (imageAdapterCamera != null) {
                    imageAdapterCamera.setAllDeSelected();
                    StopSelection(this.menuMain);
                    this.audiosAdapter.disableSelection();
                    startSelection = false;
                }
            } else {

                InterstitialAdHelper.INSTANCE.showInterstitialAd(this, false, () -> {
                    // Calls AppCompatActivity's onBackPressed directly, so this does not loop back
                    // into ClickBack.
                    super.onBackPressed();
                    return null;
                });
            }
        } catch (Exception ignored) {
        }
    }


    public void onResume() {
        // Reloading on every resume picks up changes made while the screen was hidden, such as the
        // picker result.
        refreshData();
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.restore_menu_1, menu);
        this.menuMain = menu;
        // Starts with the default menu group visible and the edited group hidden.
        StopSelection(menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void StartSelection(Menu menu) {
        try {
            // runOnUiThread runs the runnable at once when already on the UI thread, so the flag
            // is set before the caller continues.
            runOnUiThread(new StartSelectionRunnable(menu));
        } catch (Exception ignored) {
        }
    }

    public void StopSelection(Menu menu) {
        try {
            runOnUiThread(new StopSelectionRunnable(menu));
        } catch (Exception ignored) {
        }
    }

    public void notifyAdapterPosition() {
        // The adapter is not notified in place; the whole folder is reloaded and a new adapter is
        // built.
        refreshData();
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ClickBack();
        } else if (item.getItemId() == R.id.item_selection) {
            // With no files there is nothing to select, so the title is reset and the menu item is
            // reported as not handled.
            if (this.fileList.size() == 0) {
                getSupportActionBar().setTitle("" + this.folder.getF_name());
                return false;
            } else if (!startSelection) {
                StartSelection(this.menuMain);
                this.audiosAdapter.enableSelection();
            } else {
                StopSelection(this.menuMain);
                this.audiosAdapter.disableSelection();
            }
        } else if (item.getItemId() == R.id.item_selectall) {
            AudiosAdapter imageAdapterCamera = this.audiosAdapter;
            if (imageAdapterCamera != null) {
                imageAdapterCamera.setAllSelected();
            }
        } else if (item.getItemId() == R.id.delete) {
            try {
                // Delete and unhide are refused while Utils reports the sync service as running.
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The selected models are passed on as paths; DeleteDialogCallback casts each one
                // to String.
                final ArrayList listPaths = this.audiosAdapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());
                if (listPaths.size() > 0) {
                    final PrettyDialog dialog = new PrettyDialog(this);
                    dialog.setTitle(this.getResources().getString(R.string.delete_title)).setMessage(this.getResources().getString(R.string.delete_desc)).setIcon(R.drawable.ic_delete_dialog, R.color.primary, null)
                            .addButton(this.getResources().getString(R.string.delete_title), R.color.white, R.color.primary, new DeleteDialogCallback(this, dialog, listPaths))
                            .addButton(this.getResources().getString(R.string.cancel), R.color.white, R.color.red, new CancelDialogCallback(dialog));
                    dialog.show();
                } else {
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        } else if (item.getItemId() == R.id.view_sync) {
            // Sends the current selection to the cloud upload confirmation as AUDIO; this branch
            // checks neither for an empty selection nor for a running sync.
            com.lannelix.hidephotosandvideos.task.CloudUploadTask.confirmUpload(this, this.audiosAdapter.getSelectedModel(), MediaType.AUDIO);
        } else if (item.getItemId() == R.id.item_unlock) {
            try {

                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                final ArrayList listPaths2 = this.audiosAdapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths2.size());
                if (listPaths2.size() > 0) {

                    final PrettyDialog dialog = new PrettyDialog(this);
                    dialog.setTitle(this.getResources().getString(R.string.unhide_title)).setMessage(this.getResources().getString(R.string.unhide_desc_1)).setIcon(R.drawable.ic_unhide_dialog, R.color.primary, null)
                            .addButton(this.getResources().getString(R.string.unhide_title), R.color.white, R.color.primary, new UnhideDialogCallback(this, dialog, listPaths2))
                            .addButton(this.getResources().getString(R.string.cancel), R.color.white, R.color.red, new CancelUnhideCallback(dialog));
                    dialog.show();
                }
                else {
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }
        return super.onOptionsItemSelected(item);
    }


    public void onDestroy() {
        // The static flag outlives the instance, so it is cleared here to keep the next
        // AudioActivity from starting in selection mode.
        super.onDestroy();
        startSelection = false;
        Log.e("app", "destroy");
        // The reference is cleared only if it still points to this instance, so a newer instance
        // created meanwhile keeps its reference.
        if (reference == this) {
            reference = null;
        }
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * For a count of 3 the title becomes "3 selected"; a count of 0 restores the folder name.
     */
    public void onItemSelected(int count) {
        if (count != 0) {
            getSupportActionBar().setTitle(count + " selected");
            return;
        }
        getSupportActionBar().setTitle("" + this.folder.getF_name());
    }

    // Menu providers are ignored; the options menu is handled by this activity.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {
    }

    // Ad callbacks dispatched through IndexedCallback 25-29: nothing to do on these ad events.
    public static Unit invokeLambda0() { return null; }
    public static Unit invokeLambda1() { return null; }
    public static Unit invokeLambda2() { return null; }
    public static Unit invokeLambda3() { return null; }
    public static Unit invokeLambda4() { return null; }
}
