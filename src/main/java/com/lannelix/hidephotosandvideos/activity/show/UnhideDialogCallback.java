/*
 * Confirm button of the unhide dialog: it closes the dialog and starts a RestoreTask for the
 * selected paths, with UnhideCompleteListener reloading the list and reporting the result.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import com.lannelix.hidephotosandvideos.task.RestoreTask;

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

class UnhideDialogCallback implements PrettyDialogCallback {
    public final AudioActivity activity;
    public final PrettyDialog dialog;
    public final ArrayList listPaths2;

    public UnhideDialogCallback(AudioActivity activity, PrettyDialog prettyDialog, ArrayList arrayList) {
        this.activity = activity;
        this.dialog = prettyDialog;
        this.listPaths2 = arrayList;
    }

    public void onClick() {
        this.dialog.dismiss();
        // Unlike the delete path, no folder name is passed; the activity is given twice along with
        // the selected paths.
        new RestoreTask(this.listPaths2, this.activity, this.activity, new UnhideCompleteListener(this)).execute(new String[0]);
    }
}
