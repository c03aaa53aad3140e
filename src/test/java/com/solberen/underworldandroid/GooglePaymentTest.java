/*
 * Drives GooglePayment against the billing stub, which answers on the calling thread, so each
 * check can follow its call directly. Results are read from Robolectric's ShadowLog. Messages
 * meant for the game appear under the "Unity" tag as "object.method: message", logged by the
 * UnityPlayer stub, and GooglePayment's own progress appears under "GooglePayment-". Each test
 * starts on a freshly set-up activity.
 */
package com.solberen.underworldandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GooglePaymentTest {

    @Before
    public void connect() {
        GooglePayment.initialize(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void unpaid() {
        // The state is static in the stub, so a paid state left by one test would turn the next
        // test's buys into purchases.
        BillingClient.setTestPurchaseState(0);
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> verified() {
        return logged("Unity").stream().filter(msg -> msg.startsWith("androidListener.VerifyTransaction: ")).collect(Collectors.toList());
    }

    /** Buys productId paid and gives the purchase JSON that the game received. */
    private static JSONObject buyPaid(String productId) throws Exception {
        GooglePayment.requestProducts(productId);
        // Set after requestProducts and before buyProduct, since the stub reads it only when a
        // billing flow launches.
        BillingClient.setTestPurchaseState(Purchase.PurchaseState.PURCHASED);
        GooglePayment.buyProduct(productId);
        List<String> sent = verified();
        String message = sent.get(sent.size() - 1);
        // Clearing here means later checks see only messages sent after this buy.
        ShadowLog.clear();
        // The message is "androidListener.VerifyTransaction: " followed by the JSON, so cutting at
        // the first '{' leaves the purchase object.
        return new JSONObject(message.substring(message.indexOf('{')));
    }

    @Test
    public void connectResendsOwnedPurchases() throws Exception {
        assertTrue(logged("GooglePayment-").contains("Billing Client connection success"));
        JSONObject purchase = buyPaid("gem_connect");
        // A second connection must send the owned purchase again, as the very same JSON text.
        GooglePayment.startBillingConnection();
        assertEquals(List.of("androidListener.VerifyTransaction: " + purchase), verified());
    }

    @Test
    public void requestProductsLoadsEachId() {
        GooglePayment.requestProducts("gem_a,gem_b");
        // Both comma-separated ids are answered by one callback; buying the second id below shows
        // that its details were kept.
        assertEquals(List.of("androidListener.QueryProductDetailsCallback: success"), logged("Unity"));
        GooglePayment.buyProduct("gem_b");
        assertTrue(logged("GooglePayment-").contains("billing flow success"));
    }

    @Test
    public void requestProductsWithEmptyIdSendsDebugMessage() {
        GooglePayment.requestProducts("");
        assertEquals(List.of("androidListener.QueryProductDetailsCallback: Product ID must not be empty"), logged("Unity"));
    }

    @Test
    public void paidBuySendsPurchaseJson() throws Exception {
        JSONObject purchase = buyPaid("gem_buy");
        assertEquals("gem_buy", purchase.getString("productId"));
        assertEquals(Purchase.PurchaseState.PURCHASED, purchase.getInt("purchaseState"));
    }

    @Test
    public void unpaidPendingOrUnknownBuySendsNothing() {
        GooglePayment.requestProducts("gem_unpaid");
        GooglePayment.buyProduct("gem_unpaid");
        // The buy above, at state 0, ended as a cancel. A pending buy still lands in the stub's
        // owned list, so the later queryPurchases checks that owned pending purchases are withheld
        // too.
        BillingClient.setTestPurchaseState(Purchase.PurchaseState.PENDING);
        GooglePayment.buyProduct("gem_unpaid");
        GooglePayment.buyProduct("gem_never_loaded");
        GooglePayment.queryPurchases();
        assertEquals(List.of(), verified());
    }

    @Test
    public void consumedPurchaseIsNotResent() throws Exception {
        JSONObject purchase = buyPaid("gem_consume");
        // Consuming removes the token from the stub's owned list, so the query afterwards has
        // nothing to resend.
        GooglePayment.consumeProduct(purchase.getString("purchaseToken"));
        assertTrue(logged("GooglePayment-").contains("consume order success"));
        GooglePayment.queryPurchases();
        assertEquals(List.of(), verified());
    }

    @Test
    public void consumingUnownedTokenLogsFailure() {
        GooglePayment.consumeProduct("not-owned");
        // The stub answers ITEM_NOT_OWNED for any token it never sold or has already consumed.
        assertTrue(logged("GooglePayment-").stream().anyMatch(msg -> msg.startsWith("onConsumeResponse: failed code = " + BillingClient.BillingResponseCode.ITEM_NOT_OWNED)));
    }

    @Test
    public void queryPurchasesResendsOwnedPurchase() throws Exception {
        JSONObject purchase = buyPaid("gem_owned");
        GooglePayment.queryPurchases();
        assertEquals(List.of("androidListener.VerifyTransaction: " + purchase), verified());
    }
}
