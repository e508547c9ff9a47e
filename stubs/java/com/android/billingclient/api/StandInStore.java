// Stand-in for the Google Play Billing Library, which no registry here serves: the store behind
// every BillingClient of this process. It lists no products and owns no purchase; a test's own call
// to makePurchase records one and tells the connected clients, as a finished purchase flow would.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInStore {
    private static final List<BillingClient> clients = new CopyOnWriteArrayList<>();
    private static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private static int tokens;

    private StandInStore() {}

    /** For tests only: records a purchase of productId and reports it to the connected clients. */
    public static synchronized Purchase makePurchase(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, "token-" + (++tokens), System.currentTimeMillis());
        purchases.add(purchase);
        for (BillingClient client : clients) {
            client.deliver(Collections.singletonList(purchase));
        }
        return purchase;
    }

    /** For tests only: forgets every purchase. */
    public static void clear() {
        purchases.clear();
    }

    static void register(BillingClient client) {
        if (!clients.contains(client)) clients.add(client);
    }

    static void unregister(BillingClient client) {
        clients.remove(client);
    }

    static ProductDetails productDetails(String productId, String productType) {
        return null;
    }

    static List<Purchase> purchases(String productType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getProductType().equals(productType)) owned.add(purchase);
        }
        return owned;
    }

    static boolean acknowledge(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                purchase.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    static boolean consume(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(token)) {
                purchases.remove(purchase);
                return true;
            }
        }
        return false;
    }
}
