package com.belbevia.xiaopengdayou.activity.activitylist;

import com.belbevia.xiaopengdayou.main.domain.SearchHotKey;

/**
 * A show time tag of the "show_time_list" (its name and show_time code, "0" for any time): the
 * same entry as the search answer's.
 */
public class Show_time_listInfo extends SearchHotKey.ShowTimeListEntity {
}
