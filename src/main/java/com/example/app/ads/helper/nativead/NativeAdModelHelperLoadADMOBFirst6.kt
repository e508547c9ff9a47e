/*
 * Handles the close of a native ad shown in the layout, given the closed ad's index. It logs the
 * index, clears and hides the container, and resets the helper's adLoaded and mNativeAd state.
 * Then it asks loadNativeAdvancedAd to load a replacement into the same layout with the same size
 * and the same four callbacks.
 */
package com.example.app.ads.helper.nativead

import android.view.View
import android.widget.FrameLayout

import com.example.app.ads.helper.NativeAdsSize
import com.example.app.ads.helper.logE

import kotlin.jvm.internal.Lambda

internal class NativeAdModelHelperLoadADMOBFirst6(
    private val helper: NativeAdModelHelper,
    private val layout: FrameLayout,
    private val size: NativeAdsSize,
    private val onAdLoaded: () -> Unit,
    private val onAdFailed: () -> Unit,
    private val onNextLoaded: () -> Unit,
    private val onNextFailed: () -> Unit
    ) : Lambda<Unit>(1), Function1<Int, Unit>{
    override fun invoke(p1: Int) {
        logE(helper.TAG, "LoadNativeAdvancedAd: onAdClosed: Index -> $p1")
        layout.removeAllViews()
        // The check means an already hidden layout is not given the GONE value again.
        if (layout.visibility != View.GONE) {
            layout.visibility = View.GONE
        }

        // Both values are cleared before the reload, so the helper holds no old ad while the new
        // request runs.
        helper.adLoaded = false
        helper.mNativeAd = null

        // Reload a fresh native ad after the current one was closed
        helper.loadNativeAdvancedAd(
            size = size,
            adContainer = layout,
            onAdLoaded = onAdLoaded,
            onAdFailed = onAdFailed,
            onNextLoaded = onNextLoaded,
            onNextFailed = onNextFailed
        )
    }

}
