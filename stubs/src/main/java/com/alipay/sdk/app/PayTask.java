// Plain stand-in for the Alipay SDK (not rebuilt): no payment is made; pay answers "cancelled by
// the user" (resultStatus 6001) unless a test has set another answer with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String testResult;

    /** For tests: the string pay answers from now on (null = cancelled by the user). */
    public static void setTestResult(String result) {
        testResult = result;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String result = testResult;
        return result != null ? result : CANCELLED;
    }
}
