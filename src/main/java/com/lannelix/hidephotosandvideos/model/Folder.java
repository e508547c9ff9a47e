/*
 * Serializable group of FileData entries, with a name, an f_img int and a path that are all fixed
 * at construction.
 */
package com.lannelix.hidephotosandvideos.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Folder implements Serializable {

    String f_name;
    int f_img;
    String f_path;
    public ArrayList<FileData> file_list;


    /**
     * Keeps the given list reference rather than a copy, so changes made through file_list or
     * getFile_list also show in the caller's list, and a null argument stays null.
     */
    public Folder(String f_name, int f_img, String f_path, ArrayList<FileData> file_list) {
        this.f_name = f_name;
        this.f_img = f_img;
        this.f_path = f_path;
        this.file_list = file_list;
    }

    public String getF_path() {
        return f_path;

    }

    public String getF_name() {
        return f_name;
    }

    public int getF_img() {
        return f_img;
    }

    public ArrayList<FileData> getFile_list() {
        return file_list;
    }
}
