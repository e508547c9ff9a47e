/*
 * Wraps a given action, so invoking this function simply runs that action.
 */
package com.example.app.ads.helper.nativead

import kotlin.jvm.internal.Lambda

internal class NativeAdModelHelperLoadFBFirst5(
    private val action: () -> Unit
) : Lambda<Unit>(0), Function0<Unit>{
    override fun invoke() = action()
}
