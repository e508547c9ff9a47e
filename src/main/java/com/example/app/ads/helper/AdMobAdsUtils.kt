@file:JvmName("AdMobAdsUtilsKt")

package com.example.app.ads.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.app.ads.helper.interstitialad.InterstitialAdModel
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * Shared state, preference keys and small helpers of the ads module.
 *
 * Everything the module stores lives in one preferences file, [prefName]. It is the file the app's
 * Utilss getters read too, so the values the remote config stores are the ones they see. Each key
 * below is also the key of the remote config JSON that ConfigResponseListener reads.
 */
const val prefName = "Minigame"

/** True once the user has bought "remove ads". */
const val prefIsRemoveAds = "is_remove_ads"

/** True while a custom tab opened by [openChromeCustomTabUrl] is in front. */
const val isCustomTabOpen = "is_custom_tab_open"

/** How many interstitial requests were skipped since the last one shown. */
const val ADS_COUNT = "ads_count"

/** How many requests to skip between two interstitials (remote config). */
const val AdsCount = "ads_counter"

const val ENABLE_ADMOB_BANNER_ID = "enable_admob_banner_id"
const val ENABLE_ADMOB_INTERSTITIAL_ID = "enable_admob_interstitial_id"
const val ENABLE_ADMOB_OPEN_ID = "enable_admob_open_id"
const val ENABLE_ADMOB_SPLASH_OPEN_ID = "enable_admob_splash_open_id"
const val ENABLE_ADMOB_REWARD_ID = "enable_admob_reward_id"
const val ENABLE_ADMOB_NATIVE_ID = "enable_admob_native_id"
const val ENABLE_BACKUP_INTERSTIAL = "enable_backup_interstial"
const val ENABLE_BACKUP_OPEN_AD = "enable_backup_open_ad"
const val ENABLE_BACKUP_NATIVE_AD = "enable_backup_native_ad"
const val ENABLE_BACKUP_BANNER_AD = "enable_backup_banner_ad"
const val ENABLE_BACKUP_REWARD_AD = "enable_backup_reward_ad"
const val BACKUP_BANNER_AD_LINK = "backup_banner_ad_link"
const val BACKUP_BANNER_ACTION_LINK = "backup_banner_action_link"
const val NATIVE_AD_BANNER = "native_ad_banner"
const val NATIVE_AD_BANNER_CALLBACK = "native_ad_banner_callback"
const val INTERSTITIAL_AD_BANNER = "interstitial_ads_banner"
const val INTERSTITIAL_AD_BANNER_CALLBACK = "interstitial_ads_banner_callback"
const val OPEN_AD_BANNER = "open_ad_banner"
const val OPEN_AD_BANNER_CALLBACK = "open_ad_banner_callback"
const val REWARD_AD_BANNER = "reward_ad_banner"
const val REWARD_AD_BANNER_CALLBACK = "reward_ad_banner_callback"
const val ENABLE_ADS_LOADING = "enable_ads_loading"
const val ENABLE_SUBSCRIPTION_POPUP = "enable_subscription_popup"
const val ENABLE_FIRST_ADMOB_NATIVE = "enable_first_admob_native"
const val ENABLE_FIRST_ADMOB_BANNER = "enable_first_admob_banner"
const val ENABLE_FIRST_ADMOB_INTERSTITIAL = "enable_first_admob_interstitial"
const val ENABLE_FAN = "enable_fan"
const val ENABLE_CLICK_CUSTOM_TAB = "enable_click_custom_tab"
const val ENABLE_BACK_CUSTOM_TAB = "enable_back_custom_tab"
const val ENABLE_FOREGROUND_CUSTOM_TAB = "enable_foreground_custom_tab"
const val WATCH_VIDEO_TIMER = "watch_video_timer"
const val ENABLE_FULL_CUSTOM_TAB = "enable_full_custom_tab"
const val CUSTOM_PREMIUM = "custom_premium"
const val PRIVACY_POLICY_URL = "privacy_policy_url"
const val ENABLE_HOME = "enable_home"
const val ENABLE_INTRO_NATIVE = "enable_intro_native"

/** True from the moment a full-screen ad (or its backup dialog) opens until it is closed. */
var isAnyAdOpen = false

/** True while a full-screen ad is on screen. */
var isAnyAdShowing = false

/** True while an interstitial is on screen. */
var isInterstitialAdShow = false

/** False once the user has removed ads; full-screen ads are then not shown. */
var isNeedToShowAds = true

/** The interstitial ad unit ids, in the order they are tried. */
val mList: ArrayList<String> = ArrayList()

/** One slot per interstitial ad unit id of [mList]. */
val admob_interstitial_ad_model_list: ArrayList<InterstitialAdModel> = ArrayList()

/** The banner ad unit ids, in the order they are tried. */
val admob_banner_ad_id: ArrayList<String> = ArrayList()

/** Run when a full-screen dialog of the module is dismissed. */
var onDialogActivityDismiss: () -> Unit = {}

/** Started activities of the app, counted by AppOpenApplication. */
internal var startedActivityCount = 0

/** Stores every value of the remote config the module reads, in one write. */
fun storeAdsPref(
    context: Context,
    enableAdmobBannerId: Boolean,
    enableAdmobInterstitialId: Boolean,
    enableAdmobOpenId: Boolean,
    enableAdmobSplashOpenId: Boolean,
    enableAdmobRewardId: Boolean,
    enableAdmobNativeId: Boolean,
    enableBackupInterstitial: Boolean,
    enableBackupOpenAd: Boolean,
    enableBackupNativeAd: Boolean,
    enableBackupBannerAd: Boolean,
    enableBackupRewardAd: Boolean,
    backupBannerAdLink: String,
    backupBannerActionLink: String,
    adsCount: Int,
    nativeAdBanner: String,
    nativeAdBannerCallback: String,
    interstitialAdBanner: String,
    interstitialAdBannerCallback: String,
    openAdBanner: String,
    openAdBannerCallback: String,
    rewardAdBanner: String,
    rewardAdBannerCallback: String,
    enableAdsLoading: Boolean,
    enableSubscriptionPopup: Boolean,
    enableFirstAdmobNative: Boolean,
    enableFirstAdmobBanner: Boolean,
    enableFirstAdmobInterstitial: Boolean,
    enableFan: Boolean,
    enableClickCustomTab: Boolean,
    enableBackCustomTab: Boolean,
    enableForegroundCustomTab: Boolean,
    watchVideoTimer: Int,
    enableFullCustomTab: Boolean,
    customPremium: Boolean,
    privacyPolicyUrl: String,
    enableHome: Boolean,
    enableIntroNative: Boolean
) {
    context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
        .putBoolean(ENABLE_ADMOB_BANNER_ID, enableAdmobBannerId)
        .putBoolean(ENABLE_ADMOB_INTERSTITIAL_ID, enableAdmobInterstitialId)
        .putBoolean(ENABLE_ADMOB_OPEN_ID, enableAdmobOpenId)
        .putBoolean(ENABLE_ADMOB_SPLASH_OPEN_ID, enableAdmobSplashOpenId)
        .putBoolean(ENABLE_ADMOB_REWARD_ID, enableAdmobRewardId)
        .putBoolean(ENABLE_ADMOB_NATIVE_ID, enableAdmobNativeId)
        .putBoolean(ENABLE_BACKUP_INTERSTIAL, enableBackupInterstitial)
        .putBoolean(ENABLE_BACKUP_OPEN_AD, enableBackupOpenAd)
        .putBoolean(ENABLE_BACKUP_NATIVE_AD, enableBackupNativeAd)
        .putBoolean(ENABLE_BACKUP_BANNER_AD, enableBackupBannerAd)
        .putBoolean(ENABLE_BACKUP_REWARD_AD, enableBackupRewardAd)
        .putString(BACKUP_BANNER_AD_LINK, backupBannerAdLink)
        .putString(BACKUP_BANNER_ACTION_LINK, backupBannerActionLink)
        .putInt(AdsCount, adsCount)
        .putString(NATIVE_AD_BANNER, nativeAdBanner)
        .putString(NATIVE_AD_BANNER_CALLBACK, nativeAdBannerCallback)
        .putString(INTERSTITIAL_AD_BANNER, interstitialAdBanner)
        .putString(INTERSTITIAL_AD_BANNER_CALLBACK, interstitialAdBannerCallback)
        .putString(OPEN_AD_BANNER, openAdBanner)
        .putString(OPEN_AD_BANNER_CALLBACK, openAdBannerCallback)
        .putString(REWARD_AD_BANNER, rewardAdBanner)
        .putString(REWARD_AD_BANNER_CALLBACK, rewardAdBannerCallback)
        .putBoolean(ENABLE_ADS_LOADING, enableAdsLoading)
        .putBoolean(ENABLE_SUBSCRIPTION_POPUP, enableSubscriptionPopup)
        .putBoolean(ENABLE_FIRST_ADMOB_NATIVE, enableFirstAdmobNative)
        .putBoolean(ENABLE_FIRST_ADMOB_BANNER, enableFirstAdmobBanner)
        .putBoolean(ENABLE_FIRST_ADMOB_INTERSTITIAL, enableFirstAdmobInterstitial)
        .putBoolean(ENABLE_FAN, enableFan)
        .putBoolean(ENABLE_CLICK_CUSTOM_TAB, enableClickCustomTab)
        .putBoolean(ENABLE_BACK_CUSTOM_TAB, enableBackCustomTab)
        .putBoolean(ENABLE_FOREGROUND_CUSTOM_TAB, enableForegroundCustomTab)
        .putInt(WATCH_VIDEO_TIMER, watchVideoTimer)
        .putBoolean(ENABLE_FULL_CUSTOM_TAB, enableFullCustomTab)
        .putBoolean(CUSTOM_PREMIUM, customPremium)
        .putString(PRIVACY_POLICY_URL, privacyPolicyUrl)
        .putBoolean(ENABLE_HOME, enableHome)
        .putBoolean(ENABLE_INTRO_NATIVE, enableIntroNative)
        .apply()
}

/**
 * Opens [url] in a custom tab and marks the tab open, so the return to the app is not taken for a
 * fresh start (see AppOpenApplication). A blank url opens nothing.
 */
fun Context.openChromeCustomTabUrl(url: String) {
    if (url.isBlank()) return
    getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(isCustomTabOpen, true).apply()
    val customTabsIntent = CustomTabsIntent.Builder().build()
    if (this !is Activity) {
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        customTabsIntent.launchUrl(this, Uri.parse(url))
    } catch (e: Exception) {
        logE("openChromeCustomTabUrl", "no app opens $url: ${e.message}")
        getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(isCustomTabOpen, false).apply()
    }
}

/** The same as [Context.openChromeCustomTabUrl] for a url that may be missing. */
@JvmName("openChromeCustomTabUrlOrNothing")
fun openChromeCustomTabUrl(context: Context, url: String?) {
    if (url != null) context.openChromeCustomTabUrl(url)
}

/**
 * Downloads the backup interstitial banner at [url] into the cache directory under [name], on a
 * background thread, so the next backup dialog shows it from the file.
 */
fun Context.downloadInterstitialAdBanner(url: String?, name: String) {
    if (url.isNullOrBlank() || name.isBlank()) return
    val target = File(cacheDir, name)
    thread(name = "interstitial-banner") {
        try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (response.isSuccessful && body != null) {
                    val part = File(target.path + ".part")
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                    part.renameTo(target)
                } else {
                    logE("downloadBanner", "download of $url failed: HTTP ${response.code}")
                }
            }
        } catch (e: Exception) {
            logE("downloadBanner", "download of $url failed: ${e.message}")
        }
    }
}

/** Runs [callback] once, after the view's next layout pass (when its size is known). */
fun View.onGlobalLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
    requestLayout()
}

fun logE(tag: String, message: String) {
    Log.e(tag, message)
}

fun logI(tag: String, message: String) {
    Log.i(tag, message)
}

/** True while an activity of the app is started. */
fun isAppForeground(): Boolean {
    if (startedActivityCount > 0) return true
    return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
