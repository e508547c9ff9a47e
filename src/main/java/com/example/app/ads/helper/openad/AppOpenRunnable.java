/*
 * Wraps one of two deferred tasks in a single Runnable. One shows the app open ad dialog through
 * AppOpenAdHelper; the other hands a datatransport Uploader to Uploader.i. Each constructor fixes
 * mode and fills the three Object slots with its own types, and run casts them back according to
 * mode.
 */
package com.example.app.ads.helper.openad;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class AppOpenRunnable implements Runnable {
    // 0: open ad dialog task, 1: uploader task
    public final int mode;

    /**
     * Holds the Dialog in mode 0 and the Uploader in mode 1. model holds an OpenAdModel or a
     * TransportContext, and extra an Activity or a Runnable.
     */
    public final Object target;

    public final Object model;

    public final Object extra;

    public final int number;

    public AppOpenRunnable(Dialog dialog, OpenAdModel openAdModel, Activity activity, int number) {
        this.mode = 0;
        this.target = dialog;
        this.model = openAdModel;
        this.extra = activity;
        this.number = number;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int number = this.number;
        Object extra = this.extra;
        Object model = this.model;
        Object target = this.target;
        // The casts hold because mode is set only by the two constructors, each pairing it with
        // matching types, so no value other than 0 or 1 reaches this switch.
        switch (mode) {
            case 0:
                AppOpenAdHelper.showOpenAdDialog((Dialog) target, (OpenAdModel) model, (Activity) extra, number);
                return;
            default:
                Uploader.i((Uploader) target, (TransportContext) model, number, (Runnable) extra);
                return;
        }
    }

    /**
     * Sets mode 1. Unlike the first constructor it takes the number before the Runnable, but both
     * go into the slots run reads.
     */
    public AppOpenRunnable(Uploader uploader, TransportContext transportContext, int number, Runnable runnable) {
        this.mode = 1;
        this.target = uploader;
        this.model = transportContext;
        this.number = number;
        this.extra = runnable;
    }
}
