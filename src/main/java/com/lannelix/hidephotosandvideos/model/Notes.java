/*
 * Holds one note's title, description and date as strings, set once in the constructor and only
 * read afterwards.
 */
package com.lannelix.hidephotosandvideos.model;

/** One note as stored in Notes.json. */
public class Notes {

    private final String title;
    private final String description;
    private final String date;

    public Notes(String title, String description, String date) {
        this.title = title;
        this.description = description;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
