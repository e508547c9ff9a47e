/*
 * Handles the privacy-policy card: a click shows an interstitial ad through InterstitialAdHelper
 * with a TargetedFunction0 made from this listener and the number 0. openPrivacyPolicy opens the
 * privacy-policy URL from Utilss through Utilss.openChromeCustomTabUrl and returns null.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.ads.Utilss;

import kotlin.Unit;

class PrivacyPolicyCardClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public PrivacyPolicyCardClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public static Unit openPrivacyPolicy(PrivacyPolicyCardClickListener listener) {
         Utilss.openChromeCustomTabUrl(listener.activity.mainActivity, Utilss.getPrivayPolicyUrl(listener.activity.mainActivity));

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, new TargetedFunction0(this, 0));
   }
}
