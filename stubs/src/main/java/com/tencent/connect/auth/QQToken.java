// Plain stand-in for Tencent QQ connect (not rebuilt): the token of a QQ session; no session is
// ever opened, so it holds no token.
package com.tencent.connect.auth;

public class QQToken {

    QQToken() {
    }
}
