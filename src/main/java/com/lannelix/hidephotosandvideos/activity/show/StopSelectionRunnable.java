/*
 * Leaves selection mode on the UI thread: it clears AudioActivity's static startSelection flag,
 * shows the default menu group and hides the edited group, reversing StartSelectionRunnable.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.util.Log;
import android.view.Menu;

import com.lannelix.hidephotosandvideos.R;

class StopSelectionRunnable implements Runnable {
    public final Menu menu;

    public StopSelectionRunnable(Menu val) {
        this.menu = val;
    }

    public void run() {
        AudioActivity.startSelection = false;
        Log.e("selectionState", "StopSelection()------| " + AudioActivity.startSelection);
        this.menu.setGroupVisible(R.id.defaultMenu, true);
        this.menu.setGroupVisible(R.id.editedMenu, false);
        Log.e("selectionState", "StopSelection() done-----| ");
    }
}
