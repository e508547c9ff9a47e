/*
 * Shows Google Drive storage figures for the one account passed in the launching intent as a
 * UserDrive. onCreate sets the layout and calls findControl, which reads that account and, when
 * the network is available, calls connectToDrive to build an OAuth2 credential and start the
 * background task. The task reads Drive's storage quota, lists files through
 * Utils.getDriveFileList, counts them by type and sums their sizes into the activity's public
 * fields. It then posts three runnables to the UI thread that fill the text views and two pie
 * charts. Those fields are shared between the task thread and the UI thread, and databaseHandler
 * is first assigned inside the second runnable before the third one reads it.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import az.plainpie.PieView;
import az.plainpie.animation.PieAngleAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.model.DriveEvaluation;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;
import com.lannelix.hidephotosandvideos.utils.MediaType;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class CloudInfoActivity extends AppCompatActivity {
    /**
     * The credential asks only for Drive's app-data scope.
     */
    private static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA};
    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;
    public LottieAnimationView animationView;
    public UserDrive userDrive;
    public FrameLayout premiumFrame;
    public com.google.api.services.drive.Drive mService;
    public GoogleAccountCredential mCredential;
    /**
     * Sum in bytes of the sizes of all listed files; reset to zero at the start of each task run.
     */
    public long ReservedSize;
    /**
     * Static pointer to the live instance. It is set in findControl and cleared in onDestroy only
     * when it still points to the instance being destroyed.
     */
    public static CloudInfoActivity reference;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public LinearLayout dataLayout;
    public Dialog dialog_fremium, dialog_desclaim;
    public DatabaseHandlerDriveSpace databaseHandler;
    public ProgressDialog progressDialog;
    /**
     * The four counters are written on the task thread and read later by the runnables it posts to
     * the UI thread.
     */
    public int TotalPictures = 0;
    public int TotalVideos = 0;
    public int TotalAudios = 0;
    public int TotalFiles = 0;

    /**
     * When the user already has a stored row, adds 30 to its stored default size and writes it
     * back, then reconnects so every figure is recomputed; e.g. a stored "100" becomes "130". It
     * reads databaseHandler, which is assigned only inside the task's second UI runnable.
     */
    private void extendDriveSpace(){
        if (Utils.isUserExist(CloudInfoActivity.this, userDrive.getUserEmail())) {
            // The stored value must be an integer string, or Integer.parseInt throws
            // NumberFormatException.
            int getDefaultDrive = Integer.parseInt(databaseHandler.getDEFAULT_SIZE(userDrive.getUserEmail()));
            int setEx = getDefaultDrive + 30;
            DriveSpace driveSpace = new DriveSpace();
            driveSpace.setTotalDefault(String.valueOf(setEx));
            driveSpace.setUserEmail(userDrive.getUserEmail());
            databaseHandler.updateUserDrive_TOTAL_DEFAULT(driveSpace);
            connectToDrive();
        }
    }

    /**
     * Wires the views and starts loading; it must run after setContentView, since every lookup
     * here reads that layout.
     */
    private void findControl() {
        reference = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cloud Info");
        progressDialog = new ProgressDialog(this);
        dataLayout = findViewById(R.id.dataView);
        // The data block stays hidden and the spinner visible until the task's second runnable
        // swaps them.
        dataLayout.setVisibility(View.GONE);
        premiumFrame = findViewById(R.id.preminumFrame);

        progressBar = findViewById(R.id.progressDataView);
        progressBar.setVisibility(View.VISIBLE);

        // The intent must carry a UserDrive under "userDrive", because the next line dereferences
        // it without a null check.
        userDrive = (UserDrive) getIntent().getSerializableExtra("userDrive");
        // Copies the account into static fields of DriveEvaluation, where other code can read
        // them.
        DriveEvaluation.accountEMAIL = userDrive.getUserEmail();
        DriveEvaluation.accountNAME = userDrive.getUserName();
        scrollView = findViewById(R.id.scrollView);

        // Offline, the task never starts, so the spinner keeps showing and the data block stays
        // gone. The scroll view is instead given a 125-pixel top margin, and any failure while
        // applying that is ignored.
        if (Utils.isNetworkAvailable(CloudInfoActivity.this)) {
            connectToDrive();
        } else {
            try {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 125, 0, 0);
                scrollView.setLayoutParams(params);
            } catch (Exception e) {
            }
        }

        // Loads the animation from the named asset and loops it indefinitely.
        animationView = findViewById(R.id.lottieAnimationView);
        animationView.setAnimation("freemium_drive_anim.json");
        animationView.loop(true);
        animationView.playAnimation();
    }

    /**
     * Picks the unit by threshold: under 1024 is bytes, under 1048576 is KB, and anything larger,
     * gigabyte sizes included, is shown in MB. For example, 16106127360 bytes gives "15360 MB".
     * Negative input falls into the bytes branch.
     */
    public static String getReadableFormatSize(long fileSize) {
        Log.e("totalSize", fileSize + "");
        String totalSize = "";
        Log.e("totalSize", fileSize + "");
        if (fileSize < 1024) {
            totalSize = String.valueOf(fileSize) + " B";
        } else if (fileSize >= 1024 && fileSize < 1048576) {
            // The long division drops the fraction before rounding, and the *100 and /100 cancel
            // out, so 1536 bytes gives "1 KB" and 2047 bytes also gives "1 KB".
            totalSize = String.valueOf((Math.round(((fileSize / 1024)) * 100) / 100)) + " KB";
        } else {
            // Also truncates: 5500000 bytes gives 5500000/1048576 = 5, so the result is "5 MB".
            totalSize = String.valueOf(Math.round(((fileSize / 1048576) * 100 / 100))) + " MB";
        }
        Log.e("totalSize", totalSize + "");

        return totalSize;
    }


    /**
     * Binds the credential to the intent's account email with exponential backoff for retries,
     * then starts a fresh task. It runs on the thread-pool executor so it does not wait behind
     * other AsyncTasks on the default serial executor.
     */
    public void connectToDrive() {
        mCredential = GoogleAccountCredential.usingOAuth2(CloudInfoActivity.this,
                Arrays.asList(SCOPES)).setSelectedAccountName(userDrive.getUserEmail()).setBackOff(new ExponentialBackOff());
        new fetchDataAnd_CALCULATION(CloudInfoActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the stored default for the given email, or the cloud_limit_in_mb string resource
     * when no row matches. It scans every row and the first match wins. The task passes the result
     * to Integer.parseInt, so both sources must hold an integer string.
     */
    public String getTOTAL_DEFAULT(String email) {
        String returnValue = getString(R.string.cloud_limit_in_mb);
        List<DriveSpace> driveSpace = new DatabaseHandlerDriveSpace(this).getAllDriveUsersSpace();
        if (driveSpace.size() > 0) {
            for (DriveSpace space : driveSpace) {
                if (space.getUserEmail().equals(email)) {
                    returnValue = space.getTotalDefault();
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * A raw AsyncTask whose only state is the host activity, which doInBackground uses as the
     * Context for classifying files. Everything else it touches belongs to the enclosing activity.
     */
    public class fetchDataAnd_CALCULATION extends AsyncTask {
        public final Activity hostActivity;

        public fetchDataAnd_CALCULATION(Activity hostActivity) {
            this.hostActivity = hostActivity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * All Drive access happens here off the UI thread, and views are only touched inside
         * runOnUiThread. Any exception is logged, the progress bar is hidden with a message, and
         * the task still returns normally.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            try {
                Activity activity = this.hostActivity;
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                // Builds the Drive client from the credential set in connectToDrive, so
                // connectToDrive must run first.
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory
                        .builder(transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();
                com.google.api.services.drive.model.About about = mService.about().get().setFields("user, storageQuota").execute();
                // getUsage() and getLimit() return Long. Unboxing a missing quota field throws
                // here, so nothing below runs and the catch hides the progress bar.
                long driveUsages = about.getStorageQuota().getUsage();
                long driveLimit = about.getStorageQuota().getLimit();

                Log.e("xcghghf", "Drive Usages ______________________ " + getReadableFormatSize(driveUsages));
                Log.e("xcghghf", "Drive Limit ______________________ " + getReadableFormatSize(driveLimit));
                // driveLimit and driveUsages are effectively final, so the posted runnables can
                // capture them. Free space shown is limit minus usage.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView tvFreeSpace = findViewById(R.id.driveFreeSpace);
                        tvFreeSpace.setText(getReadableFormatSize(driveLimit - driveUsages));
                    }
                });

                List<File> filesInFolder = Utils.getDriveFileList(mService);
                // Resetting the counters before counting keeps repeated runs, such as the
                // reconnect in extendDriveSpace, from adding onto earlier totals.
                TotalPictures = 0;
                TotalVideos = 0;
                TotalAudios = 0;
                TotalFiles = 0;
                ReservedSize = 0;

                Log.e("xcghghf", "CURRENT USER  ______________________ " + userDrive.getUserEmail());

                // A null or empty list leaves every count and ReservedSize at zero, which the UI
                // then shows as such.
                if (filesInFolder != null && filesInFolder.size() > 0) {
                    for (int i = 0; i < filesInFolder.size(); i++) {
                        Log.e("xcghghf", "MimeTypes ______________________ " + filesInFolder.get(i).getMimeType());
                        // Classification is by file name through Utils.getFileType, not by the
                        // MIME type logged above. A file of any other type changes no counter, but
                        // its size is still added.
                        MediaType type = Utils.getFileType(activity, filesInFolder.get(i).getName());
                        if (type == MediaType.PHOTO)
                            TotalPictures++;
                        else if (type == MediaType.VIDEO)
                            TotalVideos++;
                        else if (type == MediaType.AUDIO)
                            TotalAudios++;
                        else if (type == MediaType.DOC)
                            TotalFiles++;

                        // getSize returns a Long. A file with a null size makes the unboxing
                        // throw, which skips straight to the outer catch, so no counts are posted.
                        ReservedSize += filesInFolder.get(i).getSize();
                    }
                }

                Log.e("xcghghf", "TOTAL PICTURES*  ______________________ " + TotalPictures);
                Log.e("xcghghf", "TOTAL VIDEOSSS*  ______________________ " + TotalVideos);
                Log.e("xcghghf", "TOTAL FILESSSS*  ______________________ " + TotalFiles);
                Log.e("xcghghf", "TOTAL AUDIOSSS*  ______________________ " + TotalAudios);
                Log.e("xcghghf", "TOTAL SIZEEEEE*  ______________________ " + ReservedSize);
                Log.e("xcghghf", "TOTAL (KB/MB)  ________________________ " + getReadableFormatSize(ReservedSize));


                // Posted runnables run later on the main looper in posting order, and they read
                // the shared fields at the moment they run.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dataLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            TextView tvTotalPictures = findViewById(R.id.totalPICTURES);
                            tvTotalPictures.setText(TotalPictures + "");
                            Log.e("valuableing", "TotalPictures  ______________________ " + TotalPictures);


                            TextView tvTotalVideos = findViewById(R.id.totalVIDEOS);
                            tvTotalVideos.setText(TotalVideos + "");
                            Log.e("valuableing", "TotalVideos  ______________________ " + TotalVideos);

                            TextView tvTotalFiles = findViewById(R.id.totalDOCS);
                            tvTotalFiles.setText(TotalFiles + "");
                            Log.e("valuableing", "TotalFiles  ______________________ " + TotalFiles);

                            TextView tvTotalAudios = findViewById(R.id.totalAUDIOS);
                            tvTotalAudios.setText(TotalAudios + "");
                            Log.e("valuableing", "TotalAudios  ______________________ " + TotalAudios);

                            TextView tvTotalUploaded = findViewById(R.id.totalUploaded);
                            tvTotalUploaded.setText(getReadableFormatSize(ReservedSize) + "");

                            Log.e("tvtext", tvTotalUploaded.getText().toString() + "");
                            Log.e("valuableing", "tvTotalUploaded  __________________ " + getReadableFormatSize(ReservedSize));

                            try {
                                TextView tvRemainSizeForUpload = findViewById(R.id.remainSizeForUpload);
                                // Assigns databaseHandler on the UI thread. Because runnables from
                                // one thread run in order, this happens before the pie runnable
                                // below reads it.
                                DatabaseHandlerDriveSpace driveSpace = new DatabaseHandlerDriveSpace(CloudInfoActivity.this);
                                databaseHandler = driveSpace;
                                // The allowance is cast to int and then widened to long, so any
                                // fraction is dropped before it is shown with an "MB" suffix.
                                long CloudLimitDefault = (int) Utils.getDataAllowanceCalculations(CloudInfoActivity.this, userDrive);
                                Log.e("valuableing", "DEFAULT  __________________ " + CloudLimitDefault);
                                tvRemainSizeForUpload.setText(CloudLimitDefault + " MB");

                            } catch (Exception e) {
                                Log.e("valuableing", "XXXXXXXX   __________________ " + e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("valuableing", "YYYYYYYY   __________________ " + e.getMessage());
                        }
                    }
                });

                Log.e("xcghghf", "ReservedSize 0000000000   ______________________ " + ReservedSize);
                // The division happens on longs before the result becomes a double, so 3500000
                // bytes gives 3.0, not about 3.34. The value is only logged.
                double fileSizeInMB = (ReservedSize / 1024 / 1024);
                Log.e("xcghghf", "fileSizeInMB 0000000000   ______________________ " + fileSizeInMB);
                // A non-integer stored default throws here into the outer catch. The count
                // runnable is already posted, so its figures still appear alongside the error
                // toast, but the pie runnable never gets posted.
                int CloudLimitDefault = Integer.parseInt(getTOTAL_DEFAULT(userDrive.getUserEmail()));
                Log.e("xcghghf", "CloudLimitDefault 0000000000   _________________ " + CloudLimitDefault);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PieView pieViewMid = findViewById(R.id.pieViewMid);
                            pieViewMid.setPercentageBackgroundColor(getResources().getColor(R.color.primary));
                            pieViewMid.setPercentageTextSize(30.0f);
                            pieViewMid.setPieInnerPadding(20);
                            pieViewMid.setInnerTextVisibility(View.VISIBLE);

                            // Used amount from the database, capped at the stored default. For
                            // example, with a default of 100, a usage of 25 gives 25%, and a usage
                            // of 250 is capped to 100, giving 100%.
                            float totalUsages = Float.parseFloat(databaseHandler.getTotalUsages(userDrive.getUserEmail()));

                            if (totalUsages > CloudLimitDefault)
                                totalUsages = CloudLimitDefault;
                            float perc = (totalUsages * 100.0f) / CloudLimitDefault;
                            Log.e("xcghghf", "perc1--------------| " + perc);

                            // An empty pie is shown as a small sliver
                            if (perc == 0.0)
                                pieViewMid.setPercentage(0.1f);
                            else
                                pieViewMid.setPercentage(perc);

                            // Sweeps the pie from empty to its percentage over 1.7 seconds.
                            PieAngleAnimation animation = new PieAngleAnimation(pieViewMid);
                            animation.setDuration(1700);
                            pieViewMid.startAnimation(animation);

                            PieView pieView = findViewById(R.id.pieView1);
                            pieView.setPercentageBackgroundColor(getResources().getColor(R.color.primary));
                            pieView.setPercentageTextSize(15f);
                            pieView.setPieInnerPadding(15);
                            pieView.setInnerTextVisibility(View.VISIBLE);

                            // The second pie uses Drive's own quota values from the About
                            // response, not the app's stored default.
                            double TotalDriveSpace = driveLimit;
                            double RemainingReservedSize = driveLimit - driveUsages;

                            // Divides by 1024 three times in double arithmetic, converting bytes
                            // to GiB without truncation.
                            double TotalDriveSpaceInGb = TotalDriveSpace / 1024 / 1024 / 1024;
                            Log.e("xcghghf", "TotalDriveSpaceInGb--------------------------------| " + TotalDriveSpaceInGb);

                            double AvailableDriveSpaceInGb = RemainingReservedSize / 1024 / 1024 / 1024;
                            Log.e("xcghghf", "AvailableDriveSpaceInGb--------------------------------| " + AvailableDriveSpaceInGb);

                            // Equals usage in GiB. For example, a 15 GiB limit with 12 GiB
                            // available gives 3 GiB used and perc1 = 3 * 100 / 15 = 20.
                            double UsedDriveSpaceInGb = TotalDriveSpaceInGb - AvailableDriveSpaceInGb;
                            Log.e("xcghghf", "UsedDriveSpaceInGb--------------------------------| " + UsedDriveSpaceInGb);

                            // Any failure while setting the percentage is ignored here, so the
                            // animation below still starts.
                            try {

                                double perc1 = 0.0;
                                if (UsedDriveSpaceInGb == 0.0) {
                                    Log.e("xcghghf", "UsedDriveSpaceInGb == 0.0-------------------| " + 0.0);
                                }
                                // When used space is zero or negative, perc1 stays 0 and the
                                // sliver value is used instead.
                                if (UsedDriveSpaceInGb > 0.0) {
                                    perc1 = (UsedDriveSpaceInGb * 100) / TotalDriveSpaceInGb;
                                    Log.e("xcghghf", "UsedDriveSpaceInGb > 0.0-------------------| " + perc1);
                                }

                                // Matches the first pie: zero is drawn as a 0.1 sliver.
                                if (perc1 == 0.0)
                                    pieView.setPercentage(0.1f);
                                else
                                    pieView.setPercentage((float) perc1);

                            } catch (Exception e) {
                            }

                            PieAngleAnimation animation1 = new PieAngleAnimation(pieView);
                            animation1.setDuration(1700);
                            pieView.startAnimation(animation1);
                        } catch (Exception e) {
                            Log.e("xcghghf", "PieError--------------| " + e.getMessage());
                        }
                    }
                });

                if (dialog_fremium != null) {
                    if (dialog_fremium.isShowing()) {
                    }
                }


            } catch (final Exception e) {
                // Any failure above lands here, including network or auth errors, null quota or
                // size, and a non-numeric default. Views already filled by runnables posted
                // earlier keep their values.
                Log.e("Error", "Error-----------" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(CloudInfoActivity.this, "Unable to load cloud info", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The return value is a constant that onPostExecute passes to super without using it.
            return "done";
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_info);

        new Preferences(this);


        findControl();


        // Loads a big native ad into native_container. The four callbacks are the static methods
        // below.
        new NativeAdModelHelper(this).loadNativeAdvancedAd(
                NativeAdsSize.Big,
                findViewById(R.id.native_container),
                CloudInfoActivity::onAdImpression,
                CloudInfoActivity::onAdClicked,
                CloudInfoActivity::onAdClosed,
                CloudInfoActivity::onAdFailedToLoad);

        // When online, the premium frame shows a "Loading ads.." dialog that a main-thread Handler
        // dismisses 3 seconds later; the dialog is the only effect here. Offline, it shows a toast
        // instead. Exceptions are ignored.
        premiumFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Utils.isNetworkAvailable(CloudInfoActivity.this)) {
                        progressDialog.setMessage("Loading ads..");
                        progressDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // progressDialog is always created in findControl before this
                                // click handler can run, so it is non-null here.
                                if (progressDialog.isShowing()) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }, 3000);
                    } else {
                        Toast.makeText(CloudInfoActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

            }
        });


        // An intent whose action, after trimming, is "ExtendDriveSpace" triggers the same timed
        // dialog. The early return only skips that dialog, because findControl and the ad request
        // have already run.
        if (getIntent() != null && getIntent().getAction() != null) {
            if (getIntent().getAction().trim().equals("ExtendDriveSpace")) {
                try {
                    if (!Utils.isNetworkAvailable(this)) {
                        Toast.makeText(getApplicationContext(), "Check Internet connection", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    progressDialog.setMessage("Loading ads..");
                    progressDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }, 3000);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each ad callback does nothing and returns null as its Unit result.
     */
    public static Unit onAdImpression() {
        return null;
    }

    public static Unit onAdClicked() {
        return null;
    }

    public static Unit onAdClosed() {
        return null;
    }

    public static Unit onAdFailedToLoad() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance's destruction from clearing a newer instance that has
        // since set reference in its own findControl.
        if (reference == this) {
            reference = null;
        }
        Log.e("app", "destroy");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item is the Up arrow enabled in findControl, and it acts as back; the event is
        // still passed on to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
