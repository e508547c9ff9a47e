/*
 * Handles the Facebook counterpart of the AdMob show listener. Only a dismissal is acted on, and
 * display, error, load, click and impression events do nothing. On dismissal in the foreground, it
 * resets ADS_COUNT, runs the callback and clears the showing flag.
 */
package com.example.app.ads.helper.interstitialad

import android.app.Activity
import android.content.SharedPreferences

import com.example.app.ads.helper.ADS_COUNT
import com.example.app.ads.helper.isAppForeground
import com.example.app.ads.helper.logI
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class InterstitialAdShowFacebookListener(
    private val preferences: SharedPreferences,
    private val function: () -> Unit,
    private val activity: Activity,
) : InterstitialAdListener {
    override fun onInterstitialDisplayed(p0: Ad?) {
    }

    override fun onInterstitialDismissed(p0: Ad?) {
        // If the app is backgrounded, the callback is skipped and the counter and flag keep their
        // values.
        if (isAppForeground()) {
            preferences.edit().putInt(ADS_COUNT, 0).apply()
            function.invoke()
            InterstitialAdHelper.isAdsShowingFlagForDeveloper = false
        }
        logI(InterstitialAdHelper.TAG, "showInterstitialAd: onAdClosed: Load New Ad")
        // A reload is requested after every dismissal, with the same shared mOnAdLoaded callback
        // the AdMob path uses.
        InterstitialAdHelper.loadAd(activity, InterstitialAdHelper.mOnAdLoaded)
    }

    override fun onError(p0: Ad?, p1: AdError?) {
    }

    override fun onAdLoaded(p0: Ad?) {
    }

    override fun onAdClicked(p0: Ad?) {
    }

    override fun onLoggingImpression(p0: Ad?) {
    }
}
