/*
 * Serializable bean for one article that holds its text and media fields, a linked
 * Article_relative_activity, and three ArticleCate slots named left, centre and right. It also
 * carries the boolean flags isOne, endview, blocktime, blockhead, blockend and isCategory. These
 * flags are stored exactly as set and are never derived from other fields in this class. Every
 * member is a plain getter or setter, and no method checks or links one field to another.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class Article implements Serializable {
    private boolean isOne;
    private boolean endview;
    /**
     * Unlike the other fields, this one is a package-private int, so classes in this package can
     * write it directly. like_count is a separate String and does not change when is_like changes.
     */
    int is_like;
    private boolean blocktime;
    private String news_id;
    private boolean blockhead;
    private boolean blockend;
    private String time;
    private String banner;
    private String title;
    private String content;
    private String ctime;
    private String news_url;
    /**
     * Null until setActivity is called. The getter returns the same object, so changes made
     * through it show up in this article.
     */
    private Article_relative_activity activity;
    /**
     * Kept as text; this class does no parsing or counting on it.
     */
    private String like_count;

    /**
     * The three category slots are independent and each stays null until its own setter is called.
     */
    private ArticleCate leftArticleCate;
    private ArticleCate rightArticleCate;
    private ArticleCate centerArticleCate;

    private String cate_name;
    /**
     * Defaults to false until setIsCategory is called, like the other boolean flags and their
     * setters.
     */
    private boolean isCategory;


    public boolean isCategory() {
        return isCategory;
    }

    public void setIsCategory(boolean isCategory) {
        this.isCategory = isCategory;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public ArticleCate getLeftArticleCate() {
        return leftArticleCate;
    }

    public void setLeftArticleCate(ArticleCate leftArticleCate) {
        this.leftArticleCate = leftArticleCate;
    }

    public ArticleCate getRightArticleCate() {
        return rightArticleCate;
    }

    public void setRightArticleCate(ArticleCate rightArticleCate) {
        this.rightArticleCate = rightArticleCate;
    }

    public ArticleCate getCenterArticleCate() {
        return centerArticleCate;
    }

    public void setCenterArticleCate(ArticleCate centerArticleCate) {
        this.centerArticleCate = centerArticleCate;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public boolean isOne() {
        return isOne;
    }

    public void setIsOne(boolean isOne) {
        this.isOne = isOne;
    }

    public boolean isEndview() {
        return endview;
    }

    public void setEndview(boolean endview) {
        this.endview = endview;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public Article_relative_activity getActivity() {
        return activity;
    }

    public void setActivity(Article_relative_activity activity) {
        this.activity = activity;
    }

    public boolean isBlocktime() {
        return blocktime;
    }

    public void setBlocktime(boolean blocktime) {
        this.blocktime = blocktime;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public boolean isBlockhead() {
        return blockhead;
    }

    public void setBlockhead(boolean blockhead) {
        this.blockhead = blockhead;
    }

    public boolean isBlockend() {
        return blockend;
    }

    public void setBlockend(boolean blockend) {
        this.blockend = blockend;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getNews_url() {
        return news_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }
}
