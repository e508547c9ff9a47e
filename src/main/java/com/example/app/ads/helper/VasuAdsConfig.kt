/*
 * Holds one process-wide set of ad unit ids and switches, filled through chained setters that each
 * return the same instance and then applied by initialize. with stores the application context in
 * the single companion instance, so it must run before initialize, which reads that context for
 * the test ids and the SDK starts. initialize rebuilds the shared banner and interstitial id lists
 * and the interstitial slots, hands the open-ad switch and ids to AppOpenAdHelper, and starts the
 * Facebook and AdMob SDKs. Setters called after initialize change the fields but not the lists
 * until initialize runs again.
 */
package com.example.app.ads.helper

import android.content.Context
import com.example.app.ads.helper.interstitialad.InterstitialAdModel
import com.example.app.ads.helper.openad.AppOpenAdHelper
import com.example.app.ads.helper.openad.AppOpenApplication
import com.example.app.ads.helper.openad.AppOpenInitListener
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds

/**
 * The ad unit ids and switches of the module, set once the remote config is known:
 * `VasuAdsConfig.with(context).setX(..)...initialize()`. There is one configuration per process;
 * the helpers read it through [with].
 */
class VasuAdsConfig private constructor() {

    var isEnableOpenAd = false
        private set
    var isNeedToTakeAllTestAdID = false
        private set
    var isNeedToBlockInterstitialAd = false
        private set
    var isDebugMode = false
        private set
    var admobAppId = ""
        private set
    var admobBannerAdId = ""
        private set
    var admobInterstitialAdId = ""
        private set
    var admobNativeAdvancedAdId = ""
        private set
    var admobOpenAdId = ""
        private set
    var admobRewardVideoAdId = ""
        private set
    var fbInterstitialAdId = ""
        private set
    var fbNativeAdId = ""
        private set
    var fbNativeBannerAdId = ""
        private set
    var fbBannerAdId = ""
        private set

    /**
     * Set only by with; calling initialize before any with call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    fun isEnableOpenAd(enable: Boolean) = apply { isEnableOpenAd = enable }

    fun needToTakeAllTestAdID(need: Boolean) = apply { isNeedToTakeAllTestAdID = need }

    fun needToBlockInterstitialAd(block: Boolean) = apply { isNeedToBlockInterstitialAd = block }

    fun isDebugModeEnable(enable: Boolean) = apply { isDebugMode = enable }

    fun setAdmobAppId(id: String) = apply { admobAppId = id }

    /**
     * Adds to a list owned by ProductPurchaseHelper and skips a key that is already there, so
     * repeated setup calls keep one entry per key.
     */
    fun setLifeTimeProductKey(key: String) = apply {
        if (key !in ProductPurchaseHelper.lifeTimeProductKeyList) ProductPurchaseHelper.lifeTimeProductKeyList.add(key)
    }

    fun setAdmobAdaptiveBannerAdId(id: String) = apply { admobBannerAdId = id }

    fun setAdmobInterstitialAdId(id: String) = apply { admobInterstitialAdId = id }

    fun setAdmobNativeAdvancedAdId(id: String) = apply { admobNativeAdvancedAdId = id }

    fun setAdmobOpenAdId(id: String) = apply { admobOpenAdId = id }

    fun setAdmobRewardVideoAdId(id: String) = apply { admobRewardVideoAdId = id }

    fun setFacebookInterstitialAdId(id: String) = apply { fbInterstitialAdId = id }

    fun setFacebookNativeAdId(id: String) = apply { fbNativeAdId = id }

    fun setFacebookNativeBannerAdId(id: String) = apply { fbNativeBannerAdId = id }

    fun setFacebookBannerAdId(id: String) = apply { fbBannerAdId = id }

    /**
     * Applies the ids: with test ids requested, the module's test ad unit ids replace the given
     * AdMob ids. Fills the banner and interstitial id lists (no interstitial slot when
     * interstitials are blocked), then starts both SDKs; the open ad is loaded once AdMob reports
     * ready.
     */
    fun initialize() {
        // The test ids overwrite the fields themselves, so later readers such as loadADMOBFirst
        // also get the test native id; the Facebook ids stay as they were set.
        if (isNeedToTakeAllTestAdID) {
            admobAppId = mContext.getString(R.string.test_admob_app_id)
            admobBannerAdId = mContext.getString(R.string.test_admob_banner_ad_id)
            admobInterstitialAdId = mContext.getString(R.string.test_admob_interstitial_ad_id)
            admobNativeAdvancedAdId = mContext.getString(R.string.test_admob_native_advanced_ad_id)
            admobOpenAdId = mContext.getString(R.string.test_admob_open_ad_id)
            admobRewardVideoAdId = mContext.getString(R.string.test_admob_reward_video_ad_id)
        }
        logI(TAG, "initialize: debug=$isDebugMode openAd=$isEnableOpenAd appId=$admobAppId")

        // Clearing first makes a second initialize replace the lists instead of appending
        // duplicates.
        admob_banner_ad_id.clear()
        if (admobBannerAdId.isNotBlank()) admob_banner_ad_id.add(admobBannerAdId)

        mList.clear()
        admob_interstitial_ad_model_list.clear()
        // With interstitials blocked or the id blank, both lists stay empty, so no interstitial
        // slot exists.
        if (!isNeedToBlockInterstitialAd && admobInterstitialAdId.isNotBlank()) {
            mList.add(admobInterstitialAdId)
            // One InterstitialAdModel per id keeps admob_interstitial_ad_model_list aligned by
            // index with mList; here each list gets one entry.
            mList.forEach { admob_interstitial_ad_model_list.add(InterstitialAdModel(it)) }
        }

        AppOpenAdHelper.isOpenAdEnabled = isEnableOpenAd
        AudienceNetworkAds.initialize(mContext)
        val application = mContext.applicationContext
        // With the open ad off or its id blank the array is empty; for example, isEnableOpenAd
        // true with an id of "" still yields no ids.
        val openAdIds = if (isEnableOpenAd && admobOpenAdId.isNotBlank()) arrayOf(admobOpenAdId) else arrayOf()
        AppOpenAdHelper.setOpenAdIds(openAdIds)
        // Only an Application that subclasses AppOpenApplication gets the init listener, which
        // loads the open ad starting at index 0.
        if (application is AppOpenApplication) {
            MobileAds.initialize(mContext, AppOpenInitListener(application, openAdIds, 0))
        } else {
            MobileAds.initialize(mContext)
        }
    }

    companion object {
        private const val TAG = "VasuAdsConfig"
        private val instance = VasuAdsConfig()

        @JvmStatic
        fun with(context: Context): VasuAdsConfig {
            // Every call replaces the stored context, while the instance and its other fields stay
            // the same.
            instance.mContext = context.applicationContext ?: context
            return instance
        }
    }
}
