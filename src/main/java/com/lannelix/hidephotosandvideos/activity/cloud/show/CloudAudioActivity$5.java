/*
 * Runnable that enters selection mode. It sets the static CloudAudioActivity.startSelection flag
 * to true, which all instances share, and on the menu it was given it hides the defaultMenu group
 * and shows the editedMenu group.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import android.util.Log;
import android.view.Menu;

import com.lannelix.hidephotosandvideos.R;

class CloudAudioActivity$5 implements Runnable {
    public final Menu val$menuMain;

    public CloudAudioActivity$5(final Menu val$menuMain) {
        this.val$menuMain = val$menuMain;
    }
    
    @Override
    public void run() {
        CloudAudioActivity.startSelection = true;
        Log.e("selectionState", "StartSelection()-----| " + CloudAudioActivity.startSelection);
        this.val$menuMain.setGroupVisible(R.id.defaultMenu, false);
        this.val$menuMain.setGroupVisible(R.id.editedMenu, true);
    }
}
