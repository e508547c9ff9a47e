package com.example.app.ads.helper.interstitialad

import com.example.app.ads.helper.AdMobAdsListener
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * One interstitial ad unit: the ad loaded for it from AdMob or Facebook (null until one is
 * loaded, and again once shown), whether a request is running, and who hears its result.
 */
class InterstitialAdModel(val adsID: String) {
    var interstitialAd: InterstitialAd? = null
    var fbInterstitialAd: com.facebook.ads.InterstitialAd? = null
    var listener: AdMobAdsListener? = null
    var isAdLoadingRunning = false
}
