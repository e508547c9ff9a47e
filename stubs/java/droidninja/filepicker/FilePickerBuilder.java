// Stand-in for droidninja's FilePicker, which no registry here serves: collects the picker options
// and starts FilePickerActivity; the picked content Uris come back in the result under
// "SELECTED_PHOTOS" (pickPhoto) or "SELECTED_DOCS" (pickFile).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {

    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    static final String EXTRA_MODE = "droidninja.filepicker.MODE";
    static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String EXTRA_TITLE = "droidninja.filepicker.TITLE";
    static final String EXTRA_IMAGES = "droidninja.filepicker.IMAGES";
    static final String EXTRA_VIDEOS = "droidninja.filepicker.VIDEOS";
    static final String EXTRA_CAMERA = "droidninja.filepicker.CAMERA";
    static final int MODE_MEDIA = 1;
    static final int MODE_DOCS = 2;

    private int maxCount = 9;
    private int theme;
    private String title;
    private boolean images = true;
    private boolean videos = false;
    private boolean camera = true;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        this.images = enable;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        this.videos = enable;
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        this.camera = enable;
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        start(context, requestCode, MODE_MEDIA);
    }

    public void pickFile(Activity context, int requestCode) {
        start(context, requestCode, MODE_DOCS);
    }

    private void start(Activity context, int requestCode, int mode) {
        Intent intent = new Intent(context, FilePickerActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_MAX_COUNT, maxCount)
                .putExtra(EXTRA_THEME, theme)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_IMAGES, images)
                .putExtra(EXTRA_VIDEOS, videos)
                .putExtra(EXTRA_CAMERA, camera && mode == MODE_MEDIA && images);
        context.startActivityForResult(intent, requestCode);
    }
}
