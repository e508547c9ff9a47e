/*
 * Loads and shows full-screen interstitial ads from the Google Mobile Ads SDK and Facebook's ads
 * SDK, with a cached banner-image dialog as a backup. loadAd reads shared preferences to decide
 * whether ads are enabled and which SDK to try first. Loaded ads are stored on the entries of
 * admob_interstitial_ad_model_list and reported through per-model listeners. showInterstitialAd
 * counts calls in ADS_COUNT; once the threshold is reached it shows a loading dialog, waits, and
 * hands off to one of the show helpers, which display a stored ad or fall back to the banner
 * dialog. SDK callbacks attached at load time read mListener and mFBListener, which are set at
 * show time, so loadAd must run before a show call. The shared flags isAnyAdShowing, isAnyAdOpen
 * and isInterstitialAdShow keep two ads from opening at once, and destroy resets this helper's
 * state.
 */
package com.example.app.ads.helper.interstitialad

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.edit
import com.bumptech.glide.Glide
import com.example.app.ads.helper.AdMobAdsListener
import com.example.app.ads.helper.ENABLE_ADMOB_INTERSTITIAL_ID
import com.example.app.ads.helper.ENABLE_ADMOB_SPLASH_OPEN_ID
import com.example.app.ads.helper.ENABLE_ADS_LOADING
import com.example.app.ads.helper.ENABLE_BACKUP_INTERSTIAL
import com.example.app.ads.helper.ENABLE_FAN
import com.example.app.ads.helper.ENABLE_FIRST_ADMOB_INTERSTITIAL
import com.example.app.ads.helper.ADS_COUNT
import com.example.app.ads.helper.AdsCount
import com.example.app.ads.helper.INTERSTITIAL_AD_BANNER
import com.example.app.ads.helper.INTERSTITIAL_AD_BANNER_CALLBACK
import com.example.app.ads.helper.R
import com.example.app.ads.helper.VasuAdsConfig
import com.example.app.ads.helper.admob_interstitial_ad_model_list
import com.example.app.ads.helper.downloadInterstitialAdBanner
import com.example.app.ads.helper.isAnyAdOpen
import com.example.app.ads.helper.isAnyAdShowing
import com.example.app.ads.helper.isInterstitialAdShow
import com.example.app.ads.helper.isNeedToShowAds
import com.example.app.ads.helper.mList
import com.example.app.ads.helper.onDialogActivityDismiss
import com.example.app.ads.helper.openChromeCustomTabUrl
import com.example.app.ads.helper.prefIsRemoveAds
import com.example.app.ads.helper.prefName
import com.example.app.ads.helper.logE
import com.example.app.ads.helper.logI
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.io.File

/**
 * Being an object, its fields are shared by every caller in the process. A later load or show call
 * replaces the callbacks and listeners stored by an earlier one.
 */
object InterstitialAdHelper {

    /**
     * Resolves to "Admob_InterstitialAdHelper".
     */
    internal val TAG = "Admob_" + InterstitialAdHelper::class.java.simpleName

    /**
     * Replaced on each show call. The FullScreenContentCallback attached in loadNewAd reads it
     * when a Google ad is dismissed or fails to show, so the callback set by the most recent show
     * call is the one that runs.
     */
    internal var mListener: AdMobAdsListener? = null
    /**
     * Reset at the start of loadAdmobFirst and set by the first successful Google load in
     * loadNewAd. While it is set, later loads in the same round do not call back, and the failure
     * paths do not fall back to the other SDK.
     */
    private var isAnyIndexLoaded = false
    /**
     * Lets the "already loaded" branch of requestWithIndex report success at most once per load
     * round.
     */
    private var isAnyIndexAlreadyLoaded = false
    /**
     * Gates showFullScreenNativeAdDialog. showInterstitialAd sets it to true, and
     * showSplashInterstitialAd sets it from its parameter.
     */
    private var mIsShowFullScreenNativeAd = true
    /**
     * Round-robin index into admob_interstitial_ad_model_list. A value of -1 means no index has
     * been picked yet; getInterstitialAdModel advances it and destroy resets it.
     */
    internal var mAdIdPosition = -1

    /**
     * Holds the onAdLoaded passed to the latest loadAdmobFirst call. requestWithIndex also runs it
     * when the callback it was given is a different function object.
     */
    internal var mOnAdLoaded: () -> Unit = {}

    /**
     * If you want to load all Ads request at the same time which has presented in your InterstitialAdList
     * then you have to set "isNeedToLoadMultipleRequest" variable as "true".
     * Default Value -> false.
     */
    internal var isNeedToLoadMultipleRequest = false

    /**
     * Set by showInterstitialAd. The listener built in loadFBAds forwards display and dismissal
     * events to it.
     */
    internal var mFBListener: InterstitialAdListener? = null

    /**
     * Each show path in this helper sets this to false just before an ad or the backup dialog
     * opens.
     */
    var isAdsShowingFlagForDeveloper = false

    // Load All InterstitialAds IDs firstly

    fun loadAd(
        fContext: Context,
        onAdLoaded: () -> Unit = {}
    ) {
        val preferences = fContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

        // Ads load only when ENABLE_ADMOB_INTERSTITIAL_ID is true (the default) and
        // prefIsRemoveAds is false.
        if (preferences.getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID, true) &&
            !preferences.getBoolean(prefIsRemoveAds, false)
        ) {
            // Chooses which SDK is tried first. Each path falls back to the other SDK when its own
            // request fails.
            if (preferences.getBoolean(ENABLE_FIRST_ADMOB_INTERSTITIAL, true)) {
                loadAdmobFirst(fContext, onAdLoaded)
            } else {
                loadFbFirst(fContext, onAdLoaded)
            }
        }
        else {
            // Ads are off, so the callback runs at once and callers waiting on it can carry on.
            onAdLoaded()
        }
    }

    /**
     * Starts a new load round: the round's flags are cleared so a fresh success can be reported,
     * and onAdLoaded is stored as mOnAdLoaded. When the list is empty, nothing is requested and
     * onAdLoaded is never called.
     */
    private fun loadAdmobFirst(fContext: Context, onAdLoaded: () -> Unit) {
        val preferences = fContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

        mOnAdLoaded = onAdLoaded
        isAnyIndexLoaded = false
        isAnyIndexAlreadyLoaded = false

        if (admob_interstitial_ad_model_list.isNotEmpty()) {
            // Every model is requested at once. Failures are ignored here, with no fallback to the
            // Facebook SDK.
            if (isNeedToLoadMultipleRequest) {
                logI(TAG, "loadAd: Request Ad From All ID at Same Time")
                admob_interstitial_ad_model_list.forEachIndexed { index, model ->
                    requestWithIndex(fContext, model, index, onAdLoaded, onAdFailed = { })
                }
            } else {
                logI(TAG, "loadAd: Request Ad After Failed Previous Index Ad")
                // One model is picked in round-robin order. If its Google request fails and no
                // index has loaded, the same model gets a Facebook load. Without a network,
                // requestWithIndex neither loads nor reports failure, so this fallback does not
                // run.
                getInterstitialAdModel { _, model ->
                    requestWithIndex(fContext, model, mAdIdPosition, onAdLoaded,
                        onAdFailed = {
                            if (!isAnyIndexLoaded) {
                                // loadFBAds is called with its default empty onAdFailed, so a
                                // Facebook failure here ends the chain.
                                loadFBAds(fContext, model, onAdLoaded)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Tries the Facebook SDK on the next round-robin model first. If that fails and no Google
     * index has loaded, it calls loadAdmobFirst, which advances mAdIdPosition again. With three
     * models and the position at -1, Facebook is tried on index 0 and Google on index 1.
     */
    private fun loadFbFirst(fContext: Context, onAdLoaded: () -> Unit) {
        val preferences = fContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

        getInterstitialAdModel { _, model ->
            loadFBAds(fContext, model, onAdLoaded) {
                if (!isAnyIndexLoaded) {
                    loadAdmobFirst(fContext, onAdLoaded)
                }
            }
        }
    }

    /**
     * If the model already holds a Facebook ad, success is reported at once with no new request.
     * Otherwise a new ad is created with the ID from
     * VasuAdsConfig.with(fContext).fbInterstitialAdId. Its listener stores the ad on the model
     * when it loads and clears it on error or dismissal.
     */
    internal fun loadFBAds(
        fContext: Context,
        interstitialAdModel: InterstitialAdModel,
        onAdLoaded: () -> Unit,
        onAdFailed: () -> Unit = {}
    ) {
        if (interstitialAdModel.fbInterstitialAd != null) {
            onAdLoaded()
            return
        }

        val ad = InterstitialAd(
            fContext,
            VasuAdsConfig.with(fContext).fbInterstitialAdId
        )
        val interstitialAdListener = object : InterstitialAdListener {
            // Display and dismissal are forwarded to mFBListener as it stands when the event
            // fires, not when the ad was loaded.
            override fun onInterstitialDisplayed(p0: Ad?) {
                mFBListener?.onInterstitialDisplayed(p0)
            }

            override fun onInterstitialDismissed(p0: Ad?) {
                // Clearing the used ad means the next loadFBAds for this model sends a fresh
                // request instead of reporting the spent one.
                interstitialAdModel.fbInterstitialAd = null
                mFBListener?.onInterstitialDismissed(p0)
            }

            override fun onError(p0: Ad?, p1: AdError?) {
                interstitialAdModel.fbInterstitialAd = null
                onAdFailed.invoke()
            }

            // The ad is stored only after it has loaded, so the show paths that look for a
            // non-null fbInterstitialAd only find ready ads.
            override fun onAdLoaded(p0: Ad?) {
                interstitialAdModel.fbInterstitialAd = ad
                onAdLoaded.invoke()
            }

            override fun onAdClicked(p0: Ad?) {}

            override fun onLoggingImpression(p0: Ad?) {}
        }

        // The listener is attached through the load config, so every callback above belongs to
        // this single request.
        ad.loadAd(
            ad.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Shows an interstitial only on every few calls and always ends by calling onAdClosed, either
     * at once or after the ad closes. It looks for an ad in the preferred SDK's store, then in the
     * other SDK's, then uses the backup banner dialog. It needs a Looper on the calling thread,
     * because Looper.myLooper()!! throws otherwise.
     */
    @SuppressLint("SuspiciousIndentation")
    fun Activity.showInterstitialAd(
        removeCounter: Boolean = false,
        onAdClosed: () -> Unit
    ) {
        val preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE)

        // The counter must reach AdsCount (default 3), or 0 when removeCounter is set. Example
        // with AdsCount 3: the first three calls find 0, 1 and 2, raise the count and skip the ad.
        // The fourth call finds 3 and shows one. Closing the ad resets the count to 0.
        if (preferences.getInt(ADS_COUNT, 0) >=
            (if (removeCounter) 0 else preferences.getInt(AdsCount, 3)) &&
            preferences.getBoolean(ENABLE_ADMOB_INTERSTITIAL_ID, true) &&
            !preferences.getBoolean(prefIsRemoveAds, false)) {

            // A full-screen loading dialog is built now but shown only when ENABLE_ADS_LOADING is
            // true and a stored ad has been found.
            val dialog = Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
            val v = LayoutInflater.from(this).inflate(R.layout.ads_loading_dialog, null)
            if (v.parent != null) {
                val vg = v.parent as ViewGroup
                vg.removeView(v)
            }
            dialog.setContentView(v)
            // Not cancelable, so Back cannot dismiss it during the delay before the ad opens.
            dialog.setCancelable(false)

            // Resetting this means an earlier splash call with fIsShowFullScreenNativeAd false
            // cannot suppress the backup dialog here.
            mIsShowFullScreenNativeAd = true

            // Runs when a Google ad is dismissed or fails to show. It resets the counter and the
            // shared flags before handing control back to the caller.
            mListener = object : AdMobAdsListener {
                override fun onAdClosed() {
                    preferences.edit { putInt(ADS_COUNT, 0) }
                    isInterstitialAdShow = false
                    isAnyAdShowing = false
                    isAnyAdOpen = false
                    onAdClosed.invoke()
                }
            }

            // The same reset for Facebook ads, reached through the listener built in loadFBAds.
            mFBListener = object : InterstitialAdListener {
                override fun onInterstitialDisplayed(p0: Ad?) {}

                override fun onInterstitialDismissed(p0: Ad?) {
                    preferences.edit { putInt(ADS_COUNT, 0) }
                    isInterstitialAdShow = false
                    isAnyAdShowing = false
                    isAnyAdOpen = false
                    onAdClosed.invoke()
                }

                override fun onError(p0: Ad?, p1: AdError?) {}

                override fun onAdLoaded(p0: Ad?) {}

                override fun onAdClicked(p0: Ad?) {}

                override fun onLoggingImpression(p0: Ad?) {}
            }

            if (admob_interstitial_ad_model_list.isNotEmpty()) {
                // Google first. firstOrNull takes the lowest-index model holding a loaded ad, not
                // the model at the round-robin position.
                if (preferences.getBoolean(ENABLE_FIRST_ADMOB_INTERSTITIAL, true)) {
                    val admobModel =
                        admob_interstitial_ad_model_list.firstOrNull { it.interstitialAd != null }
                    if (admobModel != null) {
                        // The loading dialog stays up for 2000 ms before the ad opens. When
                        // loading is disabled the delay is 0, but the show still waits for the
                        // next turn of the message loop.
                        if (preferences.getBoolean(ENABLE_ADS_LOADING, true))
                            dialog.show()
                        val myHandler = Handler(Looper.myLooper()!!)
                        myHandler.postDelayed({ onAdmobInterstitialReady(admobModel, dialog, this, onAdClosed) }, if (preferences.getBoolean(
                                ENABLE_ADS_LOADING, true)) 2000 else 0)
                    }
                    else {
                        // No Google ad is stored, so a Facebook ad is tried if ENABLE_FAN allows
                        // it.
                        if (preferences.getBoolean(ENABLE_FAN, true)) {
                            val fbModel =
                                admob_interstitial_ad_model_list.firstOrNull { it.fbInterstitialAd != null }
                            if (fbModel != null) {
                                if (preferences.getBoolean(ENABLE_ADS_LOADING, true))
                                    dialog.show()
                                val myHandler = Handler(Looper.myLooper()!!)
                                myHandler.postDelayed({ showFbInterstitialNow(fbModel, dialog, this, onAdClosed) },
                                    if (preferences.getBoolean(ENABLE_ADS_LOADING, true)) 2000 else 0)
                            }
                            else {
                                // Nothing is loaded. The backup dialog opens only when no other ad
                                // is showing or open; otherwise nothing happens on this path and
                                // onAdClosed is not called.
                                if (!isAnyAdShowing && !isAnyAdOpen) {
                                    if (dialog.isShowing) {
                                        dialog.dismiss()
                                    }
                                    showFullScreenNativeAdDialog(this, onAdClosed)
                                }
                            }
                        } else {
                            if (!isAnyAdShowing && !isAnyAdOpen) {
                                if (dialog.isShowing) {
                                    dialog.dismiss()
                                }
                                showFullScreenNativeAdDialog(this, onAdClosed)
                            }
                        }
                    }
                }

                else {
                    // Facebook first, falling back to a stored Google ad and then to the backup
                    // dialog.
                    if (preferences.getBoolean(ENABLE_FAN, true)) {
                        val fbModel =
                            admob_interstitial_ad_model_list.firstOrNull { it.fbInterstitialAd != null }
                        if (fbModel != null) {
                            if (preferences.getBoolean(ENABLE_ADS_LOADING, true))
                                dialog.show()
                            val myHandler = Handler(Looper.myLooper()!!)
                            myHandler.postDelayed({ showFbInterstitialIfReady(fbModel, dialog, this, onAdClosed) },
                                if (preferences.getBoolean(ENABLE_ADS_LOADING, true)) 2000 else 0)
                        } else {
                            val admobModel =
                                admob_interstitial_ad_model_list.firstOrNull { it.interstitialAd != null }
                            if (admobModel != null) {
                                if (preferences.getBoolean(ENABLE_ADS_LOADING, true))
                                    dialog.show()
                                val myHandler = Handler(Looper.myLooper()!!)
                                myHandler.postDelayed({ onAdmobInterstitialReadyNested(admobModel, dialog, this, onAdClosed) },
                                    if (preferences.getBoolean(ENABLE_ADS_LOADING, true)) 2000 else 0)
                            }
                            else {
                                if (!isAnyAdShowing && !isAnyAdOpen) {
                                    if (dialog.isShowing) {
                                        dialog.dismiss()
                                    }
                                    showFullScreenNativeAdDialog(this, onAdClosed)
                                }
                            }
                        }
                    }

                    else {
                        // ENABLE_FAN is false, so only Google ads are considered.
                        val admobModel =
                            admob_interstitial_ad_model_list.firstOrNull { it.interstitialAd != null }
                        if (admobModel != null) {
                            if (preferences.getBoolean(ENABLE_ADS_LOADING, true))
                                dialog.show()
                            val myHandler = Handler(Looper.myLooper()!!)
                            myHandler.postDelayed({ showAdmobOrFullScreenFallback(admobModel, dialog, this, onAdClosed) },
                                if (preferences.getBoolean(ENABLE_ADS_LOADING, true)) 2000 else 0)
                        }
                        else {
                            // Here the flags are not checked first. showFullScreenNativeAdDialog
                            // checks isAnyAdShowing itself and calls onAdClosed when it cannot
                            // open.
                            showFullScreenNativeAdDialog(this, onAdClosed)
                        }
                    }
                }

            } else onAdClosed() // no ad unit configured: nothing to show, the flow goes on
            }
        else {
            // Below the threshold: the count goes up by one and the caller continues at once, with
            // no ad.
            preferences.edit { putInt(ADS_COUNT, preferences.getInt(ADS_COUNT, 0) + 1) }
            onAdClosed()
        }
    }

    /**
     * Runs after the loading delay with the Google model chosen earlier. The flags are set before
     * show(), so an overlapping show call sees an ad in progress. They stay set until the
     * FullScreenContentCallback from loadNewAd calls mListener. If an ad is already showing, this
     * method does nothing.
     */
    @JvmStatic fun onAdmobInterstitialReady(
        model: InterstitialAdModel,
        dialog: Dialog,
        activity: Activity,
        onAdClosed: () -> Unit
    ) {
        // Used only in the log message. It is -1 if the model is no longer in the list.
        val adsIndex = admob_interstitial_ad_model_list.indexOf(model)
        // This runs after the delay, so the state is checked again here. If isNeedToShowAds is
        // false or an interstitial is already marked as shown, the loading dialog is dismissed
        // and onAdClosed runs.
        if (isNeedToShowAds && !isInterstitialAdShow) {
            // Checked again because the ad may have been used and cleared by a dismissal callback
            // during the delay.
            if (model.interstitialAd != null) {
                if (!isAnyAdShowing) {
                    isAdsShowingFlagForDeveloper = false
                    isAnyAdShowing = true
                    isAnyAdOpen = true
                    isInterstitialAdShow = true
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    model.interstitialAd?.show(activity)
                    logE(TAG, "showInterstitialAd: Show Interstitial Ad Index -> $adsIndex")
                }
            } else {
                if (!isAnyAdShowing && !isAnyAdOpen) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    showFullScreenNativeAdDialog(activity, onAdClosed)
                }
            }
        } else {
            dismissLoadingAndClose(dialog, onAdClosed)
        }
    }

    /**
     * The same steps as onAdmobInterstitialReady, run on the Facebook-first path when no Facebook
     * ad is stored.
     */
    @JvmStatic fun onAdmobInterstitialReadyNested(
        model: InterstitialAdModel,
        dialog: Dialog,
        activity: Activity,
        onAdClosed: () -> Unit
    ) {
        val adsIndex = admob_interstitial_ad_model_list.indexOf(model)
        if (isNeedToShowAds && !isInterstitialAdShow) {
            if (model.interstitialAd != null) {
                if (!isAnyAdShowing) {
                    isAdsShowingFlagForDeveloper = false
                    isAnyAdShowing = true
                    isAnyAdOpen = true
                    isInterstitialAdShow = true
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    model.interstitialAd?.show(activity)
                    logE(TAG, "showInterstitialAd: Show Interstitial Ad Index -> $adsIndex")
                }
            } else {
                if (!isAnyAdShowing && !isAnyAdOpen) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    showFullScreenNativeAdDialog(activity, onAdClosed)
                }
            }
        } else {
            dismissLoadingAndClose(dialog, onAdClosed)
        }
    }

    /**
     * The Facebook counterpart of onAdmobInterstitialReady. Dismissal reaches mFBListener through
     * the listener built in loadFBAds, which resets the counter and calls onAdClosed.
     */
    @JvmStatic fun showFbInterstitialNow(
        model: InterstitialAdModel,
        dialog: Dialog,
        activity: Activity,
        onAdClosed: () -> Unit
    ) {
        val adsIndex = admob_interstitial_ad_model_list.indexOf(model)
        if (isNeedToShowAds && !isInterstitialAdShow) {
            if (model.fbInterstitialAd != null) {
                if (!isAnyAdShowing) {
                    isAdsShowingFlagForDeveloper = false
                    isAnyAdShowing = true
                    isAnyAdOpen = true
                    isInterstitialAdShow = true
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    // The Facebook SDK's show() takes no activity. The ad's own listener clears
                    // fbInterstitialAd after dismissal.
                    model.fbInterstitialAd?.show()
                    logE(TAG, "showInterstitialAd: Show Interstitial Ad Index -> $adsIndex")
                }
            } else {
                if (!isAnyAdShowing && !isAnyAdOpen) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    showFullScreenNativeAdDialog(activity, onAdClosed)
                }
            }
        } else {
            dismissLoadingAndClose(dialog, onAdClosed)
        }
    }

    /**
     * The same steps as showFbInterstitialNow, used on the Facebook-first branch of
     * showInterstitialAd.
     */
    @JvmStatic fun showFbInterstitialIfReady(
        model: InterstitialAdModel,
        dialog: Dialog,
        activity: Activity,
        onAdClosed: () -> Unit
    ) {
        val adsIndex = admob_interstitial_ad_model_list.indexOf(model)
        if (isNeedToShowAds && !isInterstitialAdShow) {
            if (model.fbInterstitialAd != null) {
                if (!isAnyAdShowing) {
                    isAdsShowingFlagForDeveloper = false
                    isAnyAdShowing = true
                    isAnyAdOpen = true
                    isInterstitialAdShow = true
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    model.fbInterstitialAd?.show()
                    logE(TAG, "showInterstitialAd: Show Interstitial Ad Index -> $adsIndex")
                }
            } else {
                if (!isAnyAdShowing && !isAnyAdOpen) {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    showFullScreenNativeAdDialog(activity, onAdClosed)
                }
            }
        } else {
            dismissLoadingAndClose(dialog, onAdClosed)
        }
    }

    /**
     * Splash variant: there is no call counter, no loading dialog and no delay, and only stored
     * Google ads are used. Its mListener clears the flags but leaves ADS_COUNT as it is.
     * mFBListener is not set here.
     */
    @SuppressLint("SuspiciousIndentation")
    fun Activity.showSplashInterstitialAd(
        fIsShowFullScreenNativeAd: Boolean = true,
        onAdClosed: () -> Unit
    ) {
        val preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE)

        // A user without ads, or a disabled splash switch, goes straight on.
        if (preferences.getBoolean(prefIsRemoveAds, false) ||
            !preferences.getBoolean(ENABLE_ADMOB_SPLASH_OPEN_ID, true)) {
            onAdClosed()
            return
        }

        // When false, showFullScreenNativeAdDialog calls onAdClosed at once instead of opening the
        // backup banner.
        mIsShowFullScreenNativeAd = fIsShowFullScreenNativeAd

        mListener = object : AdMobAdsListener {
            override fun onAdClosed() {
                isInterstitialAdShow = false
                isAnyAdShowing = false
                isAnyAdOpen = false
                onAdClosed.invoke()
            }
        }

        if (admob_interstitial_ad_model_list.isNotEmpty()) {
            val admobModel =
                admob_interstitial_ad_model_list.firstOrNull { it.interstitialAd != null }
            if (admobModel != null) {
                val adsIndex = admob_interstitial_ad_model_list.indexOf(admobModel)
                // When isNeedToShowAds is false or an interstitial is already marked as shown,
                // nothing opens and onAdClosed is not called on this path.
                if (isNeedToShowAds && !isInterstitialAdShow) {
                    if (admobModel.interstitialAd != null) {
                        if (!isAnyAdShowing) {
                            isAdsShowingFlagForDeveloper = false
                            isAnyAdShowing = true
                            isAnyAdOpen = true
                            isInterstitialAdShow = true
                            admobModel.interstitialAd?.show(this)
                            logE(
                                TAG,
                                "showInterstitialAd: Show Interstitial Ad Index -> $adsIndex"
                            )
                        }
                    } else {
                        if (!isAnyAdShowing && !isAnyAdOpen) {
                            showFullScreenNativeAdDialog(this, onAdClosed)
                        }
                    }
                }
            } else {
                // No Google ad has loaded yet, so the backup dialog is tried, provided no other ad
                // is on screen.
                if (!isAnyAdShowing && !isAnyAdOpen) {
                    showFullScreenNativeAdDialog(this, onAdClosed)
                }
            }
        } else onAdClosed()
    }

    /**
     * Sends one Google load for the model and marks it as loading so requestWithIndex does not
     * start a second one. The first success in a round calls the model's listener and then drops
     * it. Later successes keep their ad for show calls but report nothing.
     */
    private fun loadNewAd(
        fContext: Context,
        fModel: InterstitialAdModel,
        fIndex: Int
    ) {
        logI(TAG, "loadNewAd: Index -> $fIndex\nAdsID -> ${fModel.adsID}")
        fModel.isAdLoadingRunning = true
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            fContext,
            fModel.adsID,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(loadedInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    logI(TAG, "loadNewAd: onAdLoaded Index -> $fIndex")
                    fModel.interstitialAd = loadedInterstitialAd
                    fModel.isAdLoadingRunning = false
                    // Attached at load time, but mListener is read when the event fires, so it
                    // reaches the callback of the latest show call.
                    loadedInterstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // The used ad is dropped so the next requestWithIndex for this model
                            // loads a new one.
                            fModel.interstitialAd = null
                            mListener?.onAdClosed()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                            fModel.interstitialAd = null
                            mListener?.onAdClosed()
                        }
                    }
                    // Only the first model to load in a round reports. In multiple-request mode
                    // with three models, only the fastest success calls back.
                    if (!isAnyIndexLoaded) {
                        isAnyIndexLoaded = true
                        fModel.listener?.onAdLoaded()
                        fModel.listener = null
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logI(TAG, "loadNewAd: onAdFailedToLoad Index -> $fIndex")
                    // On failure the listener is called once and then cleared, so a later event
                    // cannot invoke it again.
                    fModel.interstitialAd = null
                    fModel.isAdLoadingRunning = false
                    fModel.listener?.onAdFailed()
                    fModel.listener = null
                }
            }
        )
    }

    /**
     * Advances the round-robin position and passes the index and model to onFindModel. If the
     * position falls outside the list, it is reset to -1 and onFindModel is not called.
     */
    private fun getInterstitialAdModel(onFindModel: (Int, InterstitialAdModel) -> Unit) {
        // Chooses the next index in round-robin order: from -1 the first pick is 0, then 1, 2 and
        // so on. With three models the picks run 0, 1, 2, then wrap back to 0. While mList holds a
        // single entry the position stays at 0.
        mAdIdPosition =
            if (mAdIdPosition == -1 || mList.size == 1 || mAdIdPosition >= admob_interstitial_ad_model_list.size - 1) 0  else mAdIdPosition + 1
        logE(TAG, "getInterstitialAdModel: AdIdPosition -> $mAdIdPosition")
        // An empty list gives a position of 0, which fails this check, so the position returns to
        // -1 and nothing loads.
        if (mAdIdPosition >= 0 && mAdIdPosition < admob_interstitial_ad_model_list.size) {
            val model = admob_interstitial_ad_model_list[mAdIdPosition]
            onFindModel(mAdIdPosition, model)
        } else {
            mAdIdPosition = -1
        }
    }

    /**
     * Starts a Google load only when a validated network is up, the model holds no ad and no load
     * is running. Otherwise, if the model already holds an ad, success is reported once per round.
     * Without a network nothing is reported, so neither callback runs.
     */
    private fun requestWithIndex(
        fContext: Context,
        interstitialAdModel: InterstitialAdModel,
        index: Int,
        onAdLoaded: () -> Unit,
        onAdFailed: () -> Unit
    ) {

        val connectivityManager =
            fContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 23, only a network with NET_CAPABILITY_VALIDATED counts; a null capabilities
        // object means no network. Older versions use NetworkInfo, and any exception counts as
        // offline.
        val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        } else {
            try {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                activeNetworkInfo?.isConnected == true && activeNetworkInfo.isAvailable
            } catch (e: Exception) {
                false
            }
        }


        // isAdLoadingRunning stops a second request for the same model while one is in flight.
        if (isNetworkAvailable && interstitialAdModel.interstitialAd == null &&
            !interstitialAdModel.isAdLoadingRunning
        ) {
            interstitialAdModel.listener = object : AdMobAdsListener {
                override fun onAdLoaded() {
                    logI(TAG, "requestWithIndex: loaded ad Index -> $index")
                    onAdLoaded.invoke()
                    // Function objects are compared by identity. loadAdmobFirst passes the same
                    // lambda it stored in mOnAdLoaded, so the callback runs once. A different
                    // lambda means both run.
                    if (onAdLoaded != mOnAdLoaded) {
                        mOnAdLoaded()
                    }
                }

                override fun onAdFailed() {
                    onAdFailed.invoke()
                }
            }

            loadNewAd(fContext, interstitialAdModel, index)
        } else {
            val connectivityManager =
                fContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


            val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    ?: false
            } else {
                try {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    activeNetworkInfo?.isConnected == true && activeNetworkInfo.isAvailable
                } catch (e: Exception) {
                    false
                }
            }

            if (isNetworkAvailable) {
                // Example in multiple-request mode with three models already holding ads: index 0
                // reports and sets the flag, so indexes 1 and 2 stay silent.
                if (interstitialAdModel.interstitialAd != null && !isAnyIndexAlreadyLoaded) {
                    logE(TAG, "requestWithIndex: already loaded ad Index -> $index")
                    isAnyIndexAlreadyLoaded = true
                    onAdLoaded()
                    if (onAdLoaded != mOnAdLoaded) {
                        mOnAdLoaded()
                    }
                }
            }
        }
    }

    /**
     * Opens the backup banner when the full-screen fallback is enabled, the activity is not
     * finishing and no ad is showing; otherwise it calls onAdClosed at once. isAnyAdShowing is set
     * before the delayed dialog so other show paths keep off meanwhile.
     */
    private fun showFullScreenNativeAdDialog(activity: Activity, onAdClosed: () -> Unit) {
        if (mIsShowFullScreenNativeAd && !activity.isFinishing && !isAnyAdShowing) {
            isAdsShowingFlagForDeveloper = false
            isAnyAdShowing = true
            logI(TAG, "showFullScreenNativeAdDialog: Try To Open Dialog...")
            onDialogActivityDismiss = {}
            displayBackUpInterstitialDialog(activity, onAdClosed)
        } else {
            onAdClosed()
        }
    }

    /**
     * When ENABLE_BACKUP_INTERSTIAL is false, it clears the flags the caller just set, resets the
     * counter and continues. Otherwise it shows the loading dialog (if enabled) and builds the
     * banner after 2000 ms, or after 0 ms when loading is disabled.
     */
    private fun displayBackUpInterstitialDialog(activity: Activity, onAdClosed: () -> Unit) {
        val preferences = activity.getSharedPreferences(prefName, Context.MODE_PRIVATE)

        if (preferences.getBoolean(ENABLE_BACKUP_INTERSTIAL, true)) {
            val dialog = Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
            val v = LayoutInflater.from(activity).inflate(R.layout.ads_loading_dialog, null)
            if (v.parent != null) {
                val vg = v.parent as ViewGroup
                vg.removeView(v)
            }
            dialog.setContentView(v)
            dialog.setCancelable(false)
            if (preferences.getBoolean(ENABLE_ADS_LOADING, true))
                dialog.show()
            val myHandler = Handler(Looper.myLooper()!!)
            myHandler.postDelayed({
                populateBackUpBannerDialog(activity, preferences, dialog, onAdClosed)
            }, if (preferences.getBoolean(ENABLE_ADS_LOADING,
                    true)) 2000 else 0)
        } else {
            isAnyAdShowing = false
            isInterstitialAdShow = false
            isAnyAdOpen = false
            preferences.edit { putInt(ADS_COUNT, 0) }
            onAdClosed()
        }
    }

    /**
     * Builds and shows the backup banner dialog. The close button is hidden until the configured
     * interval has passed, and tapping the banner opens a link. The caller's onAdClosed runs only
     * from the close button.
     */
    private fun populateBackUpBannerDialog(activity: Activity, preferences: SharedPreferences, dialog: Dialog, onAdClosed: () -> Unit) {
        val v = LayoutInflater.from(activity).inflate(R.layout.interstitial_banner_layout_backup, null)
        val interstitial_banner: ImageView = v.findViewById(R.id.interstitial_banner)!!
        val btnCloseBanner: ImageView = v.findViewById(R.id.btnClosebanner)!!
        val lltimer: LinearLayout = v.findViewById(R.id.lltimer)!!
        val txttimer: TextView = v.findViewById(R.id.txttimer)!!
        btnCloseBanner.visibility = View.GONE

        // The interval is stored as a string of seconds: "5" becomes 5000 ms. A value that is not
        // a whole number makes toLong throw.
        val pick_interval = preferences.getString("interstitial_ad_interval", "0")!!.toLong() * 1000

        // The close button only appears once the configured interval has passed
        val pickTimer = object : CountDownTimer(pick_interval, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                btnCloseBanner.visibility = View.VISIBLE
            }
        }.start()

        // A separate full-screen dialog that cannot be cancelled, so only the close button
        // dismisses it.
        val failedAdDialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        if (v.parent != null) {
            val vg = v.parent as ViewGroup
            vg.removeView(v)
        }
        failedAdDialog.setContentView(v)
        failedAdDialog.setCancelable(false)

        // The cache file name is the text after the first '/'. For example, "banners/ad.png" gives
        // "ad.png", and a value with no '/' gives indexOf -1, so the whole string is used.
        val name = preferences.getString(INTERSTITIAL_AD_BANNER, "")!!.substring(
            preferences.getString(INTERSTITIAL_AD_BANNER, "")!!.indexOf('/') + 1)

        val file = File(activity.cacheDir.absolutePath + "/" + name)
        Log.d("InterBanner", file.exists().toString() + "  " + file.absolutePath)

        // If the file is not cached yet, a download to that name is started and Glide loads the
        // image straight from the preference value. Otherwise Glide loads the cached file.
        if (!file.exists()) {
            activity.downloadInterstitialAdBanner(
                preferences.getString(INTERSTITIAL_AD_BANNER, ""), name)
            Glide.with(activity)
                .load(preferences.getString(INTERSTITIAL_AD_BANNER, "")).into(interstitial_banner)
        } else {
            Glide.with(activity).load(file.absolutePath).into(interstitial_banner)
        }

        // Opens the INTERSTITIAL_AD_BANNER_CALLBACK link; the dialog stays open.
        interstitial_banner.setOnClickListener { view ->
            openBackUpBannerLink(activity, preferences, view)
        }

        btnCloseBanner.setOnClickListener { view ->
            dismissBackUpDialogAndClose(failedAdDialog, preferences, onAdClosed, view)
        }

        // The flags mark an ad as open until the dismiss listener or the close button clears them.
        isAdsShowingFlagForDeveloper = false
        isAnyAdShowing = true
        isAnyAdOpen = true
        isInterstitialAdShow = true
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        val alertDialog = failedAdDialog
        alertDialog.show()

        // Clears the flags on any dismissal but does not reset ADS_COUNT or call onAdClosed; only
        // the close button does that.
        alertDialog.setOnDismissListener {
            onBackUpDialogDismissed(it)
        }
    }

    @JvmStatic fun openBackUpBannerLink(activity: Activity, preferences: SharedPreferences, view: View) {
        activity.openChromeCustomTabUrl(preferences.getString(INTERSTITIAL_AD_BANNER_CALLBACK, "")!!)
    }

    /**
     * Runs on every dismissal of the backup dialog, including the one started by the close button,
     * so the flags may be cleared twice.
     */
    @JvmStatic fun onBackUpDialogDismissed(di: DialogInterface?) {
        isAnyAdShowing = false
        isInterstitialAdShow = false
        isAnyAdOpen = false
    }

    /** No ad is shown after all: the loading dialog goes and control returns to the caller. */
    private fun dismissLoadingAndClose(dialog: Dialog, onAdClosed: () -> Unit) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        onAdClosed()
    }

    /**
     * dismiss() also fires onBackUpDialogDismissed. This method then resets the counter and hands
     * control back to the caller.
     */
    @JvmStatic fun dismissBackUpDialogAndClose(failedAdDialog: Dialog, preferences: SharedPreferences, onAdClosed: () -> Unit, view: View) {
        failedAdDialog.dismiss()
        isAnyAdShowing = false
        isInterstitialAdShow = false
        isAnyAdOpen = false
        preferences.edit {
            putInt(ADS_COUNT, 0)
        }
        onAdClosed()
    }


    /**
     * Drops callbacks and stored Google ads and resets the round-robin state. Facebook ads on the
     * models, mOnAdLoaded, mFBListener and the shared isAnyAd flags are left as they are.
     */
    fun destroy() {
        mListener = null
        isAnyIndexLoaded = false
        isAnyIndexAlreadyLoaded = false
        mIsShowFullScreenNativeAd = true
        mAdIdPosition = -1
        admob_interstitial_ad_model_list.forEach { model ->
            model.interstitialAd?.fullScreenContentCallback = null
            model.interstitialAd = null
            model.listener = null
            model.isAdLoadingRunning = false
        }
    }

    /**
     * The same steps as onAdmobInterstitialReady, used by showInterstitialAd when ENABLE_FAN is
     * false.
     */
    @JvmStatic fun showAdmobOrFullScreenFallback(
        model: InterstitialAdModel,
        dialog: Dialog,
        activity: Activity,
        onAdClosed: () -> Unit
    ) {
        val adsIndex = admob_interstitial_ad_model_list.indexOf(model)

        if (isNeedToShowAds && !isInterstitialAdShow) {
            if (model.interstitialAd != null) {
                if (!isAnyAdShowing) {
                    isAdsShowingFlagForDeveloper = false
                    isAnyAdShowing = true
                    isAnyAdOpen = true
                    isInterstitialAdShow = true
                    if (dialog.isShowing) dialog.dismiss()
                    model.interstitialAd?.show(activity)

                    logE(TAG, "showInterstitialAd: Show Interstitial Ad Index -> $adsIndex")
                }
            } else {
                if (!isAnyAdShowing && !isAnyAdOpen) {
                    if (dialog.isShowing) dialog.dismiss()
                    showFullScreenNativeAdDialog(activity, onAdClosed)
                }
            }
        } else {
            dismissLoadingAndClose(dialog, onAdClosed)
        }
    }

}
