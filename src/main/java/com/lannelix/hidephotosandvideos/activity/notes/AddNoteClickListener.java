/*
 * A NotesActivity click handler that routes the tap through
 * InterstitialAdHelper.showInterstitialAd with a DispatchingFunction0 carrying this listener and
 * the value 0.
 */
package com.lannelix.hidephotosandvideos.activity.notes;

import android.content.Intent;
import android.view.View;

import com.example.app.ads.helper.interstitialad.InterstitialAdHelper;

import kotlin.Unit;

/**
 * Click on "add note": after the interstitial step, opens CreateNoteActivity for a new note
 * (action "0").
 */
class AddNoteClickListener implements View.OnClickListener {
    public final NotesActivity activity;

    public AddNoteClickListener(NotesActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the Intent from the activity itself and sets its action to the string "0".
     * CreateNoteActivity reads that action.
     */
    public static Unit callStartCreateNote(AddNoteClickListener listener) {
        listener.activity.startActivity(new Intent(listener.activity, CreateNoteActivity.class).setAction("0"));
        return null;
    }

    @Override
    public void onClick(View view) {
        // The value 0 and this listener are passed to DispatchingFunction0 as they stand.
        InterstitialAdHelper.INSTANCE.showInterstitialAd(this.activity, false, new DispatchingFunction0(this, 0));
    }
}
