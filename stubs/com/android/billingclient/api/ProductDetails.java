// Stand-in for Google Play Billing, which is not served here.
package com.android.billingclient.api;

public class ProductDetails {
    private final QueryProductDetailsParams.Product product;

    ProductDetails(QueryProductDetailsParams.Product product) {
        this.product = product;
    }

    public String getProductId() {
        return product.productId;
    }
}
