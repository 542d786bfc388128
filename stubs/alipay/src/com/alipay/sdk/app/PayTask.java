/*
 * Stand-in for the Alipay SDK's PayTask, which no registry serves: a payment service, so every
 * payment answers unpaid (resultStatus 6001, the user left the payment) and no money moves.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status for a payment the user left before paying. */
    public static final String STATUS_UNPAID = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks as the real SDK does, and answers that the order was not paid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_UNPAID);
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }
}
