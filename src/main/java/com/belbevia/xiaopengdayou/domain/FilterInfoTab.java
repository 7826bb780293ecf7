/*
 * Describes one tab of a filter bar: its position, label, show flag, the kind of view it opens and
 * how its data is obtained. GroupBuyFilterInfo builds ordered lists of these tabs, and the
 * constants supply the values used for the view and data types.
 */
package com.belbevia.xiaopengdayou.domain;

public class FilterInfoTab {

    /**
     * View types (1 to 3) and data types (1 to 4) reuse the same numbers, so a value must be
     * checked against the right group. For example, 1 is FilterViewTypeSingleList as a view type
     * but FilterDataType_type as a data type.
     */
    public static final int FilterViewTypeSingleList = 0x01;//单列表
    public static final int FilterViewTypeDateChoose = 0x02;//日期
    public static final int FilterViewTypeTwoList = 0x03;//筛选
    public static final int FilterDataType_type = 0x01;//分类
    public static final int FilterDataType_area = 0x02;//区域
    public static final int FilterDataType_sort = 0x03;//排序
    public static final int FilterDataType_other = 0x04;//其他


    int index;
    String text;
    boolean show;
    int filterViewType;//筛选类型
    int filterDataType;//筛选数据获取方式

    public FilterInfoTab(int index, String text, boolean show,int filterViewType,int dataType) {
        this.index = index;
        this.text = text;
        this.show = show;
        this.filterViewType = filterViewType;
        this.filterDataType  = dataType;
    }

    /**
     * Without a data type argument, the tab gets FilterDataType_other.
     */
    public FilterInfoTab(int index, String text, boolean show,int filterViewType) {
        this.index = index;
        this.text = text;
        this.show = show;
        this.filterViewType = filterViewType;
        this.filterDataType  = FilterDataType_other;
    }

    public int getFilterDataType() {
        return filterDataType;
    }

    public void setFilterDataType(int filterDataType) {
        this.filterDataType = filterDataType;
    }

    public int getFilterViewType() {
        return filterViewType;
    }

    public void setFilterViewType(int filterViewType) {
        this.filterViewType = filterViewType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Leaves out filterViewType and filterDataType.
     */
    @Override
    public String toString() {
        return "FilterInfoTab{" +
                "index=" + index +
                ", text='" + text + '\'' +
                ", show=" + show +
                '}';
    }
}
