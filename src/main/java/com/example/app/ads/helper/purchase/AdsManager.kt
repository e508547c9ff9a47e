package com.example.app.ads.helper.purchase

import android.content.Context
import com.example.app.ads.helper.isNeedToShowAds as showAdsFlag

/**
 * Remembers whether the user owns the remove-ads product (lifetime or subscription), as the
 * billing answers of ProductPurchaseHelper last said.
 */
class AdsManager(context: Context) {

    private val preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

    /** True unless a remove-ads purchase is owned. */
    fun isNeedToShowAds(): Boolean = !preferences.getBoolean(KEY_PURCHASED, false)

    /** Also stops the full-screen ads of this process at once. */
    fun onProductPurchased() {
        preferences.edit().putBoolean(KEY_PURCHASED, true).apply()
        showAdsFlag = false
    }

    fun onProductExpired() {
        preferences.edit().putBoolean(KEY_PURCHASED, false).apply()
        showAdsFlag = true
    }

    private companion object {
        const val PREF_FILE = "ads_manager"
        const val KEY_PURCHASED = "is_product_purchased"
    }
}
