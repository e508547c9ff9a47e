/*
 * Wraps a no-argument callback as a function object that forwards each call.
 */
package com.example.app.ads.helper.nativead

private class LoadFbMediumFirst5(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
