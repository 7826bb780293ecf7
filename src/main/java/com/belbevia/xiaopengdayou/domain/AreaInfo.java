package com.belbevia.xiaopengdayou.domain;

/**
 * A province, city or local area to choose from (id and name).
 */
public class AreaInfo {
    /**
     * The id is text, so compare it with equals.
     */
    private String id;
    private String name;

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
}
