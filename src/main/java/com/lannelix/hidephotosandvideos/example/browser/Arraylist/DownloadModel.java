/*
 * Pairs a file path with an integer id and a checked flag that starts false.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

public class DownloadModel {

    public int id;
    public String filePath;
    public  boolean isChecked;

    public DownloadModel(String filePath, int id) {
        this.filePath = filePath;
        this.id = id;

    }
}
