// Plain stand-in for the UnionPay SDK (not rebuilt): no payment screen opens and no payment is
// made; the paying activity gets no pay_result, which the app treats as unpaid. A test can read
// the last order it was handed (lastOrderInfo).
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    private static String orderInfo;

    /** For tests: the order (tn) of the last payment started, or null. */
    public static String lastOrderInfo() {
        return orderInfo;
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
            String sysProvider, String orderInfo, String mode) {
        UPPayAssistEx.orderInfo = orderInfo;
    }
}
