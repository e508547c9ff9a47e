/*
 * Forwards a click on a backup dialog to the interstitial or rewarded video helper, passing the
 * dialog, shared preferences and a callback. The callback is kept as a general kotlin Function and
 * only narrowed to the needed arity when the click happens.
 */
package com.example.app.ads.helper.interstitialad;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.example.app.ads.helper.reward.RewardedVideoAdHelper;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogClickListener implements View.OnClickListener {
    // Selects which helper handles the click; also decides the callback's arity
    public final int mode;

    public final Dialog dialog;

    public final SharedPreferences preferences;

    public final Function callback;

    public DialogClickListener(Dialog dialog, SharedPreferences preferences, Function callback, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The casts rely on mode matching the callback supplied: mode 0 needs a Function0 and any
        // other mode a Function1. A mismatch throws ClassCastException on click, not at
        // construction.
        switch (this.mode) {
            case 0:
                InterstitialAdHelper.dismissBackUpDialogAndClose(this.dialog, this.preferences, (Function0) this.callback, view);
                return;
            default:
                RewardedVideoAdHelper.onBackUpDialogClick(this.dialog, this.preferences, (Function1) this.callback, view);
                return;
        }
    }
}
