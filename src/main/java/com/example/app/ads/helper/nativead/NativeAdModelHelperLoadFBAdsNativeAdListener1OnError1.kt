/*
 * A no-op passed as onAdLoaded when a Facebook error falls back to AdMob.
 */
package com.example.app.ads.helper.nativead

import kotlin.jvm.internal.Lambda

object NativeAdModelHelperLoadFBAdsNativeAdListener1OnError1 : Lambda<Unit>(0), Function0<Unit>{
    override fun invoke() = Unit
}
