/*
 * Delayed step posted by ApiDoneObserver that, when its captured flag is true, shows the splash
 * app-open ad. The ad helper then calls back through a selector-1 dispatcher into continueAfterAd,
 * which turns native-ad shimmer and loaded-ad display back on and routes to the next screen.
 */
package com.lannelix.hidephotosandvideos.splash;

import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.example.app.ads.helper.openad.AppOpenAdHelper;

import kotlin.Unit;

class SplashOpenAdRunnable implements Runnable {
    public final ApiDoneObserver observer;
    public final Boolean showAd;

    public SplashOpenAdRunnable(ApiDoneObserver observer, Boolean showAd) {
        this.observer = observer;
        this.showAd = showAd;
    }

    public static Unit continueAfterAd(SplashOpenAdRunnable runnable) {
        // Undoes the two settings that onCreate switched off for the splash screen.
        NativeAdModelHelper.Companion.setShowShimmer(true);
        NativeAdModelHelper.Companion.setDisplayLoadedAds(true);
        SplashScreenActivity.openNextScreen(runnable.observer.activity);
        return null;
    }

    @Override
    public void run() {
        // When the flag is false this step does nothing, so no navigation starts from this path; a
        // null flag throws NullPointerException on unboxing.
        if (this.showAd.booleanValue()) {
            AppOpenAdHelper.INSTANCE.showSplashAppOpenAd(this.observer.activity, new SplashCallbackDispatcher(this, 1));
        }
    }
}
