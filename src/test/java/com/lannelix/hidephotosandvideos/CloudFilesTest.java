/*
 * Exercises the app's Drive backup end to end under Robolectric against a local DriveServer. Each
 * test seeds the account rows and the per-account mirror under files/Cloud/<type>/<account>
 * through CloudSetup, then acts through the real screens, menus and dialogs. It then runs the
 * service the app asked to start, and checks Drive contents, the mirror, the vault folder and the
 * DriveSpace counts. Background work only advances while idleUntil steps the paused main looper,
 * so most checks follow a wait on both the expected state and the matching CloudUtils sync flag
 * dropping.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewPicActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.view.CloudViewVideoActivity;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServiceMusicsUpload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePictureDownload;
import com.lannelix.hidephotosandvideos.cloudservices.SyncServicePicturesUpload;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.FileData;
import com.lannelix.hidephotosandvideos.model.Folder;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;
import com.lannelix.hidephotosandvideos.sqlite.SQLiteHelper;
import com.lannelix.hidephotosandvideos.utils.CloudUtils;
import com.lannelix.hidephotosandvideos.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.DriveServer;

/** Drive backup of hidden files against the local Drive stand-in: upload, browse and download, delete, unhide, view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudFilesTest extends CloudSetup {
    /** Selected vault photos go to Drive's app data, then into the account's mirror. */
    @Test
    public void uploadSelectedPhotosMovesThemToDriveAndMirror() throws Exception {
        // Seeding comes first: the counts polled below are read from the DriveSpace row this adds,
        // which starts every count at "0".
        seedAccount(ACCOUNT);
        Folder photos = uploadTwoVaultPhotos();
        // The view_sync action in uploadTwoVaultPhotos leaves the upload confirmation dialog open;
        // its upload button is what asks for the service.
        clickInDialog(app.getString(R.string.upload_btn_title));

        // This also checks that the confirm click queued SyncServicePicturesUpload and not some
        // other service, since runStartedService asserts the component class.
        runStartedService(SyncServicePicturesUpload.class);
        // Waiting on both the count reaching "2" and the flag dropping means the Drive, mirror and
        // vault checks below see the finished upload rather than a partial one.
        idleUntil(() -> "2".equals(Utils.getDriveSpace(app, ACCOUNT).getTotalPictures()) && !CloudUtils.ServiceSyncPicturesUpload, 10000);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), driveNames());
        // Each Drive file keeps the bytes uploadTwoVaultFiles wrote, "photo " plus its name, and
        // is parented under appDataFolder.
        for (DriveServer.DriveFile f : server.listFiles(ACCOUNT)) {
            assertEquals("photo " + f.name, new String(f.content, StandardCharsets.UTF_8));
            assertTrue(f.parents.contains("appDataFolder"));
        }
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(mirror("Pictures")));
        // The upload moves rather than copies: the vault folder is empty afterwards.
        assertEquals(Collections.emptyList(), names(new File(photos.getF_path())));
        assertEquals("2", Utils.getDriveSpace(app, ACCOUNT).getTotalPictures());
    }

    /**
     * Audio uploads start once, after the Drive listing: each audio is stored once, and the
     * sync flag stays raised until the last one is on Drive.
     */
    @Test
    public void uploadSelectedAudiosOnceWhileSyncFlagIsRaised() throws Exception {
        seedAccount(ACCOUNT);
        uploadTwoVaultFiles("Audios", AudioActivity.class, "a.mp3", "b.mp3");
        clickInDialog(app.getString(R.string.upload_btn_title));

        runStartedService(SyncServiceMusicsUpload.class);
        // Polled by hand instead of through idleUntil so the flag-or-Drive check runs after every
        // looper step, not only once the wait ends.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The flag changes only while the looper runs, on this thread: Drive is read just after it.
            assertTrue("sync flag raised while Drive holds " + driveNames(),
                    CloudUtils.ServiceSyncAudiosUpload || server.listFiles(ACCOUNT).size() >= 2);
        } while (System.currentTimeMillis() < end && CloudUtils.ServiceSyncAudiosUpload);
        // The loop exits when the flag drops; the audio count is awaited separately before the
        // final checks.
        idleUntil(() -> "2".equals(Utils.getDriveSpace(app, ACCOUNT).getTotalAudios()), 10000);
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), driveNames());
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), names(mirror("Audios")));
        assertEquals("2", Utils.getDriveSpace(app, ACCOUNT).getTotalAudios());
    }

    /** The type screen lists the mirror and downloads the Drive files missing there. */
    @Test
    public void openPicturesDownloadsDriveFilesMissingLocally() throws Exception {
        seedAccount(ACCOUNT);
        // The mirror already has a.jpg with content that differs from Drive's, so the later read
        // shows an existing local file is not overwritten by the download.
        write(new File(mirror("Pictures"), "a.jpg"), "local a");
        server.putFile(ACCOUNT, "a.jpg", "image/*", "drive a".getBytes(StandardCharsets.UTF_8));
        server.putFile(ACCOUNT, "b.jpg", "image/*", "drive b".getBytes(StandardCharsets.UTF_8));
        server.putFile(ACCOUNT, "c.jpg", "image/*", "drive c".getBytes(StandardCharsets.UTF_8));
        // An audio file on Drive shows the picture download ignores other types: the Audios mirror
        // stays empty.
        server.putFile(ACCOUNT, "song.mp3", "audio/*", "drive song".getBytes(StandardCharsets.UTF_8));
        CloudPictureActivity screen = openFromCard(R.id.layoutNoImageCloud, CloudPictureActivity.class);
        idleUntil(() -> screen.adapter != null, 10000);
        // The grid lists only the mirror, so it holds one item before any download runs.
        assertEquals(1, screen.adapter.getItemCount());

        runStartedService(SyncServicePictureDownload.class);
        // Three files expected: the local a.jpg plus the downloaded b.jpg and c.jpg.
        idleUntil(() -> names(mirror("Pictures")).size() == 3 && !CloudUtils.ServiceSyncPicturesDownload, 10000);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), names(mirror("Pictures")));
        assertEquals("local a", read(new File(mirror("Pictures"), "a.jpg")));
        assertEquals("drive c", read(new File(mirror("Pictures"), "c.jpg")));
        assertEquals(Collections.emptyList(), names(mirror("Audios")));
    }

    /** Selection tapped after the listing has read the mirror, but before the grid has its adapter, is refused. */
    @Test
    public void selectionBeforeTheListingReachesTheGridIsRefused() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Pictures"), "a.jpg"), "local a");
        DriveCloudActivity cloud = openCloud();
        card(cloud).findViewById(R.id.layoutNoImageCloud).performClick();
        // The card tap's intent is captured here and the screen is started by hand, so the
        // background executor can be replaced first.
        Intent open = AppRun.awaitNext(cloud, 5000);
        List<Runnable> background = new ArrayList<>();
        // AsyncTasks are queued into this list instead of running; running them on this thread
        // lets their background half finish while the main-looper half that sets the adapter stays
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        CloudPictureActivity screen = AppRun.start(CloudPictureActivity.class, open);
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        // The listing has read the one mirror photo, yet the adapter is still unset at this point.
        assertEquals(1, screen.hiddenPhotos.size());
        // The selection tap lands in that window between listing and adapter.
        shadowOf(screen).clickMenuItem(R.id.item_selection);
        idleUntil(() -> screen.adapter != null, 10000);
        // startSelection stays false, so the tap was refused rather than remembered for later.
        assertFalse(CloudPictureActivity.startSelection);
        assertEquals(1, screen.adapter.getItemCount());
    }

    /** Delete removes the selected photos from Drive and from the mirror. */
    @Test
    public void deleteSelectedCloudPhotos() throws Exception {
        // selectTwoCloudPhotos also leaves keep.pdf on Drive, so the check below shows delete
        // touches only the selected photos.
        CloudPictureActivity screen = selectTwoCloudPhotos();
        shadowOf(screen).clickMenuItem(R.id.delete);
        clickInDialog(app.getString(R.string.delete_title));
        idleUntil(() -> names(mirror("Pictures")).isEmpty() && !CloudUtils.ServiceSyncPicturesDelete, 10000);
        assertEquals(Collections.singletonList("keep.pdf"), driveNames());
        assertEquals(Collections.emptyList(), names(mirror("Pictures")));
    }

    /** Unhide removes the photos from Drive and puts them back in the vault folder. */
    @Test
    public void unhideSelectedCloudPhotosBackIntoVault() throws Exception {
        // Vault rows naming a.jpg and b.jpg in Photos are added before unhide; the restored files
        // are then expected at that folder's path.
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
        // The restored bytes are the "photo a.jpg" content that selectTwoCloudPhotos put in the
        // mirror and on Drive.
        assertEquals("photo a.jpg", read(new File(photos.getF_path(), "a.jpg")));
        assertEquals("photo b.jpg", read(new File(photos.getF_path(), "b.jpg")));
        assertEquals(Collections.emptyList(), names(mirror("Pictures")));
    }

    /** A cloud photo opens in the pager viewer, a cloud video in the video viewer. */
    @Test
    public void viewCloudPhotoAndVideo() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Pictures"), "a.jpg"), "A");
        File clip = write(new File(mirror("Videos"), "clip.mp4"), "V");
        CloudPictureActivity pictures = openFromCard(R.id.layoutNoImageCloud, CloudPictureActivity.class);
        firstItem(pictures).performClick();
        // AppRun.follow returns the activity the tap started, waiting up to 5 s.
        Activity viewer = AppRun.follow(pictures, 5000);
        assertTrue(viewer instanceof CloudViewPicActivity);
        assertEquals(1, ((CloudViewPicActivity) viewer).viewPager.getAdapter().getCount());
        AppRun.show(viewer);

        CloudVideoActivity videos = openFromCard(R.id.layoutNoVideoCloud, CloudVideoActivity.class);
        firstItem(videos).performClick();
        Activity player = AppRun.follow(videos, 5000);
        assertTrue(player instanceof CloudViewVideoActivity);
        assertEquals("clip.mp4", text(player, R.id.tvTitle));
        // The player is given the mirror file's absolute path, not a Drive URL.
        assertEquals(clip.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    /** Cloud audio and documents open in another app through the FileProvider. */
    @Test
    public void openCloudAudioAndDocumentThroughFileProvider() throws Exception {
        seedAccount(ACCOUNT);
        write(new File(mirror("Audios"), "song.mp3"), "tune");
        write(new File(mirror("Documents"), "notes.pdf"), "pdf text");
        // Each pair is a file name and the MIME type its view intent must carry; index i also
        // picks the tile and the screen class below.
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
            // The content URI path ends with Cloud/<type>/<account>/<name>, the same layout as the
            // mirror folder.
            assertTrue(view.getData().getPath().endsWith("/Cloud/" + (i == 0 ? "Audios" : "Documents") + "/" + ACCOUNT + "/" + cases[i][0]));
            assertEquals(cases[i][1], view.getType());
            // Without the read grant flag the receiving app could not open the content URI.
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    /** Files larger than the allowance left are not uploaded; the restriction dialog says why. */
    @Test
    public void uploadOverTheAllowanceIsRefused() throws Exception {
        seedAccount(ACCOUNT);
        DriveSpace space = Utils.getDriveSpace(app, ACCOUNT);
        // Usage is set equal to the limit, so the allowance left is 0.0 MB, as the dialog text
        // below shows.
        space.setTotalUsage(app.getString(R.string.cloud_limit_in_mb));
        new DatabaseHandlerDriveSpace(app).updateUserDrive_TOTAL_USAGE(space);
        Folder photos = uploadTwoVaultPhotos();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.restriction_desc1) + " 0.0 MB",
                ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
        // No service was started and both photos remain in the vault.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(new File(photos.getF_path())));
    }

    /** A photo whose name is already on Drive is neither uploaded again nor moved. */
    @Test
    public void uploadSkipsNamesAlreadyOnDrive() throws Exception {
        seedAccount(ACCOUNT);
        // An older a.jpg already on Drive under the same name.
        server.putFile(ACCOUNT, "a.jpg", "image/*", "older a".getBytes(StandardCharsets.UTF_8));
        Folder photos = uploadTwoVaultPhotos();
        clickInDialog(app.getString(R.string.upload_btn_title));
        runStartedService(SyncServicePicturesUpload.class);
        idleUntil(() -> "1".equals(Utils.getDriveSpace(app, ACCOUNT).getTotalPictures()) && !CloudUtils.ServiceSyncPicturesUpload, 10000);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), driveNames());
        // Drive still holds the older bytes for a.jpg, so the vault copy was not sent.
        assertEquals("older a", new String(server.listFiles(ACCOUNT).get(0).content, StandardCharsets.UTF_8));
        // Only b.jpg moved into the mirror; a.jpg stays in the vault and the picture count is 1.
        assertEquals(Collections.singletonList("b.jpg"), names(mirror("Pictures")));
        assertEquals(Collections.singletonList("a.jpg"), names(new File(photos.getF_path())));
        assertEquals("1", Utils.getDriveSpace(app, ACCOUNT).getTotalPictures());
    }
}
