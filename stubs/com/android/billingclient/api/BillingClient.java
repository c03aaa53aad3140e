// Stand-in for Google Play Billing, which is not served here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Answers at once, on the caller's thread. */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static int testPurchaseState = 0;
    private PurchasesUpdatedListener listener;
    private boolean ready;
    private final List<Purchase> owned = new ArrayList<>();

    /** For tests only: the next flows end in this Purchase.PurchaseState, or unpaid with 0. */
    public static void setTestPurchaseState(int purchaseState) {
        testPurchaseState = purchaseState;
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Checks nothing, while the real build throws without a listener or pending-purchase support.
     */
    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Any non-empty id gets details, while Play returns only products set up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (product.productId.isEmpty()) {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Product ID must not be empty"), new ArrayList<>());
                return;
            }
            details.add(new ProductDetails(product));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /**
     * Shows no purchase screen and ignores the activity; testPurchaseState alone sets the outcome.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (testPurchaseState == 0) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        }
        else {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(new JSONObject(Map.of("orderId", "GPA." + token, "productId", params.productDetails().getProductId(),
                    "purchaseToken", token, "purchaseState", testPurchaseState)));
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), List.of(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken))) {
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
        }
        else {
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
        }
    }

    /**
     * Ignores the product type and lists only purchases made through this instance.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(owned));
    }
}
