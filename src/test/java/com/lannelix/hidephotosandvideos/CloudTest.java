/*
 * Runs the Drive backup screen under Robolectric against the DriveServer held by the inherited
 * setup. It checks what linking an account writes to the two SQLite handlers and to the Cloud
 * mirror folders under the app's files dir, what an account card counts, and what the info screen
 * computes. Each test first seeds state: a stored account, files in mirror folders, or files on
 * the server. It then opens the screen with openCloud, clicks, and drains the main looper or polls
 * with idleUntil before asserting, since results appear only after later looper turns or
 * background work.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannelix.hidephotosandvideos.activity.DriveCloudActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudInfoActivity;
import com.lannelix.hidephotosandvideos.model.DriveSpace;
import com.lannelix.hidephotosandvideos.model.UserDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDrive;
import com.lannelix.hidephotosandvideos.sqlite.DatabaseHandlerDriveSpace;

import az.plainpie.PieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubs.server.DriveServer;

/** Drive backup against the local Drive stand-in: linking accounts, the account cards, space info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest extends CloudSetup {
    /** The add button, permission check, chooser, files.list, about.get, rows and folders. */
    @Test
    public void linkAccountStoresRowsAndMirrorFolders() throws Exception {
        DriveCloudActivity cloud = openCloud();
        cloud.findViewById(R.id.fab).performClick();
        // Runs the work the click posted, so the chooser started for a result is there to read
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(cloud).getNextStartedActivityForResult().intent;
        assertNotNull(chooser);
        // Answers the chooser as the system account picker would, with the chosen name under
        // KEY_ACCOUNT_NAME.
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        DatabaseHandlerDrive drives = new DatabaseHandlerDrive(app);
        // Polls up to 10000 ms for the Pictures mirror folder and reads the tables only after it
        // appears, so the assertions do not race the linking work.
        idleUntil(() -> new File(app.getFilesDir(), "Cloud/Pictures/" + ACCOUNT).isDirectory(), 10000);
        List<UserDrive> users = drives.getAllDriveUsers();
        assertEquals(1, users.size());
        assertEquals(ACCOUNT, users.get(0).getUserEmail());
        List<DriveSpace> spaces = new DatabaseHandlerDriveSpace(app).getAllDriveUsersSpace();
        assertEquals(1, spaces.size());
        assertEquals(ACCOUNT, spaces.get(0).getUserEmail());
        // One folder per media type, each named after the account, under Cloud/<type>.
        for (String type : new String[]{"Pictures", "Videos", "Audios", "Documents"}) {
            assertTrue(type, new File(app.getFilesDir(), "Cloud/" + type + "/" + ACCOUNT).isDirectory());
        }
        AppRun.show(cloud);
    }

    /** An account already linked is not stored again. */
    @Test
    public void linkingTheSameAccountAgainIsRefused() throws Exception {
        // The account is already in both tables before the chooser returns the same name.
        seedAccount(ACCOUNT);
        DriveCloudActivity cloud = openCloud();
        cloud.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(cloud).getNextStartedActivityForResult().intent;
        shadowOf(cloud).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        // The condition is never true, so this idles for the full 1000 ms, giving the duplicate
        // check time to finish before the toast is read.
        idleUntil(() -> false, 1000);
        assertEquals("User exist ! Please choose other account", ShadowToast.getTextOfLatestToast());
        // Both tables still hold exactly the one seeded row.
        assertEquals(1, new DatabaseHandlerDrive(app).getAllDriveUsers().size());
        assertEquals(1, new DatabaseHandlerDriveSpace(app).getAllDriveUsersSpace().size());
    }

    /** The card counts each mirror folder; disconnect removes the account. */
    @Test
    public void accountCardCountsFilesAndDisconnectRemovesAccount() throws Exception {
        seedAccount(ACCOUNT);
        // Two pictures and one document, so the card should read 2 pictures, 1 file and 0 videos;
        // b.png counts as a picture alongside a.jpg.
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
        // Confirms with the dialog button labelled with the disconnect string; afterwards the
        // users table is empty and the no-account label is shown.
        clickInDialog(app.getString(R.string.disconnect));
        assertTrue(new DatabaseHandlerDrive(app).getAllDriveUsers().isEmpty());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.tvNoAccount).getVisibility());
    }

    /** Drive free space, per-type counts and uploaded size, the allowance and the pies. */
    @Test
    public void cloudInfoShowsDriveSpaceCountsAndAllowance() throws Exception {
        seedAccount(ACCOUNT);
        // Sizes add to 2048 + 2048 + 1024 + 1024 = 6144 bytes, which the info screen shows as 6 KB
        // and subtracts from DriveServer.QUOTA_LIMIT for the free space.
        server.putFile(ACCOUNT, "a.jpg", "image/*", new byte[2048]);
        server.putFile(ACCOUNT, "b.jpg", "image/*", new byte[2048]);
        server.putFile(ACCOUNT, "c.mp4", "video/*", new byte[1024]);
        server.putFile(ACCOUNT, "d.pdf", "application/pdf", new byte[1024]);
        DriveCloudActivity cloud = openCloud();
        card(cloud).findViewById(R.id.infoLayout).performClick();
        // Follows the activity started by the info click, waiting up to 5000 ms.
        Activity info = AppRun.follow(cloud, 5000);
        assertTrue(info instanceof CloudInfoActivity);
        PieView drivePie = info.findViewById(R.id.pieView1);
        // Waits up to 10000 ms until the data view is visible and the drive pie has a nonzero
        // value, so the counts below are final when read.
        idleUntil(() -> info.findViewById(R.id.dataView).getVisibility() == View.VISIBLE && drivePie.getPercentage() > 0f, 10000);
        assertEquals("2", text(info, R.id.totalPICTURES));
        assertEquals("1", text(info, R.id.totalVIDEOS));
        assertEquals("1", text(info, R.id.totalDOCS));
        assertEquals("0", text(info, R.id.totalAUDIOS));
        assertEquals("6 KB", text(info, R.id.totalUploaded));
        // Uses the screen's own formatter, so the check does not depend on how it rounds or picks
        // units.
        assertEquals(CloudInfoActivity.getReadableFormatSize(DriveServer.QUOTA_LIMIT - 6144), text(info, R.id.driveFreeSpace));
        // The upload allowance comes straight from the cloud_limit_in_mb string resource.
        assertEquals(app.getString(R.string.cloud_limit_in_mb) + " MB", text(info, R.id.remainSizeForUpload));
        assertTrue(drivePie.getPercentage() < 1f);
        assertEquals(0.1f, ((PieView) info.findViewById(R.id.pieViewMid)).getPercentage(), 0f);
        assertTrue(AppRun.notBlank(AppRun.show(info)));
    }
}
