/*
 * Starts a one-time in-app purchase for the given key by delegating to the shared purchase routine
 * with the lifetime product key list and the INAPP type.
 */
package com.example.app.ads.helper.purchase

import android.app.Activity
import com.android.billingclient.api.BillingClient

suspend fun purchaseProduct(activity: Activity, productKey: String) {
    ProductPurchaseHelper.purchaseSelectedProduct(
        activity = activity,
        productId = productKey,
        billingKeyList = ProductPurchaseHelper.lifeTimeProductKeyList,
        productFunTag = "purchaseProduct",
        productType = BillingClient.ProductType.INAPP
    )
}
