/*
 * Holds one accepted certificate type as a code and a display name and carries it between screens
 * in a Parcel. writeToParcel and CREATOR must write and read the same two strings in the same
 * order, key then value, or the fields arrive swapped.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A certificate type a long tour accepts: its type code (key) and name (value). Passed to the
 * traveller screen as Parcelable.
 */
public class CertTypeInfo implements Parcelable {
    /**
     * key is the type code; value is the name shown to the user.
     */
    private String key;
    private String value;

    public CertTypeInfo() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    /**
     * Rebuilds the object through the no-argument constructor and reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<CertTypeInfo> CREATOR = new Creator<CertTypeInfo>() {
        @Override
        public CertTypeInfo createFromParcel(Parcel in) {
            CertTypeInfo info = new CertTypeInfo();
            info.key = in.readString();
            info.value = in.readString();
            return info;
        }

        @Override
        public CertTypeInfo[] newArray(int size) {
            return new CertTypeInfo[size];
        }
    };
}
