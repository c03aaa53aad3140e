/*
 * Connects a Unity game to Play Billing for in-app products and reports results to the Unity
 * object "androidListener". initialize must run first: it builds the shared client, registers the
 * single listener instance and connects. Once connected, owned purchases are queried.
 * requestProducts loads product details into a cache, and buyProduct can only launch a purchase
 * for a cached product. Every completed purchase found by a query or a purchase update is sent to
 * Unity as JSON, and consumeProduct later consumes it by its token.
 */
package com.solberen.underworldandroid;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayment implements ProductDetailsResponseListener, PurchasesUpdatedListener, ConsumeResponseListener, PurchasesResponseListener {

    /**
     * One shared object handles every async callback: details, purchase updates, consumes and
     * purchase queries.
     */
    public static GooglePayment instance = new GooglePayment();
    public static final String UNITY_OBJ = "androidListener";

    private static BillingClient billingClient = null;
    private static Activity mActivity;

    /**
     * Product details keyed by product id, filled only by onProductDetailsResponse and read by
     * buyProduct.
     */
    private static Map<String, ProductDetails> productsMap = new HashMap<>();

    static public void initialize(Activity activity) {
        mActivity = activity;
        // With this instance as listener, every purchase-flow result arrives in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(instance).build();
        startBillingConnection();
    }

    static public void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On success, owned purchases are queried, so completed purchases the store still
                // reports are sent to Unity again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i("GooglePayment-", "Billing Client connection success");
                    queryPurchases();
                }
                else {
                    Log.i("GooglePayment-", "Billing Client connection failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("GooglePayment-", "Service Disconnected");
                // Reconnects right away on every disconnect, with no delay and no retry limit.
                startBillingConnection();
            }
        });
    }
    static public void requestProducts(String productIds) {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Splits on commas without trimming: "a,b" gives two products, while "a, b" gives the id "
        // b" with a leading space.
        String[] array = productIds.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(array));
        for (int i = 0; i < list.size(); i += 1) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(list.get(i))
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
        }

        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        builder.setProductList(productList);
        billingClient.queryProductDetailsAsync(
                builder.build(), instance);
    }

    static public void buyProduct(String productId) {
        // Does nothing, and tells Unity nothing, when the client is not ready or requestProducts
        // has not yet cached this product.
        if (billingClient.isReady() && productsMap.containsKey(productId))
        {
            ProductDetails productDetails = productsMap.get(productId);
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // This code only reflects whether the flow could start. The purchase outcome arrives
            // later in onPurchasesUpdated.
            BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.i("GooglePayment-", "billing flow success");
            }

            else {
                Log.i("GooglePayment-", "billing flow failed");
            }
        }
    }

    static public void consumeProduct(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // The outcome arrives in onConsumeResponse, which only logs it.
        billingClient.consumeAsync(consumeParams, instance);
    }

    static public void handlePurchase(Purchase purchase) {
        Log.i("GooglePayment-", "handlePurchase");
        // Unity receives the purchase's raw JSON, which includes the purchase token that
        // consumeProduct needs.
        UnityPlayer.UnitySendMessage(UNITY_OBJ, "VerifyTransaction", purchase.getOriginalJson());
    }

    static public void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                instance
        );
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            for (ProductDetails details: productDetailsList) {
                // If an id is already cached, the first details are kept and later responses never
                // replace them.
                if (!productsMap.containsKey(details.getProductId())) {
                    productsMap.put(details.getProductId(), details);
                }
            }
            UnityPlayer.UnitySendMessage(UNITY_OBJ, "QueryProductDetailsCallback", "success");
            // Purchases are queried again after each successful details load, so Unity may receive
            // the same unconsumed purchase more than once.
            queryPurchases();
        }
        else
        {
            UnityPlayer.UnitySendMessage(UNITY_OBJ, "QueryProductDetailsCallback", billingResult.getDebugMessage());
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.i("GooglePayment-", "onPurchasesUpdated");
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Pending purchases are skipped here and are reported only once a later update or
                // query shows them as purchased.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                }
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // a user cancel is not logged
        }
        else {
            Log.i("GooglePayment-","onPurchasesUpdated: failed code = " + responseCode + "msg = " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.i("GooglePayment-","onConsumeResponse:");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i("GooglePayment-","consume order success");
        }
        else {
            Log.i("GooglePayment-","onConsumeResponse: failed code = " + billingResult.getResponseCode() + "msg = " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Log.i("GooglePayment-","onQueryPurchasesResponse:");
        // Runs without checking the response code, so it handles whatever list is returned. Every
        // owned purchase that is still unconsumed is sent to Unity again.
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Log.i("GooglePayment-","onQueryPurchasesResponse:handle purchase ID = " + purchase.getOrderId());
                handlePurchase(purchase);
            }
        }
    }
}
