/*
 * Mutable, Serializable record for one video entry: name, type, oName, original and hidden paths,
 * two boolean flags and a file id. Each accessor copies a value straight in or out without checks,
 * so unset strings are null and flags are false. It has no transient field and no Bitmap, so its
 * full state survives Java serialization.
 */
package com.lannelix.hidephotosandvideos.model;

import java.io.Serializable;

public class DriveVideo implements Serializable {

    public String name;
    public String type;
    public String oName;
    public String originalpath;
    public String hiddenpath;
    public boolean isChecked;
    public boolean isSelection;
    /**
     * Package-private; other packages read and write it only through setFileId and getFileId.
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
