/*
 * Receives the outcome of the DeleteTask started by DeleteDialogCallback. On completion,
 * MainActivity's folder layout is rebuilt if an instance is registered, the audio list is reloaded
 * through the callback's activity, and a toast reports the result.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.widget.Toast;

import com.lannelix.hidephotosandvideos.activity.MainActivity;
import com.lannelix.hidephotosandvideos.enums.OperationStatus;
import com.lannelix.hidephotosandvideos.interfaces.ImportExportListener;

class DeleteCompleteListener implements ImportExportListener {
    public final DeleteDialogCallback callback;

    public void onItemMoved(String msg) {
    }

    public DeleteCompleteListener(DeleteDialogCallback callback) {
        this.callback = callback;
    }

    public void onImportStart() {
    }

    public void onComplete(OperationStatus status) {
        // MainActivity.reference is null when no instance is registered, and in that case the
        // folder layout update is skipped.
        if (MainActivity.reference != null) {
            MainActivity.reference.setFolderLayout();
        }
        this.callback.activity.refreshData();
        if (status == OperationStatus.SUCCESS) {
            Toast.makeText(this.callback.activity, "Deleting Success", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any status other than SUCCESS produces the failure toast.
        Toast.makeText(this.callback.activity, "Deleting Fail", Toast.LENGTH_SHORT).show();
    }
}
