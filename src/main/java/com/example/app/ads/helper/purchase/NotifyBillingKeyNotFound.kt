/*
 * Forwards a missing product key to the registered purchase listener, if any.
 */
package com.example.app.ads.helper.purchase

fun notifyBillingKeyNotFound(productKey: String) {
    ProductPurchaseHelper.mPurchaseListener?.onBillingKeyNotFound(productKey)
}
