package com.belbevia.xiaopengdayou.domain;

import android.widget.TextView;

//计时器，为了使同步显示不不同的时间
public class ViewAndTime {
//    计时所放置的View
  public  TextView tv;
//      计时的时间
   public String time;
}
