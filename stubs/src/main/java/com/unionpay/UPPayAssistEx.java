// Plain stand-in for the UnionPay SDK (not rebuilt): no payment screen opens and no payment is
// made; the paying activity gets no pay_result, which the app treats as unpaid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
            String sysProvider, String orderInfo, String mode) {
    }
}
