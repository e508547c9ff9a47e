/*
 * Tracks the most recently resumed activity so an app open ad can be shown over it. It registers
 * itself in init, so constructing the object starts the tracking. The reference is cleared when
 * that same activity stops or is destroyed, and showOpenAd returns early while none is held.
 */
package com.example.app.ads.helper.openad

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleManager(
    myApplication: Application
) : Application.ActivityLifecycleCallbacks {

    var mCurrentActivity: Activity? = null

    init {
        myApplication.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // The identity check stops a late stop from an older activity, arriving after a newer one
        // resumed, from clearing the newer reference.
        if (mCurrentActivity === activity) mCurrentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (mCurrentActivity === activity) mCurrentActivity = null
    }

    /**
     * Shows the app open ad on the current activity, if there is one.
     */
    fun showOpenAd() {
        val activity = mCurrentActivity ?: return

        AppOpenAdHelper.showAppOpenAd(activity) {
        }
    }
}
