/*
 * Lets the user pick a departure date for a long tour from the dates passed in the intent, set
 * adult and child counts, and request a stock check. onCreate reads the extras into a list of date
 * strings and price entries, works out the span of months the DayPickerView shows, then wires up
 * the counters and click handlers. The picker calls back into isValidDate, queryDayPrice and
 * dateSelect, and dateSelect records the chosen date. The go button posts a request through
 * apiPost, and MainHandler passes the CHECK_STOCK reply to afterCheckStock, which opens the next
 * screen chosen by travel type.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.DatepickActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourData;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourPlanInfo;
import com.belbevia.xiaopengdayou.selfview.AddAndSubView;
import com.belbevia.xiaopengdayou.selfview.datepicker.DayPickerView;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendar;
import com.belbevia.xiaopengdayou.selfview.datepicker.EggCalendarWeekHeadView;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Serves as the click listener for its own views and as both the date checker and date selecter
 * the EggCalendar picker calls back into.
 */
public class ChooseStartTimeActivity extends BaseActivity implements View.OnClickListener, EggCalendar.DateChecker, EggCalendar.DateSelecter {
    @Bind(R.id.textView_headbartitle)
    TextView textViewHeadbartitle;
    @Bind(R.id.imageView_headback)
    ImageView imageViewHeadback;
    @Bind(R.id.button_headbar_right)
    Button buttonHeadbarRight;
    @Bind(R.id.button_cancel)
    Button buttonCancel;
    @Bind(R.id.ecw)
    EggCalendarWeekHeadView ecw;
    @Bind(R.id.date_picker)
    DayPickerView datePicker;
    @Bind(R.id.ll_person_info)
    LinearLayout ll_person_info;
    @Bind(R.id.start_time)
    TextView startTime;
    @Bind(R.id.current_choose)
    TextView currentChoose;
    @Bind(R.id.adult_tip)
    TextView adultTip;
    @Bind(R.id.addAndSubView_adult_count)
    AddAndSubView addAndSubViewAdultCount;
    @Bind(R.id.children_tip)
    TextView childrenTip;
    @Bind(R.id.addAndSubView_children_count)
    AddAndSubView addAndSubViewChildrenCount;
    @Bind(R.id.iv_children_tip)
    ImageView iv_children_tip;
    @Bind(R.id.rl_child_info)
    RelativeLayout rl_child_info;
    @Bind(R.id.btn_go)
    Button btn_go;
    @Bind(R.id.adult_price)
    TextView adult_price;
    @Bind(R.id.childern_price)
    TextView childern_price;
    @Bind(R.id.adult_price_unit)
    TextView adult_price_unit;
    @Bind(R.id.childern_price_unit)
    TextView childern_price_unit;
    @Bind(R.id.root)
    RelativeLayout root;
    @Bind(R.id.date)
    LinearLayout date;
    /**
     * Created with the activity and passed to apiPost, so network replies arrive here as messages.
     */
    private MainHandler mainHandler = new MainHandler(this);
    private String pid;
    private String cps_par;
    /**
     * Holds the date string of each dateStock entry, in the given order. isValidDate compares the
     * picker's days against these by string equality, so they must match the format
     * StringUtil.formateDate produces.
     */
    private ArrayList<String> dates = new ArrayList<>();
    /**
     * One Date per month shown by the picker. It stays null when no dates arrive or parsing fails.
     */
    private Date[] dateSource;
    String travelType;
    private String child_age_tips_info;
    private String child_age_tips;
    /**
     * The message code apiPost uses for the stock-check reply; MainHandler switches on it.
     */
    private final int CHECK_STOCK = 100;
    /**
     * Price and stock entries from the dateStock extra. It is left null when the intent has no
     * such extra.
     */
    ArrayList<FreeTourData.DatePriceStockEntity> datePriceStockEntities;
    /**
     * Set by dateSelect for travel type "50" and read by checkStock to total the price, so a date
     * must be selected before the request is built.
     */
    private FreeTourData.DatePriceStockEntity.PriceGroupEntity groupSelectPrice;

    /**
     * Reads the extras, computes the month range and wires the views. The order matters:
     * dateSource must exist before initDatePicker hands it to the picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_start_time);
        ButterKnife.bind(this);
        CPSUtils.putCPSParToIntent(getIntent(), "none");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("cps_par")) {
                cps_par = extras.getString("cps_par");
            }
            if (extras.containsKey("dateStock")) {
                // Unchecked cast of the serialized list; every entry's date string is copied into
                // dates.
                datePriceStockEntities = (ArrayList<FreeTourData.DatePriceStockEntity>) extras.getSerializable("dateStock");
                for (FreeTourData.DatePriceStockEntity datePriceStockEntity : datePriceStockEntities) {
                    dates.add(datePriceStockEntity.getDate());
                }
            }

            travelType = extras.getString("travel_type");
            child_age_tips_info = extras.getString("child_age_tips_info");
            child_age_tips = extras.getString("child_age_tips");
            childrenTip.setText(child_age_tips);
        }
        textViewHeadbartitle.setText("选择出发日期");
        // Travel type "50" reveals the adult and child price labels and uses a different title;
        // other types keep the default title with the price labels as laid out.
        if ("50".equals(travelType)) {
            childern_price.setVisibility(View.VISIBLE);
            adult_price.setVisibility(View.VISIBLE);
            adult_price_unit.setVisibility(View.VISIBLE);
            childern_price_unit.setVisibility(View.VISIBLE);
            adult_price.setVisibility(View.VISIBLE);
            textViewHeadbartitle.setText("选择团期");
        }

        // Single pass that keeps the earliest (sDate) and latest (eDate) date by
        // StringUtil.compareDate. For example, with 2016-03-10, 2016-01-05 and 2016-07-20, sDate
        // ends as 2016-01-05 and eDate as 2016-07-20.
        if (dates != null && dates.size() > 0) {
            String sDate = dates.get(0);
            String eDate = dates.get(0);
            for (String date : dates) {
                if (StringUtil.compareDate(eDate, date) == -1) {
                    eDate = date;
                }
                if (StringUtil.compareDate(sDate, date) == 1) {
                    sDate = date;
                }
            }
            try {
                dateSource = getDateSource(sDate, eDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        initDatePicker();
        initListener();
        // pid is read last because it is only needed when the stock request is sent.
        if (extras != null) {
            pid = extras.getString("pid");
        }

    }

    /**
     * Builds the month list for the picker. It starts at startD and steps one calendar month
     * count+1 times, where count comes from DatepickActivity.calMaxMonth over the two dates.
     */
    private Date[] getDateSource(String startD, String endD) throws ParseException {
        int count = DatepickActivity.calMaxMonth(StringUtil.parseDateyyyyMMdd(endD), StringUtil.parseDateyyyyMMdd(startD));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(StringUtil.parseDateyyyyMMdd(startD));
        ArrayList<Date> dates = new ArrayList<>();
        for (int i = 0; i <= count; i++) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.MONTH, 1);
        }
        ArrayList<Date> resultDates = new ArrayList<>();
        // Caps the result at six months. If count is 9, the loop yields ten dates, and the result
        // keeps the first five plus the tenth. A list of six or fewer is returned unchanged.
        if (dates.size() > 6) {
            for (int i = 0; i < 5; i++) {
                resultDates.add(dates.get(i));
            }
            resultDates.add(dates.get(dates.size() - 1));
        } else {
            resultDates = dates;
        }

        return resultDates.toArray(new Date[resultDates.size()]);
    }

    private void initListener() {
        // Typing is disabled on both counters, so values change only through their buttons and
        // setValue.
        addAndSubViewAdultCount.setEditAvailable(false);
        addAndSubViewAdultCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Adult checks run first because they may reset the child count to 0; the child
                // buttons are then recomputed from the updated values.
                checkAdultCount(true);
                checkChildCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adult default is 2, set after the watcher is attached.
        addAndSubViewAdultCount.setValue(2);
        addAndSubViewChildrenCount.setEditAvailable(false);
        addAndSubViewChildrenCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing false skips the branch that clears children, so a child change never
                // resets itself. It only re-enables or disables the adult minus button.
                checkChildCount();
                checkAdultCount(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The child default is 1.
        addAndSubViewChildrenCount.setValue(1);
        rl_child_info.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        imageViewHeadback.setOnClickListener(this);
    }

    /**
     * Applies the party-size rules. With 1 or fewer adults, adult minus is disabled, and more than
     * 2 children resets children to 0. Otherwise, when the adult counter changed and children
     * exceed twice the adults, children reset to 0. For example, lowering adults from 4 to 3 with
     * 7 children (7 > 6) clears the children. The last branch re-enables adult minus.
     */
    private void checkAdultCount(boolean isAdultView) {
        int adultValue = addAndSubViewAdultCount.getValue();
        int childValue = addAndSubViewChildrenCount.getValue();
        if (adultValue <= 1) {
            addAndSubViewAdultCount.setSubAvailable(false);
            if (childValue > 2) {
                addAndSubViewChildrenCount.setValue(0);
            }
        } else if (childValue > adultValue * 2 && isAdultView) {
            addAndSubViewChildrenCount.setValue(0);
        } else {
            addAndSubViewAdultCount.setSubAvailable(true);
        }
    }

    /**
     * Child minus is disabled at 0 children. Child plus is disabled once children reach twice the
     * adults: with 2 adults and 4 children plus is off, and with 3 children it is on.
     */
    private void checkChildCount() {
        int adultValue = addAndSubViewAdultCount.getValue();
        int childValue = addAndSubViewChildrenCount.getValue();
        if (childValue <= 0) {
            addAndSubViewChildrenCount.setSubAvailable(false);
        } else {
            addAndSubViewChildrenCount.setSubAvailable(true);
        }
        if (childValue >= adultValue * 2) {
            addAndSubViewChildrenCount.setAddAvailable(false);

        } else {
            addAndSubViewChildrenCount.setAddAvailable(true);

        }
    }

    /**
     * The selecter and checker are registered before cc is called, so the picker can already query
     * this activity.
     */
    private void initDatePicker() {
        datePicker.setDates(dateSource);
        datePicker.setIsDrawDownBac(true);
        datePicker.setDateSelecter(this);
        datePicker.setDateChecker(this);
        datePicker.cc();
    }

    /**
     * 动画显示 或 隐藏 表格详情
     */
    private void toggleDetail() {
        // Clears any running animation first, so a quick second toggle starts from the current
        // state.
        ll_person_info.clearAnimation();
        if (ll_person_info.getVisibility() == View.GONE) {
            ll_person_info.setVisibility(View.VISIBLE);
            Animation animationEnter = AnimationUtils.loadAnimation(getThisActivity(), R.anim.slide_in_bottom);
            ll_person_info.startAnimation(animationEnter);
            // After the panel slides in, the picker's cc is called again 100 ms later.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    datePicker.cc();
                }
            }, 100);
        } else {
            Animation animationExit = AnimationUtils.loadAnimation(getThisActivity(), R.anim.dialog_exit);
            animationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden only when the exit animation ends, so it stays visible
                    // while animating out.
                    ll_person_info.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_person_info.startAnimation(animationExit);
        }
    }

    /**
     * Called by the picker when a day is chosen. It opens the detail panel if hidden, stores the
     * date as the picker's current time, updates the prices for type "50" and shows the date with
     * its weekday.
     */
    @Override
    public void dateSelect(Date in) {
        String date = StringUtil.formateDate(in);
        if (ll_person_info.getVisibility() == View.GONE) {
            toggleDetail();
        }
        datePicker.setCurrentTime(StringUtil.formateDate(in));
        if ("50".equals(travelType)) {
            // The loop has no break, so if several entries share the date, the last one sets the
            // labels and groupSelectPrice.
            for (FreeTourData.DatePriceStockEntity datePriceStockEntity : datePriceStockEntities) {
                if (date.equals(datePriceStockEntity.getDate())) {
                    adult_price.setText("¥" + StringUtil.cleanMoney(datePriceStockEntity.getPrice_group().getGoods_price_adult()));
                    childern_price.setText("¥" + StringUtil.cleanMoney(datePriceStockEntity.getPrice_group().getGoods_price_child()));
                    groupSelectPrice = datePriceStockEntity.getPrice_group();


                }


            }

        }
        // The weekday suffix goes only into the label text; the stored current time stays plain.
        date += "(" + StringUtil.getWeekOfDate(in) + ")";
        currentChoose.setText(date);
    }

    /**
     * Called by the picker for a day it rejects; shows a short notice.
     */
    @Override
    public void unavailable() {
        toast("不可用");
    }

    /**
     * The index is ignored; validity depends only on the date.
     */
    @Override
    public boolean isValidDate(int index, Date showFirstDate) {
        return isValidDate(showFirstDate);
    }

    /**
     * A day is selectable only if its formatted string appears in dates. Otherwise it returns
     * false.
     */
    @Override
    public boolean isValidDate(Date time) {
        boolean found = false;
        String date = StringUtil.formateDate(time);
        if (dates != null) {
            for (String dateStr : dates) {
                if (date.equals(dateStr)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Supplies the per-day label for the picker. Type "50" shows the group's minimum price as
     * given, and other types show the cleaned price with a "起" suffix. It returns an empty string
     * when no entry matches the date.
     */
    @Override
    public String queryDayPrice(String date) {
        String result = "";
        for (FreeTourData.DatePriceStockEntity datePriceStockEntity : datePriceStockEntities) {
            if (date.equals(datePriceStockEntity.getDate())) {
                if ("50".equals(travelType)) {
                    result = datePriceStockEntity.getPrice_group().getGoods_price_min();
                } else {
                    result = StringUtil.cleanMoney(datePriceStockEntity.getPrice()) + "起";
                }
                break;
            }
        }

        return result;
    }

    /**
     * Handles back, the child-age tip icon and the go button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_headback:
                onBackPressed();
                break;

            case R.id.rl_child_info:
                View contentView = LayoutInflater.from(this).inflate(
                        R.layout.tip_txt, null);
                TextView tv_childtip = (TextView) contentView.findViewById(R.id.tv_childtip);
                tv_childtip.setText(child_age_tips_info);

                // The last argument makes the popup focusable.
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                int[] location = new int[2];
                // Measuring with zero specs (UNSPECIFIED) gives the content's natural height
                // before it is shown, which is needed to place the popup above the icon.
                contentView.measure(0, 0);
                int popupHeight = contentView.getMeasuredHeight();
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // 设置好参数之后再show
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                popupWindow.setTouchable(true);
                // Any touch closes the popup. Returning false lets the touch still be handled
                // normally.
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        return false;
                    }
                });
                // Places the popup above the icon. For example, with the icon at (300, 800), 40 px
                // wide, a popup 100 px tall and 12 dp equal to 24 px, it shows at x = 300 − 20 =
                // 280 and y = 800 − 100 − 24 = 676.
                iv_children_tip.getLocationOnScreen(location);
                popupWindow.showAtLocation(iv_children_tip,
                        Gravity.NO_GRAVITY, location[0] - iv_children_tip.getWidth() / 2,
                        location[1] - popupHeight - DensityUtils.dip2px(getThisActivity(), 12));
                break;
            case R.id.btn_go:
                // Refuses to send a request until a date has been picked in the picker.
                if (StringUtil.isblank(datePicker.getCurrentTime())) {
                    toast("请选择日期");
                } else {
                    checkStock();
                }
                break;
        }
    }

    /**
     * 检查是否有库存, 及请求数据
     */
    private void checkStock() {
        // Sends the counts, product id, user id and chosen date. Type "50" also adds a computed
        // total.
        HashMap<String, String> par = new HashMap<>();
        par.put("adult_num", "" + addAndSubViewAdultCount.getValue());
        par.put("child_num", "" + addAndSubViewChildrenCount.getValue());
        par.put("product_id", pid);
        par.put("uid", getCurrentUID());
        par.put("date", datePicker.getCurrentTime());
        String url;
        //访问检查库存接口
        if (travelType.equals("50")) {
            url = XpdyConstant.API_LONG_TOUR_CHECK_PACK_GROUP_BYDATE;
            //计算总金额
            float sum = StringUtil.safeParseFloat(groupSelectPrice.getGoods_price_adult()) * (addAndSubViewAdultCount.getValue());
            if (addAndSubViewChildrenCount.getValue() > 0) {
                sum += StringUtil.safeParseFloat(groupSelectPrice.getGoods_price_child()) * (addAndSubViewChildrenCount.getValue());
            }
            par.put("sum_money", StringUtil.formatMoney(sum));
        } else {
            url = XpdyConstant.API_LONG_TOUR_GET_PACK_FREE_BYDATE;
        }
        // The reply comes back to mainHandler tagged CHECK_STOCK.
        apiPost(url, par, mainHandler, CHECK_STOCK);
    }

    /**
     * Handles the stock-check reply through DoBusinessjob, which supplies the raw content and the
     * parsed json to doBusinessjob.
     */
    private void afterCheckStock(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {

                if (travelType.equals("50")) {
                    // Only a "success" status goes on to the traveller form. Any other status
                    // shows an error toast and closes this screen.
                    if ("success".equals(json.getString("status"))) {
                        //跳转到填写预订人信息界面
                        LongTourPlanInfo longTourPlanInfo = new LongTourPlanInfo();
                        longTourPlanInfo.setLineTicketEntity((FreeTourData.LineTicketEntity) getIntent().getExtras().get("line_ticket"));
                        longTourPlanInfo.setResultJson(content);
                        longTourPlanInfo.setAdult_num(addAndSubViewAdultCount.getValue());
                        longTourPlanInfo.setChild_num(addAndSubViewChildrenCount.getValue());
                        longTourPlanInfo.setTravel_start_date(datePicker.getCurrentTime());
                        longTourPlanInfo.setProduct_id(pid);
                        longTourPlanInfo.setTitle(getIntent().getExtras().getString("title"));
                        longTourPlanInfo.setSub_title(getIntent().getExtras().getString("subTitle"));
                        longTourPlanInfo.setTravel_type(getIntent().getExtras().getString("travel_type"));
                        longTourPlanInfo.setSupport_passport_info(getIntent().getExtras().getString("support_passport_info"));

                        String date = datePicker.getCurrentTime();
                        // Finds the entry for the chosen date to copy its price group and the
                        // single-room price, parsed from goods_price_differ.
                        for (FreeTourData.DatePriceStockEntity datePriceStockEntity : datePriceStockEntities) {
                            if (date.equals(datePriceStockEntity.getDate())) {
                                longTourPlanInfo.setSingleRoomPrice(StringUtil.safeParseFloat(StringUtil.cleanMoney(datePriceStockEntity.getPrice_group().getGoods_price_differ())));
                                longTourPlanInfo.setPrice_group(datePriceStockEntity.getPrice_group());
                            }
                        }

                        Intent longtourFillUserInfoIntent = new Intent(getThisActivity(), LongtourFillUserInfoActivity.class);
                        CPSUtils.copyIntentCps(getIntent(), longtourFillUserInfoIntent);
                        longtourFillUserInfoIntent.putExtra("long_tour_plan_info", longTourPlanInfo);
                        // cps_par is forwarded only when it is not blank.
                        if (StringUtil.isnotblank(cps_par)) {
                            longtourFillUserInfoIntent.putExtra("cps_par", cps_par);
                        }
                        longTourPlanInfo.setAge_min(getIntent().getStringExtra("age_min"));
                        longTourPlanInfo.setAge_max(getIntent().getStringExtra("age_max"));

                        startActivity(longtourFillUserInfoIntent);

                    } else {
                        toast("发生异常");
                        finish();
                    }
                } else {

                    // Other travel types skip the status check and pass the raw response content,
                    // the counts, the date and the intent's product details on to
                    // ChooseTripPlanActivity.
                    Intent choosePlanIntent = new Intent(getThisActivity(), ChooseTripPlanActivity.class);
                    choosePlanIntent.putExtra("pid", pid);
                    choosePlanIntent.putExtra("adult_num", addAndSubViewAdultCount.getValue());
                    choosePlanIntent.putExtra("child_num", addAndSubViewChildrenCount.getValue());
                    choosePlanIntent.putExtra("title", getIntent().getExtras().getString("title"));
                    choosePlanIntent.putExtra("subTitle", getIntent().getExtras().getString("subTitle"));
                    choosePlanIntent.putExtra("date", datePicker.getCurrentTime());
                    choosePlanIntent.putExtra("support_passport_info", getIntent().getExtras().getString("support_passport_info"));
                    choosePlanIntent.putExtra("content", content);
                    choosePlanIntent.putExtra("travel_type", getIntent().getExtras().getString("travel_type"));
                    choosePlanIntent.putExtra("line_ticket", (Serializable) getIntent().getExtras().get("line_ticket"));
                    choosePlanIntent.putExtra("age_min", getIntent().getStringExtra("age_min"));
                    choosePlanIntent.putExtra("age_max", getIntent().getStringExtra("age_max"));
                    CPSUtils.copyIntentCps(getIntent(), choosePlanIntent);
                    startActivity(choosePlanIntent);
                }

            }

            // No cleanup is done after the job.
            @Override
            public void finaldo() {

            }
        }.dojob(msg, getThisActivity());

    }

    /**
     * Routes network replies back to the activity through a weak reference.
     */
    class MainHandler extends Handler {


        WeakReference<ChooseStartTimeActivity> instance;

        public MainHandler(ChooseStartTimeActivity activity) {
            instance = new WeakReference<ChooseStartTimeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChooseStartTimeActivity activity = instance.get();
            // Messages are dropped once the referenced activity has been collected.
            if (activity != null) {
                switch (msg.what) {
                    case CHECK_STOCK:
                        activity.afterCheckStock(msg);
                        break;
                }

            }
        }
    }

}
