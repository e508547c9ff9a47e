/*
 * Enters selection mode on the UI thread: it sets AudioActivity's static startSelection flag to
 * true, hides the default menu group and shows the edited group with the selection actions.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.util.Log;
import android.view.Menu;

import com.lannelix.hidephotosandvideos.R;

class StartSelectionRunnable implements Runnable {
    public final Menu menu;

    public StartSelectionRunnable(Menu val) {
        this.menu = val;
    }

    public void run() {
        AudioActivity.startSelection = true;
        Log.e("selectionState", "StartSelection()-----| " + AudioActivity.startSelection);
        this.menu.setGroupVisible(R.id.defaultMenu, false);
        this.menu.setGroupVisible(R.id.editedMenu, true);
    }
}
