package com.example.app.ads.helper

/**
 * Events of one ad request or one shown full-screen ad. Every event has an empty default, so a
 * listener overrides only what it needs; the plain close reports "no full-screen backup shown".
 */
interface AdMobAdsListener {
    fun onAdLoaded() {}

    fun onAdFailed() {}

    fun onAdClosed() {
        onAdClosed(false)
    }

    fun onAdClosed(isShowFullScreenAd: Boolean) {}
}
