package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import java.util.HashSet;
import java.util.Set;
import android.app.Dialog;
import android.app.Service;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewPicActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewVideoActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudInfoActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePictureDownload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePicturesUpload;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Utils;

import az.plainpie.PieView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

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
import java.lang.reflect.Modifier;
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
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        installPlayServices();
        resetStatics();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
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
     * Each test starts as a fresh process would: no sync flag left raised and no screen left in
     * selection mode by an earlier test in this JVM.
     */
    static void resetStatics() throws Exception {
        for (Class<?> type : new Class<?>[]{CloudUtils.class, PictureActivity.class, CloudPictureActivity.class,
                CloudVideoActivity.class, CloudAudioActivity.class, CloudDocumentActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.setBoolean(null, false);
                }
            }
        }
    }

    /** Device setup: the system's media index, which the app tells of files it adds or removes. */
    public static class MediaProvider extends ContentProvider {
        final Set<String> paths = new HashSet<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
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

    /** The rows the link flow stores for an account, and its four mirror folders. */
    UserDrive seedAccount(String email) {
        UserDrive user = new UserDrive();
        user.setUserName(email);
        user.setUserEmail(email);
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
        space.setTotalDefault(app.getString(R.string.cloud_limit_in_mb));
        space.setTotalUsage("0");
        new DatabaseHandlerDriveSpace(app).addUserDriveSpace(space);
        return new DatabaseHandlerDrive(app).getUserDrive(email);
    }

    static File write(File file, String content) throws Exception {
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
        List<String> out = new ArrayList<>(list == null ? Collections.emptyList() : Arrays.asList(list));
        Collections.sort(out);
        return out;
    }

    List<String> driveNames() {
        List<String> out = new ArrayList<>();
        for (DriveServer.DriveFile f : server.listFiles(ACCOUNT)) {
            out.add(f.name);
        }
        Collections.sort(out);
        return out;
    }

    /** Clicks the button showing text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("dialog has " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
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
        idleUntil(() -> (sent[0] = shadowOf(app).getNextStartedService()) != null, 10000);
        assertNotNull("the app starts " + type.getSimpleName(), sent[0]);
        assertEquals(type.getName(), sent[0].getComponent().getClassName());
        Robolectric.buildService(type, sent[0]).create().startCommand(0, 1);
    }

    /** The account's card on the Drive screen, once its counts are filled. */
    View card(DriveCloudActivity cloud) throws InterruptedException {
        RecyclerView list = cloud.findViewById(R.id.driveRecyclerView);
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

    /** Job 26: the card counts each mirror folder; disconnect removes the account. */
    @Test
    public void accountCardCountsFilesAndDisconnectRemovesAccount() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Pictures"), "a.jpg"), "A");
        write(new File(mirror("Pictures"), "b.png"), "B");
        write(new File(mirror("Documents"), "c.pdf"), "C");
        DriveCloudActivity cloud = openCloud();
        View card = card(cloud);
        assertEquals(ACCOUNT, ((TextView) card.findViewById(R.id.userEmail)).getText().toString());
        assertEquals("2", ((TextView) card.findViewById(R.id.tvCountCloud_PICTURE)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tvCountCloud_FILE)).getText().toString());
        assertEquals("0", ((TextView) card.findViewById(R.id.tvCountCloud_VIDEO)).getText().toString());
        AppRun.show(cloud);

        card.findViewById(R.id.deleteLayout).performClick();
        clickInDialog(app.getString(R.string.disconnect));
        assertTrue(new DatabaseHandlerDrive(app).getAllDriveUsers().isEmpty());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.tvNoAccount).getVisibility());
    }

    /** Job 27: selected vault photos go to Drive's app data, then into the account's mirror. */
    @Test
    public void uploadSelectedPhotosMovesThemToDriveAndMirror() throws Exception {
        seedAccount(ACCOUNT);
        Folder photos = uploadTwoVaultPhotos();
        clickInDialog(app.getString(R.string.upload_btn_title));

        runStartedService(SyncServicePicturesUpload.class);
        idleUntil(() -> names(mirror("Pictures")).size() == 2, 10000);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), driveNames());
        for (DriveServer.DriveFile f : server.listFiles(ACCOUNT)) {
            assertEquals("photo " + f.name, new String(f.content, StandardCharsets.UTF_8));
            assertTrue(f.parents.contains("appDataFolder"));
        }
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(mirror("Pictures")));
        assertEquals(Collections.emptyList(), names(new File(photos.getF_path())));
        assertEquals("2", Utils.getDriveSpace(app, ACCOUNT).getTotalPictures());
    }

    /** Job 28: the type screen lists the mirror and downloads the Drive files missing there. */
    @Test
    public void openPicturesDownloadsDriveFilesMissingLocally() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Pictures"), "a.jpg"), "local a");
        server.putFile(ACCOUNT, "a.jpg", "image/*", "drive a".getBytes(StandardCharsets.UTF_8));
        server.putFile(ACCOUNT, "b.jpg", "image/*", "drive b".getBytes(StandardCharsets.UTF_8));
        server.putFile(ACCOUNT, "c.jpg", "image/*", "drive c".getBytes(StandardCharsets.UTF_8));
        server.putFile(ACCOUNT, "song.mp3", "audio/*", "drive song".getBytes(StandardCharsets.UTF_8));
        CloudPictureActivity screen = openFromCard(R.id.layoutNoImageCloud, CloudPictureActivity.class);
        idleUntil(() -> screen.adapter != null, 10000);
        assertEquals(1, screen.adapter.getItemCount());

        runStartedService(SyncServicePictureDownload.class);
        idleUntil(() -> names(mirror("Pictures")).size() == 3, 10000);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(mirror("Pictures")));
        assertEquals("local a", read(new File(mirror("Pictures"), "a.jpg")));
        assertEquals("drive c", read(new File(mirror("Pictures"), "c.jpg")));
        assertEquals(Collections.emptyList(), names(mirror("Audios")));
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
        idleUntil(() -> screen.adapter != null, 10000);
        shadowOf(screen).clickMenuItem(R.id.item_selection);
        shadowOf(screen).clickMenuItem(R.id.item_selectall);
        return screen;
    }

    /** Job 29: delete removes the selected photos from Drive and from the mirror. */
    @Test
    public void deleteSelectedCloudPhotos() throws Exception {
        CloudPictureActivity screen = selectTwoCloudPhotos();
        shadowOf(screen).clickMenuItem(R.id.delete);
        clickInDialog(app.getString(R.string.delete_title));
        idleUntil(() -> names(mirror("Pictures")).isEmpty() && !CloudUtils.ServiceSyncPicturesDelete, 10000);
        assertEquals(Collections.singletonList("keep.pdf"), driveNames());
        assertEquals(Collections.emptyList(), names(mirror("Pictures")));
    }

    /** Job 30: unhide removes the photos from Drive and puts them back in the vault folder. */
    @Test
    public void unhideSelectedCloudPhotosBackIntoVault() throws Exception {
        SQLiteHelper vault = new SQLiteHelper(app);
        Folder photos = vault.getFolderByName("Photos");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            vault.addNewFile("Photos", new FileData(photos.getF_path(), name, name, "/sdcard/DCIM", "image"));
        }
        CloudPictureActivity screen = selectTwoCloudPhotos();
        shadowOf(screen).clickMenuItem(R.id.item_unlock);
        clickInDialog(app.getString(R.string.unhide_title));
        idleUntil(() -> names(mirror("Pictures")).isEmpty() && !CloudUtils.ServiceSyncPicturesRestore, 10000);
        assertEquals(Collections.singletonList("keep.pdf"), driveNames());
        assertEquals("photo a.jpg", read(new File(photos.getF_path(), "a.jpg")));
        assertEquals("photo b.jpg", read(new File(photos.getF_path(), "b.jpg")));
        assertEquals(Collections.emptyList(), names(mirror("Pictures")));
    }

    /** The first tile of a cloud type screen's grid, once the listing has filled it. */
    static View firstItem(Activity screen) throws InterruptedException {
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 10000);
        assertTrue("the grid lists the mirror", grid.getChildCount() > 0);
        return grid.getChildAt(0);
    }

    /** Job 31: a cloud photo opens in the pager viewer, a cloud video in the video viewer. */
    @Test
    public void viewCloudPhotoAndVideo() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Pictures"), "a.jpg"), "A");
        File clip = write(new File(mirror("Videos"), "clip.mp4"), "V");
        CloudPictureActivity pictures = openFromCard(R.id.layoutNoImageCloud, CloudPictureActivity.class);
        firstItem(pictures).performClick();
        Activity viewer = AppRun.follow(pictures, 5000);
        assertTrue(viewer instanceof CloudViewPicActivity);
        assertEquals(1, ((CloudViewPicActivity) viewer).viewPager.getAdapter().getCount());
        AppRun.show(viewer);

        CloudVideoActivity videos = openFromCard(R.id.layoutNoVideoCloud, CloudVideoActivity.class);
        firstItem(videos).performClick();
        Activity player = AppRun.follow(videos, 5000);
        assertTrue(player instanceof CloudViewVideoActivity);
        assertEquals("clip.mp4", text(player, R.id.tvTitle));
        assertEquals(clip.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    /** Job 31: cloud audio and documents open in another app through the FileProvider. */
    @Test
    public void openCloudAudioAndDocumentThroughFileProvider() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Audios"), "song.mp3"), "tune");
        write(new File(mirror("Documents"), "notes.pdf"), "pdf text");
        String[][] cases = {{"song.mp3", "audio/mpeg"}, {"notes.pdf", "application/pdf"}};
        int[] tiles = {R.id.layoutNoAudioCloud, R.id.layoutNoFileCloud};
        Class<?>[] screens = {CloudAudioActivity.class, CloudDocumentActivity.class};
        for (int i = 0; i < 2; i++) {
            Activity screen = openFromCard(tiles[i], screens[i].asSubclass(Activity.class));
            firstItem(screen).performClick();
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertNotNull(view);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content", view.getData().getScheme());
            assertTrue(view.getData().getPath().endsWith("/Cloud/" + (i == 0 ? "Audios" : "Documents") + "/" + ACCOUNT + "/" + cases[i][0]));
            assertEquals(cases[i][1], view.getType());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    /** Job 32: Drive free space, per-type counts and uploaded size, the allowance and the pies. */
    @Test
    public void cloudInfoShowsDriveSpaceCountsAndAllowance() throws Exception {
        seedAccount(ACCOUNT);
        server.putFile(ACCOUNT, "a.jpg", "image/*", new byte[2048]);
        server.putFile(ACCOUNT, "b.jpg", "image/*", new byte[2048]);
        server.putFile(ACCOUNT, "c.mp4", "video/*", new byte[1024]);
        server.putFile(ACCOUNT, "d.pdf", "application/pdf", new byte[1024]);
        DriveCloudActivity cloud = openCloud();
        card(cloud).findViewById(R.id.infoLayout).performClick();
        Activity info = AppRun.follow(cloud, 5000);
        assertTrue(info instanceof CloudInfoActivity);
        idleUntil(() -> info.findViewById(R.id.dataView).getVisibility() == View.VISIBLE, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", text(info, R.id.totalPICTURES));
        assertEquals("1", text(info, R.id.totalVIDEOS));
        assertEquals("1", text(info, R.id.totalDOCS));
        assertEquals("0", text(info, R.id.totalAUDIOS));
        assertEquals("6 KB", text(info, R.id.totalUploaded));
        assertEquals(CloudInfoActivity.getReadableFormatSize(DriveServer.QUOTA_LIMIT - 6144), text(info, R.id.driveFreeSpace));
        assertEquals(app.getString(R.string.cloud_limit_in_mb) + " MB", text(info, R.id.remainSizeForUpload));
        assertTrue(((PieView) info.findViewById(R.id.pieView1)).getPercentage() > 0f);
        assertTrue(AppRun.notBlank(AppRun.show(info)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Two photos hidden in the vault's Photos folder, both selected, and the upload action taken. */
    Folder uploadTwoVaultPhotos() throws Exception {
        SQLiteHelper vault = new SQLiteHelper(app);
        Folder photos = vault.getFolderByName("Photos");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            write(new File(photos.getF_path(), name), "photo " + name);
            vault.addNewFile("Photos", new FileData(photos.getF_path(), name, name, "/sdcard/DCIM", "image"));
        }
        PictureActivity screen = AppRun.start(PictureActivity.class,
                new Intent(app, PictureActivity.class).putExtra("folder", photos));
        idleUntil(() -> screen.photosAdapter != null, 5000);
        shadowOf(screen).clickMenuItem(R.id.item_selection);
        shadowOf(screen).clickMenuItem(R.id.item_selectall);
        shadowOf(screen).clickMenuItem(R.id.view_sync);
        return photos;
    }

    /** An account already linked is not stored again. */
    @Test
    public void linkingTheSameAccountAgainIsRefused() throws Exception {
        seedAccount(ACCOUNT);
        DriveCloudActivity cloud = openCloud();
        cloud.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(cloud).getNextStartedActivityForResult().intent;
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        idleUntil(() -> false, 1000);
        assertEquals("User exist ! Please choose other account", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseHandlerDrive(app).getAllDriveUsers().size());
        assertEquals(1, new DatabaseHandlerDriveSpace(app).getAllDriveUsersSpace().size());
    }

    /** Files larger than the allowance left are not uploaded; the restriction dialog says why. */
    @Test
    public void uploadOverTheAllowanceIsRefused() throws Exception {
        seedAccount(ACCOUNT);
        DriveSpace space = Utils.getDriveSpace(app, ACCOUNT);
        space.setTotalUsage(app.getString(R.string.cloud_limit_in_mb));
        new DatabaseHandlerDriveSpace(app).updateUserDrive_TOTAL_USAGE(space);
        Folder photos = uploadTwoVaultPhotos();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.restriction_desc1) + " 0.0 MB",
                ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(new File(photos.getF_path())));
    }

    /** A photo whose name is already on Drive is neither uploaded again nor moved. */
    @Test
    public void uploadSkipsNamesAlreadyOnDrive() throws Exception {
        seedAccount(ACCOUNT);
        server.putFile(ACCOUNT, "a.jpg", "image/*", "older a".getBytes(StandardCharsets.UTF_8));
        Folder photos = uploadTwoVaultPhotos();
        clickInDialog(app.getString(R.string.upload_btn_title));
        runStartedService(SyncServicePicturesUpload.class);
        idleUntil(() -> names(mirror("Pictures")).size() == 1 && !CloudUtils.ServiceSyncPicturesUpload, 10000);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), driveNames());
        assertEquals("older a", new String(server.listFiles(ACCOUNT).get(0).content, StandardCharsets.UTF_8));
        assertEquals(Collections.singletonList("b.jpg"), names(mirror("Pictures")));
        assertEquals(Collections.singletonList("a.jpg"), names(new File(photos.getF_path())));
        assertEquals("1", Utils.getDriveSpace(app, ACCOUNT).getTotalPictures());
    }

    /** Job 25: add button, permission check, chooser, files.list, about.get, rows and folders. */
    @Test
    public void linkAccountStoresRowsAndMirrorFolders() throws Exception {
        DriveCloudActivity cloud = openCloud();
        cloud.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(cloud).getNextStartedActivityForResult().intent;
        assertNotNull(chooser);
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
