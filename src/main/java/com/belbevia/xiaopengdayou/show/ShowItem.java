/*
 * Row model for ShowAdapter: itemType picks the layout, filled from banner or show data.
 */
package com.belbevia.xiaopengdayou.show;

public class ShowItem {
    public int itemType;
    public ShowIndexData showIndexData;
    public ShowIndexData.YanchuRecommandEntity.YanchuListEntity yanchuListEntities;
}
