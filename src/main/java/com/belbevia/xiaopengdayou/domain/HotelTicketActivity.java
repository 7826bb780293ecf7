package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * A scenery ticket of a hotel order: the place, the ticket's name, how many and the play day.
 */
public class HotelTicketActivity implements Serializable {
    /**
     * All fields are strings, which keeps the class Serializable; a new field must be Serializable
     * too.
     */
    private String title;
    private String tname;
    /**
     * The count and the play day are kept as text and shown as given.
     */
    private String goods_number;
    private String play_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
}
