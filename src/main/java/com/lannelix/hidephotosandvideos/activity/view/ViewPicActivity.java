/*
 * Shows a swipeable pager of pictures whose list and starting index arrive as intent extras, and
 * handles the delete and unhide requests that the pager's adapter reports back through
 * onItemListener. Each request is refused with a toast while Utils.isServiceRunning() is true;
 * otherwise a confirmation dialog is shown. Confirming hands a one-element path list to DeleteTask
 * or RestoreTask. Their onComplete callback refreshes MainActivity.reference's folder layout and,
 * on SUCCESS, leaves this screen. The static reference is set in onCreate and cleared in
 * onDestroy.
 */
package com.lannelix.hidephotosandvideos.activity.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.adapter.ViewPicAdapter;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemListener;
import com.lannelix.hidephotosandvideos.task.DeleteTask;
import com.lannelix.hidephotosandvideos.task.RestoreTask;
import com.lannelix.hidephotosandvideos.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class ViewPicActivity extends AppCompatActivity implements onItemListener {

    public static ViewPicActivity act;

    public ViewPager viewPager;
    /**
     * Raw list read from the "files" extra and handed to the adapter; it stays null when the
     * intent carries no extras.
     */
    public ArrayList files;
    public ViewPicAdapter adapter;
    /**
     * Page shown first; it stays 0 when the intent has no extras.
     */
    public int position = 0;

    /**
     * Created anew for each confirmed delete and dismissed in DeleteTask's onComplete; unhide does
     * not use it.
     */
    public ProgressDialog progressDialog;
    /**
     * Assigned in onCreate, so it points at the most recently created instance until it is destroyed.
     */
    public static ViewPicActivity reference;

    /**
     * Empty body, so a provider passed through this three-argument overload is never registered
     * and adds nothing to the menu.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {
        
    }

    /**
     * Besides the back key, this is also called directly after a successful delete or unhide to
     * close the viewer.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic);
        getSupportActionBar().hide();
        viewPager = (ViewPager) findViewById(R.id.viewPagerMain);
        // Set before the extras are read, so the pointer already exists even if parsing the extras
        // throws.
        reference = this;
        if (getIntent().getExtras() != null) {
            // The index arrives as a String, not an int extra; "3" opens the fourth page, while a
            // missing or non-numeric value makes parseInt throw NumberFormatException.
            position = Integer.parseInt(getIntent().getExtras().getString("position"));
            files = (ArrayList) getIntent().getSerializableExtra("files");
        }
        // Built after the extras are read so the adapter receives the intent's list.
        adapter = new ViewPicAdapter(files, ViewPicActivity.this);
        // Registers this activity so the adapter's delete and unhide requests reach the two
        // handlers below.
        adapter.setOnItemListener(this);
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, because a pager without an adapter has no pages to move to.
        viewPager.setCurrentItem(position);



    }


    /**
     * Takes the path of the picture the user chose to delete and runs it through the sync check, a
     * confirmation dialog, and DeleteTask.
     */
    @Override
    public void onItemDeleteSelected(String filepath) {
        try {
            // While this is true, no dialog is built and nothing is deleted.
            if (Utils.isServiceRunning()) {
                Toast.makeText(ViewPicActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
            } else {
                final PrettyDialog dialog = new PrettyDialog(this);
                dialog
                        .setTitle(getResources().getString(R.string.delete_title))
                        .setMessage(getResources().getString(R.string.delete_desc))
                        .setIcon(R.drawable.ic_delete_dialog, R.color.primary,
                                null)
                        .addButton(
                                getResources().getString(R.string.delete_title),
                                R.color.white,
                                R.color.primary,
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                        // DeleteTask takes a list, so the single path is wrapped
                                        // in one.
                                        ArrayList<String> listFiles = new ArrayList<>();
                                        listFiles.add(filepath);
                                        // Non-cancelable so the user cannot dismiss it and act on
                                        // the screen before onComplete dismisses it.
                                        progressDialog = new ProgressDialog(ViewPicActivity.this);
                                        progressDialog.setMessage("Deleting picture...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        Log.e("path", filepath);
                                        Log.e("DeleteTask", new File(listFiles.get(0)).getParentFile().getName());

                                        try {
                                            // The third argument is the name of the file's
                                            // immediate parent directory; for
                                            // ".../hidden/Camera/a.jpg" it is "Camera".
                                            new DeleteTask(ViewPicActivity.this, listFiles, new File(listFiles.get(0)).getParentFile().getName(), new ImportExportListener() {
                                                @Override
                                                public void onItemMoved(String fileName) {

                                                }

                                                @Override
                                                public void onImportStart() {

                                                }

                                                @Override
                                                public void onComplete(OperationStatus status) {
                                                    try {
                                                        // Errors while dismissing are ignored so that the
                                                        // status handling below still runs.
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                    } catch (Exception e) {
                                                    }

                                                    Log.e("status", status + "");
                                                    // Posted to the UI thread because it shows toasts
                                                    // and closes the activity; runOnUiThread runs it at
                                                    // once if already on that thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (status == OperationStatus.SUCCESS) {
                                                                // MainActivity.reference may be null when that
                                                                // screen is gone, so the refresh is skipped then.
                                                                if (MainActivity.reference != null) {
                                                                    MainActivity.reference.setFolderLayout();
                                                                }
                                                                Toast.makeText(ViewPicActivity.this, "Deleting Success", Toast.LENGTH_SHORT).show();
                                                                // Leaves the viewer only on success; after a failure
                                                                // the user stays on the same picture.
                                                                ViewPicActivity.this.onBackPressed();
                                                            } else {
                                                                Toast.makeText(ViewPicActivity.this, "Deleting Fail", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).execute();

                                        }catch (Exception e){
                                            Log.e("DeleteError", "Error---------" + e.getMessage() + "");

                                        }
                                    }
                                })
                        .addButton(
                                getResources().getString(R.string.cancel),
                                R.color.white,
                                R.color.red,
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the static pointer only if it still points here; if instance A is destroyed after
     * instance B was created, reference keeps pointing at B.
     */
    @Override
    protected void onDestroy() {
        if (reference == this) {
            reference = null;
        }
        super.onDestroy();
    }


    /**
     * Same flow as delete but runs RestoreTask, shows no progress dialog, and passes this activity
     * as both the second and the third argument.
     */
    @Override
    public void onItemUnhideSelected(String filepath) {
        try {
            if (Utils.isServiceRunning()) {
                Toast.makeText(ViewPicActivity.this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
            } else {
                final PrettyDialog dialog = new PrettyDialog(this);
                dialog
                        .setTitle(getResources().getString(R.string.unhide_title))
                        .setMessage(getResources().getString(R.string.unhide_desc_1))
                        .setIcon(R.drawable.ic_unhide_dialog, R.color.primary,
                                null)
                        .addButton(
                                getResources().getString(R.string.unhide_title),
                                R.color.white,
                                R.color.primary,
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                        ArrayList<String> listFiles = new ArrayList<>();
                                        listFiles.add(filepath);

                                        new RestoreTask(listFiles, ViewPicActivity.this, ViewPicActivity.this, new ImportExportListener() {
                                            @Override
                                            public void onItemMoved(String fileName) {

                                            }

                                            @Override
                                            public void onImportStart() {

                                            }

                                            @Override
                                            public void onComplete(OperationStatus status) {
                                                // Runs before the status check, so on SUCCESS the
                                                // folder layout is refreshed twice, here and again
                                                // on the UI thread, while on failure it is refreshed
                                                // only here.
                                                if (MainActivity.reference != null) {
                                                    MainActivity.reference.setFolderLayout();
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (status == OperationStatus.SUCCESS) {
                                                            if (MainActivity.reference != null) {
                                                                MainActivity.reference.setFolderLayout();
                                                            }
                                                            Toast.makeText(ViewPicActivity.this, "Unhiding Success", Toast.LENGTH_SHORT).show();
                                                            ViewPicActivity.this.onBackPressed();
                                                        } else {
                                                            Toast.makeText(ViewPicActivity.this, "Unhiding Fail", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        }).execute();
                                    }
                                })
                        .addButton(
                                getResources().getString(R.string.cancel),
                                R.color.white,
                                R.color.red,
                                new PrettyDialogCallback() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                // The task starts only from the confirm button; the cancel button just dismisses.
                dialog.show();
            }
        } catch (Exception e) {

        }

    }
}
