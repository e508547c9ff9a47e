/*
 * A no-op callback for a slot that must receive some function.
 */
package com.example.app.ads.helper.nativead

import kotlin.jvm.internal.Lambda

object NativeAdModelHelperLoadFBFirst2 : Lambda<Unit>(0), Function0<Unit>{
    override fun invoke() = Unit
}
