// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
// the stand-in has no ad server, so each load answers on the main thread as a request with no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdLoads {
    private AdLoads() {}

    /** Posts the no-fill answer to the main thread, as the SDK answers a load asynchronously. */
    public static void answerNoFill(final NoFill target) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoFill(LoadAdError.noFill());
            }
        });
    }

    public interface NoFill {
        void onNoFill(LoadAdError error);
    }
}
