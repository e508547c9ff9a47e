/*
 * Handles clicks on the app open ad dialog by forwarding the dialog, completion callback, activity
 * and shared preferences to AppOpenAdHelper. Mode 0 routes to onDialogCloseClick and every other
 * mode to onDialogActionClick.
 */
package com.example.app.ads.helper.openad;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class AppOpenClickListener implements View.OnClickListener {
    // Selects which helper handles the click
    public final int mode;

    public final Dialog dialog;

    public final Function0 callback;

    public final Activity activity;

    public final SharedPreferences preferences;

    public AppOpenClickListener(Dialog dialog, Function0 callback, Activity activity, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.callback = callback;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // Both helpers get the four captured values plus the clicked view in the same order, so
        // they share one signature and a mode change needs no other edit.
        switch (this.mode) {
            case 0:
                AppOpenAdHelper.onDialogCloseClick(this.dialog, this.callback, this.activity, this.preferences, view);
                return;
            default:
                AppOpenAdHelper.onDialogActionClick(this.dialog, this.callback, this.activity, this.preferences, view);
                return;
        }
    }
}
