/*
 * Lets the user write a new note or edit an existing one, and stores it through the list screen
 * held in NotesActivity.reference, which must already be running. The intent action picks the
 * mode: "1" fills the fields from the title, description and position extras, and "0" starts
 * empty. The button and the menu item both call saveNote. The flags isNewNote and isSaved decide
 * which index later saves target, because each save moves the note to the top of the shared list.
 */
package com.lannelix.hidephotosandvideos.activity.notes;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lannelix.hidephotosandvideos.R;
import com.lannelix.hidephotosandvideos.model.Notes;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CreateNoteActivity extends AppCompatActivity {
    public Button saveButton;
    public EditText titleEdit, descriptionEdit;
    public Toolbar toolbar;
    /**
     * isNewNote chooses insert or update; isSaved true means the note being edited already sits at
     * index 0 of the shared list.
     */
    public Boolean isNewNote,isSaved;
    /**
     * Index of the opened note in NotesActivity.reference.notes; stays 0 when the position extra
     * is missing.
     */
    public int position=0;
    public String date;

    private void init() {
        titleEdit = findViewById(R.id.etTitle);
        descriptionEdit = findViewById(R.id.etDescription);
        saveButton = findViewById(R.id.btnSaveNote);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_note);
        init();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notes");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // A new note starts with isSaved true, so once its first save has inserted it at index 0,
        // later saves update index 0.
        if(getIntent().getAction().equals("1")){
            isNewNote=false;
            isSaved=false;
            titleEdit.setText(getIntent().getStringExtra("title"));
            descriptionEdit.setText(getIntent().getStringExtra("description"));
            position = getIntent().getIntExtra("position", 0);
        }
        else if(getIntent().getAction().equals("0")){
            isNewNote=true;
            isSaved=true;
        }
        Log.d("DATETIME","------------------------received position-------------------------"+position);
        Log.d("DATETIME","------------------------ receive in create -------------------------"+titleEdit.getText()+descriptionEdit.getText()+date+"    "+position);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu_note_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
        } else if (item.getItemId() == R.id.menu_save) {
                saveNote();
                return true;
        } else {
                return super.onOptionsItemSelected(item);

        }
    }

    private void saveNote() {

        // Saving needs non-whitespace text in at least one field; both fields are stored trimmed.
        if (!(titleEdit.getText().toString().trim().isEmpty()) ||
                !(descriptionEdit.getText().toString().trim().isEmpty())
        ) {
            // The timestamp is taken at save time as day/month/two-digit year plus a 12-hour time
            // with an AM/PM marker, formatted in the default locale.
            date = new SimpleDateFormat("dd/MM/yy, hh:mm a").format(Calendar.getInstance().getTime());
            Log.d("DATETIME","------------------------date-------------------------"+date);
            Log.d("DATETIME","------------------------current Position-------------------------"+position);
            if(isNewNote){
                if(NotesActivity.reference.notes.size() > 1){
                    position = NotesActivity.reference.notes.size()-1;
                }
                else{
                    position = 0;
                }
                Log.d("DATETIME","------------------------NEW FILE-------------------------");
                // The new note always goes to index 0. The whole list is then written to the JSON
                // file, and the list screen reloads from that file.
                NotesActivity.reference.notes.add(0,new Notes(titleEdit.getText().toString().trim(), descriptionEdit.getText().toString().trim(),date));

                NotesActivity.reference.writeToJsonFile();
                NotesActivity.reference.getRecyclerViewData();
                // Switching to update mode makes a second save edit this note instead of inserting
                // a duplicate.
                isNewNote=false;
                isSaved=true;
            }
            else{
                Log.d("DATETIME","------------------------EDIT FILE-------------------------"+position);
                if(isSaved){
                    Log.d("DATETIME","------------------------same-------------------------"+position);
                    // An earlier save already moved the note to the top, so index 0 is updated.
                    // For example, a note opened at position 4 moves from 4 to 0 on its first
                    // save, and its second save edits 0.
                    NotesActivity.reference.updateNote(titleEdit.getText().toString().trim(),descriptionEdit.getText().toString().trim(),date,0);
                }
                else{
                    Log.d("DATETIME","------------------------not same-------------------------"+position);
                    // On the first save of a note opened from the list, updateNote removes the
                    // note at its original index and reinserts it at 0, which is why isSaved
                    // becomes true here.
                    NotesActivity.reference.updateNote(titleEdit.getText().toString().trim(),descriptionEdit.getText().toString().trim(),date,position);
                    isSaved=true;
                }
            }
            Toast.makeText(this, "Note Saved Successfully!!", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, "Nothing to save!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
