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
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.cloudservices.DriveServiceFactory;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import stubs.server.DriveServer;

/** Drive backup (jobs 25-32) against the local Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest {
    static final String ACCOUNT = "anna@example.com";
    private DriveServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = DriveServer.start(0);
        System.setProperty(DriveServiceFactory.ROOT_URL_PROPERTY, server.getRootUrl());
        app = RuntimeEnvironment.getApplication();
        // Frames run only as the test lets time pass: the Drive screen's hint animations restart
        // each other for as long as it is shown.
        ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        installPlayServices();
        int uid = app.getApplicationInfo().uid;
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DriveServiceFactory.ROOT_URL_PROPERTY);
    }

    /**
     * Device setup: Play services and the Play Store installed as on a phone, signed with the
     * Google certificate that play-services-basement checks them against.
     */
    void installPlayServices() throws Exception {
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
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Lets the main looper and the app's background tasks run until done() holds. */
    static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home drawer's Cloud item to the Drive screen. */
    DriveCloudActivity openCloud() throws Exception {
        MainActivity main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.drawer_cloud).performClick();
        Activity next = AppRun.follow(main, 5000);
        assertNotNull("the drawer's Cloud item opens the Drive screen", next);
        return (DriveCloudActivity) next;
    }

    /** Job 25: add button, permission check, chooser, files.list, about.get, rows and folders. */
    @Test
    public void linkAccountStoresRowsAndMirrorFolders() throws Exception {
        DriveCloudActivity cloud = openCloud();
        cloud.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(cloud).getNextStartedActivityForResult().intent;
        assertNotNull(chooser);
        System.out.println("CHOOSER " + chooser);
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        DatabaseHandlerDrive drives = new DatabaseHandlerDrive(app);
        idleUntil(() -> new File(app.getFilesDir(), "Cloud/Pictures/" + ACCOUNT).isDirectory(), 10000);
        List<UserDrive> users = drives.getAllDriveUsers();
        assertEquals(1, users.size());
        assertEquals(ACCOUNT, users.get(0).getUserEmail());
        List<DriveSpace> spaces = new DatabaseHandlerDriveSpace(app).getAllDriveUsersSpace();
        assertEquals(1, spaces.size());
        assertEquals(ACCOUNT, spaces.get(0).getUserEmail());
        for (String type : new String[]{"Pictures", "Videos", "Audios", "Documents"}) {
            assertTrue(type, new File(app.getFilesDir(), "Cloud/" + type + "/" + ACCOUNT).isDirectory());
        }
        AppRun.show(cloud);
    }
}
