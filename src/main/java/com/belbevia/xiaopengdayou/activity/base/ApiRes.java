package com.belbevia.xiaopengdayou.activity.base;

/**
 * What XpdyClient delivers to a Handler when the call had an ApiResParser: the raw JSON text and
 * the parser's result, or an XpdyServerError when the server or the network failed.
 */
public class ApiRes {
    /**
     * Holds the answer text as received.
     */
    private String content;
    /**
     * Typed as Object, so a reader must know which parser produced it before casting.
     */
    private Object businessDomain;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getBusinessDomain() {
        return businessDomain;
    }

    public void setBusinessDomain(Object businessDomain) {
        this.businessDomain = businessDomain;
    }
}
