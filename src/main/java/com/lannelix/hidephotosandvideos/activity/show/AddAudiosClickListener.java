/*
 * Handles a tap on AudioActivity's add button: an interstitial ad is shown first, and when it
 * finishes, the activity's permission list is checked, with PermissionGrantedHandler opening the
 * audio picker once access is granted.
 */
package com.lannelix.hidephotosandvideos.activity.show;

import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.nabinbhandari.android.permissions.Permissions;

class AddAudiosClickListener implements View.OnClickListener {
    public final AudioActivity activity;

    public AddAudiosClickListener(AudioActivity activity) {
        this.activity=activity;
    }

    public void onClick(View view) {
        InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, () -> {
            // The permission array is read at tap time, so it is the SDK-specific list chosen in
            // onCreate.
            Permissions.check(activity, this.activity.permissions, null, null, new PermissionGrantedHandler(this));return null;
        });
    }
}
