package com.lannelix.hidephotosandvideos.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class MainActivity$5 implements View.OnClickListener {
   public final MainActivity this$0;

   public MainActivity$5(MainActivity activity) {
      this.this$0 = activity;
   }

   /**
    * Opens SettingActivity once the interstitial step finishes. Returns null in place of
    * Unit.INSTANCE.
    */
   public static Unit openSettings(MainActivity$5 listener) {

         Context applicationContext = listener.this$0.getApplicationContext();
         Intent intent = new Intent(applicationContext, SettingActivity.class);
         listener.this$0.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.this$0, false, new TargetedFunction0(this, 4));
   }
}
