/*
 * A click listener that closes the Dialog it was built with; the activity uses it for dialog close
 * and cancel buttons.
 */
package com.lannelix.hidephotosandvideos.example.browser.Activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
