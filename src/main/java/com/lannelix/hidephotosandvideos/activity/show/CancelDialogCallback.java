/*
 * Cancel button of the delete confirmation dialog: it only dismisses the dialog, leaving the
 * selection and the files as they were.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

class CancelDialogCallback implements PrettyDialogCallback {
    public final PrettyDialog dialog;

    public CancelDialogCallback(PrettyDialog val) {
        this.dialog = val;
    }

    public void onClick() {
        this.dialog.dismiss();
    }
}
