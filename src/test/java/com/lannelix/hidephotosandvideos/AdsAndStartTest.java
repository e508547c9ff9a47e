/*
 * Drives the app through Robolectric from its launcher entry against a local ConfigServer whose
 * base URL goes into the "app.server" system property. Each screen is built from the intent the
 * previous one started, and the controllers list keeps every one so closeScreens can pause and
 * stop them after the test. Tests that swap the server restore the property in a finally block,
 * because later tests rely on the shared server from startServer. unlockToHome is the common path:
 * setUpLock writes first-run state, launch starts the splash, follow reaches the PIN screen and
 * enterPin types the stored PIN to reach home.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandInStore;
import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.lannelix.hidephotosandvideos.activity.LanguageActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.SetPinActivity;
import com.lannelix.hidephotosandvideos.activity.SettingActivity;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ConfigServer;

/**
 * The start (config fetch, routing, retry), the ads helper handing control back,
 * the remove-ads purchase and the rate dialog, all from the launcher through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndStartTest {
    /**
     * Shared by all tests; started once before the first and stopped after the last.
     */
    private static ConfigServer server;
    /**
     * Every controller start created, in order; follow and closeScreens walk it to stop screens,
     * and its last entry is the most recent screen.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ConfigServer.start(0, new File("stubs/data"));
        System.setProperty("app.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    /**
     * Stops every screen the test left open and resets StandInStore before the next test.
     */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : controllers) {
            close(controller);
        }
        StandInStore.clear();
    }

    // No network -> the retry dialog; Retry while still offline keeps it; Retry once online fetches again.
    @Test
    public void offlineShowsRetryDialogAndRetryFetchesAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network info makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ConfigServer down = ConfigServer.start(0, new File("stubs/data"));
        System.setProperty("app.server", down.baseUrl()); // a local port nothing answers on
        down.stop();
        try {
            Activity splash = launch();
            // null means the splash started nothing within 3 s, so it is still waiting behind the
            // dialog checked next.
            assertNull("no config, no route", AppRun.awaitNext(splash, 3000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.btnretry).performClick();
            idle(1000);
            assertTrue("still offline: the dialog comes back", dialog.isShowing());
            assertNull(shadowOf(splash).getNextStartedActivity());

            // Both the network and the server address are put back before the second Retry, so
            // this time the fetch can reach the config.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            System.setProperty("app.server", server.baseUrl());
            dialog.findViewById(R.id.btnretry).performClick();
            assertFalse(dialog.isShowing());
            // follow also stops the splash it leaves.
            Activity next = follow(splash);
            assertNotNull("Retry fetched the config and the splash routed", next);
            assertEquals(LanguageActivity.class, next.getClass());
        } finally {
            // Runs even when an assertion fails, so later tests never keep the dead address.
            System.setProperty("app.server", server.baseUrl());
        }
    }

    // With no ad loaded, home fills its native slot with the backup, and Settings opens through the
    // interstitial callback both below the frequency cap and past it.
    @Test
    public void homeAdsHandControlBackWithNoAdLoaded() throws Exception {
        MainActivity home = unlockToHome();
        FrameLayout nativeSlot = home.findViewById(R.id.native_container);
        assertEquals(View.VISIBLE, nativeSlot.getVisibility());
        // Exactly one child, the backup ImageView, since no native ad loaded.
        assertEquals(1, nativeSlot.getChildCount());
        assertTrue("the backup banner of the config", nativeSlot.getChildAt(0) instanceof ImageView);

        SharedPreferences ads = app().getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE);
        // Three clicks in a row; the first two stay below the helper's frequency cap and the third
        // passes it.
        for (int click = 1; click <= 3; click++) {
            home.findViewById(R.id.imageView_settings).performClick();
            Intent next = AppRun.awaitNext(home, 3000);
            assertNotNull("click " + click + " opens Settings", next);
            assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        }
        // -1 as the default tells a missing key apart from a count reset to 0.
        assertEquals("the last click passed the cap, found no ad and reset the count", 0, ads.getInt(AdMobAdsUtilsKt.ADS_COUNT, -1));
    }

    // With the config's full-screen backups on, the splash waits for the open-ad backup to be
    // closed; back from the background, home gets the open ad (AppController.onResumeApp).
    @Test
    public void openAdBackupHoldsTheFlowUntilClosed() throws Exception {
        // The server is swapped before launch, so the splash fetches the config with the open-ad
        // backup on.
        ConfigServer backups = serveConfigWith(AdMobAdsUtilsKt.ENABLE_BACKUP_OPEN_AD);
        try {
            setUpLock(CloudUtils.PIN);
            Activity splash = launch();
            // null confirms the splash holds on the backup dialog rather than moving on.
            assertNull("the open-ad backup waits for its close", AppRun.awaitNext(splash, 4000));
            Dialog openAd = ShadowDialog.getLatestDialog();
            assertTrue(openAd.isShowing());
            // Closing the backup lets the splash continue to the lock screen.
            openAd.findViewById(com.example.app.ads.helper.R.id.iv_close_ad).performClick();
            Activity lock = follow(splash);
            assertEquals(SetPinActivity.class, lock.getClass());

            MainActivity home = enterPin(lock);
            Dialog before = ShadowDialog.getLatestDialog();
            // The last controller belongs to home, since the follow inside enterPin added it last.
            ActivityController<? extends Activity> homeController = controllers.get(controllers.size() - 1);
            // Pausing and stopping, then starting and resuming home acts as leaving the app and
            // coming back.
            homeController.pause().stop();
            homeController.start().resume();
            idle(500);
            Dialog resumed = ShadowDialog.getLatestDialog();
            // Comparing with the dialog seen before makes sure a new dialog appeared rather than
            // an older one still showing.
            assertTrue("the open ad over home after the app comes back", resumed != before && resumed.isShowing());
            resumed.findViewById(com.example.app.ads.helper.R.id.iv_close_ad).performClick();
            assertFalse(resumed.isShowing());
            // Closing the open ad leaves home running.
            assertFalse(home.isFinishing());
        } finally {
            System.setProperty("app.server", server.baseUrl());
            backups.stop();
        }
    }

    // With the config's interstitial backup on, Settings past the frequency cap waits for the
    // backup banner and opens once it is closed.
    @Test
    public void interstitialBackupOpensSettingsOnClose() throws Exception {
        ConfigServer backups = serveConfigWith(AdMobAdsUtilsKt.ENABLE_BACKUP_INTERSTIAL);
        try {
            MainActivity home = unlockToHome();
            // The two clicks below the cap each open Settings directly.
            for (int click = 1; click <= 2; click++) {
                home.findViewById(R.id.imageView_settings).performClick();
                assertNotNull("below the cap", AppRun.awaitNext(home, 3000));
            }
            home.findViewById(R.id.imageView_settings).performClick();
            // Two seconds with no started activity shows the flow is waiting on the banner.
            assertNull("the backup banner holds the flow", AppRun.awaitNext(home, 2000));
            Dialog banner = ShadowDialog.getLatestDialog();
            View close = banner.findViewById(com.example.app.ads.helper.R.id.btnClosebanner);
            assertEquals("the close button shows once the interval is over", View.VISIBLE, close.getVisibility());
            close.performClick();
            assertFalse(banner.isShowing());
            Intent next = AppRun.awaitNext(home, 3000);
            assertNotNull(next);
            assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            System.setProperty("app.server", server.baseUrl());
            backups.stop();
        }
    }

    // The home button and the drawer's "No Ads" launch the remove-ads purchase flow, which the user
    // leaves unpaid, so ads stay; once the store reports a purchase, home shows the no-ads state, Restore
    // confirms it, and a later start shows home without ads.
    @Test
    public void removeAdsIsUnpaidUntilAPurchaseIsMade() throws Exception {
        MainActivity home = unlockToHome();
        // The SKU comes from the app's resources and must equal what home passes to the billing
        // flow.
        String sku = home.getString(R.string.sku_no_ads);
        assertEquals(View.VISIBLE, home.findViewById(R.id.floatingButton).getVisibility());

        home.findViewById(R.id.floatingButton).performClick();
        idle(1000);
        home.findViewById(R.id.drawer_no_ads).performClick();
        idle(1000);
        // One launched flow per click, both for the same product.
        assertEquals(Arrays.asList(sku, sku), StandInStore.launchedFlows());
        // That toast would mean the product was not found; its absence shows the flow got the
        // product.
        assertNotEquals("No Ads SKU not found!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.floatingButton).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_no_ads).getVisibility());
        assertFalse(adsPrefs().getBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, false));

        // Reporting the purchase and then idling lets the app's purchase handling update the
        // screen and the ads prefs.
        StandInStore.makePurchase(sku, BillingClient.ProductType.INAPP);
        idle(1000);
        assertEquals(View.GONE, home.findViewById(R.id.floatingButton).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.native_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_restore_no_ads).getVisibility());
        assertTrue(adsPrefs().getBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, false));

        home.findViewById(R.id.drawer_restore_no_ads).performClick();
        idle(200);
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());

        // A second launch of the whole flow; setUpLock rewrites the lock prefs, so only the ads
        // prefs carry the purchase across.
        MainActivity later = unlockToHome();
        assertEquals("no native ad on a later start", View.GONE, later.findViewById(R.id.native_container).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.floatingButton).getVisibility());
    }

    // Back on home opens the rate dialog; Rate with 4 stars opens the store listing.
    @Test
    public void backOnHomeAsksForARatingAndRateOpensTheStore() throws Exception {
        MainActivity home = unlockToHome();
        home.onBackPressed();
        // The rate dialog is cast to AlertDialog so its buttons can be reached.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        // The intent the positive button started.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // Rating opens the store without closing home.
        assertFalse(home.isFinishing());
    }

    // ---- helpers: the launcher start and the screens the app joins, with each left screen stopped

    /** A config server whose config turns the given backup on; the app is pointed at it. */
    private static ConfigServer serveConfigWith(String backupKey) throws Exception {
        // A fresh temp folder gets the two lookup files unchanged and an edited config, so the new
        // server has all three.
        File data = Files.createTempDirectory("config").toFile();
        for (String name : new String[]{"ip-api.json", "geoplugin.json"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
        }
        String config = new String(Files.readAllBytes(new File("stubs/data/config.json").toPath()), StandardCharsets.UTF_8);
        // Plain text replacement: only the exact form "KEY": false, with one space, is flipped to
        // true; any other spelling leaves the config as it was.
        Files.write(new File(data, "config.json").toPath(), config
                .replace("\"" + backupKey + "\": false", "\"" + backupKey + "\": true").getBytes(StandardCharsets.UTF_8));
        ConfigServer backups = ConfigServer.start(0, data);
        // The app is pointed at the new server here; callers reset the property and stop the
        // server in finally.
        System.setProperty("app.server", backups.baseUrl());
        return backups;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences lockPrefs() {
        return app().getSharedPreferences(CloudUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences adsPrefs() {
        return app().getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE);
    }

    /** The state a finished first run leaves: language and agreement done, a lock set, an email given. */
    private static void setUpLock(String type) {
        // commit writes synchronously, so the next launch reads these values; the password 1357
        // must match the digits enterPin types.
        lockPrefs().edit()
                .putBoolean(CloudUtils.FIRST_TIME_PERMISSION, true)
                .putBoolean(CloudUtils.FIRST_TIME, true)
                .putBoolean(CloudUtils.SET_PASSWORD, true)
                .putString(CloudUtils.PASSWORD, "1357")
                .putString(CloudUtils.PASSWORD_TYPE, type)
                .putBoolean(CloudUtils.EMAIL_ADD, true)
                .commit();
    }

    /**
     * Also checks that the launcher flow lands on SetPinActivity for the PIN type.
     */
    private MainActivity unlockToHome() throws Exception {
        setUpLock(CloudUtils.PIN);
        Activity lock = follow(launch());
        assertEquals(SetPinActivity.class, lock.getClass());
        return enterPin(lock);
    }

    private MainActivity enterPin(Activity lock) throws Exception {
        // Device setup: a storage volume, and the all-files access home asks for on Android 11+.
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Digits are found by their text inside the PIN view, not by id.
        ViewGroup keys = lock.findViewById(R.id.pin_lock_view);
        for (char digit : "1357".toCharArray()) {
            key(keys, String.valueOf(digit)).performClick();
        }
        // Typing the last digit is expected to start home; follow also stops the lock screen.
        Activity home = follow(lock);
        assertNotNull("the right PIN opens home", home);
        assertEquals(MainActivity.class, home.getClass());
        // One more second lets home's posted work run before callers check its views.
        idle(1000);
        return (MainActivity) home;
    }

    /**
     * Depth-first search for the first TextView whose text equals text; returns null when none
     * matches, and callers click the result directly, so a missing digit ends in a
     * NullPointerException.
     */
    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity launch() throws Exception {
        // An activity-alias has no class of its own; targetActivity names the class to build, and
        // for a plain activity it is null, so its own name is used.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        return start(Class.forName(target).asSubclass(Activity.class), intent);
    }

    private Activity start(Class<? extends Activity> type, Intent intent) {
        // setup creates, starts and resumes the screen; keeping the controller lets close stop it
        // later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The screen the app starts next; the one it leaves is stopped (and destroyed when it finished). */
    private Activity follow(Activity from) throws Exception {
        // Fifteen seconds, the longest wait here, allows for a splash that must fetch the config
        // first.
        Intent next = AppRun.awaitNext(from, 15000);
        if (next == null) {
            return null;
        }
        Activity started = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // Only the controller of the screen just left is closed; the others stay as they were.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == from) {
                close(controller);
            }
        }
        return started;
    }

    private static void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        // The state is read once before any call, and RESUMED implies STARTED: a resumed screen is
        // paused then stopped, a started one only stopped, and one already stopped gets neither.
        Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
        // Only a screen that finished is destroyed, and only once; a screen that did not finish
        // stays created.
        if (activity.isFinishing() && !activity.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Moves the main looper forward in 100 ms steps with a short real sleep after each, so
     * background threads can post results; 1000 runs 10 steps, and 250 runs 3 steps, 300 ms in
     * all.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}

