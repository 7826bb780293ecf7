/*
 * Serializable bean of string fields describing a piece of content, with its app text, summary,
 * FAQ and apply settings, read and written through plain getters and setters that do no
 * validation, so any field is null when the source leaves it out.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

public class Content implements Serializable {

    /**
     * Read by both getApp_content and isApp_content.
     */
    private String app_content;
    private String content;
    private String id;

    private String aid;

    private String summary;

    private String img_text_url;

    private String apply_config;
    private String faq;

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getApply_config() {
        return apply_config;
    }

    public void setApply_config(String apply_config) {
        this.apply_config = apply_config;
    }

    public String getImg_text_url() {
        return img_text_url;
    }

    public void setImg_text_url(String img_text_url) {
        this.img_text_url = img_text_url;
    }

    public String getApp_content() {
        return app_content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the same app_content string as getApp_content; both accessors read the one field.
     */
    public String isApp_content() {
        return app_content;
    }

    public void setApp_content(String app_content) {
        this.app_content = app_content;
    }

}
