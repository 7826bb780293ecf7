/*
 * Carries one banner's picture and tap target as plain strings. Nothing here decides where a tap
 * goes; it only stores the values that the jump code reads. Being Serializable, it can be placed
 * in an intent or Bundle.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * A banner of a home header: its picture, and where a tap leads (see UIHelper.bannerJump:
 * type, activity, ticket type, page, title, article).
 */
public class IndexBanner implements Serializable {
    private String banner_id;
    private String image_path;
    /**
     * Text, not a number, so a caller must compare it with string equality; a missing value gives
     * null.
     */
    private String type;
    private String activity_id;
    private String ticket_type;
    private String page_url;
    private String title;
    /**
     * Like the other target fields, it stays null when the answer leaves it out, so a reader must
     * check before use.
     */
    private String article_id;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }
}
