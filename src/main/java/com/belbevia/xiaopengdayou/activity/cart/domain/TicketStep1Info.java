package com.belbevia.xiaopengdayou.activity.cart.domain;

/**
 * A play date key of the tickets answer and its position in the answer text, to list the dates
 * in the order the server gave them.
 */
public class TicketStep1Info {
    private String key;
    /**
     * The key's offset in the answer text; sorting by it restores the server's order of dates.
     */
    private int index;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
