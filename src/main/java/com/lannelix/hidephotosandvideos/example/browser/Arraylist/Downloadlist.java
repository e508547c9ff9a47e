/*
 * Serializable record of one download: source URL, file name, save path, length, progress, id,
 * speed and per-size text, plus an integer status. The status holds one of the eight codes below.
 * Each code has two display strings: a state label with the A prefix and an action button label
 * with the B prefix. Because the class is Serializable, an instance can be passed whole between
 * components.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

import java.io.Serializable;

public class Downloadlist implements Serializable {

    private String FileUrl;
    private long FileLength;
    private int Progress;
    private int DownloadId;
    private String FileName;
    private String Speed;
    private String DownloadPerSize;
    private int Status ;
    private String SavePath ;

    /**
     * Status codes run from 1 to 8. An object made by the no-argument constructor has Status 0,
     * which matches none of them until setStatus is called.
     */
    public static  final int NotDownloaded=1;
    public static  final int Downloading=2;
    public static  final int Paused=3;
    public static  final int Complate=4;
    public static  final int Waiting=5;
    public static  final int Failed=6;
    public static  final int Connecting=7;
    public static  final int Cancle=8;


    /**
     * Only OBJECT is final. The A and B labels below are static but not final, so any code can
     * change them at run time.
     */
    public static final String OBJECT="object of info";
    public static String ADownloading = "Downloading";
    public static String AFailed = "Failed";
    public static String AWaiting = "Waiting";
    public static String AConnecting = "Connecting";
    public static String APaused = "Paused";
    public static String AComplate = "Complete";
    public static String ANotDownload = "Not Download";


    /**
     * Downloading and Connecting both map to the same Pause action, Paused to Resume and Failed to
     * Try Again. Neither label set has an entry for the Cancle code.
     */
    public static String BDownloading = "Pause";
    public static String BFailed = "Try Again";
    public static String BWaiting = "Waiting";
    public static String BConnecting = "Pause";
    public static String BPaused = "Resume";
    public static String BComplate = "Open";
    public static String BNotDownload ="Download";


    public int getDownloadId() {
        return DownloadId;
    }
    public String getDownloadPerSize() {
        return DownloadPerSize;
    }
    public long getFileLength() {
        return FileLength;
    }
    public String getFileName() {
        return FileName;
    }
    public String getFileUrl() {
        return FileUrl;
    }
    public int getProgress() {
        return Progress;
    }
    public String getSavePath() {
        return SavePath;
    }
    public String getSpeed() {
        return Speed;
    }
    public int getStatus() {
        return Status;
    }
    public void setDownloadId(int downloadId) {
        DownloadId = downloadId;
    }
    public void setDownloadPerSize(String downloadPerSize) {
        DownloadPerSize = downloadPerSize;
    }
    public void setFileLength(long fileLength) {
        FileLength = fileLength;
    }
    public void setFileName(String fileName) {
        FileName = fileName;
    }
    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
    public void setProgress(int progress) {
        Progress = progress;
    }
    public void setSavePath(String savePath) {
        SavePath = savePath;
    }
    public void setSpeed(String speed) {
        Speed = speed;
    }
    public void setStatus(int status) {
        Status = status;
    }

    public Downloadlist() {
    }

    /**
     * fileLength is an int that is widened into the long field, so lengths above Integer.MAX_VALUE
     * have to go through setFileLength.
     */
    public Downloadlist(String fileUrl, int fileLength, int progress, int downloadId, String fileName, String speed, String downloadPerSize, int status, String savePath) {
        FileUrl = fileUrl;
        FileLength = fileLength;
        Progress = progress;
        DownloadId = downloadId;
        FileName = fileName;
        Speed = speed;
        DownloadPerSize = downloadPerSize;
        Status = status;
        SavePath = savePath;

    }
}
