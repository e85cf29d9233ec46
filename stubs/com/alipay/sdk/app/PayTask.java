// Stand-in for the Alipay SDK: payment never happens here, so every payment answers "cancelled, unpaid" unless a test sets the answer. Written for this project; not the library's code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests through setResultForTest; null means the default unpaid answer. */
    private static volatile Map<String, String> resultForTest;

    /**
     * Ignores the activity; the real PayTask shows its payment screen from it.
     */
    public PayTask(Activity activity) {
    }

    /** Answers at once: the result map of a payment the user cancelled (resultStatus "6001"), or the test's map. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> set = resultForTest;
        if (set != null) return new HashMap<>(set);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消支付");
        result.put("result", "");
        return result;
    }

    /** For tests only: the map payV2 answers from now on; null restores the unpaid answer. */
    public static void setResultForTest(Map<String, String> result) {
        resultForTest = result == null ? null : new HashMap<>(result);
    }
}
