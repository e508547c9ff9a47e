/*
 * Serves two unrelated callback interfaces with one class that holds an untyped target and an int
 * index. Which callback fires decides how target is cast. A loaded native ad goes to
 * NativeAdHelper with target as a NativeAdModel. An accessibility command goes to
 * SideSheetBehavior, and its result is returned.
 */
package com.example.app.ads.helper.nativead;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.sidesheet.SideSheetBehavior;

// Acts either as a native ad load listener or as a side sheet accessibility command, depending on the target
public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener, AccessibilityViewCommand {
    /**
     * Must match the interface in use; a target of the other type throws ClassCastException when
     * that callback runs.
     */
    public final Object target;
    public final int index;

    public NativeAdLoadListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdHelper.onNativeAdLoaded((NativeAdModel) this.target, this.index, nativeAd);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.index, view, commandArguments);
    }
}
