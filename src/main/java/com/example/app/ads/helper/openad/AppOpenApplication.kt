package com.example.app.ads.helper.openad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.example.app.ads.helper.logI
import com.example.app.ads.helper.startedActivityCount
import com.google.android.gms.ads.initialization.InitializationStatus

/**
 * Application base of an app with an app-open ad. It counts started activities; when the app comes
 * back to the foreground (an activity resumes after all had stopped), it asks the registered
 * [AppLifecycleListener] and, on true, shows the open ad over the resumed activity.
 */
open class AppOpenApplication : Application(), Application.ActivityLifecycleCallbacks {

    /** Decides, for the activity the app comes back to, whether the open ad is shown. */
    interface AppLifecycleListener {
        fun onResumeApp(fCurrentActivity: Activity): Boolean
    }

    private var mAppLifecycleListener: AppLifecycleListener? = null
    private lateinit var activityLifecycleManager: ActivityLifecycleManager
    private var isBackFromBackground = false

    override fun onCreate() {
        super.onCreate()
        startedActivityCount = 0 // a new process has no started activity yet
        activityLifecycleManager = ActivityLifecycleManager(this)
        registerActivityLifecycleCallbacks(this)
    }

    fun setAppLifecycleListener(listener: AppLifecycleListener) {
        mAppLifecycleListener = listener
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        if (isBackFromBackground) {
            isBackFromBackground = false
            val listener = mAppLifecycleListener ?: return
            if (listener.onResumeApp(activity)) {
                logI(TAG, "onActivityResumed: back in foreground, show open ad on ${activity.localClassName}")
                activityLifecycleManager.showOpenAd()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivityCount > 0) startedActivityCount--
        if (startedActivityCount == 0 && !activity.isChangingConfigurations) {
            isBackFromBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "AppOpenApplication"

        /** Mobile Ads is ready: take the open ad ids and load the first open ad. */
        @JvmStatic
        fun onAdsInitialized(application: AppOpenApplication, ids: Array<String>, status: InitializationStatus) {
            logI(TAG, "onAdsInitialized: ${status.adapterStatusMap.size} adapters, ${ids.size} open ad ids")
            AppOpenAdHelper.setOpenAdIds(ids)
            AppOpenAdHelper.loadOpenAd(application)
        }

        /** Mobile Ads was set up again (new config): drop the old ads, then load with the new ids. */
        @JvmStatic
        fun onAdsReinitialized(application: AppOpenApplication, ids: Array<String>, status: InitializationStatus) {
            AppOpenAdHelper.clearLoadedAds()
            onAdsInitialized(application, ids, status)
        }

        /** Mobile Ads became ready after the start: only take the ids; the next foreground loads. */
        @JvmStatic
        fun onAdsInitializedLate(application: AppOpenApplication, ids: Array<String>, status: InitializationStatus) {
            logI(TAG, "onAdsInitializedLate: ${ids.size} open ad ids")
            AppOpenAdHelper.setOpenAdIds(ids)
        }
    }
}
