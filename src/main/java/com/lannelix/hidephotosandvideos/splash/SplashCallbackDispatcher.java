/*
 * Routes a Kotlin no-argument callback to one of three static splash actions, chosen by a selector
 * fixed at construction. This lets one class serve as the native-ad hide callback, the
 * continuation after the app-open ad and the callback of billing product-key setup.
 */
package com.lannelix.hidephotosandvideos.splash;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

public final class SplashCallbackDispatcher implements Function0 {
    public final int selector;
    /**
     * Held as Object because its real type depends on the selector; invoke casts it only when
     * called.
     */
    public final Object target;

    public SplashCallbackDispatcher(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int selector = this.selector;
        Object target = this.target;
        // Selector 0 needs a FrameLayout, 1 a SplashOpenAdRunnable, and any other value a
        // SplashScreenActivity. A mismatched target throws ClassCastException.
        switch (selector) {
            case 0:
                return ApiDoneObserver.hideLayout((FrameLayout) target);
            case 1:
                return SplashOpenAdRunnable.continueAfterAd((SplashOpenAdRunnable) target);
            default:
                return SplashScreenActivity.checkAdsStatus((SplashScreenActivity) target);
        }
    }

}
