/*
 * Handles the notes card: a click asks InterstitialAdHelper to show an interstitial ad, passing a
 * TargetedFunction0 built from this listener and the number 2 as the callback. openNotes starts
 * NotesActivity from the application context and returns null as its Unit.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.activity.notes.NotesActivity;

import kotlin.Unit;

class NotesCardClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public NotesCardClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public static Unit openNotes(NotesCardClickListener listener) {
      Context applicationContext = listener.activity.getApplicationContext();
      Intent intent = new Intent(applicationContext, NotesActivity.class);
      listener.activity.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, new TargetedFunction0(this, 2));
   }
}
