package com.lannelix.hidephotosandvideos.activity;

import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class MainActivity$10 implements View.OnClickListener {
   public final MainActivity this$0;

   public MainActivity$10(MainActivity activity) {
      this.this$0 = activity;
   }

   /**
    * Starts DriveCloudActivity from the activity context. Returns null in place of Unit.INSTANCE.
    */
   public static Unit openDriveCloud(MainActivity$10 listener) {

         Intent intent = new Intent(listener.this$0, DriveCloudActivity.class);
         listener.this$0.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      // Toggles the drawer, which is open while this item is tapped, before the interstitial.
      MainActivity.closeDrawerFor(this.this$0);
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.this$0, false, new TargetedFunction0(this, 1));
   }
}
