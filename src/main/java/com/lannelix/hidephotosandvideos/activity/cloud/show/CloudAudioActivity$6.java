/*
 * Runnable that leaves selection mode, the reverse of entering it. It clears the static
 * CloudAudioActivity.startSelection flag, which all instances share, and on the menu it was given
 * it shows the defaultMenu group again and hides the editedMenu group, logging before and after.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import android.util.Log;
import android.view.Menu;

import com.lannelix.hidephotosandvideos.R;

class CloudAudioActivity$6 implements Runnable {
    public final Menu val$menuMain;

    public CloudAudioActivity$6(final Menu val$menuMain) {
        this.val$menuMain = val$menuMain;
    }
    
    @Override
    public void run() {
        CloudAudioActivity.startSelection = false;
        Log.e("selectionState", "StopSelection()------| " + CloudAudioActivity.startSelection);
        this.val$menuMain.setGroupVisible(R.id.defaultMenu, true);
        this.val$menuMain.setGroupVisible(R.id.editedMenu, false);
        Log.e("selectionState", "StopSelection() done-----| ");
    }
}
