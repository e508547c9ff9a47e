/*
 * Runs after the permission check started by AddAudiosClickListener. When access is granted, it
 * opens the file picker limited to audio files and waits for a result.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.content.Context;
import android.content.Intent;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.util.ArrayList;

class PermissionGrantedHandler extends PermissionHandler {
    public final AddAudiosClickListener clickListener;

    public PermissionGrantedHandler(AddAudiosClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        // A blocked permission gets the permissions library's default behaviour.
        return super.onBlocked(context, blockedList);
    }

    public void onGranted() {
        Intent intent = new Intent(this.clickListener.activity, FilePickerActivity.class);
        // Only audio files are offered, with images, videos and other files turned off; the picker
        // is also asked to check its own permissions.
        intent.putExtra("CONFIGS", new Configurations.Builder().setCheckPermission(true).setShowImages(false).setShowVideos(false).setShowAudios(true).setShowFiles(false).build());
        // AudioActivity.onActivityResult matches this request code and moves the returned files
        // into the vault.
        this.clickListener.activity.startActivityForResult(intent, 500);
    }
}
