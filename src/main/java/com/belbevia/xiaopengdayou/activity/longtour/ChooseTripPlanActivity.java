/*
 * Builds a free-tour package from the plan JSON passed in the launching intent, then validates it
 * with the server and hands it to the traveller-details screen. processData parses the plan on a
 * worker thread into a flat list of ItemInfo rows: a header, hotels, one insurance group, and
 * titled sections of car, sightseeing and other services. It then posts message 108 to
 * MainHandler, which binds MainAdapter and shows the first total. Row views carry their
 * business-logic object in the view tag, and the activity's single onClick or a row's TextWatcher
 * changes that shared object and calls updateMoney. Submitting first scrolls to any counted car or
 * sightseeing row that still has no date. Otherwise check posts the selection, and afterCheck
 * either opens LongtourFillUserInfoActivity or shows the server's error.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourData;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourPlanData;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourFeeSingle;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourPlanInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.SubmitHotelInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.SubmitPlaneInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.SubmitSceneryInfo;
import com.belbevia.xiaopengdayou.selfview.AddAndSubView;
import com.belbevia.xiaopengdayou.selfview.MyRelativeLayout;
import com.belbevia.xiaopengdayou.selfview.RollViewPager;
import com.belbevia.xiaopengdayou.util.AniUtils;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener, so header, submit, room, date and check views all reach
 * one switch keyed by view id. Each view's model object travels in its tag, so the same listener
 * can serve any list row.
 */
public class ChooseTripPlanActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.textView_headbartitle)
    TextView textViewHeadbartitle;
    @Bind(R.id.button_headbar_right)
    Button buttonHeadbarRight;
    @Bind(R.id.button_cancel)
    Button buttonCancel;
    @Bind(R.id.imageView_headback)
    ImageView imageViewHeadback;
    @Bind(R.id.tv_loadding_text)
    TextView tvLoaddingText;
    @Bind(R.id.loading)
    ProgressBar loading;
    /**
     * Air-ticket-plus-hotel subtotal label; both updateMoney and updatePriceDetail write it, and
     * each computes the amount in its own way.
     */
    @Bind(R.id.hotel_price)
    TextView hotel_price;
    @Bind(R.id.ll_money)
    LinearLayout llMoney;
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.ll_show_hotel_detail)
    LinearLayout llShowHotelDetail;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.price_detail)
    LinearLayout price_detail;
    /**
     * The price-detail panel; its visibility is the state that toggleDetail and onBackPressed
     * test.
     */
    @Bind(R.id.rl_show_hotel_detail_info)
    LinearLayout rlShowHotelDetailInfo;
    /**
     * Bottom total label, rewritten by updateMoney after every selection change.
     */
    @Bind(R.id.textview_summoney)
    TextView textviewSummoney;
    @Bind(R.id.button_submit)
    Button buttonSubmit;
    @Bind(R.id.rl_bottom_sum)
    RelativeLayout rlBottomSum;
    @Bind(R.id.content)
    RelativeLayout content;
    /**
     * Single list that holds every row type; MainAdapter chooses the layout from
     * ItemInfo.getItemType.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Traveller counts from the intent. Their sum is the quantity of each insurance, the upper
     * bound of every add/sub counter and the fixed count of compulsory "other" items.
     */
    int adultNum, childNum;
    /**
     * Product id from the intent. It is sent as product_id to the check API, stored in the plan
     * info, and passed as aid when error "300050" reopens FreeTourActivity.
     */
    String pid;
    /**
     * Travel start date from the intent; sent as the check request's date and stored as the plan's
     * travel start date.
     */
    String date;
    /**
     * Plan JSON from the "content" extra; the default is only used when the intent has extras but
     * no such key.
     */
    String jsonResult;
    private DisplayImageOptions options;
    /**
     * Kept as a field because the scroll code asks it for the visible range and for row views by
     * position.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Created in initData. Its items list is the one that every money, submit, price-detail and
     * refresh loop walks.
     */
    MainAdapter adapter;
    /**
     * Receives results that are posted from the parse thread and from apiPost.
     */
    private MainHandler mainHandler = new MainHandler(this);
    /**
     * Shared by the image, name, description and bed views of every room. It opens the room detail
     * dialog for the RoomBusinessLogic stored in the clicked view's tag.
     */
    private View.OnClickListener roomInfoClickListener;
    /**
     * Kept as a field so the dialog's two close handlers can dismiss it.
     */
    Dialog roomInfoDialog;

    /**
     * Parsed plan, assigned on the worker thread in processData. Plane data and
     * free_price_strategy are read from it only after message 108 has been handled.
     */
    FreeTourPlanData tourPlanData;
    @Bind(R.id.ll_mainmask)
    LinearLayout llMainmask;

    /**
     * Plane goods_price_max parsed in processData. It is added to the total in updateMoney,
     * updatePriceDetail and goToNext.
     */
    private float airTicketPrice = 0;
    @Bind(R.id.tv_mx)
    TextView tv_mx;
    /**
     * Rows produced by processData, in display order; initData hands this list to the adapter.
     */
    ArrayList<ItemInfo> itemInfos = new ArrayList<>();

    /**
     * Set by moveToPosition and cleared by RecyclerViewListener once curentOther's row comes on
     * screen.
     */
    private boolean move;               //点击的时候，position不在当前屏幕上，需要smoothScroll和addOnScrollListener
    /**
     * Last target index passed to smoothMoveToPosition.
     */
    private int mIndex = 0;

    /**
     * Root view of the room detail dialog that showDialog most recently built.
     */
    View dialogView;

    /**
     * Room-count picker, kept so the item click can dismiss it after applying the choice.
     */
    Dialog changeRoomCountDialog;
    /**
     * Request parameters built by check. goToNext stores this same map in the plan info, so check
     * has to run before goToNext.
     */
    HashMap<String, String> checkPlanPar;
    /**
     * Total last computed by updateMoney; check refreshes it before sending it as sum_money.
     */
    float sumMoney;
    /**
     * The dated service that submit found without a date. moveToPosition, RecyclerViewListener and
     * bLink all read its adapter position.
     */
    OtherBusinessLogic curentOther;


    /**
     * Date picker, kept so its item click can dismiss it.
     */
    Dialog chooseDateDialog;

    /**
     * Delivers background results on the main thread. Message 100 goes to afterLoadData, 101 (the
     * check reply) to afterCheck, and 108 (parsing finished) hides the loading view and binds the
     * list.
     */
    class MainHandler extends Handler {
        /**
         * The activity is held through a WeakReference, so a queued message does not by itself
         * keep a finished activity reachable.
         */
        WeakReference<ChooseTripPlanActivity> instance;

        public MainHandler(ChooseTripPlanActivity activity) {
            instance = new WeakReference<ChooseTripPlanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            ChooseTripPlanActivity activity = instance.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        activity.afterLoadData(msg);
                        break;
                    case 101:
                        activity.afterCheck(msg);
                        break;
                    case 108:
                        // Message 108 arrives only after processData has filled itemInfos and
                        // tourPlanData, and initData and updateMoney both need those fields.
                        getLoadingView().setVisibility(View.GONE);
                        activity.initData();
                }
            }
        }
    }

    /**
     * Same value as the message code that MainHandler routes to afterLoadData.
     */
    private final int GET_PACK_FREE_BY_DATE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_trip_plan);
        // The @Bind fields are filled here, so this must come before initView and initListener,
        // which use them.
        ButterKnife.bind(this);
        initView();
        initListener();
        CPSUtils.putCPSParToIntent(this.getIntent(), "none");
        // With no extras the counts stay 0 and pid, date and jsonResult stay null.
        if (getIntent().getExtras() != null) {
            adultNum = getIntent().getIntExtra("adult_num", 0);
            childNum = getIntent().getIntExtra("child_num", 0);
            pid = getIntent().getStringExtra("pid");
            date = getIntent().getStringExtra("date");
            jsonResult = getIntent().getExtras().getString("content", "");
        }
        // Starts the asynchronous parse; the list appears only when message 108 is handled.
        processData();
    }


    //拆分数据
    private void processData() {
        // The loading view stays visible until message 108 hides it.
        getLoadingView().setVisibility(View.VISIBLE);
        // Parsing and row building run off the main thread, and the results reach the UI only
        // through message 108.
        new Thread() {
            @Override
            public void run() {
                // fastjson maps the plan JSON onto FreeTourPlanData.
                FreeTourPlanData freeTourPlanData = JSONObject.parseObject(jsonResult,
                        FreeTourPlanData.class);
                tourPlanData = freeTourPlanData;
                // A fresh list replaces the field, so initData hands the adapter exactly the rows
                // built here.
                itemInfos = new ArrayList<>();
                // The header row, type 1, is always at index 0.
                ItemInfo headInfo = new ItemInfo();
                headInfo.setItemType(1);
                itemInfos.add(headInfo);
                // One type-2 row per hotel, each wrapping its entity in a HotelsBusinessLogic that
                // holds the room choices.
                for (int k = 0; k < freeTourPlanData.getPack_hotel_arr().size(); k++) {
                    FreeTourPlanData.PackHotelArrEntity h = freeTourPlanData.getPack_hotel_arr().get(k);
                    ItemInfo itemInfo = new ItemInfo();
                    HotelsBusinessLogic hotelsBusinessLogic = new HotelsBusinessLogic();
                    hotelsBusinessLogic.setPackHotelArrEntity(h);
                    itemInfo.setHotels(hotelsBusinessLogic);
                    // The last hotel row hides the grey divider and shows the white one. With
                    // three hotels, only the row for k == 2 is changed.
                    if (k == freeTourPlanData.getPack_hotel_arr().size() - 1) {
                        itemInfo.setShowSplit(false);
                        itemInfo.setShowWhiteSplit(true);
                    }
                    itemInfo.setItemType(2);
                    itemInfos.add(itemInfo);
                }
                // All insurance products share one type-4 row, and each product gets count
                // adult+child, so 2 adults and 1 child gives ×3 per product. The row is added only
                // when the plan has at least one product.
                ArrayList<InSureBusinessLogic> inSureBusinessLogics = new ArrayList<>();
                for (FreeTourPlanData.PackInsurArrEntity packInsurArrEntity : freeTourPlanData.getPack_insur_arr()) {
                    InSureBusinessLogic inSureBusinessLogic = new InSureBusinessLogic();
                    inSureBusinessLogic.setCount(adultNum + childNum);
                    inSureBusinessLogic.setPackInsurArrEntity(packInsurArrEntity);
                    inSureBusinessLogics.add(inSureBusinessLogic);
                }
                if (inSureBusinessLogics.size() > 0) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.setItemType(4);
                    itemInfo.setInSureBusinessLogic(inSureBusinessLogics);
                    itemInfos.add(itemInfo);
                }
                // Each non-empty service list is preceded by one type-5 title row, added when i is
                // 0, followed by one type-3 row per entry. modelType picks the title icon.
                // otherType records which entity the OtherBusinessLogic holds: 2 for car, 1 for
                // sightseeing, 3 for other.
                if (freeTourPlanData.getPack_taxi() != null) {
                    for (int i = 0; i < freeTourPlanData.getPack_taxi().size(); i++) {
                        FreeTourPlanData.PackTaxiEntity taxiEntity = freeTourPlanData.getPack_taxi().get(i);
                        if (i == 0) {       //用车
                            ItemInfo otherHeadInfo = new ItemInfo();
                            otherHeadInfo.setModelTitle("用车");
                            otherHeadInfo.setItemType(5);
                            otherHeadInfo.setModelType(2);
                            itemInfos.add(otherHeadInfo);
                        }
                        OtherBusinessLogic otherBL = new OtherBusinessLogic();
                        otherBL.setOtherType(2);
                        // Car entries also receive the plan's common_date_arr, unlike sightseeing
                        // and other entries.
                        otherBL.setPackTaxiEntity(taxiEntity, freeTourPlanData.getCommon_date_arr());
                        ItemInfo otherInfo = new ItemInfo();
                        otherInfo.setItemType(3);
                        otherInfo.setOtherBusinessLogic(otherBL);
                        itemInfos.add(otherInfo);
                    }
                }
                if (freeTourPlanData.getPack_scenic() != null) {
                    for (int i = 0; i < freeTourPlanData.getPack_scenic().size(); i++) {
                        FreeTourPlanData.PackScenicEntity packScenicEntity = freeTourPlanData.getPack_scenic().get(i);
                        if (i == 0) {       //游乐
                            ItemInfo otherHeadInfo = new ItemInfo();
                            otherHeadInfo.setModelTitle("游玩");
                            otherHeadInfo.setItemType(5);
                            otherHeadInfo.setModelType(1);
                            itemInfos.add(otherHeadInfo);
                        }
                        OtherBusinessLogic otherBL = new OtherBusinessLogic();
                        otherBL.setOtherType(1);
                        otherBL.setPackScenicEntity(packScenicEntity);
                        ItemInfo otherInfo = new ItemInfo();
                        otherInfo.setItemType(3);
                        otherInfo.setOtherBusinessLogic(otherBL);
                        itemInfos.add(otherInfo);
                    }
                }
                // The "other" section is built last, so its rows follow car and sightseeing in the
                // list.
                if (freeTourPlanData.getPack_other_arr() != null) {
                    for (int i = 0; i < freeTourPlanData.getPack_other_arr().size(); i++) {
                        FreeTourPlanData.PackOtherArrEntity packOtherArrEntity = freeTourPlanData.getPack_other_arr().get(i);
                        if (i == 0) {       //其他
                            ItemInfo otherHeadInfo = new ItemInfo();
                            otherHeadInfo.setModelTitle("其他");
                            otherHeadInfo.setItemType(5);
                            otherHeadInfo.setModelType(3);
                            itemInfos.add(otherHeadInfo);
                        }
                        OtherBusinessLogic otherBL = new OtherBusinessLogic();
                        otherBL.setOtherType(3);
                        otherBL.setPackOtherArrEntity(packOtherArrEntity);
                        ItemInfo otherInfo = new ItemInfo();
                        // Compulsory "other" items (buy_limit "1") start at the full traveller
                        // count. The adapter shows a check icon for them instead of a counter.
                        if ("1".equals(packOtherArrEntity.getBuy_limit())) {
                            otherBL.setCount(childNum + adultNum);
                        }
                        otherInfo.setItemType(3);
                        otherInfo.setOtherBusinessLogic(otherBL);
                        itemInfos.add(otherInfo);
                    }
                }

                // However it is assigned, airTicketPrice ends up holding the plane's
                // goods_price_max parsed by StringUtil.safeParseFloat.
                airTicketPrice = 0;
                float price = StringUtil.safeParseFloat(freeTourPlanData.getPack_plane_arr().getGoods_price_max());
                airTicketPrice = price;
                airTicketPrice = StringUtil.safeParseFloat(freeTourPlanData.getPack_plane_arr().getGoods_price_max());
                // Posting 108 hands control back to the main thread, where the adapter is built.
                mainHandler.sendEmptyMessage(108);
            }
        }.start();
    }

    /**
     * Wires the header, detail-panel, submit and back views to onClick, and attaches the scroll
     * listener that finishes off-screen scrolls.
     */
    private void initListener() {
        roomInfoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room detail opens only when isCanClick(1) allows it. The room object comes
                // from the tag set while binding.
                if (isCanClick(1)) {
                    RoomBusinessLogic roomBusinessLogic = (RoomBusinessLogic) v.getTag();
                    showDialog(roomBusinessLogic, "");
                }
            }
        };
        llShowHotelDetail.setOnClickListener(this);
        rlShowHotelDetailInfo.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        // Needed for the off-screen half of smoothMoveToPosition: this listener centres the target
        // row once it becomes visible.
        recyclerView.addOnScrollListener(new RecyclerViewListener());
        imageViewHeadback.setOnClickListener(this);
        tv_mx.setOnClickListener(this);
    }

    /**
     * Runs DoBusinessjob over a message-100 reply and rebuilds the adapter when the domain
     * callback fires.
     */
    private void afterLoadData(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                initData();
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Builds the adapter from the parsed rows and shows the first total. updateMoney reads
     * adapter.items, so the adapter has to be set first.
     */
    private void initData() {
        adapter = new MainAdapter();
        adapter.items = itemInfos;
        recyclerView.setAdapter(adapter);
        updateMoney();
    }

    private void initView() {
        textViewHeadbartitle.setText("选择出游方案");
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rooms without a loaded image show this placeholder drawable.
        options = createImageLoadOption(R.drawable.union_pre_load_small);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three detail ids all toggle the same price-detail panel.
            case R.id.tv_mx:
                toggleDetail();
                break;
            case R.id.ll_show_hotel_detail:
                toggleDetail();
                break;
            case R.id.button_submit:
                // Before any request is sent, submission stops at the first car or sightseeing row
                // that has a count above 0 and a blank date. That row becomes curentOther, the
                // list scrolls to it and its date field flashes. "Other" rows (otherType 3) are
                // exempt. For example, a car row with count 2 and no date blocks submission, while
                // one with count 0 does not.
                for (ItemInfo info : adapter.items) {
                    if (info.getItemType() == 3) {
                        OtherBusinessLogic o = info.getOtherBusinessLogic();
                        if (o.getCount() > 0 && StringUtil.isblank(o.getChooseDate()) && o.getOtherType() != 3) {
                            curentOther = o;
                            smoothMoveToPosition(o.getPosition());
                            return;
                        }
                    }
                }
                // Reached only when no counted car or sightseeing row lacks a date.
                check();
                break;
            case R.id.rl_show_hotel_detail_info:
                toggleDetail();
                break;
            case R.id.rl_choose_date:
                // The date box's tag is the OtherBusinessLogic set while binding; its dates fill
                // the picker.
                OtherBusinessLogic other = (OtherBusinessLogic) v.getTag();
                popChooseDateDialog(other);
                break;
            case R.id.imageView_headback:
                onBackPressed();
                break;
            case R.id.room_count:
                // The room-count view only has this listener when the room offers more than one
                // count (see onlyHave1RoomOption in binding).
                if (isCanClick(v.getId())) {
                        RoomBusinessLogic r = (RoomBusinessLogic) v.getTag();
                        popChangeRoomCount(r);
                }
                break;
            case R.id.iv_check:
                //保险 或者其他单纯的选择是否使用
                if (v.getTag() instanceof InSureBusinessLogic) {
                    InSureBusinessLogic inSure = (InSureBusinessLogic) v.getTag();
                    // The tag's type decides which model flips. The row is redrawn from the
                    // position recorded at bind time, and the totals are recomputed afterwards.
                    inSure.setChecked(!inSure.isChecked());
                    adapter.notifyItemChanged(inSure.getPosition());
                } else if (v.getTag() instanceof OtherBusinessLogic) {
                    OtherBusinessLogic otherBusinessLogic = (OtherBusinessLogic) v.getTag();
                    otherBusinessLogic.setChecked(!otherBusinessLogic.isChecked());
                    adapter.notifyItemChanged(otherBusinessLogic.getPosition());
                }
                updateMoney();
                break;
            case R.id.room_check:
                //房间是否使用
                RoomBusinessLogic room = (RoomBusinessLogic) v.getTag();
                // HotelsBusinessLogic.setCheck moves the hotel's selection to this room.
                // refreshRoomInfo then redraws that hotel's rooms in place and recomputes the
                // money.
                room.getHotels().setCheck(room);
                refreshRoomInfo(room.getPosition());
                break;
        }
    }

    /**
     * Builds and posts the server validation request for the current selection; the reply comes
     * back as message 101 and goes to afterCheck.
     */
    private void check() {
        // Refreshes the sumMoney field so sum_money matches the total on screen.
        updateMoney();
        checkPlanPar = new HashMap<>();
        checkPlanPar.put("date", date);
        checkPlanPar.put("adult_num", "" + adultNum);
        checkPlanPar.put("child_num", "" + childNum);
        checkPlanPar.put("product_id", pid);
        checkPlanPar.put("uid", getCurrentUID());
        checkPlanPar.put("sum_money", "" + sumMoney);

        //这里仅仅是检测，用不到差价
        ArrayList<SubmitHotelInfo> submitHotelInfos = new ArrayList<>();
        ArrayList<SubmitSceneryInfo> submitSceneryInfos = new ArrayList<>();
        ArrayList<SubmitSceneryInfo> insures = new ArrayList<>();
        ArrayList<SubmitSceneryInfo> carts = new ArrayList<>();
        ArrayList<SubmitSceneryInfo> others = new ArrayList<>();

        // Every hotel row contributes its currently selected room with its count, stay dates and
        // supplier, sell and product ids.
        for (ItemInfo info : adapter.items) {
            if (info.getItemType() == 2) {
                RoomBusinessLogic currentSelectRoom = info.getHotels().getCurrentSelectRoom();
                SubmitHotelInfo s = new SubmitHotelInfo();
                s.setHotel_end_date(currentSelectRoom.getHotels().getPackHotelArrEntity().getHotel_end_date_stay());
                s.setHotel_start_date(currentSelectRoom.getHotels().getPackHotelArrEntity().getHotel_start_date());
                s.setNum("" + currentSelectRoom.getRoomCount());
                s.setProduct_id(currentSelectRoom.getRoomData().getRoom_data().getProduct_id());
                s.setSell_id(currentSelectRoom.getRoomData().getRoom_data().getSell_id());
                s.setSupplier_id(currentSelectRoom.getRoomData().getRoom_data().getSupplier_id());
                submitHotelInfos.add(s);
            } else if (info.getItemType() == 3) {
                // Sightseeing and car rows are sent only when isUse is true. "Other" rows are also
                // sent when merely checked, which covers compulsory items toggled by their check
                // icon.
                if (info.getOtherBusinessLogic().isUse() && info.getOtherBusinessLogic().getOtherType() == 1) {       //景点
                    FreeTourPlanData.PackScenicEntity scenicEntity = info.getOtherBusinessLogic().getPackScenicEntity();
                    SubmitSceneryInfo sceneryInfo = new SubmitSceneryInfo();
                    sceneryInfo.setSupplier_id(scenicEntity.getData().getSupplier_id());
                    sceneryInfo.setSell_id(scenicEntity.getData().getSell_id());
                    sceneryInfo.setProduct_id(scenicEntity.getData().getProduct_id());
                    sceneryInfo.setNum("" + info.getOtherBusinessLogic().getCount());
                    sceneryInfo.setDate(info.getOtherBusinessLogic().getChooseDate());
                    submitSceneryInfos.add(sceneryInfo);
                } else if (info.getOtherBusinessLogic().isUse() && info.getOtherBusinessLogic().getOtherType() == 2) {     //用车
                    FreeTourPlanData.PackTaxiEntity packTaxiEntity = info.getOtherBusinessLogic().getPackTaxiEntity();
                    SubmitSceneryInfo sceneryInfo = new SubmitSceneryInfo();
                    sceneryInfo.setSupplier_id(packTaxiEntity.getSupplier_id());
                    sceneryInfo.setSell_id(packTaxiEntity.getSell_id());
                    sceneryInfo.setProduct_id(packTaxiEntity.getProduct_id());
                    sceneryInfo.setNum("" + info.getOtherBusinessLogic().getCount());
                    sceneryInfo.setDate(info.getOtherBusinessLogic().getChooseDate());
                    carts.add(sceneryInfo);
                } else if (info.getOtherBusinessLogic().getOtherType() == 3
                        && (info.getOtherBusinessLogic().isUse() || info.getOtherBusinessLogic().isChecked())) {
                    FreeTourPlanData.PackOtherArrEntity packOtherArrEntity = info.getOtherBusinessLogic().getPackOtherArrEntity();
                    SubmitSceneryInfo sceneryInfo = new SubmitSceneryInfo();
                    sceneryInfo.setSupplier_id(packOtherArrEntity.getSupplier_id());
                    sceneryInfo.setSell_id(packOtherArrEntity.getSell_id());
                    sceneryInfo.setProduct_id(packOtherArrEntity.getProduct_id());
                    sceneryInfo.setNum("" + info.getOtherBusinessLogic().getCount());
                    sceneryInfo.setDate(info.getOtherBusinessLogic().getChooseDate());
                    others.add(sceneryInfo);
                }
            } else if (info.getItemType() == 4) {          //保险
                // Only checked insurance products are sent, each with its traveller count.
                ArrayList<InSureBusinessLogic> inSureBusinessLogic = info.getInSureBusinessLogic();
                for (InSureBusinessLogic insure : inSureBusinessLogic) {
                    if (insure.isChecked()) {
                        SubmitSceneryInfo sceneryInfo = new SubmitSceneryInfo();
                        sceneryInfo.setSupplier_id(insure.getPackInsurArrEntity().getSupplier_id());
                        sceneryInfo.setSell_id(insure.getPackInsurArrEntity().getSell_id());
                        sceneryInfo.setProduct_id(insure.getPackInsurArrEntity().getProduct_id());
                        sceneryInfo.setNum("" + insure.getCount());
                        insures.add(sceneryInfo);
                    }
                }
            }
        }
        // The plane part carries just the combo id and goods_price_max taken from the parsed plan.
        SubmitPlaneInfo submitPlaneInfo = new SubmitPlaneInfo();                                    //飞机
        submitPlaneInfo.setCombo_id("" + tourPlanData.getPack_plane_arr().getCombo_id());
        submitPlaneInfo.setGoods_price_max(tourPlanData.getPack_plane_arr().getGoods_price_max());
        tourPlanData.getPack_plane_arr();

        // Each list is serialized with fastjson into one string parameter, so an empty selection
        // still goes as an empty JSON array.
        checkPlanPar.put("hotels", JSON.toJSONString(submitHotelInfos));
        checkPlanPar.put("planes", JSON.toJSONString(submitPlaneInfo));
        checkPlanPar.put("scenerys", JSON.toJSONString(submitSceneryInfos));
        checkPlanPar.put("insurances", JSON.toJSONString(insures));
        checkPlanPar.put("cars", JSON.toJSONString(carts));
        checkPlanPar.put("others", JSON.toJSONString(others));

        // The response is posted to mainHandler with what 101.
        apiPost(XpdyConstant.API_LONG_TOUR_CHECK_PACK_FREE_BYDATE, checkPlanPar, mainHandler, 101);
    }

    /**
     * Parses the message-101 reply through DoBusinessjob. Only a status of "success" goes on to
     * goToNext with the raw response text. Errors skip the default handler and show the server's
     * error_code and error_msg in showErrorDialog.
     */
    private void afterCheck(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (StringUtil.isnotblank(json.getString("status")) && "success".equals(json.getString("status"))) {
                    goToNext(content);
                }
            }

            @Override
            public boolean useDefaultErrorHanlder() {
                return false;
            }

            @Override
            public void handle_error(JSONObject json) {
                final String errCode = json.getString("error_code");
                String errMsg = json.getString("error_msg");
                showErrorDialog(errCode, errMsg);
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Shows a one-button, non-cancellable dialog with the server's message. The error code decides
     * what the button does.
     */
    private void showErrorDialog(final String errCode, String errMsg) {
        final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
        // The window content is replaced after show(), so the custom layout takes the place of the
        // AlertDialog's own content.
        dialog.show();
        Window window = dialog.getWindow();

        View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.LEFT);
        tvMsg.setText(errMsg);
        ((Button) rootView.findViewById(R.id.btn_confirm)).setText("确定");
        ((TextView) rootView.findViewById(R.id.textView_title)).setText("提示");
        window.setContentView(rootView);

        final Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        final Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

        dialog.setCancelable(false);
        btnCancel.setVisibility(View.GONE);
        // This CENTER gravity overrides the LEFT set earlier, so the message ends up centred.
        tvMsg.setGravity(Gravity.CENTER);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For error "300050", the button reopens FreeTourActivity for this product with a
                // reload extra. CLEAR_TOP and SINGLE_TOP bring an existing instance in the task to
                // the front, removing the activities above it. Any other code just dismisses the
                // dialog.
                if("300050".equals(errCode)){
                    Intent i=new Intent(getThisActivity(), FreeTourActivity.class);
                    i.putExtra("aid", pid);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("reload", "reload");
                    startActivity(i);
                }else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Packs the validated selection, the server response and the intent's product details into a
     * LongTourPlanInfo and opens LongtourFillUserInfoActivity with it.
     */
    private void goToNext(String json) {
        LongTourPlanInfo longTourPlanInfo = new LongTourPlanInfo();
        longTourPlanInfo.setLongTourPlanPar(checkPlanPar);
        longTourPlanInfo.setResultJson(json);
        longTourPlanInfo.setAdult_num(adultNum);
        longTourPlanInfo.setChild_num(childNum);
        longTourPlanInfo.setTravel_start_date(date);
        // Title, subtitle, travel type, passport support, line ticket and age limits are copied
        // straight from this activity's intent.
        longTourPlanInfo.setTitle(getIntent().getExtras().getString("title"));
        longTourPlanInfo.setSub_title(getIntent().getExtras().getString("subTitle"));
        ArrayList<LongTourFeeSingle> longTourFeeSingles = new ArrayList<>();
        longTourPlanInfo.setTravel_type(getIntent().getExtras().getString("travel_type"));
        longTourPlanInfo.setSupport_passport_info(getIntent().getExtras().getString("support_passport_info"));

        // The combined flight-and-hotel fee line, later placed first in the fee list.
        LongTourFeeSingle hotel = new LongTourFeeSingle();
        hotel.setName("机票+酒店");

        // The totals are recomputed here rather than read from the sumMoney field, which this
        // local variable shadows.
        float sumMoney = 0;
        float hotelMoney = 0;
        for (ItemInfo info : adapter.items) {
            sumMoney += info.getMoney();
            if (info.getItemType() == 2) {
                hotelMoney += info.getMoney();
            } else if (info.getItemType() == 3) {
                // An "other"-section row gets its own fee line, "¥price×count", only when isUse is
                // true.
                if (info.getOtherBusinessLogic().isUse()) {
                    LongTourFeeSingle s = new LongTourFeeSingle();
                    s.setName(info.getOtherBusinessLogic().getName());
                    String moneyStr = "¥" + StringUtil.formatMoney(info.getOtherBusinessLogic().getPrice())
                            + "×" + info.getOtherBusinessLogic().getCount();
                    s.setPriceInfo(moneyStr);
                    longTourFeeSingles.add(s);
                }
            } else if (info.getItemType() == 4) {
                for (InSureBusinessLogic inSureBusinessLogic : info.getInSureBusinessLogic()) {
                    // Only checked insurances get a fee line, priced as unit price × traveller
                    // count.
                    if (inSureBusinessLogic.isChecked()) {
                        LongTourFeeSingle s = new LongTourFeeSingle();
                        s.setName(inSureBusinessLogic.getPackInsurArrEntity().getProduct_name());
                        String moneyStr = "¥" + StringUtil.formatMoney(inSureBusinessLogic.getPrice()) + "×"
                                + inSureBusinessLogic.getCount();
                        s.setPriceInfo(moneyStr);
                        longTourFeeSingles.add(s);
                    }
                }
            }
        }
        // Example: hotel rows 1200 and services 300, with air 800 and strategy 100, give a total
        // of 2400 and a flight-and-hotel line of 1200 + 800 + 100 = 2100.
        sumMoney += airTicketPrice + tourPlanData.getFree_price_strategy();
        hotelMoney += airTicketPrice + tourPlanData.getFree_price_strategy();
        String hotelMoneyStr = "¥" + StringUtil.formatMoney(hotelMoney);
        hotel.setPriceInfo(hotelMoneyStr);
        longTourPlanInfo.setLongTourPlanMoney(sumMoney);
        // The flight-and-hotel line is inserted at index 0, ahead of the service and insurance
        // lines.
        longTourFeeSingles.add(0, hotel);
        longTourPlanInfo.setFeeLists(longTourFeeSingles);
        longTourPlanInfo.setProduct_id(pid);
        longTourPlanInfo.setLineTicketEntity((FreeTourData.LineTicketEntity) getIntent().getExtras().get("line_ticket"));
        longTourPlanInfo.setAge_min(getIntent().getStringExtra("age_min"));
        longTourPlanInfo.setAge_max(getIntent().getStringExtra("age_max"));
        Intent longtourFillUserInfoIntent = new Intent(getThisActivity(), LongtourFillUserInfoActivity.class);
        longtourFillUserInfoIntent.putExtra("long_tour_plan_info", longTourPlanInfo);
        // CPS parameters travel on from this intent to the next screen.
        CPSUtils.copyIntentCps(getIntent(), longtourFillUserInfoIntent);
        startActivity(longtourFillUserInfoIntent);
    }

    /**
     * Rebinds one hotel row's room sub-views in place instead of notifying the adapter. The row
     * must be on screen, because findViewHolderForAdapterPosition finds only laid-out holders.
     * Child view i is matched to getRooms().get(i), which relies on onBindViewHolder having added
     * them in list order.
     */
    private void refreshRoomInfo(int position) {
        ItemInfo itemInfo = adapter.items.get(position);
        MainAdapter.MainViewHolder holder = (MainAdapter.MainViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        for (int i = 0; i < holder.rooms.getChildCount(); i++) {
            RoomBusinessLogic r = itemInfo.getHotels().getRooms().get(i);
            View roomView = holder.rooms.getChildAt(i);

            ImageView room_img = (ImageView) roomView.findViewById(R.id.room_img);
            TextView room_name = (TextView) roomView.findViewById(R.id.room_name);
            TextView room_info_desc = (TextView) roomView.findViewById(R.id.room_info_desc);
            TextView bed_info = (TextView) roomView.findViewById(R.id.bed_info);
            TextView room_count = (TextView) roomView.findViewById(R.id.room_count);
            CheckBox room_check = (CheckBox) roomView.findViewById(R.id.room_check);
            TextView dif_price = (TextView) roomView.findViewById(R.id.dif_price);
            TextView room_tip = (TextView) roomView.findViewById(R.id.room_tip);

            // The image is reloaded only when the view's tag is not already this room.
            if (room_img.getTag() != r) {
                loadImage(r.getRoomData().getRoom_data().getBanner(), room_img, options);
            }
            room_img.setTag(r);
            room_img.setOnClickListener(roomInfoClickListener);

            room_name.setTag(r);
            room_name.setOnClickListener(roomInfoClickListener);

            room_info_desc.setTag(r);
            room_info_desc.setOnClickListener(roomInfoClickListener);

            bed_info.setTag(r);
            bed_info.setOnClickListener(roomInfoClickListener);

            room_count.setText(r.getRoomCount() + "间");
            // The extra-bed fee tip is recomputed because a count change can add or remove the
            // shortfall; see isShowAddBedFeeTip.
            float price = StringUtil.safeParseFloat(r.getRoomData().getRoom_data().getResize_price());
            if (isShowAddBedFeeTip(r, price)) {
                room_tip.setVisibility(View.VISIBLE);
                room_tip.setText("需至酒店前台交加床费¥" + StringUtil.formatMoney(price) + "/床/晚");
            } else {
                room_tip.setVisibility(View.GONE);
            }


            room_name.setText(r.getRoomData().getRoom_data().getRoom_name());
            room_check.setTag(r);
            // A checked room shows no difference. An unchecked room shows getPriceDifference,
            // which calDifPrice or setCheck keeps current relative to the selected room.
            if (r.isCheck()) {
                room_check.setChecked(true);
                dif_price.setText("");
                dif_price.setVisibility(View.GONE);
            } else {
                room_check.setChecked(false);
                dif_price.setText(r.getPriceDifference());
                dif_price.setVisibility(View.VISIBLE);
            }
            // The listeners are reattached so the room_check and room_count tags and handlers
            // match the redrawn state.
            room_check.setOnClickListener(this);
            room_count.setTag(r);
            room_count.setOnClickListener(this);
        }
        updateMoney();
    }

    /**
     * Entry point for bringing curentOther's row to the middle of the screen; any running fling is
     * stopped first, so the computed offsets hold.
     */
    private void smoothMoveToPosition(int n) {
        mIndex = n;
        recyclerView.stopScroll();
        moveToPosition(n);
    }

    /**
     * Centres the row directly if it is already visible. Otherwise it sets move and starts a
     * smooth scroll, and RecyclerViewListener finishes the job once the row appears.
     */
    private void moveToPosition(int p) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (p >= firstItem && p <= lastItem) {
            //当前屏幕中滑
            int hei = (getResources().getDisplayMetrics().heightPixels - DensityUtils.dip2px(getThisActivity(), 48)) / 2;
            int[] location = new int[2];
            // The row is looked up by curentOther's position; the only caller passes that same
            // position as p.
            View v = linearLayoutManager.findViewByPosition(curentOther.getPosition());
            v.getLocationOnScreen(location);
            recyclerView.smoothScrollBy(0, location[1] - hei);
            bLink();
        } else {
            // The row is not laid out yet, so it cannot be measured; the scroll listener takes
            // over when it becomes visible.
            move = true;
            linearLayoutManager.smoothScrollToPosition(recyclerView, null, p);
        }
    }


    /**
     * Finishes a scroll that moveToPosition started toward an off-screen row.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs only while an off-screen move is pending, so normal user scrolling is ignored.
            if (move) {
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                if (curentOther.getPosition() >= firstItem && curentOther.getPosition() <= lastItem) {        //孩子滚动到当前屏幕上了
                    // The flag is cleared before the correcting smoothScrollBy, so the extra
                    // scroll events that call produces do not repeat this block.
                    move = false;
                    int hei = (getResources().getDisplayMetrics().heightPixels - DensityUtils.dip2px(getThisActivity(), 48)) / 2;
                    int[] location = new int[2];
                    View v = linearLayoutManager.findViewByPosition(curentOther.getPosition());
                    v.getLocationOnScreen(location);
                    recyclerView.smoothScrollBy(0, location[1] - hei);
                    bLink();
                }
            }
        }
    }

    /**
     * Marks curentOther with showError. If its row is laid out, bLink turns the date text red,
     * gives the date box the red background and starts the flicker animation. onBindViewHolder
     * consumes the flag: it paints the placeholder red once and clears it, so a rebind during the
     * scroll still shows the error.
     */
    private void bLink() {
        curentOther.setShowError(true);
        ViewGroup kk = (ViewGroup) linearLayoutManager.findViewByPosition(curentOther.getPosition());
        if (kk != null) {
            ViewGroup rl_choose_date = (ViewGroup) kk.findViewById(R.id.rl_choose_date);
            TextView date = null;
            TextView d = (TextView) kk.findViewById(R.id.date);
            // The tag check confirms this date view belongs to curentOther before recolouring it.
            if (d != null && d.getTag() == curentOther) {
                date = d;
                date.setText(StringUtil.setStringColor(d.getText().toString(), Color.RED,
                        DensityUtils.dip2px(getThisActivity(), 12), 0, d.getText().toString().length()));
                kk.getTop();
            }
            if (rl_choose_date != null) {
                rl_choose_date.setBackgroundResource(R.drawable.bac_radio_red);
            }
            AniUtils.startFlick(date);
        }
    }

    /**
     * Number of rooms needed = adults divided by max_persons, rounded up. Example: 5 adults and
     * max_persons 2 gives 5/2 = 2 with remainder 1, so 3 rooms. The tip shows only when fewer
     * rooms are booked, the bed policy is "3" (paid extra bed) and the extra-bed price is above 0.
     */
    private boolean isShowAddBedFeeTip(RoomBusinessLogic r, float price) {
        int maxp = StringUtil.safeParseInt(r.getRoomData().getRoom_data().getMax_persons());
        int good_not_about_stock = adultNum / maxp;
        if (adultNum % maxp != 0) {
            good_not_about_stock++;
        }
        return r.getRoomCount() < good_not_about_stock
                && "3".equals(r.getRoomData().getRoom_data().getResize_bed())
                && price > 0;
    }

    //修改房间数
    private void popChangeRoomCount(final RoomBusinessLogic room) {
        // Lists every count from stock_select_min to stock_select_max, each with its price
        // difference against the hotel's currently selected room and count.
        View dialogView = View.inflate(getThisActivity(), R.layout.dialog_edit_room,
                null);
        TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
        final ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
        textview_title.setText("修改房间数");

        ArrayList<RoomCountAndDifPrice> sources = new ArrayList<>();
        for (int i = room.getRoomData().getStock_select_min(); i <= room.getRoomData().getStock_select_max(); i++) {
            RoomCountAndDifPrice rd = new RoomCountAndDifPrice();
            rd.setRoomCount(i);
            float difPrice;
            String dp;
            RoomBusinessLogic currentRoom = room.getHotels().getCurrentSelectRoom();
            // Without a selected room there is nothing to compare against, and no dialog is shown.
            if (currentRoom == null) {
                return;
            }
            // Example: this room at 300 for i = 2 rooms, against a selected room at 250 × 2, gives
            // 600 − 500 = 100, shown as "+¥100". A difference of −50 shows as "-¥50".
            difPrice = room.getRoomPrice() * i - currentRoom.getRoomPrice() * currentRoom.getRoomCount();
            if (difPrice > 0) {
                dp = "+¥" + StringUtil.formatMoney(difPrice);
            } else {
                dp = "-¥" + StringUtil.formatMoney(-difPrice);
            }

            rd.setPrice(dp);
            // An exact 0 overrides the "-¥0" that the branch above would produce.
            if (difPrice == 0) {
                rd.setPrice("+ ¥0");
            }
            // The row equal to the room's current count is highlighted.
            if (i == room.getRoomCount()) {
                rd.setSelect(true);
            }
            sources.add(rd);
        }
        final DialogAdapter adapter = new DialogAdapter();
        adapter.sources = sources;
        list_choose.setAdapter(adapter);

        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomCountAndDifPrice rd = adapter.sources.get(position);
                // The chosen count is stored, the hotel's price differences are recalculated, and
                // the row is redrawn in place before the dialog closes.
                room.setRoomCount(rd.getRoomCount());
                room.getHotels().calDifPrice();
                refreshRoomInfo(room.getPosition());
                if (changeRoomCountDialog != null) {
                    changeRoomCountDialog.dismiss();
                }
            }
        });

        // The dialog's window content is replaced after show(), with full width and a transparent
        // background.
        changeRoomCountDialog = new Dialog(this);
        changeRoomCountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeRoomCountDialog.show();
        changeRoomCountDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        changeRoomCountDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        changeRoomCountDialog.getWindow().setContentView(dialogView);
    }

    /**
     * Lists the OtherBusinessLogic's dates. Picking one stores it as the chosen date, marks the
     * date selected and rebinds that row.
     */
    private void popChooseDateDialog(final OtherBusinessLogic other) {
        View dialogView = View.inflate(getThisActivity(), R.layout.dialog_edit_room,
                null);
        TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
        final ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
        textview_title.setText("使用日期");
        final ChooseDateAdapter adapter = new ChooseDateAdapter();
        adapter.dates = other.getDates();
        list_choose.setAdapter(adapter);
        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String date = adapter.dates.get(position);
                other.setChooseDate(date);
                other.setSelectDate(true);
                // The activity's MainAdapter is named explicitly because the local adapter here is
                // the date list's adapter.
                ChooseTripPlanActivity.this.adapter.notifyItemChanged(other.getPosition());
                if (chooseDateDialog != null) {
                    chooseDateDialog.dismiss();
                }
            }
        });
        chooseDateDialog = new Dialog(this);
        chooseDateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseDateDialog.show();
        chooseDateDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        chooseDateDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        chooseDateDialog.getWindow().setContentView(dialogView);
    }

    //"明细"点击动画
    private void toggleDetail() {
        // Opening makes the panel visible first, plays the arrow and slide-in animations and
        // rebuilds the price lines.
        if (rlShowHotelDetailInfo.getVisibility() == View.GONE) {
            rlShowHotelDetailInfo.setVisibility(View.VISIBLE);
            ivArrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate1));
            Animation animationEnter = AnimationUtils.loadAnimation(getThisActivity(), R.anim.dialog_enter);
            llContent.startAnimation(animationEnter);
            updatePriceDetail();
        } else {
            Animation animationExit = AnimationUtils.loadAnimation(getThisActivity(), R.anim.dialog_exit);
            // When closing, the panel is hidden only in onAnimationEnd, so it stays visible while
            // the exit animation plays.
            animationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlShowHotelDetailInfo.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(animationExit);
            ivArrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate2));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open price-detail panel first; only when it is closed does back leave the
        // screen.
        if (rlShowHotelDetailInfo.getVisibility() == View.VISIBLE) {
            toggleDetail();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A single adapter that renders all five row types from ItemInfo. Clicks go to the activity or
     * to roomInfoClickListener, and the bound model objects learn their adapter position so that
     * handlers can redraw their row.
     */
    class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {
        public ArrayList<ItemInfo> items = new ArrayList<>();

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Types 1 to 5 each have a layout; holder stays null for any other item type.
            MainViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1) {
                View rootView = inflater.inflate(R.layout.item_trip_plan_header, parent, false);
                holder = new MainViewHolder(rootView, 1);
            } else if (viewType == 2) {         //酒店
                View rootView = inflater.inflate(R.layout.item_trip_plan_normal, parent, false);
                holder = new MainViewHolder(rootView, 2);
            } else if (viewType == 4) {         //保险
                View rootView = inflater.inflate(R.layout.item_trip_plan_insure, parent, false);
                holder = new MainViewHolder(rootView, 4);
            } else if (viewType == 5) {         //其他标题
                View rootView = inflater.inflate(R.layout.item_trip_plan_other_1, parent, false);
                holder = new MainViewHolder(rootView, 5);
            } else if (viewType == 3) {         //其他
                View rootView = inflater.inflate(R.layout.item_other, parent, false);
                holder = new MainViewHolder(rootView, 3);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final MainViewHolder holder, int position) {
            ItemInfo itemInfo = items.get(position);
            // The hotel name, dividers, stay dates and one inflated sub-view per room.
            if (holder.itemViewType == 2) {
                FreeTourPlanData.PackHotelArrEntity hotelInfo = itemInfo.getHotels().getPackHotelArrEntity();
                holder.hotel_title.setText(hotelInfo.getHotel_data().getHotel_name());
                if (!itemInfo.isShowSplit()) {
                    holder.split.setVisibility(View.GONE);
                } else {
                    holder.split.setVisibility(View.VISIBLE);
                }
                if (itemInfo.isShowWhiteSplit()) {
                    holder.splitWhite.setVisibility(View.VISIBLE);
                } else {
                    holder.splitWhite.setVisibility(View.GONE);
                }

                // Builds "start入住，end离店(共N晚)", with the night count taken from
                // StringUtil.daysBetween.
                String startDate = hotelInfo.getHotel_start_date() + "入住，";
                String endDate = hotelInfo.getHotel_end_date() + "离店";
                String nights = "(共" + StringUtil.daysBetween(startDate, endDate) + "晚)";
                String dateInfo = startDate + endDate + nights;
                // Four spans of alternating colour: with a 10-character start date, 0–10 is dark,
                // 10–13 ("入住，") is grey, 13–23 (the end date) is dark, and the rest up to the end
                // is grey.
                SpannableStringBuilder startDateSpannable = StringUtil.setStringColor(dateInfo,
                        getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 0,
                        hotelInfo.getHotel_start_date().length());
                SpannableStringBuilder startDateTipSpannable = StringUtil.setStringColor(startDateSpannable, getResources()
                        .getColor(R.color.c_999999), DensityUtils.dip2px(getThisActivity(), 12), hotelInfo.getHotel_start_date().length(),
                        hotelInfo.getHotel_start_date().length() + "入住，".length());
                SpannableStringBuilder endDateSpannable = StringUtil.setStringColor(startDateTipSpannable,
                        getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), hotelInfo
                                .getHotel_start_date().length() + "入住，".length(), hotelInfo.getHotel_start_date().length() +
                                "入住，".length() + hotelInfo.getHotel_end_date().length());
                SpannableStringBuilder result = StringUtil.setStringColor(endDateSpannable,
                        getResources().getColor(R.color.c_999999),
                        DensityUtils.dip2px(getThisActivity(), 12), hotelInfo.getHotel_start_date().length() + "入住，".length()
                                + hotelInfo.getHotel_end_date().length(),
                        dateInfo.length());
                holder.date_info.setText(result);

                // Holders are recycled, so the room sub-views are rebuilt from scratch on every
                // bind.
                holder.rooms.removeAllViews();
                for (int i = 0; i < itemInfo.getHotels().getRooms().size(); i++) {
                    final RoomBusinessLogic r = itemInfo.getHotels().getRooms().get(i);
                    // Each room records this row's position so that room_check and the count
                    // dialog can call refreshRoomInfo on it.
                    r.setPosition(position);
                    FreeTourPlanData.PackHotelArrEntity.RoomsEntity.RoomDataEntity roomData = r.getRoomData().getRoom_data();
                    View roomView = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.item_trip_plan_room_info, null);

                    ImageView room_img = (ImageView) roomView.findViewById(R.id.room_img);
                    TextView room_name = (TextView) roomView.findViewById(R.id.room_name);
                    TextView room_info_desc = (TextView) roomView.findViewById(R.id.room_info_desc);
                    TextView bed_info = (TextView) roomView.findViewById(R.id.bed_info);
                    TextView room_count = (TextView) roomView.findViewById(R.id.room_count);
                    CheckBox room_check = (CheckBox) roomView.findViewById(R.id.room_check);
                    TextView dif_price = (TextView) roomView.findViewById(R.id.dif_price);
                    TextView room_tip = (TextView) roomView.findViewById(R.id.room_tip);

                    if (room_img.getTag() != r) {
                        loadImage(roomData.getHead_pic_url(), room_img, options);
                    }
                    room_img.setTag(r);
                    room_img.setOnClickListener(roomInfoClickListener);

                    room_name.setTag(r);
                    room_name.setOnClickListener(roomInfoClickListener);

                    room_info_desc.setTag(r);
                    room_info_desc.setOnClickListener(roomInfoClickListener);

                    bed_info.setTag(r);
                    bed_info.setOnClickListener(roomInfoClickListener);

                    room_count.setText(r.getRoomCount() + "间");
                    float price = StringUtil.safeParseFloat(r.getRoomData().getRoom_data().getResize_price());
                    if (isShowAddBedFeeTip(r, price)) {
                        room_tip.setVisibility(View.VISIBLE);
                        room_tip.setText("需至酒店前台交加床费¥" + StringUtil.formatMoney(price) + "/床/晚");
                    } else {
                        room_tip.setVisibility(View.GONE);
                    }
                    // A room with a single count option gets no arrow drawable and no click
                    // listener on its count.
                    if (r.getRoomData().onlyHave1RoomOption()) {
                        room_count.setCompoundDrawables(null, null, null, null);
                    } else {
                        room_count.setTag(r);
                        room_count.setOnClickListener(ChooseTripPlanActivity.this);
                    }

                    // Example description: area 25 and 2 persons with policy "3" gives
                    // "25m²/可住2人/收费加床".
                    String roomInfo = r.getRoomData().getRoom_data().getBuilding_area() + "m²";
                    roomInfo += "/可住" + r.getRoomData().getRoom_data().getMax_persons() + "人";
                    final String resize_bed = r.getRoomData().getRoom_data().getResize_bed();
                    r.getRoomData().getRoom_data().getResize_price();
                    if ("1".equals(resize_bed)) {
                        //不可加床
                        roomInfo += "/不可加床";
                    } else if ("2".equals(resize_bed)) {
                        //免费加床
                        roomInfo += "/免费加床";
                    } else if ("3".equals(resize_bed)) {
                        //收费加床
                        roomInfo += "/收费加床";
                    }
                    room_info_desc.setText(roomInfo);
                    room_name.setText(roomData.getRoom_name());
                    List<FreeTourPlanData.PackHotelArrEntity.RoomsEntity.RoomDataEntity.BedTypesEntity> bed_types
                            = r.getRoomData().getRoom_data().getBed_types();
                    String typeResult = "";
                    // Bed types are joined with "/". Two types give "type/1.5m×2m/type/1.2m×2m",
                    // with no trailing separator after the last one.
                    for (int b = 0; b < bed_types.size(); b++) {
                        FreeTourPlanData.PackHotelArrEntity.RoomsEntity.RoomDataEntity.BedTypesEntity types = bed_types.get(b);
                        typeResult += types.getType() + "/" + types.getLength() + "m×" + types.getWidth() + "m";
                        if (b != bed_types.size() - 1) {
                            typeResult += "/";
                        }
                    }
                    bed_info.setText(typeResult);
                    holder.rooms.addView(roomView);

                    room_check.setTag(r);
                    // A checked room hides its price difference; an unchecked room shows it
                    // against the selected room.
                    if (r.isCheck()) {
                        room_check.setChecked(true);
                        dif_price.setText("");
                        dif_price.setVisibility(View.GONE);
                    } else {
                        room_check.setChecked(false);
                        dif_price.setText(r.getPriceDifference());
                        dif_price.setVisibility(View.VISIBLE);
                    }
                    room_check.setOnClickListener(ChooseTripPlanActivity.this);
                }
            } else if (holder.itemViewType == 4) {      //保险
                // One sub-view per insurance product, rebuilt on each bind.
                holder.ll_insures.removeAllViews();
                ArrayList<InSureBusinessLogic> inSures = itemInfo.getInSureBusinessLogic();
                for (InSureBusinessLogic inSure : inSures) {
                    View insureView = View.inflate(getApplicationContext(), R.layout.item_insure, null);
                    TextView insure_name = (TextView) insureView.findViewById(R.id.insure_name);
                    TextView insure_count = (TextView) insureView.findViewById(R.id.insure_count);
                    TextView price = (TextView) insureView.findViewById(R.id.price);
                    ImageView iv_check = (ImageView) insureView.findViewById(R.id.iv_check);
                    // The stored position lets the iv_check handler redraw this insurance row.
                    inSure.setPosition(position);
                    iv_check.setTag(inSure);
                    insure_name.setText(inSure.getPackInsurArrEntity().getProduct_name());
                    insure_count.setText("×" + inSure.getCount());
                    String money = StringUtil.cleanMoney(inSure.getPackInsurArrEntity().getGoods_price());
                    String insurePrice = "¥" + money + "/人";
                    // The "¥" sign is drawn at 11dp and the amount at 13dp, both in the accent
                    // colour; the "/人" suffix gets no span.
                    SpannableStringBuilder ssbRMB = StringUtil.setStringColor(insurePrice,
                            getResources().getColor(R.color.c_990066),
                            DensityUtils.dip2px(getThisActivity(), 11), 0, 1);
                    SpannableStringBuilder result = StringUtil.setStringColor(ssbRMB,
                            getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 13), 1,
                            ("¥" + money).length());
                    price.setText(result);
                    holder.ll_insures.addView(insureView);
                    iv_check.setOnClickListener(ChooseTripPlanActivity.this);
                    if (inSure.isChecked()) {
                        iv_check.setImageResource(R.drawable.returnmoney_checked);
                    } else {
                        iv_check.setImageResource(R.drawable.returnmoney_unchecked);
                    }
                }


            } else if (holder.itemViewType == 3) {      //其他
                final OtherBusinessLogic other = itemInfo.getOtherBusinessLogic();
                holder.otherName.setText(other.getName());
                String money = StringUtil.formatMoney(other.getPrice());
                String insurePrice = "¥" + money + other.getUnit();
                // The "¥" sign is 11dp in the accent colour and the unit suffix is 13dp grey. With
                // money "120" and unit "/人", the grey span runs from index 4 to 6.
                SpannableStringBuilder ssbRMB = StringUtil.setStringColor(insurePrice,
                        getResources().getColor(R.color.c_990066),
                        DensityUtils.dip2px(getThisActivity(), 11), 0, 1);
                SpannableStringBuilder result = StringUtil.setStringColor(ssbRMB,
                        getResources().getColor(R.color.c_999999), DensityUtils.dip2px(getThisActivity(), 13), ("¥" + money).length(),
                        ("¥" + money).length() + other.getUnit().length());
                holder.otherPrice.setText(result);
                holder.otherAddAndSubView.setVisibility(View.VISIBLE);
                // The counter's text can't be typed into, so the value changes only through its
                // add and sub buttons.
                holder.otherAddAndSubView.setEditAvailable(false);

                // Holders are recycled, so the watcher left from the previous bind is removed;
                // otherwise it would keep writing counts into another row's model.
                holder.otherAddAndSubView.removeTextChangedListeners();
                holder.otherAddAndSubView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The counter stays between 0 and adult+child. At 0 sub is disabled and
                        // the date box resets to its grey placeholder. At the limit add is
                        // disabled; with 2 adults and 1 child, add turns off at 3.
                        int value = Integer.parseInt(s.toString());
                        if (value == 0) {
                            holder.otherAddAndSubView.setSubAvailable(false);
                            if (other.isNeedDate()) {
                                holder.otherRlChooseDate.setBackgroundResource(R.drawable.bac_radio_grey);
                                String d = "选择日期";
                                if (StringUtil.isblank(other.getChooseDate())) {
                                    holder.otherDate.setText(StringUtil.setStringColor(d, getResources()
                                                    .getColor(R.color.c_999999),DensityUtils.dip2px(getThisActivity(), 12), 0, d.length()));
                                }
                                // At count 0 a pending error flag is cleared, so the row is no
                                // longer painted red on the next bind.
                                if(other.isShowError()){
                                    other.setShowError(false);
                                }
                            }
                            if (value < childNum + adultNum) {
                                holder.otherAddAndSubView.setAddAvailable(true);
                            }
                        } else {
                            if (value == childNum + adultNum) {
                                holder.otherAddAndSubView.setAddAvailable(false);
                            } else {
                                holder.otherAddAndSubView.setAddAvailable(true);
                            }
                            holder.otherAddAndSubView.setSubAvailable(true);
                        }
                        // Each change writes the count back to the shared model and recomputes the
                        // totals.
                        other.setCount(value);
                        updateMoney();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The watcher is attached before the value is set, so if setValue changes the text
                // the button limits are applied to it.
                holder.otherAddAndSubView.setValue(other.getCount());
                // The stored position is what the submit scroll, bLink and the date picker use to
                // find this row.
                other.setPosition(position);
                // Rows that need a date show the date box; its tag lets onClick open the picker
                // for this model.
                if (other.isNeedDate()) {
                    holder.otherDate.setTag(other);
                    holder.otherRlChooseDate.setVisibility(View.VISIBLE);
                    holder.otherRlChooseDate.setTag(other);
                    holder.otherRlChooseDate.setOnClickListener(ChooseTripPlanActivity.this);
                    if (StringUtil.isblank(other.getChooseDate())) {
                        String d = "选择日期";
                        holder.otherDate.setText(StringUtil.setStringColor(d,
                                getResources().getColor(R.color.c_999999), DensityUtils.dip2px(getThisActivity(), 12), 0, d.length()));
                        // The error flag set by bLink is shown once in red and then cleared.
                        if(other.isShowError()){
                            holder.otherDate.setText(StringUtil.setStringColor(d, Color.RED, DensityUtils.dip2px(getThisActivity(), 12), 0, d.length()));
                            other.setShowError(false);
                        }
                    } else {
                        // A chosen date is shown in the accent colour, and the grey background
                        // replaces the red one that bLink may have set.
                        String d = other.getChooseDate();
                        holder.otherDate.setText(StringUtil.setStringColor(d,
                                getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, d.length()));
                        holder.otherRlChooseDate.setBackgroundResource(R.drawable.bac_radio_grey);
                    }
                } else {
                    holder.otherRlChooseDate.setVisibility(View.GONE);
                }
                // Compulsory items (buy_limit "1") show a fixed "x count" and a check icon in
                // place of the counter; the icon toggles isChecked through onClick.
                if (other.getPackOtherArrEntity() != null && "1".equals(other.getPackOtherArrEntity().getBuy_limit())) {     //必选
                    holder.insure_count.setVisibility(View.VISIBLE);
                    holder.insure_count.setText("x" + other.getCount());
                    holder.iv_check.setVisibility(View.VISIBLE);
                    holder.otherAddAndSubView.setVisibility(View.GONE);
                    holder.iv_check.setTag(other);
                    holder.iv_check.setOnClickListener(ChooseTripPlanActivity.this);
                    if (other.isChecked()) {
                        holder.iv_check.setImageResource(R.drawable.returnmoney_checked);
                    } else {
                        holder.iv_check.setImageResource(R.drawable.returnmoney_unchecked);
                    }
                } else {
                    holder.insure_count.setVisibility(View.GONE);
                    holder.iv_check.setVisibility(View.GONE);
                }
            } else if (holder.itemViewType == 5) {      //用车，游乐
                // Section title row; modelType 1, 2 and 3 choose the sightseeing, car or other
                // icon drawn to the left of the text.
                holder.title.setText(itemInfo.getModelTitle());
                if (itemInfo.getModelType() == 1) {             //游乐
                    Drawable drawableTop = getResources().getDrawable(R.drawable.icon_play);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawableTop, null, null, null);
                } else if (itemInfo.getModelType() == 2) {      //用车
                    Drawable drawableTop = getResources().getDrawable(R.drawable.icon_car);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawableTop, null, null, null);
                }else if(itemInfo.getModelType() == 3){     //其他
                    Drawable drawableTop = getResources().getDrawable(R.drawable.icon_journey_type_other);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawableTop, null, null, null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's itemType is used directly as the RecyclerView view type that
            // onCreateViewHolder switches on.
            return items.get(position).getItemType();
        }

        /**
         * Looks up only the views its type uses, so the fields for the other types stay null.
         */
        class MainViewHolder extends RecyclerView.ViewHolder {
            private int itemViewType;
            //酒店
            public TextView hotel_title, date_info;
            public LinearLayout rooms;
            public View split, splitWhite;
            //保险
            public LinearLayout ll_insures;
            //其他
            public TextView otherName, otherPrice;
            public com.belbevia.xiaopengdayou.selfview.AddAndSubView otherAddAndSubView;
            public RelativeLayout otherRlChooseDate;
            public TextView otherDate;
            public TextView insure_count;
            public ImageView iv_check;
            //游乐 用车
            public TextView title;

            public MainViewHolder(View itemView, int itemViewType) {
                super(itemView);
                this.itemViewType = itemViewType;
                if (itemViewType == 2) {//酒店
                    hotel_title = (TextView) itemView.findViewById(R.id.hotel_title);
                    date_info = (TextView) itemView.findViewById(R.id.date_info);
                    rooms = (LinearLayout) itemView.findViewById(R.id.rooms);
                    split = itemView.findViewById(R.id.split);
                    splitWhite = itemView.findViewById(R.id.split1);
                } else if (itemViewType == 4) {//保险
                    ll_insures = (LinearLayout) itemView.findViewById(R.id.ll_insures);
                } else if (itemViewType == 3) {//其他
                    otherName = (TextView) itemView.findViewById(R.id.name);
                    otherPrice = (TextView) itemView.findViewById(R.id.price);
                    otherAddAndSubView = (com.belbevia.xiaopengdayou.selfview.AddAndSubView) itemView.findViewById(R.id.addAndSubView);
                    otherRlChooseDate = (RelativeLayout) itemView.findViewById(R.id.rl_choose_date);
                    otherDate = (TextView) itemView.findViewById(R.id.date);
                    insure_count = (TextView) itemView.findViewById(R.id.insure_count);
                    iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
                } else if (itemViewType == 5) {
                    title = (TextView) itemView.findViewById(R.id.title);
                }
            }
        }
    }

    /**
     * One list row. itemType decides which fields are set: hotels for 2, otherBusinessLogic for 3,
     * the insurance list for 4, and the title and modelType for 5.
     */
    public static class ItemInfo {
        //类型，1：头，2：酒店，3：其他，4：保险，5：用车、游乐、其他的标题
        private int itemType;
        //酒店用的字段
        private HotelsBusinessLogic hotels;
        /**
         * Defaults to true, so only the last hotel row, switched off in processData, hides its
         * grey divider.
         */
        private boolean isShowSplit = true;
        private boolean showWhiteSplit;
        ArrayList<Object> inSures = new ArrayList<>();
        //保险用的字段
        private ArrayList<InSureBusinessLogic> inSureBusinessLogic;
        //用车游乐频道
        private int modelType;
        //其他的
        private OtherBusinessLogic otherBusinessLogic;

        private String modelTitle;

        public OtherBusinessLogic getOtherBusinessLogic() {
            return otherBusinessLogic;
        }

        public void setOtherBusinessLogic(OtherBusinessLogic otherBusinessLogic) {
            this.otherBusinessLogic = otherBusinessLogic;
        }

        public boolean isShowSplit() {
            return isShowSplit;
        }

        public void setShowSplit(boolean showSplit) {
            isShowSplit = showSplit;
        }

        public boolean isShowWhiteSplit() {
            return showWhiteSplit;
        }

        public void setShowWhiteSplit(boolean showWhiteSplit) {
            this.showWhiteSplit = showWhiteSplit;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public HotelsBusinessLogic getHotels() {
            return hotels;
        }

        public void setHotels(HotelsBusinessLogic hotels) {
            this.hotels = hotels;
        }

        public ArrayList<InSureBusinessLogic> getInSureBusinessLogic() {
            return inSureBusinessLogic;
        }

        public void setInSureBusinessLogic(ArrayList<InSureBusinessLogic> inSureBusinessLogic) {
            this.inSureBusinessLogic = inSureBusinessLogic;
        }

        /**
         * The money this row adds to the total. A hotel adds its selected room's total, a service
         * adds its own total, and the insurance group adds only its checked products; header and
         * title rows add 0.
         */
        public float getMoney() {
            float totalPrice;
            if (itemType == 2) {
                totalPrice = getHotels().getCurrentSelectRoom().getTotalPrice();
            } else if (itemType == 3) {
                totalPrice = getOtherBusinessLogic().getTotalPrice();
            } else if (itemType == 4) {
                totalPrice = 0;
                for (InSureBusinessLogic inSure : this.inSureBusinessLogic) {
                    if (inSure.isChecked()) {
                        totalPrice += inSure.getTotalPrice();
                    }
                }
            } else {
                totalPrice = 0;
            }
            return totalPrice;
        }

        public String getModelTitle() {
            return modelTitle;
        }

        public void setModelTitle(String modelTitle) {
            this.modelTitle = modelTitle;
        }

        public int getModelType() {
            return modelType;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }
    }


    //弹窗数据结构
    public  class RoomCountAndDifPrice {
        //房间数
        int roomCount;
        //差价
        String price;
        /**
         * Marks the row equal to the room's current count; DialogAdapter draws it larger and in
         * the accent colour.
         */
        boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getRoomCount() {
            return roomCount;
        }

        public void setRoomCount(int roomCount) {
            this.roomCount = roomCount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Backs the room-count picker. getItem and getItemId are not used, because the click handler
     * reads sources by position.
     */
    public class DialogAdapter extends BaseAdapter {
        public ArrayList<RoomCountAndDifPrice> sources;

        @Override
        public int getCount() {
            return sources.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View rootView = View.inflate(getThisActivity(), R.layout.item_dialog_room, null);
            TextView room_count = (TextView) rootView.findViewById(R.id.room_count);
            TextView dif_price = (TextView) rootView.findViewById(R.id.dif_price);
            SpannableStringBuilder spSBRoomCount;
            SpannableStringBuilder spSBRoomPrice;

            String roomCount = sources.get(position).getRoomCount() + "间";
            // The selected count is drawn at 15dp in the accent colour and the others at 13dp
            // grey.
            if (sources.get(position).isSelect()) {
                spSBRoomCount = StringUtil.setStringColor(roomCount,
                        getResources().getColor(R.color.c_990066),
                        DensityUtils.dip2px(parent.getContext(), 15), 0, roomCount.length());
                spSBRoomPrice = StringUtil.setStringColor(sources.get(position).getPrice(),
                        getResources().getColor(R.color.c_990066),
                        DensityUtils.dip2px(parent.getContext(), 15), 0, sources.get(position).getPrice().length());
            } else {
                spSBRoomCount = StringUtil.setStringColor(roomCount,
                        getResources().getColor(R.color.c_666666),
                        DensityUtils.dip2px(parent.getContext(), 13), 0, roomCount.length());
                spSBRoomPrice = StringUtil.setStringColor(sources.get(position).getPrice(),
                        getResources().getColor(R.color.c_666666), DensityUtils.dip2px(parent.getContext(), 13), 0,
                        sources.get(position).getPrice().length());
            }
            room_count.setText(spSBRoomCount);
            dif_price.setText(spSBRoomPrice);
            return rootView;
        }
    }

    /**
     * Backs the date picker with plain date strings, one text row each.
     */
    public class ChooseDateAdapter extends BaseAdapter {
        public ArrayList<String> dates;

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView rootView = (TextView) View.inflate(getThisActivity(), R.layout.item_dialog_choose, null);
            rootView.setText(dates.get(position));
            return rootView;
        }

    }

    //酒店详情
    static class DialogViewHolder {
        /**
         * Holds the room detail dialog's views while showDialog fills them.
         */
        public MyRelativeLayout root;
        public TextView tv_title, tv_price, rv_floor_number, tv_build_area, tv_add_bed,
                tv_network_desc, tv_smoke_type, tv_bed_type;
        public Button btn_buy;
    }

    /**
     * Opens the room detail dialog with its attributes and an image carousel. Tapping outside, the
     * root's own click or the close icon dismisses it; the two click paths also stop the carousel.
     */
    private void showDialog(RoomBusinessLogic roomBusinessLogic, String packageName) {
        roomInfoDialog = new AlertDialog.Builder(this).create();
        roomInfoDialog.setCanceledOnTouchOutside(true);
        // The content view is replaced after show(), with wrap-content size and a transparent
        // background.
        roomInfoDialog.show();


        dialogView = View.inflate(getThisActivity(),
                R.layout.dialog_room_info_trip_plan, null);
        DialogViewHolder dialogViewHolder = new DialogViewHolder();
        dialogViewHolder.root = (MyRelativeLayout) dialogView.findViewById(R.id.rl_dialog);
        dialogViewHolder.tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        dialogViewHolder.tv_price = (TextView) dialogView.findViewById(R.id.tv_price);
        dialogViewHolder.rv_floor_number = (TextView) dialogView.findViewById(R.id.tv_floor_number);
        dialogViewHolder.tv_build_area = (TextView) dialogView.findViewById(R.id.tv_build_area);
        dialogViewHolder.tv_add_bed = (TextView) dialogView.findViewById(R.id.tv_add_bed);
        dialogViewHolder.tv_network_desc = (TextView) dialogView.findViewById(R.id.tv_network_desc);
        dialogViewHolder.tv_smoke_type = (TextView) dialogView.findViewById(R.id.tv_smoke_type);
        dialogViewHolder.btn_buy = (Button) dialogView.findViewById(R.id.btn_buy);
        dialogViewHolder.tv_bed_type = (TextView) dialogView.findViewById(R.id.tv_bed_type);
        // 轮播图
        final RollViewPager rvp_dialog = (RollViewPager) dialogView.findViewById(R.id.rvp_dialog);
        LinearLayout ll_dots_dialog = (LinearLayout) dialogView.findViewById(R.id.ll_dots_dialog);
        Window window = roomInfoDialog.getWindow();
        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparent);
        UIHelper.configPicHeight(getThisActivity(), rvp_dialog, 190);

        FreeTourPlanData.PackHotelArrEntity.RoomsEntity.RoomDataEntity roomData = roomBusinessLogic.getRoomData().getRoom_data();

        // Bed policy "3" also shows the extra-bed price and bed size; "1" and "2" show fixed text,
        // and any other value leaves the field empty.
        String resize_price = roomData.getResize_price();
        String resize_bed = roomData.getResize_bed();
        String roomInfo = "";


        //不可加床
        if ("1".equals(resize_bed)) {
            roomInfo = "不可加床";
        }
        //免费加床
        else if ("2".equals(resize_bed)) {
            roomInfo =  "免费加床";
        }
        //收费加床
        else if ("3".equals(resize_bed)) {
            roomInfo =  "收费加床,￥"+StringUtil.cleanMoney(resize_price) + "," + roomData.getResize_bed_length()
                    +"m * "+roomData.getResize_bed_width()+"m";
        }
        dialogViewHolder.tv_add_bed.setText(roomInfo);

        dialogViewHolder.tv_build_area.setText(roomData.getBuilding_area() + "㎡");

        String wifiStr = "";
        // Wi-Fi codes 1–3 map to fixed labels; any other value leaves the label empty.
        if ("1".equals(roomData.getWifi_state())) {
            wifiStr = "不支持";
        } else if ("2".equals(roomData.getWifi_state())) {
            wifiStr = "免费";
        } else if ("3".equals(roomData.getWifi_state())) {
            wifiStr = "收费";
        }
        dialogViewHolder.tv_network_desc.setText(wifiStr);
        String smookeType = "";
        // Smoking codes 1–3 map to fixed labels, and anything else shows the "unknown" label.
        if ("1".equals(roomData.getSmoke_state())) {
            smookeType = "有无烟室";
        } else if ("2".equals(roomData.getSmoke_state())) {
            smookeType = "没有无烟室";
        } else if ("3".equals(roomData.getSmoke_state())) {
            smookeType = "禁烟";
        } else {
            smookeType = "未知";
        }
        TextView tv_people_number = (TextView) dialogView.findViewById(R.id.tv_people_number);
        tv_people_number.setText(roomData.getMax_persons() + "成人");
        dialogViewHolder.tv_smoke_type.setText(smookeType);
        dialogViewHolder.rv_floor_number.setText(roomData.getFloor() + "层");
        List<FreeTourPlanData.PackHotelArrEntity.RoomsEntity.RoomDataEntity.BedTypesEntity> bed_types = roomData.getBed_types();
        String typeResult = "";
        for (int b = 0; b < bed_types.size(); b++) {
            FreeTourPlanData.PackHotelArrEntity.RoomsEntity.RoomDataEntity.BedTypesEntity types = bed_types.get(b);
            typeResult += types.getType() + "/" + types.getLength() + "m * " + types.getWidth() + "m";
            types.getType();
            if (b != bed_types.size() - 1) {
                typeResult += "/";
            }
        }
        dialogViewHolder.tv_bed_type.setText(typeResult);
        dialogViewHolder.tv_title.setText(roomData.getRoom_name());
        ((TextView) dialogView.findViewById(R.id.tv_info_desc)).setText(roomData.getNote());

        // Both close paths stop the carousel before dismissing the dialog.
        dialogViewHolder.root.setMonClickLitener(new MyRelativeLayout.MonClickListener() {
            @Override
            public void OnMclickListener() {
                if (rvp_dialog != null) {
                    rvp_dialog.stop();
                }
                if (roomInfoDialog != null) {
                    roomInfoDialog.dismiss();
                }
            }
        });

        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvp_dialog != null) {
                    rvp_dialog.stop();
                }
                if (roomInfoDialog != null) {
                    roomInfoDialog.dismiss();
                }
            }
        });

        ArrayList<String> banners = new ArrayList<>();
        // The image URLs are copied into a new list so that the placeholder can be added without
        // touching the room data.
        banners.addAll(roomData.getImages_url());

        //当无图的时候
        if (banners.size() == 0) {
            // With no images, one empty URL gives the carousel a single page.
            banners.add("");
        }

        int size;
        // At most 5 images are shown: with 8 URLs only the first 5 get dots and are passed to the
        // carousel.
        if (banners.size() < 5) {
            size = banners.size();
        } else {
            size = 5;
        }

        List<View> dots = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        ll_dots_dialog.removeAllViews();
        rvp_dialog.setDisplayImageOptions(null);

        for (int i = 0; i < size; i++) {
            String url = banners
                    .get(i);
            ImageView iv = new ImageView(getThisActivity());
            // Dots are 16 by 16 raw pixels with a 5dp right margin; the first one starts focused.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(16,
                    16);
            p.rightMargin = MetricsUtil.dip2px(getThisActivity(), 5);
            iv.setLayoutParams(p);
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.dot_focused);
            } else {
                iv.setBackgroundResource(R.drawable.dot_normal);
            }
            dots.add(iv);
            urls.add(url);
            ll_dots_dialog.addView(iv);
        }
        // A single dot is hidden, since there is nothing to page through.
        if (dots.size() <= 1) {
            ll_dots_dialog.setVisibility(View.GONE);
        }
        // The carousel is initialised with the dot views before it is given URLs and started.
        rvp_dialog.init(getThisActivity(), dots, null);
        rvp_dialog.setImageUrlLists(urls);
        rvp_dialog.start();
        rvp_dialog.setFocusable(true);
        rvp_dialog.setFocusableInTouchMode(true);
        rvp_dialog.requestFocus();
    }

    /**
     * Recomputes the bottom total and the flight-and-hotel label from every row's getMoney, and
     * stores the total in the sumMoney field for check.
     */
    private void updateMoney() {
        float sumMoney = 0;
        float hotelMoney = 0;
        for (ItemInfo info : adapter.items) {
            sumMoney += info.getMoney();
            if (info.getItemType() == 2) {
                hotelMoney += info.getMoney();
            }
        }
        // Example: rows totalling 1500 with air 800 and strategy 100 give 2400, drawn as a small
        // "¥" at 11dp and the digits at 18dp.
        sumMoney += airTicketPrice + tourPlanData.getFree_price_strategy();
        String moneyStr = "¥" + StringUtil.formatMoney(sumMoney);
        SpannableStringBuilder ss1 = StringUtil.setStringColor(moneyStr,
                getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 11), 0, 1);
        SpannableStringBuilder result = StringUtil.setStringColor(ss1, getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 18), 1, moneyStr.length());
        textviewSummoney.setText(result);

        // Here the flight-and-hotel label adds only the air-ticket price to the hotel rows.
        hotelMoney += airTicketPrice;

        // Only the total is kept; check later sends it as sum_money.
        this.sumMoney = sumMoney;

        String hotelMoneyStr = "¥" + StringUtil.formatMoney(hotelMoney);
        SpannableStringBuilder hotelSSB1 = StringUtil.setStringColor(hotelMoneyStr,
                getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
        SpannableStringBuilder hotelSSB2 = StringUtil.setStringColor(hotelSSB1, getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 13), 1, hotelMoneyStr.length());
        hotel_price.setText(hotelSSB2);
    }


    /**
     * Rebuilds the price-detail panel: one line per used or checked service and per checked
     * insurance, plus the flight-and-hotel label. It returns early when there are no rows.
     */
    private void updatePriceDetail() {
        if (adapter.items == null || adapter.items.size() < 1) {
            return;
        }
        price_detail.removeAllViews();
        float hotelMoney = 0;
        for (ItemInfo info : adapter.items) {
            if (info.getItemType() == 2) {
                hotelMoney += info.getMoney();
            } else if (info.getItemType() == 3) {
                // Service lines appear when isUse or isChecked is true, and show unit price ×
                // count.
                if (info.getOtherBusinessLogic().isUse() || info.getOtherBusinessLogic().isChecked()) {
                    View rootView = View.inflate(getThisActivity(), R.layout.trip_plan_price_detaile, null);
                    TextView title = (TextView) rootView.findViewById(R.id.title);
                    TextView price = (TextView) rootView.findViewById(R.id.price);
                    title.setText(info.getOtherBusinessLogic().getName());
                    String moneyStr = "¥" + StringUtil.formatMoney(info.getOtherBusinessLogic().getPrice())
                            + "×" + info.getOtherBusinessLogic().getCount();
                    SpannableStringBuilder ss1 = StringUtil.setStringColor(moneyStr,
                            getResources().getColor(R.color.c_990066),
                            DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
                    SpannableStringBuilder ss2 = StringUtil.setStringColor(ss1, getResources().getColor(R.color.c_990066),
                            DensityUtils.dip2px(getThisActivity(), 13), 1, moneyStr.length());
                    price.setText(ss2);
                    price_detail.addView(rootView);
                }
            } else if (info.getItemType() == 4) {
                for (final InSureBusinessLogic inSureBusinessLogic : info.getInSureBusinessLogic()) {
                    if (inSureBusinessLogic.isChecked()) {
                        View rootView = View.inflate(getThisActivity(), R.layout.trip_plan_price_detaile, null);
                        TextView title = (TextView) rootView.findViewById(R.id.title);
                        TextView price = (TextView) rootView.findViewById(R.id.price);
                        title.setText(inSureBusinessLogic.getPackInsurArrEntity().getProduct_name());
                        // Insurance lines use the entity's goods_price text cleaned by
                        // StringUtil.cleanMoney rather than a computed price.
                        String moneyStr = "¥" + StringUtil.cleanMoney(inSureBusinessLogic.getPackInsurArrEntity().getGoods_price()) + "×"
                                + inSureBusinessLogic.getCount();
                        SpannableStringBuilder ss1 = StringUtil.setStringColor(moneyStr, getResources().getColor(R.color.c_990066),
                                DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
                        SpannableStringBuilder ss2 = StringUtil.setStringColor(ss1, getResources().getColor(R.color.c_990066),
                                DensityUtils.dip2px(getThisActivity(), 13), 1, moneyStr.length());
                        price.setText(ss2);
                        price_detail.addView(rootView);
                    }
                }
            }
        }
        // Here the flight-and-hotel label includes both the air-ticket price and
        // free_price_strategy.
        hotelMoney += airTicketPrice + tourPlanData.getFree_price_strategy();
        String hotelMoneyStr = "¥" + StringUtil.formatMoney(hotelMoney);
        SpannableStringBuilder hotelSSB1 = StringUtil.setStringColor(hotelMoneyStr, getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 13), 0, 1);
        SpannableStringBuilder hotelSSB2 = StringUtil.setStringColor(hotelSSB1, getResources().getColor(R.color.c_990066),
                DensityUtils.dip2px(getThisActivity(), 13), 1, hotelMoneyStr.length());
        hotel_price.setText(hotelSSB2);
    }
}
