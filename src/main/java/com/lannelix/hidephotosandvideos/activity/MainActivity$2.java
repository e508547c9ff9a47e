package com.lannelix.hidephotosandvideos.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;
import com.lannelix.hidephotosandvideos.activity.notes.NotesActivity;

import kotlin.Unit;

class MainActivity$2 implements View.OnClickListener {
   public final MainActivity this$0;

   public MainActivity$2(MainActivity activity) {
      this.this$0 = activity;
   }

   /**
    * Notes screen opened once the interstitial step finishes. The Intent is built from the
    * application context and started through the activity.
    */
   public static Unit openNotes(MainActivity$2 listener) {
      Context applicationContext = listener.this$0.getApplicationContext();
      Intent intent = new Intent(applicationContext, NotesActivity.class);
      listener.this$0.startActivity(intent);

      return null;
   }

   @Override
   public void onClick(View view) {
      InterstitialAdHelper.INSTANCE.showInterstitialAd(this.this$0, false, new TargetedFunction0(this, 2));
   }
}
