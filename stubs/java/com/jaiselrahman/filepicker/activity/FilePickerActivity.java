// Stand-in for jaiselrahman's FilePicker, which no registry here serves: lists the MediaStore
// images, videos, audio and/or other files that the "CONFIGS" extra asks for, newest first, and
// returns the ticked ones as MediaFile items under "MEDIA_FILES".
package com.jaiselrahman.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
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

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {

    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";
    private static final int REQUEST_PERMISSION = 7402;

    private final ArrayList<MediaFile> files = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Configurations configs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) {
            configs = new Configurations.Builder().build();
        }
        // A plain list of checkable names with a Done button stands in for the library's grid of
        // thumbnails.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(done);
        setContentView(root);

        String[] needed = readPermissions();
        if (configs.isCheckPermission() && !granted(needed)) {
            requestPermissions(needed, REQUEST_PERMISSION);
        } else {
            loadAll();
        }
    }

    private String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            ArrayList<String> list = new ArrayList<>();
            if (configs.isShowImages()) list.add(Manifest.permission.READ_MEDIA_IMAGES);
            if (configs.isShowVideos()) list.add(Manifest.permission.READ_MEDIA_VIDEO);
            if (configs.isShowAudios()) list.add(Manifest.permission.READ_MEDIA_AUDIO);
            return list.toArray(new String[0]);
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean granted(String[] permissions) {
        for (String p : permissions) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (granted(permissions)) {
            loadAll();
        } else {
            Toast.makeText(this, "Permission required to list files", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void loadAll() {
        files.clear();
        names.clear();
        if (configs.isShowImages()) load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        if (configs.isShowVideos()) load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        if (configs.isShowAudios()) load(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        if (configs.isShowFiles()) {
            load(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void load(Uri collection, String selection) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(collection, projection, selection, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                files.add(new MediaFile(ContentUris.withAppendedId(collection, id), name, cursor.getString(2)));
                names.add(name != null ? name : String.valueOf(id));
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "Cannot read files: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void finishWithSelection() {
        ArrayList<MediaFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                picked.add(files.get(i));
            }
        }
        Intent result = new Intent().putParcelableArrayListExtra(MEDIA_FILES, picked);
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
