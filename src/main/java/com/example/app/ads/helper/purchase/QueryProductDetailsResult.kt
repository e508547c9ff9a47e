/*
 * Exposes the billing library's suspending product-details query as a plain suspend call returning
 * its full result.
 */
package com.example.app.ads.helper.purchase

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

suspend fun queryProductDetailsResult(
    billingClient: BillingClient,
    queryProductDetailsParams: QueryProductDetailsParams
): ProductDetailsResult {
    // Suspends until the client answers; no readiness check is made here.
    return billingClient.queryProductDetails(queryProductDetailsParams)
}
