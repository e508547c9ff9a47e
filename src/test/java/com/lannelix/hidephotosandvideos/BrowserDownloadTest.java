/*
 * Drives the browser's download and detected-photo features end to end against a local WebServer
 * that starts once per class. Each test resets the browser database, starts the browser and loads
 * a page from that server. It then acts through the UI (link dialog, Downloads screen,
 * notification actions, photo grid) and checks database rows, files under the app's files
 * directory, notifications and toasts. DownloadService is never started on its own: tests take the
 * start intent Robolectric recorded and hand it to a ServiceController, and resume or retry by
 * handing the next recorded intent to the same controller. await waits on background threads by
 * idling the main looper and sleeping in turn, while InterruptibleHttp makes reads from the local
 * server stop once their thread is interrupted.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotosandvideos.activity.show.PictureActivity;
import com.lannelix.hidephotosandvideos.example.browser.Activity.DownloadActivity;
import com.lannelix.hidephotosandvideos.example.browser.Activity.ImageListActivity;
import com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity;
import com.lannelix.hidephotosandvideos.example.browser.Adapter.DownloadListAdapter;
import com.lannelix.hidephotosandvideos.example.browser.Arraylist.Downloadlist;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.DownloadsFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.TasksFragment;
import com.lannelix.hidephotosandvideos.example.browser.Fragment.WebviewFragment;
import com.lannelix.hidephotosandvideos.example.browser.Helper.BrowserDbHelper;
import com.lannelix.hidephotosandvideos.example.browser.service.DownloadService;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.Utils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.server.WebServer;

/** The private browser's downloads and saving detected photos into the vault. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserDownloadTest {
    /**
     * Shared by every test in the class; setUp resets the settings that tests change on it.
     */
    private static WebServer server;
    /**
     * Payloads are filled from fixed Random seeds, so every run serves the same bytes and
     * downloaded files can be compared byte for byte; each seed differs, so no two payloads are
     * equal.
     */
    private static final byte[] CLIP = bytes(1, 300_000);
    private static final byte[] BIG_CLIP = bytes(2, 600_000);
    private static final byte[] PHOTO_A = bytes(3, 20_000);
    private static final byte[] PHOTO_B = bytes(4, 30_000);
    private static final byte[] PHOTO_C = bytes(5, 400_000);
    private Application app;
    private MainActivity browser;

    /**
     * The same seed always yields the same n bytes, because java.util.Random is deterministic for
     * a given seed.
     */
    private static byte[] bytes(long seed, int n) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The port actually bound is read back with getPort, both for URLs and for the
        // InterruptibleHttp property.
        server = WebServer.start(0, null);
        // The page carries one link to the clip and one image; setUp loads it so the current
        // WebView has a page and a client.
        server.putPage("/page.html", "<html><head><title>Media</title></head><body>"
                + "<a href='/media/clip.mp4'>clip</a><img src='/img/a.jpg'></body></html>");
        // Paths not registered here, such as /media/gone.mp4 and /img/gone.jpg, are what the
        // failure tests request.
        server.put("/media/clip.mp4", "video/mp4", CLIP);
        server.put("/media/big.mp4", "video/mp4", BIG_CLIP);
        server.put("/img/a.jpg", "image/jpeg", PHOTO_A);
        server.put("/img/b.png", "image/png", PHOTO_B);
        server.put("/img/c.jpg", "image/jpeg", PHOTO_C);
        // The handler reads the port property on each connection, so connections opened before the
        // property is set are never wrapped.
        InterruptibleHttp.install();
        System.setProperty(InterruptibleHttp.PORT, String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        // Only the property is cleared; the handler factory stays installed for the rest of the
        // JVM.
        System.clearProperty(InterruptibleHttp.PORT);
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Chunk delay and range support are changed by some tests, so each test starts with no
        // delay and ranges on.
        server.setChunkDelay(0);
        server.setRanges(true);
        // The database singleton must be dropped before the browser starts, or the activity would
        // reuse the previous test's helper.
        BrowserTest.freshDb();
        app = RuntimeEnvironment.getApplication();
        VaultTest.directGlide(app);
        browser = BrowserTest.startBrowser();
        BrowserTest.go(browser, server.url("/page.html"));
    }

    /** Lets the main looper and the app's threads run until done() holds. */
    private static void await(String what, long millis, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            BrowserTest.idle(100);
            Thread.sleep(20);
        }
    }

    /** Taps a link to a file on the page, as the WebView reports it, and picks "Save". */
    private Downloadlist saveFromLink(String path) throws Exception {
        VideoEnabledWebViewAccess.client().shouldOverrideUrlLoading(BrowserTest.currentWebView(), server.url(path));
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lvDirs);
        assertEquals("Save video", ((TextView) actions.getAdapter().getView(1, null, actions)
                .findViewById(R.id.textView1)).getText().toString());
        actions.performItemClick(null, 1, 1);
        BrowserDbHelper db = BrowserDbHelper.getInstance(app);
        await("the download row", 5000, () -> !db.GetDownloadDetails(true).isEmpty());
        return db.GetDownloadDetails(true).get(0);
    }

    /**
     * Searches the rows returned for true, then those for false, so a task is found on either
     * list. Returns null when neither list has the id, which the cancel tests assert.
     */
    private static Downloadlist row(int downloadId) {
        for (Downloadlist d : BrowserDbHelper.getInstance(RuntimeEnvironment.getApplication()).GetDownloadDetails(true)) {
            if (d.getDownloadId() == downloadId) return d;
        }
        for (Downloadlist d : BrowserDbHelper.getInstance(RuntimeEnvironment.getApplication()).GetDownloadDetails(false)) {
            if (d.getDownloadId() == downloadId) return d;
        }
        return null;
    }

    /** True while a download thread (named by its download id) runs. */
    private static boolean downloading(int downloadId) {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith(String.valueOf(downloadId)));
    }

    /**
     * The 500 ms idle lets the activity's fragments create and fill their lists, which tests then
     * reach through the fragments' static act fields.
     */
    private DownloadActivity openDownloads() throws Exception {
        BrowserTest.menu(browser, R.id.FLDownload);
        Activity next = AppRun.follow(browser, 2000);
        assertTrue(next instanceof DownloadActivity);
        BrowserTest.idle(500);
        return (DownloadActivity) next;
    }

    /**
     * Null when the position is not laid out within BrowserTest.row's fixed 480x2000 area.
     */
    private static DownloadListAdapter.MyViewHolder taskRow(RecyclerView list, int position) {
        return (DownloadListAdapter.MyViewHolder) BrowserTest.row(list, position);
    }

    @Test
    public void downloadFromLinkPausesResumesCompletesOpensAndClears() throws Exception {
        // A 250 ms delay per chunk keeps the transfer running long enough for the pause click to
        // land mid-file.
        server.setChunkDelay(250);
        Downloadlist task = saveFromLink("/media/clip.mp4");
        assertEquals("clip.mp4", task.getFileName());
        assertEquals(CLIP.length, task.getFileLength());
        // getNextStartedService removes the intent from Robolectric's queue, so the later call for
        // the resume intent returns the next one.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());

        DownloadActivity downloads = openDownloads();
        RecyclerView tasks = TasksFragment.act.RVDownloadList;
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals("clip.mp4", taskRow(tasks, 0).tvFileName.getText().toString());
        AppRun.show(downloads);

        // startId 1 here; the resume intent is delivered to the same controller with startId 2.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(DownloadService.CHANNEL_ID));
        int id = task.getDownloadId();
        // Waits on the activity's static list; status 2 is the state this test calls downloading.
        await("downloading", 15000, () -> DownloadActivity.DownloadList.get(0).getStatus() == 2);
        Notification running = shadowOf(nm).getNotification(id);
        assertEquals(DownloadService.CHANNEL_ID, running.getChannelId());

        // Pause, then resume where it stopped.
        taskRow(tasks, 0).BTNDownload.performClick();
        await("paused", 5000, () -> row(id).getStatus() == 3);
        File file = new File(app.getFilesDir(), "lockerVault/Downloads/clip.mp4");
        long partial = file.length();
        // A partial file strictly between empty and full proves the pause stopped the transfer
        // mid-way.
        assertTrue(partial > 0 && partial < CLIP.length);
        assertEquals("Paused", taskRow(tasks, 0).TVStatus.getText().toString());

        // On a paused task the same button queues a new service intent, which is delivered by hand
        // below.
        taskRow(tasks, 0).BTNDownload.performClick();
        Intent resume = shadowOf(app).getNextStartedService();
        service.withIntent(resume).startCommand(0, 2);
        await("complete", 30000, () -> row(id).getStatus() == 4);
        // The server honours ranges here, so an exact match shows the resumed bytes continued from
        // where the partial file ended.
        assertArrayEquals(CLIP, Files.readAllBytes(file.toPath()));
        await("listed under DOWNLOADS", 2000, () -> DownloadsFragment.act.DownloadList.size() == 1);
        // A completed task leaves the activity's running list once the DOWNLOADS list has it.
        assertTrue(DownloadActivity.DownloadList.isEmpty());

        // Open it, then clear it from DOWNLOADS.
        downloads.viewPager.setCurrentItem(1);
        RecyclerView done = DownloadsFragment.act.RVDownloadList;
        AppRun.show(downloads);
        // On a finished row this button starts ACTION_VIEW with a content URI and type "video",
        // and btnplay removes the row from the database and the list.
        taskRow(done, 0).BTNDownload.performClick();
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("video", view.getType());
        taskRow(done, 0).btnplay.performClick();
        assertTrue(BrowserDbHelper.getInstance(app).GetDownloadDetails(false).isEmpty());
        assertTrue(DownloadsFragment.act.DownloadList.isEmpty());

        // A swipe from the left edge closes the screen.
        swipeBack(downloads);
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void resumeFromAServerWithoutRangesStartsTheFileOver() throws Exception {
        server.setChunkDelay(250);
        Downloadlist task = saveFromLink("/media/clip.mp4");
        Intent start = shadowOf(app).getNextStartedService();
        openDownloads();
        RecyclerView tasks = TasksFragment.act.RVDownloadList;
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        int id = task.getDownloadId();
        await("downloading", 15000, () -> row(id).getStatus() == 2);
        taskRow(tasks, 0).BTNDownload.performClick();
        await("paused", 5000, () -> row(id).getStatus() == 3);

        server.setRanges(false);
        taskRow(tasks, 0).BTNDownload.performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await("complete", 30000, () -> row(id).getStatus() == 4);
        assertArrayEquals(CLIP, Files.readAllBytes(new File(app.getFilesDir(), "lockerVault/Downloads/clip.mp4").toPath()));
    }

    /** Drags from the left edge across the screen, lets go, and lets the content settle. */
    private static void swipeBack(DownloadActivity screen) {
        View layout = screen.getSwipeBackLayout();
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 300, 0));
        for (int i = 1; i <= 6; i++) {
            layout.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 1 + 60 * i, 300, 0));
        }
        layout.onTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 361, 300, 0));
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            BrowserTest.idle(16);
            layout.computeScroll();
        }
    }

    @Test
    public void cancelFromNotificationStopsAndForgetsDownload() throws Exception {
        // The larger clip with a 150 ms chunk delay is still transferring when the Cancel action
        // is sent.
        server.setChunkDelay(150);
        Downloadlist task = saveFromLink("/media/big.mp4");
        Intent start = shadowOf(app).getNextStartedService();
        openDownloads();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        int id = task.getDownloadId();
        await("downloading", 15000, () -> DownloadActivity.DownloadList.size() == 1
                && DownloadActivity.DownloadList.get(0).getStatus() == 2);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        Notification.Action cancel = null;
        // Action titles are CharSequence, hence contentEquals rather than equals.
        for (Notification.Action a : n.actions) {
            if ("Cancel".contentEquals(a.title)) cancel = a;
        }
        assertNotNull(cancel);
        // Sending the PendingIntent runs the same handling as tapping Cancel in the shade.
        cancel.actionIntent.send();
        File file = new File(app.getFilesDir(), "lockerVault/Downloads/big.mp4");
        // Waits for the download thread to exit, then idles so cleanup it posted to the main
        // looper runs before the file, row, list and notification are checked.
        await("the download thread ends", 10000, () -> !downloading(id));
        BrowserTest.idle(500);
        assertFalse(file.exists());
        assertEquals(null, row(id));
        assertTrue(DownloadActivity.DownloadList.isEmpty());
        assertEquals(null, shadowOf(nm).getNotification(id));
    }

    @Test
    public void clearingDownloadsKeepsARunningTaskAndClearingTasksCancelsIt() throws Exception {
        server.setChunkDelay(150);
        Downloadlist task = saveFromLink("/media/big.mp4");
        Intent start = shadowOf(app).getNextStartedService();
        DownloadActivity downloads = openDownloads();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        int id = task.getDownloadId();
        await("downloading", 15000, () -> row(id).getStatus() == 2);

        downloads.viewPager.setCurrentItem(1);
        // With page 1 shown, the clear button and its confirmation act on finished downloads only,
        // so the running task keeps status 2.
        downloads.findViewById(R.id.BTNClearH).performClick();
        BrowserTest.dialog().findViewById(R.id.rlExit).performClick();
        // Checks, and also clears, the test thread's interrupt flag, showing that clearing did not
        // interrupt the calling thread.
        assertFalse(Thread.interrupted());
        BrowserTest.idle(500);
        assertEquals(2, row(id).getStatus());

        downloads.viewPager.setCurrentItem(0);
        // With page 0 shown, the same clear cancels the running task, removing its file and row.
        downloads.findViewById(R.id.BTNClearH).performClick();
        BrowserTest.dialog().findViewById(R.id.rlExit).performClick();
        await("the download thread ends", 10000, () -> !downloading(id));
        BrowserTest.idle(500);
        assertFalse(new File(app.getFilesDir(), "lockerVault/Downloads/big.mp4").exists());
        assertEquals(null, row(id));
        assertTrue(DownloadActivity.DownloadList.isEmpty());
    }

    @Test
    public void linkToFileAlreadyDownloadingIsNotSavedTwice() throws Exception {
        server.setChunkDelay(200);
        saveFromLink("/media/clip.mp4");
        // Resetting ShadowDialog makes getLatestDialog return null unless the second tap opens a
        // new dialog.
        ShadowDialog.reset();
        VideoEnabledWebViewAccess.client().shouldOverrideUrlLoading(BrowserTest.currentWebView(), server.url("/media/clip.mp4"));
        assertEquals("Download Running", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(1, BrowserDbHelper.getInstance(app).GetDownloadDetails(true).size());
    }

    @Test
    public void missingFileFailsAndIsRetried() throws Exception {
        Downloadlist task = saveFromLink("/media/gone.mp4");
        Intent start = shadowOf(app).getNextStartedService();
        openDownloads();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        int id = task.getDownloadId();
        await("failed", 10000, () -> row(id).getStatus() == 6);
        BrowserTest.idle(300);
        RecyclerView tasks = TasksFragment.act.RVDownloadList;
        assertEquals(Downloadlist.AFailed, taskRow(tasks, 0).TVStatus.getText().toString());
        assertEquals(Downloadlist.AFailed, shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id)).getContentText().toString());

        // "Try Again" hands the download to the service once more.
        taskRow(tasks, 0).BTNDownload.performClick();
        Intent retry = shadowOf(app).getNextStartedService();
        assertEquals(id, ((Downloadlist) retry.getSerializableExtra("DownloadInfo")).getDownloadId());
        service.withIntent(retry).startCommand(0, 2);
        await("the retry ends", 10000, () -> !downloading(id));
        // The file is still missing, so the retry fails again and the status returns to 6.
        assertEquals(6, row(id).getStatus());
    }

    /** What the page script reports: every src/href on the page (WebAppInterface). */
    private static void pageReportsImages(String... urls) {
        StringBuilder json = new StringBuilder("[");
        for (String u : urls) {
            json.append(json.length() > 1 ? "," : "").append("{\"src\":\"").append(u).append("\"}");
        }
        WebviewFragment.act.webAppInterface.fetchJSONusingJavaScript(json.append("]").toString());
        BrowserTest.idle(200);
    }

    private ImageListActivity openDetectedPhotos() throws Exception {
        BrowserTest.menu(browser, R.id.LLDetectedPhotos);
        Activity next = AppRun.follow(browser, 2000);
        assertTrue(next instanceof ImageListActivity);
        return (ImageListActivity) next;
    }

    @Test
    public void detectedPhotosSelectedAreSavedIntoVaultPictures() throws Exception {
        pageReportsImages(server.url("/img/a.jpg"), server.url("/img/b.png"), server.url("/img/c.jpg"));
        assertEquals("3", MainActivity.TVPhotosCounter.getText().toString());
        ImageListActivity photos = openDetectedPhotos();
        RecyclerView grid = photos.recyclerView;
        BrowserTest.row(grid, 0).itemView.performClick();
        BrowserTest.row(grid, 1).itemView.performClick();
        AppRun.show(photos);
        shadowOf(photos).clickMenuItem(R.id.downloadSelected);
        File dir = vaultPhotos();
        await("photos saved", 10000, () -> "Photos saved".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(PHOTO_A, Files.readAllBytes(new File(dir, "a.jpg").toPath()));
        assertArrayEquals(PHOTO_B, Files.readAllBytes(new File(dir, "b.png").toPath()));
        assertFalse(new File(dir, "c.jpg").exists());

        // The vault's Photos screen lists them, each with the row a hidden photo has.
        PictureActivity vault = AppRun.start(PictureActivity.class, new Intent(app, PictureActivity.class)
                .putExtra("folder", new SQLiteHelper(app).getFolderByName("Photos")));
        await("the photo list", 5000, () -> vault.photoList.size() == 2);
        Set<String> listed = new HashSet<>();
        for (Object item : vault.photoList) {
            FileData row = (FileData) item;
            listed.add(row.getName());
            assertEquals(row.getName(), row.getoName());
            assertEquals(dir.getPath(), row.getHiddenpath());
            assertEquals(Utils.getDefaultRestorePath(app) + File.separator + row.getName(), row.getOriginalpath());
            assertEquals("Photos", row.getType());
        }
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.png")), listed);
    }

    @Test
    public void savingAPhotoThatIsGoneReportsTheFailure() throws Exception {
        pageReportsImages(server.url("/img/gone.jpg"));
        ImageListActivity photos = openDetectedPhotos();
        shadowOf(photos).clickMenuItem(R.id.selectAll);
        shadowOf(photos).clickMenuItem(R.id.downloadSelected);
        await("the save ends", 10000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(vaultPhotos(), "gone.jpg").exists());
    }

    /**
     * Saved photos go to the path stored on the database folder named "Photos".
     */
    private File vaultPhotos() {
        return new File(new SQLiteHelper(app).getFolderByName("Photos").getF_path());
    }

    @Test
    public void savingPhotosCancelledFromNotification() throws Exception {
        pageReportsImages(server.url("/img/c.jpg"), server.url("/img/a.jpg"));
        ImageListActivity photos = openDetectedPhotos();
        shadowOf(photos).clickMenuItem(R.id.downloadSelected);
        assertEquals("No Photos Selected", ShadowToast.getTextOfLatestToast());

        server.setChunkDelay(100);
        shadowOf(photos).clickMenuItem(R.id.selectAll);
        shadowOf(photos).clickMenuItem(R.id.downloadSelected);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("the progress notification", 5000, () -> {
            Notification n = shadowOf(nm).getNotification(photos.notificationId);
            return n != null && n.actions != null && n.actions.length == 1;
        });
        Notification n = shadowOf(nm).getNotification(photos.notificationId);
        assertEquals("browser_photos_01", n.getChannelId());
        n.actions[0].actionIntent.send();
        await("the save ends", 15000, () -> shadowOf(nm).getNotification(photos.notificationId) == null);
        File dir = vaultPhotos();
        assertFalse(new File(dir, "c.jpg").exists());
        assertFalse(new File(dir, "a.jpg").exists());
        assertTrue(!"Photos saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The WebViewClient the browser gave the current tab's WebView. */
    static final class VideoEnabledWebViewAccess {
        /**
         * Reads, through the Robolectric WebView shadow, the client that the browser set on the
         * current tab.
         */
        static android.webkit.WebViewClient client() {
            return shadowOf(BrowserTest.currentWebView()).getWebViewClient();
        }
    }

    /**
     * Android's HttpURLConnection ends a read with InterruptedIOException("thread interrupted")
     * once its thread is interrupted, which is how the browser pauses a download; the JVM's does
     * not. Connections to the local web server get that check; all others are the JVM's own.
     */
    static final class InterruptibleHttp {
        /** System property naming the local server's port (read on each connection). */
        static final String PORT = "browser.test.interruptiblePort";

        /**
         * plain is built before the factory is installed, so it keeps the JVM's http handler. new
         * URL(plain, spec) with a matching protocol reuses that handler, so opening connections
         * does not loop back into this factory. Only connections whose port equals the property
         * are wrapped in Conn, while the proxy variant and every other protocol use the JVM's own
         * handling.
         */
        static void install() throws IOException {
            final URL plain = new URL("http://127.0.0.1/");  // keeps the JVM's http handler
            try {
                URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    URLConnection c = new URL(plain, u.toString()).openConnection();
                    return u.getPort() == Integer.getInteger(PORT, -1) ? new Conn(u, (HttpURLConnection) c) : c;
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return new URL(plain, u.toString()).openConnection(p);
                }
            });
            } catch (Error installedBefore) {
                // set once per JVM: an earlier run of this class installed it
            }
        }

        /**
         * Forwards each overridden call to the real connection c; any call not overridden acts on
         * this wrapper's own HttpURLConnection state instead of c.
         */
        static final class Conn extends HttpURLConnection {
            private final HttpURLConnection c;

            Conn(URL u, HttpURLConnection c) {
                super(u);
                this.c = c;
            }

            @Override public void connect() throws IOException { c.connect(); }
            @Override public void disconnect() { c.disconnect(); }
            @Override public boolean usingProxy() { return c.usingProxy(); }
            @Override public void setRequestMethod(String m) throws ProtocolException { c.setRequestMethod(m); }
            @Override public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
            @Override public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
            @Override public void setReadTimeout(int t) { c.setReadTimeout(t); }
            @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
            @Override public int getContentLength() { return c.getContentLength(); }
            @Override public long getContentLengthLong() { return c.getContentLengthLong(); }
            @Override public String getContentType() { return c.getContentType(); }
            @Override public String getHeaderField(String k) { return c.getHeaderField(k); }
            @Override public Map<String, List<String>> getHeaderFields() { return c.getHeaderFields(); }

            /**
             * Each read first tests and clears the thread's interrupt flag and throws if it was
             * set. A read already blocked inside c's stream is not cut short; the check takes
             * effect on the next call.
             */
            @Override
            public InputStream getInputStream() throws IOException {
                return new FilterInputStream(c.getInputStream()) {
                    @Override
                    public int read() throws IOException {
                        check();
                        return super.read();
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        check();
                        return super.read(b, off, len);
                    }

                    private void check() throws InterruptedIOException {
                        if (Thread.interrupted()) throw new InterruptedIOException("thread interrupted");
                    }
                };
            }
        }
    }
}
