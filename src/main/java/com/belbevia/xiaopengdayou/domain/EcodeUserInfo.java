package com.belbevia.xiaopengdayou.domain;

/**
 * The name and phone last given for an e-ticket order, kept as JSON in the preferences.
 */
public class EcodeUserInfo {
    /**
     * The values are saved as JSON, so renaming a field can leave earlier saved values unread.
     */
    private String username;
    private String phone;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
