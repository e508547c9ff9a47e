package com.lannelix.hidephotosandvideos.splash;

import com.example.app.ads.helper.nativead.NativeAdModelHelper;
import com.example.app.ads.helper.openad.AppOpenAdHelper;

import kotlin.Unit;

/**
 * Posted 2 s after isApiDone changes. It shows the splash app-open ad, whose callback restores
 * native-ad settings and routes onward.
 */
class SplashScreenActivity$1$1 implements Runnable {
    public final SplashScreenActivity$1 this$1;
    public final Boolean $showAd;

    public SplashScreenActivity$1$1(SplashScreenActivity$1 observer, Boolean showAd) {
        this.this$1 = observer;
        this.$showAd = showAd;
    }

    public static Unit continueAfterAd(SplashScreenActivity$1$1 runnable) {
        NativeAdModelHelper.Companion.setShowShimmer(true);
        NativeAdModelHelper.Companion.setDisplayLoadedAds(true);
        SplashScreenActivity.openNextScreen(runnable.this$1.this$0);
        return null;
    }

    @Override
    public void run() {
        // When showAd is false, this runnable neither shows an ad nor routes.
        if (this.$showAd.booleanValue()) {
            AppOpenAdHelper.INSTANCE.showSplashAppOpenAd(this.this$1.this$0, new SplashCallbackDispatcher(this, 1));
        }
    }
}
