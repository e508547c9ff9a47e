package com.example.app.ads.helper.purchase

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Loads the in-app products, then the subscriptions, then calls back on the main thread.
suspend fun initProductsKeys(
    context: Context,
    callback: () -> Unit
) {
    ProductPurchaseHelper.initProducts(context) {
        CoroutineScope(Dispatchers.Main).launch {
            ProductPurchaseHelper.initSubscription(context) {
                // Re-dispatched to Main so callback runs there, whichever thread initSubscription
                // calls back on.
                CoroutineScope(Dispatchers.Main).launch {
                    callback()
                }
            }
        }
    }
}
