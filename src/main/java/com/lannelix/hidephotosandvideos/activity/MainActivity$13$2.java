/*
 * Posted when a restore finds ads no longer needed: hides the native ad container, shows a toast
 * and stores prefIsRemoveAds as true, so the stored flag matches what AdsManager reported.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.view.View;
import android.widget.Toast;

import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.lannelix.hidephotosandvideos.R;

class MainActivity$13$2 implements Runnable {
   public final MainActivity$13 this$1;

   public MainActivity$13$2(MainActivity$13 listener) {
      this.this$1 = listener;
   }

   @Override
   public void run() {
      this.this$1.this$0.findViewById(R.id.native_container).setVisibility(View.GONE);
      Toast.makeText(this.this$1.this$0.mainActivity, "Restore Successfully", Toast.LENGTH_SHORT).show();
      this.this$1.this$0.getSharedPreferences(AdMobAdsUtilsKt.prefName, 0).edit().putBoolean(AdMobAdsUtilsKt.prefIsRemoveAds, true).apply();
   }
}
