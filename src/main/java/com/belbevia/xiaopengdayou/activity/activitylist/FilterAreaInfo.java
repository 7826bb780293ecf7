/*
 * Holds a province's id and name, with its cities in sub. FilterInfo turns a province into a type
 * 1 row and each FilterAreaInfoChildrenEntity city into a type 2 row.
 */
package com.belbevia.xiaopengdayou.activity.activitylist;

import java.util.List;

/**
 * A travel destination province of the "destination_list", with its cities.
 */
public class FilterAreaInfo {
    private String id;
    private String name;
    private List<FilterAreaInfoChildrenEntity> sub;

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

    public List<FilterAreaInfoChildrenEntity> getSub() {
        return sub;
    }

    public void setSub(List<FilterAreaInfoChildrenEntity> sub) {
        this.sub = sub;
    }
}
