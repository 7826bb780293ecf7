package com.belbevia.xiaopengdayou.domain;

/**
 * The live show entry of the second tab's header ("live_show_info"): its title and icon.
 */
public class LiveShowInfo {
    /**
     * Both title and icon are text from the answer, and nothing here checks them for empty values.
     */
    private String title;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
