package com.belbevia.xiaopengdayou.domain;

/**
 * A ticket and its count, posted to ask the shipping fee of an order.
 */
public class SubmitTicketInfo {
    private String ticket_id;
    /**
     * The count is kept as a string, for example "2" for two of ticket_id.
     */
    private String number;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
