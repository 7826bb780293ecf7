package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * Someone who signed up for an activity: name, head picture and the state of the sign-up
 * ("wait", "pass" or "reject").
 */
public class ApplyUser implements Serializable {
    private String avatar_name;
    private String header_img;
    /**
     * This is compared as text with "wait", "pass" and "reject"; any other value matches none of
     * them.
     */
    private String status;

    public String getAvatar_name() {
        return avatar_name;
    }

    public void setAvatar_name(String avatar_name) {
        this.avatar_name = avatar_name;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
