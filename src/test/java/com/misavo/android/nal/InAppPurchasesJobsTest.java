/*
 * Drives the in-app purchase module through the JS host in one long scenario. Its steps share the
 * connected billing client and the offer tokens read from the product query. Each async call is
 * answered by a "resolve" payload, read in call order, and purchase flows also raise a separate
 * doUpdatedPurchaseEvent. The unpaid steps run first: connect, product query, purchase,
 * replacement, an empty purchase list and a failed acknowledge. The paid branch runs last, after
 * PaidUser.owns places a purchase.
 */
package com.misavo.android.nal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.PaidUser;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

/** In-app purchases, played from JS against the Play Billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class InAppPurchasesJobsTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host((MainApplication) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Clears what PaidUser.owns placed, before the host closes, so that purchase does not
        // carry into another test.
        PaidUser.clear();
        host.close();
    }

    /**
     * Blocks up to 5 s for the next "resolve" payload and parses it. fastjson turns a null payload
     * into null, so a promise that never settles fails the caller with a NullPointerException.
     */
    private JSONObject resolved() {
        return JSON.parseObject(host.waitFor("resolve", 5000));
    }

    @Test
    public void inAppPurchases() throws Exception {
        host.call("InAppPurchasesModule.connectPurchasesAsync {}");
        assertEquals(0, resolved().getIntValue("result"));
        // A second connect on the already-connected module still resolves; this time the test
        // checks its data, an empty string.
        host.call("InAppPurchasesModule.connectPurchasesAsync {}");
        assertEquals("", resolved().getString("data"));

        host.call("InAppPurchasesModule.getProductAsync [[{\"product_id\": \"lock_monthly\", \"product_type\": \"subs\"},"
                + " {\"product_id\": \"lock_yearly\", \"product_type\": \"subs\"}]]");
        JSONArray products = resolved().getJSONArray("data");
        assertEquals("lock_monthly", products.getJSONObject(0).getString("productId"));
        assertEquals("lock_yearly", products.getJSONObject(1).getString("productId"));
        // Index 0 is used on both levels. Products come back in the order queried, and the first
        // subscription offer's token is what the purchase and replacement calls below must pass.
        String monthlyOffer = products.getJSONObject(0).getJSONArray("subscriptionOfferDetails").getJSONObject(0).getString("offerToken");
        String yearlyOffer = products.getJSONObject(1).getJSONArray("subscriptionOfferDetails").getJSONObject(0).getString("offerToken");

        // The flow launches (promise 0); it ends without a purchase (event: USER_CANCELED, no data).
        host.call("InAppPurchasesModule.purchaseItemAsync [[{\"product_id\": \"lock_monthly\", \"offer_token\": \"" + monthlyOffer
                + "\", \"account_id\": \"acc1\", \"profile_id\": \"prof1\"}, {\"product_id\": \"lock_yearly\", \"offer_token\": \""
                + yearlyOffer + "\", \"account_id\": \"acc1\", \"profile_id\": \"prof1\"}]]");
        assertEquals(0, resolved().getIntValue("result"));
        JSONObject updated = JSON.parseObject(host.waitFor("doUpdatedPurchaseEvent", 5000));
        assertEquals(1, updated.getIntValue("result"));
        assertNull(updated.get("data"));

        // A product id that was never queried matches nothing: the flow gets no product (DEVELOPER_ERROR).
        host.call("InAppPurchasesModule.purchaseItemAsync [[{\"product_id\": \"lock_lifetime\", \"offer_token\": \"x\","
                + " \"account_id\": \"acc1\", \"profile_id\": \"prof1\"}]]");
        assertEquals(5, resolved().getIntValue("result"));

        // Replaces the "old-token" subscription with the yearly plan. Like a purchase, it resolves
        // 0 when the flow launches and then reports 1 on the event.
        host.call("InAppPurchasesModule.updatePurchaseItemAsync {\"oldPurchase_token\": \"old-token\", \"product_id\": \"lock_yearly\","
                + " \"offer_token\": \"" + yearlyOffer + "\", \"account_id\": \"acc1\", \"profile_id\": \"prof1\"}");
        assertEquals(0, resolved().getIntValue("result"));
        assertEquals(1, JSON.parseObject(host.waitFor("doUpdatedPurchaseEvent", 5000)).getIntValue("result"));

        host.call("InAppPurchasesModule.queryPurchasesAsync {}");
        JSONObject owned = resolved();
        assertEquals(0, owned.getIntValue("result"));
        // The unpaid user owns nothing: the query still succeeds, with an empty list.
        assertEquals(0, owned.getJSONArray("data").size());
        host.call("InAppPurchasesModule.acknowledgePurchaseAsync {\"purchaseToken\": \"old-token\"}");
        // Acknowledging a token that no listed purchase carries resolves 8, not 0.
        assertEquals(8, resolved().getIntValue("result"));

        // googlePayProduct runs its flow on a client of its own: no event, and its promise never settles.
        host.call("InAppPurchasesModule.googlePayProduct {\"productId\": \"lock_monthly\", \"productType\": \"subs\"}");
        // Waits 300 ms so that a late event or promise would already have arrived. The two
        // zero-timeout waits then only check what is there, and no output line may start with
        // "error" or "reject".
        host.idle(300);
        assertNull(host.waitFor("doUpdatedPurchaseEvent", 0));
        assertNull(host.waitFor("resolve", 0));
        assertFalse(host.out.stream().anyMatch(l -> l.startsWith("error") || l.startsWith("reject")));

        // The paid branch, with a purchase placed by test code only: it is listed, then acknowledged.
        PaidUser.owns("subs", "lock_yearly", "paid-token");
        host.call("InAppPurchasesModule.queryPurchasesAsync {}");
        // The placed yearly purchase is the only entry, so index 0 is that purchase; it starts
        // unacknowledged.
        JSONObject purchase = resolved().getJSONArray("data").getJSONObject(0);
        assertEquals("paid-token", purchase.getString("purchaseToken"));
        assertFalse(purchase.getBooleanValue("acknowledged"));
        host.call("InAppPurchasesModule.acknowledgePurchaseAsync {\"purchaseToken\": \"paid-token\"}");
        assertEquals(0, resolved().getIntValue("result"));
        // Listing again shows that the acknowledge took effect on the same purchase.
        host.call("InAppPurchasesModule.queryPurchasesAsync {}");
        assertTrue(resolved().getJSONArray("data").getJSONObject(0).getBooleanValue("acknowledged"));
    }
}
