/*
 * Handles load results for a Facebook native banner ad shown in a medium native slot. On success
 * it stores the ad in the shared helper, runs the caller's onLoaded callback, then renders the ad
 * into the layout only when the helper's static displayLoadedAds flag is set. On error, useBackUp
 * chooses between drawing the helper's backup view and starting an AdMob load instead.
 */
package com.example.app.ads.helper.nativead

import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.example.app.ads.helper.NativeAdsSize
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd

class FbMediumNativeAdListener(
    private val useBackUp: Boolean,
    private val helper: NativeAdModelHelper,
    private val layout: FrameLayout,
    private val size: NativeAdsSize,
    private val nativeBannerAd: NativeBannerAd,
    private val onLoaded: () -> Unit,
    private val context: Context
) : NativeAdListener {
    override fun onMediaDownloaded(p0: Ad?) {}

    override fun onError(p0: Ad?, p1: AdError?) {
        val errorCode = p1?.errorCode
        val errorMessage = p1?.errorMessage

        Log.e("FBTAG", "onError: $errorCode $errorMessage")

        // With useBackUp true no further load starts here; the backup view is drawn only when
        // displayLoadedAds is set, using the helper's mContext rather than this listener's
        // context.
        if (useBackUp) {
            if (NativeAdModelHelper.displayLoadedAds)
                helper.populateBackUpNativeAdView(helper.mContext, layout, size)
        } else {
            // Fall back to AdMob with no-op callbacks
            helper.loadADMOBFirst(
                size,
                layout,
                {},
                {},
                {},
                {},true
            )
        }
    }

    override fun onAdLoaded(p0: Ad?) {
        Log.e("FBTAG", "onAdLoaded: ")
        // The ad is stored and onLoaded runs before the display check, so both happen even when
        // displayLoadedAds is false and nothing is rendered.
        helper.setFbNativeBannerAd(nativeBannerAd)
        onLoaded()
        if (NativeAdModelHelper.displayLoadedAds)
            helper.populateFBNativeMediumAdView(context, nativeBannerAd, layout)
    }

    override fun onAdClicked(p0: Ad?) {}

    override fun onLoggingImpression(p0: Ad?) {}
}
