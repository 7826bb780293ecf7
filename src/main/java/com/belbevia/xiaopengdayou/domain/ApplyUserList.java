package com.belbevia.xiaopengdayou.domain;

import java.util.List;

/**
 * One page of the people who signed up for an activity (GET_APPLY_LIST), with their total.
 */
public class ApplyUserList {
    /**
     * This is the total across all pages, so show it instead of list.size() when giving the count.
     */
    private String total;
    private List<ApplyUser> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ApplyUser> getList() {
        return list;
    }

    public void setList(List<ApplyUser> list) {
        this.list = list;
    }
}
