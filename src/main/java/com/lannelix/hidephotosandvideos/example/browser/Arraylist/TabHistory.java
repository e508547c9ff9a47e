/*
 * Pairs a history string with a current flag. Both are set at construction and can be changed
 * through setters; current is a boxed Boolean and may be null.
 */
package com.lannelix.hidephotosandvideos.example.browser.Arraylist;

public class TabHistory {

    public String history;
    public Boolean current;

    public TabHistory(String history, Boolean current) {
        this.history = history;
        this.current = current;
    }

    public Boolean getCurrent() {
        return current;
    }

    public String getHistory() {
        return history;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
