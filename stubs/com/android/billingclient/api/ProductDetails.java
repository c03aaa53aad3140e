// Stand-in for Google Play Billing, which is not served here.
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {
    private final QueryProductDetailsParams.Product product;

    ProductDetails(QueryProductDetailsParams.Product product) {
        this.product = product;
    }

    public String getProductId() {
        return product.productId;
    }

    /** Null for in-app products, the only kind asked for. */
    public List<Object> getSubscriptionOfferDetails() {
        return null;
    }
}
