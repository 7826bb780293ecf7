/*
 * Stores one recommended activity of a merchant as four strings behind getters and setters. It is
 * Serializable, so the list can be written to an intent or Bundle.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * An activity recommended on a merchant page (MerchantInfo "activity_recommend"); pre_name is
 * shown after the title when present.
 */
public class MerchantActivity implements Serializable {
    private String aid;
    private String ticket_type;
    private String title;
    /**
     * Stays null when absent, the case in which nothing follows the title.
     */
    private String pre_name;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPre_name() {
        return pre_name;
    }

    public void setPre_name(String pre_name) {
        this.pre_name = pre_name;
    }
}
