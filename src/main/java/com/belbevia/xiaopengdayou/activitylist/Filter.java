/*
 * Keeps the activity list's current filter and search choices as strings and turns them into a
 * request parameter map. Screens set fields through the setters and read them back to show the
 * current choice. They call clearFilter to reset the main choices and getPar to build the query,
 * while SortListAdapter reads orderBy to pick which sort entry to highlight. getPar is the only
 * method that combines fields; every other member stores or returns a single value.
 */
package com.belbevia.xiaopengdayou.activitylist;

import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

public class Filter {
    /**
     * Starts at 1; clearFilter does not reset it and getPar does not send it.
     */
    private int curActivityListType = 1;
    private String cid;
    private String parent_id;//父类id
    private String minAge;
    private String maxAge;
    private String showTime;
    private String showTimeName;
    private String destination_p;
    private String destination_c;
    /**
     * SortListAdapter compares this with the decimal text of an order entry's int value, so "3"
     * matches an entry whose orderby is 3.
     */
    private String orderBy;
    /**
     * Package-private; getPar does not read it and clearFilter does not reset it, so it only
     * carries the chosen entry between callers.
     */
    ActivityListInfo.DestinationListEntity currentChooseP;


    private String searchKey;//关键词
    /**
     * Starts at -1; neither searchKey nor searchType is ever put into the getPar map.
     */
    private int searchType=-1;



    public ActivityListInfo.DestinationListEntity getCurrentChooseP() {
        return currentChooseP;
    }

    public void setCurrentChooseP(ActivityListInfo.DestinationListEntity currentChooseP) {
        this.currentChooseP = currentChooseP;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }



    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowTimeName() {
        return showTimeName;
    }

    public void setShowTimeName(String showTimeName) {
        this.showTimeName = showTimeName;
    }

    public String getDestination_p() {
        return destination_p;
    }

    public void setDestination_p(String destination_p) {
        this.destination_p = destination_p;
    }

    public String getDestination_c() {
        return destination_c;
    }

    public void setDestination_c(String destination_c) {
        this.destination_c = destination_c;
    }

    public int getCurActivityListType() {
        return curActivityListType;
    }

    public void setCurActivityListType(int curActivityListType) {
        this.curActivityListType = curActivityListType;
    }

    /**
     * Sets eight of the choices to empty strings rather than null. parent_id, the search fields,
     * currentChooseP and curActivityListType keep their values.
     */
    public void clearFilter() {
        cid = "";
        minAge = "";
        maxAge = "";
        showTime = "";
        showTimeName = "";
        destination_p = "";
        destination_c = "";
        orderBy = "";
    }


    /**
     * Builds a new map on each call and adds a key only when StringUtil.isnotblank accepts its
     * field, so the map holds at most nine entries. Some wire keys differ from the field names:
     * minAge is sent as ych_age_min, maxAge as ych_age_max and orderBy as orderby. A caller may
     * add to the returned map without changing this filter.
     */
    public HashMap<String, String> getPar() {
        HashMap<String, String> par = new HashMap<>();
        if (StringUtil.isnotblank(cid)) {
            par.put("cid", cid);
        }
        if (StringUtil.isnotblank(minAge)) {
            par.put("ych_age_min", minAge);
        }
        if (StringUtil.isnotblank(maxAge)) {
            par.put("ych_age_max", maxAge);
        }
        if (StringUtil.isnotblank(showTime)) {
            par.put("show_time", showTime);
        }
        if (StringUtil.isnotblank(showTimeName)) {
            par.put("show_time_name", showTimeName);
        }
        if (StringUtil.isnotblank(destination_p)) {
            par.put("destination_p", destination_p);
        }
        if (StringUtil.isnotblank(destination_c)) {
            par.put("destination_c", destination_c);
        }
        if (StringUtil.isnotblank(orderBy)) {
            par.put("orderby", orderBy);
        }
        if (StringUtil.isnotblank(parent_id)) {
            par.put("parent_id", parent_id);
        }

        return par;
    }

}
