/*
 * Acknowledges the given purchase first, then also consumes it when the helper is set to
 * consumable.
 */
package com.example.app.ads.helper.purchase

import com.android.billingclient.api.Purchase

suspend fun handlePurchase(purchase: Purchase) {
    ProductPurchaseHelper.acknowledgePurchase(purchase)

    if (ProductPurchaseHelper.isConsumable) {
        ProductPurchaseHelper.consumePurchase(purchase)
    }
}
