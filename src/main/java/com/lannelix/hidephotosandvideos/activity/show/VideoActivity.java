/*
 * Shows the videos stored in one hidden folder as a three-column grid and lets the user add,
 * delete, unhide or upload them. onCreate reads the Folder from the launching intent and wires the
 * add button to an interstitial ad, a permission check and a video picker; the picker's result is
 * handed to MoveTask. refreshData rescans the folder path on a background thread, looks up each
 * file's record through SQLiteHelper and rebuilds the VideosAdapter; onResume and the delete and
 * restore completions call it. Selection mode is a static flag kept in step with two menu groups
 * by StartSelection and StopSelection, which act on menuMain, so they rely on onCreateOptionsMenu
 * having run.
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
import com.lannelix.hidephotosandvideos.adapter.VideosAdapter;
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
import java.util.Iterator;

import kotlin.Unit;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class VideoActivity extends AppCompatActivity implements onItemSelectListener {
    /**
     * Static, so it is shared by every instance; true while the adapter is in multi-select mode
     * and the editedMenu group is showing. onDestroy and StopSelection reset it.
     */
    public static boolean startSelection = false;
    /**
     * Request code given to the file picker and matched in onActivityResult to recognise its
     * result.
     */
    private static final int REQUEST_VIDEO = 300;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only when it still points at
     * that instance.
     */
    public static VideoActivity reference;
    /**
     * This initial list only holds until onCreate, which replaces it with a list chosen by SDK
     * level.
     */
    public String[] permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * The FileData list currently shown; refreshData replaces it as a whole, and its size decides
     * whether item_selection may enter selection mode.
     */
    public ArrayList arrayList_images;
    public SQLiteHelper dbHelper;
    /**
     * Reused for each picker result: cleared, then filled from the returned extra before being
     * handed to MoveTask.
     */
    public ArrayList SelectedItems;
    public Folder folder;
    public Button addVideos;
    /**
     * Static so it outlives a single menu callback; set in onCreateOptionsMenu and passed to
     * StartSelection and StopSelection.
     */
    public static Menu menuMain;
    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is i times the screen density,
     * truncated by the int cast: 1 dp at density 2.75 gives 2.75, which becomes 2 px.
     */
    public static int dpToPx(Context context, int i) {
        return (int) TypedValue.applyDimension(1, i, context.getResources().getDisplayMetrics());
    }

    public FastScrollRecyclerView recyclerView;
    public VideosAdapter adapter;

    /**
     * Lists only the direct children of the directory at str, with no recursion, and keeps the
     * regular files that Utils.getFileType classifies as VIDEO by name; order follows
     * File.listFiles, which the platform does not sort.
     */
    public static ArrayList<File> getListFilesVideosOnly(Context context, String str) {
        ArrayList<File> arrayList = new ArrayList<>();
        File file = new File(str);
        Log.e("mMuushvgd", "---directory-------------| " + file);

        File[] listFiles = file.listFiles();

        Log.e("mMuushvgd", "---fList-----------------| " + listFiles.length);
        if (listFiles.length > 0) {
            for (File file2 : listFiles) {
                String absolutePath = file2.getAbsolutePath();
                // The type is judged from the file name alone; the isFile check below drops
                // directories whose names would also match.
                MediaType fileType = Utils.getFileType(context, file2.getName());
                if (fileType == MediaType.VIDEO && file2.isFile()) {
                    Log.e("VIDEOfileType", "-----------fileType=====| " + fileType + "------| " + absolutePath);
                    arrayList.add(file2);
                }
            }
        }
        Log.e("data",""+arrayList.toString());
        return arrayList;
    }

    /**
     * Maps every video file in the folder to its stored FileData, looked up by folder name and
     * file name. A null path gives an empty list; an exception during the scan or a lookup is
     * caught, and the list collected up to that point is returned.
     */
    private ArrayList<FileData> getVideoList(String str) {
        ArrayList<FileData> arrayList = new ArrayList<>();
        if (str != null) {
            try {
                ArrayList<File> listFilesVideosOnly = getListFilesVideosOnly(getApplicationContext(), str);
                if (listFilesVideosOnly != null && listFilesVideosOnly.size() > 0) {
                    Iterator<File> it = listFilesVideosOnly.iterator();
                    while (it.hasNext()) {
                        File next = it.next();
                        Log.e("videos", next.getName());
                        // The lookup key is the folder's name rather than its path, so the record
                        // is found by folder name plus file name.
                        arrayList.add(dbHelper.getFileInfo(folder.getF_name(), next.getName()));
                    }
                    return arrayList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Enters selection mode: hides the default menu group and shows the edit group. runOnUiThread
     * runs the block at once on the UI thread and posts it from any other thread, so the flag
     * changes only when the block runs.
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
        } catch (Exception unused) {
        }
    }

    /**
     * Mirror of StartSelection: restores the default menu group, hides the edit group and clears
     * the flag, on the UI thread.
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
        } catch (Exception unused) {
        }
    }

    /**
     * Public hook that reloads the whole list through refreshData rather than updating a single
     * position.
     */
    public void notifyAdapterPosition() {
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // The picker returns its choice under the "SELECTED_PHOTOS" extra even though only videos
        // can be picked here.
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker, or a result for another request code, leaves the selection list
        // untouched.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            if (intent != null) {
                SelectedItems.clear();
                SelectedItems.addAll(intent.getParcelableArrayListExtra("SELECTED_PHOTOS"));
                // An empty selection starts no task. MoveTask receives the "Videos" label and this
                // activity as both of its trailing arguments.
                if (SelectedItems.size() > 0) {
                    // THREAD_POOL_EXECUTOR lets the move run in parallel instead of waiting behind
                    // refreshData's tasks, which use the serial default executor.
                    new MoveTask(SelectedItems, "Videos", VideoActivity.this, VideoActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        ClickBack();
    }

    /**
     * In selection mode, back only clears and leaves the selection and never closes the screen,
     * even when the adapter is null. Otherwise an interstitial is requested, and its callback
     * performs the real back navigation. Any exception is swallowed, so the activity then stays
     * open.
     */
    public void ClickBack() {
        try {
            if (startSelection) {
                if (adapter != null) {
                    adapter.setAllDeSelected();
                    StopSelection(menuMain);
                    adapter.disableSelection();
                    // StopSelection may only post its block, so the flag is also cleared here to
                    // take effect at once.
                    startSelection = false;
                }
                return;
            }

            InterstitialAdHelper.INSTANCE.showInterstitialAd(this, false, () -> {
                lambdaClickBack5();
                return null;
            });
        } catch (Exception e) {
        }
    }

        /**
         * Builds the screen. The "folder" extra must carry a Folder, because the title and logs
         * below dereference it straight away.
         */
        @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);
        new Preferences(this);
        // From Android 13 (TIRAMISU) the granular READ_MEDIA_VIDEO permission is asked for in
        // place of the storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        } else {
            permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
            // Loads an interstitial; its completion callback is a no-op.
            InterstitialAdHelper.INSTANCE.loadAd(this, () -> {
                lambdaOnCreate0();
                return null;
            });
            // Loads a big native ad into native_container; all four callbacks are no-ops that
            // return null.
            new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container), () -> {
                        lambdaOnCreate1();
                        return null;
                    }, () -> {
                        lambdaOnCreate2();
                        return null;
                    }, () -> {
                        lambdaOnCreate3();
                        return null;
                    }, () -> {
                        lambdaOnCreate4();
                        return null;
                    }
            );
        // The up arrow arrives as android.R.id.home and is routed to ClickBack in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        VideoActivity.reference = this;
        this.SelectedItems = new ArrayList();
        this.arrayList_images = new ArrayList();
        this.dbHelper = new SQLiteHelper(this);

        this.addVideos = findViewById(R.id.addVideos);

        this.recyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        new DatabaseHandlerDrive(VideoActivity.this);
        // Both values are 1 dp, so each item gets the same small spacing on all four sides.
        int pxToDp = dpToPx(this, 1);
        int pxToDp2 = dpToPx(this, 1);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(pxToDp, pxToDp2, pxToDp, pxToDp2));
        if (getIntent().getExtras() != null) {
            this.folder = (Folder) getIntent().getSerializableExtra("folder");
        }
        getSupportActionBar().setTitle("" + this.folder.getF_name());
        Log.e("foldername",this.folder.getF_name());
        Log.e("folderpath",this.folder.getF_path());

        // Tapping add shows an interstitial first; its callback runs the permission check, which
        // opens the picker once the permissions are granted.
        this.addVideos.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View view) {
                                                  InterstitialAdHelper.INSTANCE.showInterstitialAd(VideoActivity.this, false, () -> {
                                                      lambdaOnClick0();
                                                      return null;
                                                  });
                                              }

                                              private Unit lambdaOnClick0() {
                                                  // On grant, the picker opens for at most 5 videos,
                                                  // with images and the camera turned off; its result
                                                  // returns to onActivityResult under REQUEST_VIDEO.
                                                  PermissionHandler permissionHandler = new PermissionHandler() {
                                                      @Override
                                                      public void onGranted() {
                                                          FilePickerBuilder.getInstance()
                                                                  .setMaxCount(5)
                                                                  .setActivityTheme(R.style.PickerAppTheme)
                                                                  .setActivityTitle("Select a Videos")
                                                                  .enableVideoPicker(true)
                                                                  .enableImagePicker(false)
                                                                  .enableCameraSupport(false)
                                                                  .pickPhoto(VideoActivity.this, REQUEST_VIDEO);
                                                      }

                                                      // A blocked permission falls back to the library's
                                                      // default handling.
                                                      @Override
                                                      public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                                                          return super.onBlocked(context, blockedList);
                                                      }
                                                  };
                                                  // No rationale text and no options are given, so the
                                                  // check uses the library defaults for the
                                                  // permissions chosen in onCreate.
                                                  Permissions.check(VideoActivity.this, permission, null, null, permissionHandler);
                                                  return null;
                                              }
                                          }
        );


    }

    /**
     * No-op ad callbacks. They return the Kotlin Unit type, as the helpers' Kotlin lambdas expect,
     * and yield null.
     */
    private static Unit lambdaOnCreate0() {
        return null;
    }

    private static Unit lambdaOnCreate1() {
        return null;
    }

    private static Unit lambdaOnCreate2() {
        return null;
    }

    private static Unit lambdaOnCreate3() {
        return null;
    }

    private static Unit lambdaOnCreate4() {
        return null;
    }
    /**
     * Calls the superclass back handling directly; going through this class's onBackPressed would
     * return to ClickBack and request the ad again.
     */
    private Unit lambdaClickBack5() {
        super.onBackPressed();
        return null;
    }

    /**
     * Stores the menu statically and then calls StopSelection, so a fresh menu always starts with
     * the default group visible and selection mode off.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.restore_menu_1, menu);
        VideoActivity.menuMain = menu;
        StopSelection(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The static flag is cleared unconditionally. The static references are cleared only when they
     * belong to this instance, so an older instance destroyed after a newer one was created does
     * not wipe the newer one's.
     */
    public void onDestroy() {
        super.onDestroy();
        startSelection = false;
        if (VideoActivity.reference == this) {
            VideoActivity.reference = null;
            VideoActivity.menuMain = null;
        }
        Log.e("app", "destroy");
    }

    /**
     * Called by the adapter with the number of selected items: 0 restores the folder name as the
     * title, and 3 shows "3 selected".
     */
    public void onItemSelected(int i) {
        if (i == 0) {
            getSupportActionBar().setTitle("" + this.folder.getF_name());
            return;
        }
        getSupportActionBar().setTitle(i + " selected");
    }

    /**
     * Dispatches each menu action. Actions that change files first refuse while
     * Utils.isServiceRunning reports a sync in progress, then ask for confirmation in a
     * PrettyDialog.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            ClickBack();
        } else if (menuItem.getItemId() == R.id.item_selection) {
            // With nothing shown, selection mode is not entered and the title is reset.
            if (this.arrayList_images.size() == 0) {
                getSupportActionBar().setTitle("" + this.folder.getF_name());
                return false;
            } else if (!startSelection) {
                StartSelection(menuMain);
                this.adapter.enableSelection();
            } else {
                StopSelection(menuMain);
                this.adapter.disableSelection();
            }
        } else if (menuItem.getItemId() == R.id.item_selectall) {
            VideosAdapter videosAdapter = this.adapter;
            if (videosAdapter != null) {
                videosAdapter.setAllSelected();
            }
        } else if (menuItem.getItemId() == R.id.delete) {
            try {
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The selected entries are treated as strings, as the cast in the loop below
                // shows.
                final ArrayList selectedModel = adapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + selectedModel.size());
                if (selectedModel.size() > 0) {
                    final PrettyDialog dialog = new PrettyDialog(this);
                    dialog.setTitle(getResources().getString(R.string.delete_title))
                            .setMessage(getResources().getString(R.string.delete_desc))
                            .setIcon(Integer.valueOf(R.drawable.ic_delete_dialog), Integer.valueOf(R.color.primary), null)
                            .addButton(getResources().getString(R.string.delete_title), R.color.white, R.color.primary, new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    ArrayList arrayList=selectedModel;
                                    // This loop only logs each selected name; the list itself is
                                    // passed on unchanged.
                                    for (int k = 0; k < arrayList.size(); k++) {
                                        String name = (String) arrayList.get(k);
                                        Log.e("DeletVersa", "FILE ==========| " + name);
                                    }
                                    // DeleteTask receives the selection and the folder name. On
                                    // completion the main screen's folder layout is refreshed if
                                    // that activity is alive, this list is reloaded, and a toast
                                    // reports the status.
                                    new DeleteTask(VideoActivity.this, arrayList, folder.getF_name(), new ImportExportListener() {
                                        public void onImportStart() {
                                        }

                                        public void onItemMoved(String str) {
                                        }

                                        public void onComplete(OperationStatus operationStatus) {
                                            if (MainActivity.reference != null) {
                                                MainActivity.reference.setFolderLayout();
                                            }
                                            // A reload failure is swallowed so that the result
                                            // toast still appears.
                                            try {
                                                VideoActivity.this.refreshData();
                                            } catch (Exception unused) {
                                            }
                                            if (operationStatus == OperationStatus.SUCCESS) {
                                                Toast.makeText(VideoActivity.this, "Deleting Success", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(VideoActivity.this, "Deleting Fail", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).execute(new String[0]);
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
                    // Reached when nothing is selected, so no dialog is shown.
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception unused2) {
            }
        } else if (menuItem.getItemId() == R.id.view_sync) {
            // Upload confirmation for the current selection as VIDEO items; unlike delete and
            // unhide, this action does not check for a running sync first.
            com.lannelix.hidephotosandvideos.task.CloudUploadTask.confirmUpload(this, adapter.getSelectedModel(), MediaType.VIDEO);
        } else if (menuItem.getItemId() == R.id.item_unlock) {
            try {
                if (Utils.isServiceRunning()) {
                    Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Same flow as delete, but RestoreTask receives the selection and this activity
                // instead of the folder name.
                final ArrayList selectedModel2 = adapter.getSelectedModel();
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + selectedModel2.size());
                if (selectedModel2.size() > 0) {
                    final PrettyDialog dialog2 = new PrettyDialog(this);
                    dialog2.setTitle(getResources().getString(R.string.unhide_title))
                            .setMessage(getResources().getString(R.string.unhide_desc_1))
                            .setIcon(Integer.valueOf(R.drawable.ic_unhide_dialog), Integer.valueOf(R.color.primary), null)
                            .addButton(getResources().getString(R.string.unhide_title), R.color.white, R.color.primary, new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog2.dismiss();
                                    new RestoreTask(selectedModel2, VideoActivity.this, VideoActivity.this, new ImportExportListener() {
                                        public void onImportStart() {
                                        }

                                        public void onItemMoved(String str) {
                                        }

                                        // Completion handling matches delete: refresh the main
                                        // screen if it exists, reload this list, then report
                                        // success or failure.
                                        public void onComplete(OperationStatus operationStatus) {
                                            if (MainActivity.reference != null) {
                                                MainActivity.reference.setFolderLayout();
                                            }
                                            try {
                                                VideoActivity.this.refreshData();
                                            } catch (Exception unused) {
                                            }
                                            if (operationStatus == OperationStatus.SUCCESS) {
                                                Toast.makeText(VideoActivity.this, "Unhiding Success", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(VideoActivity.this, "Unhiding Fail", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).execute(new String[0]);
                                }
                            })
                            .addButton(getResources().getString(R.string.cancel), R.color.white, R.color.red, new PrettyDialogCallback() {
                                @Override
                                public void onClick() {
                                    dialog2.dismiss();
                                }
                            });
                    dialog2.show();
                } else {
                    Toast.makeText(this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception unused3) {
            }
        }
        // Handled actions also reach this call; only the early returns above return false
        // directly.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reloads each time the activity comes to the foreground, for example after the picker closes,
     * so newly moved videos appear.
     */
    public void onResume() {
        refreshData();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Loads on the default serial AsyncTask executor and applies the result on the UI thread. An
     * empty result leaves selection mode, resets the title, shows tvNoImage and hides the grid.
     * Otherwise a new adapter is built and reset to no selection, with selection mode off, so any
     * earlier selection is dropped. All exceptions are swallowed, leaving the previous list in
     * place.
     */
    public void refreshData() {
        try {
            new AsyncTask() {
                public final Object doInBackground(Object[] objArr) {
                    Void[] voidArr = (Void[]) objArr;
                    // folder is read on the background thread, so it must already be set by
                    // onCreate.
                    return VideoActivity.loadVideoList(VideoActivity.this, folder.getF_path());
                }

                public final void onPostExecute(Object arrayList) {
                    ArrayList arrayList2 = (ArrayList) arrayList;
                    try {
                        VideoActivity.this.arrayList_images = arrayList2;
                        // Fewer than one item means the folder has no videos; returning here
                        // leaves the old adapter attached to the hidden grid.
                        if (arrayList2.size() < 1) {
                            VideoActivity.this.StopSelection(menuMain);
                            VideoActivity videoActivity = VideoActivity.this;
                            videoActivity.getSupportActionBar().setTitle("" + VideoActivity.this.folder.getF_name());
                            VideoActivity.this.findViewById(R.id.tvNoImage).setVisibility(View.VISIBLE);
                            VideoActivity.this.recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        VideoActivity.this.recyclerView.setVisibility(View.VISIBLE);
                        VideoActivity.this.findViewById(R.id.tvNoImage).setVisibility(View.GONE);
                        VideoActivity videoActivity2 = VideoActivity.this;
                        VideoActivity videoActivity3 = VideoActivity.this;
                        // A new adapter is built on every reload rather than updating the old one,
                        // and the calls after it reset its selection state.
                        videoActivity2.adapter = new VideosAdapter(videoActivity3.arrayList_images, videoActivity3);
                        VideoActivity.this.adapter.setOnItemSelectListener(VideoActivity.this);
                        VideoActivity.this.adapter.setAllDeSelected();
                        VideoActivity.this.adapter.disableSelection();
                        VideoActivity.this.adapter.setVisible(0);
                        VideoActivity.this.StopSelection(menuMain);
                        VideoActivity.this.recyclerView.setAdapter(VideoActivity.this.adapter);
                    } catch (Exception unused) {
                    }
                }
            }.execute(new Void[0]);
        } catch (Exception unused) {
        }




    }

    /**
     * Static bridge that lets the anonymous AsyncTask call the private getVideoList on the given
     * activity.
     */
    public static ArrayList loadVideoList(VideoActivity videoActivity, String str) {
        return videoActivity.getVideoList(str);
    }

    // Menu providers bound to a lifecycle are ignored here.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {
    }

    // Ad callbacks dispatched through ShowActivityInvoker 10-14.
    public static Unit onCreateAction0() { return lambdaOnCreate0(); }
    /**
     * Like onCreateAction0, each of these forwards to its no-op callback and so returns null.
     */
    public static Unit onCreateAction1() { return lambdaOnCreate1(); }
    public static Unit onCreateAction2() { return lambdaOnCreate2(); }
    public static Unit onCreateAction3() { return lambdaOnCreate3(); }
    public static Unit onCreateAction4() { return lambdaOnCreate4(); }
}
