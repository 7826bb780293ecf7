/*
 * Holds one category's id, name and banner picture as text and only stores and returns them. Being
 * Serializable, it can be written into an intent or Bundle.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

/**
 * An article category of the second tab's header (CHILD_CHILD_NEWS_GROUP "article_cate").
 */
public class ArticleCate implements Serializable {
    private String cate_id;
    private String cate_name;
    private String banner;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
