/*
 * Pairs a keyword with a ksort value, both strings that start null and pass through the accessors
 * unchanged; ksort is never parsed.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;

public class HotSearchKey implements Serializable {// 热门搜索对象

    private String keyword;//"搜索关键字"

    private String ksort;//"排序"

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKsort() {
        return ksort;
    }

    public void setKsort(String ksort) {
        this.ksort = ksort;
    }
}
