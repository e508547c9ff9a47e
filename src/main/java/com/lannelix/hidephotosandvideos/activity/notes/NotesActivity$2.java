package com.lannelix.hidephotosandvideos.activity.notes;

import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

/**
 * Click on "add note": after the interstitial step, opens CreateNoteActivity for a new note
 * (action "0").
 */
class NotesActivity$2 implements View.OnClickListener {
    public final NotesActivity this$0;

    public NotesActivity$2(NotesActivity activity) {
        this.this$0 = activity;
    }

    public static Unit callStartCreateNote(NotesActivity$2 listener) {
        listener.this$0.startActivity(new Intent(listener.this$0, CreateNoteActivity.class).setAction("0"));
        return null;
    }

    @Override
    public void onClick(View view) {
        InterstitialAdHelper.INSTANCE.showInterstitialAd(this.this$0, false, new DispatchingFunction0(this, 0));
    }
}
