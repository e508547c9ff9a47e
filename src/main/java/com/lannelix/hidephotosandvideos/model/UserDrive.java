/*
 * Serializable account record holding a user's name, email, credential and object strings,
 * registration time and usage, four per-media int totals and four isExecuted flags, plus an int
 * _id and a String uniqueId. All state sits in public fields, reached through getters and setters
 * that do no checking. The full constructor derives uniqueId from _id but leaves the totals at 0
 * and the flags false.
 */
package com.lannelix.hidephotosandvideos.model;

import java.io.Serializable;

public class UserDrive implements Serializable {

    public int _id;
    public int totalPictures;
    public int totalVideos;
    public int totalAudios;
    public int totalFiles;
    public String UserName;
    public String UserEmail;
    public String UserCredential;
    public String UserObject;
    public String UserRegisterTime;
    public String UserUsage;
    public String uniqueId;

    public boolean isExecuted_PICTURES;
    public boolean isExecuted_VIDEOS;
    public boolean isExecuted_AUDIOS;
    public boolean isExecuted_FILES;

    /**
     * uniqueId is the decimal text of _id, so _id 7 gives "7". The totals and isExecuted flags are
     * not parameters, so they start at 0 and false.
     */
    public UserDrive(int _id, String userName, String userEmail, String userCredential, String userObject, String userRegisterTime, String usage) {
        this._id = _id;
        this.uniqueId = String.valueOf(_id);
        UserName = userName;
        UserEmail = userEmail;
        UserCredential = userCredential;
        UserRegisterTime = userRegisterTime;
        UserObject = userObject;
        UserUsage = usage;
    }

    /**
     * Leaves every String null, uniqueId included, every int at 0 and every flag false.
     */
    public UserDrive() {
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public String getUserCredential() {
        return UserCredential;
    }

    public String getUserObject() {
        return UserObject;
    }

    /**
     * Whatever the parameter name, the argument is stored in UserEmail; the next two setters
     * likewise store into UserCredential and UserObject.
     */
    public void setUserEmail(String driveEvaluation) {
        this.UserEmail = driveEvaluation;
    }

    public void setUserCredential(String accountChecker) {
        this.UserCredential = accountChecker;
    }

    public void setUserObject(String driveStorage) {
        this.UserObject = driveStorage;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserUsage() {
        return UserUsage;
    }

    public String getUserRegisterTime() {
        return UserRegisterTime;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setUserUsage(String userUsage) {
        this.UserUsage = userUsage;
    }

    public void setUserRegisterTime(String userRegisterTime) {
        this.UserRegisterTime = userRegisterTime;
    }

    public int getId() {
        return _id;
    }

    /**
     * Changes only _id, not uniqueId. After the full constructor with 7 and then setId(9), getId
     * returns 9 while getUniqueId still returns "7".
     */
    public void setId(int id) {
        this._id = id;
    }

    /**
     * Each total setter overwrites its count, and nothing here rejects a negative value.
     */
    public void setTotalPictures(int totalPictures) {
        this.totalPictures = totalPictures;
    }

    public void setTotalVideos(int totalVideos) {
        this.totalVideos = totalVideos;
    }

    public void setTotalAudios(int totalAudios) {
        this.totalAudios = totalAudios;
    }

    public void setTotalFiles(int totalFiles) {
        this.totalFiles = totalFiles;
    }

    public int getTotalPictures() {
        return totalPictures;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public int getTotalAudios() {
        return totalAudios;
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    /**
     * Independent of _id; nothing in this class keeps the two in step.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isExecuted_PICTURES() {
        return isExecuted_PICTURES;
    }

    public boolean isExecuted_VIDEOS() {
        return isExecuted_VIDEOS;
    }

    public boolean isExecuted_AUDIOS() {
        return isExecuted_AUDIOS;
    }

    public boolean isExecuted_FILES() {
        return isExecuted_FILES;
    }

    /**
     * Each of the four isExecuted setters touches only its own flag, and none of them changes a
     * total.
     */
    public void setExecuted_PICTURES(boolean isExecuted_PICTURES) {
        this.isExecuted_PICTURES = isExecuted_PICTURES;
    }

    public void setExecuted_VIDEOS(boolean isExecuted_VIDEOS) {
        this.isExecuted_VIDEOS = isExecuted_VIDEOS;
    }

    public void setExecuted_AUDIOS(boolean isExecuted_AUDIOS) {
        this.isExecuted_AUDIOS = isExecuted_AUDIOS;
    }

    public void setExecuted_FILES(boolean isExecuted_FILES) {
        this.isExecuted_FILES = isExecuted_FILES;
    }
}
