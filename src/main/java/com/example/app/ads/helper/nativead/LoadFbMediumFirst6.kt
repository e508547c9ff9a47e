/*
 * Packs a layout, an ad size, a helper and four callbacks into a function object. Each call starts
 * the helper's AdMob load with them and passes true as the last argument.
 */
package com.example.app.ads.helper.nativead

import android.widget.FrameLayout
import com.example.app.ads.helper.NativeAdsSize

private class LoadFbMediumFirst6(
    private val layout: FrameLayout,
    private val size: NativeAdsSize,
    private val helper: NativeAdModelHelper,
    private val action1: () -> Unit,
    private val action2: () -> Unit,
    private val action3: () -> Unit,
    private val action4: () -> Unit
) : () -> Unit {
    override fun invoke() {
        helper.loadADMOBFirst(size, layout, action1, action2, action3, action4,true)
    }
}
