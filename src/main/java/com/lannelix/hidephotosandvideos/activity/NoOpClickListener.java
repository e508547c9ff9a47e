package com.lannelix.hidephotosandvideos.activity;

import android.view.View;

/**
 * A click listener that ignores taps.
 */
class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    public NoOpClickListener() {
    }
}
