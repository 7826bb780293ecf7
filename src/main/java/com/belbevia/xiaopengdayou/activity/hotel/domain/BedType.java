package com.belbevia.xiaopengdayou.activity.hotel.domain;

import java.io.Serializable;

/**
 * A bed type of a room: the requirement text shown to choose from and its type code.
 */
public class BedType implements Serializable {
    /**
     * Names match the answer's JSON keys so fastjson fills them: type is the code, bed_require the
     * text.
     */
    private String bed_require;
    private String type;

    public String getBed_require() {
        return bed_require;
    }

    public void setBed_require(String bed_require) {
        this.bed_require = bed_require;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
