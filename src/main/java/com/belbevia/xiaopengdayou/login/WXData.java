/*
 * Holds the values a WeChat login returned, as text with plain accessors, and nothing here
 * validates, refreshes or expires them. Every field is null until set. Being Serializable, the
 * whole object can be passed on with default Java serialization.
 */
package com.belbevia.xiaopengdayou.login;

import java.io.Serializable;

/**
 * What a WeChat login gave (tokens, open and union ids, nickname, gender, head picture), handed
 * to the phone binding screen when the account has no phone yet.
 */
public class WXData implements Serializable {
    private String unionid;
    private String openid;
    private String access_token;
    private String refresh_token;
    /**
     * Kept as text even though it counts a lifetime, so it needs parsing before arithmetic.
     * Nothing here tracks when that lifetime runs out.
     */
    private String expires_in;
    private String nickname;
    /**
     * Kept as the text given, with no mapping to named genders done here.
     */
    private String gender;
    /**
     * Stored as the text given and never fetched or checked by this class.
     */
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
