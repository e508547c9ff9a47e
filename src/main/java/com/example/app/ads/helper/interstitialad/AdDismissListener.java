/*
 * Routes a dialog dismissal to either the interstitial or the rewarded video helper, so one
 * listener class serves both kinds of dialog.
 */
package com.example.app.ads.helper.interstitialad;

import android.content.DialogInterface;

import com.example.app.ads.helper.reward.RewardedVideoAdHelper;

public final class AdDismissListener implements DialogInterface.OnDismissListener {
    // Selects which helper handles the dismissal
    public final int mode;

    public AdDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only 0 goes to InterstitialAdHelper; every other mode value is handled by
        // RewardedVideoAdHelper.onRewardDialogDismissed.
        switch (this.mode) {
            case 0:
                InterstitialAdHelper.onBackUpDialogDismissed(dialogInterface);
                return;
            default:
                RewardedVideoAdHelper.onRewardDialogDismissed(dialogInterface);
                return;
        }
    }
}
