/*
 * Drives the confirm-order screen for buying a single ticket. It reads a map of order data from
 * the launching intent and fills a two-row list: row 0 is a head that takes a contact name and
 * phone when shape_type is "1", or picks a delivery address otherwise, and row 1 is the product
 * item with coupon, shipping, rule, certificate and contract sections. Coupon, address, freight
 * and order-submit requests go out through apiPost. Their responses come back on mainHandler under
 * what-codes 10, 301, 302 and 300, and those callbacks write into the shared row objects and
 * shippingFee before calculationAmount refreshes the total. Pressing submit runs genOrderSn, which
 * validates the inputs in a fixed order, posts the order and, when the reply carries an order_sn,
 * opens CreateOrderStep3Activity.
 */
package com.belbevia.xiaopengdayou.activity.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.belbevia.xiaopengdayou.activity.WebviewActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.cart.domain.CarOrderExtendField;
import com.belbevia.xiaopengdayou.activity.cart.domain.ShopUser;
import com.belbevia.xiaopengdayou.activity.coupon.domain.ChartItem;
import com.belbevia.xiaopengdayou.activity.coupon.domain.Coupon;
import com.belbevia.xiaopengdayou.activity.coupon.domain.LineTicket;
import com.belbevia.xiaopengdayou.activity.coupon.domain.TicketInfo;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.IdentityModify;
import com.belbevia.xiaopengdayou.activity.identity.IdentityCardActivity;
import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;
import com.belbevia.xiaopengdayou.domain.Address;
import com.belbevia.xiaopengdayou.domain.EcodeUserInfo;
import com.belbevia.xiaopengdayou.domain.ShippingFee;
import com.belbevia.xiaopengdayou.domain.SubmitTicketInfo;
import com.belbevia.xiaopengdayou.domain.Ticket1;
import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.CPSUtils;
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
 * Handles view clicks for the whole screen itself, and also handles the checked state of the
 * line-ticket contract checkbox, which is the only view given this class as a checked-change
 * listener.
 */
public class CreateOrderStep2Activity extends XListviewBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Decides which head row is built and which checks run on submit: "1" means a typed name and
     * phone with no shipping row, and "2" means a stored address is required. Any other value also
     * gets the address head and the shipping row, but its address is not checked on submit.
     */
    private String shape_type;
    LayoutInflater inflater;
    View headbar;
    Listview_productAdapter listview_productadapter = new Listview_productAdapter();
    ImageView imageView_headback;
    TextView textView_headbartitle;
    Button button_headbar_right;
    LinearLayout ll_bottom_confirm;
    TextView textview_sum;
    private EditText edittext_username;
    private EditText edittext_usernumber;
    private EditText edittext_contractemail;
    XListView listview_product;
    Button button_submit;
    private String shipping_fee;
    private String allmoney;
    private String app_sub_money;
    /**
     * Order total after the app reduction is subtracted in buildAppActivityInfo. The coupon value
     * is subtracted from this figure to give f_nowallmoney.
     */
    private float f_allmoney;
    /**
     * Total after the applied coupon. It is reset to f_allmoney when a coupon is cancelled.
     */
    private float f_nowallmoney;
    TextView textview_shippingfee;
    LinearLayout ll_shippingfee;
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);
    /**
     * Receives every API response posted by this screen. MyHandler routes each one by message
     * what-code to the matching after-method.
     */
    Handler mainHandler = new MyHandler(this);
    /**
     * Set on the first bind of the address head so the address list is requested once and not
     * again on every getView of that row.
     */
    private boolean loadAddressInfo = false;
    private String cert_desc;
    private String aid;
    /**
     * Row position of the coupon selector last tapped, read from the view tag. It stays null until
     * a coupon row is tapped.
     */
    private Integer currentchoosepon;
    private ImageView iv_chevron;
    private String blocktitle_1;
    private String blocktitle_2;
    private TextView textview_name;
    private TextView textview_address;
    private TextView textview_phone;
    private TicketRule currentTicketRule;
    private List<TicketRule> ticketRules = new ArrayList<TicketRule>();
    private TextView tv_lineticket;
    private boolean isAppVipPrice = false;
    private View vline;
    private int procount;
    private Ticket1 current_ticket;
    int linkcolor = 0;
    /**
     * Identity entries picked for the travellers. The list is replaced wholesale by the result of
     * request 201, and it is edited in place by IdentityModify events.
     */
    ArrayList<Parcelable> checkedInfo = new ArrayList<Parcelable>(10);
    boolean isLineTicket = false;
    LineTicket lineTicket;
    boolean agreeContract = false;
    Dialog ShippingTypeDialog;
    /**
     * Records the agreement tick. genOrderSn refuses a line-ticket order while this is false.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreeContract = isChecked;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createorderstep2_1014);
        // Colour used by NoLineClickSpan when it draws the contract link.
        linkcolor = getResources().getColor(R.color.text_orange);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        CPSUtils.putCPSParToIntent(getIntent(), "none");
        initviewWithData();
    }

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

    /**
     * Unpacks toOrderMap, which must carry the title, banner, allmoney, count, currentChooseTime,
     * current_ticket, ticketRules and isAppVipPrice entries read below. A missing entry used in a
     * cast, unboxing or toString call fails here.
     */
    private void initviewWithData() {
        HashMap toOrderMap = (HashMap<String, Object>) getIntent().getExtras().get("toOrderMap");
        app_sub_money = (String) toOrderMap.get("app_sub_money");
        cert_desc = (String) toOrderMap.get("cert_desc");
        shape_type = (String) toOrderMap.get("shape_type");
        shipping_fee = (String) toOrderMap.get("shipping_fee");
        isAppVipPrice = (Boolean) toOrderMap.get("isAppVipPrice");
        blocktitle_2 = (String) toOrderMap.get("blocktitle_2");
        blocktitle_1 = (String) toOrderMap.get("blocktitle_1");
        ticketRules = (List<TicketRule>) toOrderMap.get("ticketRules");

        // The mere presence of line_ticket switches on line-ticket mode: the contract email field,
        // the contract text and checkbox, and the extra checks on submit.
        if (toOrderMap.containsKey("line_ticket")) {
            isLineTicket = true;
            lineTicket = (LineTicket) toOrderMap.get("line_ticket");
        }

        aid = (String) toOrderMap.get("aid");

        ChartItem headitem = new ChartItem();
        headitem.setShape_type(shape_type);
        // For shape "1" the head is pre-filled. The name comes from the account's real name,
        // falling back to the JSON saved by saveEcodeBuyDefaultInfo on a previous submit. The
        // phone comes from the account number if it passes iscellphone, with the same fallback.
        if ("1".equals(shape_type)) {
            headitem.setHead(true);
            String prekey = createUserKey();
            String ecodeUserInfo = PreferenceUtils.getPrefString(getThisActivity(), prekey + "ecodeaddress", "");
            String usercellphone = getUserInfo().getPhone_number();
            String userRealName = getUserInfo().getRealname();

            if (StringUtil.isnotblank(userRealName)) {
                headitem.setUsername(userRealName);
            } else if (StringUtil.isnotblank(ecodeUserInfo)) {
                EcodeUserInfo ecodeUserInfo1 = JSON.parseObject(ecodeUserInfo, EcodeUserInfo.class);
                headitem.setUsername(ecodeUserInfo1.getUsername());
            }

            if (StringUtil.iscellphone(usercellphone)) {
                headitem.setPhone(usercellphone);
            } else if (StringUtil.isnotblank(ecodeUserInfo)) {
                EcodeUserInfo ecodeUserInfo1 = JSON.parseObject(ecodeUserInfo, EcodeUserInfo.class);
                headitem.setPhone(ecodeUserInfo1.getPhone());
            }

        }

        // The head row is added first, so it sits at index 0 and the product item at index 1.
        // Other methods rely on these positions when they call get(0) and get(1).
        getListViewData().add(headitem);

        current_ticket = (Ticket1) toOrderMap.get("current_ticket");
        ChartItem item = new ChartItem();
        item.setTitle(toOrderMap.get("title").toString());
        item.setBanner((String) toOrderMap.get("banner")); // 封面图片
        allmoney = (String) toOrderMap.get("allmoney");
        item.setMoney(allmoney); // 总价
        item.setShipping_fee(shipping_fee); // 运费
        item.setShape_type(shape_type); // 形体

        // Float.parseFloat throws on a value that is not a number, so allmoney must be a plain
        // numeric string.
        f_allmoney = Float.parseFloat(allmoney);
        procount = (int) toOrderMap.get("count");
        String temp_choosetime = toOrderMap.get("currentChooseTime").toString();

        // The ticket line shows the unit price with a yuan sign prefixed, for example "￥58" when
        // getApp_now_price returns 58.
        item.addTicket(current_ticket.getTname(), procount, temp_choosetime, "￥" + current_ticket.getApp_now_price(), current_ticket.getTickets_type());
        // Runs before f_nowallmoney is set because it may lower f_allmoney by the app reduction.
        // The starting "after coupon" total must already include that reduction.
        buildAppActivityInfo(toOrderMap, item, current_ticket);
        f_nowallmoney = f_allmoney;
        getListViewData().add(item);
        listview_productadapter.notifyDataSetChanged();

        // The coupon request is asynchronous, so the total shown next excludes any coupon.
        // afterLoadCouponInfo recomputes it if a usable coupon comes back.
        loadCouponInfo();
        calculationAmount();

    }

    /**
     * The reduction applies only when the map has an is_app_sub_money key and the reduction is
     * positive and smaller than the total. For example, total 100 with reduction 10 marks the item
     * and leaves f_allmoney at 90. With reduction 120 the item is not reduced and setShowTip makes
     * the "not reached" notice visible instead.
     */
    private void buildAppActivityInfo(HashMap toOrderMap, ChartItem item, Ticket1 current_ticket2) {
        if (toOrderMap.containsKey("is_app_sub_money")) {
            String app_sub_money2 = (String) toOrderMap.get("app_sub_money");
            float fsubmoney = StringUtil.safeParseMoneyFloat(app_sub_money2);
            if (f_allmoney > fsubmoney && fsubmoney > 0) {
                item.setIs_app_sub_money(true); // 满减活动
                item.setApp_sub_money(app_sub_money2);
                f_allmoney -= fsubmoney;
            } else if (fsubmoney > 0) {
                item.setShowTip(true);
            }
        }
        if (toOrderMap.containsKey("is_app_vip_activity")) {
            item.setIs_app_vip_activity(true);
        }

        item.setIs_app_vip_price(current_ticket2.isApp_vip_price());

    }

    /**
     * Adds getAllPayMoney of every row, head included, and shows the formatted sum. Coupon and
     * shipping changes reach the total only after the row fields are updated and this runs again.
     */
    private void calculationAmount() { // 计算金额
        float money = 0;
        List<ChartItem> listViewData = getListViewData();
        Iterator<ChartItem> iterator = listViewData.iterator();
        while (iterator.hasNext()) {
            ChartItem item = iterator.next();
            money += StringUtil.safeParseMoneyFloat(item.getAllPayMoney());
        }

        textview_sum.setText(StringUtil.formatMoney(money));

    }

    /**
     * MD5 of the user's ukey. It prefixes the per-user preference key that holds the last contact
     * name and phone.
     */
    private String createUserKey() {
        return MD5Util.md5(getUserInfo().getUkey());
    }

    /**
     * Pull-to-refresh and load-more are both switched off because the list holds a fixed set of
     * rows built locally.
     */
    void initListener() {
        button_submit.setOnClickListener(this);
        button_headbar_right.setOnClickListener(this);
        initXlist();
        getXListView().setPullLoadEnable(false);
        getXListView().setPullRefreshEnable(false);
        listview_product.setAdapter(listview_productadapter);

        listview_product.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hides the soft keyboard as soon as the list scroll state changes, so typing does
                // not continue into a row that scrolls away and gets recycled.
                InputMethodManager inputManager = (InputMethodManager) getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getWindow().getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        imageView_headback.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the submit and back buttons and from views inside list rows. Those
        // row views, such as the certificate, address, shipping and coupon rows, get this activity
        // as their listener in the build methods.
        switch (v.getId()) {
        case R.id.button_submit:
            // Asks the submit button for focus before genOrderSn reads the inputs, drawing focus
            // away from a field still being edited when the button can take it.
            button_submit.requestFocus();
            genOrderSn(current_ticket);
            break;
        case R.id.imageView_headback:
            super.onBackPressed();
            break;
        case R.id.ll_cert:
            Intent intent = new Intent(getThisActivity(), IdentityCardActivity.class);
            intent.putExtra("cert_desc", cert_desc);
            // Tells the identity screen how many certificates this ticket count needs and which
            // entries are already ticked. The reply arrives as request 201.
            intent.putExtra("needCert", current_ticket.queryNeedCertCount(procount));
            intent.putParcelableArrayListExtra("checkedInfo", checkedInfo);
            startActivityForResult(intent, 201);
            break;
        case R.id.ll_useraddress2:
            Intent intent2 = new Intent(getThisActivity(), AddressListActivity.class);
            intent2.putExtra("from", "pay");
            // Opens the address list in pay mode. onActivityResult handles request 101 and accepts
            // either a chosen address or a plain return.
            startActivityForResult(intent2, 101);
            break;
        case R.id.ll_shippingfee:
            chooseShippingTypeDialog();
            break;
        case R.id.ll_coupon_sel: {

            // The tag holds the row position set in buildItem, so the coupon result can be written
            // back to the same row.
            currentchoosepon = (Integer) v.getTag();

            // The amount passed to the coupon picker is the row price less any app reduction
            // already applied. For example, 100 with a reduction of 10 offers coupons against 90.
            float money = StringUtil.safeParseMoneyFloat(listview_productadapter.adapterlist.get(currentchoosepon).getMoney());
            if (listview_productadapter.adapterlist.get(currentchoosepon).isIs_app_sub_money()) {
                money -= StringUtil.safeParseMoneyFloat(listview_productadapter.adapterlist.get(currentchoosepon).getApp_sub_money());
            }
            ArrayList<String> aIDS = new ArrayList<String>();
            aIDS.add(aid);
            String jsoninfo = ShopUser.buildChooseCouponAPIInfo(app_sub_money, aid, allmoney);
            // The picker also receives the current coupon sn so it can mark it. Its choice is read
            // back in onActivityResult under request code 200.
            UIHelper.showCouponSelect(getThisActivity(), money, aIDS, null, jsoninfo, listview_productadapter.adapterlist.get(currentchoosepon).getCoupon());
        }
            break;
        default:
            break;
        }
    }

    /**
     * Stops at the first required rule that isOk rejects and toasts one message. A typed rule left
     * empty asks the user to enter it, a typed rule with a value asks for a correct value, and a
     * choice rule asks the user to choose it. Rules that are not required are skipped.
     */
    private boolean checkInput() {
        for (TicketRule rule : ticketRules) {
            if (rule.isMustInput()) {
                if (!rule.isOk()) {
                    String msg;
                    if (rule.isUserInput()) {
                        if (rule.getUserinput_extend_value() == null || "".equals(rule.getUserinput_extend_value())) {
                            msg = "请输入" + rule.getExtend_name();
                        } else {
                            msg = "请输入正确的" + rule.getExtend_name();
                        }

                    } else {
                        msg = "请选择" + rule.getExtend_name();
                    }

                    toast(msg);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Rebinds the product row on every getView. It stores the shipping text, chevron, shipping row
     * and line-ticket text view in fields, so later freight, address and contract callbacks update
     * whichever row view is currently bound.
     */
    private void buildItem(final Listview_productViewHolder holder, final int position) {
        final ChartItem iteminfo = holder.data;

        final View v1 = holder.item;
        View ll_sum = v1.findViewById(R.id.ll_sum);
        ll_sum.setVisibility(View.GONE);

        TextView text_title = (TextView) v1.findViewById(R.id.text_title);

        textview_shippingfee = (TextView) v1.findViewById(R.id.textview_shippingfee);
        iv_chevron = (ImageView) v1.findViewById(R.id.iv_chevron);
        View split_block = v1.findViewById(R.id.split_block);
        split_block.setBackgroundColor(0xffffffff);
        ll_shippingfee = (LinearLayout) v1.findViewById(R.id.ll_shippingfee);
        TextView text_notreach_appsubmoney = (TextView) v1.findViewById(R.id.text_notreach_appsubmoney);
        LinearLayout ll_lineticket = (LinearLayout) v1.findViewById(R.id.ll_lineticket);
        tv_lineticket = (TextView) v1.findViewById(R.id.tv_lineticket);
        TextView tv_lineticket_intro = (TextView) v1.findViewById(R.id.tv_lineticket_intro);
        CheckBox checkBox_lineticket_contract = (CheckBox) v1.findViewById(R.id.checkBox_lineticket_contract);
        // In line-ticket mode the contract intro is shown, this activity listens to the agreement
        // checkbox, and the contract sentence is built with a tappable contract name.
        if (isLineTicket) {
            tv_lineticket_intro.setText(lineTicket.getContractIntro());
            checkBox_lineticket_contract.setOnCheckedChangeListener(this);
            buildContract(false);
            ll_lineticket.setVisibility(View.VISIBLE);
        }

        if (iteminfo.isShowTip()) {
            text_notreach_appsubmoney.setVisibility(View.VISIBLE);
        } else {
            text_notreach_appsubmoney.setVisibility(View.GONE);
        }

        // The shipping row is hidden for typed-contact orders and shown for every other shape,
        // where freight comes from queryFreight.
        if (!"1".equals(shape_type)) {
            ll_shippingfee.setVisibility(View.VISIBLE);
        } else {
            ll_shippingfee.setVisibility(View.GONE);
        }

        LinearLayout ll_ticket_rule = (LinearLayout) v1.findViewById(R.id.ll_ticket_rule);
        // Rule and ticket containers are emptied before being refilled, because a recycled row
        // still holds the children from its previous bind.
        ll_ticket_rule.removeAllViews();
        buildll_ticket_rule(ll_ticket_rule);
        LinearLayout ll_activity_tickets = (LinearLayout) v1.findViewById(R.id.ll_activity_tickets);
        ll_activity_tickets.removeAllViews();

        addTicketsToView(ll_activity_tickets, iteminfo.getTickets());

        LinearLayout ll_coupon_sel = (LinearLayout) v1.findViewById(R.id.ll_coupon_sel);

        TextView textview_status = (TextView) v1.findViewById(R.id.textview_status);
        final MyClearableEditText myClearableEditText_note = (MyClearableEditText) v1.findViewById(R.id.myClearableEditText_note);

        // 清楚数据，以免listview回收view对数据再利用时乱用，先前创建的view已经有数据
        myClearableEditText_note.setCallback(null);
        myClearableEditText_note.getEdittext_input().setText("");
        textview_status.setText("未使用优惠券");

        // The coupon status changes from "not used" to the discount only when both the coupon sn
        // and its money text are non-blank. For example, sn with "￥5.00" shows "-￥5.00".
        if (StringUtil.isnotblank(iteminfo.getCoupon()) && StringUtil.isnotblank(iteminfo.getCoupon_money())) {
            textview_status.setText("-" + iteminfo.getCoupon_money());
        }

        myClearableEditText_note.getEdittext_input().setHint("添加订单备注");

        myClearableEditText_note.setCallback(new MyClearableEditText.TextUpdated() {

            @Override
            public void callback(String in) {

                iteminfo.setNote(in);
            }
        });
        text_title.setText(iteminfo.getTitle());

        myClearableEditText_note.getEdittext_input().setText(iteminfo.getNote());

        ll_coupon_sel.setOnClickListener(this);
        // Stores the row position so the coupon click handler knows which row to update.
        ll_coupon_sel.setTag(position);

        final LinearLayout ll_app_vipactivity = (LinearLayout) v1.findViewById(R.id.ll_app_vipactivity);
        final TextView textview_app_vip_activity = (TextView) v1.findViewById(R.id.textview_app_vip_activity);
        TextView textview_app_vip_price_lable = (TextView) v1.findViewById(R.id.textview_app_vip_price_lable);
        TextView textview_app_sub_money_lable = (TextView) v1.findViewById(R.id.textview_app_sub_money_lable);

        // All activity labels are hidden first so a recycled view does not keep labels from an
        // earlier bind. The flags below then decide which labels are set visible.
        ll_app_vipactivity.setVisibility(View.GONE);
        textview_app_vip_activity.setVisibility(View.GONE);
        textview_app_vip_price_lable.setVisibility(View.GONE);
        textview_app_sub_money_lable.setVisibility(View.GONE);

        if (iteminfo.isIs_app_sub_money() || iteminfo.isIs_app_vip_price() || iteminfo.isIs_app_vip_activity()) {
            ll_app_vipactivity.setVisibility(View.VISIBLE);
            if (iteminfo.isIs_app_sub_money()) {
                textview_app_sub_money_lable.setText("下单立减" + iteminfo.getApp_sub_money() + "元");
                textview_app_sub_money_lable.setVisibility(View.VISIBLE);
            }
            if (iteminfo.isIs_app_vip_price()) {
                textview_app_vip_price_lable.setText("App 特惠");
                textview_app_vip_price_lable.setVisibility(View.VISIBLE);
            }
            if (iteminfo.isIs_app_vip_activity()) {
                textview_app_vip_activity.setText("App 专享");
                textview_app_vip_activity.setVisibility(View.VISIBLE);
            }
        }

        ll_app_vipactivity.setVisibility(View.GONE);

        // The certificate section appears only when the ticket asks for it. The required count
        // comes from queryNeedCertCount for the bought quantity.
        if (current_ticket.showCertChoose()) {
            View ll_cert = v1.findViewById(R.id.ll_cert);
            View ll_cert_res_text = v1.findViewById(R.id.ll_cert_res_text);
            ll_cert.setVisibility(View.VISIBLE);
            ll_cert.setOnClickListener(this);
            TextView textview_cert_status = (TextView) v1.findViewById(R.id.textview_cert_status);
            LinearLayout ll_list_cert_result = (LinearLayout) v1.findViewById(R.id.ll_list_cert_result);

            ll_list_cert_result.removeAllViews();
            TextView textview_cert_desc = (TextView) v1.findViewById(R.id.textview_cert_desc);
            textview_cert_desc.setText(cert_desc);

            int totalCertCount = current_ticket.queryNeedCertCount(procount);
            // With picks present, each picked name and number is listed and the header shows
            // picked over needed. For example, one pick for two needed shows "(1/2)", and the tip
            // is hidden.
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

                textview_cert_status.setText(new StringBuilder().append("请选择身份证(").append(checkedInfo.size()).append("/").append(totalCertCount).append(")").toString());
                textview_cert_status.setTextColor(getResources().getColor(R.color.text_gray1));

                ll_cert_res_text.setVisibility(View.VISIBLE);
                v1.findViewById(R.id.ll_cert_tip).setVisibility(View.GONE);
            } else {

                // With nothing picked, the header reads "(0/n)" in the lighter colour, and the tip
                // is shown only if cert_desc has text.
                textview_cert_status.setText(new StringBuilder().append("请选择身份证(0/").append(totalCertCount).append(")").toString());
                textview_cert_status.setTextColor(getResources().getColor(R.color.text_gray3));
                ll_cert_res_text.setVisibility(View.GONE);
                if (StringUtil.isnotblank(cert_desc)) {
                    v1.findViewById(R.id.ll_cert_tip).setVisibility(View.VISIBLE);
                } else {
                    v1.findViewById(R.id.ll_cert_tip).setVisibility(View.GONE);
                }

            }

        } else {
            v1.findViewById(R.id.ll_cert).setVisibility(View.GONE);
        }

    }

    /**
     * Builds the agreement sentence as left text, contract name and right text. For example, with
     * lengths 4, 6 and 5, characters 0-4 are grey, 4-10 are orange and clickable, and 10-15 are
     * grey. LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
     */
    private void buildContract(boolean st) {
        int text_gray = getResources().getColor(R.color.text_gray2);
        int lenLeft = lineTicket.getContractNameLeft().length();
        int lenMid = lineTicket.getContractName().length();
        int text_orange = getResources().getColor(R.color.text_orange);
        String text = lineTicket.getContractNameLeft() + lineTicket.getContractName() + lineTicket.getContractNameRight();

        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(text_gray), 0, lenLeft, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan myURLSpan = new NoLineClickSpan("");

        ss.setSpan(new ForegroundColorSpan(text_orange), lenLeft, lenLeft + lenMid, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(myURLSpan, lenLeft, lenLeft + lenMid, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(text_gray), lenLeft + lenMid, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_lineticket.setText(ss);
        tv_lineticket.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Clickable span drawn in linkcolor without an underline. A tap opens the contract web page.
     */
    class NoLineClickSpan extends ClickableSpan {

        String text;

        public NoLineClickSpan(String text) {
            super();
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkcolor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            toContractPage();
        }

    }

    /**
     * Adds one row per ticket rule and hides the container when there are no rules. The inflated
     * layouts are read by child index: 0 is the required marker, 1 is the label and 2 is the
     * editor or the chosen value. A rule that is not required gets a full-width space in place of
     * its marker.
     */
    private void buildll_ticket_rule(LinearLayout ll_ticket_rule) {
        if (!ticketRules.isEmpty()) {
            for (TicketRule rule : ticketRules) {
                if (rule.isUserInput()) {
                    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.item_ticket_rule_userinput1, null);
                    LinearLayout v = (LinearLayout) rootView.findViewById(R.id.ll_content);

                    if (!rule.isMustInput()) {
                        ((TextView) v.getChildAt(0)).setText("　");
                    }

                    ((TextView) v.getChildAt(1)).setText(rule.getExtend_name() + "：");

                    MyClearableEditText myEdit = (MyClearableEditText) v.getChildAt(2);

                    android.widget.EditText userinput = myEdit.getEdittext_input();
                    myEdit.setTextSize(14);

                    // A value typed earlier is restored when the row is rebuilt, and the "please
                    // enter" hint is used only when there is no value yet.
                    if (StringUtil.isnotblank(rule.getUserinput_extend_value())) {
                        userinput.setText(rule.getUserinput_extend_value());
                    }

                    if (StringUtil.isblank(rule.getUserinput_extend_value())) {
                        userinput.setHint("请输入" + rule.getExtend_name());
                    }

                    userinput.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    // The rule travels with the input as its tag, and
                    // UIHelper.setRuleFocusChangeListener is given the rule and the input
                    // together.
                    userinput.setTag(rule);

                    UIHelper.setRuleFocusChangeListener(rule, userinput);

                    if (StringUtil.isnotblank(rule.getExtend_tishi())) {
                        TextView tv_tip = (TextView) rootView.findViewById(R.id.tv_tip);
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(rule.getExtend_tishi());
                    }

                    ll_ticket_rule.addView(rootView);

                } else {

                    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.item_ticket_rule_choose1, null);
                    LinearLayout v = (LinearLayout) rootView.findViewById(R.id.ll_content);
                    // The rule is kept as the tag so the click handler can recover it after
                    // recycling, without capturing the loop variable.
                    v.setTag(rule);

                    ((TextView) v.getChildAt(1)).setText(rule.getExtend_name() + "：");

                    if (StringUtil.isnotblank(rule.getUserinput_extend_value())) {
                        ((TextView) v.getChildAt(2)).setText(rule.getUserinput_extend_value());
                    }

                    ll_ticket_rule.addView(rootView);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Remembers the rule being edited because the chooser returns only a
                            // string. onActivityResult writes that string into currentTicketRule
                            // under request 1 and rebinds the list.
                            TicketRule rule = (TicketRule) v.getTag();
                            currentTicketRule = rule;
                            Intent intent = new Intent(getThisActivity(), AppendFormActivity.class);
                            intent.putExtra("data", rule.getChooseInfo());
                            intent.putExtra("title", rule.getExtend_name());
                            startActivityForResult(intent, 1);
                        }
                    });
                    if (StringUtil.isnotblank(rule.getExtend_tishi())) {
                        TextView tv_tip = (TextView) rootView.findViewById(R.id.tv_tip);
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(rule.getExtend_tishi());
                    }

                }
            }
            ll_ticket_rule.setVisibility(View.VISIBLE);
        } else {
            ll_ticket_rule.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one line per TicketInfo. Each line has the name under the blocktitle_2 label, the
     * count, the date and the price cleaned by cleanMoney with a yuan sign.
     */
    private void addTicketsToView(LinearLayout ll_activity_tickets, List<TicketInfo> tickets) {
        for (int i = 0; i < tickets.size(); i++) {
            TicketInfo current_ticket = tickets.get(i);
            View v1 = inflater.inflate(R.layout.item_orderstep2_item_ticket, null);
            TextView textview_tickname = (TextView) v1.findViewById(R.id.textview_tickname);
            TextView textview_count = (TextView) v1.findViewById(R.id.textview_count);
            TextView textview_date = (TextView) v1.findViewById(R.id.textview_date);
            TextView textview_orderprice = (TextView) v1.findViewById(R.id.textview_orderprice);

            textview_tickname.setText(blocktitle_2 + ":" + current_ticket.getTicketname());
            textview_count.setText("" + current_ticket.getCount());
            // 门票形式是团购，根据票上面显示的使用日期来，其他的为选择的活动时间
            if ("2".equals(current_ticket.getTickets_type())) {
                textview_date.setText("使用时间:" + current_ticket.getCurrentChooseTime());
            } else {
                textview_date.setText(blocktitle_1 + ":" + current_ticket.getCurrentChooseTime());
            }
            textview_orderprice.setText("￥" + StringUtil.cleanMoney(current_ticket.getGoods_price()));

            ll_activity_tickets.addView(v1);
        }
    }

    /**
     * The name, address and phone views are kept in fields for setAddressinfo. The first bind of
     * this head sends the address-list request, which is why freight is only requested after the
     * head has been laid out.
     */
    private void buildHead_addresscheck(Listview_productViewHolder holder) {
        ChartItem data = holder.data;
        View v1 = holder.head2;
        LinearLayout ll_useraddress2 = (LinearLayout) v1.findViewById(R.id.ll_useraddress2);
        textview_name = (TextView) v1.findViewById(R.id.textview_name);
        textview_address = (TextView) v1.findViewById(R.id.textview_address);
        textview_phone = (TextView) v1.findViewById(R.id.textview_phone);

        ll_useraddress2.setOnClickListener(this);

        if (!loadAddressInfo) {
            // Flips the flag before querying, so a second bind of this head does not send another
            // request.
            loadAddressInfo = !loadAddressInfo;
            queryAddresslist();
        }

    }
    /**
     * Wires the name and phone fields so every edit is written into the head row's ChartItem. The
     * same fields are also kept in activity fields that genOrderSn reads directly.
     */
    private void buildHead_userinput(Listview_productViewHolder holder) {
        final ChartItem info = holder.data;

        View v1 = holder.head;

        MyClearableEditText myClearableEditText_username = (MyClearableEditText) v1.findViewById(R.id.myClearableEditText_username);

        MyClearableEditText myClearableEditText_phonenumber = (MyClearableEditText) v1.findViewById(R.id.myClearableEditText_phonenumber);

        myClearableEditText_username.setTextSize(14);
        myClearableEditText_phonenumber.setTextSize(14);

        edittext_usernumber = myClearableEditText_phonenumber.getEdittext_input();
        edittext_usernumber.setHint("请输入手机号码");
        // Restricts the phone field to numeric input.
        edittext_usernumber.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        edittext_username = myClearableEditText_username.getEdittext_input();
        edittext_username.setHint("请输入姓名");
        myClearableEditText_phonenumber.setCallback(new MyClearableEditText.TextUpdated() {

            @Override
            public void callback(String in) {
                info.setPhone(in);
            }
        });
        myClearableEditText_username.setCallback(new MyClearableEditText.TextUpdated() {

            @Override
            public void callback(String in) {

                info.setUsername(in);
            }
        });

        // The stored name and phone are pushed into the fields only for shape "1", which is the
        // only shape this head type is built for.
        if ("1".equals(info.getShape_type())) {
            edittext_usernumber.setText(info.getPhone());
            edittext_username.setText(info.getUsername());
        }

        // In line-ticket mode the contract email field is shown and filled from the value stored
        // in onStop, if one exists.
        if (isLineTicket) {
            LinearLayout ll_lineticket_contract_email = (LinearLayout) v1.findViewById(R.id.ll_lineticket_contract_email);
            ll_lineticket_contract_email.setVisibility(View.VISIBLE);
            MyClearableEditText myClearableEditText_contract_email = (MyClearableEditText) v1.findViewById(R.id.myClearableEditText_contract_email);
            edittext_contractemail = myClearableEditText_contract_email.getEdittext_input();
            edittext_contractemail.setHint("用于接收电子版合同");
            restoreEmail();
        }

    }

    @Override
    protected XListView getXListView() {
        return listview_product;
    }

    /**
     * Returns the adapter's own list, so rows added through the base class appear directly in this
     * adapter.
     */
    @Override
    protected List getListViewData() {
        return listview_productadapter.adapterlist;
    }

    /**
     * Left empty because the rows are built locally and paging is disabled.
     */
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
     * Handles results from the coupon picker (200), the address list (101), the rule chooser (1)
     * and the identity screen (201).
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 200) {
            String sn = data.getExtras().getString("sn");
            float float_coupon_money = data.getExtras().getFloat("float_coupon_money");
            // Coupon changes skip row 0, the head, and any position beyond the list. For example,
            // coupon money 5 sets "￥" plus formatMoney(5) on the tapped row and refreshes the
            // total.
            if (currentchoosepon != 0 && !getListViewData().isEmpty() && currentchoosepon < getListViewData().size()) {
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon(sn);
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon_money("￥" + StringUtil.formatMoney(float_coupon_money));
                listview_productadapter.notifyDataSetChanged();
                calculationAmount();
            }

            // Recalculated even when the row guard above did not match, so it follows the picker
            // result.
            f_nowallmoney = f_allmoney - float_coupon_money;
        } else if (resultCode == 99 && requestCode == 200) {
            // 取消使用优惠券
            if (currentchoosepon != 0 && !getListViewData().isEmpty() && currentchoosepon < getListViewData().size()) {
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon("");
                listview_productadapter.adapterlist.get(currentchoosepon).setCoupon_money("");
                listview_productadapter.notifyDataSetChanged();
                calculationAmount();
            }
            f_nowallmoney = f_allmoney;
        }

        if (101 == requestCode) {

            // Result code 101 carries the chosen address. Any other outcome reloads the list, so
            // an address edited or deleted there is picked up again.
            if (resultCode == 101) {
                Address add = (Address) data.getExtras().get("addresstodefault");
                setAddressinfo(add);
            } else {
                queryAddresslist();
            }
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");

            if (currentTicketRule != null) {
                currentTicketRule.setUserinput_extend_value(result);
                listview_productadapter.notifyDataSetChanged();
            }

        }

        if (resultCode == RESULT_OK && requestCode == 201) {
            // Replaces the picked list with the identity screen's result. Rebinding then redraws
            // the certificate section with the new count.
            checkedInfo = data.getParcelableArrayListExtra("cert");
            listview_productadapter.notifyDataSetChanged();
        }

    }

    /**
     * With no address, the head fields are cleared, shipping drops to zero with the chooser
     * disabled, the total is recomputed and freight is still requested without an address id. With
     * an address, it is shown and stored on the head row, and freight is requested for it. Both
     * branches assume the head and item rows already exist.
     */
    private void setAddressinfo(Address address) {
        if (address == null) {
            textview_name.setText("");
            textview_address.setText("");
            textview_phone.setText("");
            getLoadingView().setVisibility(View.GONE);

            listview_productadapter.adapterlist.get(0).setAddress(null);

            shippingFee = null;
            listview_productadapter.adapterlist.get(1).setShipping_fee("0");
            textview_shippingfee.setText("￥0");
            ll_shippingfee.setOnClickListener(null);
            iv_chevron.setVisibility(View.GONE);
            calculationAmount();

            queryFreight(null);
        } else {
            textview_name.setText(address.getReceiver());
            // Province, city and street are joined with no separator.
            textview_address.setText(address.getProvince_name() + address.getCity_name() + address.getAddress());
            textview_phone.setText(address.getMobile());

            ChartItem headdata = listview_productadapter.adapterlist.get(0);
            headdata.setAddress(address);

            queryFreight(address);
        }

    }

    /**
     * Latest freight response. It is set to null when there is no address, and it is read by the
     * shipping dialog and by genOrderSn for the shipping_method parameter.
     */
    ShippingFee shippingFee;

    /**
     * Sends the user id, the address id when there is one, and goods_arr. goods_arr is JSON for a
     * list holding one list with a single entry of this ticket's id and the bought count as a
     * string. The reply is parsed into ShippingFee and delivered on what-code 302.
     */
    private void queryFreight(Address address) {
        HashMap<String, String> par = new HashMap<String, String>();
        if (address != null && StringUtil.isnotblank(address.getAddress_id())) {
            par.put("address_id", address.getAddress_id());
        }
        par.put("uid", getCurrentUID());

        ArrayList<ArrayList<SubmitTicketInfo>> goodsArrSubmitInfo = new ArrayList<ArrayList<SubmitTicketInfo>>();
        ArrayList<SubmitTicketInfo> submitTicketInfos = new ArrayList<SubmitTicketInfo>();
        SubmitTicketInfo submitTicketInfo = new SubmitTicketInfo();

        submitTicketInfo.setTicket_id(current_ticket.getTicket_id());
        submitTicketInfo.setNumber("" + procount);

        submitTicketInfos.add(submitTicketInfo);
        goodsArrSubmitInfo.add(submitTicketInfos);
        String goodsArr = JSON.toJSONString(goodsArrSubmitInfo);
        par.put("goods_arr", goodsArr);

        apiPost(XpdyConstant.API_GET_SHIPPING_FEE, par, mainHandler, 302, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                ShippingFee shippingFee = JSON.parseObject(content, ShippingFee.class);
                return shippingFee;
            }
        });
    }

    /**
     * Reads only the first data entry. Shipping type 1 means the user picks a delivery method: the
     * names are listed, the chevron and click handler are enabled, and the price comes from the
     * template at the currently chosen index. Any other type shows a fixed fee, with "0" shown as
     * free shipping.
     */
    private void afterQueryFreight(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
            }

            @Override
            public void doBusinessjobUseDomain(final ApiRes res) {
                shippingFee = (ShippingFee) res.getBusinessDomain();
                if (shippingFee.getData() != null && shippingFee.getData().size() > 0) {
                    ChartItem chartItem = listview_productadapter.adapterlist.get(1);
                    // shipping_type 为 1 时可选择配送方式
                    if (1 == shippingFee.getData().get(0).getShipping_types().getShipping_type()) {
                        stringShippingTypes = shippingFee.getData().get(0).getShipping_types().getShippingTypeList();
                        iv_chevron.setVisibility(View.VISIBLE);
                        ll_shippingfee.setOnClickListener(CreateOrderStep2Activity.this);

                        // The first method name is displayed while the price comes from
                        // getCurrentChooseShippingType. The dialog later keeps the two in step by
                        // setting both together.
                        String shippingType = stringShippingTypes.get(0);
                        textview_shippingfee.setText(shippingType);
                        chartItem.setShipping_fee(shippingFee.getData().get(0).getShipping_types().getShipping_method_template().get(shippingFee.getCurrentChooseShippingType()).getPrice());

                        // With one template or none there is nothing to choose, so the chevron and
                        // click handler are turned off again.
                        if (shippingFee.getData().get(0).getShipping_types().getShipping_method_template().size() <= 1) {
                            iv_chevron.setVisibility(View.GONE);
                            ll_shippingfee.setOnClickListener(null);

                        }
                    } else {
                        ll_shippingfee.setOnClickListener(null);
                        iv_chevron.setVisibility(View.GONE);
                        // A cleaned fee of "0" shows the free-shipping label. Any other value is
                        // prefixed, for example "12" shows "￥12".
                        String text = StringUtil.cleanMoney(shippingFee.getData().get(0).getShipping_fee());
                        if ("0".equals(text)) {
                            text = "包邮";
                        } else {
                            text = "￥" + text;
                        }
                        textview_shippingfee.setText(text);

                        chartItem.setShipping_fee(shippingFee.getData().get(0).getShipping_fee());

                    }
                    calculationAmount();
                }
            }
        }.dojob(msg, getThisActivity());
    }
    /**
     * Names of the delivery methods offered by the freight response, in the same order as the
     * templates they price.
     */
    List<String> stringShippingTypes = new ArrayList<String>();

    /**
     * Shows the delivery methods in a list. Picking one sets the label, stores the index on
     * shippingFee, copies that template's price into the item row, recomputes the total and closes
     * the dialog. It relies on shippingFee holding data, which is true only while the shipping row
     * is clickable.
     */
    private void chooseShippingTypeDialog() {
        View dialogView = inflater.inflate(R.layout.dialog_list_choose, null);
        TextView textview_title = (TextView) dialogView.findViewById(R.id.textview_title);
        final ListView list_choose = (ListView) dialogView.findViewById(R.id.list_choose);
        Button button_cancel = (Button) dialogView.findViewById(R.id.button_cancel);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShippingTypeDialog != null) {
                    ShippingTypeDialog.dismiss();

                }
            }
        };
        button_cancel.setOnClickListener(dismissListener);
        textview_title.setText("选择配送方式");

        stringShippingTypes = shippingFee.getData().get(0).getShipping_types().getShippingTypeList();
        ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, stringShippingTypes);
        list_choose.setAdapter(adapter);
        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textview_shippingfee.setText(stringShippingTypes.get(position));
                shippingFee.setCurrentChooseShippingType(position);
                ChartItem chartItem = listview_productadapter.adapterlist.get(1);
                chartItem.setShipping_fee(shippingFee.getData().get(0).getShipping_types().getShipping_method_template().get(shippingFee.getCurrentChooseShippingType()).getPrice());
                calculationAmount();
                if (ShippingTypeDialog != null) {
                    ShippingTypeDialog.dismiss();

                }
            }
        });

        // The dialog is shown before its content is set on the window. The layout of -1 by -2 is
        // full width by wrap-content height, and the background is transparent so the inflated
        // layout supplies its own frame.
        ShippingTypeDialog = new Dialog(this);
        ShippingTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ShippingTypeDialog.show();
        ShippingTypeDialog.getWindow().setLayout(-1, -2);
        ShippingTypeDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ShippingTypeDialog.getWindow().setContentView(dialogView);

    }

    /**
     * Checks run in this order, each toasting and returning on failure: contact name and phone for
     * shape "1", an address for shape "2", the contract email, the certificate count, the ticket
     * rules, the email again, and then the contract agreement. Only after all of these pass are
     * the request parameters completed and posted on what-code 300.
     */
    private void genOrderSn(Ticket1 current_ticket) {
        HashMap<String, String> par = new HashMap<String, String>();

        ChartItem chartItem = listview_productadapter.adapterlist.get(1);
        String currentChooseTime = chartItem.getTickets().get(0).getCurrentChooseTime();
        String note = chartItem.getNote();

        if ("1".equals(shape_type)) {
            String phone = edittext_usernumber.getText().toString().trim();
            String sedittext_username = edittext_username.getText().toString().trim();

            if (StringUtil.isblank(sedittext_username)) {
                toast("请输入收货人姓名");
                return;
            }

            int length = sedittext_username.length();

            // The name must be Chinese and 2 to 6 characters long. For example, a two-character
            // Chinese name passes, while a single character or Latin letters fail.
            if (!StringUtil.isChinese(sedittext_username) || length < 2 || length > 6) {
                toast("请填写真实姓名，2-6个汉字");
                return;
            }

            if (StringUtil.isblank(phone)) {
                toast("请输入收货人手机号码");
                return;
            }

            if (!StringUtil.iscellphone(phone)) {
                toast("收货人手机号码不正确");
                return;
            }

            par.put("mobile", phone);
            par.put("receiver", sedittext_username);

            // The contact is saved as soon as the name and phone pass, even if a later check stops
            // this submit. initviewWithData reads it back next time.
            saveEcodeBuyDefaultInfo(phone, sedittext_username);

        } else if ("2".equals(shape_type)) {
            Address address = listview_productadapter.adapterlist.get(0).getAddress();
            if (address == null) {
                toast("没有地址信息,请选取地址信息");
                return;
            }else{
                // The receiver, mobile, region and street sent with the order all come from the
                // stored Address, not from anything typed on this screen.
                par.put("address_id", address.getAddress_id());
                par.put("receiver", address.getReceiver());
                par.put("mobile", address.getMobile());
                par.put("province", address.getProvince());
                par.put("city", address.getCity());
                par.put("address", address.getAddress());
            }

        }

        if (isLineTicket) {

            if (StringUtil.isblank(edittext_contractemail.getText().toString())) {
                toast("请填写电子邮箱");
                return;
            }else if(!StringUtil.isEmail(edittext_contractemail.getText().toString())){
                toast("请填写正确的电子邮箱");
                return ;
            }

        }

        // 选择证件
        if (current_ticket.showCertChoose()) {

            // For example, if queryNeedCertCount returns 3 for this quantity, two picked
            // identities stop the submit with a toast asking for 3.
            int needIdentyCard = current_ticket.queryNeedCertCount(procount);

            if (checkedInfo.size() < needIdentyCard) {

                toast("您需要选择" + needIdentyCard + "位出行人的身份证");
                return;
            }

        }

        if (checkInput()) {

            // The email is checked again here, after the rules, before the contract agreement is
            // checked and the email is added to the parameters.
            if (isLineTicket) {

                if (StringUtil.isblank(edittext_contractemail.getText().toString())) {
                    toast("请填写电子邮箱");
                    return;
                }else if(!StringUtil.isEmail(edittext_contractemail.getText().toString())){
                    toast("请填写正确的电子邮箱");
                    return ;
                }

                if (!agreeContract) {
                    toast("请阅读合同内容并勾选同意，才可提交");
                    return;
                }

                par.put("receiver_email", edittext_contractemail.getText().toString());


            }

            // The submit analytics event is counted once validation has passed, before the request
            // is sent.
            UmengAnalyticsUtils.umCountEventOrderSubmit(getThisActivity());
            if (StringUtil.isnotblank(note)) {
                par.put("postscript", note);

            }
            par.put("uid", getCurrentUID());
            par.put("tid", current_ticket.getTicket_id());
            par.put("num", "" + procount);
            if (StringUtil.isnotblank(currentChooseTime))
                par.put("date", currentChooseTime);
            par.put("appname", "xpdy");
            // The sales channel is read from Umeng's AnalyticsConfig and sent as the referer.
            par.put("referer", AnalyticsConfig.getChannel(getThisActivity()));

            // The coupon sn is taken from the item row and sent only when it is non-blank, whether
            // it was picked by hand or applied by afterLoadCouponInfo.
            String coupon_sn = listview_productadapter.adapterlist.get(1).getCoupon();

            if (StringUtil.isnotblank(coupon_sn)) {
                par.put("coupon_sn", coupon_sn);
            }
            // For typed-contact items every rule is sent as a name and value pair, including rules
            // that are not required, whose value may be empty.
            if ("1".equals(chartItem.getShape_type())) { // 用户输入信息

                List<CarOrderExtendField> extend_field = new ArrayList<CarOrderExtendField>();
                for (TicketRule rule : ticketRules) {
                    CarOrderExtendField extendField = new CarOrderExtendField();
                    extendField.setName(rule.getExtend_name());
                    extendField.setValue(rule.getUserinput_extend_value());

                    extend_field.add(extendField);
                }

                par.put("extend_field", JSON.toJSONString(extend_field));
            }

            if (current_ticket.showCertChoose()) {

                // The picked identities are serialised whole by fastjson and sent as cert_info.
                String jsonvalue = JSON.toJSONString(checkedInfo);
                log("jsonvalue", jsonvalue);
                par.put("cert_info", jsonvalue);
            }

            // The shipping_method value is one of three things: the flag of the chosen template
            // when shipping is selectable, "0" when it is not, and "0" for non-"1" shapes whose
            // freight never returned or had no data. For shape "1" with no freight, the parameter
            // is omitted.
            if(shippingFee != null && shippingFee.getData() != null && !shippingFee.getData().isEmpty()){
                if (1 == shippingFee.getData().get(0).getShipping_types().getShipping_type()) {
                    par.put("shipping_method", shippingFee.getData().get(0).getShipping_types().getShipping_method_template().get(shippingFee.getCurrentChooseShippingType()).getFlag());
                } else {
                    par.put("shipping_method", "0");
                }
            }else if(!"1".equals(shape_type)){
                par.put("shipping_method", "0");
            }

            // 生成订单
            par.put("cps_name", CPSUtils.getCPSPar(getIntent()));
            apiPost(XpdyConstant.API_ORDER_SUBMIT, par, mainHandler, 300);
        }
    }

    /**
     * Moves on only when the response JSON contains order_sn. The raw response text and the CPS
     * extras go to CreateOrderStep3Activity, and this screen stays on the back stack.
     */
    protected void after_genOrderSn(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (json.containsKey("order_sn")) {
                    UmengAnalyticsUtils.umCountEventOrderSubmitOk(getThisActivity());
                    Intent intent = new Intent(getThisActivity(), CreateOrderStep3Activity.class);
                    intent.putExtra("content", content);
                    // 把cps参数传递到下一页
                    CPSUtils.copyIntentCps(getIntent(), intent);
                    intent.putExtra("isFromConfirm", true);

                    startActivity(intent);
                }
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Stores the name and phone as JSON under the per-user key, so the next order pre-fills them
     * when the account lacks a real name or valid phone.
     */
    private void saveEcodeBuyDefaultInfo(String phone, String sedittext_username) {
        EcodeUserInfo ecodeUserInfo = new EcodeUserInfo();
        ecodeUserInfo.setPhone(phone);
        ecodeUserInfo.setUsername(sedittext_username);

        String json = JSON.toJSONString(ecodeUserInfo);
        String prekey = createUserKey();

        PreferenceUtils.setPrefString(getThisActivity(), prekey + "ecodeaddress", json);

    }

    /**
     * Requests the user's addresses. The reply comes back on what-code 301 to
     * after_queryAddresslist.
     */
    private void queryAddresslist() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        apiPost(XpdyConstant.API_USER_MY_ADDRESS_LIST, par, mainHandler, 301);
    }

    /**
     * Picks an address to show: none for an empty list, the single entry if there is one,
     * otherwise the first entry marked default "1", or the first entry when none is marked. On
     * error it behaves as if there were no address, with no default error handling and no loading
     * indicator.
     */
    private void after_queryAddresslist(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                List<Address> addresslist = JSONObject.parseObject(json.getJSONArray("user_address").toJSONString(), new TypeReference<List<Address>>() {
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
            public boolean useDefaultErrorHanlder() {

                return false;
            }

            @Override
            public boolean isShowLoading() {

                return false;
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Clears focus on every return to the screen so no field reopens the keyboard, then counts an
     * order-confirm analytics event for the ticket.
     */
    @Override
    protected void onResume() {
        super.onResume();
        View currentFocus = getThisActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        UmengAnalyticsUtils.umCountEventOrderConfirmSingle(current_ticket.getTicket_id(), getThisActivity());
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in onCreate before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Holds the bound row data and whichever of the three root views this row type inflated. The
     * other two stay null.
     */
    class Listview_productViewHolder {
        public ChartItem data;
        public View head;
        public View item;
        public View head2;
    }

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

        /**
         * Only types 1, 2 and 3 are returned, and each must stay below this count for view
         * recycling to work.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {

            ChartItem info = adapterlist.get(position);
            // Position 0 gives 1 for shape "1" (typed contact) and 2 otherwise (address picker).
            // Every other position gives 3 (product item).
            return position == 0 ? "1".equals(info.getShape_type()) ? 1 : 2 : 3;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            final int type = getItemViewType(position);
            Listview_productViewHolder holder;
            // A view is inflated once for its type, then reused through its holder tag. Each bind
            // still rebuilds the whole row from the current data.
            if (v == null) {
                holder = new Listview_productViewHolder();
                if (type == 1) {
                    v = inflater.inflate(R.layout.item_orderstep2_head_selfinput, null);
                    holder.head = v;
                } else if (type == 2) {
                    v = inflater.inflate(R.layout.item_orderstep2_head_addresslistcheck, null);
                    holder.head2 = v;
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
            } else {
                buildItem(holder, position);
            }
            return v;
        }
    }

    /**
     * When an identity that is currently picked is edited elsewhere, the old entry is removed and
     * the edited one is appended at the end, so its position in the list changes. Edits to
     * identities that were not picked are ignored.
     */
    @Subscribe
    public void onEventMainThread(IdentityModify event) {
        if (checkedInfo != null) {
            Iterator<Parcelable> it = checkedInfo.iterator();
            boolean del = false;
            while (it.hasNext()) {
                IdentityInfo id = (IdentityInfo) it.next();
                if (id.getId().equals(event.getIdentityInfo().getId())) {
                    it.remove();
                    del = true;
                    break;
                }
            }
            if (del) {
                checkedInfo.add(event.getIdentityInfo());
                listview_productadapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * Static and holding only a weak reference, so a reply that arrives late does not keep a
     * destroyed activity alive. If the activity has already been collected, the message is
     * dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CreateOrderStep2Activity> holder;

        public MyHandler(CreateOrderStep2Activity in) {
            holder = new WeakReference<CreateOrderStep2Activity>(in);

        }

        @Override
        public void handleMessage(Message msg) {
            CreateOrderStep2Activity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                case 300:
                    hold.after_genOrderSn(msg);
                    break;
                case 301:
                    hold.after_queryAddresslist(msg);
                    break;
                case 302:
                    hold.afterQueryFreight(msg);
                    break;
                case 10:
                    hold.afterLoadCouponInfo(msg);
                    break;
                default:
                    break;
                }

            }
        }
    }

    /**
     * Opens the contract URL in the in-app web page, titled with the contract name.
     */
    private void toContractPage() {
        Intent intent = new Intent(getThisActivity(), WebviewActivity.class);
        intent.putExtra("url", lineTicket.getContractUrl());
        intent.putExtra("title", lineTicket.getContractName());
        startActivity(intent);

    }

    /**
     * Asks for the user's coupons for this activity, one page sized by the base class paging
     * fields. The reduction, activity id and total are sent as filter info, and the reply is
     * delivered on what-code 10.
     */
    private void loadCouponInfo() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("page", "" + pageno);
        par.put("type", "1");
        par.put("activity_id", aid);
        par.put("page_size", "" + pagesize);
        String jsoninfo = ShopUser.buildChooseCouponAPIInfo(app_sub_money, aid, allmoney);
        par.put("filter_info", jsoninfo);
        apiPost(XpdyConstant.API_USER_MY_COUPON_LIST, par, mainHandler, 10);
    }

    /**
     * Looks only at the first coupon returned. If its use status is "1", it is applied to the item
     * row, the total is recomputed and f_nowallmoney drops by its value. Float.parseFloat requires
     * coupon_money to be numeric.
     */
    protected void afterLoadCouponInfo(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                List<Coupon> listdata = JSONObject.parseObject(json.getJSONArray("list").toJSONString(), new TypeReference<List<Coupon>>() {
                });
                if (listdata != null && listdata.size() > 0) {
                    Coupon coupon = listdata.get(0);
                    if ("1".equals(coupon.getIs_use_status())) {
                        ChartItem item = listview_productadapter.adapterlist.get(1);
                        float float_coupon_money = Float.parseFloat(coupon.getCoupon_money());

                        item.setCoupon(coupon.getCoupon_sn());
                        item.setCoupon_money("￥" + StringUtil.formatMoney(float_coupon_money));
                        listview_productadapter.notifyDataSetChanged();
                        calculationAmount();
                        f_nowallmoney = f_allmoney - float_coupon_money;
                    }
                }

            }
        }.dojob(msg, getThisActivity());

    }

    /**
     * Keeps a non-blank contract email under one shared preference key, so restoreEmail can refill
     * it after other screens or on a later order.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (edittext_contractemail != null) {
            String email = edittext_contractemail.getText().toString();
            if (StringUtil.isnotblank(email)) {
                PreferenceUtils.setPrefString(getThisActivity(), "LINE_EMAIL", email);
            }

        }

    }

    /**
     * Refills the email each time fragments resume, but only after the line-ticket head has
     * created the field.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (edittext_contractemail != null) {
            restoreEmail();
        }

    }

    /**
     * Overwrites the field only when a non-blank email was stored, so an empty preference leaves
     * what the user typed.
     */
    private void restoreEmail() {
        String email = PreferenceUtils.getPrefString(getThisActivity(), "LINE_EMAIL", "");

        if (StringUtil.isnotblank(email)) {
            edittext_contractemail.setText(email);
        }
    }
}
