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
 * and schedules SplashScreenActivity$1$1 after 2000 ms.
 */
class SplashScreenActivity$1 implements Observer<Boolean> {
    public final SplashScreenActivity this$0;
    public final FrameLayout $layout;

    public SplashScreenActivity$1(SplashScreenActivity splashScreenActivity, FrameLayout frameLayout) {
        this.this$0 = splashScreenActivity;
        this.$layout = frameLayout;
    }

    /**
     * Callback passed as selector 0 to loadNativeAdvancedAd; hides the ad container.
     */
    public static Unit hideLayout(FrameLayout layout) {
        layout.setVisibility(View.GONE);
        return null;
    }

    /**
     * No-op handlers for the remaining native ad events.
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
        // Each emission creates a new helper and starts a new load.
        new NativeAdModelHelper(this.this$0).loadNativeAdvancedAd(NativeAdsSize.Big, this.$layout, new SplashCallbackDispatcher(this.$layout, 0), new SplashNoOpCallback(0), new SplashNoOpCallback(1), new SplashNoOpCallback(2));
        new Handler(Looper.getMainLooper()).postDelayed(new SplashScreenActivity$1$1(this, showAd), 2000L);
    }
}
