package com.belbevia.xiaopengdayou.domain;

/**
 * An error answer of the server ({"error_code":..,"error_msg":..}), or a network/parse failure
 * that XpdyClient reports in the same form.
 */
public class XpdyServerError {
    private String error_code;
    private String error_msg;

    public XpdyServerError() {
    }

    /**
     * The message comes first and the code second, the reverse of the field order. Swapped
     * arguments still compile.
     */
    public XpdyServerError(String error_msg, String error_code) {
        this.error_msg = error_msg;
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
