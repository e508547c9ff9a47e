/*
 * A MainActivity click handler that sends each tap through
 * InterstitialAdHelper.showInterstitialAd, passing the activity, false, and a TargetedFunction0
 * built from this listener and the value 4. openSettings is the static step that starts
 * SettingActivity.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class SettingsClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public SettingsClickListener(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * Opens SettingActivity once the interstitial step finishes. Returns null in place of
    * Unit.INSTANCE.
    */
   public static Unit openSettings(SettingsClickListener listener) {

         // The Intent is built from the application context but started through the activity, so
         // the new screen joins the activity's task.
         Context applicationContext = listener.activity.getApplicationContext();
         Intent intent = new Intent(applicationContext, SettingActivity.class);
         listener.activity.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      // The selector 4 is passed to TargetedFunction0 as it stands. No navigation happens here
      // directly.
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, new TargetedFunction0(this, 4));
   }
}
