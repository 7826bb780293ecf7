/*
 * Runs the second step of ordering from a shopping cart. It takes the cart passed in the launching
 * intent, drops finished, empty and unchecked entries, and turns each remaining shop entry into
 * one list row. A header row comes first, holding either typed-in contact details or a chosen
 * delivery address. The address list, shipping fees and the final submit go to the server through
 * apiPost, and MyHandler routes each reply back by message code: 301 to after_queryAddresslist,
 * 302 to afterQueryFreight and 300 to after_genOrderSn. Coupons, identity cards, form choices and
 * addresses are picked in other activities; onActivityResult writes them into the row objects,
 * then refreshes the adapter and the total. On submit, genOrderSn validates the input and posts
 * the JSON that buildcart_info builds from the rows.
 */
package com.belbevia.xiaopengdayou.activity.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.AnalyticsConfig;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.AddressListActivity;
import com.belbevia.xiaopengdayou.activity.AppendFormActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.cart.domain.CarOrderExtendField;
import com.belbevia.xiaopengdayou.activity.cart.domain.CartOrder_Activity;
import com.belbevia.xiaopengdayou.activity.cart.domain.CartOrder_Ticket;
import com.belbevia.xiaopengdayou.activity.cart.domain.CartShop;
import com.belbevia.xiaopengdayou.activity.cart.domain.LTActivity;
import com.belbevia.xiaopengdayou.activity.cart.domain.ShopUser;
import com.belbevia.xiaopengdayou.activity.cart.domain.Ticket;
import com.belbevia.xiaopengdayou.activity.coupon.domain.ChartItem;
import com.belbevia.xiaopengdayou.activity.coupon.domain.TicketInfo;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.IdentityModify;
import com.belbevia.xiaopengdayou.activity.identity.IdentityCardActivity;
import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;
import com.belbevia.xiaopengdayou.domain.Address;
import com.belbevia.xiaopengdayou.domain.EcodeUserInfo;
import com.belbevia.xiaopengdayou.domain.ShippingFee;
import com.belbevia.xiaopengdayou.domain.SubmitTicketInfo;
import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText.TextUpdated;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.MD5Util;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The adapter's list is the data list this screen hands to the base class, and initviewWithData
 * adds the header row before any shop row. So index 0 is the header and indexes 1..n follow the
 * cleaned cart's shop entries in order.
 */
public class CartCreateOrderStep2Activity extends XListviewBaseActivity implements OnClickListener {

    LayoutInflater inflater;
    /**
     * Owns adapterlist, the only list of rows. Every handler that takes a row position (coupon,
     * certificate, freight reply) indexes into this list.
     */
    Listview_productAdapter listview_productadapter = new Listview_productAdapter();
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);
    /**
     * Receives every API reply posted by apiPost in this screen and dispatches it on msg.what.
     */
    Handler mainHandler = new MyHandler(this);
    /**
     * Identity cards picked per row, keyed by the row position written as a decimal string, e.g.
     * "1" for the first shop row. Request 201 fills it; certInfoBuild, genOrderSn and
     * buildcart_info read it; IdentityModify events update it.
     */
    HashMap<String, ArrayList<Parcelable>> mapCert = new HashMap<String, ArrayList<Parcelable>>();
    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;
    XListView listview_product;
    TextView textview_sum;
    LinearLayout ll_bottom_confirm;
    View vline;
    Button button_submit;
    Button button_headbar_right;
    /**
     * Position of the row whose coupon picker was opened last. The request-200 result is applied
     * to this row, so it must be set by the ll_coupon_sel click before that result arrives.
     */
    private Integer currentchoosepon;
    /**
     * This field and edittext_usernumber are captured only when the self-input header row is
     * bound; genOrderSn reads their text in mode "1".
     */
    private EditText edittext_username;
    private EditText edittext_usernumber;
    /**
     * The choice-type form rule whose AppendFormActivity screen is open; the request-1 result
     * writes its chosen value into this rule.
     */
    private TicketRule currentTicketRule;
    /**
     * These three address views stay null until the address header row is first bound;
     * setAddressinfo checks all three before writing text.
     */
    private TextView textview_name;
    private TextView textview_address;
    private TextView textview_phone;
    /**
     * Makes the first bind of the address header row start exactly one extra address query; later
     * binds leave it true and skip the query.
     */
    private boolean loadAddressInfo = false;
    /**
     * Total from the last calculationAmount run; genOrderSn sends it as sum_money, so it is only
     * current if every price change ended with a recalculation.
     */
    private float allMoney;
    CartShop nowcart;
    /**
     * Maps a coupon sn to its amount for coupons already applied to rows, passed to the coupon
     * picker so they can be told apart from free ones.
     */
    HashMap<String, String> chooseCouponMap = new HashMap<String, String>();
    /**
     * Cart-wide instant discount as a string; a null value or "0" means no discount in
     * buildAppActivityInfo.
     */
    private String app_sub_money;
    /**
     * Page-level contact mode: "1" means the buyer types a name and phone, "2" means a saved
     * delivery address is used. It picks the header row type and the checks made in genOrderSn.
     */
    private String shape_type;
    /**
     * Held in a field so that both the cancel button and the item click can dismiss the dialog
     * that is currently shown.
     */
    Dialog ShippingTypeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of calls matters: initView finds the views, initListener installs the adapter
        // on the list, and only then can initviewWithData add rows through getListViewData.
        // Registering with EventBus here is matched by the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createorderstep2_1014);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initviewWithData();
    }

    /**
     * Only finds views and sets the fixed title; no listeners or data are attached here.
     */
    void initView() {
        textview_sum = (TextView) findViewById(R.id.textview_sum);
        vline = findViewById(R.id.vline);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
        ll_bottom_confirm = (LinearLayout) findViewById(R.id.ll_bottom_confirm);
        listview_product = (XListView) findViewById(R.id.listview_product);
        button_submit = (Button) findViewById(R.id.button_submit);
        textView_headbartitle.setText("确认订单");
    }

    @SuppressWarnings("unchecked")
    private void initviewWithData() {
        // The intent extras must hold a HashMap under "toOrderMap" containing a CartShop under
        // "nowcart"; otherwise this line throws. The CartShop is cleaned in place and kept in
        // nowcart, so buildPar later sees the same filtered entries as the rows.
        nowcart = (CartShop) ((HashMap<String, Object>) getIntent().getExtras().get("toOrderMap")).get("nowcart");
        cleanData(nowcart);
        app_sub_money = nowcart.getApp_sub_money();
        List<ShopUser> shopusers = nowcart.getCart();
        List<ChartItem> itemList = new ArrayList<ChartItem>();
        // 组装信息
        shape_type = "1";// 1 自填 2 地址
        // The page switches to address mode if any shop entry is a combined order or, through
        // buildNormalOrder, if any single-activity ticket has shape type "2". It stays "1" only
        // when neither happens.
        for (ShopUser shopuser : shopusers) {
            if (shopuser.isCombineOrder()) {// 联票
                shape_type = "2";
                buildCombinOrder(app_sub_money, itemList, shopuser);
            } else {// 非联票
                buildNormalOrder(app_sub_money, itemList, shopuser);
            }
        }
        // The header row carries the page mode so the adapter can choose the self-input or the
        // address-pick layout for position 0.
        ChartItem headitem = new ChartItem();
        headitem.setShape_type(shape_type);
        // In mode "1" the header is pre-filled: first from the contact saved by
        // saveEcodeBuyDefaultInfo under this account's key, otherwise from the account phone
        // number if it passes StringUtil.iscellphone.
        if ("1".equals(shape_type)) {
            headitem.setHead(true);
            String prekey = createUserKey();
            String phone = PreferenceUtils.getPrefString(getThisActivity(), prekey + "ecodeaddress", "");
            String usercellphone = getUserInfo().getPhone_number();
            if (StringUtil.isnotblank(phone)) {
                // The preference value is the JSON written by saveEcodeBuyDefaultInfo, so it
                // parses back into the same EcodeUserInfo shape.
                EcodeUserInfo info = JSON.parseObject(phone, EcodeUserInfo.class);
                headitem.setPhone(info.getPhone());
                headitem.setUsername(info.getUsername());
            } else if (StringUtil.iscellphone(usercellphone)) {
                headitem.setPhone(usercellphone);
            }
        }
        // The header goes in before the shop rows, which keeps row i+1 aligned with the i-th entry
        // of buildPar and of the freight reply.
        getListViewData().add(headitem);
        for (ChartItem item : itemList) {
            getListViewData().add(item);
        }
        // 查询地址
        queryAddresslist();
    }

    /**
     * Builds the row for a shop entry with several activities. For each activity, every ticket
     * becomes a TicketInfo, and the list and the activity's price times quantity sum are stored on
     * the ShopUser in activity order. buildItemCombine later reads them back by activity index.
     * Example: tickets 2×50 and 1×30 give 130 for one activity; with a second activity at 80, the
     * row money is 210 run through formatMoney.
     */
    private void buildCombinOrder(String app_sub_money, List<ChartItem> itemList, ShopUser shopuser) {
        ChartItem item = new ChartItem();
        item.setCombineOrder(true);
        item.setShopUser(shopuser);
        List<LTActivity> activitys = shopuser.getActivity();
        float activityAllMoney = 0;
        for (LTActivity a : activitys) {
            float activityMoney = 0;
            List<TicketInfo> tickets = new ArrayList<TicketInfo>();
            for (Ticket t : a.getListTicketes()) {
                String currentTime = null;
                // Ticket type "2" shows its play time; every other type shows property2 as its
                // date text.
                if ("2".equals(t.getTicket_type())) {
                    currentTime = t.getPlay_time();
                } else {
                    currentTime = t.getProperty2();
                }
                TicketInfo ticketInfo = new TicketInfo();
                ticketInfo.setCount(t.getNumber());
                ticketInfo.setTicketname(t.getProperty1());
                ticketInfo.setCurrentChooseTime(currentTime);
                ticketInfo.setGoods_price("￥" + StringUtil.formatMoney(t.getCurrent_price()));
                // Cart and ticket ids arrive as strings and must be plain decimal numbers;
                // Long.parseLong throws NumberFormatException on anything else.
                ticketInfo.setCartid(Long.parseLong(t.getCart_id()));
                ticketInfo.setTickets_type(t.getTicket_type());
                ticketInfo.setTid(Long.parseLong(t.getTicket_id()));
                ticketInfo.setApp_price(t.getApp_price());
                tickets.add(ticketInfo);
                activityMoney += t.getCurrent_price() * t.getNumber();
            }
            // The ticket list and its money are appended per activity, so their order matches
            // getActivity() and getActivityTicketInfo(i) can find activity i.
            shopuser.addActivityTickets(tickets);
            shopuser.addActivityMoney(activityMoney);
            activityAllMoney += activityMoney;
        }
        item.setMoney(StringUtil.formatMoney(activityAllMoney));
        // Runs once per activity against the same row total, so the discount decision is repeated
        // with the same result. The app-only flags end true if any activity sets them.
        for (LTActivity a : activitys) {
            buildAppActivityInfo(app_sub_money, item, a);
        }
        itemList.add(item);
    }

    /**
     * Builds the row for a shop entry with one activity. cleanData marks an entry as not combined
     * only when exactly one activity is left, so get(0) is that activity.
     */
    private void buildNormalOrder(String app_sub_money, List<ChartItem> itemList, ShopUser shopuser) {
        LTActivity a = shopuser.getActivity().get(0);
        ChartItem item = new ChartItem();
        item.setCombineOrder(false);
        item.setTitle(a.getTitle());
        item.setBanner(a.getBanner());
        item.setAid(a.getAid());
        item.setApp_activity(a.getApp_activity());
        item.setShopUser(shopuser);
        float f_allmoney = 0;
        String shapeType = "1";
        for (Ticket t : a.getListTicketes()) {
            // Any ticket with shape type "2" makes both this row and the whole page use address
            // mode.
            if ("2".equals(t.getShape_type())) {
                shape_type = "2";
                shapeType = "2";
            }
            // Example: 3 tickets at 20.5 add 61.5 to the row total.
            f_allmoney += t.getCurrent_price() * t.getNumber();
            String currentTime = null;
            if ("2".equals(t.getTicket_type())) {
                currentTime = t.getPlay_time();
            } else {
                currentTime = t.getProperty2();
            }
            TicketInfo ticketinfo = item.addTicket(t.getProperty1(), t.getNumber(), currentTime, "￥"
                + StringUtil.formatMoney(t.getCurrent_price()), Long.parseLong(t.getCart_id()),
                Long.parseLong(t.getTicket_id()), t.getTicket_type());
            // Keeps the raw play time separately, because the display time may be property2;
            // buildcart_info sends this value as play_time.
            ticketinfo.setSinglePlaytime(t.getPlay_time());
        }
        item.setMoney(StringUtil.formatMoney(f_allmoney));
        item.setShape_type(shapeType);
        buildAppActivityInfo(app_sub_money, item, a);
        itemList.add(item);
    }

    /**
     * 刷新支付金额
     */
    private void calculationAmount() {
        // Adds getAllPayMoney of every row, header included, parses each with safeParseMoneyFloat,
        // keeps the float sum for submit and shows it formatted. Called after each coupon,
        // shipping-type or freight change.
        float money = 0;
        List<ChartItem> listViewData = getListViewData();
        for (ChartItem item : listViewData) {
            money += StringUtil.safeParseMoneyFloat(item.getAllPayMoney());
        }
        this.allMoney = money;
        textview_sum.setText(StringUtil.formatMoney(money));
    }

    /**
     * 对数据进行清洗
     * 
     * @param nowcart
     */
    private void cleanData(CartShop nowcart) {
        // Filters the cart in place. An activity is dropped if it is finished or its ticket_count
        // is 0; unchecked tickets are dropped from the activities that remain. A shop entry left
        // with no activity is removed; one activity marks it as a normal order, more than one as a
        // combined order. Removal goes through the iterators, so the loops keep running without
        // ConcurrentModificationException.
        List<ShopUser> cart = nowcart.getCart();
        for (Iterator<ShopUser> iterator = cart.iterator(); iterator.hasNext();) {
            ShopUser tempuser = iterator.next();
            for (Iterator<LTActivity> iteactivity = tempuser.getActivity().iterator(); iteactivity.hasNext();) {
                LTActivity ltActivity = iteactivity.next();
                int count = ltActivity.getTicket_count();
                // Only isFinish and getTicket_count decide whether an activity is removed; the
                // number of checked tickets left in its list plays no part.
                if (ltActivity.isFinish() || count == 0) {
                    iteactivity.remove();
                    continue;
                }
                for (Iterator<Ticket> iteickets = ltActivity.getListTicketes().iterator(); iteickets.hasNext();) {
                    Ticket ticket = iteickets.next();
                    if (!ticket.isChecked()) {
                        iteickets.remove();
                    }
                }
            }
            if (tempuser.getActivity().size() == 0) {
                iterator.remove();
            } else if (tempuser.getActivity().size() == 1) {
                tempuser.setCombineOrder(false);
            } else {
                tempuser.setCombineOrder(true);
            }
        }
    }

    /**
     * 构造请求参数
     * 
     * @param nowcart
     */
    private ArrayList<ArrayList<SubmitTicketInfo>> buildPar(CartShop nowcart) {
        // Builds one inner list per shop entry, in cart order, holding each ticket's id and
        // quantity as a string. Example: shop A with tickets t1×2 and t2×1 and shop B with t3×1
        // give [[t1,"2"],[t2,"1"]],[[t3,"1"]]. afterQueryFreight relies on this order when it maps
        // reply entry i to row i+1.
        ArrayList<ArrayList<SubmitTicketInfo>> goodsArrSubmitInfo = new ArrayList<ArrayList<SubmitTicketInfo>>();
        List<ShopUser> cart = nowcart.getCart();
        for (Iterator<ShopUser> iterator = cart.iterator(); iterator.hasNext();) {
            ShopUser tempuser = iterator.next();
            ArrayList<SubmitTicketInfo> submitTicketInfos = new ArrayList<SubmitTicketInfo>();
            for (Iterator<LTActivity> iteactivity = tempuser.getActivity().iterator(); iteactivity.hasNext();) {
                LTActivity ltActivity = iteactivity.next();
                for (Iterator<Ticket> iteickets = ltActivity.getListTicketes().iterator(); iteickets.hasNext();) {
                    Ticket t = iteickets.next();
                    SubmitTicketInfo submitTicketInfo = new SubmitTicketInfo();
                    submitTicketInfo.setTicket_id(t.getTicket_id());
                    submitTicketInfo.setNumber("" + t.getNumber());
                    submitTicketInfos.add(submitTicketInfo);
                }
            }
            goodsArrSubmitInfo.add(submitTicketInfos);
        }
        return goodsArrSubmitInfo;
    }

    /**
     * 填充立减
     * 
     * @param item
     * @param a
     */
    private void buildAppActivityInfo(String app_sub_money, ChartItem item, LTActivity a) {
        // The cart discount is skipped when it is null or "0". It is applied only when the row
        // total is strictly greater; otherwise a positive discount just turns on the not-reached
        // tip. Example: discount "10" with total 100 sets the flag, while total 8, or exactly 10,
        // only shows the tip.
        if (app_sub_money != null && !"0".equals(app_sub_money)) {
            float fsubmoney = StringUtil.safeParseMoneyFloat(app_sub_money);
            float f_allmoney = StringUtil.safeParseMoneyFloat(item.getMoney());
            if (f_allmoney > fsubmoney) {
                item.setIs_app_sub_money(true);
                item.setApp_sub_money(app_sub_money);
                float f = f_allmoney - fsubmoney;
            } else if (fsubmoney > 0) {
                item.setShowTip(true);
            }
        }

        // These flags only ever go from false to true, so one qualifying activity is enough for a
        // combined row.
        if (!item.isIs_app_vip_activity()) {
            item.setIs_app_vip_activity(a.getIs_app_vip_activity());
        }
        if (!item.isIs_app_vip_price()) {// 如果是 app专享特惠就不用判断以前的票也满足
            item.setIs_app_vip_price(a.getIs_app_vip_price());
        }
    }

    /**
     * The MD5 of the account email is the prefix of the preference key, so the saved contact is
     * kept per account; reading and saving both use this method so the keys match.
     */
    private String createUserKey() {
        return MD5Util.md5(getUserInfo().getEmail());
    }

    void initListener() {
        button_submit.setOnClickListener(this);
        button_headbar_right.setOnClickListener(this);
        // Pull-to-refresh and load-more are both turned off because all rows come from the intent
        // and no paging ever happens.
        initXlist();
        getXListView().setPullLoadEnable(false);
        getXListView().setPullRefreshEnable(false);
        listview_product.setAdapter(listview_productadapter);
        imageView_headback.setOnClickListener(this);
        listview_product.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the soft keyboard whenever the scroll state changes and a view has focus,
                // so the note and form editors inside recycled rows do not keep the keyboard up
                // while scrolling.
                InputMethodManager inputManager = (InputMethodManager) getApp().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                if (getWindow().getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);// 隐藏
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only views registered with this listener reach here: the submit and back buttons, plus
        // the row parts whose listeners the row builders attach. Each of those carries the tag its
        // case expects.
        case R.id.button_submit:
            genOrderSn();
            break;
        case R.id.imageView_headback:
            super.onBackPressed();
            break;
        // The tag is the row position string set by certInfoBuild. Previously picked cards and the
        // required count are sent along, and the picker's request-201 result comes back with the
        // same "index" so mapCert stores it under the same key.
        case R.id.ll_cert: {// 证件
            Intent intent = new Intent(getThisActivity(), IdentityCardActivity.class);
            String vTag = (String) v.getTag();
            ShopUser shopUser = listview_productadapter.adapterlist.get(Integer.parseInt(vTag)).getShopUser();
            String cert_desc = shopUser.getCert_desc();
            intent.putExtra("cert_desc", cert_desc);
            intent.putExtra("index", vTag);
            intent.putExtra("needCert", shopUser.getCertNumSum());
            ArrayList<Parcelable> checkedInfo = new ArrayList<Parcelable>();
            if (mapCert.containsKey(vTag)) {
                checkedInfo = mapCert.get(vTag);
            }
            intent.putParcelableArrayListExtra("checkedInfo", checkedInfo);
            startActivityForResult(intent, 201);
            break;
        }
        // Opens the address list for picking; onActivityResult handles request 101 whether an
        // address was chosen or not.
        case R.id.ll_useraddress2: {// 查询地址
            Intent intent = new Intent(getThisActivity(), AddressListActivity.class);
            intent.putExtra("from", "pay");
            startActivityForResult(intent, 101);
            break;
        }
        // The tag is the row's ChartItem set by the row builders; this case is only reachable when
        // showChooseShippingTypes has attached the click listener.
        case R.id.ll_shippingfee: {
            // create dialog
            chooseShippingTypeDialog((ChartItem) v.getTag());
            break;
        }
        case R.id.ll_coupon_sel: {
            // add all current checked coupon
            for (ChartItem iteminfo : listview_productadapter.adapterlist) {
                if (StringUtil.isnotblank(iteminfo.getCoupon())) {
                    chooseCouponMap.put(iteminfo.getCoupon(), iteminfo.getCoupon_money());
                }
            }

            // Position 0 is the header and never has a coupon, so only positions 1..size-1 open
            // the picker.
            PositionAndAIDS positionAndAIDS = (PositionAndAIDS) v.getTag();
            currentchoosepon = positionAndAIDS.position;
            if (currentchoosepon != 0 && !getListViewData().isEmpty()
                    && currentchoosepon < getListViewData().size()) {
                // remove current checked coupon
                chooseCouponMap.remove(listview_productadapter.adapterlist.get(currentchoosepon).getCoupon());
                // The amount handed to the picker is the row money less the app discount when
                // applied. Example: 100 with a discount of 10 gives 90; shipping fees are not part
                // of it.
                float money = StringUtil.safeParseMoneyFloat(listview_productadapter.adapterlist.get(currentchoosepon)
                    .getMoney());
                if (listview_productadapter.adapterlist.get(currentchoosepon).isIs_app_sub_money()) {
                    money -= StringUtil.safeParseMoneyFloat(listview_productadapter.adapterlist.get(currentchoosepon)
                        .getApp_sub_money());
                }
                String jsoninfo = listview_productadapter.adapterlist.get(currentchoosepon).getShopUser()
                    .buildChooseCouponAPIInfo(app_sub_money);
                // The choice is applied in onActivityResult under request code 200, to the row
                // stored in currentchoosepon.
                UIHelper.showCouponSelect(getThisActivity(), money, positionAndAIDS.aIDS, chooseCouponMap, jsoninfo,
                    listview_productadapter.adapterlist.get(currentchoosepon).getCoupon());
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shows the shop entry's shipping type names in a list dialog. Tapping one stores its index on
     * the row and lets the row recompute its shipping through calShipping, then redraws the list
     * and recomputes the page total.
     */
    private void chooseShippingTypeDialog(final ChartItem item) {
        View dialogView = inflater.inflate(R.layout.dialog_list_choose, null);
        TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
        ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
        Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        OnClickListener dismissListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ShippingTypeDialog!=null){
                    ShippingTypeDialog.dismiss();
                }
                
            }
        };
        button_cancel.setOnClickListener(dismissListener);
        textview_title.setText("选择配送方式");
        ArrayList<String> stringShippingTypes = item.getShopUser().getShipping_types().getShippingTypeList();
        ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose,
            stringShippingTypes);
        list_choose.setAdapter(adapter);
        list_choose.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                item.setCurrentSelectedShippingType(position);
                item.calShipping();
                listview_productadapter.notifyDataSetChanged();
                calculationAmount();
                if(ShippingTypeDialog!=null){
                    ShippingTypeDialog.dismiss();
                }
            }
        });
        // A new dialog is created on every open and replaces the field, so both listeners dismiss
        // the dialog currently showing.
        ShippingTypeDialog = new Dialog(this);
        ShippingTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ShippingTypeDialog.show();
        ShippingTypeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ShippingTypeDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The content view is set after show(), once the window exists, and the transparent
        // background lets the dialog layout draw its own frame.
        ShippingTypeDialog.getWindow().setContentView(dialogView);
    }

    /**
     * 检查输入框内容
     */
    private boolean checkInput() {
        // Skips the header at 0 and checks only rows in mode "1", using the extra form fields of
        // the row's first activity. The first required field that fails isOk gives a toast and
        // stops the check.
        for (int i = 1; i < listview_productadapter.adapterlist.size(); i++) {
            ChartItem item = listview_productadapter.adapterlist.get(i);
            if ("1".equals(item.getShape_type())) {
                List<TicketRule> extend_field = item.getShopUser().getActivity().get(0).getExtend_field();
                for (TicketRule rule : extend_field) {
                    if (rule.isMustInput()) {
                        if (!rule.isOk()) {
                            String msg = "请输入";
                            // Message choice: a typed field that has a value asks for a correct
                            // value, an empty typed field asks for input, and a choice field asks
                            // for a selection.
                            if (rule.isUserInput()) {
                                if (rule.getUserinput_extend_value() != null
                                        && !"".equals(rule.getUserinput_extend_value())) {
                                    msg = "请输入正确的" + rule.getExtend_name();
                                } else {
                                    msg = "请输入" + rule.getExtend_name();
                                }
                            } else {
                                msg = "请选择" + rule.getExtend_name();
                            }
                            toast(msg);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Binds a combined-order row: the shipping line, one block per activity with its tickets,
     * coupon, note, app badges, totals and certificates. Every sub-list is cleared and rebuilt on
     * each bind, because list views are recycled.
     */
    private void buildItemCombine(Listview_productViewHolder holder, final int position) {
        final ChartItem iteminfo = holder.data;
        View v1 = holder.itemcombine;
        TextView text_notreach_appsubmoney = (TextView) v1.findViewById(R.id.text_notreach_appsubmoney);
        LinearLayout ll_combine_order = (LinearLayout) v1.findViewById(R.id.ll_combine_order);
        LinearLayout ll_coupon_sel = (LinearLayout) v1.findViewById(R.id.ll_coupon_sel);
        TextView textview_status = (TextView) v1.findViewById(R.id.textview_status);
        LinearLayout ll_app_vipactivity = (LinearLayout) v1.findViewById(R.id.ll_app_vipactivity);
        TextView textview_app_vip_price_lable = (TextView) v1.findViewById(R.id.textview_app_vip_price_lable);
        TextView textview_app_sub_money_lable = (TextView) v1.findViewById(R.id.textview_app_sub_money_lable);
        TextView textview_app_vip_activity = (TextView) v1.findViewById(R.id.textview_app_vip_activity);
        MyClearableEditText myClearableEditText_username = (MyClearableEditText) v1
            .findViewById(R.id.myClearableEditText_username);
        TextView textview_shippingfee = (TextView) v1.findViewById(R.id.textview_shippingfee);
        LinearLayout ll_shipping_fee = (LinearLayout) v1.findViewById(R.id.ll_shippingfee);
        ImageView iv_chevron = (ImageView) v1.findViewById(R.id.iv_chevron);

        ll_shipping_fee.setVisibility(View.VISIBLE);
        ll_shipping_fee.setTag(iteminfo);
        // With shipping type 1, a single template leaves nothing to choose, so the chevron and
        // click are removed; more templates make the line open the dialog. Other types show the
        // fee run through cleanMoney, with "0" replaced by the free-shipping text.
        if (iteminfo.getShopUser().getShipping_types() != null
                && 1 == iteminfo.getShopUser().getShipping_types().getShipping_type()) {
            if (iteminfo.getShopUser().getShipping_types().getShipping_method_template().size() == 1) {
                hideChooseShippingTypes(ll_shipping_fee, iv_chevron);
            } else {
                showChooseShippingTypes(ll_shipping_fee, iv_chevron);
            }
            textview_shippingfee.setText(iteminfo.getShipping_fee());
        } else {
            hideChooseShippingTypes(ll_shipping_fee, iv_chevron);
            String text = StringUtil.cleanMoney(iteminfo.getShipping_fee());
            if ("0".equals(text)) {
                text = "包邮";
            } else {
                text = "￥" + text;
            }
            textview_shippingfee.setText(text);
        }

        if (iteminfo.isShowTip()) {
            text_notreach_appsubmoney.setVisibility(View.VISIBLE);
        } else {
            text_notreach_appsubmoney.setVisibility(View.GONE);
        }

        // Collects every activity id of this row for the coupon picker, which receives them with
        // the click tag.
        PositionAndAIDS positionAndAIDS = new PositionAndAIDS();
        List<LTActivity> activitys = iteminfo.getShopUser().getActivity();
        ll_combine_order.removeAllViews();
        boolean isAppPrice = false;
        int count = 0;
        for (int i = 0; i < activitys.size(); i++) {
            LTActivity ltActivity = activitys.get(i);
            positionAndAIDS.aIDS.add(ltActivity.getAid());
            View activityView = inflater.inflate(R.layout.item_orderstep2_itemcombine_activity, null);
            TextView text_title = (TextView) activityView.findViewById(R.id.text_title);
            // Activity blocks after the first get a left and top margin and lose their split line,
            // so only the first block starts with a divider.
            if (i > 0) {
                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
                par.setMargins(DensityUtils.dip2px(getThisActivity(), 10), DensityUtils.dip2px(getThisActivity(), 5), 0,
                    0);
                text_title.setLayoutParams(par);
                activityView.findViewById(R.id.split).setVisibility(View.GONE);
            }
            LinearLayout ll_activity_tickets = (LinearLayout) activityView.findViewById(R.id.ll_activity_tickets);
            ll_activity_tickets.removeAllViews();
            text_title.setText(ltActivity.getTitle());
            // For combined rows the app-price badge comes from the tickets: true when any ticket
            // has a positive app price, not from the row flag.
            boolean result = addTicketstoView(ll_activity_tickets, iteminfo.getShopUser().getActivityTicketInfo(i));
            // Counts quantities across all activities. Example: activities with 2 and 1 tickets in
            // total show 3 items.
            for (int k = 0; k < iteminfo.getShopUser().getActivityTicketInfo(i).size(); k++) {
                count += iteminfo.getShopUser().getActivityTicketInfo(i).get(k).getCount();
            }
            if (result) {
                isAppPrice = true;
            }
            ll_combine_order.addView(activityView);
        }

        positionAndAIDS.position = position;
        ll_coupon_sel.setOnClickListener(this);
        ll_coupon_sel.setTag(positionAndAIDS);

        // init info coupon
        textview_status.setText("未选择");
        if (StringUtil.isnotblank(iteminfo.getCoupon()) && StringUtil.isnotblank(iteminfo.getCoupon_money())) {
            textview_status.setText("-￥" + iteminfo.getCoupon_money());
        }

        // The old callback is dropped and the text cleared before the new callback is installed and
        // the text set from the item, so a recycled view neither copies this row's note into another
        // item nor clears that item's note.
        myClearableEditText_username.setCallback(null);
        myClearableEditText_username.getEdittext_input().setText("");
        myClearableEditText_username.getEdittext_input().setHint("添加订单备注");
        myClearableEditText_username.setCallback(new TextUpdated() {

            @Override
            public void callback(String in) {
                iteminfo.setNote(in);
            }
        });
        myClearableEditText_username.getEdittext_input().setText(iteminfo.getNote());

        ll_app_vipactivity.setVisibility(View.GONE);

        textview_app_sub_money_lable.setVisibility(View.GONE);
        textview_app_vip_price_lable.setVisibility(View.GONE);
        textview_app_vip_activity.setVisibility(View.GONE);

        // app price
        if (iteminfo.isIs_app_sub_money() || iteminfo.isIs_app_vip_price() || iteminfo.isIs_app_vip_activity()) {
            ll_app_vipactivity.setVisibility(View.VISIBLE);
            if (iteminfo.isIs_app_sub_money()) {
                textview_app_sub_money_lable.setText("下单立减" + StringUtil.cleanMoney(iteminfo.getApp_sub_money())
                    + "元");
                textview_app_sub_money_lable.setVisibility(View.VISIBLE);
            }

            if (isAppPrice) {
                textview_app_vip_price_lable.setText("App 特惠");
                textview_app_vip_price_lable.setVisibility(View.VISIBLE);
            }

            if (iteminfo.isIs_app_vip_activity()) {
                textview_app_vip_activity.setText("App 专享");
                textview_app_vip_activity.setVisibility(View.VISIBLE);
            }
        }

        TextView tv_sum = (TextView) v1.findViewById(R.id.tv_sum);
        tv_sum.setText(new StringBuilder().append("共计").append(count).append("件商品").toString());

        TextView tv_sum_price = (TextView) v1.findViewById(R.id.tv_sum_price);
        // Shows the pay total with a leading currency sign, styled in the accent color and size
        // through StringUtil.setStringColor.
        tv_sum_price.setText(StringUtil.setStringColor("￥" + iteminfo.getAllPayMoney(), getResources().getColor(
            R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
        certInfoBuild(position, iteminfo, v1);
        ll_app_vipactivity.setVisibility(View.GONE);
    }

    /**
     * Attaching this activity as listener makes taps on the line reach the ll_shippingfee case in
     * onClick; hideChooseShippingTypes detaches it.
     */
    private void showChooseShippingTypes(LinearLayout ll, ImageView iv_chevron) {
        iv_chevron.setVisibility(View.VISIBLE);
        ll.setOnClickListener(this);
    }

    private void hideChooseShippingTypes(LinearLayout ll, ImageView iv_chevron) {
        iv_chevron.setVisibility(View.GONE);
        ll.setOnClickListener(null);
    }

    /**
     * Binds a single-activity row. Rows in mode "1" hide the shipping line and show the extra form
     * fields; the others show shipping and skip the form.
     */
    private void buildItem(Listview_productViewHolder holder, final int position) {
        final ChartItem iteminfo = holder.data;
        View v1 = holder.item;
        TextView text_title = (TextView) v1.findViewById(R.id.text_title);
        TextView text_notreach_appsubmoney = (TextView) v1.findViewById(R.id.text_notreach_appsubmoney);
        LinearLayout ll_shipping_fee = (LinearLayout) v1.findViewById(R.id.ll_shippingfee);
        ImageView iv_chevron = (ImageView) v1.findViewById(R.id.iv_chevron);
        ll_shipping_fee.setTag(iteminfo);

        if ("1".equals(iteminfo.getShape_type())) {
            ll_shipping_fee.setVisibility(View.GONE);
        } else {
            ll_shipping_fee.setVisibility(View.VISIBLE);
            TextView textview_shippingfee = (TextView) v1.findViewById(R.id.textview_shippingfee);
            // Same shipping display rules as the combined row, with an extra null check on the
            // shop entry.
            if (iteminfo.getShopUser() != null && iteminfo.getShopUser().getShipping_types() != null
                    && 1 == iteminfo.getShopUser().getShipping_types().getShipping_type()) {
                if (iteminfo.getShopUser().getShipping_types().getShipping_method_template().size() == 1) {
                    hideChooseShippingTypes(ll_shipping_fee, iv_chevron);
                } else {
                    showChooseShippingTypes(ll_shipping_fee, iv_chevron);
                }
                textview_shippingfee.setText(iteminfo.getShipping_fee());
            } else {
                hideChooseShippingTypes(ll_shipping_fee, iv_chevron);
                String text = StringUtil.cleanMoney(iteminfo.getShipping_fee());
                if ("0".equals(text)) {
                    text = "包邮";
                } else {
                    text = "￥" + text;
                }
                textview_shippingfee.setText(text);
            }
        }

        if (iteminfo.isShowTip()) {
            text_notreach_appsubmoney.setVisibility(View.VISIBLE);
        } else {
            text_notreach_appsubmoney.setVisibility(View.GONE);
        }

        LinearLayout ll_activity_tickets = (LinearLayout) v1.findViewById(R.id.ll_activity_tickets);
        ll_activity_tickets.removeAllViews();
        addTicketstoView(ll_activity_tickets, iteminfo.getTickets());

        LinearLayout ll_coupon_sel = (LinearLayout) v1.findViewById(R.id.ll_coupon_sel);
        TextView textview_status = (TextView) v1.findViewById(R.id.textview_status);
        MyClearableEditText myClearableEditText_note = (MyClearableEditText) v1
            .findViewById(R.id.myClearableEditText_note);
        // The old callback is detached before the text is reset, so clearing a recycled editor
        // cannot wipe the note of the row it showed before; the callback for this row is attached
        // before its own note is restored.
        myClearableEditText_note.setCallback(null);
        myClearableEditText_note.getEdittext_input().setText("");

        textview_status.setText("未选择");
        if (StringUtil.isnotblank(iteminfo.getCoupon()) && StringUtil.isnotblank(iteminfo.getCoupon_money())) {
            textview_status.setText("-￥" + iteminfo.getCoupon_money());
        }
        myClearableEditText_note.getEdittext_input().setHint("添加订单备注");

        myClearableEditText_note.setCallback(new TextUpdated() {

            @Override
            public void callback(String in) {
                iteminfo.setNote(in);
            }
        });

        text_title.setText(iteminfo.getTitle());
        myClearableEditText_note.getEdittext_input().setText(iteminfo.getNote());
        // coupon
        PositionAndAIDS positionAndAIDS = new PositionAndAIDS();
        positionAndAIDS.aIDS.add(iteminfo.getAid());
        positionAndAIDS.position = position;
        ll_coupon_sel.setOnClickListener(this);
        ll_coupon_sel.setTag(positionAndAIDS);

        LinearLayout ll_app_vipactivity = (LinearLayout) v1.findViewById(R.id.ll_app_vipactivity);
        TextView textview_app_vip_activity = (TextView) v1.findViewById(R.id.textview_app_vip_activity);
        TextView textview_app_vip_price_lable = (TextView) v1.findViewById(R.id.textview_app_vip_price_lable);
        TextView textview_app_sub_money_lable = (TextView) v1.findViewById(R.id.textview_app_sub_money_lable);
        ll_app_vipactivity.setVisibility(View.GONE);
        textview_app_vip_activity.setVisibility(View.GONE);
        textview_app_vip_price_lable.setVisibility(View.GONE);
        textview_app_sub_money_lable.setVisibility(View.GONE);
        if (iteminfo.isIs_app_sub_money() || iteminfo.isIs_app_vip_price() || iteminfo.isIs_app_vip_activity()) {
            ll_app_vipactivity.setVisibility(View.VISIBLE);
            if (iteminfo.isIs_app_sub_money()) {
                textview_app_sub_money_lable.setText("下单立减" + StringUtil.cleanMoney(iteminfo.getApp_sub_money())
                    + "元");
                textview_app_sub_money_lable.setVisibility(View.VISIBLE);
            }
            if (iteminfo.isIs_app_vip_price()) {
                textview_app_vip_price_lable.setVisibility(View.VISIBLE);
            }
            if (iteminfo.isIs_app_vip_activity()) {
                textview_app_vip_activity.setVisibility(View.VISIBLE);
            }
        }

        // Form fields are removed and hidden first, then rebuilt for mode "1" rows from the first
        // activity's rules, so a recycled view never shows another row's fields.
        LinearLayout ll_ticket_rule = (LinearLayout) v1.findViewById(R.id.ll_ticket_rule);
        ll_ticket_rule.setVisibility(View.GONE);
        ll_ticket_rule.removeAllViews();
        // 构造dynamicalInput
        if ("1".equals(iteminfo.getShape_type())) {
            buildll_ticket_rule(ll_ticket_rule, iteminfo.getShopUser().getActivity().get(0).getExtend_field(),
                position);
        }

        certInfoBuild(position, iteminfo, v1);
        // Sums the quantities of this row's tickets for the item-count text.
        int count = 0;
        for (int i = 0; i < iteminfo.getTickets().size(); i++) {
            TicketInfo current_ticket = iteminfo.getTickets().get(i);
            count += current_ticket.getCount();
        }
        TextView tv_sum = (TextView) v1.findViewById(R.id.tv_sum);

        tv_sum.setText(new StringBuilder().append("共计").append(count).append("件商品").toString());
        TextView tv_sum_price = (TextView) v1.findViewById(R.id.tv_sum_price);
        tv_sum_price.setText(StringUtil.setStringColor("￥" + iteminfo.getAllPayMoney(), getResources().getColor(
            R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, 1));
        ll_app_vipactivity.setVisibility(View.GONE);
    }

    /**
     * Shows the certificate line only when the shop entry needs identity cards. The line is tagged
     * with the row position string that onClick and mapCert use. Status reads picked/needed, e.g.
     * "(1/2)". Picked cards are listed by name and number; with none picked, the description tip
     * shows if the description is not blank.
     */
    private void certInfoBuild(final int position, final ChartItem iteminfo, View v1) {
        // 构建证件信息
        if (iteminfo.getShopUser().isShowCert()) {
            View ll_cert = v1.findViewById(R.id.ll_cert);
            String ptag = "" + position;
            ll_cert.setTag(ptag);
            ll_cert.setOnClickListener(this);
            ll_cert.setVisibility(View.VISIBLE);
            ll_cert.setOnClickListener(this);
            TextView textview_cert_status = (TextView) v1.findViewById(R.id.textview_cert_status);
            TextView textview_cert_desc = (TextView) v1.findViewById(R.id.textview_cert_desc);
            String cert_desc = iteminfo.getShopUser().getCert_desc();
            textview_cert_desc.setText(cert_desc);

            View ll_cert_res_text = v1.findViewById(R.id.ll_cert_res_text);
            LinearLayout ll_list_cert_result = (LinearLayout) v1.findViewById(R.id.ll_list_cert_result);
            ll_list_cert_result.removeAllViews();
            View ll_cert_tip = v1.findViewById(R.id.ll_cert_tip);
            // An entry with an empty list is treated like no entry for the count and the tip,
            // showing 0 of the needed number.
            if (mapCert.containsKey(ptag)) {
                ArrayList<Parcelable> checkedInfo = mapCert.get(ptag);
                if (checkedInfo.size() > 0) {
                    for (int i = 0; i < checkedInfo.size(); i++) {
                        View vll = inflater.inflate(R.layout.item_cert_name_num, null);
                        TextView tv_cert_name = (TextView) vll.findViewById(R.id.tv_cert_name);
                        TextView tv_cert_num = (TextView) vll.findViewById(R.id.tv_cert_num);
                        IdentityInfo info = (IdentityInfo) checkedInfo.get(i);
                        tv_cert_name.setText(info.getName());
                        tv_cert_num.setText(info.getCert_no());
                        ll_list_cert_result.addView(vll);
                    }
                    textview_cert_status.setText("请选择身份证" + "(" + checkedInfo.size() + "/"
                            + iteminfo.getShopUser().getCertNumSum() + ")");
                    textview_cert_status.setTextColor(getResources().getColor(R.color.text_gray1));
                    ll_cert_res_text.setVisibility(View.VISIBLE);
                    ll_cert_tip.setVisibility(View.GONE);
                } else {
                    ll_cert_res_text.setVisibility(View.GONE);
                    textview_cert_status.setText("请选择身份证" + "(0/" + iteminfo.getShopUser().getCertNumSum() + ")");
                    if (StringUtil.isnotblank(cert_desc)) {
                        ll_cert_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_cert_tip.setVisibility(View.GONE);
                    }
                }
            } else {
                ll_cert_res_text.setVisibility(View.GONE);
                textview_cert_status.setText("请选择身份证" + "(0/" + iteminfo.getShopUser().getCertNumSum() + ")");
                textview_cert_status.setTextColor(getResources().getColor(R.color.text_gray3));
                if (StringUtil.isnotblank(cert_desc)) {
                    ll_cert_tip.setVisibility(View.VISIBLE);
                } else {
                    ll_cert_tip.setVisibility(View.GONE);
                }
            }
        } else {
            View ll_cert = v1.findViewById(R.id.ll_cert);
            ll_cert.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one line per ticket into the container and returns whether any ticket's app price
     * is non-empty and parses above 0. An empty list adds nothing and returns false.
     */
    private boolean addTicketstoView(LinearLayout ll_activity_tickets, List<TicketInfo> tickets) {
        boolean isAppPrice = false;
        for (int i = 0; i < tickets.size(); i++) {
            TicketInfo current_ticket = tickets.get(i);
            View v1 = inflater.inflate(R.layout.item_orderstep2_item_ticket, null);
            TextView textview_tickname = (TextView) v1.findViewById(R.id.textview_tickname);
            TextView textview_count = (TextView) v1.findViewById(R.id.textview_count);
            TextView textview_date = (TextView) v1.findViewById(R.id.textview_date);
            TextView textview_orderprice = (TextView) v1.findViewById(R.id.textview_orderprice);
            textview_tickname.setText(current_ticket.getTicketname());
            textview_count.setText("" + current_ticket.getCount());
            // Ticket type "2" gets a prefix on its time text; other types show the stored date
            // text as is.
            if ("2".equals(current_ticket.getTickets_type())) {
                textview_date.setText("使用时间:" + current_ticket.getCurrentChooseTime());
            } else {
                textview_date.setText(current_ticket.getCurrentChooseTime());
            }
            textview_orderprice.setText("￥" + StringUtil.cleanMoney(current_ticket.getGoods_price()));
            if (!"".equals(current_ticket.getApp_price())
                    && StringUtil.safeParseMoneyFloat(current_ticket.getApp_price()) > 0) {
                isAppPrice = true;
            }
            ll_activity_tickets.addView(v1);
        }
        return isAppPrice;
    }

    /**
     * 收货地址表头
     * 
     * @param holder
     */
    private void buildHead_addresscheck(Listview_productViewHolder holder) {
        // Saves the header's text views into fields so that setAddressinfo can write the chosen
        // address into them later.
        ChartItem data = holder.data;
        View v1 = holder.head2;
        LinearLayout ll_useraddress2 = (LinearLayout) v1.findViewById(R.id.ll_useraddress2);
        textview_name = (TextView) v1.findViewById(R.id.textview_name);
        textview_address = (TextView) v1.findViewById(R.id.textview_address);
        textview_phone = (TextView) v1.findViewById(R.id.textview_phone);
        ll_useraddress2.setOnClickListener(this);
        // The first query may have returned before these views existed, in which case
        // setAddressinfo could not show any text. Querying again once they exist fills them.
        if (!loadAddressInfo) {
            loadAddressInfo = !loadAddressInfo;
            queryAddresslist();
        }
    }

    /**
     * 普通票
     * 
     * @param holder
     */
    private void buildHead_userinput(Listview_productViewHolder holder) {
        // Binds the self-input header. The editors are kept in fields for genOrderSn, and their
        // callbacks copy typed text into the header row. The callbacks are attached before the
        // saved name and phone are restored, so restoring writes the same values back.
        final ChartItem info = holder.data;
        View v1 = holder.head;
        MyClearableEditText myClearableEditText_username = (MyClearableEditText) v1
            .findViewById(R.id.myClearableEditText_username);
        MyClearableEditText myClearableEditText_phonenumber = (MyClearableEditText) v1
            .findViewById(R.id.myClearableEditText_phonenumber);
        myClearableEditText_username.setTextSize(14);
        myClearableEditText_phonenumber.setTextSize(14);
        edittext_usernumber = myClearableEditText_phonenumber.getEdittext_input();
        edittext_usernumber.setHint("请输入手机号码");
        edittext_usernumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext_username = myClearableEditText_username.getEdittext_input();
        edittext_username.setHint("请输入姓名");
        myClearableEditText_phonenumber.setCallback(new TextUpdated() {

            @Override
            public void callback(String in) {
                info.setPhone(in);
            }
        });
        myClearableEditText_username.setCallback(new TextUpdated() {

            @Override
            public void callback(String in) {
                info.setUsername(in);
            }
        });
        if ("1".equals(info.getShape_type())) {
            edittext_usernumber.setText(info.getPhone());
            edittext_username.setText(info.getUsername());
        }
    }

    /**
     * Builds one line per extra form rule. Typed rules get an editor whose callback stores the
     * value on the rule. Choice rules open AppendFormActivity with request code 1 and take the
     * picked value from onActivityResult. Both read child views of ll_content by index: 0 the
     * required marker, 1 the label, 2 the value view, so the layouts must keep that order.
     */
    private void buildll_ticket_rule(LinearLayout ll_ticket_rule, List<TicketRule> ticketRules, int position) {
        if (ticketRules.isEmpty()) {
            ll_ticket_rule.setVisibility(View.GONE);
        } else {
            for (final TicketRule rule : ticketRules) {
                if (rule.isUserInput()) {
                    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.item_ticket_rule_userinput1, null);
                    LinearLayout v = (LinearLayout) rootView.findViewById(R.id.ll_content);
                    // Optional fields overwrite the required marker with a full-width space, so
                    // the labels stay aligned with required ones.
                    if (!rule.isMustInput()) {// 非必填
                        ((TextView) v.getChildAt(0)).setText("　");
                    }
                    ((TextView) v.getChildAt(1)).setText(rule.getExtend_name() + "：");
                    MyClearableEditText myEdit = ((MyClearableEditText) v.getChildAt(2));
                    myEdit.setCallback(new TextUpdated() {

                        @Override
                        public void callback(String in) {
                            rule.setUserinput_extend_value(in);
                        }
                    });
                    EditText userinput = myEdit.getEdittext_input();
                    // A value already stored on the rule survives rebinding; the hint appears only
                    // while it is blank.
                    if (StringUtil.isnotblank(rule.getUserinput_extend_value())) {
                        userinput.setText(rule.getUserinput_extend_value());
                    }
                    if (StringUtil.isblank(rule.getUserinput_extend_value())) {
                        userinput.setHint("请输入" + rule.getExtend_name());
                    }
                    userinput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    userinput.setTag(rule);
                    UIHelper.setRuleFocusChangeListener(rule, userinput);
                    if (StringUtil.isnotblank(rule.getExtend_tishi())) {// 有提示语
                        TextView tv_tip = (TextView) rootView.findViewById(R.id.tv_tip);
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(rule.getExtend_tishi());
                    }
                    ll_ticket_rule.addView(rootView);
                } else {// 选择输入
                    LinearLayout rootView = (LinearLayout) inflater
                        .inflate(R.layout.item_ticket_rule_choose1, null);
                    LinearLayout v = (LinearLayout) rootView.findViewById(R.id.ll_content);
                    // The rule travels as the view tag, so the click handler reads the rule for
                    // this exact line even after the row is rebuilt.
                    v.setTag(rule);
                    ((TextView) v.getChildAt(1)).setText(rule.getExtend_name() + "：");
                    if (StringUtil.isnotblank(rule.getUserinput_extend_value())) {
                        ((TextView) v.getChildAt(2)).setText(rule.getUserinput_extend_value());
                    }
                    ll_ticket_rule.addView(rootView);
                    v.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TicketRule rule = (TicketRule) v.getTag();
                            currentTicketRule = rule;
                            Intent intent = new Intent(getThisActivity(), AppendFormActivity.class);
                            intent.putExtra("data", rule.getChooseInfo());
                            intent.putExtra("title", rule.getExtend_name());
                            startActivityForResult(intent, 1);
                        }
                    });
                    if (StringUtil.isnotblank(rule.getExtend_tishi())) {// 有提示语
                        TextView tv_tip = (TextView) rootView.findViewById(R.id.tv_tip);
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(rule.getExtend_tishi());
                    }
                }
            }
            ll_ticket_rule.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected XListView getXListView() {
        // This hook and the three below are base-class callbacks; the empty ones need no body
        // because nothing is loaded or paged after the intent data.
        return listview_product;
    }

    @Override
    protected List getListViewData() {
        return listview_productadapter.adapterlist;
    }

    @Override
    protected void loaddata() {

    }

    @Override
    protected void showNoDataInfo() {

    }

    @Override
    protected void hideNoDataInfo() {

    }

    /**
     * Click tag for a coupon line: the row position and the activity ids it covers, one id for a
     * normal row or one per activity for a combined row.
     */
    class PositionAndAIDS {
        public int position;
        public ArrayList<String> aIDS = new ArrayList<String>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A coupon pick (request 200, OK) stores the sn and the formatted amount on the row at
        // currentchoosepon; result code 99 clears them to "" and "0". Both then redraw and
        // recompute the total. The position check keeps the header and out-of-range indexes
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 200) {
            // 得到优惠券号和金额
            String sn = data.getExtras().getString("sn");
            float float_coupon_money = data.getExtras().getFloat("float_coupon_money");
            if (currentchoosepon != 0 && !getListViewData().isEmpty() && currentchoosepon < getListViewData().size()) {
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon(sn);
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon_money(
                    StringUtil.formatMoney(float_coupon_money));
                listview_productadapter.notifyDataSetChanged();
                calculationAmount();
            }
        } else if (resultCode == 99 && requestCode == 200) {// 取消选择
            if (currentchoosepon != 0 && !getListViewData().isEmpty() && currentchoosepon < getListViewData().size()) {
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon("");
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon_money("0");
                listview_productadapter.notifyDataSetChanged();
                calculationAmount();
            }
        }
        // For the address list, result 101 carries the address the user picked; any other result
        // reloads the list, because addresses may have been edited there.
        if (101 == requestCode) {
            if (resultCode == 101) {// select address to default
                Address add = (Address) data.getExtras().get("addresstodefault");
                setAddressinfo(add);
            } else {
                queryAddresslist();
            }
        }
        // The chosen form value goes to the rule stored when the choice screen opened, and the
        // redraw rebuilds the line showing it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (currentTicketRule != null) {
                currentTicketRule.setUserinput_extend_value(result);
                listview_productadapter.notifyDataSetChanged();
            }
        }

        // Identity picks are stored under the row index string the picker echoes back, replacing
        // any earlier picks for that row.
        if (RESULT_OK == resultCode && 201 == requestCode) {
            ArrayList<Parcelable> checkedInfo = data.getParcelableArrayListExtra("cert");
            String index = data.getExtras().getString("index");
            mapCert.put(index, checkedInfo);
            listview_productadapter.notifyDataSetChanged();
        }
    }

    /**
     * set data to listview head users
     * 
     * @param address
     */
    private void setAddressinfo(Address address) {
        // Writes the address into the header views when they exist and, for a non-null address,
        // always onto the header row, which genOrderSn later checks. A null address is cleared on
        // the header row only when the views exist. Every call ends with a freight query for the
        // current cart.
        if (address == null) {
            if (textview_name != null && textview_address != null && textview_phone != null) {
                textview_name.setText("");
                textview_address.setText("");
                textview_phone.setText("");
                listview_productadapter.adapterlist.get(0).setAddress(null);
            }
        } else {
            if (textview_name != null && textview_address != null && textview_phone != null) {
                textview_name.setText(address.getReceiver());
                textview_address.setText(address.getProvince_name() + address.getCity_name() + address.getAddress());
                textview_phone.setText(address.getMobile());
            }
            ChartItem headdata = listview_productadapter.adapterlist.get(0);
            headdata.setAddress(address);
        }
        queryFreight(address, buildPar(nowcart), 302);
    }

    /**
     * Posts the uid, the address id when present and non-blank, and goods_arr as the JSON of
     * buildPar. The reply body is parsed into a ShippingFee and delivered to the handler under the
     * given code, 302 here.
     */
    private void queryFreight(Address address, ArrayList<ArrayList<SubmitTicketInfo>> p, final int type) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        if (address != null && StringUtil.isnotblank(address.getAddress_id())) {
            par.put("address_id", address.getAddress_id());
        }
        String address_id = address == null ? null : address.getAddress_id();
        String goodsArr = JSON.toJSONString(p);
        par.put("goods_arr", goodsArr);
        apiPost(XpdyConstant.API_GET_SHIPPING_FEE, par, mainHandler, type, new ApiResParser() {

            @Override
            public Object toBusinessDomain(String content) {
                ShippingFee shippingFee = JSON.parseObject(content, ShippingFee.class);
                return shippingFee;
            }
        });
    }

    /**
     * Matches reply entry i to row i+1, following the order of buildPar. The reply must not hold
     * more entries than there are shop rows. Each matched row gets the fee and shipping types and
     * is reset to the first shipping type before its shipping is recomputed. An empty reply
     * changes nothing.
     */
    private void afterQueryFreight(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes res) {
                ShippingFee shippingFee = (ShippingFee) res.getBusinessDomain();
                if (shippingFee.getData() != null && shippingFee.getData().size() > 0) {
                    List<ChartItem> adapterlist = getListViewData();

                    for (int i = 0; i < shippingFee.getData().size(); i++) {
                        // same order of querying freight and listviewadapter
                        ShippingFee.DataEntity dataEntity = shippingFee.getData().get(i);
                        ChartItem c = listview_productadapter.adapterlist.get(i + 1);
                        ShippingFee.DataEntity.ShippingTypesEntity shipping_types = dataEntity.getShipping_types();

                        String shipping_fee = dataEntity.getShipping_fee();
                        ShopUser shopUser = listview_productadapter.adapterlist.get(i + 1).getShopUser();
                        shopUser.setShipping_fee(shipping_fee);
                        shopUser.setShipping_types(shipping_types);
                        c.setCurrentSelectedShippingType(0);// 默认选中第一个配送方式
                        listview_productadapter.adapterlist.get(i + 1).calShipping();
                    }
                    listview_productadapter.notifyDataSetChanged();
                    calculationAmount();
                }
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * 生成订单号
     */
    private void genOrderSn() {
        // Builds cart_info first, then checks input in order: contact details for the page mode,
        // identity card counts per row, then the form fields through checkInput. Any failure shows
        // a toast and returns without posting; otherwise the order goes out with message code 300.
        HashMap<String, String> par = new HashMap<String, String>();
        String cart_info = buildcart_info(listview_productadapter.adapterlist);
        log("cart_info", cart_info);
        par.put("cart_info", cart_info);
        par.put("uid", getThisActivity().getCurrentUID());
        // 联系人信息
        if ("1".equals(shape_type)) {
            String phone = edittext_usernumber.getText().toString().trim();
            String sedittext_username = edittext_username.getText().toString().trim();
            if (StringUtil.isblank(sedittext_username)) {
                toast("请输入收货人姓名");
                return;
            } else {
                int length = sedittext_username.length();
                // The name must pass StringUtil.isChinese and be 2 to 6 characters long. Example:
                // a 7-character name is refused even when it passes isChinese.
                if (!StringUtil.isChinese(sedittext_username) || length < 2 || length > 6) {
                    toast("请填写真实姓名，2-6个汉字");
                    return;
                }
            }
            if (StringUtil.isblank(phone)) {
                toast("请输入收货人手机号码");
                return;
            } else if (!StringUtil.iscellphone(phone)) {
                toast("收货人手机号码不正确");
                return;
            }
            par.put("mobile", phone);
            par.put("receiver", sedittext_username);
            // Saves the checked contact so the next order's header is pre-filled for this account.
            saveEcodeBuyDefaultInfo(phone, sedittext_username);
        } else if ("2".equals(shape_type)) {
            // In address mode the header row must hold an address, set by setAddressinfo from the
            // address list or a pick.
            Address address = listview_productadapter.adapterlist.get(0).getAddress();
            if (address == null) {
                toast("没有地址信息,请选取地址信息");
                return;
            }
            par.put("address_id", address.getAddress_id());
            par.put("receiver", address.getReceiver());
            par.put("mobile", address.getMobile());
            par.put("address", address.getAddress());
        }

        // 检查证件信息 忽略 0 标记
        int needCert = 0;
        // Each row needing identity cards must have an entry with at least getCertNumSum cards.
        // Example: 2 needed and 1 picked gives the toast and stops the submit.
        for (int i = 1; i < listview_productadapter.adapterlist.size(); i++) {
            String key = "" + i;
            ShopUser shopUser = listview_productadapter.adapterlist.get(Integer.parseInt(key)).getShopUser();
            if (shopUser.isShowCert()) {
                needCert = shopUser.getCertNumSum();
                if (!mapCert.containsKey(key)) {
                    toast("您需要选择" + needCert + "位出行人的身份证");
                    return;
                } else {
                    if (mapCert.containsKey(key)) {
                        ArrayList<Parcelable> certinto = mapCert.get(key);
                        if (certinto.size() < needCert) {
                            toast("您需要选择" + needCert + "位出行人的身份证");
                            return;
                        }
                    }
                }
            }
        }

        if (checkInput()) {
            UmengAnalyticsUtils.umCountEventOrderSubmit(getThisActivity());
            par.put("appname", "xpdy");
            par.put("referer", AnalyticsConfig.getChannel(getThisActivity()));
            // The total sent is the last value from calculationAmount, formatted the same way as
            // the on-screen sum.
            par.put("sum_money", StringUtil.formatMoney(allMoney));
            apiPost(XpdyConstant.API_ORDER_CART_SUBMIT, par, mainHandler, 300);
        }
    }


    /**
     * Serialises rows 1..n into {"cart":[...]} with one entry per row. Each entry carries the
     * shipping method for combined rows and rows in mode "2", the coupon sn ("" when blank), the
     * note, the picked identity cards, and the tickets. Normal rows in mode "1" also carry their
     * form fields as name/value pairs; a field never filled sends a null value.
     */
    private String buildcart_info(List<ChartItem> adapterlist) {
        HashMap<String, List<CartOrder_Activity>> cart = new HashMap<String, List<CartOrder_Activity>>();
        List<CartOrder_Activity> activityes = new ArrayList<CartOrder_Activity>();
        for (int i = 1; i < adapterlist.size(); i++) {
            ChartItem chartItem = adapterlist.get(i);
            CartOrder_Activity a = new CartOrder_Activity();
            if (chartItem.isCombineOrder() || "2".equals(chartItem.getShape_type())) {
                a.setShipping_method(chartItem.getCurrentShippingTypeFlag());
            }
            String coupon = chartItem.getCoupon();
            if (StringUtil.isblank(coupon)) {
                coupon = "";
            }
            a.setCoupon_sn(coupon);
            a.setPostscript(chartItem.getNote());

            String key = "" + i;
            if (mapCert.containsKey(key)) {
                ArrayList<Parcelable> certinto = mapCert.get(key);
                for (Parcelable p : certinto) {
                    a.getCert_info().add((IdentityInfo) p);
                }
            }

            // Combined rows take their tickets straight from the ShopUser activities, with the raw
            // play time; normal rows use their TicketInfo list, whose play time came from
            // setSinglePlaytime.
            if (chartItem.isCombineOrder()) {
                chartItem.getTickets();
                ShopUser shopuser = chartItem.getShopUser();
                for (LTActivity act : shopuser.getActivity()) {
                    for (Ticket t : act.getListTicketes()) {
                        CartOrder_Ticket tt = new CartOrder_Ticket();
                        tt.setCartid(Long.parseLong(t.getCart_id()));
                        tt.setTid(Long.parseLong(t.getTicket_id()));
                        tt.setNum(t.getNumber());
                        tt.setPlay_time(t.getPlay_time());
                        a.getListTicketes().add(tt);
                    }
                }
            } else {
                List<TicketInfo> tics = chartItem.getTickets();
                for (TicketInfo ticketInfo : tics) {
                    CartOrder_Ticket tt = new CartOrder_Ticket();
                    tt.setCartid(ticketInfo.getCartid());
                    tt.setTid(ticketInfo.getTid());
                    tt.setNum(ticketInfo.getCount());
                    tt.setPlay_time(ticketInfo.getSinglePlaytime());
                    a.getListTicketes().add(tt);
                }
                if ("1".equals(chartItem.getShape_type())) {
                    ShopUser shopuser = chartItem.getShopUser();
                    for (LTActivity act : shopuser.getActivity()) {
                        List<TicketRule> extend_fields = act.getExtend_field();
                        for (TicketRule rule : extend_fields) {
                            CarOrderExtendField extendField = new CarOrderExtendField();

                            extendField.setName(rule.getExtend_name());
                            extendField.setValue(rule.getUserinput_extend_value());
                            a.getExtend_field().add(extendField);
                        }
                    }
                }
            }
            activityes.add(a);
        }
        cart.put("cart", activityes);
        return JSON.toJSONString(cart);
    }

    /**
     * An order counts as created only when the reply JSON has pay_sn. Then the cart-update
     * broadcast goes out, step 3 opens with the raw reply as order_content, and this screen
     * finishes. Any other reply leaves the screen open.
     */
    protected void after_genOrderSn(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (json != null && json.containsKey("pay_sn")) {
                    UmengAnalyticsUtils.umCountEventOrderSubmitOk(getThisActivity());
                    Intent intent = new Intent(getThisActivity(), CartCreateOrderStep3Activity.class);
                    intent.putExtra("order_content", content);
                    sendBroadcast(new Intent("UPDATE_CART"));
                    startActivity(intent);
                    finish();
                }

            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Stores the contact as EcodeUserInfo JSON under the account key plus "ecodeaddress", the same
     * key initviewWithData reads from.
     */
    private void saveEcodeBuyDefaultInfo(String phone, String sedittext_username) {
        EcodeUserInfo info = new EcodeUserInfo();
        info.setPhone(phone);
        info.setUsername(sedittext_username);
        String json = JSON.toJSONString(info);
        String prekey = createUserKey();
        PreferenceUtils.setPrefString(getThisActivity(), prekey + "ecodeaddress", json);
    }

    /**
     * 先查地址
     */
    private void queryAddresslist() {
        // Asks for the user's saved addresses; the reply comes back as message 301.
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        apiPost(XpdyConstant.API_USER_MY_ADDRESS_LIST, par, mainHandler, 301);
    }

    /**
     * With no addresses the header is cleared. One address is used as is. With several, the first
     * marked default "1" wins, and if none is marked the first one is used. Errors also clear the
     * header, without a loading indicator or the default error handler. Every path ends in
     * setAddressinfo, so a freight query follows each reply.
     */
    private void after_queryAddresslist(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                List<Address> addresslist = JSONObject.parseObject(json.getJSONArray("user_address").toJSONString(),
                    new TypeReference<List<Address>>() {
                    });
                if (addresslist.isEmpty()) {
                    setAddressinfo(null);
                } else if (addresslist.size() == 1) {
                    setAddressinfo(addresslist.get(0));
                } else {
                    Address addressdefault = null;
                    for (Address address : addresslist) {
                        if ("1".equals(address.getIs_default())) {
                            addressdefault = address;
                            break;
                        }
                    }
                    if (addressdefault == null) {
                        setAddressinfo(addresslist.get(0));
                    } else {
                        setAddressinfo(addressdefault);
                    }
                }
            }

            @Override
            public void handle_error(JSONObject json) {
                setAddressinfo(null);
            }

            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public boolean useDefaultErrorHanlder() {
                return false;
            }
        }.dojob(msg, getThisActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes back to the foreground, not only
        // when it is first opened.
        UmengAnalyticsUtils.umCountEventOrderConfirmCart(getThisActivity());
    }

    /**
     * Adapter over adapterlist using one layout per row kind. Each bind runs the matching builder
     * in full, so every row view is redrawn from its ChartItem.
     */
    class Listview_productAdapter extends BaseAdapter {

        public List<ChartItem> adapterlist = new ArrayList<ChartItem>();

        @Override
        public int getCount() {
            return adapterlist.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Declares five view types while getItemViewType returns only 1 to 4; Android only
            // needs every returned type to be below this count.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            ChartItem info = adapterlist.get(position);
            // Position 0 gives 1 (self-input header) when the page mode is "1" and 2 (address
            // header) otherwise; other rows give 4 for a combined order and 3 for a single
            // activity. Example: a combined row at position 2 uses the combine layout.
            return position == 0 ? "1".equals(info.getShape_type()) ? 1 : 2 : info.isCombineOrder() ? 4 : 3;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            int type = getItemViewType(position);
            Listview_productViewHolder holder;
            // A recycled view always comes with the same type, so the holder stored in its tag
            // already has the matching view field set.
            if (v == null) {
                holder = new Listview_productViewHolder();
                if (type == 1) {
                    v = inflater.inflate(R.layout.item_orderstep2_head_selfinput, null);
                    holder.head = v;

                } else if (type == 2) {
                    v = inflater.inflate(R.layout.item_orderstep2_head_addresslistcheck, null);
                    holder.head2 = v;
                } else if (type == 4) {
                    v = inflater.inflate(R.layout.item_orderstep2_itemcombine, null);
                    holder.itemcombine = v;
                } else {
                    v = inflater.inflate(R.layout.item_orderstep2_item, null);
                    holder.item = v;
                }
                v.setTag(holder);
            } else {
                holder = (Listview_productViewHolder) v.getTag();
            }
            holder.data = adapterlist.get(position);
            if (type == 1) {
                buildHead_userinput(holder);
            } else if (type == 2) {
                buildHead_addresscheck(holder);
            } else if (type == 4) {
                buildItemCombine(holder, position);
            } else {
                buildItem(holder, position);
            }
            return v;
        }

    }

    /**
     * Only the view field that matches the row's type is ever set, plus data, which is replaced on
     * every bind.
     */
    class Listview_productViewHolder {
        public ChartItem data;
        public View head;
        public View head2;
        public View item;
        public View itemcombine;
    }

    /**
     * Holds the activity through a weak reference, so pending API replies do not keep a closed
     * screen in memory; a reply arriving after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CartCreateOrderStep2Activity> holder;

        public MyHandler(CartCreateOrderStep2Activity in) {
            holder = new WeakReference<CartCreateOrderStep2Activity>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            CartCreateOrderStep2Activity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                case 301:
                    hold.after_queryAddresslist(msg);
                    break;
                case 302:
                    hold.afterQueryFreight(msg);
                    break;
                case 300:
                    hold.after_genOrderSn(msg);
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so this screen stops receiving IdentityModify events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更改身份证后刷新页面
     * 
     * @param event
     */
    @Subscribe
    public void onEventMainThread(IdentityModify event) {
        // When an identity card is edited elsewhere, each row's picks are scanned for a card with
        // the same id. The first match is replaced by the event's card, which moves it to the end
        // of that row's list, and the list is redrawn only if some row changed.
        if (mapCert != null && !mapCert.isEmpty()) {
            Iterator<String> keyset = mapCert.keySet().iterator();
            boolean update = false;
            while (keyset.hasNext()) {
                String next = keyset.next();
                ArrayList<Parcelable> checkedInfo = mapCert.get(next);
                boolean del = false;
                for (Iterator<Parcelable> it = checkedInfo.iterator(); it.hasNext();) {
                    IdentityInfo id = (IdentityInfo) it.next();
                    if (id.getId().equals(event.getIdentityInfo().getId())) {
                        it.remove();
                        del = true;
                        break;
                    }
                }

                if (del) {
                    checkedInfo.add(event.getIdentityInfo());
                    update = true;
                }
            }
            if (update) {
                listview_productadapter.notifyDataSetChanged();
            }
        }
    }
}
