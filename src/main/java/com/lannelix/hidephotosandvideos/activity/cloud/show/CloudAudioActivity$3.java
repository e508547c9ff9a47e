/*
 * Button callback for a PrettyDialog. It keeps the dialog it was built with and dismisses that
 * dialog when the button is clicked, with no other effect.
 */
package com.lannelix.hidephotosandvideos.activity.cloud.show;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

class CloudAudioActivity$3 implements PrettyDialogCallback {
    public final PrettyDialog val$dialog;

    public CloudAudioActivity$3(final PrettyDialog val$dialog) {
        this.val$dialog = val$dialog;
    }
    
    @Override
    public void onClick() {
        this.val$dialog.dismiss();
    }
}
