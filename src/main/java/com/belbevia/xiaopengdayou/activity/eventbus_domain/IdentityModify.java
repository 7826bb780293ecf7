/*
 * Wraps one IdentityInfo reference in a mutable holder with a getter and setter; the reference
 * stays null until set.
 */
package com.belbevia.xiaopengdayou.activity.eventbus_domain;

import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;

public class IdentityModify {
    IdentityInfo identityInfo;

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }
}
