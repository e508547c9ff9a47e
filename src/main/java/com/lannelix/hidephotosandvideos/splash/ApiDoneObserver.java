/*
 * Reacts to each change of the observed flag by starting a native-ad load whose first callback
 * hides the splash ad container, then posting a delayed step that shows the splash app-open ad
 * only when the new value is true. The three ignore methods are the targets of SplashNoOpCallback.
 */
package com.lannelix.hidephotosandvideos.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.nativead.NativeAdModelHelper;

import kotlin.Unit;

/**
 * Observes AppController.isApiDone. Each change loads a big native ad into the splash container
 * and schedules SplashOpenAdRunnable after 2000 ms.
 */
class ApiDoneObserver implements Observer<Boolean> {
    public final SplashScreenActivity activity;
    public final FrameLayout layout;

    public ApiDoneObserver(SplashScreenActivity splashScreenActivity, FrameLayout frameLayout) {
        this.activity = splashScreenActivity;
        this.layout = frameLayout;
    }

    /**
     * Target of SplashCallbackDispatcher selector 0; hides the container entirely with GONE and
     * returns null in place of Unit.
     */
    public static Unit hideLayout(FrameLayout layout) {
        layout.setVisibility(View.GONE);
        return null;
    }

    /**
     * Targets of SplashNoOpCallback selectors 0, 1 and other; each does nothing.
     */
    public static Unit ignoreFirstAdEvent() {
        return null;
    }

    public static Unit ignoreSecondAdEvent() {
        return null;
    }

    public static Unit ignoreThirdAdEvent() {
        return null;
    }

    @Override
    public void onChanged(Boolean showAd) {
        new NativeAdModelHelper(this.activity).loadNativeAdvancedAd(NativeAdsSize.Big, this.layout, new SplashCallbackDispatcher(this.layout, 0), new SplashNoOpCallback(0), new SplashNoOpCallback(1), new SplashNoOpCallback(2));
        // Each change posts its own runnable, so two changes within 2000 ms schedule two app-open
        // attempts on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashOpenAdRunnable(this, showAd), 2000L);
    }
}
