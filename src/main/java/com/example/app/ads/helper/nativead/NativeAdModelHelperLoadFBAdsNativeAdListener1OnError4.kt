/*
 * A no-op passed as onNextFailed when a Facebook error falls back to AdMob.
 */
package com.example.app.ads.helper.nativead

import kotlin.jvm.internal.Lambda

object NativeAdModelHelperLoadFBAdsNativeAdListener1OnError4 : Lambda<Unit>(0), Function0<Unit>{
    override fun invoke() = Unit
}
