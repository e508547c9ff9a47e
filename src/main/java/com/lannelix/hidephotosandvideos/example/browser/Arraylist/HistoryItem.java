/*
 * Holds one visited page as a public name and URL, set either by the constructor or directly.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

public class HistoryItem {

    public String name,url;

    public HistoryItem(){

    }
    public HistoryItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

}
