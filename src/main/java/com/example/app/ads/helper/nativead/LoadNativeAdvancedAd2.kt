/*
 * Declares a file-private lambda that takes no arguments and does nothing.
 */
package com.example.app.ads.helper.nativead

private val LoadNativeAdvancedAd2 = { }
