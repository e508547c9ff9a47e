/*
 * Serializable record for one file: the constructor sets the hidden and original paths, name,
 * oName and type, and the record also holds two flags and an optional Bitmap. The string fields
 * have no setters, but they are public and can still be reassigned directly.
 */
package com.lannelix.hidephotosandvideos.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class FileData implements Serializable {

    public String hiddenpath;
    public String name;
    public String oName;
    public String originalpath;
    public String type;
    Bitmap bitmap;
    public boolean isSelection;
    public boolean isChecked;

    /**
     * Takes hiddenpath, name, oName, originalpath and type in that order. All five are Strings, so
     * swapped arguments compile without notice. Both flags start false and bitmap starts null.
     */
    public FileData(String hiddenpath, String name, String oName, String originalpath, String type) {
        this.hiddenpath = hiddenpath;
        this.name = name;
        this.originalpath = originalpath;
        this.type = type;
        this.oName = oName;
    }

    public String getHiddenpath() {
        return hiddenpath;
    }

    public String getType() {
        return type;
    }

    public String getoName() {
        return oName;
    }

    public String getName() {
        return name;
    }

    public String getOriginalpath() {
        return originalpath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * This flag has no setter here, so it changes only through the public field.
     */
    public boolean isSelection() {
        return isSelection;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
