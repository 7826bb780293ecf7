package com.belbevia.xiaopengdayou.login;

import java.io.Serializable;

/**
 * What a QQ login gave (open id, token, nickname, face picture), handed to the phone binding
 * screen when the account has no phone yet.
 */
public class QQData implements Serializable {
    /**
     * This class is Serializable so it can be handed on to the binding screen. Any field added
     * must be Serializable too.
     */
    private String openid;
    /**
     * Together with openid, this is the credential from the QQ login, not one issued by this app's
     * server.
     */
    private String access_token;
    private String nickname;
    private String face_image;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace_image() {
        return face_image;
    }

    public void setFace_image(String face_image) {
        this.face_image = face_image;
    }
}
