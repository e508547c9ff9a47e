package com.lannelix.hidephotosandvideos.activity;

import android.view.View;

/**
 * Attached to the change-email row so that taps there do nothing.
 */
class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    public NoOpClickListener() {
    }
}
