/*
 * Serializable record of per-account storage figures, keyed by an email and two int ids. The
 * picture, video, audio, file, usage and default totals are all Strings, so a caller must parse
 * them before doing any arithmetic. The full constructor fills every field except _id, and the
 * empty one leaves all strings null and both ids at 0.
 */
package com.lannelix.hidephotosandvideos.model;

import java.io.Serializable;

public class DriveSpace implements Serializable {

    public int uniqueId;
    public String UserEmail;
    public String totalPictures;
    public String totalVideos;
    public String totalAudios;
    public String totalFiles;
    public String totalUsage;
    public String totalDefault;
    /**
     * This is separate from uniqueId, and the full constructor never sets it, so it stays 0 unless
     * set_id is called.
     */
    public int _id;

    /**
     * After the id, every argument is a positional String, so swapping two totals still compiles.
     * For example, DriveSpace(3, email, "10", "2", ...) sets uniqueId to 3, totalPictures to "10"
     * and totalVideos to "2", and leaves _id at 0.
     */
    public DriveSpace(int uniqueId, String userEmail, String totalPictures, String totalVideos, String totalAudios, String totalFiles, String totalUsage, String totalDefault) {
        this.uniqueId = uniqueId;
        UserEmail = userEmail;
        this.totalPictures = totalPictures;
        this.totalVideos = totalVideos;
        this.totalAudios = totalAudios;
        this.totalFiles = totalFiles;
        this.totalUsage = totalUsage;
        this.totalDefault = totalDefault;
    }

    /**
     * Leaves every field at its default: strings null and both ids 0.
     */
    public DriveSpace() {
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getTotalPictures() {
        return totalPictures;
    }

    public void setTotalPictures(String totalPictures) {
        this.totalPictures = totalPictures;
    }

    public String getTotalVideos() {
        return totalVideos;
    }

    public void setTotalVideos(String totalVideos) {
        this.totalVideos = totalVideos;
    }

    public String getTotalAudios() {
        return totalAudios;
    }

    public void setTotalAudios(String totalAudios) {
        this.totalAudios = totalAudios;
    }

    public String getTotalFiles() {
        return totalFiles;
    }

    public void setTotalFiles(String totalFiles) {
        this.totalFiles = totalFiles;
    }

    public String getTotalUsage() {
        return totalUsage;
    }

    public void setTotalUsage(String totalUsage) {
        this.totalUsage = totalUsage;
    }

    public String getTotalDefault() {
        return totalDefault;
    }

    public void setTotalDefault(String totalDefault) {
        this.totalDefault = totalDefault;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
