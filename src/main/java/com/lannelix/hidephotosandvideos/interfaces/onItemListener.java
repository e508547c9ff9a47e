/*
 * Two callbacks that pass an item's path when delete or unhide is chosen for it.
 */
package com.lannelix.hidephotosandvideos.interfaces;

public interface onItemListener {

    void onItemDeleteSelected(String path);

    void onItemUnhideSelected(String path);
}
