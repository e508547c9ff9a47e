/*
 * Confirm button of the delete dialog: it closes the dialog, logs the selected paths and starts a
 * DeleteTask for them in the activity's current folder, with DeleteCompleteListener refreshing the
 * views when it completes.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.util.Log;

import com.lannelix.hidephotosandvideos.task.DeleteTask;

import java.util.ArrayList;
import java.util.Iterator;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

class DeleteDialogCallback implements PrettyDialogCallback {
    public final AudioActivity activity;
    public final PrettyDialog dialog;
    public final ArrayList listPaths;

    public DeleteDialogCallback(AudioActivity activity, PrettyDialog prettyDialog, ArrayList arrayList) {
        this.activity = activity;
        this.dialog = prettyDialog;
        this.listPaths = arrayList;
    }

    public void onClick() {
        this.dialog.dismiss();
        Iterator it = this.listPaths.iterator();
        while (it.hasNext()) {
            // Each entry is cast to String here, so the list must contain only strings.
            Log.e("DeletVersa", "FILE ==========| " + ((String) it.next()));
        }
        // The folder name is read from the activity when the button is tapped, not when the dialog
        // was built.
        new DeleteTask(this.activity, this.listPaths, this.activity.folder.getF_name(),new DeleteCompleteListener(this)).execute(new String[0]);
    }
}
