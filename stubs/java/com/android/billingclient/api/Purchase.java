// Stand-in for the Google Play Billing Library, which no registry here serves: one purchase of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * One purchase held by StandInStore, with quantity fixed at 1 and state always PURCHASED, where
 * the real class reads both from the purchase data Google Play returns.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {}
    }

    private final String productId;
    private final String productType;
    private final String purchaseToken;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() { return Collections.singletonList(productId); }

    public String getPurchaseToken() { return purchaseToken; }

    public String getOrderId() { return "order." + purchaseToken; }

    public long getPurchaseTime() { return purchaseTime; }

    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public boolean isAcknowledged() { return acknowledged; }

    public boolean isAutoRenewing() { return BillingClient.ProductType.SUBS.equals(productType); }

    public int getQuantity() { return 1; }

    String getProductType() { return productType; }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", token=" + purchaseToken + ", acknowledged=" + acknowledged + "}";
    }
}
