/*
 * Mutable record for one audio entry: display name, type, oName, original and hidden paths, two
 * boolean flags, a file id and an optional decoded Bitmap. Each accessor copies a value in or out
 * without checks, so strings stay null and flags stay false until they are set. The class
 * implements Serializable, but the Bitmap is not written when the object is serialized.
 */
package com.lannelix.hidephotosandvideos.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DriveAudio implements Serializable {

    public String name;
    public String type;
    public String oName;
    public String originalpath;
    /**
     * Holds a decoded Bitmap; package-private, so outside code goes through getBitmap/setBitmap.
     */
    transient Bitmap bitmap;
    public String hiddenpath;
    public boolean isChecked;
    public boolean isSelection;
    /**
     * Package-private like bitmap, so it is set and read through setFileId and getFileId.
     */
    String fileId;

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalpath(String originalpath) {
        this.originalpath = originalpath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setoName(String oName) {
        this.oName = oName;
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

    public void setHiddenpath(String hiddenpath) {
        this.hiddenpath = hiddenpath;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSelection(boolean selection) {
        isSelection = selection;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns null until setBitmap is called, and null again on a copy restored by Java
     * deserialization, because transient fields are not written.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getHiddenpath() {
        return hiddenpath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSelection() {
        return isSelection;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
