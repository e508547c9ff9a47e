// Stand-in for the Google Play Billing Library, which no registry here serves: the store behind
// every BillingClient of this process. It lists each product the app asks about, at a plain price,
// and owns no purchase: a purchase flow ends as a user who leaves it without paying. Only a test's
// own call to makePurchase records one and tells the connected clients, as a finished flow would.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInStore {
    private static final List<BillingClient> clients = new CopyOnWriteArrayList<>();
    private static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private static final List<String> flows = new CopyOnWriteArrayList<>();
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

    /** For tests only: forgets every purchase and launched flow. */
    public static void clear() {
        purchases.clear();
        flows.clear();
    }

    /** For tests only: the product ids whose purchase flow was launched, in order. */
    public static List<String> launchedFlows() {
        return new ArrayList<>(flows);
    }

    static void register(BillingClient client) {
        if (!clients.contains(client)) clients.add(client);
    }

    static void unregister(BillingClient client) {
        clients.remove(client);
    }

    static ProductDetails productDetails(String productId, String productType) {
        return new ProductDetails(productId, productType, productId, "$0.99");
    }

    static void launchFlow(String productId) {
        flows.add(productId);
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
