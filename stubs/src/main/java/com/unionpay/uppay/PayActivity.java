// Plain stand-in for the UnionPay SDK (not rebuilt): the payment screen's class, named by the app
// but never started.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
