package com.belbevia.xiaopengdayou.domain;

import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;

/**
 * A certificate of a hotel order's "cert_info" list: the same entry as the certificates of the
 * other orders, under the name the hotel order screen uses.
 */
public class CertInfo extends IdentityInfo {
}
