/*
 * Carries five contract strings for a line ticket and can be passed between Android components
 * either as a Parcelable or through Java serialization. writeToParcel writes the strings in a
 * fixed order, and the Parcel constructor reads them back in that same order. A field that is
 * added or moved must therefore be changed in both places together.
 */
package com.belbevia.xiaopengdayou.activity.coupon.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LineTicket implements Parcelable, Serializable {
    String contractNameLeft;
    String contractNameRight;
    String contractName;
    String contractIntro;
    String contractUrl;

    public String getContractNameLeft() {
        return contractNameLeft;
    }

    public void setContractNameLeft(String contractNameLeft) {
        this.contractNameLeft = contractNameLeft;
    }

    public String getContractNameRight() {
        return contractNameRight;
    }

    public void setContractNameRight(String contractNameRight) {
        this.contractNameRight = contractNameRight;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractIntro() {
        return contractIntro;
    }

    public void setContractIntro(String contractIntro) {
        this.contractIntro = contractIntro;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contractNameLeft);
        dest.writeString(this.contractNameRight);
        dest.writeString(this.contractName);
        dest.writeString(this.contractIntro);
        dest.writeString(this.contractUrl);
    }

    public LineTicket() {
    }

    /**
     * Null strings survive the round trip, because Parcel.writeString and readString both handle
     * null.
     */
    protected LineTicket(Parcel in) {
        this.contractNameLeft = in.readString();
        this.contractNameRight = in.readString();
        this.contractName = in.readString();
        this.contractIntro = in.readString();
        this.contractUrl = in.readString();
    }

    /**
     * Android requires a public static field named CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<LineTicket> CREATOR = new Parcelable.Creator<LineTicket>() {
        @Override
        public LineTicket createFromParcel(Parcel source) {
            return new LineTicket(source);
        }

        @Override
        public LineTicket[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new LineTicket[size];
        }
    };
}
