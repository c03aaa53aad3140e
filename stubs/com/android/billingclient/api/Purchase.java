// Stand-in for Google Play Billing, which is not served here.
package com.android.billingclient.api;

import org.json.JSONObject;

/**
 * getPurchaseToken is package-private here, but public in Play Billing.
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final JSONObject json;

    Purchase(JSONObject json) {
        this.json = json;
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
