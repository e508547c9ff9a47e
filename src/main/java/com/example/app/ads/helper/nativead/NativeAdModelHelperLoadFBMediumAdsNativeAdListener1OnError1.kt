/*
 * A zero-argument callback that ignores its call and does nothing.
 */
package com.example.app.ads.helper.nativead

import kotlin.jvm.internal.Lambda

object NativeAdModelHelperLoadFBMediumAdsNativeAdListener1OnError1 : Lambda<Unit>(0), Function0<Unit>{
    override fun invoke() = Unit
}
