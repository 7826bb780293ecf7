package com.belbevia.xiaopengdayou.activity.eventbus_domain;

/**
 * EventBus event: show (with the gift's picture) or hide the login gift package marks.
 */
public class LoginGiftPackage {
    /**
     * act takes ACT_SHOW or ACT_UNSHOW; the default 0 is neither.
     */
    public static final int ACT_SHOW = 1;
    public static final int ACT_UNSHOW = 2;

    private int act;
    /**
     * Only used with ACT_SHOW.
     */
    private String imageurl;

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
