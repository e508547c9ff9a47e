// Stand-in for droidninja's FilePicker, which no registry here serves: lists the device's images
// and/or videos (MediaStore) or documents (MediaStore files of document types), newest first,
// lets the user tick up to maxCount of them (or take a photo) and returns their content Uris.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 7401;
    private static final String[] DOC_MIME_TYPES = {
            "application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"};

    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ListView listView;
    private int mode;
    private int maxCount;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        mode = intent.getIntExtra(FilePickerBuilder.EXTRA_MODE, FilePickerBuilder.MODE_MEDIA);
        maxCount = intent.getIntExtra(FilePickerBuilder.EXTRA_MAX_COUNT, 9);
        String title = intent.getStringExtra(FilePickerBuilder.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }

        if (mode == FilePickerBuilder.MODE_DOCS) {
            loadDocuments();
        } else {
            if (intent.getBooleanExtra(FilePickerBuilder.EXTRA_IMAGES, true)) {
                load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
            }
            if (intent.getBooleanExtra(FilePickerBuilder.EXTRA_VIDEOS, false)) {
                load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the file's display name in a plain multiple-choice list, with no
        // thumbnails. The library's picker shows media as a grid of image previews.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > maxCount) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "You can select up to " + maxCount + " items", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (intent.getBooleanExtra(FilePickerBuilder.EXTRA_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("Camera");
            camera.setOnClickListener(v -> takePhoto());
            root.addView(camera);
        }
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finishWith(checkedUris()));
        root.addView(done);
        setContentView(root);
    }

    private void load(Uri collection, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(collection, projection, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                String name = cursor.getString(1);
                names.add(name != null ? name : String.valueOf(cursor.getLong(0)));
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "Cannot read files: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadDocuments() {
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < DOC_MIME_TYPES.length; i++) {
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.MediaColumns.MIME_TYPE).append("=?");
        }
        load(MediaStore.Files.getContentUri("external"), selection.toString(), DOC_MIME_TYPES);
    }

    private ArrayList<Uri> checkedUris() {
        ArrayList<Uri> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < uris.size(); i++) {
            if (checked.get(i)) {
                picked.add(uris.get(i));
            }
        }
        return picked;
    }

    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            startActivityForResult(capture, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            ArrayList<Uri> picked = new ArrayList<>();
            picked.add(cameraUri);
            finishWith(picked);
        } else {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
    }

    private void finishWith(ArrayList<Uri> picked) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(mode == FilePickerBuilder.MODE_DOCS
                ? FilePickerBuilder.KEY_SELECTED_DOCS : FilePickerBuilder.KEY_SELECTED_MEDIA, picked);
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
