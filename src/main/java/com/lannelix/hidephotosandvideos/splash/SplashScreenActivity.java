/*
 * Splash screen that sets up billing, a Volley queue, Remote Config defaults and preferences, then
 * waits for AppController.isApiDone before showing ads and moving on. onCreate switches off
 * native-ad shimmer and display of loaded ads and registers ApiDoneObserver. Its delayed runnable
 * shows the app-open ad, and the ad's continuation calls openNextScreen, which runs goToActivity
 * to choose the language, PIN-setup or unlock screen from stored preferences. When billing setup
 * finishes, product keys are initialised, and checkAdsStatus records in the ads preferences
 * whether ads are removed. Helpers for flexible in-app updates and a blocking no-internet dialog
 * complete the screen.
 */
package com.lannelix.hidephotosandvideos.splash;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.toolbox.Volley;
import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.example.app.ads.helper.purchase.AdsManager;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.AppController;
import com.lannelix.hidephotosandvideos.activity.LanguageActivity;
import com.lannelix.hidephotosandvideos.activity.SetPatternActivity;
import com.lannelix.hidephotosandvideos.activity.SetPinActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Unit;

public class SplashScreenActivity extends AppCompatActivity implements ProductPurchaseHelper.ProductPurchaseListener {
    /**
     * Request code that lets onActivityResult recognise the result of startUpdateFlow.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    public static final String TAG = "splash_act";
    private AppUpdateManager appUpdateManager;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Created from prefs in onCreate; goToActivity writes through it, so navigation must not run
     * before onCreate.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private static final long SPLASH_DISPLAY_LENGTH = 1500;


    /**
     * Asynchronous: starts a flexible update when one is available and allowed. Otherwise, if an
     * update is already downloaded, it offers the install snackbar; in any other state it does
     * nothing.
     */
    private void checkUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    /**
     * Checks run in order, and the first match wins. With FIRST_TIME_PERMISSION unset,
     * LanguageActivity opens whatever else is stored. With it true but FIRST_TIME unset, PIN setup
     * opens as a fresh task. After that, the stored password type picks the PIN or pattern unlock
     * screen.
     */
    private void goToActivity() {
        if (!prefs.getBoolean(CloudUtils.FIRST_TIME_PERMISSION, false)) {
            startActivity(new Intent(getApplicationContext(), LanguageActivity.class));
            finish();
        } else if (!prefs.getBoolean(CloudUtils.FIRST_TIME, false)) {
            Intent intent = new Intent(this, SetPinActivity.class)
                    .setAction("FirstTime")
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            // The first-time flag is stored after PIN setup is launched; commit writes
            // synchronously, so the flag is on disk before the method returns.
            prefsEditor.putBoolean(CloudUtils.FIRST_TIME, true);
            prefsEditor.commit();
            finish();
        } else if (prefs.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).equals(CloudUtils.PIN)) {
            Intent intent = new Intent(this, SetPinActivity.class);
            intent.setAction("NotFirstTime");
            startActivity(intent);
            finish();
        } else if (prefs.getString(CloudUtils.PASSWORD_TYPE, CloudUtils.PATTERN).equals(CloudUtils.PATTERN)) {
            Intent intent = new Intent(this, SetPatternActivity.class);
            intent.setAction("NotFirstTime");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Target of dispatcher selector 2. It stores the inverse of AdsManager.isNeedToShowAds as
     * prefIsRemoveAds in the ads library's preferences file. For example, needing ads writes
     * false. apply writes asynchronously.
     */
    public static Unit checkAdsStatus(SplashScreenActivity splashScreenActivity) {
        AdsManager manager = new AdsManager(splashScreenActivity);
        if (manager.isNeedToShowAds()) {
            splashScreenActivity.getSharedPreferences(AdMobAdsUtilsKt.prefName, MODE_PRIVATE).edit()
                    .putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, false)
                    .apply();
        } else {
            splashScreenActivity.getSharedPreferences(AdMobAdsUtilsKt.prefName, MODE_PRIVATE).edit()
                    .putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, true)
                    .apply();
        }
        return null;
    }

    /**
     * Static entry so that SplashOpenAdRunnable.continueAfterAd can reach the private
     * goToActivity.
     */
    public static void openNextScreen(SplashScreenActivity splashScreenActivity) {
        splashScreenActivity.goToActivity();
    }

    //This method shows snack bar if your app update is downloaded.
    private void popupSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user acts or it is dismissed.
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content).getRootView(),
                        "New app is ready!",
                        Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(
                "Install",
                view -> {
                    // completeUpdate installs the downloaded update; the null check skips it when
                    // no update manager exists.
                    if (appUpdateManager != null) {
                        appUpdateManager.completeUpdate();
                    }
                });
        snackbar.setActionTextColor(
                getResources().getColor(R.color.purple_500));
        snackbar.show();
    }

    //This method removes flexible app update listener when your app is not in foreground.
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Non-cancelable dialog, so only the retry button closes it. Retrying while still offline
     * hides the dialog and shows it again after 300 ms. Retrying once online dismisses it and
     * broadcasts the "refreshData" action.
     */
    private void showInternetDialog() {
        final Dialog internetDialog = new Dialog(this);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setContentView(R.layout.no_internet_dialog);
        internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        internetDialog.setCancelable(false);
        Button btnretry = internetDialog.findViewById(R.id.btnretry);
        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashScreenActivity splashScreenActivity = SplashScreenActivity.this;

                if (!Utilss.isNetworkAvailable(splashScreenActivity)) {
                    internetDialog.dismiss();
                    // Created inside a click handler, this Handler uses the main thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            internetDialog.show();
                        }
                    }, 300);
                } else {
                    internetDialog.dismiss();
                    {
                        Intent intent = new Intent("refreshData");
                        splashScreenActivity.sendBroadcast(intent);
                    }

                }
            }
        });
        internetDialog.show();

    }

    /**
     * The result arrives in onActivityResult under FLEXIBLE_APP_UPDATE_REQ_CODE; a
     * SendIntentException is only printed, and the splash flow carries on.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                    0,
                    this,
                    FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Ends the whole process after finishing, instead of only leaving this screen.
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //region Google Billing
        ProductPurchaseHelper.INSTANCE.initBillingClient(this, this);
        //endregion Google Billing


        //region VolleySetup
        Volley.newRequestQueue(this);
        new Preferences(this);
        //endregion VolleySetup

        //region RemoteConfig
        FirebaseApp.initializeApp(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        remoteConfig.setConfigSettingsAsync(builder.build());
        // Remote Config uses default settings and loads its in-app defaults from the
        // remote_config_defaults XML resource.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        //endregion RemoteConfig

        //region ActionBar
        getSupportActionBar().hide();
        //endregion ActionBar

        //region SharedPrefs
        prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
        // prefs and prefsEditor are set before the observer is registered, because goToActivity
        // needs both once ads finish.
        prefsEditor = prefs.edit();
        //endregion SharedPrefs
        FrameLayout frameLayout = findViewById(R.id.native_ads);
        // Kept off during the splash screen until SplashOpenAdRunnable.continueAfterAd turns them
        // back on.
        NativeAdModelHelper.Companion.setShowShimmer(false);
        NativeAdModelHelper.Companion.setDisplayLoadedAds(false);
        // Uses this activity as lifecycle owner, so the observer is tied to this screen's
        // lifecycle.
        AppController.isApiDone.observe(this, new ApiDoneObserver(this, frameLayout));
        //region Internet
        if (!Utilss.isNetworkAvailable(this)) {
            // The observer is already registered, so the ad and navigation flow can still proceed
            // behind the dialog.
            showInternetDialog();
        }
        //endregion Internet

    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Runs whatever the BillingResult holds; the selector-2 dispatcher makes checkAdsStatus
        // the callback of initProductsKeys.
        ProductPurchaseHelper.INSTANCE.initProductsKeys(this, new SplashCallbackDispatcher(this, 2));
    }

    /**
     * This and the next two purchase callbacks are left empty, so these events cause no action on
     * this screen.
     */
    @Override
    public void onProductAlreadyOwn(@NonNull String productId) {

    }

    @Override
    public void onPurchasedSuccess(@NonNull Purchase purchase) {

    }

    @Override
    public void onBillingKeyNotFound(@NonNull String message) {

    }

    // Menu providers are ignored on this screen.
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner,
            @NonNull Lifecycle.State state) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop unregisters installStateUpdatedListener when an update manager exists.
        removeInstallStateUpdateListener();
    }


}
