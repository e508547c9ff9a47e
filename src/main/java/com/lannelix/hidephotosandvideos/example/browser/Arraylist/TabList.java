/*
 * State of one browser tab: its URL, an integer id, a thumbnail and an icon bitmap, and home-page
 * and bookmarked flags. HistoryFragment uses the id as a view id to find the tab's web view. When
 * it reopens the tab, it updates the tab's URL and home-page flag.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

import android.graphics.Bitmap;

public class TabList {

    private String Url;
    private int Id;
    private Bitmap TabThumb;
    private Boolean HomePage;
    private Bitmap icon;
    /**
     * Neither constructor sets this, so it stays null until setBookmarked is called.
     */
    private Boolean Bookmarked;

    public Boolean getBookmarked() {
        return Bookmarked;
    }

    public void setBookmarked(Boolean bookmarked) {
        Bookmarked = bookmarked;
    }

    public TabList(){

    }

    public Boolean getHomePage() {
        return HomePage;
    }

    public void setHomePage(Boolean homePage) {
        HomePage = homePage;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getId() {
        return Id;
    }

    public String getUrl() {
        return Url;
    }

    public Bitmap getbitmap() {
        return TabThumb;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setbitmap(Bitmap thumb) {
        TabThumb = thumb;
    }


    public TabList(String url, int id, Bitmap thumb, Boolean homePage, Bitmap icon) {
        Url = url;
        Id = id;
        this.TabThumb = thumb;
        HomePage = homePage;
        this.icon = icon;
    }
}
