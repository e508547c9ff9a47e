/*
 * Tests of the four vault folders (photos, videos, documents, audios) on files placed in emulated
 * shared storage. Each file is recorded in Media, an in-memory provider registered under the
 * MediaStore authority, so the app's picker screens can list it. The tests then tick files in the
 * pickers, hand the results back to the folder screen, and check the vault directory under the
 * app's files folder, the rows in its SQLite database and the counts on the home grid. Because the
 * app works through AsyncTasks and the main looper, most steps go through idle() or waitFor(),
 * which run the looper for a bounded number of rounds. afterFinishedSetup, directGlide and settle
 * are static so other test classes can use them.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.SettingActivity;
import com.lannelix.hidephotosandvideos.activity.notes.NotesActivity;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;
import com.lannelix.hidephotosandvideos.activity.show.DocumentActivity;
import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.activity.show.VideoActivity;
import com.lannelix.hidephotosandvideos.activity.view.ViewPicActivity;
import com.lannelix.hidephotosandvideos.activity.view.ViewVideoActivity;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Vault folders: home grid, hide, view, unhide and delete, on files put in the device's storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultTest {
    /**
     * The application the tests run in; its files, database and cache paths are resolved through
     * it.
     */
    private Application app;
    /**
     * The media index for this test; it is closed in tearDown so its in-memory database does not
     * outlive the test.
     */
    private Media media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        afterFinishedSetup(app);
        // Grants the camera and media permissions up front, so the screens never stop to ask for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries and the
        // inserts made by index() to Media.
        media = Robolectric.buildContentProvider(Media.class).create(info).get();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the in-memory database before settle runs.
        media.shutdown();
        settle();
    }

    /** The device as a finished first run leaves it (also used by NotesTest). */
    static void afterFinishedSetup(Application app) throws Exception {
        // A fresh process: no screen of an earlier test is still referenced.
        MainActivity.reference = null;
        // Each screen keeps a static reference to itself; clearing them keeps a screen from an
        // earlier test from being reused.
        NotesActivity.reference = null;
        PictureActivity.reference = null;
        VideoActivity.reference = null;
        DocumentActivity.reference = null;
        AudioActivity.reference = null;
        // Glide loads on the calling thread from here on, so images are decoded inside looper
        // idles.
        directGlide(app);
        // Marks the first-run screens and permission prompt as done and sets the lock to the PIN
        // 1234. commit() writes at once, before any screen reads these values.
        app.getSharedPreferences(CloudUtils.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(CloudUtils.FIRST_TIME_PERMISSION, true).putBoolean(CloudUtils.FIRST_TIME, true)
                .putString(CloudUtils.PASSWORD_TYPE, CloudUtils.PIN).putString(CloudUtils.PASSWORD, "1234").commit();
        // Remote config with interstitials off: ad units another test's config may have listed don't hold the flow.
        app.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE).edit()
                .putBoolean(AdMobAdsUtilsKt.ENABLE_ADMOB_INTERSTITIAL_ID, false).commit();
        // All-files access granted, as the home screen asks for on Android 11 and up.
        ShadowEnvironment.addExternalDir("emulated");
        // The app-ops check below compares uid and package, so the package manager has to map this
        // process's uid to the app's package.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        // Allows MANAGE_EXTERNAL_STORAGE for that uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Glide set up for a test (also used by the cloud tests). */
    static void directGlide(Application app) throws Exception {
        // Glide decodes on the calling thread, as in Glide's own tests: a decode on a Glide worker thread
        // while the next test class starts aborts Robolectric's native runtime (JniConstants).
        Glide.tearDown();
        // The GlideExecutor constructor that wraps an ExecutorService is not public, so it is
        // reached by reflection.
        Constructor<GlideExecutor> make = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
        make.setAccessible(true);
        // Runs every task on the calling thread as soon as execute is called, so nothing is ever
        // queued.
        GlideExecutor direct = make.newInstance(new AbstractExecutorService() {
            private boolean shutdown;

            @Override
            public void execute(Runnable task) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    System.out.println("Glide load failed: " + e); // as a Glide worker logs it; the screen goes on
                }
            }

            @Override
            public void shutdown() {
                // Only sets a flag: tasks run when execute is called, so no work is pending when
                // shutdown comes.
                shutdown = true;
            }

            @Override
            public List<Runnable> shutdownNow() {
                shutdown = true;
                // Returns an empty list because there is never a queued task to hand back.
                return new ArrayList<>();
            }

            @Override
            public boolean isShutdown() {
                return shutdown;
            }

            @Override
            public boolean isTerminated() {
                return shutdown;
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                // Reports termination at once, since no task can still be running on another
                // thread.
                return true;
            }
        });
        // The same inline executor replaces the source, disk-cache and animation executors.
        Glide.init(app, new GlideBuilder().setSourceExecutor(direct).setDiskCacheExecutor(direct).setAnimationExecutor(direct));
    }

    /**
     * What the screens left running (AsyncTasks) ends before the next test starts, Glide is back to its
     * defaults, and the cursors and connections the app leaves open are finalized now, not during a later test.
     */
    static void settle() throws Exception {
        // AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its active count and queue
        // can be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs at most 100 idle() rounds while a task is running or queued; each round moves the
        // looper clock 100 ms and sleeps 20 ms so background threads can progress.
        for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            idle();
        }
        // Drops the inline-executor Glide so the next test class starts from Glide's default
        // setup.
        Glide.tearDown();
        // Garbage collection and finalization are forced here, so open cursors and connections are
        // finalized now and not during a later test.
        System.gc();
        System.runFinalization();
    }

    @Test
    public void homeShowsTheFourFoldersWithCountsAndOpensEachScreen() throws Exception {
        // The vault root the app's SQLite helper uses; files are written straight into it, without
        // going through a hide.
        String vault = new SQLiteHelper(app).FOLDER_HIDDEN_PATH;
        // Two photos and one audio file, so the expected counts are Photos 2, Videos 0, Documents
        // 0, Audios 1.
        write(new File(vault, "Photos/x.jpg"));
        write(new File(vault, "Photos/y.jpg"));
        write(new File(vault, "Audios/z.mp3"));
        MainActivity main = home();
        // Starting at "Photos", the next eight texts on screen are expected to alternate between
        // folder name and count.
        assertEquals(Arrays.asList("Photos", "2", "Videos", "0", "Documents", "0", "Audios", "1"),
                AppRun.texts(main).subList(AppRun.texts(main).indexOf("Photos"), AppRun.texts(main).indexOf("Photos") + 8));
        Class<?>[] screens = {PictureActivity.class, VideoActivity.class, DocumentActivity.class, AudioActivity.class};
        // Each grid card starts its own screen and passes a Folder whose path is the vault root
        // followed by the name in FOLDERS.
        for (int i = 0; i < 4; i++) {
            grid(main).getChildAt(i).performClick();
            Intent next = AppRun.awaitNext(main, 3000);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(vault + "/" + FOLDERS[i], ((Folder) next.getSerializableExtra("folder")).getF_path());
        }
        // The notes card, browser, settings and cloud buttons each start the screen at the same
        // index in targets.
        int[] buttons = {R.id.cardView1, R.id.imageView_browser, R.id.imageView_settings, R.id.drawer_cloud};
        Class<?>[] targets = {NotesActivity.class, com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity.class,
                SettingActivity.class, DriveCloudActivity.class};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(targets[i].getName(), AppRun.awaitNext(main, 3000).getComponent().getClassName());
        }
    }

    @Test
    public void hidesPhotosVideosAudioAndDocumentsFromThePickers() throws Exception {
        // One row per folder, in FOLDERS order: photos, videos, documents, then audios, two files
        // each.
        String[][] names = {{"DCIM/a.jpg", "DCIM/b.png"}, {"Movies/c.mp4", "Movies/d.3gp"},
                {"Download/g.pdf", "Download/h.txt"}, {"Music/e.mp3", "Music/f.wav"}};
        MainActivity main = home();
        for (int i = 0; i < 4; i++) {
            File first = putFile(names[i][0]);
            File second = putFile(names[i][1]);
            Activity folder = openFolder(main, i);
            hide(folder, first.getName(), second.getName());
            // Hiding moves the files, so neither is left at its original place.
            assertFalse(first.exists() || second.exists());
            ArrayList<FileData> rows = rows(FOLDERS[i]);
            assertEquals(2, rows.size());
            HashSet<String> originals = new HashSet<>();
            for (FileData row : rows) {
                // The stored original path is turned into a path relative to shared storage so it
                // can be compared with the names above.
                String original = Environment.getExternalStorageDirectory().toPath().relativize(new File(row.getOriginalpath()).toPath()).toString();
                originals.add(original);
                assertEquals(new File(original).getName(), row.getoName());
                // hiddenpath holds the folder directory inside the vault, and the file itself is
                // the row's name inside it.
                assertEquals(new File(row.getHiddenpath()).getParentFile().getPath(), vaultPath());
                // The moved file still holds the text putFile wrote, so the content came along
                // unchanged.
                assertEquals("content of " + original, read(new File(row.getHiddenpath(), row.getName())));
            }
            assertEquals(new HashSet<>(Arrays.asList(names[i])), originals);
            assertEquals(2, grid(folder).getAdapter().getItemCount());
            assertEquals(View.GONE, folder.findViewById(R.id.tvNoImage).getVisibility());
            layout(main);
            // The home card for the same folder now shows a count of 2.
            assertEquals("2", ((TextView) grid(main).getChildAt(i).findViewById(R.id.textView_count)).getText().toString());
        }
    }

    @Test
    public void viewsPhotosInThePagerPlaysAndSharesVideosAndOpensAudioAndDocumentsThroughTheFileProvider() throws Exception {
        MainActivity main = home();
        PictureActivity photos = (PictureActivity) openFolder(main, 0);
        // Real JPEGs, so the pager has decodable images to show.
        hide(photos, putPhoto("DCIM/a.jpg").getName(), putPhoto("DCIM/b.jpg").getName());
        grid(photos).getChildAt(0).performClick();
        ViewPicActivity pic = (ViewPicActivity) AppRun.follow(photos, 3000);
        layout(pic);
        AppRun.show(pic);
        assertEquals(0, pic.viewPager.getCurrentItem());
        // The caption on the visible page matches the file at the pager's current item.
        assertEquals(name(pic, 0), pageCaption(pic));
        // The drag runs through the pager's own touch handling, and the current item goes from 0
        // to 1.
        swipeLeft(pic.viewPager);
        assertEquals(1, pic.viewPager.getCurrentItem());
        // Finishes the pending scroll, so the second page's left edge lines up with the scroll
        // position that pageCaption checks.
        pic.viewPager.computeScroll();
        assertEquals(name(pic, 1), pageCaption(pic));
        // The two pages show both hidden photos in some order, whatever the order the vault lists
        // them in.
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.jpg")), new HashSet<>(Arrays.asList(name(pic, 0), name(pic, 1))));

        VideoActivity videos = (VideoActivity) openFolder(main, 1);
        hide(videos, putFile("Movies/c.mp4").getName());
        grid(videos).getChildAt(0).performClick();
        ViewVideoActivity video = (ViewVideoActivity) AppRun.follow(videos, 3000);
        assertEquals("c.mp4", video.titleView.getText().toString());
        // The video screen starts playback on opening.
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
        video.findViewById(R.id.btnShare).performClick();
        // The share goes out through a chooser: the ACTION_SEND intent is the EXTRA_INTENT of the
        // started one, and its stream is a FileProvider URI for the vault copy.
        Intent share = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(providerUri(vaultFiles("Videos")[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content of Movies/c.mp4", read(vaultFiles("Videos")[0]));

        for (int i = 2; i < 4; i++) {
            Activity folder = openFolder(main, i);
            // Index 2 is Documents and index 3 is Audios.
            String path = i == 2 ? "Download/g.pdf" : "Music/e.mp3";
            hide(folder, putFile(path).getName());
            grid(folder).getChildAt(0).performClick();
            // Documents and audio files open in another app through ACTION_VIEW on a FileProvider
            // URI with their MIME type, instead of in a screen of the app's own.
            Intent view = shadowOf(folder).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(providerUri(vaultFiles(FOLDERS[i])[0]), view.getData());
            assertEquals(i == 2 ? "application/pdf" : "audio/mpeg", view.getType());
            assertEquals("content of " + path, read(vaultFiles(FOLDERS[i])[0]));
        }
    }

    @Test
    public void unhidesSelectedFilesFromTheFolderAndFromTheViewer() throws Exception {
        MainActivity main = home();
        PictureActivity photos = (PictureActivity) openFolder(main, 0);
        File a = putFile("DCIM/a.jpg");
        // b sits in a subfolder, so unhiding has to bring it back to DCIM/Camera and not to DCIM.
        File b = putFile("DCIM/Camera/b.jpg");
        File c = putFile("DCIM/c.jpg");
        hide(photos, a.getName(), b.getName(), c.getName());
        // Grid positions 0 and 1 are unhidden. The files behind them depend on the grid's order,
        // so the loop below counts whichever two came back.
        selectAndConfirm(photos, R.id.item_unlock, "Unhide", 0, 1);
        waitFor(() -> rows("Photos").size() == 1);
        ArrayList<File> back = new ArrayList<>();
        for (File f : new File[]{a, b, c}) {
            if (f.exists()) {
                back.add(f);
                // Each returned file is back at its own original path with its content intact.
                assertEquals("content of " + Environment.getExternalStorageDirectory().toPath().relativize(f.toPath()), read(f));
            }
        }
        assertEquals(2, back.size());
        assertEquals(1, vaultFiles("Photos").length);
        waitFor(() -> grid(photos).getAdapter().getItemCount() == 1);
        layout(main);
        // The home card for Photos drops to 1.
        assertEquals("1", ((TextView) grid(main).getChildAt(0).findViewById(R.id.textView_count)).getText().toString());

        VideoActivity videos = (VideoActivity) openFolder(main, 1);
        File v = putFile("Movies/v.mp4");
        hide(videos, v.getName());
        grid(videos).getChildAt(0).performClick();
        ViewVideoActivity video = (ViewVideoActivity) AppRun.follow(videos, 3000);
        // Unhiding from the video screen asks for confirmation, then closes the screen.
        video.findViewById(R.id.btnUnhide).performClick();
        confirm("Unhide");
        waitFor(video::isFinishing);
        // The video's content is back at its original path, and both its vault file and its
        // database row are gone.
        assertEquals("content of Movies/v.mp4", read(v));
        assertEquals(0, vaultFiles("Videos").length);
        assertTrue(rows("Videos").isEmpty());
    }

    @Test
    public void deletesSelectedFiles() throws Exception {
        MainActivity main = home();
        DocumentActivity docs = (DocumentActivity) openFolder(main, 2);
        File g = putFile("Download/g.pdf");
        File h = putFile("Download/h.txt");
        hide(docs, g.getName(), h.getName());
        // Only position 1 is selected, so one of the two documents is deleted.
        selectAndConfirm(docs, R.id.delete, "Delete", 1);
        // The adapter may be null while the screen reloads; that also counts as done, and the
        // checks below are on disk.
        waitFor(() -> grid(docs).getAdapter() == null || grid(docs).getAdapter().getItemCount() == 1);
        assertEquals(1, vaultFiles("Documents").length);
        ArrayList<FileData> rows = rows("Documents");
        assertEquals(1, rows.size());
        assertEquals(vaultFiles("Documents")[0].getName(), rows.get(0).getName());
        // Deleting does not put anything back at the original paths.
        assertFalse(g.exists() || h.exists());
        layout(main);
        assertEquals("1", ((TextView) grid(main).getChildAt(2).findViewById(R.id.textView_count)).getText().toString());
    }

    @Test
    public void aPickedFileThatIsNoLongerOnDiskIsNotHiddenNorRecorded() throws Exception {
        MainActivity main = home();
        Activity photos = openFolder(main, 0);
        File gone = putFile("DCIM/gone.jpg");
        // The index row stays after the file is deleted, so the picker still lists a name that has
        // no file behind it.
        assertTrue(gone.delete());
        photos.findViewById(R.id.addPictures).performClick();
        pickAndReturn(photos, "gone.jpg");
        // The app reports the failure with a toast; nothing reaches the vault or the database.
        waitFor(() -> "Hiding Fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, vaultFiles("Photos").length);
        assertTrue(rows("Photos").isEmpty());
    }

    @Test
    public void sameNamedFilesAreKeptApartAndEachGoesBackToItsOwnFolderEvenWhenThatWasRemoved() throws Exception {
        MainActivity main = home();
        PictureActivity photos = (PictureActivity) openFolder(main, 0);
        File first = putFile("DCIM/x.jpg");
        File second = putFile("Pictures/Old/x.jpg");
        // Both hides pick "x.jpg", one file per call, and the vault keeps two separate files for
        // them.
        hide(photos, "x.jpg");
        hide(photos, "x.jpg");
        assertEquals(2, vaultFiles("Photos").length);
        // delete() on a directory succeeds only when it is empty, so this also proves the second
        // x.jpg left Pictures/Old.
        assertTrue(second.getParentFile().delete());
        // A newer file now stands where the first one was: it is kept, and the hidden one comes
        // back beside it under a free name.
        Files.write(first.toPath(), "newer".getBytes());
        // The name the first file is expected to come back under: the occupied name with " (1)"
        // before the extension.
        File firstBack = new File(first.getParentFile(), "x (1).jpg");
        shadowOf(photos).clickMenuItem(R.id.item_selection);
        shadowOf(photos).clickMenuItem(R.id.item_selectall);
        // Selection mode, select all, then unhide, so both files go back in a single action.
        shadowOf(photos).clickMenuItem(R.id.item_unlock);
        confirm("Unhide");
        // second.exists() requires the removed folder to be made again on the way back.
        waitFor(() -> firstBack.exists() && second.exists());
        assertEquals("newer", read(first));
        assertEquals("content of DCIM/x.jpg", read(firstBack));
        assertEquals("content of Pictures/Old/x.jpg", read(second));
        waitFor(() -> vaultFiles("Photos").length == 0 && rows("Photos").isEmpty());
    }

    @Test
    public void unhideAndDeleteAreRefusedWhileACloudSyncRuns() throws Exception {
        MainActivity main = home();
        AudioActivity audio = (AudioActivity) openFolder(main, 3);
        hide(audio, putFile("Music/e.mp3").getName());
        // A static flag marks an audio upload in progress; finally resets it so later tests are
        // not blocked.
        CloudUtils.ServiceSyncAudiosUpload = true;
        try {
            shadowOf(audio).clickMenuItem(R.id.item_selection);
            grid(audio).getChildAt(0).performClick();
            for (int item : new int[]{R.id.item_unlock, R.id.delete}) {
                // Resetting the toasts makes sure the toast asserted next comes from this click.
                ShadowToast.reset();
                shadowOf(audio).clickMenuItem(item);
                assertEquals("Please Wait Until Sync Process Complete", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            CloudUtils.ServiceSyncAudiosUpload = false;
        }
        // Runs any work the refused actions might have queued, so the checks below would notice a
        // file that moved anyway.
        idle();
        assertEquals(1, vaultFiles("Audios").length);
        assertEquals(1, rows("Audios").size());
    }

    /**
     * The order matches the home grid's cards and the folder screens' add buttons, so one index
     * selects all three.
     */
    private static final String[] FOLDERS = {"Photos", "Videos", "Documents", "Audios"};
    /**
     * The add button for each folder screen, in FOLDERS order.
     */
    private static final int[] ADD_BUTTONS = {R.id.addPictures, R.id.addVideos, R.id.addDocuments, R.id.addAudios};

    private MainActivity home() throws Exception {
        MainActivity main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        // Lets the home screen's loading finish before it is laid out.
        idle();
        layout(main);
        return main;
    }

    private Activity openFolder(MainActivity main, int index) throws Exception {
        layout(main);
        // Index i opens the folder at FOLDERS[i], as the home test checks.
        grid(main).getChildAt(index).performClick();
        Activity folder = AppRun.follow(main, 3000);
        idle();
        layout(folder);
        return folder;
    }

    /** Add -> the picker the app starts -> tick the named files -> Done -> the result back to the folder screen. */
    private void hide(Activity folder, String... names) throws Exception {
        // Finds the folder's index from the name in the Folder extra the screen was started with,
        // so one helper serves all four screens.
        int index = Arrays.asList(FOLDERS).indexOf(((Folder) folder.getIntent().getSerializableExtra("folder")).getF_name());
        // The count before hiding; the waits below look for it to grow by the number of names.
        int before = vaultFiles(FOLDERS[index]).length;
        folder.findViewById(ADD_BUTTONS[index]).performClick();
        pickAndReturn(folder, names);
        // Both waits are needed: the files reach the vault before the adapter shows the new rows.
        waitFor(() -> vaultFiles(FOLDERS[index]).length == before + names.length);
        waitFor(() -> grid(folder).getAdapter() != null && grid(folder).getAdapter().getItemCount() == before + names.length);
        layout(folder);
    }

    /** The picker the folder screen started: tick the named files, Done, and the result back to the folder screen. */
    private void pickAndReturn(Activity folder, String... names) throws Exception {
        Intent pick = AppRun.awaitNext(folder, 3000);
        // Starts the picker class named in the intent, with that same intent.
        Activity picker = AppRun.start(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            int position = 0;
            // Takes the first position that shows this name and is not yet checked, so the same
            // name given twice ticks two different rows.
            while (!name.equals(list.getItemAtPosition(position)) || list.isItemChecked(position)) {
                position++;
            }
            // A null view is enough for the list to toggle the item's checked state.
            list.performItemClick(null, position, position);
        }
        clickText(picker.getWindow().getDecorView(), "Done");
        // The picker's result code and intent are handed to the folder screen by hand, as
        // onActivityResult would receive them.
        shadowOf(folder).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Selection mode from the menu, tick the items at the positions, then the menu item and the dialog's button. */
    private void selectAndConfirm(Activity folder, int menuItem, String button, int... positions) throws Exception {
        // Selection mode has to be on, otherwise a click on a grid item opens the file instead of
        // ticking it.
        shadowOf(folder).clickMenuItem(R.id.item_selection);
        for (int position : positions) {
            // Layout before each click, so the grid has a child view at that position.
            layout(folder);
            grid(folder).getChildAt(position).performClick();
        }
        shadowOf(folder).clickMenuItem(menuItem);
        confirm(button);
    }

    private void confirm(String button) throws Exception {
        // Fails at once if the latest dialog has no clickable text matching the button.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
        idle();
    }

    private static String name(ViewPicActivity pic, int position) {
        // The original name of the file at that position in the viewer's list.
        return ((FileData) pic.files.get(position)).getoName();
    }

    private static String pageCaption(ViewPicActivity pic) {
        for (int i = 0; i < pic.viewPager.getChildCount(); i++) {
            View page = pic.viewPager.getChildAt(i);
            // The page whose left edge, less the pager's scroll, is 0 is the one on screen;
            // mid-scroll no page matches and null is returned.
            if (page.getLeft() - pic.viewPager.getScrollX() == 0) {
                return ((TextView) page.findViewById(R.id.tv_imagename)).getText().toString();
            }
        }
        return null;
    }

    private static void swipeLeft(View view) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        // Down at x 400, five moves of 60 px ending at x 100 over 50 ms, and up at 100 at 60 ms: a
        // 300 px drag to the left.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 400 - 60 * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y, 0));
        // Ten idle rounds let the pager settle on the next page.
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    private String vaultPath() {
        // The vault root: a "Gallery Vault" folder in the app's private files directory.
        return new File(app.getFilesDir(), "Gallery Vault").getPath();
    }

    private File[] vaultFiles(String folder) {
        File[] files = new File(vaultPath(), folder).listFiles();
        // listFiles returns null when the folder does not exist yet; that counts as empty.
        return files == null ? new File[0] : files;
    }

    /** The album's rows in the app's database (name, original name, original path, hidden path). */
    private ArrayList<FileData> rows(String folder) {
        ArrayList<FileData> rows = new ArrayList<>();
        // Opens the app's LanneLix.db read-only; each folder has a table with the folder's name.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("LanneLix.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT hiddenpath, name, oname, originalpath, type FROM " + folder, null)) {
            while (c.moveToNext()) {
                // The columns are read in the order the FileData constructor takes them.
                rows.add(new FileData(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return rows;
    }

    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.folderrecyclerview);
        // Uses whichever of the two RecyclerView ids the activity's layout has.
        return grid != null ? grid : activity.findViewById(R.id.recyclerView);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The window gets a fixed 480 x 800 size so grids lay out their children and getChildAt
        // finds them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the type, with the root checked first.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean clickText(View v, String text) {
        // Counts a view only when performClick reports that a click listener ran; otherwise the
        // search goes on to later views with the same text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.performClick()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 idle() rounds, about 10 s on the looper clock, then a failure if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle() throws InterruptedException {
        // idleFor runs messages due within 100 ms, the sleep gives background threads real time,
        // and idle() then runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content holds only the file name, for example "content of x.jpg".
            out.write(("content of " + file.getName()).getBytes());
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** The app's FileProvider (authority com.lannelix.hidephotosandvideos) address of a file. */
    private Uri providerUri(File file) {
        return FileProvider.getUriForFile(app, "com.lannelix.hidephotosandvideos", file);
    }

    /** A file in shared storage, indexed the way the media scanner would. */
    private File putFile(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content holds the path relative to shared storage, for example "content of
            // DCIM/a.jpg", which the tests check after a file moves.
            out.write(("content of " + path).getBytes());
        }
        // Recorded in the media index, so the pickers list it.
        return index(file);
    }

    /** A real JPEG picture in shared storage, indexed. */
    private File putPhoto(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The red value depends on the path's length: "DCIM/a.jpg" has 10 characters, which gives
        // 200.
        bitmap.eraseColor(Color.rgb(path.length() * 20, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return index(file);
    }

    private File index(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Inserts into the MediaStore "external" files URI, which Media handles.
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /** The device's media index (Robolectric has none): files rows keyed by path, one view per media kind. */
    public static class Media extends ContentProvider {
        /**
         * An in-memory database (create(null)) that holds every media row.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One table for every kind of media, with the columns the app's queries read.
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " mime_type TEXT, media_type INTEGER, date_added INTEGER, is_music INTEGER, album TEXT, duration INTEGER)");
            return true;
        }

        private static int kind(Uri uri) {
            String path = uri.getPath();
            // Uses MediaStore's media type numbers: images 1, audio 2, video 3, and -1 for the
            // generic files URI.
            return path.contains("/images/") ? 1 : path.contains("/audio/") ? 2 : path.contains("/video/") ? 3 : -1;
        }

        private static String where(Uri uri, String selection) {
            // Starts from "1" so every filter can be added with AND; for .../images/media/5 with
            // selection s this gives "1 AND media_type=1 AND _id=5 AND (s)".
            StringBuilder where = new StringBuilder("1");
            if (kind(uri) >= 0) {
                where.append(" AND media_type=").append(kind(uri));
            }
            String last = uri.getLastPathSegment();
            // A numeric last segment is a row id, as on a URI that insert returned.
            if (last != null && last.matches("\\d+")) {
                where.append(" AND _id=").append(last);
            }
            if (selection != null) {
                where.append(" AND (").append(selection).append(")");
            }
            return where.toString();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new SQLiteQueryBuilder() {{
                setTables("files");
            }}.query(db, projection, where(uri, selection), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String path = values.getAsString(MediaStore.MediaColumns.DATA);
            // The display name is the part after the last slash, kept when the caller already gave
            // one.
            String name = path.substring(path.lastIndexOf('/') + 1);
            // The extension is lowercased before the MIME lookup; a name without a dot is looked
            // up whole.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (!values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            }
            if (mime != null) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            }
            // The kind comes from the URI when it names one; otherwise it comes from the MIME
            // type, so "a.jpg" inserted on the files URI gets image/jpeg and kind 1, and an
            // unknown type gets 0.
            int kind = kind(uri) >= 0 ? kind(uri) : mime == null ? 0 : mime.startsWith("image/") ? 1
                    : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0;
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, kind);
            // date_added is stored in seconds.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            // Returns the insert URI with the new row id appended, which where() then reads as an
            // id filter.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update use the same filter as query.
            return db.delete("files", where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("files", values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public void shutdown() {
            // Closing the in-memory database discards all its rows.
            db.close();
        }
    }
}
