/*
 * Mutable, Serializable record for one photo entry, with the same fields as the document record:
 * name, type, oName, original and hidden paths, two flags and a file id. Accessors store and
 * return values unchanged, so strings stay null and both flags stay false until set. No field is
 * transient, so Java serialization keeps all of them.
 */
package com.lannelix.hidephotosandvideos.model;

import java.io.Serializable;

public class DrivePhoto implements Serializable {

    public String name;
    public String type;
    public String originalpath;
    public String hiddenpath;
    public boolean isChecked;
    public boolean isSelection;
    public String oName;
    /**
     * Package-private; code outside this package reaches it through setFileId and getFileId.
     */
    String fileId;

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalpath(String originalpath) {
        this.originalpath = originalpath;
    }

    public String getType() {
        return type;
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

    public void setType(String type) {
        this.type = type;
    }

    public String getHiddenpath() {
        return hiddenpath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setoName(String oName) {
        this.oName = oName;
    }

    public String getoName() {
        return oName;
    }

    public void setSelection(boolean selection) {
        isSelection = selection;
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
