/*
 * Connects ChooseStartTimeActivity's view fields to the views in its layout and later releases
 * them. bind looks up each of the 22 ids in the source and casts the view to the declared type of
 * the matching field. It assigns the fields directly, so they must stay reachable from this
 * package. unbind sets the same fields back to null. bind must run after the layout is set, which
 * the activity does in onCreate right after setContentView, and unbind pairs with it when the
 * views are no longer needed.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.selfview.AddAndSubView;
import com.belbevia.xiaopengdayou.selfview.datepicker.DayPickerView;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendarWeekHeadView;

/**
 * T is bounded by ChooseStartTimeActivity, so a subclass of the activity can be bound by this same
 * class and still reach the inherited package-private fields.
 */
public class ChooseStartTimeActivity$$ViewBinder<T extends ChooseStartTimeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id in source, and castView converts
   * the result to the field's declared type. The quoted string names the field so that a missing
   * id or a wrong view type reports which field failed. Because every lookup is required, a layout
   * lacking any one of these ids fails during bind rather than leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the untyped view from findRequiredView
    // to castView.
    View view;
    view = (View) finder.findRequiredView(source, R.id.textView_headbartitle, "field 'textViewHeadbartitle'");
    target.textViewHeadbartitle = (TextView) finder.castView(view, R.id.textView_headbartitle, "field 'textViewHeadbartitle'");
    view = (View) finder.findRequiredView(source, R.id.imageView_headback, "field 'imageViewHeadback'");
    target.imageViewHeadback = (ImageView) finder.castView(view, R.id.imageView_headback, "field 'imageViewHeadback'");
    view = (View) finder.findRequiredView(source, R.id.button_headbar_right, "field 'buttonHeadbarRight'");
    target.buttonHeadbarRight = (Button) finder.castView(view, R.id.button_headbar_right, "field 'buttonHeadbarRight'");
    view = (View) finder.findRequiredView(source, R.id.button_cancel, "field 'buttonCancel'");
    target.buttonCancel = (Button) finder.castView(view, R.id.button_cancel, "field 'buttonCancel'");
    // The cast for ecw and datePicker only succeeds if the layout declares these ids with the
    // custom EggCalendarWeekHeadView and DayPickerView classes (or subclasses).
    view = (View) finder.findRequiredView(source, R.id.ecw, "field 'ecw'");
    target.ecw = (EggCalendarWeekHeadView) finder.castView(view, R.id.ecw, "field 'ecw'");
    view = (View) finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = (DayPickerView) finder.castView(view, R.id.date_picker, "field 'datePicker'");
    view = (View) finder.findRequiredView(source, R.id.ll_person_info, "field 'll_person_info'");
    target.ll_person_info = (LinearLayout) finder.castView(view, R.id.ll_person_info, "field 'll_person_info'");
    view = (View) finder.findRequiredView(source, R.id.start_time, "field 'startTime'");
    target.startTime = (TextView) finder.castView(view, R.id.start_time, "field 'startTime'");
    view = (View) finder.findRequiredView(source, R.id.current_choose, "field 'currentChoose'");
    target.currentChoose = (TextView) finder.castView(view, R.id.current_choose, "field 'currentChoose'");
    view = (View) finder.findRequiredView(source, R.id.adult_tip, "field 'adultTip'");
    target.adultTip = (TextView) finder.castView(view, R.id.adult_tip, "field 'adultTip'");
    // The adult and child counters are the custom AddAndSubView type; the activity attaches text
    // watchers and value limits to them after binding.
    view = (View) finder.findRequiredView(source, R.id.addAndSubView_adult_count, "field 'addAndSubViewAdultCount'");
    target.addAndSubViewAdultCount = (AddAndSubView) finder.castView(view, R.id.addAndSubView_adult_count, "field 'addAndSubViewAdultCount'");
    view = (View) finder.findRequiredView(source, R.id.children_tip, "field 'childrenTip'");
    target.childrenTip = (TextView) finder.castView(view, R.id.children_tip, "field 'childrenTip'");
    view = (View) finder.findRequiredView(source, R.id.addAndSubView_children_count, "field 'addAndSubViewChildrenCount'");
    target.addAndSubViewChildrenCount = (AddAndSubView) finder.castView(view, R.id.addAndSubView_children_count, "field 'addAndSubViewChildrenCount'");
    view = (View) finder.findRequiredView(source, R.id.iv_children_tip, "field 'iv_children_tip'");
    target.iv_children_tip = (ImageView) finder.castView(view, R.id.iv_children_tip, "field 'iv_children_tip'");
    view = (View) finder.findRequiredView(source, R.id.rl_child_info, "field 'rl_child_info'");
    target.rl_child_info = (RelativeLayout) finder.castView(view, R.id.rl_child_info, "field 'rl_child_info'");
    view = (View) finder.findRequiredView(source, R.id.btn_go, "field 'btn_go'");
    target.btn_go = (Button) finder.castView(view, R.id.btn_go, "field 'btn_go'");
    view = (View) finder.findRequiredView(source, R.id.adult_price, "field 'adult_price'");
    target.adult_price = (TextView) finder.castView(view, R.id.adult_price, "field 'adult_price'");
    view = (View) finder.findRequiredView(source, R.id.childern_price, "field 'childern_price'");
    target.childern_price = (TextView) finder.castView(view, R.id.childern_price, "field 'childern_price'");
    view = (View) finder.findRequiredView(source, R.id.adult_price_unit, "field 'adult_price_unit'");
    target.adult_price_unit = (TextView) finder.castView(view, R.id.adult_price_unit, "field 'adult_price_unit'");
    view = (View) finder.findRequiredView(source, R.id.childern_price_unit, "field 'childern_price_unit'");
    target.childern_price_unit = (TextView) finder.castView(view, R.id.childern_price_unit, "field 'childern_price_unit'");
    // root and date are bound like the rest, but in this document only bind and unbind touch them.
    view = (View) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (RelativeLayout) finder.castView(view, R.id.root, "field 'root'");
    view = (View) finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (LinearLayout) finder.castView(view, R.id.date, "field 'date'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the activity no longer holds the
   * views. Any code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.textViewHeadbartitle = null;
    target.imageViewHeadback = null;
    target.buttonHeadbarRight = null;
    target.buttonCancel = null;
    target.ecw = null;
    target.datePicker = null;
    target.ll_person_info = null;
    target.startTime = null;
    target.currentChoose = null;
    target.adultTip = null;
    target.addAndSubViewAdultCount = null;
    target.childrenTip = null;
    target.addAndSubViewChildrenCount = null;
    target.iv_children_tip = null;
    target.rl_child_info = null;
    target.btn_go = null;
    target.adult_price = null;
    target.childern_price = null;
    target.adult_price_unit = null;
    target.childern_price_unit = null;
    target.root = null;
    target.date = null;
  }
}
