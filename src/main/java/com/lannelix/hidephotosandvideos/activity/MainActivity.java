/*
 * Runs the app's home screen: findControl binds the views, the SQLiteHelper database and the
 * ad-dependent drawer rows, then setFolderLayout fills a two-column grid with
 * database.getAllFolders(). onCreate also loads a native and an interstitial ad, starts the
 * billing client with this activity as purchase listener, asks for storage access, and on a first
 * visit without active device admin shows the protection dialogs that lead to the add-admin
 * screen. Preference writes go through the shared preferencesEditor. Results come back through
 * onActivityResult, the billing callbacks and the rating-dialog callbacks, which open the Play
 * Store or end the app.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuProvider;
import androidx.core.view.accessibility.PermissionRequestHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.example.app.ads.helper.purchase.AdsManager;
import com.example.app.ads.helper.purchase.ProductPurchaseHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.adapter.FolderAdapter;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.custom.BounceInerplator;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.MyAdmin;
import com.lannelix.hidephotosandvideos.utils.Preferences;
import com.lannelix.hidephotosandvideos.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

/**
 * Implements ProductPurchaseListener for the no-ads purchase and RatingDialogListener for the exit
 * dialog built in openExitDialog.
 */
public class MainActivity extends AppCompatActivity implements ProductPurchaseHelper.ProductPurchaseListener, RatingDialogListener {

    /**
     * Admin receiver component for MyAdmin, assigned in onCreate's first-visit block before either
     * protection dialog opens; getPermissions sends it in the add-admin intent.
     */
    private ComponentName cmpName;
    private DevicePolicyManager dvM;
    /**
     * Both are bound to the CloudUtils.PREFERENCE_NAME file. The single editor is shared by
     * onCreate, the dialog buttons and onActivityResult, and each put is followed by commit, which
     * writes synchronously.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    /**
     * Raw list of folder rows: findControl creates it empty and setFolderLayout replaces it with
     * database.getAllFolders().
     */
    public ArrayList folders;
    public static String KEY_FIRST_VISIT = "KEY_FIRST_VISIT";
    public static String KEY_VISIT_COUNTER = "KEY_VISIT_COUNTER";
    public RecyclerView folderRecyclerView;
    public DrawerLayout drawerLayout;
    public SQLiteHelper database;
    private Animation animBounce, animRotateClockWise, animRotateAntiClockWise;
    /**
     * firstVisit mirrors KEY_FIRST_VISIT at startup. flagOnt is set once the user answers the sure
     * dialog; it lives only in this instance, so a new launch starts it at false again.
     */
    public boolean firstVisit, flagOnt = false;
    /**
     * Star level from the rate dialog, 0 until the bar is moved; the listener stores 1 to 4, and 5
     * stars are stored as 4.
     */
    public int rating = 0;
    public ImageView drawerButton, browserButton, settingsButton, cloudButton, imageCustomTab;
    public LinearLayout noAdsLayout, rateUsLayout, cloudLayout, privacyPolicyLayout, restoreNoAdsLayout;
    public FloatingActionButton floatingButton;
    /**
     * Set in onCreate; onBillingKeyNotFound uses it as the toast context.
     */
    public static MainActivity reference;
    public View combinationView, userSureView;
    public Dialog dialog_combination, dialog_sure;
    public static String KEY_INITIAL_PASSWORD = "KEY_INITIAL_PASSWORD";
    public CardView cardViewFirst, cardViewSecond;
    public static String KEY_FOREGOUND_SERVICE_MESSAGE = "KEY_FOREGOUND_SERVICE_MESSAGE";
    public MainActivity mainActivity;
    public ReviewManager reviewManager;
    /**
     * Null until requestReviewFlow succeeds; startReviewFlow falls back to openAppInPlayStore
     * while it is null.
     */
    public ReviewInfo reviewInfo = null;
    /**
     * Written by the checkPermissions handler: true on grant, false on denial.
     */
    public Boolean permissionGranted = false;
    private static final String TAG_ADS = "MainActivity";
    /**
     * Requested by checkPermissions; Get_CameraAndStorage_Permission and checkPermission build
     * their own lists instead.
     */
    public String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageView imageView = findViewById(R.id.imageView_privacy);
        ImageView imageViewfolder = findViewById(R.id.imageView_folderimg1);
        cardViewFirst = findViewById(R.id.cardView);
        cardViewSecond = findViewById(R.id.cardView1);
        Log.d("ss_code", "onCreate: CallDoRado ---" + Utilss.isShowCallDorado());

        // Self-reference used as the Context in toasts and Utilss calls, including from the
        // anonymous listeners and the listener classes.
        mainActivity = this;

        new Preferences(this);
        preferences = getSharedPreferences(CloudUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // A missing key reads as true, so a fresh install takes the first-visit path below.
        firstVisit = preferences.getBoolean(KEY_FIRST_VISIT, true);

        TextView textView = findViewById(R.id.textView_foldername1);
        // findControl must run here: it assigns the buttons, database, folders list and
        // RecyclerView that setFolderLayout and the listener setup below dereference.
        findControl();

        reviewManager = ReviewManagerFactory.create(this);
        // The native ad goes into native_container, and all four callbacks are the no-op
        // unitCallback methods. onPurchasedSuccess and MainActivity$13$2 later hide this
        // container.
        new NativeAdModelHelper(this).loadNativeAdvancedAd(NativeAdsSize.Big, (FrameLayout) findViewById(R.id.native_container), () -> unitCallbackOne(), () -> unitCallbackTwo(), () -> unitCallbackThree(), () -> unitCallbackFour());
        InterstitialAdHelper.INSTANCE.loadAd(this, () -> unitCallbackZero());
        // Registers this activity as the purchase listener; once setup finishes,
        // onBillingSetupFinished refreshes the stored remove-ads flag.
        ProductPurchaseHelper.INSTANCE.initBillingClient(this, this);

        // On Android 11 and up this checks all-files access, and below that the four runtime
        // permissions; only a missing one triggers a request.
        if (!checkPermission()) {
            Get_CameraAndStorage_Permission();
        }
        // First-visit device-admin check. Any exception is swallowed so that the listener setup
        // below still runs.
        try {
            if (firstVisit) {
                dvM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

                Log.e("Admini", "dvM-------------------------" + dvM);
                cmpName = new ComponentName(this, MyAdmin.class);
                Log.e("Admini", "cmpName-------------------------" + cmpName);
                // Admin already active: store activateAdmin, set the visit counter to 1 and clear
                // KEY_FIRST_VISIT, so later launches skip this block.
                if (dvM != null && dvM.isAdminActive(cmpName)) {
                    Log.e("Admini", "dvM 111111111111111------------------------");
                    preferencesEditor.putBoolean("activateAdmin", true);
                    preferencesEditor.commit();

                    Log.e("Admininstar", "222222222----------------------* ");
                    preferencesEditor.putInt(KEY_VISIT_COUNTER, 1);
                    preferencesEditor.commit();
                    preferencesEditor.putBoolean(KEY_FIRST_VISIT, false);
                    preferencesEditor.commit();
                } else {
                    Log.e("Admini", "dvM 22222222222222------------------------");
                    preferencesEditor.putBoolean("activateAdmin", false);
                    preferencesEditor.commit();

                    // The test is strictly greater than O (API 26): API 27 and up get the
                    // Oreo-greater layout, while API 26 itself gets the older one.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        // flagOnt is still false in a fresh onCreate, so only the
                        // DONT_ASK_ME_PROTECTION preference can suppress the dialog here.
                        if (!preferences.getBoolean("DONT_ASK_ME_PROTECTION", false) && !flagOnt) {
                            showDialogCombinationFOR_OREO_GREATER();
                        }

                    } else {
                        if (!preferences.getBoolean("DONT_ASK_ME_PROTECTION", false) && !flagOnt) {
                            showDialogCombination();
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        // Both cards go through an interstitial ad in their listener classes before opening their
        // screen.
        cardViewFirst.setOnClickListener(new PrivacyPolicyCardClickListener(this));
        cardViewSecond.setOnClickListener(new NotesCardClickListener(this));
        setFolderLayout();

        reference = this;
        TextView tv = findViewById(R.id.textview_cloud);
        tv.setText(Utilss.getAppNameText(this.getApplicationContext()));
        // Toggles the start drawer: opens it when closed, closes it when open.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });

        browserButton.setOnClickListener(new BrowserClickListener(this));
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        cloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current counter to Utilss.setCounterPlus, then opens the Play Store
                // page of the package Utilss returns; if the market: intent throws, the https
                // store link is used instead.
                Utilss.setCounterPlus(Utilss.getCounter(MainActivity.this));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Utilss.getAppPackagename(MainActivity.this.getApplicationContext()))));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Utilss.getAppPackagename(MainActivity.this.getApplicationContext()))));

                }
            }
        });

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the no-ads purchase for the sku_no_ads string, and any exception is
                    // dropped silently. A success arrives in onPurchasedSuccess.
                    Utilss.setCounterPlus(Utilss.getCounter(MainActivity.this));
                    String sku = getString(R.string.sku_no_ads);
                    ProductPurchaseHelper.INSTANCE.purchaseProduct(MainActivity.this, sku, false);
                } catch (Exception ex) {

                }
            }
        });

        Log.e("LLL_link1", Utilss.getLINK1(mainActivity));

        imageCustomTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL from Utilss.getLINK1 through Utilss.openChromeCustomTabUrl.
                Utilss.openChromeCustomTabUrl(mainActivity, Utilss.getLINK1(mainActivity));
            }
        });

        // Utils.getRate becomes 1 after the rate dialog's button is pressed or the in-app review
        // completes. Visibility is only set here, so the row disappears from the next launch on.
        if (Utils.getRate(MainActivity.this) == 1) {
            rateUsLayout.setVisibility(View.GONE);
        } else {
            rateUsLayout.setVisibility(View.VISIBLE);
        }
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeDrawerFor toggles the drawer, then showRateDialogFor opens the rate dialog
                // or, if the app is already rated, a toast.
                closeDrawerFor(MainActivity.this);
                showRateDialogFor(MainActivity.this);
            }
        });

        cloudLayout.setOnClickListener(new DriveCloudClickListener(this));
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy opens in this class's own custom tab, without the
                // interstitial step the privacy card takes.
                openCustomTabFor(MainActivity.this, Utilss.getPrivayPolicyUrl(MainActivity.this));
            }
        });

        noAdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same purchase as the floating button, but a failure is printed instead of
                // ignored.
                MainActivity.closeDrawerFor(MainActivity.this);
                try {
                    String sku = getString(R.string.sku_no_ads);
                    ProductPurchaseHelper.INSTANCE.purchaseProduct(MainActivity.this, sku, false);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


        // Restore is handled by MainActivity$13, which stores the remove-ads flag reported by
        // AdsManager.
        restoreNoAdsLayout.setOnClickListener(new MainActivity$13(this));


    }


    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {

    }

    /**
     * Ad callbacks passed in onCreate; each one does nothing and returns null as its Unit.
     */
    public static Unit unitCallbackZero() {
        return null;
    }

    public static Unit unitCallbackOne() {
        return null;
    }

    public static Unit unitCallbackTwo() {
        return null;
    }

    public static Unit unitCallbackThree() {
        return null;
    }


    public static Unit unitCallbackFour() {
        return null;
    }

    /**
     * Requests the permissions array through the Permissions library and returns permissionGranted
     * as it stands when check returns. The handler updates that field and shows a toast on denial.
     * After a grant, if drawing over other apps isn't allowed, it opens overlay settings with
     * request 101.
     */
    public boolean checkPermissions() {
        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            @Override
            public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                return super.onBlocked(context, blockedList);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                Toast.makeText(context, "Permission Required!!!", Toast.LENGTH_SHORT).show();
                permissionGranted = false;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onGranted() {
                permissionGranted = true;
                if (!Settings.canDrawOverlays(MainActivity.this)) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts("package", MainActivity.this.getPackageName(), null)), REQUEST_OVERLAY_PERMISSION);
                }
            }
        });
        return permissionGranted;
    }

    private static final int REQUEST_OVERLAY_PERMISSION = 101;

    private void Get_CameraAndStorage_Permission() {
        // On Android 11 and up, opens this app's all-files-access settings page with request 2296,
        // falling back to the general all-files list if that intent throws; onActivityResult
        // reports a refusal. Earlier versions collect the four missing runtime permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }

        } else {
            // Despite its name, grantResults holds labels of missing permissions whose rationale
            // should not be shown; below, only whether it is empty matters.
            ArrayList<String> missingPermissions = new ArrayList<String>();
            ArrayList<String> grantResults = new ArrayList<String>();
            // addPermission adds a missing permission to missingPermissions and returns false when
            // no rationale should be shown, which puts its label into grantResults.
            if (!addPermission(missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantResults.add("Write storage");
            }
            if (!addPermission(missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                grantResults.add("Read storage");
            }
            if (!addPermission(missingPermissions, Manifest.permission.CAMERA)) {
                grantResults.add("Camera");
            }

            if (!addPermission(missingPermissions, Manifest.permission.READ_PHONE_STATE)) {
                grantResults.add("Read phone state");
            }
            // Nothing is missing: no request. Both non-empty branches pass the same array to
            // PermissionRequestHelper.requestPermissions on M and up. Below M nothing is asked,
            // because permissions are granted at install.
            if (missingPermissions.size() <= 0) {
                return;
            } else if (grantResults.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionRequestHelper.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]));
                    return;
                }
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequestHelper.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]));
                return;
            } else {
                return;
            }
        }


    }

    /**
     * Returns true below M or when the permission is already granted, leaving the list alone.
     * Otherwise it appends the permission and returns shouldShowRequestPermissionRationale: a
     * camera permission never asked before gives false, while one denied once gives true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * On Android 11 and up, true only with all-files access. Earlier, true when nothing was added
     * to missingPermissions: on API 29 with camera denied the list holds one entry and the result
     * is false, while below M nothing is added, so the result is true.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            ArrayList<String> missingPermissions = new ArrayList<String>();
            ArrayList<String> grantResults = new ArrayList<String>();
            if (!addPermission(missingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantResults.add("write storage");
            }
            if (!addPermission(missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                grantResults.add("Read storage");
            }
            if (!addPermission(missingPermissions, Manifest.permission.CAMERA)) {
                grantResults.add("Cmera");
            }

            if (!addPermission(missingPermissions, Manifest.permission.READ_PHONE_STATE)) {
                grantResults.add("Read phone state");
            }
            return (missingPermissions.size() == 0);
        }

    }

    /**
     * Requires findControl first. clear() empties the old list, which the previous adapter still
     * holds, before the field is replaced and a fresh FolderAdapter is attached.
     */
    public void setFolderLayout() {
        folders.clear();
        folders = database.getAllFolders();
        FolderAdapter myadapter = new FolderAdapter(folders, this);
        folderRecyclerView.setAdapter(myadapter);
    }


    private void findControl() {
        noAdsLayout = findViewById(R.id.drawer_no_ads);
        privacyPolicyLayout = findViewById(R.id.drawer_privacypolicy);
        rateUsLayout = findViewById(R.id.drawer_rate_us);
        cloudLayout = findViewById(R.id.drawer_cloud);
        restoreNoAdsLayout = findViewById(R.id.drawer_restore_no_ads);
        // Hidden first, then shown or hidden again by the AdsManager check below.
        restoreNoAdsLayout.setVisibility(View.GONE);
        SharedPreferences prefs = getSharedPreferences(CloudUtils.PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Must come before startAnimation, since animBounce is null until getAnimationForView
        // runs.
        getAnimationForView();
        imageCustomTab = findViewById(R.id.imageView_custom_tab);
        imageCustomTab.startAnimation(animBounce);
        database = new SQLiteHelper(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton = findViewById(R.id.imageView_drawer);
        browserButton = findViewById(R.id.imageView_browser);
        settingsButton = findViewById(R.id.imageView_settings);
        cloudButton = findViewById(R.id.imageView_cloud);
        floatingButton = findViewById(R.id.floatingButton);

        // Ads needed: show the floating buy button and the no-ads row, and hide restore. Not
        // needed: the reverse, which is the same state onPurchasedSuccess switches to.
        boolean is_need_to_show_ads = new AdsManager(MainActivity.this).isNeedToShowAds();

        if (is_need_to_show_ads) {
            floatingButton.setVisibility(View.VISIBLE);
            noAdsLayout.setVisibility(View.VISIBLE);
            restoreNoAdsLayout.setVisibility(View.GONE);
        } else {
            floatingButton.setVisibility(View.GONE);
            noAdsLayout.setVisibility(View.GONE);
            restoreNoAdsLayout.setVisibility(View.VISIBLE);
        }

        TextView tv = findViewById(R.id.textview_cloud);
        tv.setText(Utilss.getAppNameText(this.getApplicationContext()));
        Log.d("ss_code", "third button logo-- " + Utilss.getAppLogo(this.getApplicationContext()));
        // Loads the logo from Utilss.getAppLogo into the cloud button with Glide, using the
        // application context.
        Glide.with(this.getApplicationContext())
                .load(Utilss.getAppLogo(this.getApplicationContext()))
                .into(cloudButton);
        // Starts empty; setFolderLayout fills it.
        folders = new ArrayList();
        folderRecyclerView = findViewById(R.id.folderrecyclerview);
        // Two-column grid with nested scrolling turned off for the RecyclerView.
        folderRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        folderRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Loads the bounce animation with a BounceInerplator, along with the two rotation animations;
     * findControl starts the bounce on the custom-tab image.
     */
    private void getAnimationForView() {

        animBounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInerplator interpolator = new BounceInerplator(0.2, 20);
        animBounce.setInterpolator(interpolator);
        animRotateClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetclockwise);
        animRotateAntiClockWise = AnimationUtils.loadAnimation(this, R.anim.rotetanticlockwise);
    }


    /**
     * Protection dialog for API 26 and below. A new Dialog is built just before the isShowing
     * check, so that check is false and the body runs on every call. The dialog can't be
     * cancelled, so the user must pick a button.
     */
    public void showDialogCombination() {

        combinationView = getLayoutInflater().inflate(R.layout.layout_protection_and_foreground_access, null);
        dialog_combination = new Dialog(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        if (!dialog_combination.isShowing()) {

            RelativeLayout button1 = combinationView.findViewById(R.id.button1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // button1 leads to the sure dialog; button2 stores
                    // KEY_FOREGOUND_SERVICE_MESSAGE and goes straight to the add-admin screen.
                    if (dialog_combination != null && dialog_combination.isShowing()) {
                        dialog_combination.dismiss();
                    }
                    showUserSureDialog();
                }
            });

            RelativeLayout button2 = combinationView.findViewById(R.id.button2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_combination != null && dialog_combination.isShowing()) {
                        dialog_combination.dismiss();
                    }
                    preferencesEditor.putBoolean(KEY_FOREGOUND_SERVICE_MESSAGE, true);
                    preferencesEditor.commit();
                    requestAdminPermissionFor(MainActivity.this);
                }
            });

            dialog_combination.setContentView(combinationView);
            dialog_combination.setCancelable(false);
            dialog_combination.show();
        }
    }


    /**
     * Same flow as showDialogCombination, with the Oreo-greater layout, used on API 27 and up.
     */
    public void showDialogCombinationFOR_OREO_GREATER() {
        combinationView = getLayoutInflater().inflate(R.layout.layout_protection_and_foreground_access_oreo_greater, null);
        dialog_combination = new Dialog(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        if (!dialog_combination.isShowing()) {

            RelativeLayout button1 = combinationView.findViewById(R.id.button1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_combination != null && dialog_combination.isShowing()) {
                        dialog_combination.dismiss();
                    }
                    showUserSureDialog();
                }
            });

            RelativeLayout button2 = combinationView.findViewById(R.id.button2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_combination != null && dialog_combination.isShowing()) {
                        dialog_combination.dismiss();
                    }
                    preferencesEditor.putBoolean(KEY_FOREGOUND_SERVICE_MESSAGE, true);
                    preferencesEditor.commit();
                    requestAdminPermissionFor(MainActivity.this);
                }
            });

            dialog_combination.setContentView(combinationView);
            dialog_combination.setCancelable(false);
            dialog_combination.show();
        }


    }


    public void showUserSureDialog() {

        // Returns at once when flagOnt is set, so after one answer this instance shows the dialog
        // no more; both buttons set flagOnt.
        if (flagOnt) return;
        userSureView = getLayoutInflater().inflate(R.layout.layout_user_sure, null);
        dialog_sure = new Dialog(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        if (!dialog_sure.isShowing()) {
            RelativeLayout button1 = userSureView.findViewById(R.id.button1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog_sure != null && dialog_sure.isShowing()) {
                        dialog_sure.dismiss();
                    }

                    // Opt out: DONT_ASK_ME_PROTECTION and a cleared KEY_FIRST_VISIT are committed,
                    // so onCreate shows no protection dialog on later launches.
                    flagOnt = true;
                    preferencesEditor.putBoolean("DONT_ASK_ME_PROTECTION", true);
                    preferencesEditor.commit();
                    preferencesEditor.putBoolean(KEY_FIRST_VISIT, false);
                    preferencesEditor.commit();

                }
            });

            RelativeLayout button2 = userSureView.findViewById(R.id.button2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (dialog_sure != null && dialog_sure.isShowing()) {
                        dialog_sure.dismiss();
                    }
                    // Only flagOnt is set, in memory; if admin is not granted, the next launch
                    // offers the dialog again.
                    flagOnt = true;
                    requestAdminPermissionFor(MainActivity.this);
                }
            });
            dialog_sure.setContentView(userSureView);
            dialog_sure.setCancelable(false);
            dialog_sure.show();
        }
    }

    private void getPermissions() {
        // Opens the system add-device-admin screen for cmpName with the admin_policy explanation;
        // the answer returns to onActivityResult with request code 1.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cmpName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.admin_policy));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 writes activateAdmin true; a refused admin request
        // leaves the false stored by onCreate.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                preferencesEditor.putBoolean("activateAdmin", true);
                preferencesEditor.commit();
            } else {
                preferencesEditor.putBoolean("activateAdmin", false);
                preferencesEditor.commit();
            }
        }
        // Request 2296 is the all-files settings page; if access is still missing on Android 11
        // and up, a toast asks for it.
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it opens the exit rating dialog.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            openExitDialog();
        }
    }

    /**
     * Exit dialog with one note per star from 1 to 5, defaulting to 4 stars. It can't be
     * cancelled, and its Rate, Exit and Later buttons land in onPositiveButtonClicked,
     * onNegativeButtonClicked and onNeutralButtonClicked.
     */
    private void openExitDialog() {
        new AppRatingDialog.Builder()
                .setPositiveButtonText("Rate")
                .setNegativeButtonText("Exit")
                .setNeutralButtonText("Later")

                .setNoteDescriptions(Arrays.asList("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!"))
                .setDefaultRating(4)
                .setTitle("Rate this application")
                .setDescription("Please select some stars.")
                .setCommentInputEnabled(false)
                .setCommentBackgroundColor(R.color.colorPrimaryDark)
                .setWindowAnimation(R.style.MyDialogFadeAnimation)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create(MainActivity.this)
                .show();
    }

    /**
     * These set the activity result and finish: RESULT_OK for okayClick, RESULT_CANCELED for
     * dismissClick.
     */
    public void okayClick(View v) {
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    public void dismissClick(View v) {
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    /**
     * Static bridges like this one let the listener classes reach private methods.
     */
    public static void closeDrawerFor(MainActivity mainActivity) {
        mainActivity.closeDrawer();
    }

    /**
     * Despite the name, this toggles: an open drawer is closed and a closed one is opened.
     */
    private void closeDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }

    }

    public static void requestAdminPermissionFor(MainActivity mainActivity) {
        mainActivity.getPermissions();
    }

    private void openCustomeTab(String str) {
        // Builds a Custom Tab with a share item, the primary-colour toolbar and the page title,
        // adds the keep-alive extra, and opens str with WebViewFallback passed as the fallback.
        CustomTabsIntent.Builder builder = (new CustomTabsIntent.Builder()).addDefaultShareMenuItem().setToolbarColor(getResources().getColor(R.color.colorPrimary)).setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();

        CustomTabsHelper.addKeepAliveExtra(this, customTabsIntent.intent);
        CustomTabsHelper.openCustomTab(this, customTabsIntent, Uri.parse(str), new WebViewFallback());
    }

    public static void openCustomTabFor(MainActivity mainActivity, String privayPolicyUrl) {
        mainActivity.openCustomeTab(privayPolicyUrl);
    }

    @Override
    public void onProductAlreadyOwn(@NonNull String sku) {

    }

    @Override
    public void onPurchasedSuccess(@NonNull Purchase purchase) {
        // Hides the native ad, stores prefIsRemoveAds true and switches the drawer to its no-ads
        // state, matching findControl's branch when ads aren't needed.
        findViewById(R.id.native_container).setVisibility(View.GONE);
        getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, true).apply();
        floatingButton.setVisibility(View.GONE);
        noAdsLayout.setVisibility(View.GONE);
        restoreNoAdsLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this.mainActivity, "Purchase Successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores prefIsRemoveAds as the opposite of AdsManager.isNeedToShowAds, written asynchronously
     * by apply, and returns null as the Unit.
     */
    public static Unit updateRemoveAdsPreference(MainActivity mainActivity1) {

        if (new AdsManager(mainActivity1).isNeedToShowAds()) {
            mainActivity1.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, false).apply();
        } else {
            mainActivity1.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit().putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, true).apply();
        }


        return null;
    }

    public static void showRateDialogFor(MainActivity mainActivity) {
        mainActivity.showTaskDialog();
    }

    private void showTaskDialog() {
        // Shows the rate dialog only while Utils.getRate is 0; after that, only a toast.
        if (Utils.getRate(MainActivity.this) == 0) {
            Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.pm_rateapp_dialog1);
            TextView rate_tip = dialog.findViewById(R.id.rate_tip);
            AppCompatTextView txtBestWeCan1 = dialog.findViewById(R.id.txtBestWeCan);
            Button btn_rate = dialog.findViewById(R.id.btn_rate);
            // The rate button stays disabled until the bar is moved.
            btn_rate.setEnabled(false);

            btn_rate.setText(getResources().getString(R.string.rate).toUpperCase());
            ImageView ivRateEmoJi = dialog.findViewById(R.id.ivRateEmoJi);

            RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
            // 4.5 is set before the listener is attached, so the listener doesn't fire and rating
            // keeps its previous value until the user moves the bar.
            ratingBar.setRating(4.5f);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    btn_rate.setEnabled(true);
                    // Maps stars to an emoji and to rating: 0.5 or 1 gives 1, 2.5 gives 3, 3.5 or
                    // 4 gives 4, and 4.5 or 5 also gives 4.
                    if (rating <= 1) {
                        ivRateEmoJi.setImageResource(R.drawable.rate_emoji_1star);
                        MainActivity.this.rating = 1;
                    } else if (rating <= 2) {
                        ivRateEmoJi.setImageResource(R.drawable.rate_emoji_2star);
                        MainActivity.this.rating = 2;
                    } else if (rating <= 3) {
                        ivRateEmoJi.setImageResource(R.drawable.rate_emoji_3star);
                        MainActivity.this.rating = 3;
                    } else if (rating <= 4) {
                        ivRateEmoJi.setImageResource(R.drawable.rate_emoji_4star);
                        MainActivity.this.rating = 4;
                    } else {
                        ivRateEmoJi.setImageResource(R.drawable.rate_emoji_5star);
                        MainActivity.this.rating = 4;
                    }
                }
            });

            btn_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A rating of 1 to 3 gets a thank-you toast, while 4, which includes 5 stars,
                    // goes to the Play Store. Either way setRate 1 keeps this dialog from showing
                    // again.
                    if (MainActivity.this.rating < 4) {
                        Toast.makeText(MainActivity.this, "Thank you For your Support.", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        MainActivity.goToPlayStoreFor(MainActivity.this);
                        dialog.dismiss();
                    }
                    Utils.setRate(MainActivity.this, 1);
                }
            });
            dialog.show();
        } else {
            Toast.makeText(MainActivity.this, "You already collect this Reward", Toast.LENGTH_SHORT).show();
        }
    }


    public static void goToPlayStoreFor(MainActivity mainActivity) {
        mainActivity.goToPlayStore();
    }

    private void goToPlayStore() {
        // Uses the in-app review flow when Utils.getInappReviews is true; otherwise it opens the
        // https store page.
        if (Utils.getInappReviews(MainActivity.this)) {
            openPlayStoreRating();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        }
    }

    private void openPlayStoreRating() {
        // Replaces the ReviewManager from onCreate with one built on the application context. A
        // failed request falls back to openAppInPlayStore.
        reviewManager = ReviewManagerFactory.create(getApplicationContext());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                startReviewFlow();
            } else {
                openAppInPlayStore();
            }
        });
    }

    public void startReviewFlow() {
        if (reviewInfo != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
            // The complete listener fires on both success and failure, so setRate 1 runs either
            // way; a failure also opens the store page.
            flow.addOnCompleteListener(task ->
                    {
                        Utils.setRate(MainActivity.this, 1);
                    }
            ).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    openAppInPlayStore();
                }
            });
        } else {
            openAppInPlayStore();
        }

    }

    public void openAppInPlayStore() {
        // Tries the market: URI first; only ActivityNotFoundException switches to the https page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int i = grantResults[0];
        }
        // Request 2296 re-runs onResume when all-files access is present on Android 11 and up, and
        // otherwise shows a toast; other request codes are ignored.
        switch (requestCode) {
            case 2296:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        onResume();
                    } else {
                        Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default: {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("app", "pause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("app", "destroy");
    }

    @Override
    public void onNeutralButtonClicked() {

    }

    @Override
    public void onNegativeButtonClicked() {
        // Exit ends the process: finishAffinity closes this task's activities, then System.exit(0)
        // stops the process.
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onPositiveButtonClicked(int i, @NotNull String s) {

        // The selected rating decides: 4 or 5 (the default is 4) opens the store page, trying
        // market: first and https if that throws, while 1 to 3 exits just like the Exit button.
        if (i > 3) {
            try {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else {
            finishAffinity();
            System.exit(0);
        }
    }

    @Override
    public void onBillingKeyNotFound(@NonNull String sku) {
        // Uses the static reference as the toast context.
        Toast.makeText(reference, "No Ads SKU not found!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        // After setup, the product keys are loaded, and the callback refreshes prefIsRemoveAds
        // from AdsManager.
        ProductPurchaseHelper.INSTANCE.initProductsKeys(this, () -> updateRemoveAdsPreference(this));
    }

}
