package com.belbevia.xiaopengdayou.activity.activitylist;

import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;

/**
 * A city of a destination province: the same "sub" entry (id, name) as the activity list's.
 */
public class FilterAreaInfoChildrenEntity extends ActivityListInfo.DestinationListEntity.SubEntity {
}
