package com.belbevia.xiaopengdayou.domain;

/**
 * A top-level activity class of the index screen: its shown name and its list type number.
 */
public class TypeClass1 {
    /**
     * Both are set once in the constructor and there are no setters, so an instance never changes.
     */
    private String type;
    private int ntype;

    public TypeClass1(String type, int ntype) {
        this.type = type;
        this.ntype = ntype;
    }

    public String getType() {
        return type;
    }

    public int getNtype() {
        return ntype;
    }
}
