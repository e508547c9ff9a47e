/*
 * Posted when a restore finds ads still needed: shows a short toast and stores prefIsRemoveAds as
 * false in the AdMobAdsUtilsKt preference file, written asynchronously by apply.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.widget.Toast;

import com.example.app.ads.helper.AdMobAdsUtilsKt;

class MainActivity$13$1 implements Runnable {
   public final MainActivity$13 this$1;

   public MainActivity$13$1(MainActivity$13 listener) {
      this.this$1 = listener;
   }

   @Override
   public void run() {
      Toast.makeText(this.this$1.this$0.mainActivity, "No any Purchase Found", Toast.LENGTH_SHORT).show();
      this.this$1.this$0.getSharedPreferences(AdMobAdsUtilsKt.prefName, 0).edit().putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, false).apply();
   }
}
