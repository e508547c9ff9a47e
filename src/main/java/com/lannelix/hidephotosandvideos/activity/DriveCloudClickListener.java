/*
 * Handles a click from MainActivity: it closes the activity's drawer, then asks
 * InterstitialAdHelper to show an interstitial ad with a callback object, while openDriveCloud
 * opens DriveCloudActivity from the same activity.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class DriveCloudClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public DriveCloudClickListener(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * Takes the listener as its argument, starts DriveCloudActivity from the listener's activity,
    * and always returns null for its Unit result.
    */
   public static Unit openDriveCloud(DriveCloudClickListener listener) {

         Intent intent = new Intent(listener.activity, DriveCloudActivity.class);
         listener.activity.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      MainActivity.closeDrawerFor(this.activity);
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, new TargetedFunction0(this, 1));
   }
}
