/*
 * Parses a payment answer of semicolon-separated key=value parts, keeping only resultStatus; isok
 * compares it with 9000.
 */
package com.belbevia.xiaopengdayou.util.alipay;

/**
 * The answer of PayTask.pay, a string of the form
 * resultStatus={9000};memo={...};result={...}. Status 9000 means the payment succeeded.
 */
public class Result {
    private String resultStatus;

    public Result(String rawResult) {
        if (rawResult == null) {
            // A null answer leaves resultStatus null, so isok returns false.
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            // A part with no '=' is skipped rather than failing the parse.
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            if ("resultStatus".equals(key)) {
                String value = part.substring(eq + 1).trim();
                // The braces are stripped: "resultStatus={9000}" gives "9000".
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultStatus = value;
            }
        }
    }

    public boolean isok() {
        return "9000".equals(resultStatus);
    }
}
