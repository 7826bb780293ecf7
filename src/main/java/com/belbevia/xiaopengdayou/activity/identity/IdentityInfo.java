package com.belbevia.xiaopengdayou.activity.identity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A traveller's identity certificate (name and certificate number) as the server lists it, as
 * the order screens pass it between them (Parcelable) and as they post it back (fastjson).
 * Two instances are equal when they have the same id, so a certificate chosen on one screen
 * matches the row of a freshly loaded list.
 */
public class IdentityInfo implements Parcelable, Serializable {
    /**
     * Equality and hashing use only id, so name and cert_no may differ between equal instances.
     */
    private String id;
    private String name;
    private String cert_no;

    public IdentityInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An instance with a null id is equal only to itself, so two certificates without an id
        // never match each other.
        return o instanceof IdentityInfo && id != null && id.equals(((IdentityInfo) o).id);
    }

    @Override
    public int hashCode() {
        // This hashes on id alone to stay consistent with equals, and every instance with a null
        // id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, cert_no. It must match the read order in CREATOR, or the
        // fields come back swapped.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cert_no);
    }

    public static final Creator<IdentityInfo> CREATOR = new Creator<IdentityInfo>() {
        @Override
        public IdentityInfo createFromParcel(Parcel in) {
            // Fields are assigned directly, so the setters do not run on restore.
            IdentityInfo info = new IdentityInfo();
            info.id = in.readString();
            info.name = in.readString();
            info.cert_no = in.readString();
            return info;
        }

        @Override
        public IdentityInfo[] newArray(int size) {
            return new IdentityInfo[size];
        }
    };
}
