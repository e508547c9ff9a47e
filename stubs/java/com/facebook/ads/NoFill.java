// Stand-in for the Facebook Audience Network SDK, which no registry here serves: the stand-in has no ad server, so every load answers onError with NO_FILL, posted to the
// main thread as the SDK answers asynchronously.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {}

    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
