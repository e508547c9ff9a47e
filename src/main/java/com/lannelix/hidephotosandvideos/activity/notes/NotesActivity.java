/*
 * Lists the stored notes, keeps them in a JSON array file under the public Documents folder, and
 * lets the user select notes to delete or share as text files. onCreate sets the static reference
 * used by the note editor, resolves the file path with createFile and fills the list. The editor
 * then calls writeToJsonFile, getRecyclerViewData or updateNote on that reference. Two forms of
 * the data are kept in step: notes backs the adapter, and notesArray is the JSON written to disk.
 * Each delete, update or insert rebuilds notesArray from notes and rewrites the whole file.
 * Opening the editor and leaving the screen both go through an interstitial ad first.
 */
package com.lannelix.hidephotosandvideos.activity.notes;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.activity.Email.IndexedCallback;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.model.Notes;
import com.lannelix.hidephotosandvideos.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesActivity extends AppCompatActivity {

    public final String logTag = "JSON_FILE";
    /**
     * These three keys name the fields of every object in the stored JSON array.
     */
    public final String titleKey = "title";
    public final String descriptionKey = "description";
    public final String dateKey = "date";
    public TextView emptyView;
    /**
     * Index 0 is the top row of the list; notesArray holds the same notes in the same order.
     */
    public ArrayList<Notes> notes;
    public Toolbar toolbar;
    public ImageView addNoteButton;
    public RecyclerView recyclerView;
    public JSONArray notesArray;
    /**
     * Stays null until createFile resolves it; loadJSONFromFile checks for null before opening the
     * file.
     */
    public String jsonFilePath;
    public ActionMode mActionMode;
    public NotesAdapter adapter;
    /**
     * Holds the most recently created instance; CreateNoteActivity reaches the list and the file
     * through it.
     */
    public static NotesActivity reference;


    /**
     * Sets jsonFilePath to Notes.json inside a folder named by note_directory under public
     * Documents, and reports whether that file is usable. If a file exists at the FileUtils
     * location, it is moved there by rename and the rename result is returned. Otherwise a missing
     * file is created empty and an existing one is reused. Any exception yields false, and
     * onCreate then stops before loading data.
     */
    private Boolean createFile() {
        try {
            File myDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    + File.separator, getString(R.string.note_directory));
            File oldFile = new File(FileUtils.NOTE_FOLDER_PATH + File.separator + FileUtils.NOTE_FILE_NAME);
            File file = new File(myDirectory.getAbsoluteFile() + File.separator + "Notes.json");
            if (!myDirectory.exists()) {
                // mkdir creates only the last folder level, so its parent must already exist.
                myDirectory.mkdir();
            }
            if (oldFile.exists()) {
                // The path is set before the rename, so it points at the new location even when
                // the rename fails.
                jsonFilePath = file.getAbsolutePath();
                return oldFile.renameTo(file);
            } else if (!file.exists()) {
                try {
                    Log.d(logTag, "-----------------------File Created-----------------null");
                    jsonFilePath = file.getAbsolutePath();
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                jsonFilePath = file.getAbsolutePath();
                return file.exists();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void init() {
        // The list exists before any loading, so getRecyclerViewData and the editor can clear it
        // and add to it.
        notes = new ArrayList<>();
        toolbar = findViewById(R.id.tool_bar);
        recyclerView = findViewById(R.id.recycleViewNotes);
        addNoteButton = (ImageView) findViewById(R.id.imgAddNotes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.txtMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        init();
        // The reference is set before createFile runs, because the failure toasts use it as their
        // context.
        reference = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notes");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        Boolean isCreated = createFile();
        // On failure the list is never loaded and the add button gets no listener.
        if (!isCreated) {
            Toast.makeText(reference, "Something went Wrong !!", Toast.LENGTH_SHORT).show();
            return;
        }
        InterstitialAdHelper.INSTANCE.loadAd(this, new IndexedCallback(24));
        getRecyclerViewData();
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdHelper helper = InterstitialAdHelper.INSTANCE;
                // After the ad step, the editor opens with action "0" (a new note); the lambda
                // returns null as its Kotlin Unit result.
                helper.showInterstitialAd(NotesActivity.this, false, () -> {
                    startActivity(new Intent(NotesActivity.this, CreateNoteActivity.class).setAction("0"));
                    return null;
                });
            }
        });
    }

    /**
     * Returns null as the Kotlin Unit value, for callers that need a callback result with no
     * effect.
     */
    public static Unit emptyCallback() {
        return null;
    }

    public void OnBannerAdClick() {
        Utilss.openChromeCustomTabUrl(this, Utilss.getNativeAdBannerCallback(this));
    }


    /**
     * Writes notesArray exactly as it stands, replacing the whole file, so callers must rebuild
     * notesArray first; a failure shows a toast.
     */
    private void updateToJsonFile() {
        try (Writer output = new FileWriter(jsonFilePath)) {
            output.write(notesArray.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Notes could not be saved !!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static route to the framework back behaviour that skips the ad step in the overriding
     * onBackPressed; returns null as Unit.
     */
    public static Unit callSuperBackPressed(NotesActivity AA) {
        AA.superBackPressed();
        return null;
    }

    private Unit superBackPressed() {
        super.onBackPressed();
        return null;
    }

    @Override
    public void onBackPressed() {
        InterstitialAdHelper helper = InterstitialAdHelper.INSTANCE;
        // The screen is left from the callback handed to the ad helper, not directly here.
        helper.showInterstitialAd(this, false, new DispatchingFunction0(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Clears notes and rebuilds it from the file. If there is no content, it returns with notes
     * empty and leaves notesArray and the adapter untouched. A zero-length array shows the empty
     * view; otherwise a new adapter is set on each call.
     */
    public void getRecyclerViewData() {
        notes.clear();
        try {
            // OPENING THE JSON FILE AND UPDATE DATA IN RECYCLER VIEW
            String json = loadJSONFromFile();
            // A freshly created file is empty, so the first launch returns here before any
            // parsing.
            if (json == null || json.equals("")) return;

            notesArray = new JSONArray(json);
            // IF JSON ARRAY LENGTH IS 0 THEN VISIBLE THE EMPTY TEXT VIEW
            Log.d(logTag, "-----------------------array get-----------------" +
                    notesArray.opt(0));
            if (notesArray.length() == 0) {
                (emptyView).setVisibility(View.VISIBLE);
            } else {
                (emptyView).setVisibility(View.GONE);
                for (int i = 0; i < notesArray.length(); i++) {
                    // Every entry needs title, description and date strings. A missing key throws
                    // JSONException, which ends the loop with notes holding the entries read so
                    // far and the adapter not replaced.
                    notes.add(new Notes(notesArray.getJSONObject(i).getString(titleKey), notesArray.getJSONObject(i).getString(descriptionKey),notesArray.getJSONObject(i).getString(dateKey)));
                }
                adapter = new NotesAdapter(this, notes);
                recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the edited note to the top: it removes the entry at position, inserts the new values
     * at 0, rebuilds notesArray, refreshes the adapter and writes the file. For example, with A,
     * B, C, updateNote(..., 2) holding new values C' gives C', A, B.
     */
    public void updateNote(String title, String description,String date, int position) {
        try {
            Log.d("DATETIME","------------------------ receive -------------------------"+title+description+date+position);
            // This read runs before any change. A position missing from notesArray throws
            // JSONException here, and the whole update is skipped.
            Log.d("DATETIME","------------------------ array object 1 before -------------------------"+notesArray.get(position));
            notes.remove(position);
            notes.add(0,new Notes(title, description,date));
            if (notes.toArray().length > 0) {
                notesArray = new JSONArray();
                for (int i = 0; i < notes.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(titleKey, notes.get(i).getTitle());
                    jsonObject.put(descriptionKey, notes.get(i).getDescription());
                    jsonObject.put(dateKey, notes.get(i).getDate());
                    notesArray.put(jsonObject);
                }
                adapter.notifyDataSetChanged();
                updateToJsonFile();
            }
            Log.d("DATETIME","------------------====== array object 1 After ======-------------------"+notesArray.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises notes in list order into a new notesArray and overwrites the file; errors are
     * only printed.
     */
    public void writeToJsonFile() {
        try {
            notesArray = new JSONArray();
            for (int i = 0; i < notes.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put(titleKey, notes.get(i).getTitle());
                obj.put(descriptionKey, notes.get(i).getDescription());
                obj.put(dateKey, notes.get(i).getDate());
                notesArray.put(i, obj);
            }
            try (Writer output = new FileWriter(jsonFilePath)) {
                output.write(notesArray.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's text, or null when the path is unset or reading fails; both cases show a
     * toast.
     */
    public String loadJSONFromFile() {
        String json = null;
        try {
            if (jsonFilePath != null) {
                FileInputStream is = new FileInputStream(new File(jsonFilePath));
                // The buffer is sized from available() and filled by a single read, then decoded
                // with the platform default charset.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer);
            }
            else{
                Toast.makeText(reference, "Something went Wrong!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException ex) {
            Toast.makeText(reference, "Something went Wrong!!!", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            return null;

        }
        return json;
    }
    /**
     * Toggles one row and keeps the action mode in step: it starts with the first selection,
     * finishes when nothing is selected, and its title shows the count, e.g. three rows give "3
     * selected".
     */
    public void onListItemSelect(int position) {
        Utilss.setCounterPlus(Utilss.getCounter(this));
        adapter.toggleSelection(position);//Toggle the selection

        boolean hasCheckedItems = adapter.getSelectedCount() > 0;//Check if any items are already selected or not


        if (hasCheckedItems && mActionMode == null)
            // there are some selected items, start the actionMode
            mActionMode = NotesActivity.this.startSupportActionMode(modeCallBack);
        else if (!hasCheckedItems && mActionMode != null)
            // there no selected items, finish the actionMode
            mActionMode.finish();
        if (mActionMode != null)
            //set action mode title on item selection
            mActionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
    }

    /**
     * Writes the text to a cache file named after the title with "/" replaced, so "a/b" becomes
     * "a_b.txt", and returns its absolute path, or null on IOException. FileWriter truncates, so
     * notes with equal titles share one file and the later write replaces the earlier content.
     */
    public String generateNote(String title, String description) {

        try {
            File myFile = new File(getCacheDir() + File.separator + title.replace("/", "_") + ".txt");

            if (!myFile.exists())

                myFile.createNewFile();
            try (FileWriter writer = new FileWriter(myFile)) {
                writer.append(description);
                writer.flush();
            }
            return myFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drives the contextual bar shown while notes are selected; mActionMode is set while it is
     * open and cleared when it closes.
     */
    private ActionMode.Callback modeCallBack = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            mode.getMenuInflater().inflate(R.menu.action_menu_note, menu);
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    // mutate() keeps the white tint on this icon instance instead of the drawable
                    // state it may share with other users.
                    drawable.mutate();
                    drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                }
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false; // Return false if nothing is done
        }



        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NotesActivity.this, R.style.AlertDialogTheme);
                builder.create();
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure you want to delete Note(s)?");

                builder.setPositiveButton(
                        "Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SparseBooleanArray selected = adapter.getSelectedIds();//Get selected ids
                                //Loop all selected ids
                                JSONArray delNotesArray = new JSONArray();
                                // Keys of a SparseBooleanArray are ascending, so walking from the
                                // last removes higher indices first and keeps lower ones valid.
                                // With rows 1 and 3 selected, 3 goes before 1; removing 1 first
                                // would shift the note at 3 to index 2.
                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                    //If current id is selected remove the item via key
                                    notes.remove(selected.keyAt(i));
                                    adapter.notifyItemRemoved(selected.keyAt(i));

                                }

                                for (int i = 0; i < notes.size(); i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put(titleKey, notes.get(i).getTitle());
                                        jsonObject.put(descriptionKey, notes.get(i).getDescription());
                                        jsonObject.put(dateKey, notes.get(i).getDate());
                                        delNotesArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The JSON array now mirrors the remaining notes, the empty view
                                // follows the new count, and the whole file is rewritten.
                                notesArray = delNotesArray;
                                if (notesArray.length() > 0) {
                                    (emptyView).setVisibility(View.GONE);
                                } else {
                                    (emptyView).setVisibility(View.VISIBLE);
                                }
                                updateToJsonFile();

                                mode.finish();//Finish action mode
                                setNullToActionMode();
                            }
                        }
                );
                builder.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

                builder.show();
                return true;
            } else if (item.getItemId() == R.id.menu_share) {

                ArrayList<Uri> imageUris = new ArrayList<>();
                Uri uri;

                // Each selected note becomes a text file holding its title, a dashed rule, its
                // description, another rule and its date; a note whose file can't be written is
                // skipped.
                for (int i = (adapter.getSelectedIds().size() - 1); i >= 0; i--) {
                    String data = notes.get(adapter.getSelectedIds().keyAt(i)).getTitle() + "\n----------------------------------\n\n" + notes.get(adapter.getSelectedIds().keyAt(i)).getDescription() + "\n\n----------------------------------\n" + notes.get(adapter.getSelectedIds().keyAt(i)).getDate();
                    String notePath = generateNote(notes.get(adapter.getSelectedIds().keyAt(i)).getTitle(), data);
                    if (notePath == null) continue;
                    // The authority passed is the package name, so getUriForFile needs a provider
                    // declared with that authority that covers the cache directory.
                    uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(notePath));
                    imageUris.add(uri);
                }

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND_MULTIPLE);
                i.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name) + " android app.");
                i.setType("*/*");
                i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                startActivity(i);
                mode.finish();
                setNullToActionMode();
                return true;
            }
            // Any other item is not handled: the stored mode is dropped and false is returned.
            setNullToActionMode();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the adapter's marks whenever the bar closes, whether by the user or by
            // finish() after a delete or share.
            adapter.removeSelection();
            // set the action mode to null on destroying the action mode, so that it can be restarted again
            setNullToActionMode();
        }
    };
    public void setNullToActionMode() {
        if (mActionMode != null)
            mActionMode = null;
    }
}
