/*
 * Kotlin no-argument callback whose selector picks one of ApiDoneObserver's ignore methods, which
 * all return null without acting.
 */
package com.lannelix.hidephotosandvideos.splash;

import kotlin.jvm.functions.Function0;

public final class SplashNoOpCallback implements Function0 {
    public final int selector;

    public SplashNoOpCallback(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ApiDoneObserver.ignoreFirstAdEvent();
            case 1:
                return ApiDoneObserver.ignoreSecondAdEvent();
            // Any selector other than 0 or 1 lands here.
            default:
                return ApiDoneObserver.ignoreThirdAdEvent();
        }
    }
}
