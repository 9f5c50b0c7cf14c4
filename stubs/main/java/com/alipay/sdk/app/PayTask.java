// Stand-in for the Alipay Android SDK (com.alipay.sdk.app.PayTask). There is no Alipay wallet or
// cashier here, so no payment ever goes through: payV2 answers the "order payment failed" status.
// Only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String RESULT_STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Returns the map the SDK reports: resultStatus, and result and memo left empty as no order was paid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
