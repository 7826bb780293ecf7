package com.belbevia.xiaopengdayou.domain;

/**
 * A reason to choose when cancelling an order ("cancel_reasons").
 */
public class CancelReasons {
    /**
     * This id is an int, unlike most ids in these answers, which are text.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
