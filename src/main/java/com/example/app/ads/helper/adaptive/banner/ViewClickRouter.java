/*
 * Click listener that sends a view click to one of three static handlers chosen by an int kind. It
 * casts its two stored objects to the types that handler takes and passes them along with the
 * clicked view.
 */
package com.example.app.ads.helper.adaptive.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import droidninja.filepicker.adapters.FolderGridAdapter;
import droidninja.filepicker.models.PhotoDirectory;

public final class ViewClickRouter implements View.OnClickListener {
    /**
     * The fields are typed Object so one class can serve every kind; pairing a kind with objects
     * of other types throws ClassCastException at click time.
     */
    public final Object first;
    public final int kind;
    public final Object second;

    public ViewClickRouter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        // The kind selects the click handler and how both objects are interpreted
        switch (kind) {
            case 0:
                BannerHelper.handleBackupBannerClick((Context) first, (SharedPreferences) second, view);
                return;
            case 1:
                Snackbar.A((Snackbar) first, (View.OnClickListener) second, view);
                return;
            // Any kind other than 0 or 1 lands here.
            default:
                FolderGridAdapter.c((FolderGridAdapter) first, (PhotoDirectory) second, view);
                return;
        }
    }
}
