/*
 * Holds one payment option offered to the user: a numeric type code, a display name and a drawable
 * resource id, all set once through the constructor and read through getters.
 */
package com.belbevia.xiaopengdayou.activity.coupon;

public class PayChannel {
    int type;
    String channelName;
    int mageResourceID;

    public PayChannel(int type, String channelName, int mageResourceID) {
        this.type = type;
        this.channelName = channelName;
        this.mageResourceID = mageResourceID;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getMageResourceID() {
        return mageResourceID;
    }

    public int getType() {
        return type;
    }
}
