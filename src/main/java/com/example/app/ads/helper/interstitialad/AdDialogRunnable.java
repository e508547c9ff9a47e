/*
 * Defers one of five InterstitialAdHelper steps so it can be posted as a Runnable. It carries the
 * model, dialog, activity and completion callback that step needs. The mode fixed at construction
 * decides which helper method run calls, and all five receive the same four values in the same
 * order.
 */
package com.example.app.ads.helper.interstitialad;

import android.app.Activity;
import android.app.Dialog;

import kotlin.jvm.functions.Function0;

public final class AdDialogRunnable implements Runnable {
    // Selects which helper step runs
    public final int mode;

    public final InterstitialAdModel model;

    public final Dialog dialog;

    public final Activity activity;

    public final Function0 callback;

    public AdDialogRunnable(InterstitialAdModel model, Dialog dialog, Activity activity, Function0 callback, int mode) {
        this.mode = mode;
        this.model = model;
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Modes 0 to 3 each map to one helper. Any other value, including negatives, falls through
        // to onAdmobInterstitialReady.
        switch (this.mode) {
            case 0:
                InterstitialAdHelper.showAdmobOrFullScreenFallback(this.model, this.dialog, this.activity, this.callback);
                return;
            case 1:
                InterstitialAdHelper.showFbInterstitialNow(this.model, this.dialog, this.activity, this.callback);
                return;
            case 2:
                InterstitialAdHelper.showFbInterstitialIfReady(this.model, this.dialog, this.activity, this.callback);
                return;
            case 3:
                InterstitialAdHelper.onAdmobInterstitialReadyNested(this.model, this.dialog, this.activity, this.callback);
                return;
            default:
                InterstitialAdHelper.onAdmobInterstitialReady(this.model, this.dialog, this.activity, this.callback);
                return;
        }
    }
}
