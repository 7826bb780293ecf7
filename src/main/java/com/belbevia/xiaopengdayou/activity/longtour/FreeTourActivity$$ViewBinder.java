/*
 * Wires the views of a FreeTourActivity layout to the activity's fields and later releases them.
 * ButterKnife finds this class by its name when the activity is bound, calls bind with a Finder
 * and a source to look each id up, and calls unbind when the views should be dropped. bind
 * resolves every id through findRequiredView and then, for most fields, castView to the field's
 * declared type, so a missing or wrongly typed view fails the whole binding. unbind then sets the
 * same fields back to null.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.view.View;

import butterknife.ButterKnife;

import com.belbevia.xiaopengdayou.R;

/**
 * The type parameter lets the binder serve FreeTourActivity or any subclass; the fields are
 * written directly from this class, so in the activity they must stay visible to this package
 * rather than private.
 */
public class FreeTourActivity$$ViewBinder<T extends FreeTourActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder hides how a view is looked up in the source object. Fields are filled one at a time
   * in the order below, and if any lookup throws, the fields already assigned stay set while the
   * later ones keep their previous values.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // into the cast or assignment that follows.
    View view;
    // findRequiredView throws, naming the description string, when R.id.date_range is not in the
    // layout, so each id listed here must exist in every layout this activity binds; castView then
    // converts the View to the declared type of dateRange and reports the same description if the
    // types disagree.
    view = finder.findRequiredView(source, R.id.date_range, "field 'dateRange'");
    target.dateRange = finder.castView(view, R.id.date_range, "field 'dateRange'");
    view = finder.findRequiredView(source, R.id.ll_detail_tip, "field 'llDetailTip'");
    target.llDetailTip = finder.castView(view, R.id.ll_detail_tip, "field 'llDetailTip'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.ll_itinerary_tip, "field 'llItineraryTip'");
    target.llItineraryTip = finder.castView(view, R.id.ll_itinerary_tip, "field 'llItineraryTip'");
    view = finder.findRequiredView(source, R.id.ll_cost_tip, "field 'llCostTip'");
    target.llCostTip = finder.castView(view, R.id.ll_cost_tip, "field 'llCostTip'");
    view = finder.findRequiredView(source, R.id.ll_note_tip, "field 'llNoteTip'");
    target.llNoteTip = finder.castView(view, R.id.ll_note_tip, "field 'llNoteTip'");
    // The description text is used only in error messages and carries the field name, not the id:
    // here id bottom_scroll_view maps to field bottomScroll_view, so renaming a field means
    // changing its description as well to keep the messages accurate.
    view = finder.findRequiredView(source, R.id.bottom_scroll_view, "field 'bottomScroll_view'");
    target.bottomScroll_view = finder.castView(view, R.id.bottom_scroll_view, "field 'bottomScroll_view'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.tv_pull_hint, "field 'tv_pull_hint'");
    target.tv_pull_hint = finder.castView(view, R.id.tv_pull_hint, "field 'tv_pull_hint'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.sales_info, "field 'salesInfo'");
    target.salesInfo = finder.castView(view, R.id.sales_info, "field 'salesInfo'");
    view = finder.findRequiredView(source, R.id.sales_tip, "field 'salesTip'");
    target.salesTip = finder.castView(view, R.id.sales_tip, "field 'salesTip'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.iv_address_chevron, "field 'ivAddressChevron'");
    target.ivAddressChevron = finder.castView(view, R.id.iv_address_chevron, "field 'ivAddressChevron'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ll_recommend, "field 'llRecommend'");
    target.llRecommend = finder.castView(view, R.id.ll_recommend, "field 'llRecommend'");
    view = finder.findRequiredView(source, R.id.tv_traffic_information, "field 'tvTrafficInformation'");
    target.tvTrafficInformation = finder.castView(view, R.id.tv_traffic_information, "field 'tvTrafficInformation'");
    view = finder.findRequiredView(source, R.id.tv_traffic_tip, "field 'tvTrafficTip'");
    target.tvTrafficTip = finder.castView(view, R.id.tv_traffic_tip, "field 'tvTrafficTip'");
    view = finder.findRequiredView(source, R.id.ll_traffic_information, "field 'llTrafficInformation'");
    target.llTrafficInformation = finder.castView(view, R.id.ll_traffic_information, "field 'llTrafficInformation'");
    // Ids and field names are kept in step by hand in this list; adding a view to the activity
    // means adding a lookup pair here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.imagesLayout, "field 'imagesLayout'");
    target.imagesLayout = finder.castView(view, R.id.imagesLayout, "field 'imagesLayout'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.ll_activity_detail, "field 'llActivityDetail'");
    target.llActivityDetail = finder.castView(view, R.id.ll_activity_detail, "field 'llActivityDetail'");
    view = finder.findRequiredView(source, R.id.tv_activity_more, "field 'tvActivityMore'");
    target.tvActivityMore = finder.castView(view, R.id.tv_activity_more, "field 'tvActivityMore'");
    view = finder.findRequiredView(source, R.id.tv_itinerary, "field 'tvItinerary'");
    target.tvItinerary = finder.castView(view, R.id.tv_itinerary, "field 'tvItinerary'");
    view = finder.findRequiredView(source, R.id.tv_itinerary_more, "field 'tvItineraryMore'");
    target.tvItineraryMore = finder.castView(view, R.id.tv_itinerary_more, "field 'tvItineraryMore'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tvCost'");
    target.tvCost = finder.castView(view, R.id.tv_cost, "field 'tvCost'");
    view = finder.findRequiredView(source, R.id.ll_cost, "field 'llCost'");
    target.llCost = finder.castView(view, R.id.ll_cost, "field 'llCost'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.ll_note, "field 'llNote'");
    target.llNote = finder.castView(view, R.id.ll_note, "field 'llNote'");
    view = finder.findRequiredView(source, R.id.scroll_box, "field 'scrollBox'");
    target.scrollBox = finder.castView(view, R.id.scroll_box, "field 'scrollBox'");
    // textViewHeadbartitle, imageViewHeadback and buttonHeadbarRight are required like every other
    // view, so a layout without these header views would fail binding at this first lookup.
    view = finder.findRequiredView(source, R.id.textView_headbartitle, "field 'textViewHeadbartitle'");
    target.textViewHeadbartitle = finder.castView(view, R.id.textView_headbartitle, "field 'textViewHeadbartitle'");
    view = finder.findRequiredView(source, R.id.tv_product_number, "field 'tvProductNumber'");
    target.tvProductNumber = finder.castView(view, R.id.tv_product_number, "field 'tvProductNumber'");
    view = finder.findRequiredView(source, R.id.imageView_headback, "field 'imageViewHeadback'");
    target.imageViewHeadback = finder.castView(view, R.id.imageView_headback, "field 'imageViewHeadback'");
    view = finder.findRequiredView(source, R.id.image_fclub, "field 'image_fclub'");
    target.image_fclub = finder.castView(view, R.id.image_fclub, "field 'image_fclub'");
    view = finder.findRequiredView(source, R.id.button_headbar_right, "field 'buttonHeadbarRight'");
    target.buttonHeadbarRight = finder.castView(view, R.id.button_headbar_right, "field 'buttonHeadbarRight'");
    view = finder.findRequiredView(source, R.id.ib_customer, "field 'ibCustomer'");
    target.ibCustomer = finder.castView(view, R.id.ib_customer, "field 'ibCustomer'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    // The id tv_loadding_text and the field tvLoaddingText share the same spelling, so searches
    // for either must use it as written.
    view = finder.findRequiredView(source, R.id.tv_loadding_text, "field 'tvLoaddingText'");
    target.tvLoaddingText = finder.castView(view, R.id.tv_loadding_text, "field 'tvLoaddingText'");
    view = finder.findRequiredView(source, R.id.ll_mainmask, "field 'llMainmask'");
    target.llMainmask = finder.castView(view, R.id.ll_mainmask, "field 'llMainmask'");
    view = finder.findRequiredView(source, R.id.date1, "field 'date1'");
    target.date1 = finder.castView(view, R.id.date1, "field 'date1'");
    view = finder.findRequiredView(source, R.id.rl_buy_ask, "field 'rlBuyAsk'");
    target.rlBuyAsk = finder.castView(view, R.id.rl_buy_ask, "field 'rlBuyAsk'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.price_info, "field 'price_info'");
    target.price_info = finder.castView(view, R.id.price_info, "field 'price_info'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tags'");
    target.tags = finder.castView(view, R.id.tags, "field 'tags'");
    view = finder.findRequiredView(source, R.id.ll_traffics, "field 'll_traffics'");
    target.ll_traffics = finder.castView(view, R.id.ll_traffics, "field 'll_traffics'");
    view = finder.findRequiredView(source, R.id.ll_hotel_info, "field 'llHotelInfo'");
    target.llHotelInfo = finder.castView(view, R.id.ll_hotel_info, "field 'llHotelInfo'");
    view = finder.findRequiredView(source, R.id.ll_itinerary_detail, "field 'll_itinerary_detail'");
    target.ll_itinerary_detail = finder.castView(view, R.id.ll_itinerary_detail, "field 'll_itinerary_detail'");
    view = finder.findRequiredView(source, R.id.ll_hotel, "field 'll_hotel'");
    target.ll_hotel = finder.castView(view, R.id.ll_hotel, "field 'll_hotel'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.rl_live_show, "field 'rl_live_show'");
    target.rl_live_show = finder.castView(view, R.id.rl_live_show, "field 'rl_live_show'");
    view = finder.findRequiredView(source, R.id.rl_team_custom_made, "field 'rl_team_custom_made'");
    target.rl_team_custom_made = finder.castView(view, R.id.rl_team_custom_made, "field 'rl_team_custom_made'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tv_call'");
    target.tv_call = finder.castView(view, R.id.tv_call, "field 'tv_call'");
    view = finder.findRequiredView(source, R.id.tv_fav, "field 'tv_fav'");
    target.tv_fav = finder.castView(view, R.id.tv_fav, "field 'tv_fav'");
    view = finder.findRequiredView(source, R.id.ll_date_select, "field 'll_date_select'");
    target.ll_date_select = finder.castView(view, R.id.ll_date_select, "field 'll_date_select'");
    view = finder.findRequiredView(source, R.id.tv_traffic_more, "field 'tv_traffic_more'");
    target.tv_traffic_more = finder.castView(view, R.id.tv_traffic_more, "field 'tv_traffic_more'");
    view = finder.findRequiredView(source, R.id.fl_float, "field 'fl_float'");
    target.fl_float = finder.castView(view, R.id.fl_float, "field 'fl_float'");
    view = finder.findRequiredView(source, R.id.tv_date_tip, "field 'tv_date_tip'");
    target.tv_date_tip = finder.castView(view, R.id.tv_date_tip, "field 'tv_date_tip'");
    // The id viewpagertab is all lower case while the field is viewPagerTab; the cast targets
    // whatever type viewPagerTab is declared with in FreeTourActivity.
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewPagerTab'");
    target.viewPagerTab = finder.castView(view, R.id.viewpagertab, "field 'viewPagerTab'");
    view = finder.findRequiredView(source, R.id.fl_tab, "field 'fl_tab'");
    target.fl_tab = finder.castView(view, R.id.fl_tab, "field 'fl_tab'");
    view = finder.findRequiredView(source, R.id.ll_group_detail, "field 'll_group_detail'");
    target.ll_group_detail = finder.castView(view, R.id.ll_group_detail, "field 'll_group_detail'");
    view = finder.findRequiredView(source, R.id.ll_free_tour_trip, "field 'll_free_tour_trip'");
    target.ll_free_tour_trip = finder.castView(view, R.id.ll_free_tour_trip, "field 'll_free_tour_trip'");
    view = finder.findRequiredView(source, R.id.trip_img, "field 'trip_img'");
    target.trip_img = finder.castView(view, R.id.trip_img, "field 'trip_img'");
    view = finder.findRequiredView(source, R.id.rl_trip_img, "field 'rl_trip_img'");
    target.rl_trip_img = finder.castView(view, R.id.rl_trip_img, "field 'rl_trip_img'");
    view = finder.findRequiredView(source, R.id.ll_eight_travels, "field 'll_eight_travels'");
    target.ll_eight_travels = finder.castView(view, R.id.ll_eight_travels, "field 'll_eight_travels'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tv_week'");
    target.tv_week = finder.castView(view, R.id.tv_week, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.rec_splic, "field 'rec_splic'");
    // rec_splic receives the found View without castView, so its declared type must accept a plain
    // View; giving it a narrower type would need a castView call like the others.
    target.rec_splic = view;
    view = finder.findRequiredView(source, R.id.page2, "field 'page2'");
    target.page2 = finder.castView(view, R.id.page2, "field 'page2'");
    view = finder.findRequiredView(source, R.id.tv_more_img, "field 'tv_more_img'");
    target.tv_more_img = finder.castView(view, R.id.tv_more_img, "field 'tv_more_img'");
    view = finder.findRequiredView(source, R.id.week_tip, "field 'week_tip'");
    target.week_tip = finder.castView(view, R.id.week_tip, "field 'week_tip'");
    view = finder.findRequiredView(source, R.id.traffic_split, "field 'traffic_split'");
    // traffic_split is likewise kept as an uncast View, so only View methods are available through
    // it without a cast of its own.
    target.traffic_split = view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_loading = finder.castView(view, R.id.ll_loading, "field 'll_loading'");
    view = finder.findRequiredView(source, R.id.hScrollView, "field 'hScrollView'");
    target.hScrollView = finder.castView(view, R.id.hScrollView, "field 'hScrollView'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend'");
    target.tv_recommend = finder.castView(view, R.id.tv_recommend, "field 'tv_recommend'");
    view = finder.findRequiredView(source, R.id.split_recommend, "field 'splitRecommendView'");
    // The last binding, split_recommend to splitRecommendView, is again an uncast View; reaching
    // this line means every lookup above succeeded.
    target.splitRecommendView = view;
  }

  /**
   * Drops the references that bind stored, so the activity object no longer holds the view
   * hierarchy after unbinding; nothing is read from the views here.
   */
  @Override public void unbind(T target) {
    // Each field bind assigns is set back to null in the same order, so activity code that touches
    // these fields after unbind gets a NullPointerException rather than a stale view; a field
    // added to bind needs its line here too.
    target.dateRange = null;
    target.llDetailTip = null;
    target.btn_submit = null;
    target.llItineraryTip = null;
    target.llCostTip = null;
    target.llNoteTip = null;
    target.bottomScroll_view = null;
    target.date = null;
    target.tv_pull_hint = null;
    target.title = null;
    target.subTitle = null;
    target.salesInfo = null;
    target.salesTip = null;
    target.ivIcon = null;
    target.ivAddressChevron = null;
    target.tvDate = null;
    target.llRecommend = null;
    target.tvTrafficInformation = null;
    target.tvTrafficTip = null;
    target.llTrafficInformation = null;
    target.imagesLayout = null;
    target.scroll = null;
    target.llActivityDetail = null;
    target.tvActivityMore = null;
    target.tvItinerary = null;
    target.tvItineraryMore = null;
    target.tvCost = null;
    target.llCost = null;
    target.tvNote = null;
    target.llNote = null;
    target.scrollBox = null;
    target.textViewHeadbartitle = null;
    target.tvProductNumber = null;
    target.imageViewHeadback = null;
    target.image_fclub = null;
    target.buttonHeadbarRight = null;
    target.ibCustomer = null;
    target.loading = null;
    target.tvLoaddingText = null;
    target.llMainmask = null;
    target.date1 = null;
    target.rlBuyAsk = null;
    target.top = null;
    target.convenientBanner = null;
    target.price_info = null;
    target.tags = null;
    target.ll_traffics = null;
    target.llHotelInfo = null;
    target.ll_itinerary_detail = null;
    target.ll_hotel = null;
    target.tv_msg = null;
    target.rl_live_show = null;
    target.rl_team_custom_made = null;
    target.tv_call = null;
    target.tv_fav = null;
    target.ll_date_select = null;
    target.tv_traffic_more = null;
    target.fl_float = null;
    target.tv_date_tip = null;
    target.viewPagerTab = null;
    target.fl_tab = null;
    target.ll_group_detail = null;
    target.ll_free_tour_trip = null;
    target.trip_img = null;
    target.rl_trip_img = null;
    target.ll_eight_travels = null;
    target.tv_week = null;
    // rec_splic, traffic_split and splitRecommendView are cleared the same way as the cast fields;
    // the uncast assignment in bind makes no difference here.
    target.rec_splic = null;
    target.page2 = null;
    target.tv_more_img = null;
    target.week_tip = null;
    target.traffic_split = null;
    target.ll_loading = null;
    target.hScrollView = null;
    target.gv = null;
    target.tv_recommend = null;
    // splitRecommendView is the last field, matching the end of bind; after this line the target
    // holds none of the 77 bound views.
    target.splitRecommendView = null;
  }
}
