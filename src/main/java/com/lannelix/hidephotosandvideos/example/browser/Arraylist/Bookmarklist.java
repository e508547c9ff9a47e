/*
 * Plain data holder for one bookmark: a name, URL, icon path, integer color code and add flag.
 * Values come either from the five-argument constructor or from the setters, one field at a time,
 * and are also reachable as public fields.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

public class Bookmarklist {

    public String name,url,iconPath;
    public int colorCode;
    /**
     * Boxed Boolean, so it stays null after the no-argument constructor, and getAdd then returns
     * null rather than false.
     */
    public Boolean isAdd;
    public Bookmarklist() {
    }

    public Boolean getAdd() {
        return isAdd;
    }

    public int getColorCode() {
        return colorCode;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAdd(Boolean add) {
        isAdd = add;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bookmarklist(String name, String url, String iconPath, int colorCode, Boolean isAdd) {
        this.iconPath = iconPath;
        this.name = name;
        this.url = url;
        this.colorCode = colorCode;
        this.isAdd = isAdd;
    }
}
