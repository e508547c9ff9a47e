/*
 * A deferred step that, when invoked, starts an AdMob native load into the given layout through
 * helper.loadADMOBFirst. It forwards size, layout and all four callbacks unchanged and always
 * passes isExitNativeScreen as true.
 */
package com.example.app.ads.helper.nativead

import android.widget.FrameLayout

import com.example.app.ads.helper.NativeAdsSize

import kotlin.jvm.internal.Lambda

internal class NativeAdModelHelperLoadFBFirst6(
    private val helper: NativeAdModelHelper,
    private val size: NativeAdsSize,
    private val layout: FrameLayout,
    private val onAdLoaded: () -> Unit,
    private val onAdFailed: () -> Unit,
    private val onNextLoaded: () -> Unit,
    private val onNextFailed: () -> Unit
    ):Lambda<Unit>(0), Function0<Unit>{
    /**
     * It keeps no state of its own, so invoking it twice starts two separate loads.
     */
    override fun invoke() {
        helper.loadADMOBFirst(
            size = size,
            layout = layout,
            onAdLoaded = onAdLoaded,
            onAdFailed = onAdFailed,
            onNextLoaded = onNextLoaded,
            onNextFailed = onNextFailed,
            isExitNativeScreen = true
        )
    }
}
