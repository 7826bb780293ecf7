package com.belbevia.xiaopengdayou.domain;

/**
 * A message of the user's message list: who sent it, its (HTML) text and its date.
 */
public class Mymessage {
    private String msgfrom;
    /**
     * This is HTML and must be rendered as HTML, or its tags show as plain characters.
     */
    private String message;
    /**
     * The date is kept as text and shown as given.
     */
    private String dateline;

    public String getMsgfrom() {
        return msgfrom;
    }

    public void setMsgfrom(String msgfrom) {
        this.msgfrom = msgfrom;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
