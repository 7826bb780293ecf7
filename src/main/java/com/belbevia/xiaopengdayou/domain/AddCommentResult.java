package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.domain.LiveShowListData.LiveShowsEntity.LiveShowCommentEntity;

import java.util.List;

/**
 * Answer of adding a comment to a live show (LIVE_SHOW_ADD_LIVE_SHOW_COMMENT): the show's
 * comments as they are now.
 */
public class AddCommentResult {
    /**
     * This is the whole current list, not just the new comment, so it replaces the list on screen
     * rather than being appended to it.
     */
    private List<LiveShowCommentEntity> live_show_comments;

    public List<LiveShowCommentEntity> getLive_show_comments() {
        return live_show_comments;
    }

    public void setLive_show_comments(List<LiveShowCommentEntity> live_show_comments) {
        this.live_show_comments = live_show_comments;
    }
}
