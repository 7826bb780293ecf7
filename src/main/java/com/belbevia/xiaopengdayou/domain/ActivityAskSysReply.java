/*
 * Serializable holder for one entry nested under an ActivityAsk. It has the same question, ctime
 * and avatar_name text fields, but no avatar and no further nesting.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class ActivityAskSysReply implements Serializable {

    String question;
    String ctime;
    String avatar_name;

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
