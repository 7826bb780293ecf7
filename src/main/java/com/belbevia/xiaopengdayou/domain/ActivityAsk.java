/*
 * Serializable holder for one question with its avatar, asker name and time, plus a list of
 * ActivityAskSysReply entries nested under it.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityAsk implements Serializable {
    String avatar;

    String question;
    String ctime;
    String avatar_name;
    /**
     * Starts as an empty list, so getChildren returns a non-null list until setChildren replaces
     * it with whatever the caller passes.
     */
    List<ActivityAskSysReply> children= new ArrayList<>();

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<ActivityAskSysReply> getChildren() {
        return children;
    }

    public void setChildren(List<ActivityAskSysReply> children) {
        this.children = children;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAvatar_name() {
        return avatar_name;
    }

    public void setAvatar_name(String avatar_name) {
        this.avatar_name = avatar_name;
    }
}
