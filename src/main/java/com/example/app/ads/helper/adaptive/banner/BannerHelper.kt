/*
 * Loads one banner ad into a caller's FrameLayout through a fallback chain: AdMob, then Facebook
 * Audience Network, then a backup image banner whose URLs come from shared preferences. loadBanner
 * is the entry point and picks which network goes first. loadAdmobBanner and loadFBbanner each put
 * in a shimmer placeholder, request an ad and, on failure, call each other once. The isFbChecked
 * and isAdmobChecked flags stop that cross-call after one round, so a second failure ends in
 * populateBackUpBannerAdView. AdMob requests go through loadAds, which shares the cached mAdView
 * and the id cursor mAdIdPosition across calls on the same instance.
 */
package com.example.app.ads.helper.adaptive.banner

import android.app.Activity
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.example.app.ads.helper.R
import com.example.app.ads.helper.VasuAdsConfig
import com.example.app.ads.helper.admob_banner_ad_id
import com.example.app.ads.helper.prefName
import com.example.app.ads.helper.ENABLE_FAN
import com.example.app.ads.helper.ENABLE_BACKUP_BANNER_AD
import com.example.app.ads.helper.BACKUP_BANNER_AD_LINK
import com.example.app.ads.helper.ENABLE_FIRST_ADMOB_BANNER
import com.example.app.ads.helper.ENABLE_ADMOB_BANNER_ID
import com.example.app.ads.helper.prefIsRemoveAds
import com.example.app.ads.helper.BACKUP_BANNER_ACTION_LINK
import com.example.app.ads.helper.openChromeCustomTabUrl
import com.example.app.ads.helper.onGlobalLayout
import com.example.app.ads.helper.logE
import com.example.app.ads.helper.logI
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * A helper class for managing the loading and displaying of banner advertisements.
 *
 * @param mContext The context of the activity where the banners are loaded.
 *
 * @property mAdView The AdMob AdView instance used for displaying ads.
 * @property mShimmerLayout The shimmer loading view used whilst ads are loading.
 *
 * @constructor Initializes the BannerHelper with the given context.
 */
class BannerHelper(private val mContext: Activity) {

    private val TAG = "Admob_BannerHelper"

    /**
     * Cached AdMob view. It is set as soon as a request starts and kept after a successful load,
     * so later loadAds calls reuse it instead of requesting again; a failed load destroys it and
     * sets it back to null.
     */
    var mAdView: AdView? = null

    /**
     * Index into admob_banner_ad_id of the id tried last, or -1 when no id is in progress. A
     * successful load resets it to -1; a failure leaves it, so the next request moves on to the
     * following id.
     */
    private var mAdIdPosition = -1

    private var mShimmerLayout: View? = null

    /**
     * Converts the frame's pixel width to dp for an anchored adaptive size. For example, a 1080 px
     * frame at density 2.75 gives 392 dp after truncation.
     */
    private fun getAdSize(layout: FrameLayout): AdSize {
        // Use the layout width for the ad width.
        val display = mContext.resources
        val outMetrics = display.displayMetrics
        val density = outMetrics.density
        val screenWidth = mContext.resources.displayMetrics.widthPixels
        var adWidthPixels = layout.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = screenWidth.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth)
    }

    /**
     * Advances the cursor and returns the next id, or null once the list is used up. With two ids,
     * successive calls without a success in between return index 0, index 1, then null (the cursor
     * resets to -1), then index 0 again.
     */
    private fun getBannerAdID(): String? {
        mAdIdPosition = if (mAdIdPosition < admob_banner_ad_id.size && mAdIdPosition != -1) {
            mAdIdPosition + 1
        } else {
            0
        }

        // Catches stepping past the last id and also an empty list, where 0 is not a valid index;
        // the cursor goes back to -1 so the next call restarts at 0.
        if (mAdIdPosition !in admob_banner_ad_id.indices) {
            mAdIdPosition = -1
            return null
        }

        return admob_banner_ad_id[mAdIdPosition]
    }

    /**
     * isFbChecked is true when Facebook has already failed for this frame, so an AdMob failure
     * goes straight to the backup banner instead of back to Facebook.
     */
    internal fun loadAdmobBanner(layout: FrameLayout, bannerSize: BannerAdSize, isFbChecked: Boolean) {
        val display = mContext.resources
        val outMetrics = display.displayMetrics
        val density = outMetrics.density

        val adSize: AdSize = when (bannerSize) {
            BannerAdSize.BANNER -> AdSize.BANNER
            BannerAdSize.LARGE_BANNER -> AdSize.LARGE_BANNER
            BannerAdSize.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE
            BannerAdSize.FULL_BANNER -> AdSize.FULL_BANNER
            BannerAdSize.LEADERBOARD -> AdSize.LEADERBOARD
            BannerAdSize.ADAPTIVE_BANNER -> getAdSize(layout)
            BannerAdSize.SMART_BANNER -> AdSize.SMART_BANNER
            // Unlike ADAPTIVE_BANNER, the inline size always uses the full screen width, whatever
            // the frame's width is.
            BannerAdSize.INLINE_BANNER -> {
                val adWidthPixels = outMetrics.widthPixels
                val adWidth = (adWidthPixels / density).toInt()
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth)
            }
        }

        // SMART_BANNER has no case of its own and falls through to the adaptive shimmer layout.
        val shimmerView = when (bannerSize) {
            BannerAdSize.BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_banner_ad, layout, false)
            BannerAdSize.LARGE_BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_large_banner_ad, layout, false)
            BannerAdSize.MEDIUM_RECTANGLE -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_medium_rectangle_banner_ad, layout, false)
            BannerAdSize.FULL_BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_full_banner_ad, layout, false)
            BannerAdSize.LEADERBOARD -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_leaderboard_and_smart_banner_ad, layout, false)
            BannerAdSize.ADAPTIVE_BANNER, BannerAdSize.INLINE_BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_adaptive_banner_ad, layout, false)
            else -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_adaptive_banner_ad, layout, false)
        }

        Log.d(TAG, "loadBanner: add shimmer")
        // Replaces whatever the frame held before, and makes it visible so the placeholder shows
        // while the request is pending.
        layout.removeAllViews()
        layout.addView(shimmerView)
        if (layout.visibility != View.VISIBLE) {
            layout.visibility = View.VISIBLE
        }
        mShimmerLayout = shimmerView

        // If mAdView is already cached, onAdLoaded runs at once with that view instead of starting
        // a new request.
        loadAds(mContext, adSize, onAdLoaded = { adView ->
            logE(TAG, "loadBanner: onAdLoaded: ${mContext.localClassName}")
            layout.removeAllViews()
            layout.addView(adView)
            if (layout.visibility != View.VISIBLE) {
                layout.visibility = View.VISIBLE
            }
        }, onAdClosed = {

        }, onAdFailed = {
            if (layout.visibility != View.VISIBLE) {
                layout.visibility = View.VISIBLE
            }
            val prefs = layout.context.getSharedPreferences(prefName, MODE_PRIVATE)
            if (prefs.getBoolean(ENABLE_FAN, true) && !isFbChecked) {
                loadFBbanner(layout, bannerSize, true)
            } else {
                populateBackUpBannerAdView(mContext, layout, bannerSize)
            }
        })
    }

    /**
     * isAdmobChecked is true when AdMob has already failed for this frame, so a Facebook error
     * ends in the backup banner instead of trying AdMob again.
     */
    internal fun loadFBbanner(fLayout: FrameLayout, fBannerAdSize: BannerAdSize, isAdmobChecked: Boolean) {

        val shimmerView = when (fBannerAdSize) {
            BannerAdSize.BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_banner_ad, fLayout, false)
            BannerAdSize.MEDIUM_RECTANGLE -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_medium_rectangle_banner_ad, fLayout, false)
            BannerAdSize.ADAPTIVE_BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_adaptive_banner_ad, fLayout, false)
            BannerAdSize.SMART_BANNER -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_large_banner_ad, fLayout, false)
            else -> LayoutInflater.from(mContext).inflate(R.layout.layout_shimmer_google_adaptive_banner_ad, fLayout, false)
        }

        Log.d(TAG, "loadBanner: add shimmer")
        fLayout.removeAllViews()
        fLayout.addView(shimmerView)
        if (fLayout.visibility != View.VISIBLE) {
            fLayout.visibility = View.VISIBLE
        }
        mShimmerLayout = shimmerView

        // Only three Facebook heights are used; every size not listed here, LARGE_BANNER and
        // LEADERBOARD included, gets the 50 dp banner.
        val fbBannerSize: com.facebook.ads.AdSize = when(fBannerAdSize){
            BannerAdSize.MEDIUM_RECTANGLE -> com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250
            BannerAdSize.SMART_BANNER -> com.facebook.ads.AdSize.BANNER_HEIGHT_90
            BannerAdSize.ADAPTIVE_BANNER -> com.facebook.ads.AdSize.BANNER_HEIGHT_50
            else -> com.facebook.ads.AdSize.BANNER_HEIGHT_50
        }
        // The placement id is read from VasuAdsConfig for this context. This view is created fresh
        // on every call and is not cached like mAdView.
        val fbBanner = com.facebook.ads.AdView(fLayout.context, VasuAdsConfig.with(fLayout.context).fbBannerAdId, fbBannerSize)
        val loadBannerAdConfig = fbBanner.buildLoadAdConfig()
            .withAdListener(object : com.facebook.ads.AdListener {
                // When the chain starts here, AdMob gets one try with isFbChecked set, so a second
                // failure there reaches the backup banner.
                override fun onError(ad: Ad?, adError: AdError?) {
                    if (isAdmobChecked) {
                        populateBackUpBannerAdView(fLayout.context, fLayout, fBannerAdSize)
                    } else {
                        loadAdmobBanner(fLayout, fBannerAdSize, true)
                    }
                }

                override fun onAdLoaded(ad: Ad?) {
                    if (fLayout.visibility != View.VISIBLE) fLayout.visibility = View.VISIBLE
                    fLayout.removeAllViews()
                    fLayout.addView(fbBanner)
                }
                override fun onAdClicked(ad: Ad?) {}

                override fun onLoggingImpression(ad: Ad?) {}
            })
            .build()
        fbBanner.loadAd(loadBannerAdConfig)
    }

    /**
     * Shows a clickable image banner when ENABLE_BACKUP_BANNER_AD is on (it defaults to true), and
     * otherwise empties and hides the frame. The mContext parameter shadows the class property of
     * the same name.
     */
    internal fun populateBackUpBannerAdView(mContext: Context, fLayout: FrameLayout, fBannerAdSize: BannerAdSize) {
        val sharedPreferences = mContext.getSharedPreferences(prefName, MODE_PRIVATE)
        if (sharedPreferences.getBoolean(ENABLE_BACKUP_BANNER_AD, true)) {
            val backupAdView = LayoutInflater.from(mContext).inflate(R.layout.banner_ad_banner_layout_backup, null)
            val bannerImageView = backupAdView.findViewById<ImageView>(R.id.bannerImg)!!

            // The image height follows the requested size. For example, LARGE_BANNER gets 100 dp,
            // and LEADERBOARD and MEDIUM_RECTANGLE share 220 dp.
            val layoutParams = when (fBannerAdSize) {
                BannerAdSize.BANNER, BannerAdSize.FULL_BANNER, BannerAdSize.ADAPTIVE_BANNER, BannerAdSize.INLINE_BANNER -> {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50, fLayout.context))
                }
                BannerAdSize.LARGE_BANNER -> {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(100, fLayout.context))
                }
                BannerAdSize.LEADERBOARD, BannerAdSize.MEDIUM_RECTANGLE -> {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(220, fLayout.context))
                }
                else -> {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50, fLayout.context))
                }
            }
            bannerImageView.layoutParams = layoutParams

            // The image URL comes from the BACKUP_BANNER_AD_LINK preference. The application
            // context is passed to Glide instead of the activity.
            Glide.with(mContext.applicationContext)
                .load(sharedPreferences.getString(BACKUP_BANNER_AD_LINK, ""))
                .into(bannerImageView)

            // A tap opens the BACKUP_BANNER_ACTION_LINK preference in a custom tab, defaulting to
            // the Google home page. Any exception is only printed, so a tap never crashes the
            // screen.
            backupAdView.setOnClickListener {
                try {
                    openChromeCustomTabUrl(mContext, sharedPreferences.getString(BACKUP_BANNER_ACTION_LINK, "https://www.google.com"))
                }catch (e: Exception){ try { e.printStackTrace() }catch (e: Exception){ e.printStackTrace() } }
            }

            fLayout.visibility = View.VISIBLE
            fLayout.removeAllViews()
            fLayout.addView(backupAdView)
        } else {
            fLayout.removeAllViews()
            if(fLayout.visibility != View.GONE) fLayout.visibility = View.GONE
        }
    }

    /**
     * Truncates instead of rounding. For example, 50 dp at density 2.75 is 137.5, which becomes
     * 137 px.
     */
    fun dpToPx(@Suppress("SameParameterValue") dp: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    /**
     * Gives back the cached view through onAdLoaded, or starts one request with the next id from
     * getBannerAdID. When no id is left, onAdFailed runs right away and no request is made.
     */
    internal fun loadAds(
            fContext: Context,
            fAdSize: AdSize,
            onAdLoaded: (AdView) -> Unit,
            onAdClosed: () -> Unit,
            onAdFailed: () -> Unit
    ) {
        mAdView?.let { adView ->
            logI(TAG, "onAdLoaded: Old Loaded Ad")
            onAdLoaded(adView)
        } ?: run {
            // Once every id has been tried, this is null, so no request is made and the failure
            // callback runs instead.
            val adId = getBannerAdID()
            adId?.let { id ->
                logI(TAG, "loadBannerAds: Id Index::-> '$mAdIdPosition', AdsID::-> '$id'")

                val newAdView = AdView(fContext)

                newAdView.adUnitId = id
                newAdView.adSize = fAdSize

                newAdView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        // Resetting the cursor after a success makes the next fresh request start
                        // again at the first id.
                        mAdIdPosition = -1
                        logI(TAG, "onAdLoaded: New Ad Loaded")
                        onAdLoaded.invoke(newAdView)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        logE(TAG, "onAdFailedToLoad: Ad failed to load -> \nresponseInfo::${adError.responseInfo}\nErrorCode::${adError.code}\nErrorMessage::${adError.message}")
                        // mAdView already points at newAdView at this stage, so this destroys the
                        // view whose load just failed.
                        mAdView?.destroy()
                        mAdView = null
                        onAdFailed.invoke()
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        onAdClosed.invoke()
                    }
                }

                // Passes the AdMob adapter extra that asks for a collapsible banner anchored to
                // the bottom.
                val extras = Bundle()
                extras.putString("collapsible", "bottom")

                val adRequest: AdRequest =
                    AdRequest
                        .Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build()

                newAdView.loadAd(adRequest)
                // The view is cached before the load result arrives, so a second loadAds call made
                // while this request is pending gets this same view.
                mAdView = newAdView
            } ?: onAdFailed.invoke()
        }
    }

    /**
     * Public entry point. It hides and clears the frame first, so nothing shows until a
     * placeholder or an ad is added.
     */
    fun loadBanner(fBannerAdSize: BannerAdSize, fLayout: FrameLayout){
        if(fLayout.visibility != View.GONE) fLayout.visibility = View.GONE
        fLayout.removeAllViews()

        val sharedPreferences = fLayout.context.getSharedPreferences(prefName, MODE_PRIVATE)

        // The ENABLE_ADMOB_BANNER_ID flag gates the whole chain, Facebook and the backup banner
        // included. A true prefIsRemoveAds also keeps the frame hidden.
        if(sharedPreferences.getBoolean(ENABLE_ADMOB_BANNER_ID, true) && !sharedPreferences.getBoolean(prefIsRemoveAds, false)){
            // Loading is deferred to onGlobalLayout so that, for ADAPTIVE_BANNER, getAdSize can
            // read a measured width instead of the screen-width fallback.
            fLayout.onGlobalLayout {
                // ENABLE_FIRST_ADMOB_BANNER picks which network goes first. Both start with their
                // checked flag set to false, so each network gets one try before the backup
                // banner.
                if(sharedPreferences.getBoolean(ENABLE_FIRST_ADMOB_BANNER, true)){
                    loadAdmobBanner(fLayout, fBannerAdSize, false)
                }else{
                    loadFBbanner(fLayout, fBannerAdSize, false)
                }
            }
        }else{
            if(fLayout.visibility != View.GONE) fLayout.visibility = View.GONE
            fLayout.removeAllViews()
        }
    }
}
