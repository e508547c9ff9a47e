/*
 * Settings-screen click handler that hands the interstitial ad helper a callback, and opens
 * EmailAddressActivity when that callback runs. TargetedFunction0 index 5 links back to
 * startEmailActivity, the static bridge that lets it reach the private opener with this listener
 * as target.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.activity.Email.EmailAddressActivity;

import kotlin.Unit;

class EmailClickListener implements View.OnClickListener {
    private final SettingActivity settingActivity;

    public EmailClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    public static Unit startEmailActivity(EmailClickListener listener) {
        return listener.openEmailAddressUnit();
    }

    @Override
    public void onClick(View v) {
        InterstitialAdHelper.INSTANCE.showInterstitialAd(settingActivity, false, new TargetedFunction0(this, 5));
    }
    private Unit openEmailAddressUnit() {
        settingActivity.startActivity(new Intent(settingActivity, EmailAddressActivity.class));
        return null;
    }
}
