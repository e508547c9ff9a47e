/*
 * Runs the cloud screen, which links Google Drive accounts and lists the accounts already linked.
 * A click on the floating button checks permissions and builds an OAuth2 credential.
 * connectToDrive then checks Play Services and the network before it opens the account chooser.
 * onActivityResult turns away emails that are already stored and starts AsyncTaskRunner, which
 * builds a Drive service and probes it with a file listing. If the probe passes,
 * fetchUserDetailsFromDrive reads the account's About data, stores a UserDrive row and a zeroed
 * DriveSpace row, and InitializeDriveData reloads the list. mCredential, mService and the shared
 * progressDialog carry state between these steps, so setupUserCloud must run before connectToDrive
 * or either task.
 */
package com.lannelix.hidephotosandvideos.activity;

import kotlin.Unit;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.adapter.DrivesUsersAdapter;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.custom.BounceInerplator;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.gson.Gson;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

public class DriveCloudActivity extends AppCompatActivity {

    /**
     * Request codes let onActivityResult tell apart the screens it started. They must stay
     * distinct from each other and from the literal 6 that onActivityResult also handles, or
     * results would reach the wrong branch.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_AUTHORIZATION = 1003;


    public static final int REQUEST_CHOOSE_ACCOUNT = 1001;
    /**
     * Both database handlers are created in findControl with the application context. The
     * background task writes through them and the UI thread reads through them.
     */
    public DatabaseHandlerDrive databaseHandlerDrive;

    public DatabaseHandlerDriveSpace databaseHandlerDriveSpace;

    public FloatingActionButton floatingButton;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView driveRecyclerView;
    /**
     * Static handle to the live instance. findControl sets it, and onDestroy clears it only while
     * it still points at the instance being destroyed, so a newer instance keeps its own value.
     */
    public static DriveCloudActivity reference;

    /**
     * DRIVE_APPDATA limits the credential to the app's hidden app-data folder on Drive rather than
     * the user's whole Drive.
     */
    public static final String[] SCOPES = {DriveScopes.DRIVE_APPDATA};

    /**
     * Null until setupUserCloud runs. connectToDrive, the account-chooser result and both tasks
     * all use this one object, so it must be set before any of them.
     */
    public GoogleAccountCredential mCredential;
    /**
     * InitializeDriveData replaces this list with a fresh one from the database on each refresh.
     * The adapter is built on that new list, so older list objects are dropped.
     */
    public ArrayList<UserDrive> userDrivesListLast = new ArrayList<>();
    public DrivesUsersAdapter driveAdapterUsers;
    public TextView noAccountText;
    public ImageView downArrow;
    public LinearLayout suggestionView1, suggestionView2;
    /**
     * One dialog is shared by both tasks. AsyncTaskRunner shows it, its onPostExecute changes the
     * message on success, and fetchUserDetailsFromDrive dismisses it when it finishes.
     */
    public ProgressDialog progressDialog;
    private Animation animBounce, animRotateClockWise, animRotateAntiClockWise;
    public ImageView customTab1Image;
    public GifImageView customTab2Image;
    public DriveCloudActivity hostActivity;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set on a worker thread in AsyncTaskRunner.doInBackground and read in its onPostExecute. It
     * is handed on to fetchUserDetailsFromDrive only when the result is "authorized".
     */
    public com.google.api.services.drive.Drive mService;

    private void findControl() {
        // Runs before any view lookup. Every view field below is read by onCreate and
        // InitializeDriveData, so this method must run after setContentView and before either of
        // them.
        reference = this;
        customTab1Image = findViewById(R.id.iv_custom_tab1);
        customTab2Image = findViewById(R.id.iv_custom_tab2);
        // This must come before the two setAnimationListener calls below, because they are made on
        // the animations this call loads. Without it those fields would still be null.
        getAnimationForView();
        customTab1Image.startAnimation(animBounce);
        customTab2Image.startAnimation(animRotateClockWise);
        // The two rotate listeners hand off to each other. When the clockwise turn ends the
        // anticlockwise one starts, and when that ends the clockwise one starts again, so the
        // second image keeps swinging back and forth with no timer.
        animRotateClockWise.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                customTab2Image.startAnimation(getRotateAntiClockWiseAnimation(DriveCloudActivity.this));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animRotateAntiClockWise.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customTab2Image.startAnimation(getRotateClockWiseAnimation(DriveCloudActivity.this));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        databaseHandlerDrive = new DatabaseHandlerDrive(getApplicationContext());
        databaseHandlerDriveSpace = new DatabaseHandlerDriveSpace(getApplicationContext());
        noAccountText = findViewById(R.id.tvNoAccount);
        // The list, the empty-state text, the arrow and both hint views start hidden. onCreate
        // shows the hint only on first use, and InitializeDriveData picks between the list and the
        // empty text.
        noAccountText.setVisibility(View.GONE);
        driveRecyclerView = findViewById(R.id.driveRecyclerView);
        driveRecyclerView.setVisibility(View.GONE);
        downArrow = findViewById(R.id.downArrow);
        downArrow.setVisibility(View.GONE);
        floatingButton = findViewById(R.id.fab);
        layoutManager = new LinearLayoutManager(this);
        suggestionView1 = findViewById(R.id.suggestionView1);
        suggestionView1.setVisibility(View.GONE);
        suggestionView2 = findViewById(R.id.suggestionView2);
        suggestionView2.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        // The "firstFabClick" and "CloudEmail" keys are read and written through this file. The
        // editor is kept in a field and reused for each commit.
        prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    private void getAnimationForView() {

        animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // The custom interpolator, built with 0.2 and 20, replaces the one from the XML resource,
        // so the bounce curve comes from this object and not from the animation file.
        BounceInerplator blocInterpolator = new BounceInerplator(0.2, 20);
        animBounce.setInterpolator(blocInterpolator);

        animRotateClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetclockwise);
        animRotateAntiClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetanticlockwise);
    }

    /**
     * Opens the url in a Chrome Custom Tab with the primary colour as toolbar colour and the page
     * title shown. WebViewFallback takes over when no custom-tab browser is present.
     */
    private void openCustomeTab(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setToolbarColor(getResources().getColor(R.color.colorPrimary))
                .setShowTitle(true)
                .build();
        // The keep-alive extra is added to the intent before it is launched, so it must come
        // before openCustomTab.
        CustomTabsHelper.addKeepAliveExtra(this, customTabsIntent.intent);
        CustomTabsHelper.openCustomTab(this, customTabsIntent, Uri.parse(url), new WebViewFallback());
    }

    @SuppressLint({"MissingInflatedId", "RestrictedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_cloud);
        hostActivity = this;

        new Preferences(this);

        String[] storageArray;
        // On API 33 and above, storage access is split into the READ_MEDIA_* permissions. Older
        // releases use the read and write external-storage pair. Both lists ask for GET_ACCOUNTS,
        // which the account chooser needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storageArray = new String[]{
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,

            };
        } else {
            storageArray = new String[]{
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        }
        // Replaces the field's default list before any click handler can read it, so
        // Permissions.check always gets the list that matches the running release.
        permissions = storageArray;
        // Each of the four callbacks does nothing. Null is returned only because the Kotlin
        // function type needs a result.
        new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, findViewById(R.id.native_container),
                () -> {

                    return null;
                }, () -> {

                    return null;
                }, () -> {


                    return null;
                }, () -> {


                    return null;
                });

        //Initialize Interstitial Ad
        InterstitialAdHelper.INSTANCE.loadAd(this, () -> {

            return null;
        });
        findControl();
        // This assumes the theme supplies an action bar; getSupportActionBar would return null
        // otherwise.
        getSupportActionBar().setTitle("Cloud");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customTab1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header images open the same link from Utilss.
                Utilss.openChromeCustomTabUrl(hostActivity, Utilss.getLINK2(hostActivity));
            }
        });
        customTab2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilss.openChromeCustomTabUrl(hostActivity, Utilss.getLINK2(hostActivity));
            }
        });

        // The hint arrow and suggestion views show until the user first taps the floating button.
        // Once "firstFabClick" is stored as true, later launches skip this whole block.
        if (prefs.getBoolean("firstFabClick", false) == false) {

            downArrow.setVisibility(View.VISIBLE);
            suggestionView1.setVisibility(View.VISIBLE);
            suggestionView2.setVisibility(View.VISIBLE);

            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_down);
            Animation slice_up = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_up);

            downArrow.startAnimation(slide_down);
            // slide_down and slice_up restart each other when they end, so the arrow bobs until
            // the button click calls clearAnimation.
            slide_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    downArrow.startAnimation(slice_up);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            slice_up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    downArrow.startAnimation(slide_down);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes the flag synchronously, so it is stored before the permission
                // dialog can move the activity into the background.
                prefsEditor.putBoolean("firstFabClick", true);
                prefsEditor.commit();
                downArrow.clearAnimation();
                downArrow.setVisibility(View.GONE);
                suggestionView1.setVisibility(View.GONE);
                suggestionView2.setVisibility(View.GONE);

                Permissions.check(DriveCloudActivity.this /*context*/, permissions, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {


                        // setupUserCloud creates a new credential and goes to connectToDrive, so
                        // it may show the Play Services dialog, a network toast or the account
                        // chooser.
                        setupUserCloud();
                        // The button is disabled for 5000 ms after each granted click. This stops
                        // repeated taps from opening more than one account chooser.
                        floatingButton.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                floatingButton.setEnabled(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                        // This just returns the library's default handling for permissions that
                        // were blocked.
                        return super.onBlocked(context, blockedList);
                    }
                });


            }
        });
        InitializeDriveData();

    }


    // Task Background
    public class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {

            progressDialog.setMessage("Checking user credentials..");
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... values) {
        }

        @Override
        public String doInBackground(String... params) {

            try {

                Log.e("statustory", "## 11111111111111111111111111111111111");

                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

                Log.e("statustory", "## 22222222222222222222222222222222222");


                // The service is built from the credential that holds the account name chosen in
                // onActivityResult. Its application name comes from the app_name string.
                mService = com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory.builder(
                        transport, jsonFactory, mCredential)
                        .setApplicationName(getResources().getString(R.string.app_name))
                        .build();

                Log.e("statustory", "mService  mService  mService----------------------| " + mService);

                // This listing serves only as a probe. A null list is taken as unauthorized, and
                // any thrown error goes to the catch below.
                List files = Utils.getDriveFileList(mService);

                Log.e("statustory", "files  files  files  000000 ----------------------| " + files);

                if (files != null)
                    return "authorized";
                else

                    return "UnAuthorized";
            } catch (Throwable exception) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                Log.e("DriveApp", "error 00000  _________________" + exception);
                Log.e("DriveApp", "getMessage 00000  ___________ " + exception.getMessage());

                // A Play Services problem shows the resolution dialog with the exception's status
                // code, then falls through to return "error".
                if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                    Log.e("DriveApp", "instanceof 111111111111  _________________" + exception);
                    Utils.showGooglePlayServicesAvailabilityErrorDialog(DriveCloudActivity.this, ((GooglePlayServicesAvailabilityIOException) exception).getConnectionStatusCode());
                } else if (exception instanceof UserRecoverableAuthIOException) {

                    Log.e("DriveApp", "instanceof 222222222222  _________________" + exception);
                    try {
                        // Drive needs the user's consent. The consent screen is started with
                        // REQUEST_AUTHORIZATION, and onActivityResult runs this task again once
                        // the user approves, so falling through to "error" here only tells the
                        // user to wait.
                        startActivityForResult(((UserRecoverableAuthIOException) exception).getIntent(), REQUEST_AUTHORIZATION);
                    } catch (Exception e) {
                    }
                } else {
                    // Only errors of some other kind end as "failed". Both recoverable cases fall
                    // through to "error" on the next line.
                    return "failed";
                }
            }
            return "error";
        }

        @Override
        public void onPostExecute(String result) {
            try {

                Log.e("statustory", "onPostExecute RESULT ----------------------| " + result);

                if (result.equals("error")) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    Toast.makeText(DriveCloudActivity.this, "Please wait a moments", Toast.LENGTH_SHORT).show();
                } else if (result.equals("authorized")) {
                    if (mService != null) {

                        if (progressDialog != null) {
                            progressDialog.setMessage("Validating user credentials...");
                            progressDialog.show();
                        }
                        new fetchUserDetailsFromDrive(mService).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else if (result.equals("UnAuthorized")) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    Toast.makeText(DriveCloudActivity.this, "Unauthorized user", Toast.LENGTH_SHORT).show();
                } else if (result.equals("failed")) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    Toast.makeText(DriveCloudActivity.this, "Error to connect with Drive", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Reads the linked account's profile from Drive and saves it as a new local account. The email
     * field is set on the worker thread and read in onPostExecute to build the toast and the
     * per-account folders.
     */
    public class fetchUserDetailsFromDrive extends AsyncTask<String, String, String> {
        public String email;
        public com.google.api.services.drive.Drive driveService;

        public fetchUserDetailsFromDrive(com.google.api.services.drive.Drive driveService) {
            this.driveService = driveService;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            try {

                Log.e("statustory", "mService  mService  mService----------------------| " + mService);
                // Only the user and storageQuota fields are requested. storageQuota is not read
                // below, but it is stored as part of the JSON text saved with the user.
                About about = driveService.about().get().setFields("user, storageQuota").execute();
                Log.e("statustory", "about  about  about----------------------| " + about);
                Gson gson = new Gson();
                // The About object is turned into Gson JSON text and parsed again, so nested
                // values can be read by key. getJSONObject and getString throw if "user",
                // "displayName" or "emailAddress" is missing, and that ends in "failed".
                JSONObject driveObject = new JSONObject(gson.toJson(about)); //Convert the About object to a JSON object
                Log.e("statustory", "driveObject driveObject driveObject   ----------------------| " + driveObject);
                JSONObject user = driveObject.getJSONObject("user");
                String displayName = user.getString("displayName");
                email = user.getString("emailAddress");

                Log.e("statustory", "about 111111 displayName ---------------- " + displayName);
                Log.e("statustory", "about 222222 emailAddress --------------- " + email);
                Log.e("statustory", "about 333333 mCredential ---------------- " + mCredential.toString());
                Log.e("statustory", "about 333333 driveObject ---------------- " + driveObject.toString());
                Log.e("statustory", "about 333333 TimeRegister---------------- " + String.valueOf(System.currentTimeMillis()));

                UserDrive user_record = new UserDrive();
                user_record.setUserName(displayName);
                user_record.setUserEmail(email);
                // The credential's toString output is stored as the credential value, and the
                // whole About JSON is stored as the user object. Usage starts at "10" and every
                // media-type executed flag starts false.
                user_record.setUserCredential(mCredential.toString());
                user_record.setUserObject(driveObject.toString());
                user_record.setUserRegisterTime(String.valueOf(System.currentTimeMillis()));
                user_record.setUserUsage(String.valueOf("10"));
                user_record.setExecuted_PICTURES(false);
                user_record.setExecuted_AUDIOS(false);
                user_record.setExecuted_FILES(false);
                user_record.setExecuted_VIDEOS(false);

                // The user row is added before the space row, both keyed by email. If the space
                // insert throws after the user insert, the user row stays and the task still
                // returns "failed".
                databaseHandlerDrive.addUserDrive(user_record);

                DriveSpace allocateSpace = new DriveSpace();

                allocateSpace.setUserEmail(user_record.getUserEmail());
                allocateSpace.setTotalPictures(String.valueOf(0));
                allocateSpace.setTotalVideos(String.valueOf(0));
                allocateSpace.setTotalAudios(String.valueOf(0));
                allocateSpace.setTotalFiles(String.valueOf(0));
                // Each per-type total starts at "0". The default limit comes from the
                // cloud_limit_in_mb string resource.
                allocateSpace.setTotalDefault(getString(R.string.cloud_limit_in_mb));
                allocateSpace.setTotalUsage("0");
                databaseHandlerDriveSpace.addUserDriveSpace(allocateSpace);

                Log.e("statustory", "addUserDrive*************  ---------------- " + user_record);


                return "success";
            } catch (Exception e) {
            }
            return "failed";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed before either branch, so it closes on success and on failure
            // alike.
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            if (result.equals("success")) {
                Toast.makeText(DriveCloudActivity.this, "Connected to drive - " + email, Toast.LENGTH_SHORT).show();
                // The four Utils calls are passed the new account's email, one for each of audio,
                // video, file and picture, before the list is reloaded.
                Utils.getLockerAudioDirectoryCloud_BY_ACCOUNT_NAME(DriveCloudActivity.this, email);
                Utils.getLockerVideoDirectoryCloud_BY_ACCOUNT_NAME(DriveCloudActivity.this, email);
                Utils.getLockerFileDirectoryCloud_BY_ACCOUNT_NAME(DriveCloudActivity.this, email);
                Utils.getLockerPictureDirectoryCloud_BY_ACCOUNT_NAME(DriveCloudActivity.this, email);

                InitializeDriveData();


            } else {
                Toast.makeText(DriveCloudActivity.this, "Error to connect with Drive", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Reloads linked accounts from the database and swaps between the list and the "no account"
     * text. A new layout manager and adapter are attached on each call, so the list always shows
     * the current table, including an account added a moment ago.
     */
    public void InitializeDriveData() {
        try {
            userDrivesListLast.clear();
            driveRecyclerView.setHasFixedSize(true);
            // The cast succeeds only if the handler returns an ArrayList. Any failure, including
            // this cast, is logged by the catch, and the views keep their previous state.
            userDrivesListLast = (ArrayList<UserDrive>) databaseHandlerDrive.getAllDriveUsers();
            Log.e("statustory", "userDrivesListLast SIZE*   ---------------- " + userDrivesListLast.size());
            if (userDrivesListLast.size() > 0) {
                noAccountText.setVisibility(View.GONE);
                driveRecyclerView.setVisibility(View.VISIBLE);
                layoutManager = new LinearLayoutManager(this);
                driveRecyclerView.setLayoutManager(layoutManager);
                driveRecyclerView.setItemAnimator(new DefaultItemAnimator());
                driveAdapterUsers = new DrivesUsersAdapter(userDrivesListLast, DriveCloudActivity.this);
                driveRecyclerView.setAdapter(driveAdapterUsers);
            } else {
                noAccountText.setVisibility(View.VISIBLE);
                driveRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("statustory", "userDrivesList  Exceptions __________________ " + e);
        }
    }

    public boolean checkUserExist(String email) {
        try {
            ArrayList<UserDrive> chkUserList = new ArrayList<>();
            chkUserList.clear();
            chkUserList = (ArrayList<UserDrive>) databaseHandlerDrive.getAllDriveUsers();
            if (chkUserList.size() > 0) {
                for (UserDrive userX : chkUserList) {
                    if (userX.getUserEmail().equals(email)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The checks run in order. A missing Play Services starts its recovery, which comes back
     * through REQUEST_GOOGLE_PLAY_SERVICES. No network only shows a toast. Otherwise the
     * credential's account chooser opens. mCredential must be set already, as setupUserCloud does.
     */
    public void connectToDrive() {

        if (!Utils.isGooglePlayServicesAvailable(DriveCloudActivity.this)) {

            Utils.acquireGooglePlayServices(DriveCloudActivity.this);

        } else if (!Utils.isNetworkAvailable(DriveCloudActivity.this)) {

            Toast.makeText(DriveCloudActivity.this, "Please Check your internet connection", Toast.LENGTH_LONG).show();

        } else {
            try {

                startActivityForResult(mCredential.newChooseAccountIntent(), REQUEST_CHOOSE_ACCOUNT);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Default list that onCreate overwrites with the version-specific array before it is used.
     */
    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
    };

    public void setupUserCloud() {

        {
            // Each call replaces mCredential with a new credential that has no account chosen yet.
            // The account name is set only later, in the REQUEST_CHOOSE_ACCOUNT result.
            mCredential = GoogleAccountCredential.usingOAuth2(
                    DriveCloudActivity.this, Arrays.asList(SCOPES))
                    .setBackOff(new ExponentialBackOff());

            Log.e("migrateError", "mCredential----------------------11 | " + mCredential);
            connectToDrive();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * driveAdapterUsers is set only after InitializeDriveData finds at least one account, so this
     * must not be called before then.
     */
    public void notifyAdapterPosition() {

        driveAdapterUsers.notifyPosition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 6 only logs the names of all device accounts and changes no state.
            case 6: {
                try {

                    AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);

                    Account[] list = manager.getAccounts();
                    for (int faw = 0; faw < list.length; faw++) {
                        Log.e("Account------" + faw, "" + list[faw].name);
                    }
                } catch (Exception e) {
                }
            }
            break;

            case REQUEST_GOOGLE_PLAY_SERVICES: {
                try {
                    // Any result other than RESULT_OK ends the flow with a toast. On RESULT_OK,
                    // connectToDrive runs again and checks Play Services once more.
                    if (resultCode != RESULT_OK) {
                        Toast.makeText(DriveCloudActivity.this,
                                "Please install Google Play Services on your device and relaunch this app.", Toast.LENGTH_LONG).show();
                    } else {
                        connectToDrive();
                    }
                } catch (Exception e) {
                }

            }
            break;
            case REQUEST_CHOOSE_ACCOUNT:
                try {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            if (data.getExtras() != null) {
                                // Nothing happens unless all three hold: RESULT_OK, non-null data
                                // with extras, and an account name in the extras.
                                String accountNameX = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                                Log.e("statustory", "accountName 33 ---------/ " + accountNameX);

                                if (accountNameX != null) {

                                    // The chosen name goes into the credential before
                                    // AsyncTaskRunner builds the Drive service from it. It is also
                                    // saved as "CloudEmail" even when the account proves to be a
                                    // duplicate.
                                    mCredential.setSelectedAccountName(accountNameX);
                                    Log.e("statustory", "setSelectedAccountName 33 ---------/ " + accountNameX);
                                    Log.e("statustory", "mCredential 33 --------------------/ " + mCredential);

                                    prefsEditor.putString("CloudEmail", accountNameX);
                                    prefsEditor.commit();

                                    boolean checkExist = checkUserExist(accountNameX);

                                    // Duplicate emails are turned away here, before any network
                                    // call, so each email gets at most one UserDrive row through
                                    // this path.
                                    if (!checkExist) {

                                        new AsyncTaskRunner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "User exist ! Please choose other account", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                    Log.e("accounterror", "Error------------" + e);
                }
                break;
            case REQUEST_AUTHORIZATION:
                try {

                    if (resultCode == RESULT_OK) {
                        // user approved app
                        Log.e("accounty", "RESULT_OK 1111111--------/ ");
                        // After consent the whole probe runs again from the start. The new runner
                        // builds a fresh service and, if that passes, goes on to fetch and store
                        // the user.
                        new AsyncTaskRunner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {


                        Log.e("accounty", "RESULT_OK 2222222--------/ ");

                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The action-bar up arrow is handled the same way as the back key.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These static getters return the animations stored on the given activity. The rotate
     * listeners use them to start each other's animation, so one pair of animation objects is
     * reused for good.
     */
    public static Animation getRotateAntiClockWiseAnimation(DriveCloudActivity activity) {
        return activity.animRotateAntiClockWise;

    }

    public static Animation getRotateClockWiseAnimation(DriveCloudActivity activity) {
        return activity.animRotateClockWise;
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static handle is cleared only if it still refers to this instance, so a newer screen
        // created before this one is destroyed keeps its own handle.
        if (reference == this) {
            reference = null;
        }

        Log.e("app", "destroy");
    }

    /**
     * No-op ad callbacks reached through IndexedFunction0 (6 to 10).
     */
    public static Unit lambdaResult0() {
        // Returns Kotlin's Unit singleton and does nothing else, as do the four methods after it.
        return Unit.INSTANCE;
    }

    public static Unit lambdaResult1() {
        return Unit.INSTANCE;
    }

    public static Unit lambdaResult2() {
        return Unit.INSTANCE;
    }

    public static Unit lambdaResult3() {
        return Unit.INSTANCE;
    }

    public static Unit lambdaResult4() {
        return Unit.INSTANCE;
    }
}
