package com.belbevia.xiaopengdayou.activity.cart.domain;

import java.io.Serializable;

/**
 * One ticket line of a cart order as it is posted (cart row id, ticket id, count, play time).
 */
public class CartOrder_Ticket implements Serializable {
    /**
     * The snake_case names make fastjson use the server's keys directly; renaming a getter changes
     * the posted key.
     */
    private long cartid;
    private long tid;
    private int num;
    /**
     * Play time stays as the server's text, never parsed here.
     */
    private String play_time;

    public long getCartid() {
        return cartid;
    }

    public void setCartid(long cartid) {
        this.cartid = cartid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
}
