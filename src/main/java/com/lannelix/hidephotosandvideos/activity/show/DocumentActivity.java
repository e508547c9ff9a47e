/*
 * Shows the document files hidden in one folder and lets the user add, delete, unhide or upload
 * them. The folder comes from the serializable "folder" intent extra. Its path is scanned on a
 * background AsyncTask for plain files that Utils classifies as DOC, and each file is looked up in
 * SQLiteHelper by folder name and file name. The results feed a new DocumentsAdapter on every
 * refresh. Selection mode lives in the static startSelection flag, mirrored by which menu group is
 * visible. Picking files, deleting and unhiding each hand work to a task, then call refreshData
 * when it completes.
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
import com.lannelix.hidephotosandvideos.adapter.DocumentsAdapter;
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

public class DocumentActivity extends AppCompatActivity implements onItemSelectListener {
    /**
     * Request code passed to the file picker and checked again in onActivityResult; the two must
     * match or picked files are ignored.
     */
    private static final int REQUEST_DOCUMENT = 400;
    /**
     * Static, so it is shared by every instance; onDestroy resets it so a new screen never starts
     * in selection mode.
     */
    public static boolean startSelection;
    /**
     * Set in onCreate so other code can reach the live screen; onDestroy clears it only while it
     * still points at this instance.
     */
    public static DocumentActivity reference;
    public DocumentsAdapter adapter;
    /**
     * Replaced wholesale by refreshData on each reload; its size decides whether the selection
     * menu item does anything.
     */
    public ArrayList documentList;
    public Folder currentFolder;
    public FastScrollRecyclerView recyclerView;
    public SQLiteHelper sqliteHelper;
    /**
     * Reused across picker results; onActivityResult clears it before adding the new pick.
     */
    public ArrayList selectedFiles;
    /**
     * Held so selection helpers and refreshData can switch menu groups outside
     * onCreateOptionsMenu.
     */
    public Menu menuMain;
    public Button addButton;

    /**
     * Default list only; onCreate replaces it with a set chosen by SDK level before any permission
     * check runs.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {

    }


    /**
     * Scales i with TypedValue.applyDimension (unit code 1) against the display metrics; the int
     * cast truncates, so a fractional result such as 2.75 becomes 2.
     */
    public static int dpToPx(Context context, int i) {
        return (int) TypedValue.applyDimension(1, i, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns one FileData per matching file, in listFiles order. A null path, or any exception
     * while listing or querying, yields an empty or partial list, and refreshData then shows the
     * empty view.
     */
    private ArrayList<FileData> getDocumentList(String input) {
        final ArrayList<FileData> files = new ArrayList<>();
        if (input != null) {
            try {
                final ArrayList<File> arrayList = getListFilesDocumentOnly(getApplicationContext(), input);
                if (arrayList != null && arrayList.size() > 0) {
                    for (File file : arrayList) {
                        Log.e("photos", file.getName());
                        // Each record is fetched by the current folder's name plus the bare file
                        // name, so rows are keyed by folder and name, not full path.
                        files.add(sqliteHelper.getFileInfo(currentFolder.getF_name(), file.getName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    /**
     * Scans only the direct children of the directory, with no recursion. It keeps an entry only
     * when Utils.getFileType reports DOC and it is a regular file, so a folder whose name looks
     * like a document is skipped.
     */
    public static ArrayList<File> getListFilesDocumentOnly(Context context, String input) {
        final ArrayList<File> fileArrayList = new ArrayList<>();
        File directory;

        directory = new File(input);
        Log.e("mMuushvgd", "---directory-------------| " + directory);
        File[] fList = directory.listFiles();
        Log.e("mMuushvgd", "---fList-----------------| " + fList.length);
        if (fList.length > 0) {
            for (File file : fList) {
                MediaType fileType = Utils.getFileType(context, file.getName());
                if (fileType == MediaType.DOC && file.isFile()) {
                    Log.e("IMAGEfileType", "-----------fileType=====| " + fileType + "------| " + file.getAbsolutePath());
                    fileArrayList.add(file);
                }
            }
        }
        Log.e("data", fileArrayList.toString());
        return fileArrayList;
    }

    /**
     * Calls the superclass handler directly because this class overrides onBackPressed to route
     * into ClickBack; calling the override here would loop back into the ad step. Returns null as
     * the Kotlin Unit the ad callback expects.
     */
    private Unit onBackPressedLambda() {
        super.onBackPressed();
        return null;
    }

    /**
     * Runs after the interstitial: the permission check comes first, and the picker opens only on
     * grant. Picked files come back to onActivityResult under REQUEST_DOCUMENT.
     */
    private Unit onAddDocumentsClicked() {
        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            public void onGranted() {
                // The picker caps a single pick at 5 files.
                FilePickerBuilder.getInstance().setMaxCount(5).setActivityTheme(R.style.PickerAppTheme).setActivityTitle("Select a Document").pickFile(DocumentActivity.this, REQUEST_DOCUMENT);

            }

            public boolean onBlocked(Context context, ArrayList<String> list) {
                // Blocked permissions get the library's default handling, so the picker simply
                // does not open.
                return super.onBlocked(context, list);
            }

        });
        return null;
    }

    /**
     * Back has two meanings. In selection mode it clears every checkmark and returns to the
     * default menu without leaving, but only if an adapter exists. Otherwise it shows an
     * interstitial and then leaves the screen. Any exception is swallowed, so back may do nothing.
     */
    public void ClickBack() {
        try {
            if (startSelection) {
                if (this.adapter != null) {
                    this.adapter.setAllDeSelected();
                    StopSelection(this.menuMain);
                    this.adapter.disableSelection();
                    startSelection = false;
                }
            } else {
                InterstitialAdHelper.INSTANCE.showInterstitialAd(this, false, () -> onBackPressedLambda());

            }
        } catch (Exception e) {
        }
    }

    /**
     * The flag flip and the menu switch happen together inside the runnable. When already on the
     * UI thread, runOnUiThread runs it at once, so callers on that thread see the new state right
     * away.
     */
    public void StartSelection(final Menu menu) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    startSelection = true;
                    Log.e("selectionState", "StartSelection()-----| " + startSelection);
                    // Swaps the normal menu group for the group holding select-all, delete, unhide
                    // and upload.
                    menu.setGroupVisible(R.id.defaultMenu, false);
                    menu.setGroupVisible(R.id.editedMenu, true);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of StartSelection: clears the flag and restores the default menu group. It is called
     * from onCreateOptionsMenu, ClickBack and every refresh.
     */
    public void StopSelection(final Menu menu) {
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
     * Entry point that ends in a full reload, which also ends selection mode, rather than updating
     * a single row.
     */
    public void notifyAdapterPosition() {
        refreshData();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only acts on this request code, RESULT_OK and a returned intent. selectedFiles is
        // reused, so it is cleared before the new pick is added.
        if (requestCode == REQUEST_DOCUMENT && resultCode == RESULT_OK && intent != null) {
            this.selectedFiles.clear();
            this.selectedFiles.addAll(intent.getParcelableArrayListExtra("SELECTED_DOCS"));
            if (this.selectedFiles.size() > 0) {
                // Runs on the thread-pool executor, so the move does not wait behind refreshData,
                // which uses the default serial AsyncTask queue.
                new MoveTask(this.selectedFiles, "Documents", this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * Routes the system back action through ClickBack so an active selection is cancelled first.
     */
    public void onBackPressed() {
        ClickBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        Preferences preferences = new Preferences(this);
        // From Tiramisu the media read permissions replace the external-storage pair; CAMERA is
        // requested in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        // The interstitial is loaded up front so the add button and back can show it later; the
        // empty lambdas ignore ad events.
        InterstitialAdHelper.INSTANCE.loadAd(this, () -> null);
        new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, findViewById(R.id.native_container), () -> null, () -> null, () -> null, () -> null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        reference = this;

        this.selectedFiles = new ArrayList();
        this.documentList = new ArrayList();

        this.sqliteHelper = new SQLiteHelper(this);
        new DatabaseHandlerDrive(this);

        this.addButton = findViewById(R.id.addDocuments);
        this.recyclerView = findViewById(R.id.recyclerView);

        // A one-column grid, so documents appear as a single list with 1dp spacing on every side.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        int spaceIn = dpToPx(this, 1);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(spaceIn, spaceIn, spaceIn, dpToPx(this, 1)));
        if (getIntent().getExtras() != null) {
            // currentFolder comes only from this extra; the title, the scan path and the database
            // lookups all read it.
            this.currentFolder = (Folder) getIntent().getSerializableExtra("folder");
        }
        getSupportActionBar().setTitle("" + this.currentFolder.getF_name());
        Log.e("foldername", this.currentFolder.getF_name());
        Log.e("folderpath", this.currentFolder.getF_path());
        this.addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                InterstitialAdHelper interstitialAdHelper = InterstitialAdHelper.INSTANCE;
                // Every tap on add first passes through the interstitial; the picker flow starts
                // from the ad's completion callback.
                interstitialAdHelper.showInterstitialAd(DocumentActivity.this, false, () -> onAddDocumentsClicked());
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.restore_menu_1, menu);

        this.menuMain = menu;
        // The menu always starts in the default group, whatever startSelection held before.
        StopSelection(menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        startSelection = false;
        Log.e("app", "destroy");
        if (reference == this) {
            reference = null;
        }
    }

    /**
     * i is the selected count from the adapter: 3 gives the title "3 selected", and 0 puts back
     * the folder name.
     */
    public void onItemSelected(int i) {
        if (i != 0) {
            getSupportActionBar().setTitle(i + " selected");
            return;
        }
        getSupportActionBar().setTitle("" + this.currentFolder.getF_name());
    }

    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // This numeric item id is handled the same as the back key.
        if (item.getItemId() == 16908332) {
            ClickBack();
        } else {

            if (item.getItemId() == R.id.item_selection) {
                // With no documents, selection cannot start; the title is reset and the click is
                // reported as not handled.
                if (this.documentList.size() == 0) {
                    getSupportActionBar().setTitle("" + this.currentFolder.getF_name());
                    return false;
                }
                if (!startSelection) {
                    StartSelection(this.menuMain);
                    this.adapter.enableSelection();
                } else {
                    StopSelection(this.menuMain);
                    this.adapter.disableSelection();
                }
            } else if (item.getItemId() == R.id.item_selectall) {
                if (this.adapter != null) {
                    this.adapter.setAllSelected();
                }
            } else if (item.getItemId() == R.id.delete) {
                try {
                    // Delete, and unhide below, are refused while Utils reports a running service,
                    // and return false; upload has no such check.
                    if (!Utils.isServiceRunning()) {
                        // Paths come from the adapter's current selection; an empty selection only
                        // shows a toast.
                        final ArrayList<String> listPaths = this.adapter.getSelectedModel();
                        Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());
                        if (listPaths.size() > 0) {

                            final PrettyDialog dialog = new PrettyDialog(this);
                            dialog.setTitle(getResources().getString(R.string.delete_title)).setMessage(getResources().getString(R.string.delete_desc)).setIcon(R.drawable.ic_delete_dialog, R.color.primary, null).addButton(getResources().getString(R.string.delete_title), R.color.white, R.color.primary, new PrettyDialogCallback() {
                                public void onClick() {
                                    dialog.dismiss();
                                    for (String str : listPaths) {
                                        Log.e("DeletVersa", "FILE ==========| " + str);
                                    }
                                    // Deletion is scoped by folder name. On completion the main
                                    // screen's folder layout is refreshed if that screen is alive,
                                    // this list reloads, and a toast reports the status.
                                    new DeleteTask(DocumentActivity.this, listPaths, currentFolder.getF_name(), new ImportExportListener() {
                                        public void onComplete(OperationStatus value) {
                                            if (MainActivity.reference != null) {
                                                MainActivity.reference.setFolderLayout();
                                            }
                                            try {
                                                DocumentActivity.this.refreshData();
                                            } catch (Exception e2) {
                                            }
                                            if (value == OperationStatus.SUCCESS) {
                                                Toast.makeText(DocumentActivity.this, "Deleting Success", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(DocumentActivity.this, "Deleting Fail", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        public void onImportStart() {
                                        }

                                        public void onItemMoved(String item) {
                                        }
                                    }).execute(new String[0]);
                                }

                            }).addButton(getResources().getString(R.string.cancel), R.color.white, R.color.red, new PrettyDialogCallback() {
                                public void onClick() {
                                    dialog.dismiss();
                                }

                            });
                            dialog.show();
                        } else {
                            Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (Exception e) {
                }
            } else if (item.getItemId() == R.id.view_sync) {
                // Hands the current selection to CloudUploadTask with the DOC type. It runs even
                // when nothing is selected, leaving that case to the task.
                com.lannelix.hidephotosandvideos.task.CloudUploadTask.confirmUpload(this, this.adapter.getSelectedModel(), MediaType.DOC);
            } else if (item.getItemId() == R.id.item_unlock) {
                try {
                    if (!Utils.isServiceRunning()) {
                        final ArrayList<String> listPaths2 = this.adapter.getSelectedModel();
                        Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths2.size());
                        if (listPaths2.size() > 0) {

                            final PrettyDialog dialog = new PrettyDialog(this);
                            dialog.setTitle(getResources().getString(R.string.unhide_title)).setMessage(getResources().getString(R.string.unhide_desc_1)).setIcon(R.drawable.ic_unhide_dialog, R.color.primary, null).addButton(getResources().getString(R.string.unhide_title), R.color.white, R.color.primary, new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    // Restores the selected paths; completion follows the same
                                    // path as delete: refresh the main screen's folder layout,
                                    // reload here, report SUCCESS or failure in a toast.
                                    new RestoreTask(listPaths2, DocumentActivity.this, DocumentActivity.this, new ImportExportListener() {
                                        @Override
                                        public void onImportStart() {
                                        }

                                        @Override
                                        public void onItemMoved(String data) {
                                        }

                                        @Override
                                        public void onComplete(OperationStatus operationStatus) {
                                            if (MainActivity.reference != null) {
                                                MainActivity.reference.setFolderLayout();
                                            }

                                            try {
                                                DocumentActivity.this.refreshData();
                                            } catch (Exception unused) {
                                            }

                                            if (operationStatus == OperationStatus.SUCCESS) {
                                                Toast.makeText(DocumentActivity.this, "Unhiding Success", Toast.LENGTH_SHORT).show();
                                            } else {

                                                Toast.makeText(DocumentActivity.this, "Unhiding Fail", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).execute();
                                }
                            }).addButton(getResources().getString(R.string.cancel), R.color.white, R.color.red, new PrettyDialogCallback() {
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {

                            Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Every branch except the early false returns falls through to the superclass, which
        // reports the item as unhandled unless a parent consumes it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reloads each time the screen returns, so files added by MoveTask or changed elsewhere
        // appear without a manual refresh.
        refreshData();
        super.onResume();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * doInBackground scans and queries off the main thread. onPostExecute replaces documentList,
     * and when the list is empty it ends selection and shows the empty view without replacing the
     * adapter. Otherwise it builds a fresh adapter with nothing selected, so a reload always
     * discards any selection. Exceptions in either step are swallowed.
     */
    public void refreshData() {
        try {
            new AsyncTask<Void, Void, ArrayList<FileData>>() {
                public ArrayList<FileData> doInBackground(Void... voids) {
                    return getDocumentList(currentFolder.getF_path());
                }

                public void onPostExecute(ArrayList<FileData> arrayList) {
                    try {
                        DocumentActivity.this.documentList = arrayList;
                        // Below one file the recycler is hidden and the empty-state text shown;
                        // the title is reset because a "N selected" title could remain.
                        if (arrayList.size() < 1) {
                            DocumentActivity.this.StopSelection(DocumentActivity.this.menuMain);
                            DocumentActivity.this.getSupportActionBar().setTitle("" + currentFolder.getF_name());
                            findViewById(R.id.tvNoImage).setVisibility(View.VISIBLE);
                            DocumentActivity.this.recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        DocumentActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        findViewById(R.id.tvNoImage).setVisibility(View.GONE);
                        DocumentActivity.this.adapter = new DocumentsAdapter(DocumentActivity.this.documentList, DocumentActivity.this);
                        DocumentActivity.this.adapter.setOnItemSelectListener(DocumentActivity.this);
                        DocumentActivity.this.adapter.setAllDeSelected();
                        DocumentActivity.this.adapter.disableSelection();
                        // Adapter setup is finished before setAdapter so the first bind already
                        // sees selection disabled.
                        DocumentActivity.this.adapter.setVisible(0);

                        DocumentActivity.this.StopSelection(DocumentActivity.this.menuMain);
                        DocumentActivity.this.recyclerView.setAdapter(DocumentActivity.this.adapter);
                    } catch (Exception e) {
                    }
                }
            }.execute(new Void[0]);
        } catch (Exception e) {
        }
    }

    // Ad callbacks dispatched through ShowActivityInvoker 0-4: nothing to do on these ad events.
    public static Unit onCreateUnit0() { return null; }
    /**
     * Each returns null, standing in for the Kotlin Unit result that callback type requires.
     */
    public static Unit onCreateUnit1() { return null; }
    public static Unit onCreateUnit2() { return null; }
    public static Unit onCreateUnit3() { return null; }
    public static Unit onCreateUnit4() { return null; }
}
