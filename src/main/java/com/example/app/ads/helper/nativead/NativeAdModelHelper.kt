package com.example.app.ads.helper.nativead

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.app.ads.helper.ENABLE_ADMOB_NATIVE_ID
import com.example.app.ads.helper.ENABLE_BACKUP_NATIVE_AD
import com.example.app.ads.helper.ENABLE_FAN
import com.example.app.ads.helper.ENABLE_FIRST_ADMOB_NATIVE
import com.example.app.ads.helper.NATIVE_AD_BANNER
import com.example.app.ads.helper.NATIVE_AD_BANNER_CALLBACK
import com.example.app.ads.helper.NativeAdsSize
import com.example.app.ads.helper.R
import com.example.app.ads.helper.VasuAdsConfig
import com.example.app.ads.helper.logE
import com.example.app.ads.helper.logI
import com.example.app.ads.helper.openChromeCustomTabUrl
import com.example.app.ads.helper.prefIsRemoveAds
import com.example.app.ads.helper.prefName
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.json.JSONObject

/**
 * Loads a native ad into a container: AdMob first or Facebook first (remote config), the other
 * network as fallback, then the backup banner of the config. The callbacks tell the caller how
 * the first load went (onAdLoaded / onAdFailed); the next two are for the ad loaded after the
 * shown one is closed. Whatever the networks answer, exactly one of onAdLoaded / onAdFailed runs.
 *
 * The pieces in this package (the no-op callbacks, the deferred loads and the Facebook listeners)
 * are the parts of this class split out into their own files.
 */
class NativeAdModelHelper(val mContext: Activity) {

    val TAG = "Admob_NativeAdModelHelper"

    /** True once an AdMob ad is loaded for this helper. */
    var adLoaded = false

    /** The AdMob ad shown by this helper. */
    var mNativeAd: NativeAd? = null

    private var fbNativeBannerAd: NativeBannerAd? = null

    fun setFbNativeBannerAd(ad: NativeBannerAd) {
        fbNativeBannerAd = ad
    }

    /** Loads a native ad into [adContainer]; see the class comment for the callbacks. */
    fun loadNativeAdvancedAd(
        size: NativeAdsSize,
        adContainer: FrameLayout,
        onAdLoaded: () -> Unit,
        onAdFailed: () -> Unit,
        onNextLoaded: () -> Unit,
        onNextFailed: () -> Unit
    ) {
        val preferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (!preferences.getBoolean(ENABLE_ADMOB_NATIVE_ID, true) || preferences.getBoolean(prefIsRemoveAds, false)) {
            adContainer.removeAllViews()
            if (adContainer.visibility != View.GONE) adContainer.visibility = View.GONE
            onAdFailed()
            return
        }
        if (preferences.getBoolean(ENABLE_FIRST_ADMOB_NATIVE, true)) {
            loadADMOBFirst(size, adContainer, onAdLoaded, onAdFailed, onNextLoaded, onNextFailed, false)
        } else {
            loadFBFirst(size, adContainer, onAdLoaded, onAdFailed, onNextLoaded, onNextFailed)
        }
    }

    /**
     * The same load for callers whose first two callbacks take one argument: onAdLoaded gets the
     * container the ad went into, onAdFailed the container left empty.
     */
    fun loadNativeAdvancedAd(
        size: NativeAdsSize,
        adContainer: FrameLayout,
        onAdLoaded: (Any?) -> Unit,
        onAdFailed: (Any?) -> Unit,
        onNextLoaded: () -> Unit,
        onNextFailed: () -> Unit
    ) {
        val loaded: () -> Unit = { onAdLoaded(adContainer) }
        val failed: () -> Unit = { onAdFailed(adContainer) }
        loadNativeAdvancedAd(size, adContainer, loaded, failed, onNextLoaded, onNextFailed)
    }

    private fun showShimmer(layout: FrameLayout, size: NativeAdsSize) {
        if (!showShimmer) return
        val shimmer = LayoutInflater.from(mContext).inflate(
            if (size == NativeAdsSize.Medium) R.layout.layout_shimmer_google_native_ad_medium else R.layout.layout_shimmer_google_native_ad_big,
            layout, false
        )
        layout.removeAllViews()
        layout.addView(shimmer)
        if (layout.visibility != View.VISIBLE) layout.visibility = View.VISIBLE
    }

    /**
     * AdMob first. On failure: Facebook next (when enabled and not already the fallback path,
     * [isExitNativeScreen] false) else the backup banner. [onAdFailed] runs once AdMob failed.
     */
    fun loadADMOBFirst(
        size: NativeAdsSize,
        layout: FrameLayout,
        onAdLoaded: () -> Unit = NativeAdModelHelperLoadADMOBFirst1,
        onAdFailed: () -> Unit = NativeAdModelHelperLoadADMOBFirst2,
        onNextLoaded: () -> Unit = NativeAdModelHelperLoadADMOBFirst3,
        onNextFailed: () -> Unit = NativeAdModelHelperLoadADMOBFirst4,
        isExitNativeScreen: Boolean = false
    ) {
        val adId = VasuAdsConfig.with(mContext).admobNativeAdvancedAdId
        showShimmer(layout, size)
        val onFailed = {
            onAdFailed()
            val preferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            if (!isExitNativeScreen && preferences.getBoolean(ENABLE_FAN, true)) {
                loadFBAds(size, layout, true, NativeAdModelHelperLoadFBAds1)
            } else if (displayLoadedAds) {
                populateBackUpNativeAdView(mContext, layout, size)
            }
        }
        if (adId.isBlank()) {
            logE(TAG, "loadADMOBFirst: no native ad id")
            onFailed()
            return
        }
        AdLoader.Builder(mContext, adId)
            .forNativeAd { nativeAd ->
                adLoaded = true
                mNativeAd = nativeAd
                onAdLoaded()
                if (displayLoadedAds) populateNativeAdView(nativeAd, layout, size)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logE(TAG, "loadADMOBFirst: onAdFailedToLoad ${adError.code} ${adError.message}")
                    onFailed()
                }

                override fun onAdClosed() {
                    // The closed ad is replaced by a fresh one, reported through the "next" callbacks.
                    NativeAdModelHelperLoadADMOBFirst6(this@NativeAdModelHelper, layout, size,
                        onNextLoaded, onNextFailed, NativeAdModelHelperLoadADMOBFirst3, NativeAdModelHelperLoadADMOBFirst4)
                        .invoke(0)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Facebook first; when it fails, AdMob with the caller's callbacks (and no Facebook retry). */
    private fun loadFBFirst(
        size: NativeAdsSize,
        layout: FrameLayout,
        onAdLoaded: () -> Unit = NativeAdModelHelperLoadFBFirst1,
        onAdFailed: () -> Unit = NativeAdModelHelperLoadFBFirst2,
        onNextLoaded: () -> Unit = NativeAdModelHelperLoadFBFirst3,
        onNextFailed: () -> Unit = NativeAdModelHelperLoadFBFirst4
    ) {
        val admobLoad = NativeAdModelHelperLoadFBFirst6(this, size, layout, onAdLoaded, onAdFailed, onNextLoaded, onNextFailed)
        val preferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (!preferences.getBoolean(ENABLE_FAN, true)) {
            admobLoad.invoke()
            return
        }
        showShimmer(layout, size)
        val loaded = NativeAdModelHelperLoadFBFirst5(onAdLoaded)
        if (size == NativeAdsSize.Medium) {
            val ad = NativeBannerAd(mContext, VasuAdsConfig.with(mContext).fbNativeBannerAdId)
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : com.facebook.ads.NativeAdListener {
                override fun onError(p0: com.facebook.ads.Ad?, p1: com.facebook.ads.AdError?) {
                    logE(TAG, "loadFBFirst: ${p1?.errorCode} ${p1?.errorMessage}")
                    admobLoad.invoke()
                }

                override fun onAdLoaded(p0: com.facebook.ads.Ad?) {
                    setFbNativeBannerAd(ad)
                    loaded.invoke()
                    if (displayLoadedAds) populateFBNativeMediumAdView(mContext, ad, layout)
                }

                override fun onMediaDownloaded(p0: com.facebook.ads.Ad?) {}
                override fun onAdClicked(p0: com.facebook.ads.Ad?) {}
                override fun onLoggingImpression(p0: com.facebook.ads.Ad?) {}
            }).build())
        } else {
            val ad = com.facebook.ads.NativeAd(mContext, VasuAdsConfig.with(mContext).fbNativeAdId)
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : com.facebook.ads.NativeAdListener {
                override fun onError(p0: com.facebook.ads.Ad?, p1: com.facebook.ads.AdError?) {
                    logE(TAG, "loadFBFirst: ${p1?.errorCode} ${p1?.errorMessage}")
                    admobLoad.invoke()
                }

                override fun onAdLoaded(p0: com.facebook.ads.Ad?) {
                    fbNativeAd = ad
                    loaded.invoke()
                    if (displayLoadedAds) loadAdWithPerfectLayoutFB(mContext, size, ad, layout)
                }

                override fun onMediaDownloaded(p0: com.facebook.ads.Ad?) {}
                override fun onAdClicked(p0: com.facebook.ads.Ad?) {}
                override fun onLoggingImpression(p0: com.facebook.ads.Ad?) {}
            }).build())
        }
    }

    /**
     * Facebook as fallback (or first with [isBackupFirst] false): on error the backup banner
     * (isBackupFirst) or an AdMob load with no-op callbacks.
     */
    fun loadFBAds(size: NativeAdsSize, layout: FrameLayout, isBackupFirst: Boolean, onLoaded: () -> Unit = NativeAdModelHelperLoadFBAds2) {
        if (size == NativeAdsSize.Medium) {
            loadFBMediumAds(size, layout, isBackupFirst, onLoaded)
            return
        }
        val ad = com.facebook.ads.NativeAd(mContext, VasuAdsConfig.with(mContext).fbNativeAdId)
        ad.loadAd(ad.buildLoadAdConfig()
            .withAdListener(FbNativeAdListener(isBackupFirst, this, layout, size, ad, onLoaded, mContext))
            .build())
    }

    /** The Facebook native banner ad for the medium size; errors are handled as in [loadFBAds]. */
    fun loadFBMediumAds(size: NativeAdsSize, layout: FrameLayout, isBackupFirst: Boolean, onLoaded: () -> Unit = NativeAdModelHelperLoadFBMediumAds1) {
        val ad = NativeBannerAd(mContext, VasuAdsConfig.with(mContext).fbNativeBannerAdId)
        ad.loadAd(ad.buildLoadAdConfig()
            .withAdListener(FbMediumNativeAdListener(isBackupFirst, this, layout, size, ad, onLoaded, mContext))
            .build())
    }

    /** Shows an AdMob native ad in the layout of [size]. */
    private fun populateNativeAdView(nativeAd: NativeAd, layout: FrameLayout, size: NativeAdsSize) {
        val view = LayoutInflater.from(mContext).inflate(
            if (size == NativeAdsSize.Medium) R.layout.layout_google_native_ad_medium else R.layout.layout_google_native_ad_big,
            layout, false
        )
        val adView = view as? NativeAdView ?: view.findViewById(R.id.native_ad_view)
        adView?.let {
            it.headlineView = view.findViewById<TextView>(R.id.ad_headline)?.apply { text = nativeAd.headline }
            it.bodyView = view.findViewById<TextView>(R.id.ad_body)?.apply { text = nativeAd.body }
            it.callToActionView = view.findViewById<TextView>(R.id.ad_call_to_action)?.apply { text = nativeAd.callToAction }
            it.setNativeAd(nativeAd)
        }
        showInContainer(layout, view)
    }

    /** Shows a Facebook native ad in the big Facebook layout. */
    fun loadAdWithPerfectLayoutFB(context: Context, size: NativeAdsSize, nativeAd: com.facebook.ads.NativeAd, layout: FrameLayout) {
        nativeAd.unregisterView()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_facebook_native_ad_big, layout, false)
        view.findViewById<TextView>(R.id.native_ad_title)?.text = nativeAd.advertiserName
        view.findViewById<TextView>(R.id.native_ad_body)?.text = nativeAd.adBodyText
        view.findViewById<TextView>(R.id.native_ad_social_context)?.text = nativeAd.adSocialContext
        view.findViewById<TextView>(R.id.native_ad_sponsored_label)?.text = nativeAd.sponsoredTranslation
        val callToAction = view.findViewById<TextView>(R.id.native_ad_call_to_action)
        callToAction?.text = nativeAd.adCallToAction
        callToAction?.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        val media = view.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
        val icon = view.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_icon)
        nativeAd.registerViewForInteraction(view, media, icon, listOfNotNull<View>(callToAction, view.findViewById(R.id.native_ad_title)))
        showInContainer(layout, view)
    }

    /** Shows a Facebook native banner ad in the medium Facebook layout. */
    fun populateFBNativeMediumAdView(context: Context, nativeBannerAd: NativeBannerAd, layout: FrameLayout) {
        nativeBannerAd.unregisterView()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_facebook_native_ad_medium, layout, false)
        view.findViewById<TextView>(R.id.native_ad_title)?.text = nativeBannerAd.advertiserName
        view.findViewById<TextView>(R.id.native_ad_social_context)?.text = nativeBannerAd.adSocialContext
        view.findViewById<TextView>(R.id.native_ad_sponsored_label)?.text = nativeBannerAd.sponsoredTranslation
        val callToAction = view.findViewById<TextView>(R.id.native_ad_call_to_action)
        callToAction?.text = nativeBannerAd.adCallToAction
        val icon = view.findViewById<com.facebook.ads.MediaView>(R.id.native_icon_view)
        nativeBannerAd.registerViewForInteraction(view, icon, listOfNotNull<View>(callToAction))
        showInContainer(layout, view)
    }

    /**
     * The backup: the native banner image of the remote config, opening its link on click. With
     * the backup turned off or no image set, the container is emptied and hidden.
     */
    fun populateBackUpNativeAdView(context: Context, layout: FrameLayout, size: NativeAdsSize) {
        val preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val banner = preferences.getString(NATIVE_AD_BANNER, "") ?: ""
        if (!preferences.getBoolean(ENABLE_BACKUP_NATIVE_AD, true) || banner.isBlank()) {
            layout.removeAllViews()
            if (layout.visibility != View.GONE) layout.visibility = View.GONE
            return
        }
        val config = JSONObject()
            .put(NATIVE_AD_BANNER, banner)
            .put(NATIVE_AD_BANNER_CALLBACK, preferences.getString(NATIVE_AD_BANNER_CALLBACK, "") ?: "")
        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (context.resources.displayMetrics.density * if (size == NativeAdsSize.Medium) 120 else 250).toInt()
        )
        imageView.setOnClickListener(NativeAdClickListener(context, config, 0))
        Glide.with(context.applicationContext).load(banner).into(imageView)
        showInContainer(layout, imageView)
    }

    private fun showInContainer(layout: FrameLayout, view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        layout.removeAllViews()
        layout.addView(view)
        if (layout.visibility != View.VISIBLE) layout.visibility = View.VISIBLE
        logI(TAG, "native ad view shown in ${mContext.localClassName}")
    }

    companion object {
        /** False while a screen preloads ads without showing them (the splash). */
        var displayLoadedAds = true

        /** False hides the loading shimmer. */
        var showShimmer = true

        /** The last Facebook native ad loaded by any helper. */
        var fbNativeAd: com.facebook.ads.NativeAd? = null

        /** Click on a backup native ad: opens its link. */
        @JvmStatic
        fun onNativeAdClick(context: Context, config: JSONObject, view: View) {
            context.openChromeCustomTabUrl(config.optString(NATIVE_AD_BANNER_CALLBACK, ""))
        }

        /** Click on the action button of a backup native ad: opens the same link. */
        @JvmStatic
        fun onNativeAdActionClick(context: Context, config: JSONObject, view: View) {
            onNativeAdClick(context, config, view)
        }
    }
}
