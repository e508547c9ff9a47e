package com.lannelix.hidephotosandvideos.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class MainActivity$4 implements View.OnClickListener {
   public final MainActivity this$0;

   public MainActivity$4(MainActivity activity) {
      this.this$0 = activity;
   }

   /**
    * The browser screen is another class also named MainActivity, in a separate package, so it is
    * written out in full here.
    */
   public static Unit openBrowser(MainActivity$4 listener) {

         Context applicationContext = listener.this$0.getApplicationContext();
         // The Intent only needs the package and class, so the application context is enough to
         // build it.
         Intent intent = new Intent(applicationContext, com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity.class);
         listener.this$0.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.this$0, false, new TargetedFunction0(this, 3));
   }
}
