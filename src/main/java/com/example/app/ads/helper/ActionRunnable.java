/*
 * Runnable that carries a context, two strings and an int code fixed at construction. When run, it
 * hands all three values to one of five static targets chosen by the code. The two constructors
 * differ only in parameter order and fill the same final fields, so callers pick whichever order
 * they hold.
 */
package com.example.app.ads.helper;

import android.content.Context;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final Context context;
    public final String tag;
    public final String payload;

    public ActionRunnable(Context context, String tag, String payload, int action) {
        this.action = action;
        this.context = context;
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The fields are final, so these locals hold exactly the values given at construction.
        int action = this.action;
        Context context = this.context;
        String payload = this.payload;
        String tag = this.tag;
        // The action code selects which target receives the context and both strings
        switch (action) {
            case 0:
                AdMobAdsUtilsKt.executeFirstContextAction(context, tag, payload);
                return;
            case 1:
                AdMobAdsUtilsKt.executeSecondContextAction(context, tag, payload);
                return;
            case 2:
                OnDeviceProcessingManager.b(context, tag, payload);
                return;
            case 3:
                FetchedAppGateKeepersManager.b(context, tag, payload);
                return;
            // Any code other than 0 to 3, negative ones included, lands here.
            default:
                FetchedAppSettingsManager.b(context, tag, payload);
                return;
        }
    }

    /**
     * Same result as the first constructor, with tag and context swapped in the parameter list;
     * mixing up the two orders will not compile, because a Context and a String are not
     * interchangeable.
     */
    public ActionRunnable(String tag, Context context, String payload, int action) {
        this.action = action;
        this.tag = tag;
        this.context = context;
        this.payload = payload;
    }
}
