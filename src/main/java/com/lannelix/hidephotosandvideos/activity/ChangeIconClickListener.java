/*
 * Settings-screen click handler that sends a tap through the interstitial ad helper and opens
 * ChangeAppIconActivity when the helper invokes the callback. The callback is TargetedFunction0
 * with index 6, which calls the static startChangeIconActivity with this listener as target,
 * reaching the private opener.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class ChangeIconClickListener implements View.OnClickListener{
    private final SettingActivity settingActivity;

    public ChangeIconClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    public static Unit startChangeIconActivity(ChangeIconClickListener listener) {
        return listener.openChangeIconUnit();
    }

    @Override
    public void onClick(View v) {
        InterstitialAdHelper.INSTANCE.showInterstitialAd(settingActivity, false, new TargetedFunction0(this, 6));
    }
    private Unit openChangeIconUnit() {
        settingActivity.startActivity(new Intent(settingActivity, ChangeAppIconActivity.class));
        return null;
    }
}
