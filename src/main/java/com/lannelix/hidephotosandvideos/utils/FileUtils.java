package com.lannelix.hidephotosandvideos.utils;

import android.os.Environment;

import java.io.File;

/** Where older versions kept the notes file; NotesActivity moves it to the Documents folder. */
public class FileUtils {

    public static final String NOTE_FOLDER_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Notes";
    public static final String NOTE_FILE_NAME = "Notes.json";
}
