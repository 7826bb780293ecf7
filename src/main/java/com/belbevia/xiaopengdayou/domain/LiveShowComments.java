/*
 * Wraps one comments response: a status string, a PageEntity with paging values and a list of
 * LiveShowCommentsEntity records. The nested types are static, so each can be created on its own,
 * as new LiveShowComments.PageEntity(). Serializing one of them carries no enclosing wrapper. All
 * accessors assign or return fields directly, with no checks.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.List;

/**
 * This wrapper, PageEntity and LiveShowCommentsEntity implement Serializable.
 */
public class LiveShowComments implements Serializable {

    private String status;
    /**
     * PageEntity implements Serializable, so a non-null page is serialized with the wrapper.
     */
    private PageEntity page;
    /**
     * Null until set. getLive_show_comments returns this same list, so callers must null-check
     * before iterating and will see any later changes to it.
     */
    private List<LiveShowCommentsEntity> live_show_comments;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setLive_show_comments(List<LiveShowCommentsEntity> live_show_comments) {
        this.live_show_comments = live_show_comments;
    }

    public String getStatus() {
        return status;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<LiveShowCommentsEntity> getLive_show_comments() {
        return live_show_comments;
    }

    public static class PageEntity implements Serializable {
        private String num;
        /**
         * page and page_size are ints and read 0 until set, while num is a String and reads null,
         * so the three need different empty checks.
         */
        private int page;
        private int page_size;

        public void setNum(String num) {
            this.num = num;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public String getNum() {
            return num;
        }

        public int getPage() {
            return page;
        }

        public int getPage_size() {
            return page_size;
        }
    }

    public static class LiveShowCommentsEntity implements Serializable {
        /**
         * id, uid and to_uid are strings, so comparing two of them needs equals rather than ==.
         */
        private String id;
        private String live_id;
        private String uid;
        private String to_uid;
        private String content;
        /**
         * ctime is kept as text with no parsing, so any time calculation must convert it first;
         * the accessor returns it unchanged.
         */
        private String ctime;
        private String username;
        private String face_image_small;

        public String getFace_image_small() {
            return face_image_small;
        }

        public void setFace_image_small(String face_image_small) {
            this.face_image_small = face_image_small;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTo_uid(String to_uid) {
            this.to_uid = to_uid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getId() {
            return id;
        }

        public String getLive_id() {
            return live_id;
        }

        public String getUid() {
            return uid;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUsername() {
            return username;
        }
    }
}
