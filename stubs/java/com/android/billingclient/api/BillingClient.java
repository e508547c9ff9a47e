// Stand-in for the Google Play Billing Library, which no registry here serves: a client of the
// in-process StandInStore. Connecting succeeds; the store lists the products asked about, a purchase
// flow ends unpaid (USER_CANCELED), and it holds no purchase unless a test makes one
// (StandInStore.makePurchase). Every answer is posted to the main thread, as the library answers on it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call here checks only the ready flag that startConnection sets and then answers from
 * StandInStore. No call reaches the Play service, and onBillingServiceDisconnected is never
 * called.
 */
public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    /**
     * Only these codes exist in this stub, while the real class also has FEATURE_NOT_SUPPORTED and
     * NETWORK_ERROR.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() { return ready; }

    public void startConnection(final BillingClientStateListener listener) {
        // Connecting cannot fail here and is ready at once, whereas the real client binds to the
        // Play service and may answer with an error code.
        ready = true;
        StandInStore.register(this);
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        StandInStore.unregister(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result = check();
        final List<ProductDetails> found = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = StandInStore.productDetails(product.getProductId(), product.getProductType());
                if (details != null) found.add(details);
            }
        }
        main.post(() -> listener.onProductDetailsResponse(result, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result = check();
        final List<Purchase> owned = result.getResponseCode() == BillingResponseCode.OK
                ? StandInStore.purchases(params.getProductType()) : new ArrayList<>();
        main.post(() -> listener.onQueryPurchasesResponse(result, owned));
    }

    /** The flow ends as a user who leaves it without paying: USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = check();
        if (result.getResponseCode() != BillingResponseCode.OK) return result;
        for (BillingFlowParams.ProductDetailsParams product : params.getProductDetailsParamsList()) {
            StandInStore.launchFlow(product.productDetails.getProductId());
        }
        final BillingResult answer = new BillingResult(BillingResponseCode.USER_CANCELED, "The user left the purchase flow.");
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult result = check();
        if (result.getResponseCode() == BillingResponseCode.OK && !StandInStore.acknowledge(params.getPurchaseToken())) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        }
        final BillingResult answer = result;
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        BillingResult result = check();
        if (result.getResponseCode() == BillingResponseCode.OK && !StandInStore.consume(params.getPurchaseToken())) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        }
        final BillingResult answer = result;
        main.post(() -> listener.onConsumeResponse(answer, params.getPurchaseToken()));
    }

    void deliver(final List<Purchase> purchases) {
        if (purchasesUpdatedListener == null) return;
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    private BillingResult check() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is a no-op, and build does not require it, while the real builder rejects a build
         * without pending purchases enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
