/*
 * Serializable holder of four package-private fields with no accessors, so only classes in this
 * package can read or set them.
 */
package com.belbevia.xiaopengdayou.domain;

import java.io.Serializable;
import java.util.List;

public class ActivityDetails implements Serializable{

    String aid_type;
    String app_sub_money;
    List<TicketRule> extend_field;
    List<GroupBuyList> hot_tuan;
}
