/*
 * Builds filter tab layouts and stores them in a map from an int key to that key's ordered
 * FilterInfoTab list. The constructor calls initFilterData, so a new instance already holds four
 * layouts under keys 1 to 4. Callers read or replace the map through its getter and setter.
 */
package com.belbevia.xiaopengdayou.domain;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupBuyFilterInfo {
    /**
     * These are public, non-final statics, so changing them alters the tab labels built by any
     * later initFilterData call.
     */
    public static String DEFAULT_TYPENAME = "分类";
    public static String DEFAULT_TYPENAME_AREA = "全城";
    public static String DEFAULT_TYPENAME_SORT = "排序";
    //filter item index info
    public static int FILTER_INDEX_TRAVLE_AIM = 0x01;//目的地
    public static int FILTER_INDEX_TRAVLE_DATE_CHOOSE = 0x02;//日期选择



    /**
     * The getter returns this live map, not a copy, so callers that change it change what this
     * object holds.
     */
    HashMap<Integer,ArrayList<FilterInfoTab>> filterInfo = new HashMap<>();
    int class1Type;
    int filterTypeSize;


    public void initFilterData(){
        // This clears the held map rather than making a new one, so it also empties any map a
        // caller passed to setFilterInfo.
        filterInfo.clear();
        ArrayList<FilterInfoTab> gr1 = new ArrayList<>();
        // Each tab's index equals its position in its list, and every tab starts with show false.
        // Key 1 gets type, area and sort, and key 2 adds a fourth two-list tab whose data type
        // falls back to FilterDataType_other. Key 3 has only type and sort, and key 4 has type, a
        // two-list tab at FILTER_INDEX_TRAVLE_AIM, a date tab at FILTER_INDEX_TRAVLE_DATE_CHOOSE,
        // and sort at 3.
        gr1.add(new FilterInfoTab(0,DEFAULT_TYPENAME,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_type));
        gr1.add(new FilterInfoTab(1,DEFAULT_TYPENAME_AREA,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_area));
        gr1.add(new FilterInfoTab(2,DEFAULT_TYPENAME_SORT,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_sort));
        filterInfo.put(1,gr1);

        ArrayList<FilterInfoTab> gr5 = new ArrayList<>();
        gr5.add(new FilterInfoTab(0,DEFAULT_TYPENAME,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_type));
        gr5.add(new FilterInfoTab(1,DEFAULT_TYPENAME_AREA,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_area));
        gr5.add(new FilterInfoTab(2,DEFAULT_TYPENAME_SORT,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_sort));
        gr5.add(new FilterInfoTab(3,"筛选",false, FilterInfoTab.FilterViewTypeTwoList));
        filterInfo.put(2,gr5);


        ArrayList<FilterInfoTab> gr2 = new ArrayList<>();
        gr2.add(new FilterInfoTab(0,DEFAULT_TYPENAME,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_type));
        gr2.add(new FilterInfoTab(1,DEFAULT_TYPENAME_SORT,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_sort));
        filterInfo.put(3,gr2);

        ArrayList<FilterInfoTab> gr3 = new ArrayList<>();
        gr3.add(new FilterInfoTab(0,DEFAULT_TYPENAME,false,FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_type));
            gr3.add(new FilterInfoTab(FILTER_INDEX_TRAVLE_AIM,"目的地",false,FilterInfoTab.FilterViewTypeTwoList));
                gr3.add(new FilterInfoTab(FILTER_INDEX_TRAVLE_DATE_CHOOSE,"出行日期",false, FilterInfoTab.FilterViewTypeDateChoose));
                    gr3.add(new FilterInfoTab(3,DEFAULT_TYPENAME_SORT,false, FilterInfoTab.FilterViewTypeSingleList,FilterInfoTab.FilterDataType_sort));


        filterInfo.put(4,gr3);
    }


    public int queryTypeIndex(int current_filter_type){
        return 0;
    }

    public HashMap<Integer, ArrayList<FilterInfoTab>> getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(HashMap<Integer, ArrayList<FilterInfoTab>> filterInfo) {
        this.filterInfo = filterInfo;
    }

    public GroupBuyFilterInfo(){
        initFilterData();
    }
}
