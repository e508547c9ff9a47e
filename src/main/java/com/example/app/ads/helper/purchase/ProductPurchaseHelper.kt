/*
 * Connects Play Billing for the remove-ads products, records ownership through AdsManager, and
 * starts purchases. initBillingClient builds the client, and all later calls read it from
 * mBillingClient. initProducts sets ownsLifetime, and initSubscription reads it, so the
 * subscription check must run second. loadProductDetails fills productDetailsMap, which
 * purchaseSelectedProduct reads before launching a billing flow. Finished purchases arrive through
 * purchasesUpdatedListener, not as return values.
 */
package com.example.app.ads.helper.purchase

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.example.app.ads.helper.logE
import com.example.app.ads.helper.logI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Play Billing for the remove-ads products: connects the client, reads what the user owns (kept
 * in AdsManager), and buys a product. The top-level functions of this package (initProductsKeys,
 * purchaseProduct, handlePurchase, ...) are its split-out steps.
 */
object ProductPurchaseHelper {

    private const val TAG = "ProductPurchaseHelper"

    /** Answers of the billing client for the app's screens. */
    interface ProductPurchaseListener {
        fun onBillingSetupFinished(billingResult: BillingResult)
        fun onPurchasedSuccess(purchase: Purchase)
        fun onProductAlreadyOwn(productId: String)
        fun onBillingKeyNotFound(productId: String)
    }

    /**
     * Null until initBillingClient runs and replaced on each later call; every billing step
     * returns early or reports not ready when it is null or not ready.
     */
    var mBillingClient: BillingClient? = null
    var mPurchaseListener: ProductPurchaseListener? = null

    /** Consume each purchase after acknowledging it (for products bought again and again). */
    var isConsumable = false

    /** Product ids of the one-time (lifetime) remove-ads products. */
    val lifeTimeProductKeyList = ArrayList<String>()

    /** Product ids of the remove-ads subscriptions. */
    val subscriptionKeyList = ArrayList<String>()

    /**
     * A cache keyed by product id. Entries are added by loadProductDetails and never removed, so a
     * product queried once is never queried again.
     */
    private val productDetailsMap = HashMap<String, ProductDetails>()
    /**
     * Written only by initProducts and read by initSubscription. If initSubscription runs first, a
     * lifetime owner with no subscription sees false here and onProductExpired turns ads back on.
     */
    private var ownsLifetime = false
    /**
     * Set in initBillingClient before the client is built, and the listener is attached only to
     * that client, so purchase callbacks always find it set.
     */
    private lateinit var appContext: Context

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            // Only purchases in the PURCHASED state count; pending ones are skipped here.
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    AdsManager(appContext).onProductPurchased()
                    // The handling is launched and not awaited, so onPurchasedSuccess fires before
                    // it finishes; the remove-ads flag is already stored one line earlier.
                    CoroutineScope(Dispatchers.Main).launch { handlePurchase(purchase) }
                    mPurchaseListener?.onPurchasedSuccess(purchase)
                }
            }
            // Reports only the first product of the first purchase; a null or empty list reports
            // nothing.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                purchases?.firstOrNull()?.products?.firstOrNull()?.let { mPurchaseListener?.onProductAlreadyOwn(it) }
            else -> logE(TAG, "onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
    }

    /** Connects a billing client; the listener hears onBillingSetupFinished when it is ready. */
    fun initBillingClient(context: Context, listener: ProductPurchaseListener) {
        // The application context keeps this long-lived object from holding an activity.
        appContext = context.applicationContext ?: context
        mPurchaseListener = listener
        // Ends the old connection first, so two clients never both deliver into the shared
        // listener.
        mBillingClient?.endConnection()
        val client = BillingClient.newBuilder(appContext)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        mBillingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                logI(TAG, "onBillingSetupFinished: ${billingResult.responseCode}")
                mPurchaseListener?.onBillingSetupFinished(billingResult)
            }

            // Only logs and does not reconnect; later calls then find isReady false.
            override fun onBillingServiceDisconnected() {
                logE(TAG, "onBillingServiceDisconnected")
            }
        })
    }

    /** Reads what the user owns (lifetime products, then subscriptions), then runs [callback] on the main thread. */
    fun initProductsKeys(context: Context, callback: () -> Unit) {
        // Each call makes a new main-thread scope that no screen cancels.
        CoroutineScope(Dispatchers.Main).launch {
            com.example.app.ads.helper.purchase.initProductsKeys(context, callback)
        }
    }

    /** Buys the lifetime product [productKey]; [isConsumable] tells whether it is consumed afterwards. */
    fun purchaseProduct(activity: Activity, productKey: String, isConsumable: Boolean) {
        // Sets the shared field before launching the flow; a later call overwrites it.
        this.isConsumable = isConsumable
        CoroutineScope(Dispatchers.Main).launch {
            com.example.app.ads.helper.purchase.purchaseProduct(activity, productKey)
        }
    }

    /** Owned one-time products: remembered in AdsManager, acknowledged; then their details are read. */
    suspend fun initProducts(context: Context, callback: () -> Unit) {
        val client = mBillingClient
        // Without a ready client, the callback runs at once and the stored ad state stays as it
        // was.
        if (client == null || !client.isReady) {
            callback()
            return
        }
        // Purchases of ids outside lifeTimeProductKeyList are ignored. For example, owning "a"
        // when the list holds only "b" leaves owned empty.
        val owned = client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ).purchasesList.filter { purchase -> purchase.products.any { it in lifeTimeProductKeyList } }
        ownsLifetime = owned.isNotEmpty()
        // Only marks the user as purchased; clearing the flag is left to initSubscription, which
        // knows both kinds of purchase.
        if (ownsLifetime) AdsManager(context).onProductPurchased()
        owned.forEach { handlePurchase(it) }
        loadProductDetails(client, lifeTimeProductKeyList, BillingClient.ProductType.INAPP)
        callback()
    }

    /** Owned subscriptions; with neither a lifetime product nor a subscription, ads are back on. */
    suspend fun initSubscription(context: Context, callback: () -> Unit) {
        val client = mBillingClient
        if (client == null || !client.isReady) {
            callback()
            return
        }
        val owned = client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ).purchasesList.filter { purchase -> purchase.products.any { it in subscriptionKeyList } }
        // Ownership is the union of both kinds: a lifetime owner with no subscriptions stays
        // purchased, and a user with neither becomes expired, which turns the ads flag back on.
        if (owned.isNotEmpty() || ownsLifetime) AdsManager(context).onProductPurchased() else AdsManager(context).onProductExpired()
        owned.forEach { handlePurchase(it) }
        loadProductDetails(client, subscriptionKeyList, BillingClient.ProductType.SUBS)
        callback()
    }

    private suspend fun loadProductDetails(client: BillingClient, keys: List<String>, productType: String) {
        // With an empty id list, no query is sent.
        if (keys.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder().setProductList(keys.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }).build()
        val result = queryProductDetailsResult(client, params)
        // A null details list leaves the cache unchanged.
        result.productDetailsList?.forEach { productDetailsMap[it.productId] = it }
        // Ids the store did not return are only logged; purchaseSelectedProduct later turns a
        // missing id into onBillingKeyNotFound.
        keys.filter { it !in productDetailsMap }.forEach { logE(TAG, "loadProductDetails: no product '$it' in the store") }
    }

    /**
     * Starts the purchase of [productId]: refused when billing is not ready, when the id is not one
     * of [billingKeyList] or the store does not list it (onBillingKeyNotFound), and when the user
     * already owns it (onProductAlreadyOwn).
     */
    suspend fun purchaseSelectedProduct(
        activity: Activity,
        productId: String,
        billingKeyList: List<String>,
        productFunTag: String,
        productType: String
    ) {
        val client = mBillingClient
        if (client == null || !client.isReady) {
            showBillingClientNotReady(activity)
            return
        }
        // The checks run from cheapest to costliest: local list, owned purchases, then details,
        // which may need a store query.
        if (productId !in billingKeyList) {
            notifyBillingKeyNotFound(productId)
            return
        }
        val owned = client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()).purchasesList
        // Any returned purchase that lists the id counts as owned, whatever its state.
        if (owned.any { productId in it.products }) {
            mPurchaseListener?.onProductAlreadyOwn(productId)
            return
        }
        // On a cache miss, a one-product query fills the map and the map is read again; if it is
        // still missing, the id is reported as not found.
        val details = productDetailsMap[productId] ?: run {
            loadProductDetails(client, listOf(productId), productType)
            productDetailsMap[productId]
        }
        if (details == null) {
            notifyBillingKeyNotFound(productId)
            return
        }
        logI(TAG, "$productFunTag: launch billing flow for $productId")
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        )).build()
        // The returned result is ignored; the outcome arrives through purchasesUpdatedListener.
        client.launchBillingFlow(activity, flowParams)
    }

    suspend fun acknowledgePurchase(purchase: Purchase) {
        // Purchases that are pending or already acknowledged are left alone.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) return
        val result = ackPurchaseResult(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken))
        logI(TAG, "acknowledgePurchase: ${result?.responseCode}")
    }

    suspend fun consumePurchase(purchase: Purchase) {
        // With no client, the result is null and the log shows null.
        val result = mBillingClient?.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build())
        logI(TAG, "consumePurchase: ${result?.billingResult?.responseCode}")
    }
}
