package com.example.app.ads.helper.openad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.app.ads.helper.ENABLE_ADMOB_OPEN_ID
import com.example.app.ads.helper.ENABLE_ADMOB_SPLASH_OPEN_ID
import com.example.app.ads.helper.ENABLE_BACKUP_OPEN_AD
import com.example.app.ads.helper.OPEN_AD_BANNER
import com.example.app.ads.helper.OPEN_AD_BANNER_CALLBACK
import com.example.app.ads.helper.R
import com.example.app.ads.helper.isAnyAdOpen
import com.example.app.ads.helper.isAnyAdShowing
import com.example.app.ads.helper.logE
import com.example.app.ads.helper.logI
import com.example.app.ads.helper.openChromeCustomTabUrl
import com.example.app.ads.helper.prefIsRemoveAds
import com.example.app.ads.helper.prefName
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/** One app-open ad unit and the ad loaded for it (null until loaded, and again once shown). */
class OpenAdModel(val adsID: String) {
    var appOpenAd: AppOpenAd? = null
    var isAdLoadingRunning = false
}

/**
 * Loads and shows app-open ads: the splash one (loadSplashAd / showSplashAppOpenAd) and the one
 * shown when the app comes back to the foreground (showAppOpenAd). When there is no ad to show,
 * the backup banner dialog of the remote config is shown if enabled; whatever happens, the
 * caller's callback runs once the ad, the dialog or the attempt is over.
 */
object AppOpenAdHelper {

    private const val TAG = "Admob_AppOpenAdHelper"

    /** Set by VasuAdsConfig: false turns the foreground open ad off. */
    var isOpenAdEnabled = true

    private val openAdModels = ArrayList<OpenAdModel>()

    private val loadWaiters = ArrayList<() -> Unit>()

    private fun runLoadWaiters() {
        val waiters = ArrayList(loadWaiters)
        loadWaiters.clear()
        waiters.forEach { it() }
    }

    /** Sets the open ad unit ids; a unit already known keeps its ad and its running request. */
    fun setOpenAdIds(ids: Array<String>) {
        val kept = openAdModels.associateBy { it.adsID }
        openAdModels.clear()
        ids.filter { it.isNotBlank() }.distinct().forEach { openAdModels.add(kept[it] ?: OpenAdModel(it)) }
    }

    fun clearLoadedAds() {
        openAdModels.forEach {
            it.appOpenAd = null
            it.isAdLoadingRunning = false
        }
    }

    private fun loadedModel(): OpenAdModel? = openAdModels.firstOrNull { it.appOpenAd != null }

    /** Requests an ad for every unit that has none; [onDone] runs when the first answer is in. */
    fun loadOpenAd(context: Context, onDone: () -> Unit = {}) {
        val pending = openAdModels.filter { it.appOpenAd == null && !it.isAdLoadingRunning }
        if (pending.isEmpty()) {
            if (loadedModel() == null && openAdModels.any { it.isAdLoadingRunning }) {
                loadWaiters.add(onDone)
            } else {
                onDone()
            }
            return
        }
        var answered = false
        pending.forEach { model ->
            model.isAdLoadingRunning = true
            AppOpenAd.load(context, model.adsID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    logI(TAG, "loadOpenAd: loaded ${model.adsID}")
                    model.isAdLoadingRunning = false
                    model.appOpenAd = appOpenAd
                    runLoadWaiters()
                    if (!answered) {
                        answered = true
                        onDone()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    logE(TAG, "loadOpenAd: failed ${model.adsID}: ${loadAdError.code} ${loadAdError.message}")
                    model.isAdLoadingRunning = false
                    runLoadWaiters()
                    if (!answered) {
                        answered = true
                        onDone()
                    }
                }
            })
        }
    }

    /**
     * Loads the splash open ad; [onLoaded] runs when the load is over, loaded or not, and at once
     * when ads are removed or the splash open ad is turned off.
     */
    fun loadSplashAd(context: Context, onLoaded: () -> Unit) {
        val preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (preferences.getBoolean(prefIsRemoveAds, false) || !preferences.getBoolean(ENABLE_ADMOB_SPLASH_OPEN_ID, true)) {
            onLoaded()
            return
        }
        loadOpenAd(context, onLoaded)
    }

    /** Shows the splash open ad (or its backup); [onAdClosed] runs when it is over. */
    fun showSplashAppOpenAd(activity: Activity, onAdClosed: () -> Unit) {
        val preferences = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (preferences.getBoolean(prefIsRemoveAds, false) || !preferences.getBoolean(ENABLE_ADMOB_SPLASH_OPEN_ID, true)) {
            onAdClosed()
            return
        }
        showAdOrBackup(activity, preferences, onAdClosed)
    }

    /** Shows the open ad over [activity] when the app comes back; [onAdClosed] runs when it is over. */
    fun showAppOpenAd(activity: Activity, onAdClosed: () -> Unit) {
        val preferences = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        if (!isOpenAdEnabled || isAnyAdOpen || isAnyAdShowing ||
            preferences.getBoolean(prefIsRemoveAds, false) || !preferences.getBoolean(ENABLE_ADMOB_OPEN_ID, true)) {
            onAdClosed()
            return
        }
        showAdOrBackup(activity, preferences, onAdClosed)
    }

    private fun showAdOrBackup(activity: Activity, preferences: SharedPreferences, onAdClosed: () -> Unit) {
        val model = loadedModel()
        val ad = model?.appOpenAd
        if (model != null && ad != null) {
            model.appOpenAd = null
            isAnyAdOpen = true
            isAnyAdShowing = true
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    finishShow(activity, onAdClosed)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    logE(TAG, "showAppOpenAd: failed to show: ${adError.message}")
                    finishShow(activity, onAdClosed)
                }
            })
            ad.show(activity)
        } else if (preferences.getBoolean(ENABLE_BACKUP_OPEN_AD, true) &&
            !preferences.getString(OPEN_AD_BANNER, "").isNullOrBlank() && !activity.isFinishing) {
            showBackUpDialog(activity, preferences, onAdClosed)
            loadOpenAd(activity.applicationContext)
        } else {
            onAdClosed()
            loadOpenAd(activity.applicationContext)
        }
    }

    private fun finishShow(activity: Activity, onAdClosed: () -> Unit) {
        isAnyAdOpen = false
        isAnyAdShowing = false
        onAdClosed()
        loadOpenAd(activity.applicationContext)
    }

    /** The backup: the open-ad banner of the config, full screen, with a close button. */
    private fun showBackUpDialog(activity: Activity, preferences: SharedPreferences, onAdClosed: () -> Unit) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val view = LayoutInflater.from(activity).inflate(R.layout.open_ad_banner_layout_backup, null)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        view.findViewById<ImageView>(R.id.iv_bg_main_image)?.let { banner ->
            Glide.with(activity).load(preferences.getString(OPEN_AD_BANNER, "")).into(banner)
            banner.setOnClickListener(AppOpenClickListener(dialog, onAdClosed, activity, preferences, 1))
        }
        view.findViewById<View>(R.id.iv_close_ad)?.setOnClickListener(AppOpenClickListener(dialog, onAdClosed, activity, preferences, 0))
        isAnyAdOpen = true
        isAnyAdShowing = true
        dialog.show()
    }

    /** Close button of the backup dialog: the dialog goes and the caller's flow continues. */
    @JvmStatic
    fun onDialogCloseClick(dialog: Dialog, callback: () -> Unit, activity: Activity, preferences: SharedPreferences, view: View) {
        if (dialog.isShowing) dialog.dismiss()
        isAnyAdOpen = false
        isAnyAdShowing = false
        logI(TAG, "onDialogCloseClick: ${activity.localClassName}")
        callback()
    }

    /** Click on the backup banner: opens the banner's link. */
    @JvmStatic
    fun onDialogActionClick(dialog: Dialog, callback: () -> Unit, activity: Activity, preferences: SharedPreferences, view: View) {
        activity.openChromeCustomTabUrl(preferences.getString(OPEN_AD_BANNER_CALLBACK, "") ?: "")
    }
}
