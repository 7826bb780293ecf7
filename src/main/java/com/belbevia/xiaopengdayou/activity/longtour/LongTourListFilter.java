/*
 * Holds the long-tour list's current filter choices (chosen date, chosen areas per city, sort
 * value) together with the destination and order option lists, and turns the choices into request
 * parameters. The fragment fills the option lists from the first loaded response while
 * isNeedRefresh is true, then clears the flag. getFilterPar reads currentChooseCity and
 * destination_list together, so an "all" choice can only expand into area ids once
 * destination_list has been set.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourListEntity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LongTourListFilter implements Serializable {

    /**
     * 目的地列表
     */
    private List<LongTourListEntity.DataEntity.DestinationListEntity> destination_list = new ArrayList<LongTourListEntity.DataEntity.DestinationListEntity>();
    /**
     * Maps a city id to the area ids chosen under it; a list whose first item is "all" stands for
     * every area of that city. The getter returns this same map object, so changes made through it
     * feed the next getFilterPar call, and clearAreaFilter empties it.
     */
    HashMap<String, ArrayList<String>> currentChooseCity = new HashMap<String, ArrayList<String>>();
    /**
     * 当前选中的查询日期
     */
    private String currentChooseDate;

    /**
     * 排序字段
     */
    private int sortValue = 0;

    /**
     * 排序列表
     */
    private List<LongTourListEntity.DataEntity.OrderListEntity> order_list = new ArrayList<LongTourListEntity.DataEntity.OrderListEntity>();

    /**
     * Starts true so the first loaded response supplies the option lists; the fragment sets it to
     * false once it has copied them in.
     */
    private  boolean isNeedRefresh = true;

    public List<LongTourListEntity.DataEntity.DestinationListEntity> getDestination_list() {
        return destination_list;
    }

    public void setDestination_list(List<LongTourListEntity.DataEntity.DestinationListEntity> destination_list) {
        this.destination_list = destination_list;
    }

    public HashMap<String, ArrayList<String>> getCurrentChooseCity() {
        return currentChooseCity;
    }

    public String getCurrentChooseDate() {
        return currentChooseDate;
    }

    public void setCurrentChooseDate(String currentChooseDate) {
        this.currentChooseDate = currentChooseDate;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public List<LongTourListEntity.DataEntity.OrderListEntity> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<LongTourListEntity.DataEntity.OrderListEntity> order_list) {
        this.order_list = order_list;
    }

    /**
     * Builds the parameters: will_date only when StringUtil.isnotblank accepts the date,
     * destination_ids as a comma-joined id list, and orderby always. Example: {"10":["all"]}, with
     * destination 10 having subs all, 101 and 102, gives "101,102"; {"20":["201","202"]} gives
     * "201,202". Ids from several cities follow the HashMap's iteration order.
     */
    public HashMap<String, String> getFilterPar() {
        HashMap<String, String> par = new HashMap<>();
        //下面是搜索日期
        if (StringUtil.isnotblank(this.currentChooseDate)) {
            par.put("will_date", this.currentChooseDate);
        }
        String areas = "";
        HashMap<String, ArrayList<String>> temp = currentChooseCity;
        if (temp.size() > 0) {
            Iterator<Map.Entry<String, ArrayList<String>>> iterator = temp.entrySet()
                                                                          .iterator();
            //当前的每个键值对
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<String>> entry = iterator.next();
                //城市的id
                entry.getKey();
                //这个城市选中的地区id列表
                ArrayList<String> ids = entry.getValue();
                //当前城市的所有地区都被选中时
                if (ids.size() > 0 && "all".equals(ids.get(0))) {
                    // Looks the city up in destination_list and adds every sub id except the "all"
                    // entry itself; a city id not found there adds nothing.
                    for (int k = 0; k < destination_list.size(); k++) {
                        LongTourListEntity.DataEntity.DestinationListEntity d = destination_list.get(k);
                        if (d.getId()
                             .equals(entry.getKey())) {
                            List<LongTourListEntity.DataEntity.DestinationListEntity.SubEntity> sub = d.getSub();
                            for (int subi = 0; subi < sub.size(); subi++) {
                                if ("all".equals(sub.get(subi)
                                                    .getId()) == false) {
                                    areas = areas + sub.get(subi)
                                                       .getId() + ",";
                                }
                            }
                        }
                    }
                } else {
                    // Explicit picks are copied as given; an empty list adds nothing, so a city
                    // mapped to [] does not affect the request.
                    for (int i = 0; i < ids.size(); i++) {
                        areas = areas + ids.get(i) + ",";
                    }
                }
            }
        }
        if (StringUtil.isnotblank(areas) == true) {
            // Cuts the trailing comma that every appended id leaves behind.
            par.put("destination_ids", areas.substring(0, areas.length() - 1));
        }
        par.put("orderby", "" + sortValue);
        return par;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    /**
     * Clears only the area choices; the date, the sort value and the option lists stay as they
     * are.
     */
    public void clearAreaFilter(){
        currentChooseCity.clear();
    }
}
