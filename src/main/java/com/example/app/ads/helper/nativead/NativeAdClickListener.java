/*
 * Forwards a click on a native ad view to NativeAdModelHelper, together with the context and JSON
 * config captured at construction. Mode 0 calls onNativeAdClick; every other mode calls
 * onNativeAdActionClick.
 */
package com.example.app.ads.helper.nativead;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public final class NativeAdClickListener implements View.OnClickListener {
    // Selects which helper handles the click
    public final int mode;

    public final Context context;

    /**
     * Shared by both handlers and passed unchanged on each click.
     */
    public final JSONObject config;

    public NativeAdClickListener(Context context, JSONObject config, int mode) {
        this.mode = mode;
        this.context = context;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NativeAdModelHelper.onNativeAdClick(this.context, this.config, view);
                return;
            default:
                NativeAdModelHelper.onNativeAdActionClick(this.context, this.config, view);
                return;
        }
    }
}
