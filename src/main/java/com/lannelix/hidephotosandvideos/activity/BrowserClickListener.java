/*
 * Handles the browser button: a click asks InterstitialAdHelper to show an interstitial ad,
 * passing a TargetedFunction0 built from this listener and the number 3 as the callback.
 * openBrowser starts the browser screen's MainActivity, using the application context for the
 * intent, and returns null as its Unit.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

class BrowserClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public BrowserClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public static Unit openBrowser(BrowserClickListener listener) {

         Context applicationContext = listener.activity.getApplicationContext();
         Intent intent = new Intent(applicationContext, com.lannelix.hidephotosandvideos.example.browser.Activity.MainActivity.class);
         listener.activity.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, new TargetedFunction0(this, 3));
   }
}
