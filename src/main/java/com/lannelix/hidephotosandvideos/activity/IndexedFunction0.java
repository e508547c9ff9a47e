/*
 * Turns a small integer into a zero-argument Kotlin function. The constructor fixes the index, and
 * each invoke() routes to one static callback on an activity and returns its result. Code can then
 * hand callbacks to Kotlin APIs that take Function0 without a separate class per callback.
 * SettingActivity, for example, passes indices 22 to 26 for its interstitial and native ad hooks.
 */
package com.lannelix.hidephotosandvideos.activity;

import kotlin.jvm.functions.Function0;

// Dispatches to the static callback selected by index.
public final class IndexedFunction0 implements Function0 {
    /**
     * Fixed at construction, so every invoke() on one instance takes the same branch; values 0 to
     * 25 each have their own case.
     */
    public final int index;

    public IndexedFunction0(int index) {
        this.index = index;
    }
    @Override
    public final Object invoke() {
        // Example: new IndexedFunction0(23).invoke() returns SettingActivity.onNativeAdLoaded().
        switch (index) {
            case 0: return AppController.noOpCallback();
            case 1: return AppController.markApiDone();
            case 2: return ChangeAppIconActivity.adCallback0();
            case 3: return ChangeAppIconActivity.adCallback1();
            case 4: return ChangeAppIconActivity.adCallback2();
            case 5: return ChangeAppIconActivity.adCallback3();
            case 6: return DriveCloudActivity.lambdaResult0();
            case 7: return DriveCloudActivity.lambdaResult1();
            case 8: return DriveCloudActivity.lambdaResult2();
            case 9: return DriveCloudActivity.lambdaResult3();
            case 10: return DriveCloudActivity.lambdaResult4();
            case 11: return LanguageActivity.adCallback0();
            case 12: return LanguageActivity.adCallback1();
            case 13: return LanguageActivity.adCallback2();
            case 14: return LanguageActivity.adCallback3();
            case 15: return MainActivity.unitCallbackZero();
            case 16: return MainActivity.unitCallbackOne();
            case 17: return MainActivity.unitCallbackTwo();
            case 18: return MainActivity.unitCallbackThree();
            case 19: return MainActivity.unitCallbackFour();
            case 20: return SetPatternActivity.emptyUnit();
            case 21: return SetPinActivity.emptyUnit();
            case 22: return SettingActivity.onInterstitialClosed();
            case 23: return SettingActivity.onNativeAdLoaded();
            case 24: return SettingActivity.onNativeAdFailed();
            case 25: return SettingActivity.onNextNativeAdLoaded();
            // Catches index 26 and also any out-of-range value, so a wrong index still runs
            // onNextNativeAdFailed instead of failing.
            default: return SettingActivity.onNextNativeAdFailed();
        }
    }
}
