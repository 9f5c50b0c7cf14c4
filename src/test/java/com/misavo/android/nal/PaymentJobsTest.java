/*
 * Plays the three payment paths from JS. Alipay orders resolve their promises with the unpaid
 * answer. Alipay agreement signing starts a VIEW activity with the sign form-encoded into an
 * alipays URL. WeChat signing is returned at once by host.call as 32 uppercase hex digits. Started
 * activities are read back in order from the Robolectric application shadow.
 */
package com.misavo.android.nal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import host.Host;

/** Payments (Alipay, Alipay agreement, WeChat sign), played from JS. Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class PaymentJobsTest {

    private MainApplication app;
    private Host host;

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        host = new Host(app);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void payments() throws Exception {
        // Two orders: each promise carries the Alipay result, here the unpaid status 4000.
        host.call("NALModule.aliPay [\"app_id=2021000000000001&biz_content={\\\"out_trade_no\\\":\\\"A1\\\"}\"]");
        host.call("NALModule.aliPay [\"app_id=2021000000000001&biz_content={\\\"out_trade_no\\\":\\\"A2\\\"}\"]");
        // Both orders are sent before either answer is read, so the loop takes the two resolves in
        // whatever order they arrive. Both carry the same status, so the pairing of answer to
        // order is not checked.
        for (int i = 0; i < 2; i++) {
            JSONObject paid = JSON.parseObject(host.waitFor("resolve", 5000));
            assertEquals("4000", paid.getString("resultStatus"));
            assertEquals("", paid.getString("result"));
        }

        // Two agreement signings: each opens Alipay with the sign URL-encoded.
        ShadowApplication shadowApp = shadowOf(app);
        host.call("NALModule.aliAgreementPay [\"a=1&b=2\"]");
        // getNextStartedActivity pops the oldest started intent, so each call below is matched
        // with its own activity.
        Intent first = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Trace: in "a=1&b=2", '=' is encoded as %3D and '&' as %26, which gives a%3D1%26b%3D2
        // after the fixed prefix.
        assertEquals("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES"
                + "&sign_params=a%3D1%26b%3D2", first.getDataString());
        host.call("NALModule.aliAgreementPay [\"sign=x y/z\"]");
        // Form encoding turns the space into '+' and '/' into %2F, so "sign=x y/z" becomes
        // sign%3Dx+y%2Fz.
        assertEquals("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES"
                + "&sign_params=sign%3Dx+y%2Fz", shadowApp.getNextStartedActivity().getDataString());

        // Two WeChat orders; the second also passes a stale "sign", a blank value and padded values,
        // which the signing skips or trims.
        assertEquals("9C69B5919A2EE0E12EF992821846E36F", host.call("NALModule.getWXSign {\"appid\": \"wx8888888888888888\","
                + " \"partnerid\": \"1900000109\", \"prepayid\": \"wx201411101639507cbf6ffd8b0779950874\","
                + " \"package\": \"Sign=WXPay\", \"noncestr\": \"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\", \"timestamp\": \"1412000000\"}"));
        // Each order is checked against its own fixed sign. The second order passes the first
        // one's expected value as its stale "sign", yet it must get a different result.
        assertEquals("60F48FD2F049656AC555393EC03BDC89", host.call("NALModule.getWXSign {\"appid\": \"wx8888888888888888\","
                + " \"partnerid\": \"1900000109\", \"prepayid\": \" wx20141110164012ab34cd56ef7890123456 \","
                + " \"package\": \"Sign=WXPay\", \"noncestr\": \"Q2502SI8ZNMTM67VS5K8264ILTKCH16C\", \"timestamp\": \"1412000600\","
                + " \"sign\": \"9C69B5919A2EE0E12EF992821846E36F\", \"extdata\": \"  \"}"));
    }
}
