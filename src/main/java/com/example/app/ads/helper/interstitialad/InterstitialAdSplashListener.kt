/*
 * Handles the close of an interstitial shown at splash. In the foreground it runs the callback and
 * clears the showing flag, then always reloads an ad.
 */
package com.example.app.ads.helper.interstitialad

import android.app.Activity

import com.example.app.ads.helper.AdMobAdsListener
import com.example.app.ads.helper.isAppForeground
import com.example.app.ads.helper.logI

class InterstitialAdSplashListener(
    private val activity: Activity,
    private val function: () -> Unit,
) : AdMobAdsListener {
    override fun onAdClosed(isShowFullScreenAd: Boolean) {
        // This listener holds no preferences, so unlike the show listeners it never resets
        // ADS_COUNT.
        if (isAppForeground()) {
            function.invoke()
            InterstitialAdHelper.isAdsShowingFlagForDeveloper = false
        }
        logI(InterstitialAdHelper.TAG, "showInterstitialAd: onAdClosed: Load New Ad")
        InterstitialAdHelper.loadAd(activity, InterstitialAdHelper.mOnAdLoaded)
    }
}
