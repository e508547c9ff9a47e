/*
 * Handles the close of an AdMob interstitial. If the app is in the foreground, it resets ADS_COUNT
 * to 0, runs the caller's callback and clears InterstitialAdHelper.isAdsShowingFlagForDeveloper.
 */
package com.example.app.ads.helper.interstitialad

import android.app.Activity
import android.content.SharedPreferences

import com.example.app.ads.helper.ADS_COUNT
import com.example.app.ads.helper.AdMobAdsListener
import com.example.app.ads.helper.isAppForeground
import com.example.app.ads.helper.logI

class InterstitialAdShowAdMobListener(
    private val preferences: SharedPreferences,
    private val function: () -> Unit,
    private val activity: Activity,
) : AdMobAdsListener {
    override fun onAdClosed(isShowFullScreenAd: Boolean) {
        if (isAppForeground()) {
            preferences.edit().putInt(ADS_COUNT, 0).apply()
            function.invoke()
            InterstitialAdHelper.isAdsShowingFlagForDeveloper = false
        }
        logI(InterstitialAdHelper.TAG, "showInterstitialAd: onAdClosed: Load New Ad")
        // This runs even when the app is in the background, so the next ad is requested whether or
        // not the callback ran.
        InterstitialAdHelper.loadAd(activity, InterstitialAdHelper.mOnAdLoaded)
    }
}
