package com.example.app.ads.helper.purchase

import android.content.Context

/**
 * Remembers whether the user owns the remove-ads product (lifetime or subscription), as the
 * billing answers of ProductPurchaseHelper last said.
 */
class AdsManager(context: Context) {

    private val preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)

    /** True unless a remove-ads purchase is owned. */
    fun isNeedToShowAds(): Boolean = !preferences.getBoolean(KEY_PURCHASED, false)

    fun onProductPurchased() {
        preferences.edit().putBoolean(KEY_PURCHASED, true).apply()
    }

    fun onProductExpired() {
        preferences.edit().putBoolean(KEY_PURCHASED, false).apply()
    }

    private companion object {
        const val PREF_FILE = "ads_manager"
        const val KEY_PURCHASED = "is_product_purchased"
    }
}
