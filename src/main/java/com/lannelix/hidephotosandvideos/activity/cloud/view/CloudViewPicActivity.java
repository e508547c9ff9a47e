/*
 * Shows a swipeable pager of cloud-backed pictures, starting at the page named by the intent, and
 * handles the adapter's unhide and delete callbacks for one path at a time. Each callback asks for
 * confirmation in a PrettyDialog, then runs a background task that builds a Drive client for the
 * stored account email, lists the Drive files and deletes every Drive file whose name matches an
 * existing local file among the paths. If that succeeds, the task hands the same paths to
 * CloudRestoreTask (unhide) or CloudDeleteTask (delete). The listener passed to either task closes
 * this screen on SUCCESS and refreshes whichever other screens are reachable through their static
 * references.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.StringLogHelper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.view.ViewPicActivity;
import com.lannelix.hidephotosandvideos.adapter.CloudViewPicAdapter;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;
import com.lannelix.hidephotosandvideos.interfaces.onItemListener;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.task.CloudDeleteTask;
import com.lannelix.hidephotosandvideos.task.CloudRestoreTask;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

/**
 * Registered as the adapter's onItemListener in onCreate; both callbacks need userDrive, taken
 * from the intent, before their task can reach Drive.
 */
public class CloudViewPicActivity extends AppCompatActivity implements onItemListener {

    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public ViewPager viewPager;
    public CloudViewPicAdapter adapter;
    public int position;
    /**
     * Raw list taken as-is from the "files" extra and handed unchanged to the adapter; it stays
     * null when the intent has no extras.
     */
    public ArrayList files;
    public UserDrive userDrive;
    /**
     * mService and mCredential are rebuilt on a background thread every time either task runs, so
     * they always reflect the most recent run.
     */
    public Drive mService;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so other code
     * can reach this screen without holding an Intent.
     */
    public static CloudViewPicActivity reference;
    public GoogleAccountCredential mCredential;
    public static ViewPicActivity act;
    /**
     * The one OAuth scope that both tasks pass to GoogleAccountCredential through getScopes().
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.appdata"};
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;

    public static String[] getScopes() {
        return SCOPES;
    }


    /**
     * Maps full paths to bare file names, keeping input order and duplicates and dropping paths
     * with no file on disk. For ["/a/x.jpg", "/a/gone.jpg"], where only x.jpg exists, it returns
     * ["x.jpg"]. The caller must pass a non-null list, and an empty input gives an empty result.
     */
    public ArrayList<String> getListFilesNames(ArrayList<String> dsPaths) {
        ArrayList<String> names = new ArrayList<>();
        if (dsPaths.size() > 0) {
            for (String path : dsPaths) {
                File file = new File(path);
                if (file.exists()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_view_pic);

        getSupportActionBar().hide();
        viewPager = (ViewPager) findViewById(R.id.viewPagerMain);
        reference = this;

        if (getIntent().getExtras() != null) {
            // The position extra arrives as a String, so it is parsed and must contain a decimal
            // integer; without extras, position keeps its default of 0.
            position = Integer.parseInt(getIntent().getExtras().getString("position"));
            files = (ArrayList) getIntent().getSerializableExtra("files");
            userDrive = (UserDrive) getIntent().getSerializableExtra("userDrive");
        }
        // The adapter is built even without extras, in which case it gets a null list.
        adapter = new CloudViewPicAdapter(files, this);
        adapter.setOnItemListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onItemUnhideSelected(String path) {
        try {
            // While the sync service is running, nothing changes on Drive; the user only sees a
            // toast.
            if (Utils.isServiceRunning()) {
                Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
            } else {
                // The single path is wrapped in a list because the Drive-matching step and the
                // restore task both take lists.
                final ArrayList<String> listPaths = new ArrayList<>();
                listPaths.add(path);
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());

                if (listPaths.size() > 0) {
                    final PrettyDialog dialog = new PrettyDialog(this);
                    dialog.setTitle(getResources().getString(R.string.unhide_title))
                            .setMessage(getResources().getString(R.string.unhide_desc_1))
                            .setIcon(R.drawable.ic_unhide_dialog, R.color.primary, null)
                            .addButton(
                                    getResources().getString(R.string.unhide_title),
                                    R.color.white,
                                    R.color.primary,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            // The confirmation dialog is dismissed first, so its
                                            // task starts with only its own progress dialog
                                            // showing.
                                            dialog.dismiss();
                                            for (String s : listPaths)
                                                StringLogHelper.logError("FILE ==========| ", s, "DeletVersa");
                                            // THREAD_POOL_EXECUTOR lets this task run in parallel
                                            // with other AsyncTasks instead of waiting in the
                                            // default serial queue.
                                            new processDeleteFiles_UNHIDE(listPaths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }
                            ).addButton(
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
                    Toast.makeText(CloudViewPicActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemDeleteSelected(String path) {
        try {
            // Uses the same sync-service guard as unhide, so a delete is never started while a
            // sync is in progress.
            if (Utils.isServiceRunning()) {
                Toast.makeText(this, "Please Wait Until Sync Process Complete", Toast.LENGTH_SHORT).show();
            } else {
                final ArrayList<String> listPaths = new ArrayList<>();
                listPaths.add(path);
                Log.e("unhidingProcess", "-----listPaths.size()==========| " + listPaths.size());

                if (listPaths.size() > 0) {
                    final PrettyDialog dialog = new PrettyDialog(this);
                    dialog.setTitle(getResources().getString(R.string.delete_title))
                            .setMessage(getResources().getString(R.string.delete_desc))
                            .setIcon(R.drawable.ic_delete_dialog, R.color.primary, null)
                            .addButton(
                                    getResources().getString(R.string.delete_title),
                                    R.color.white,
                                    R.color.primary,
                                    new PrettyDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            dialog.dismiss();

                                            for (String s : listPaths)
                                                StringLogHelper.logError("FILE ==========| ", s, "DeletVersa");

                                            // Same flow as unhide, except that processDeleteFiles
                                            // hands off to CloudDeleteTask instead of
                                            // CloudRestoreTask.
                                            new processDeleteFiles(listPaths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }
                            ).addButton(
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
                    Toast.makeText(CloudViewPicActivity.this, "Please Select Picture(s)", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points at this instance, so a newer instance
        // that has already replaced it keeps its entry.
        if (reference == this) {
            reference = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {
    }

    /**
     * Unhide flow: remove the matching Drive copies on a worker thread, then restore the local
     * paths. The progress dialog shown in onPreExecute stays up until the restore listener reports
     * completion.
     */
    public class processDeleteFiles_UNHIDE extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        /**
         * Holds the same list object given to the constructor. It is read on the worker thread for
         * name matching and later passed to CloudRestoreTask.
         */
        public final ArrayList paths;

        public processDeleteFiles_UNHIDE(ArrayList<String> listPaths) {
            paths = listPaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the dialog is already visible while
            // the Drive work runs.
            progressDialog = new ProgressDialog(CloudViewPicActivity.this);
            progressDialog.setMessage("Unhiding files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... param) {
            try {
                // A null userDrive makes this call throw; the catch below turns that into
                // "exception", just like an auth or network failure.
                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);
                // The credential is bound to this account email and retries failed requests with
                // exponential backoff.
                mCredential = GoogleAccountCredential.usingOAuth2(CloudViewPicActivity.this, Arrays.asList(getScopes()))
                        .setSelectedAccountName(emailCurrent)
                        .setBackOff(new ExponentialBackOff());
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();

                List<com.google.api.services.drive.model.File> files = Utils.getDriveFileList(mService);


                Log.e("DeletVersa", "files.size() __________ " + files.size());

                ArrayList listFiles = getListFilesNames(paths);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());


                // Drive files are matched only by name, not by path or ID. An empty Drive list or
                // empty listFiles deletes nothing and still returns "done".
                if (files.size() > 0) {
                    // Every Drive file is compared with every local name, so duplicate names all
                    // get deleted. For example, two Drive files named x.jpg plus listFiles
                    // ["x.jpg"] means both Drive IDs are deleted.
                    for (com.google.api.services.drive.model.File f : files) {
                        for (Object obj : listFiles) {
                            String drivefilename = (String) obj;
                            if (drivefilename.equals(f.getName())) {
                                String driveId = f.getId();
                                Log.e("DeletVersa", "FileName __________ " + f.getName() + " __________  driveId    ____________ " + driveId);
                                // A blocking call. If it throws, the remaining matches are skipped
                                // and the result becomes "exception", but deletions that already
                                // succeeded stay in effect.
                                mService.files().delete(driveId).execute();
                            }
                        }
                    }
                }
                // onPostExecute skips the local restore and tells the user when the Drive deletion
                // failed.
                return "done";
            } catch (Exception e) {
                // Any failure, whether missing user, authorization, listing or deletion, becomes
                // this one marker string, which onPostExecute checks.
                return "exception";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // On failure, the progress dialog is dismissed here because the restore listener,
            // which normally dismisses it, is never created.
            if ("exception".equals(result)) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(CloudViewPicActivity.this, "Could not remove cloud copies. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Called back by CloudRestoreTask. This listener dismisses the progress dialog
            // because, in the unhide flow, the dialog is kept open through the restore.
            ImportExportListener listener = new ImportExportListener() {
                public void onComplete(OperationStatus importExportStatus) {
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (importExportStatus == OperationStatus.SUCCESS) {
                            // Goes through getOuterActivity so that, from inside the anonymous
                            // listener, the back navigation targets the enclosing activity.
                            getOuterActivity().onBackPressed();
                            // Each refresh is null-checked because those screens set their static
                            // references only while they exist.
                            if (DriveCloudActivity.reference != null)
                                DriveCloudActivity.reference.notifyAdapterPosition();
                            if (CloudPictureActivity.reference != null)
                                CloudPictureActivity.reference.notifyAdapterPosition();
                            if (MainActivity.reference != null)
                                MainActivity.reference.setFolderLayout();
                        }
                    } catch (Exception e) {

                    }

                }

                public void onImportStart() {

                }

                public void onItemMoved(String msg) {

                }
            };

            // Passes the same paths, this activity as both context arguments, the "Photos"
            // category and the listener.
            new CloudRestoreTask(paths, CloudViewPicActivity.this,CloudViewPicActivity.this, "Photos", listener).execute();
        }

        /**
         * Returns the enclosing activity instance for code nested inside this task.
         */
        final CloudViewPicActivity getOuterActivity() {
            return CloudViewPicActivity.this;
        }
    }


    /**
     * Delete flow: performs the same Drive name-match deletion as the unhide task, then hands the
     * paths to CloudDeleteTask.
     */
    public class processDeleteFiles extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        public final ArrayList paths;

        public processDeleteFiles(ArrayList<String> listPaths) {
            paths = listPaths;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CloudViewPicActivity.this);
            progressDialog.setMessage("Deleting files...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... param) {
            try {
                String emailCurrent = userDrive.getUserEmail();
                Log.e("DeletVersa", "emailCurrent __________ " + emailCurrent);
                mCredential = GoogleAccountCredential.usingOAuth2(CloudViewPicActivity.this, Arrays.asList(getScopes()))
                        .setSelectedAccountName(emailCurrent)
                        .setBackOff(new ExponentialBackOff());
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();

                List<com.google.api.services.drive.model.File> files = Utils.getDriveFileList(mService);


                Log.e("DeletVersa", "files.size() __________ " + files.size());

                ArrayList listFiles = getListFilesNames(paths);
                Log.e("DeletVersa", "listFiles.size() __________ " + listFiles.size());


                if (files.size() > 0) {
                    for (com.google.api.services.drive.model.File f : files) {
                        for (Object obj : listFiles) {
                            String drivefilename = (String) obj;
                            if (drivefilename.equals(f.getName())) {
                                String driveId = f.getId();
                                Log.e("DeletVersa", "FileName __________ " + f.getName() + " __________  driveId    ____________ " + driveId);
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
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // Unlike the unhide task, this dismisses the progress dialog before any follow-up, so
            // CloudDeleteTask runs with no progress dialog from this class.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if ("exception".equals(result)) {
                Toast.makeText(CloudViewPicActivity.this, "Could not remove cloud copies. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            ImportExportListener listener = new ImportExportListener() {
                public void onComplete(OperationStatus importExportStatus) {
                    try {
                        // Any status other than SUCCESS leaves this screen open with no message.
                        if (importExportStatus == OperationStatus.SUCCESS) {
                            onBackPressed();
                            if (DriveCloudActivity.reference != null)
                                DriveCloudActivity.reference.notifyAdapterPosition();
                            if (CloudPictureActivity.reference != null)
                                CloudPictureActivity.reference.notifyAdapterPosition();
                            if (MainActivity.reference != null)
                                MainActivity.reference.setFolderLayout();
                        }
                    } catch (Exception e) {

                    }

                }

                public void onImportStart() {

                }

                public void onItemMoved(String msg) {

                }
            };

            // CloudDeleteTask receives the activity first, then the paths, the "Photos" category
            // and the listener.
            new CloudDeleteTask(CloudViewPicActivity.this, paths, "Photos", listener).execute();
        }
    }

}
