/*
 * Cancel button of the unhide confirmation dialog: it only dismisses the dialog, so the selection
 * and files stay as they were.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

class CancelUnhideCallback implements PrettyDialogCallback {
    public final PrettyDialog dialog;

    public CancelUnhideCallback(PrettyDialog val) {
        this.dialog = val;
    }

    public void onClick() {
        this.dialog.dismiss();
    }
}
