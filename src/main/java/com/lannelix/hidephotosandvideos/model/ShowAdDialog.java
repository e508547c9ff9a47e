/*
 * Non-cancelable ProgressDialog with a fixed loading message; it is built at construction and
 * tinted with the app's primary color when shown.
 */
package com.lannelix.hidephotosandvideos.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.lannelix.hidephotosandvideos.R;

public class ShowAdDialog {

    Context context;
    private ProgressDialog dialog;

    public ShowAdDialog(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading Ads..");
        dialog.setCancelable(false);
    }

    /**
     * Does nothing when the dialog is not showing, so repeated calls, or a call before show, never
     * reach dismiss.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void show(){
        dialog.show();
        // The bar is looked up only after show(), because the dialog builds its layout when it is
        // first shown.
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(android.R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
    }
}
