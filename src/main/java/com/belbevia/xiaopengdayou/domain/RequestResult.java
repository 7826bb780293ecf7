package com.belbevia.xiaopengdayou.domain;

/**
 * Message payload for calls made with a flag: XpdyClient sends it with what = 9999, carrying the
 * real message id, the caller's flag and the result (an ApiRes or the raw content string).
 */
public class RequestResult {
    private Object flag;
    /**
     * The real message id is kept here, because the Message's what is 9999 for every flagged call.
     */
    private int messageID;
    /**
     * This is either an ApiRes or the raw content string, so check its type before casting.
     */
    private Object obj;

    public Object getFlag() {
        return flag;
    }

    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
