/*
 * Acknowledges a purchase through the shared billing client, building the params only when that
 * client exists.
 */
package com.example.app.ads.helper.purchase

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase

suspend fun ackPurchaseResult(acknowledgePurchaseParams: AcknowledgePurchaseParams.Builder): BillingResult? {
    ProductPurchaseHelper.mBillingClient?.let {
        return it.acknowledgePurchase(
            acknowledgePurchaseParams.build()
        )
    }

    // Null means no billing client was set.
    return null
}
