/*
 * Holds one country as an id and a display name so a nationality choice can travel back to the
 * traveller screen in a Parcel. writeToParcel and CREATOR must handle the two strings in the same
 * order, id then name, or the fields arrive swapped.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country to pick as a traveller's nationality; handed back to the traveller screen as
 * Parcelable.
 */
public class CountryInfo implements Parcelable {
    /**
     * id is what gets stored as the choice; name is only for display.
     */
    private String id;
    private String name;

    public CountryInfo() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Reads id and then name, matching the order writeToParcel writes them.
     */
    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel in) {
            CountryInfo info = new CountryInfo();
            info.id = in.readString();
            info.name = in.readString();
            return info;
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
}
