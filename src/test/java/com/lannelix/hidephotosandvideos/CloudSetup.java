/*
 * Shared fixture and helpers for the cloud tests. setUp starts a DriveServer and publishes its
 * root URL through the DriveServiceFactory system property, grants permissions and registers the
 * account. It also installs the Play packages, clears static boolean flags and registers a media
 * provider; tearDown stops the server and clears the property. The helpers build state
 * (seedAccount, write, uploadTwoVaultFiles), walk the UI from openCloud through card and
 * openFromCard to firstItem, and wait with idleUntil. Time passes for the paused looper and
 * Choreographer only inside idleUntil, clickInDialog's final idle and the tests' own looper steps.
 * All paths are derived from ACCOUNT through mirror(type).
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.DriveServer;

/** Device setup, the Drive stand-in and the steps the cloud tests share. */
public abstract class CloudSetup {
    /**
     * One account used by every helper: mirror and driveNames are fixed to it.
     */
    static final String ACCOUNT = "anna@example.com";
    DriveServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = DriveServer.start(0);
        // Set before any screen is built, so Drive requests the app makes during a test reach this
        // server.
        System.setProperty(DriveServiceFactory.ROOT_URL_PROPERTY, server.getRootUrl());
        app = RuntimeEnvironment.getApplication();
        // Frames run only as the test lets time pass: the Drive screen's hint animations restart
        // each other for as long as it is shown.
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The account type "com.google" is what makes the account a Google account to
        // AccountManager callers.
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        installPlayServices();
        // Static flags outlive a test within one JVM, so they are cleared before each test.
        resetStatics();
        VaultTest.directGlide(app);
        // Registered under MediaStore.AUTHORITY, so the app's media-store inserts and deletes land
        // in MediaProvider below.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Shared storage mounted, and all-files access granted, as the home screen checks it.
        int uid = app.getApplicationInfo().uid;
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        // Clearing the property stops a later test from pointing at this stopped server.
        server.stop();
        System.clearProperty(DriveServiceFactory.ROOT_URL_PROPERTY);
    }

    /**
     * Each test starts as a fresh process would: no sync flag left raised and no screen left in
     * selection mode by an earlier test in this JVM.
     */
    static void resetStatics() throws Exception {
        // Only non-final static boolean fields of these six classes are reset to false; other
        // statics keep their values.
        for (Class<?> type : new Class<?>[]{CloudUtils.class, PictureActivity.class, CloudPictureActivity.class,
                CloudVideoActivity.class, CloudAudioActivity.class, CloudDocumentActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // A null receiver is used because the fields are static.
                    field.setBoolean(null, false);
                }
            }
        }
    }

    /** Device setup: the system's media index, which the app tells of files it adds or removes. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Paths the app has reported through the DATA column; it lives as long as the provider
         * instance.
         */
        final Set<String> paths = new HashSet<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries get a null cursor, so callers see no media rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The new URI's id is the set size: a first path gives .../1, a second distinct one
            // .../2, and a repeated path leaves the size, and so the id, unchanged.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only args[0] is matched as a stored path; null args or an unknown path return 0
            // rows.
            return args != null && paths.remove(args[0]) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Device setup: Play services and the Play Store installed as on a phone, signed with the
     * Google certificate that play-services-basement checks them against.
     */
    void installPlayServices() throws Exception {
        // Reflection reads the first entry of a static array in play-services-basement and its
        // byte form, so both installed packages carry the certificate that library compares
        // against.
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 250000000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Each package is installed enabled with that single signature.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Lets the main looper and the app's background tasks run until done() holds. */
    static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        // The deadline is wall-clock; each round advances the looper by 100 ms of simulated time
        // and sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A final idle runs whatever is due even on timeout; idleUntil never fails by itself, so
        // callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home drawer's Cloud item to the Drive screen. */
    DriveCloudActivity openCloud() throws Exception {
        // A fresh MainActivity each call, so every openFromCard starts from the home screen.
        MainActivity main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.drawer_cloud).performClick();
        Activity next = AppRun.follow(main, 5000);
        assertNotNull("the drawer's Cloud item opens the Drive screen", next);
        return (DriveCloudActivity) next;
    }

    /** The rows the link flow stores for an account, and its four mirror folders. */
    UserDrive seedAccount(String email) {
        UserDrive user = new UserDrive();
        user.setUserName(email);
        user.setUserEmail(email);
        // Empty credential and "{}" user object.
        user.setUserCredential("");
        user.setUserObject("{}");
        user.setUserRegisterTime(String.valueOf(System.currentTimeMillis()));
        user.setUserUsage("10");
        new DatabaseHandlerDrive(app).addUserDrive(user);
        DriveSpace space = new DriveSpace();
        space.setUserEmail(email);
        space.setTotalPictures("0");
        space.setTotalVideos("0");
        space.setTotalAudios("0");
        space.setTotalFiles("0");
        // The allowance is the limit resource with zero usage, so uploads are allowed until a test
        // raises TOTAL_USAGE.
        space.setTotalDefault(app.getString(R.string.cloud_limit_in_mb));
        space.setTotalUsage("0");
        new DatabaseHandlerDriveSpace(app).addUserDriveSpace(space);
        // Returns the row the handler reads back, not the object built above.
        return new DatabaseHandlerDrive(app).getUserDrive(email);
    }

    static File write(File file, String content) throws Exception {
        // Creates missing mirror or vault directories first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    File mirror(String type) {
        return new File(app.getFilesDir(), "Cloud/" + type + "/" + ACCOUNT);
    }

    static List<String> names(File dir) {
        String[] list = dir.list();
        // A missing directory lists as null and becomes an empty list, so a mirror never created
        // reads as empty.
        List<String> out = new ArrayList<>(list == null ? Collections.emptyList() : Arrays.asList(list));
        // Sorted so checks do not depend on file-system order.
        Collections.sort(out);
        return out;
    }

    List<String> driveNames() {
        List<String> out = new ArrayList<>();
        for (DriveServer.DriveFile f : server.listFiles(ACCOUNT)) {
            out.add(f.name);
        }
        // Sorted for the same reason as names.
        Collections.sort(out);
        return out;
    }

    /** Clicks the button showing text in the latest dialog. */
    static void clickInDialog(String text) {
        // Only the most recent dialog is searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("dialog has " + text, view);
        view.performClick();
        // Idling lets work the click posted to the main looper run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        // Matches only a Button whose text equals the given string exactly; the search is
        // depth-first and the first match wins.
        if (view instanceof Button && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the service the app started, as the system would, with the intent it sent. */
    <T extends Service> void runStartedService(Class<T> type) throws InterruptedException {
        Intent[] sent = new Intent[1];
        // The one-element array carries the intent out of the lambda; polling covers a service
        // started only after background work.
        idleUntil(() -> (sent[0] = shadowOf(app).getNextStartedService()) != null, 10000);
        assertNotNull("the app starts " + type.getSimpleName(), sent[0]);
        assertEquals(type.getName(), sent[0].getComponent().getClassName());
        // Created and started with flags 0 and start id 1, using the intent the app sent.
        Robolectric.buildService(type, sent[0]).create().startCommand(0, 1);
    }

    /** The account's card on the Drive screen, once its counts are filled. */
    View card(DriveCloudActivity cloud) throws InterruptedException {
        RecyclerView list = cloud.findViewById(R.id.driveRecyclerView);
        // Both progress views gone means the card's counts are filled.
        idleUntil(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.PROGRESS_PICTURE).getVisibility() == View.GONE
                && list.getChildAt(0).findViewById(R.id.PROGRESS_FILE).getVisibility() == View.GONE, 10000);
        return list.getChildAt(0);
    }

    /** A type's cloud screen, opened from the account card's tile. */
    <T extends Activity> T openFromCard(int tile, Class<T> type) throws Exception {
        DriveCloudActivity cloud = openCloud();
        card(cloud).findViewById(tile).performClick();
        Activity next = AppRun.follow(cloud, 5000);
        assertNotNull(next);
        return type.cast(next);
    }

    /** Opens the picture screen on two uploaded photos and selects both. */
    CloudPictureActivity selectTwoCloudPhotos() throws Exception {
        seedAccount(ACCOUNT);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            write(new File(mirror("Pictures"), name), "photo " + name);
            server.putFile(ACCOUNT, name, "image/*", ("photo " + name).getBytes(StandardCharsets.UTF_8));
        }
        server.putFile(ACCOUNT, "keep.pdf", "application/pdf", "doc".getBytes(StandardCharsets.UTF_8));
        CloudPictureActivity screen = openFromCard(R.id.layoutNoImageCloud, CloudPictureActivity.class);
        // The menu clicks only act once the grid has its adapter, as the refused-selection test
        // shows.
        idleUntil(() -> screen.adapter != null, 10000);
        shadowOf(screen).clickMenuItem(R.id.item_selection);
        // Selection mode first, then select all.
        shadowOf(screen).clickMenuItem(R.id.item_selectall);
        return screen;
    }

    /** The first tile of a cloud type screen's grid, once the listing has filled it. */
    static View firstItem(Activity screen) throws InterruptedException {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Waits for both an adapter and at least one laid-out child.
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000);
        assertTrue("the grid lists the mirror", grid.getChildCount() > 0);
        return grid.getChildAt(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Two photos hidden in the vault's Photos folder, both selected, and the upload action taken. */
    Folder uploadTwoVaultPhotos() throws Exception {
        return uploadTwoVaultFiles("Photos", PictureActivity.class, "a.jpg", "b.jpg");
    }

    /** Two files hidden in a vault folder, selected on its screen, and the upload action taken. */
    Folder uploadTwoVaultFiles(String folder, Class<? extends Activity> type, String... files) throws Exception {
        SQLiteHelper vault = new SQLiteHelper(app);
        Folder hidden = vault.getFolderByName(folder);
        for (String name : files) {
            // Every file gets "photo <name>" as content and "image" as type, audio included.
            write(new File(hidden.getF_path(), name), "photo " + name);
            vault.addNewFile(folder, new FileData(hidden.getF_path(), name, name, "/sdcard/DCIM", "image"));
        }
        // The vault folder reaches the screen through the "folder" extra.
        Activity screen = AppRun.start(type, new Intent(app, type).putExtra("folder", hidden));
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> grid.getAdapter() != null, 5000);
        shadowOf(screen).clickMenuItem(R.id.item_selection);
        shadowOf(screen).clickMenuItem(R.id.item_selectall);
        // view_sync opens either the upload confirmation or, over the allowance, the restriction
        // dialog.
        shadowOf(screen).clickMenuItem(R.id.view_sync);
        return hidden;
    }
}
