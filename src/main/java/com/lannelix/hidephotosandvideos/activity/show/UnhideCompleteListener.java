/*
 * Receives the outcome of the RestoreTask started by UnhideDialogCallback. On completion,
 * MainActivity's folder layout is rebuilt if an instance is registered, the audio list is reloaded
 * through the callback's activity, and a toast reports the result.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.widget.Toast;

import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;

class UnhideCompleteListener implements ImportExportListener {
    public final UnhideDialogCallback callback;

    public void onItemMoved(String msg) {
    }

    public UnhideCompleteListener(UnhideDialogCallback callback) {
        this.callback = callback;
    }

    public void onImportStart() {
    }

    public void onComplete(OperationStatus status) {
        // A null MainActivity.reference means no instance is registered, and the folder layout
        // update is skipped.
        if (MainActivity.reference != null) {
            MainActivity.reference.setFolderLayout();
        }
        this.callback.activity.refreshData();
        if (status == OperationStatus.SUCCESS) {
            Toast.makeText(this.callback.activity, "Unhiding Success", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every status other than SUCCESS falls through to the failure toast.
        Toast.makeText(this.callback.activity, "Unhiding Fail", Toast.LENGTH_SHORT).show();
    }
}
