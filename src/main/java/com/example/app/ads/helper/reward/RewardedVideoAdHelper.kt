package com.example.app.ads.helper.reward

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.View
import com.example.app.ads.helper.REWARD_AD_BANNER_CALLBACK
import com.example.app.ads.helper.isAnyAdOpen
import com.example.app.ads.helper.isAnyAdShowing
import com.example.app.ads.helper.openChromeCustomTabUrl

/**
 * The handlers of the rewarded backup dialog (the reward banner of the remote config shown in
 * place of a rewarded video), reached through the shared listeners of the interstitial package.
 */
object RewardedVideoAdHelper {

    /** The backup dialog went away: no full-screen ad is open any more. */
    @JvmStatic
    fun onRewardDialogDismissed(dialogInterface: DialogInterface?) {
        isAnyAdShowing = false
        isAnyAdOpen = false
    }

    /** Click on the reward banner: opens its link. */
    @JvmStatic
    fun onBackUpViewClick(activity: Activity, preferences: SharedPreferences, view: View) {
        activity.openChromeCustomTabUrl(preferences.getString(REWARD_AD_BANNER_CALLBACK, "") ?: "")
    }

    /** Close button of the backup dialog, shown once the watch time is over: the reward is earned. */
    @JvmStatic
    fun onBackUpDialogClick(dialog: Dialog, preferences: SharedPreferences, onUserEarnedReward: (Boolean) -> Unit, view: View) {
        if (dialog.isShowing) dialog.dismiss()
        isAnyAdShowing = false
        isAnyAdOpen = false
        onUserEarnedReward(true)
    }
}
