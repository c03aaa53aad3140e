/*
 * Runs one session the way the game would, taking product ids, clipboard text and an optional
 * purchase token from system properties and printing every log line to standard output.
 */
package com.solberen.underworldandroid;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: mvn -q test -Dtest=UnityExample -Dproducts=gem_a,gem_b -Dtext=hello [-Dtoken=...] */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String products = System.getProperty("products", "gem_a");
        GooglePayment.initialize(activity);
        GooglePayment.requestProducts(products);
        // Only the first id is bought, so "gem_a,gem_b" buys "gem_a"; with no paid state set in
        // the stub, the flow ends as a user cancel.
        GooglePayment.buyProduct(products.split(",")[0]);
        if (System.getProperty("token") != null) {
            GooglePayment.consumeProduct(System.getProperty("token"));
        }
        ClipboardHelper clipboardHelper = new ClipboardHelper();
        clipboardHelper.copyTextToClipboard(activity, System.getProperty("text", ""));
        System.out.println("Clipboard: " + clipboardHelper.getTextFromClipboard());
    }
}
