package com.lannelix.hidephotosandvideos.activity;

import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.ads.Utilss;

import kotlin.Unit;

/**
 * First card: shows an interstitial before the action. openPrivacyPolicy opens the privacy policy
 * URL in a Chrome custom tab.
 */
class MainActivity$1 implements View.OnClickListener {
   public final MainActivity this$0;

   public MainActivity$1(MainActivity activity) {
      this.this$0 = activity;
   }

   /**
    * Static, taking the listener as its argument. Returns null in place of Unit.INSTANCE.
    */
   public static Unit openPrivacyPolicy(MainActivity$1 listener) {
         Utilss.openChromeCustomTabUrl(listener.this$0.mainActivity, Utilss.getPrivayPolicyUrl(listener.this$0.mainActivity));

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.this$0, false, new TargetedFunction0(this, 0));
   }
}
