package com.belbevia.xiaopengdayou.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the order string that the Alipay client pays: key="value" pairs joined by '&'. The
 * callers send it to the server (API_UTIL_GET_RSA_SIGN) for the RSA sign and then append
 * &sign="..."&sign_type="RSA" themselves.
 */
public class AlipayGenOrderInfo {

    /** The merchant's Alipay partner id (2088...). */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** The merchant's Alipay account that receives the money. */
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * @param subject   order title
     * @param body      order description
     * @param price     total in yuan, e.g. "12.50"
     * @param orderSn   the app's order number, sent as out_trade_no
     * @param notifyUrl the server address Alipay notifies of the payment
     */
    public static String getNewOrderInfo(String subject, String body, String price,
                                         String orderSn, String notifyUrl)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Field order and quoting are part of what the server signs, so the string must reach it
        // unchanged, and the sign is appended after.
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        // The other values go in as given; a null one appears as the text null.
        sb.append("&out_trade_no=\"").append(orderSn).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(price).append("\"");
        // Only notify_url is URL-encoded, so its own '&' and '=' stay inside the value. UTF-8
        // always exists, so the declared exception does not occur; a null notifyUrl throws
        // NullPointerException.
        sb.append("&notify_url=\"").append(URLEncoder.encode(notifyUrl, "UTF-8")).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        return sb.toString();
    }
}
