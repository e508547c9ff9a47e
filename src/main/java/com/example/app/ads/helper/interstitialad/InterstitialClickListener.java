/*
 * Forwards a view click, with the activity and shared preferences given at construction, to the
 * interstitial or rewarded video helper. Mode 0 opens the interstitial backup banner link.
 */
package com.example.app.ads.helper.interstitialad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.example.app.ads.helper.reward.RewardedVideoAdHelper;

public final class InterstitialClickListener implements View.OnClickListener {
    // Selects which helper handles the click
    public final int mode;

    public final Activity activity;

    public final SharedPreferences preferences;

    public InterstitialClickListener(Activity activity, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 counts as a rewarded video click, so a new mode needs its own case
        // here or it ends up in RewardedVideoAdHelper.
        switch (this.mode) {
            case 0:
                InterstitialAdHelper.openBackUpBannerLink(this.activity, this.preferences, view);
                return;
            default:
                RewardedVideoAdHelper.onBackUpViewClick(this.activity, this.preferences, view);
                return;
        }
    }
}
