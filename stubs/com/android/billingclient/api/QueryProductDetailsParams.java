// Stand-in for Google Play Billing, which is not served here.
package com.android.billingclient.api;

import java.util.List;

/**
 * setProductType ignores its argument here, whereas the real Product keeps it and requires it.
 */
public class QueryProductDetailsParams {
    List<Product> productList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends QueryProductDetailsParams {
        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return this;
        }
    }

    public static class Product {
        String productId;

        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Product setProductType(String productType) {
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
