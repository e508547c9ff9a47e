/*
 * Receives the callbacks for one Facebook native ad load and decides what fills the given
 * FrameLayout. On success it stores the ad in the shared NativeAdModelHelper.fbNativeAd slot, runs
 * onLoaded, and renders the ad into the layout only when the shared displayLoadedAds flag is set.
 * On failure, isBackupFirst picks the path: true shows the helper's backup native view, and false
 * starts an AdMob load through loadADMOBFirst with no-op callbacks.
 */
package com.example.app.ads.helper.nativead

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import com.example.app.ads.helper.NativeAdsSize
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener

class FbNativeAdListener(
    private val isBackupFirst: Boolean,
    private val helper: NativeAdModelHelper,
    private val layout: FrameLayout,
    private val size: NativeAdsSize,
    private val nativeAd: NativeAd,
    private val onLoaded: () -> Unit,
    private val context: Context
) : NativeAdListener{
    override fun onAdLoaded(p0: Ad?) {
        Log.e("FBTAG", "onAdLoaded: ")
        // The ad is stored before onLoaded runs, so that callback already sees this ad in the
        // shared slot.
        NativeAdModelHelper.fbNativeAd = nativeAd
        onLoaded()

        // When displayLoadedAds is false, the ad is kept but nothing is drawn into the layout.
        if (NativeAdModelHelper.displayLoadedAds) helper.loadAdWithPerfectLayoutFB(context,size,nativeAd,layout)

    }

    override fun onError(p0: Ad?, p1: AdError?) {
        Log.e("FBTAG", "onError: ${p1?.errorCode} ${p1?.errorMessage}")
        if (isBackupFirst)
        {
            // The backup view is built with helper.mContext, not the context passed to this
            // listener.
            if (NativeAdModelHelper.displayLoadedAds) helper.populateBackUpNativeAdView(helper.mContext,layout,size)
        }else{
            // Facebook failed, fall back to AdMob
            helper.loadADMOBFirst(
                size = size,
                layout = layout,
                onAdLoaded = NativeAdModelHelperLoadFBAdsNativeAdListener1OnError1,
                onAdFailed = NativeAdModelHelperLoadFBAdsNativeAdListener1OnError2,
                onNextLoaded = NativeAdModelHelperLoadFBAdsNativeAdListener1OnError3,
                onNextFailed = NativeAdModelHelperLoadFBAdsNativeAdListener1OnError4,
                isExitNativeScreen = true
            )
        }
    }

    override fun onAdClicked(p0: Ad?) = Unit
    override fun onLoggingImpression(p0: Ad?) = Unit
    override fun onMediaDownloaded(p0: Ad?) = Unit

}
