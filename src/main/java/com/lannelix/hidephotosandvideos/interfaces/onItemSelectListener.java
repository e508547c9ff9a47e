/*
 * One callback that reports a list size, as an int, when an item is selected.
 */
package com.lannelix.hidephotosandvideos.interfaces;

public interface onItemSelectListener {
    void onItemSelected(int list_size);
}
