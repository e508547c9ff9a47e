/*
 * Handles the restore-purchase row: toggles the drawer, then asks a new AdsManager whether ads are
 * still needed and posts MainActivity$13$1 (yes) or MainActivity$13$2 (no) to the UI thread.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.view.View;

import com.example.app.ads.helper.purchase.AdsManager;

class MainActivity$13 implements View.OnClickListener {
   public final MainActivity this$0;

   public MainActivity$13(MainActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(View view) {
      MainActivity.closeDrawerFor(this.this$0);
      AdsManager adsManager;
      // An exception from AdsManager is swallowed, so there is no toast and no preference write.
      try {
         adsManager = new AdsManager(this.this$0);
         boolean needToShowAds = adsManager.isNeedToShowAds();
         if (needToShowAds) {
            this.this$0.runOnUiThread(new MainActivity$13$1(this));
         } else {
            this.this$0.runOnUiThread(new MainActivity$13$2(this));
         }
      } catch (Exception e) {
      }

   }
}
