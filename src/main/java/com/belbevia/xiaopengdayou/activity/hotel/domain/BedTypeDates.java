/*
 * One date's bed choices for a room: the date as text and the bed types offered on that date, each
 * with a requirement text and a type code.
 */
package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The bed types a room has on one date.
 */
public class BedTypeDates implements Serializable {
    private String date;
    private List<BedType> bed_list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BedType> getBed_list() {
        return bed_list;
    }

    public void setBed_list(List<BedType> bed_list) {
        this.bed_list = bed_list;
    }
}
