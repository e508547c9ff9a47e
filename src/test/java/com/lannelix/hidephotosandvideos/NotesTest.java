/*
 * Robolectric tests that drive the notes screen as a user would. Each test opens it from the home
 * screen's notes card and adds notes through the create screen. It then checks two things: the
 * list on screen and the JSON array the app keeps in the device's Documents folder. setUp brings
 * the device to the same post-setup state VaultTest uses and fixes where that JSON file sits, and
 * tearDown waits for leftover background work. The private helpers bundle the navigation steps,
 * lay out the window before any row is read, and read the saved file afresh on every call, so each
 * assertion sees what is on disk at that moment.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.activity.notes.CreateNoteActivity;
import com.lannelix.hidephotosandvideos.activity.notes.NotesActivity;
import com.lannelix.hidephotosandvideos.utils.FileUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Notes: create, edit, delete and share, from the home screen's notes card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesTest {
    /**
     * The application all tests run in; the string resources and cache directory are read through
     * it.
     */
    private Application app;
    /**
     * The notes file the app writes; saved() parses it afresh for every check.
     */
    private File json;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the static screen references and writes the first-run preferences, the PIN and
        // the storage access, so the home screen opens straight to its cards.
        VaultTest.afterFinishedSetup(app);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // mkdirs makes sure the folder exists before the path below is built on it.
        documents.mkdirs(); // the device's Documents folder
        // The file sits in a subfolder named by the note_directory string resource, so the test
        // follows whatever that resource says.
        json = new File(documents, app.getString(R.string.note_directory) + "/Notes.json");
    }

    @After
    public void tearDown() throws Exception {
        // Waits until the AsyncTask pool is empty and resets Glide, so no work from this test runs
        // into the next one.
        VaultTest.settle();
    }

    @Test
    public void createsNotesFromTheHomeScreenAndShowsThem() throws Exception {
        NotesActivity notes = openNotes();
        // Before any note exists the empty view is showing.
        assertEquals(View.VISIBLE, notes.emptyView.getVisibility());
        add(notes, "Shopping", "milk, eggs");
        add(notes, "Ideas", "a vault for notes");
        // New notes go to the front of the array: "Ideas" was added second, so it is entry 0 and
        // "Shopping" is entry 1.
        JSONArray saved = saved();
        assertEquals(2, saved.length());
        assertEquals("Ideas", saved.getJSONObject(0).getString("title"));
        assertEquals("a vault for notes", saved.getJSONObject(0).getString("description"));
        // Only checks that a date was stamped, not its format.
        assertFalse(saved.getJSONObject(0).getString("date").isEmpty());
        assertEquals("Shopping", saved.getJSONObject(1).getString("title"));
        assertEquals(View.GONE, notes.emptyView.getVisibility());
        // The list on screen uses the same order as the file.
        assertEquals("Ideas", title(notes, 0));
        assertEquals("Shopping", title(notes, 1));
    }

    @Test
    public void tappingANoteEditsItInPlaceOfTheOld() throws Exception {
        NotesActivity notes = openNotes();
        add(notes, "One", "first");
        add(notes, "Two", "second");
        // With the newest first, position 1 is "One", the older note.
        row(notes, 1).performClick();
        Intent edit = AppRun.awaitNext(notes, 3000);
        // The create screen tells an edit from a new note by its action: "1" here and "0" in
        // add(), with the position to replace as an extra.
        assertEquals("1", edit.getAction());
        assertEquals(1, edit.getIntExtra("position", -1));
        // The create screen is started by hand from the intent the list screen fired, and it comes
        // up prefilled from the stored note.
        CreateNoteActivity create = AppRun.start(CreateNoteActivity.class, edit);
        assertEquals("One", create.titleEdit.getText().toString());
        assertEquals("first", create.descriptionEdit.getText().toString());
        create.descriptionEdit.setText("first, edited");
        create.saveButton.performClick();
        // Still two entries: the edit replaced the old note rather than adding one, and the edited
        // "One" moved to the front ahead of "Two".
        JSONArray saved = saved();
        assertEquals(2, saved.length());
        assertEquals("One", saved.getJSONObject(0).getString("title"));
        assertEquals("first, edited", saved.getJSONObject(0).getString("description"));
        assertEquals("Two", saved.getJSONObject(1).getString("title"));
        assertEquals("One", title(notes, 0));
    }

    @Test
    public void deletesTheSelectedNotesAndShowsTheEmptyViewWhenNoneAreLeft() throws Exception {
        NotesActivity notes = openNotes();
        // After three adds the list reads C, B, A, at positions 0 to 2.
        add(notes, "A", "a");
        add(notes, "B", "b");
        add(notes, "C", "c");
        // A long click starts selection mode with C selected, and a plain click then adds A, so B
        // is the only note not selected.
        row(notes, 0).performLongClick();
        row(notes, 2).performClick();
        delete(notes);
        assertEquals(1, saved().length());
        assertEquals("B", saved().getJSONObject(0).getString("title"));
        // The adapter drops the deleted rows too, and with one row left the empty view stays
        // hidden.
        assertEquals(1, notes.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, notes.emptyView.getVisibility());
        // The last note is removed the same way; once the array is empty the empty view shows
        // again.
        row(notes, 0).performLongClick();
        delete(notes);
        assertEquals(0, saved().length());
        assertEquals(View.VISIBLE, notes.emptyView.getVisibility());
    }

    @Test
    public void sharesTheSelectedNotesAsTextFilesThroughTheFileProvider() throws Exception {
        NotesActivity notes = openNotes();
        // After these adds the list reads To/Do, Poem, Recipe, and all three are then selected.
        add(notes, "Recipe", "flour and water");
        add(notes, "Poem", "roses are red");
        add(notes, "To/Do", "milk");
        row(notes, 0).performLongClick();
        row(notes, 1).performClick();
        row(notes, 2).performClick();
        notes.mActionMode.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // Sharing starts an ACTION_SEND_MULTIPLE with one content URI per selected note, each for
        // a .txt file in the app's cache directory.
        Intent share = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // A slash in the title cannot stand in a file name.
        assertTrue(uris.contains(FileProvider.getUriForFile(app, "com.lannelix.hidephotosandvideos", new File(app.getCacheDir(), "To_Do.txt"))));
        for (String[] note : new String[][]{{"Recipe", "flour and water"}, {"Poem", "roses are red"}}) {
            File txt = new File(app.getCacheDir(), note[0] + ".txt");
            assertTrue(uris.contains(FileProvider.getUriForFile(app, "com.lannelix.hidephotosandvideos", txt)));
            String text = new String(Files.readAllBytes(txt.toPath()));
            // Each text file starts with the title on its own line and has the description on a
            // line of its own.
            assertTrue(text, text.startsWith(note[0] + "\n") && text.contains("\n" + note[1] + "\n"));
        }
    }

    @Test
    public void savingWithEmptyTitleAndDescriptionIsRefused() throws Exception {
        NotesActivity notes = openNotes();
        add(notes, "Kept", "kept");
        notes.addNoteButton.performClick();
        // The add button fires a fresh create intent, which is started directly.
        CreateNoteActivity create = AppRun.start(CreateNoteActivity.class, AppRun.awaitNext(notes, 3000));
        create.titleEdit.setText("   ");
        create.descriptionEdit.setText(" \n ");
        create.saveButton.performClick();
        // Whitespace-only input counts as empty and only this toast appears.
        assertEquals("Nothing to save!!!", ShadowToast.getTextOfLatestToast());
        // Neither the file nor the list gains an entry; the earlier note stays.
        assertEquals(1, saved().length());
        assertEquals(1, notes.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void notesKeptAtTheOldLocationAreMovedAndListed() throws Exception {
        // The location the app used before; opening the notes screen must take the file from here.
        File old = new File(FileUtils.NOTE_FOLDER_PATH, FileUtils.NOTE_FILE_NAME);
        old.getParentFile().mkdirs();
        // A one-note array in the same JSON shape the app writes.
        Files.write(old.toPath(), "[{\"title\":\"Old\",\"description\":\"from before\",\"date\":\"01/01/24, 10:00 AM\"}]".getBytes());
        NotesActivity notes = openNotes();
        // The old file is gone after the screen opens, and its note shows up in the new file and
        // in the list.
        assertFalse(old.exists());
        assertEquals("Old", saved().getJSONObject(0).getString("title"));
        assertEquals("Old", title(notes, 0));
        add(notes, "New", "after the move");
        // Adding after the move appends to the moved array rather than starting a new one.
        assertEquals(2, saved().length());
    }

    private NotesActivity openNotes() throws Exception {
        // The home screen comes first because the notes screen is reached from its card, as a user
        // would reach it.
        MainActivity main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.cardView1).performClick();
        // follow waits up to 3000 ms for the screen the click started and brings it up.
        NotesActivity notes = (NotesActivity) AppRun.follow(main, 3000);
        // Lays out the window so the RecyclerView binds its rows before a test reads them.
        layout(notes);
        return notes;
    }

    /** The add button, then a new note (action "0") typed and saved, then back to the list. */
    private void add(NotesActivity notes, String title, String description) throws Exception {
        notes.addNoteButton.performClick();
        Intent intent = AppRun.awaitNext(notes, 3000);
        // Action "0" marks a new note, as opposed to the "1" of an edit.
        assertEquals("0", intent.getAction());
        CreateNoteActivity create = AppRun.start(CreateNoteActivity.class, intent);
        create.titleEdit.setText(title);
        create.descriptionEdit.setText(description);
        create.saveButton.performClick();
        // The success toast shows that the save went through before the test goes on.
        assertEquals("Note Saved Successfully!!", ShadowToast.getTextOfLatestToast());
        // Finishing the create screen takes the flow back to the list, which is then laid out
        // again so it shows the new row.
        create.finish();
        layout(notes);
    }

    private void delete(NotesActivity notes) throws Exception {
        notes.mActionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work that is due within 500 ms, so the deletion and the list
        // refresh finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layout(notes);
    }

    private JSONArray saved() throws Exception {
        // Reads the whole file each time, so every call sees the latest write.
        return new JSONArray(new String(Files.readAllBytes(json.toPath())));
    }

    private static View row(NotesActivity notes, int position) {
        // Layout comes first: findViewHolderForAdapterPosition returns null for a position that
        // has not been laid out.
        layout(notes);
        return notes.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(NotesActivity notes, int position) {
        return ((TextView) row(notes, position).findViewById(R.id.txtTitle)).getText().toString();
    }

    private static void layout(NotesActivity notes) {
        // Pending main-looper messages run first so that adapter changes are in place before
        // measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = notes.getWindow().getDecorView();
        // The window gets a fixed 480 x 800 size, since nothing else sizes it, and measure and
        // layout then bind the visible rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
