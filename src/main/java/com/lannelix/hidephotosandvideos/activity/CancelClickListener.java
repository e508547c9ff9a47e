/*
 * Dialog button listener that dismisses its dialog for any button id pressed.
 */
package com.lannelix.hidephotosandvideos.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    public CancelClickListener() {
    }
}
