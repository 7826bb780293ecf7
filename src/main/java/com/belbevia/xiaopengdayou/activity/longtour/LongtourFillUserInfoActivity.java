/*
 * Drives an order form for a long tour plan. onCreate reads the plan from the intent and takes
 * flags, fee lines, the total, a default coupon and certificate types from the plan's stored
 * result JSON. It then builds the views, wires the listeners and requests the user's saved
 * travellers. Traveller picking uses two adapters over the same LongtourCertInfo objects: one
 * lists every traveller with a choose flag, the other holds the confirmed selection. Coupon,
 * single-room count and totals live in businessDomain and are redrawn by updateDetailFeeList.
 * Server replies come back through MyHandler: 1001 fills the traveller list, and 1002 and 1003
 * finish an order.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.AnalyticsConfig;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.MyCouponActivity;
import com.belbevia.xiaopengdayou.activity.coupon.domain.Coupon;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CertTypeInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CertsEntity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FillUserInfoBusiness;
import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourData;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourFeeSingle;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourFreeOrderGen;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongTourPlanInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourCertInfo;
import com.belbevia.xiaopengdayou.activity.longtour.domain.LongtourIDType;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.BitmapResizer;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for the views bound in initView and initListener, and as the
 * checked-change listener for the contract checkbox, so both callbacks dispatch on view id.
 */
public class LongtourFillUserInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    View headbar;
    TextView textView_headbartitle;
    ImageView imageView_headback;
    Button button_cancel;
    Button button_headbar_right;


    /**
     * Assigned in onCreate before initView runs. This order matters because initView already calls
     * updateDetailFeeList, which inflates fee rows with this inflater.
     */
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longtour_fill_user_info);
        //获取上个页面传递来的参数
        Bundle b = getIntent().getExtras();
        //统计CPS参数
        CPSUtils.putCPSParToIntent(getIntent(), "none");

        // Without extras, or without long_tour_plan_info, the plan stays the default new
        // LongTourPlanInfo and the screen is built from its empty values.
        if (b != null) {
            if (b.containsKey("long_tour_plan_info")) {
                longTourPlanInfo = (LongTourPlanInfo) b.get("long_tour_plan_info");
                // The plan carries the raw server response. The email-required flag, the
                // WeChat-shown flag and the WeChat-required flag are copied from its data object
                // here because initView and submitOrder read them from the plan.
                JSONObject dataObj = JSONObject.parseObject(longTourPlanInfo.getResultJson()).getJSONObject("data");
                longTourPlanInfo.setNeedEmail(dataObj.getBoolean("email_require"));
                longTourPlanInfo.setNeedWeixin(dataObj.getBoolean("weixin_status"));
                longTourPlanInfo.setMustWeixin(dataObj.getBoolean("weixin_require"));
                // For travel type "50" the adult line is always added and the child line only when
                // children are booked. The plan total is adult price times adults plus child price
                // times children: "1000" with 2 adults and "300" with 1 child gives 2000 + 300 =
                // 2300.
                if ("50".equals(longTourPlanInfo.getTravel_type())) {
                    String adultPrice = longTourPlanInfo.getPrice_group().getGoods_price_adult();
                    String childPrice = longTourPlanInfo.getPrice_group().getGoods_price_child();
                    LongTourFeeSingle l = new LongTourFeeSingle();
                    l.setName("成人");
                    // Price text is built as ￥ plus the cleaned price, ×, then the count, for
                    // example ￥1000×2.
                    l.setPriceInfo("￥" + StringUtil.cleanMoney(adultPrice) + "×" + longTourPlanInfo.getAdult_num());
                    LongTourFeeSingle l2 = new LongTourFeeSingle();
                    l2.setName("儿童");
                    l2.setPriceInfo("￥" + StringUtil.cleanMoney(childPrice) + "×" + longTourPlanInfo.getChild_num());
                    longTourPlanInfo.getFeeLists().add(l);
                    if (longTourPlanInfo.getChild_num() > 0) {
                        longTourPlanInfo.getFeeLists().add(l2);
                    }
                    //计算总价
                    float allmoney = StringUtil.safeParseFloat(adultPrice) * longTourPlanInfo.getAdult_num();
                    allmoney += StringUtil.safeParseFloat(childPrice) * longTourPlanInfo.getChild_num();
                    longTourPlanInfo.setLongTourPlanMoney(allmoney);
                }
                //默认优惠券
                if (dataObj.containsKey("coupon_list")) {
                    List<Coupon> listdata = (List<Coupon>) JSONObject.parseObject(
                            dataObj.getJSONArray("coupon_list").toJSONString(),
                            new TypeReference<List<Coupon>>() {
                            });
                    if(listdata != null && listdata.size() > 0) {
                        Coupon c = listdata.get(0);
                        if ("1".equals(c.getIs_use_status())) {
                            businessDomain.setCouponSn(c.getCoupon_sn());
                            businessDomain.setFloat_coupon_money(Float.parseFloat(c.getCoupon_money()));
                        }
                    }
                }
                //添加证件类型
                if (dataObj.containsKey("cert_name_arr")) {
                    certs = (ArrayList<CertTypeInfo>) JSONObject.parseObject(
                            dataObj.getJSONArray("cert_name_arr").toJSONString(),
                            new TypeReference<ArrayList<CertTypeInfo>>() {
                            });
                    for (CertTypeInfo c : certs) {
                        if ( "护照".equals(c.getValue()) || "港澳通行证".equals(c.getValue()) || "台湾通行证".equals(c.getValue())) {
                            showEname = true;
                            break;
                        }
                    }
                }
            }
        }


        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //初始化UI
        initView();
        //初始化监听
        initListener();

        //异步加载数据，默认加载出发人，证件列表
        loaddata();

    }

    /**
     * Field initializers run before onCreate, so this default object is used unless the intent
     * supplies long_tour_plan_info.
     */
    LongTourPlanInfo longTourPlanInfo = new LongTourPlanInfo();

    TextView tv_main_title; //主要标题
    TextView tv_sub_title;//副标题
    private TextView tv_chufaren,tv_chufariqi;
    TextView tv_contact_num;
    // 单房差UI变量
    ImageView img_danfangcha_tip;
    TextView tv_danfangcha_pre,tv_danfangcha_value;
    ImageView imageView_sub,imageView_add;//单房差减少图标,单房差添加图标
    EditText edittext_count;//显示单房差数量
    TextView tv_lineticket_intro;

    //选择优惠券入口View
    LinearLayout ll_choose_coupon;
    private TextView tv_coupon_money_pre;
    TextView tv_coupon_money;

    LinearLayout ll_fee_detail; //费用详情
    LinearLayout ll_to_user_opearte; //选择旅客Layout
    private TextView tv_users;//显示旅客类型信息

    private LinearLayout ll_weixin,ll_email;
    //详情费用总览
    LinearLayout ll_fee_detail_of_longtour;
    TextView tv_fee_detail;
    private TextView tv_allmoney;
    ImageView iv_arrow;
    FrameLayout fr_detail_fee,fr_contact_op;

    //出行人，联系人选择ListView
    ListView listView_contact;
    com.belbevia.xiaopengdayou.selfview.ExpandableListView listView_contact_choosed;
    /**
     * Both adapters are created in field initializers. The full list uses the choose layout and
     * mode, and the confirmed list uses the display layout and mode. The same LongtourCertInfo
     * objects can sit in both lists, so a choose flag changed in one shows in the other after a
     * redraw.
     */
    ListView_contactAdapter listview_contactadapter_all_display = new ListView_contactAdapter(R.layout.item_contract_choose, TYPE_CHOOSE);//显示所有的出行人
    ListView_contactAdapter listview_contactadapter_choosed = new ListView_contactAdapter(R.layout.item_contract, TYPE_DISPLAY);//显示选中的出行人

    LinearLayout ll_bottom;
    LinearLayout ll_user_choose_result; //选择的联系人layout

    //联系人添加Layout
    LinearLayout ll_add_new_contact;//添加新的出行人旅客
    /**
     * Static and not final. getView compares each adapter's type with these two values to decide
     * which child views it looks up and which listeners it attaches.
     */
    public static int TYPE_DISPLAY = 1;
    public static int TYPE_CHOOSE = 2;//区别两种类型的Adapter

    //旅客确定和返回取消
    TextView tv_contact_cancel,tv_contact_confirm;
    //预定须知
    CheckBox checkBox_contract;
    TextView tv_contract;//预定须知协议书

    //填写联系人信息
    MyClearableEditText myClearableEditText_user_realname; //填写真实姓名
    MyClearableEditText myClearableEditText_email; //填写Email
    MyClearableEditText myClearableEditText_weixin; //填写微信号码
    LinearLayout ll_danfangcha;
    MyClearableEditText myClearableEditText_user_cell_phone; //填写真实手机
    MyClearableEditText myClearableEditText_note;       //填写备注信息
    Button button_submit; //提交

    /**
     * Holds the coupon serial, amount and minimum, the single-room count, the contract-agreed flag
     * and the total before coupon. onClick, updateDetailFeeList, onActivityResult and submitOrder
     * all read or write it.
     */
    FillUserInfoBusiness businessDomain = new FillUserInfoBusiness();

    /**
     * Set at the start of buildContract, before the clickable span is attached, and read by
     * NoLineClickSpanLong.updateDrawState each time the span is drawn.
     */
    int linkcolor = 0;

    /**
     * Must run after onCreate has filled longTourPlanInfo, because it reads the travel type, flags
     * and line ticket from it. It must also run before initListener, which attaches listeners to
     * the views looked up here.
     */
    void initView() {
        tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
        tv_contact_cancel = (TextView) findViewById(R.id.tv_contact_cancel); //联系人确定和取消消息
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_coupon_money_pre = (TextView) findViewById(R.id.tv_coupon_money_pre); //优惠券金额前缀
        tv_users = (TextView) findViewById(R.id.tv_users);// 显示用户出行人类型
        tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money); //显示优惠券金额
        tv_contract = (TextView) findViewById(R.id.tv_contract); //预定须知协议书
        tv_fee_detail= (TextView) findViewById(R.id.tv_fee_detail);
        tv_main_title= (TextView) findViewById(R.id.tv_main_title);
        tv_chufaren= (TextView) findViewById(R.id.tv_chufaren);
        tv_chufariqi= (TextView) findViewById(R.id.tv_chufariqi);
        tv_contact_add= (TextView) findViewById(R.id.tv_contact_add);
        tv_contact_num= (TextView) findViewById(R.id.tv_contact_num);
        tv_contact_confirm= (TextView) findViewById(R.id.tv_contact_confirm);


        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_cancel = (Button) headbar.findViewById(R.id.button_cancel);
        button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
        textView_headbartitle.setText("填写订单");

        iv_arrow= (ImageView) findViewById(R.id.iv_arrow);
        fr_contact_op= (FrameLayout) findViewById(R.id.fr_contact_op);
        fr_detail_fee= (FrameLayout) findViewById(R.id.fr_detail_fee);

        ll_to_user_opearte = (LinearLayout) findViewById(R.id.ll_to_user_opearte); //点击选择用户选择框


        ll_weixin= (LinearLayout) findViewById(R.id.ll_weixin);
        ll_email= (LinearLayout) findViewById(R.id.ll_email);
        ll_fee_detail_of_longtour= (LinearLayout) findViewById(R.id.ll_fee_detail_of_longtour);
        ll_fee_detail= (LinearLayout) findViewById(R.id.ll_fee_detail);
        ll_choose_coupon = (LinearLayout) findViewById(R.id.ll_choose_coupon);//优惠券选择界面的UI
        ll_add_new_contact= (LinearLayout) findViewById(R.id.ll_add_new_contact);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_user_choose_result = (LinearLayout) findViewById(R.id.ll_user_choose_result); //出行人选择结果
        //协议书
        checkBox_contract = (CheckBox) findViewById(R.id.checkBox_contract);
        //填写联系人信息
        myClearableEditText_user_realname = (MyClearableEditText) findViewById(R.id.myClearableEditText_user_realname); //填写真实姓名
        myClearableEditText_email = (MyClearableEditText) findViewById(R.id.myClearableEditText_email); //填写邮箱
        myClearableEditText_user_cell_phone = (MyClearableEditText) findViewById(R.id.myClearableEditText_user_cell_phone); //填写真实手机
        myClearableEditText_weixin = (MyClearableEditText) findViewById(R.id.myClearableEditText_weixin); //填写微信
        myClearableEditText_note = (MyClearableEditText) findViewById(R.id.myClearableEditText_note);
        button_submit = (Button) findViewById(R.id.button_submit);



        listView_contact = (ListView) findViewById(R.id.listView_contact);
        listView_contact_choosed = (com.belbevia.xiaopengdayou.selfview.ExpandableListView) findViewById(R.id.listView_contact_choosed);
        listView_contact_choosed.setExpanded(true);
        // 初始化Hint语句
        myClearableEditText_user_realname.getEdittext_input().setHint("请填写真实姓名");

        myClearableEditText_user_cell_phone.getEdittext_input().setHint("请填写联系人手机号");
        myClearableEditText_email.getEdittext_input().setHint("请填写邮箱");
        myClearableEditText_weixin.getEdittext_input().setHint("用于客服与您联系");
        myClearableEditText_note.getEdittext_input().setHint("可备注特殊要求,选填");

        tv_lineticket_intro = (TextView) findViewById(R.id.tv_lineticket_intro);

        // 获取所有公共信息
        UserInfo nowuserinfo = getUserInfo();
        String preReciver = PreferenceUtils.getPrefString(getThisActivity(), "longtour_reciver", "");
        if (StringUtil.isnotblank(nowuserinfo.getRealname())) {
            myClearableEditText_user_realname.getEdittext_input().setText(nowuserinfo.getRealname());
        } else {
            if (StringUtil.isnotblank(preReciver)) {
                myClearableEditText_user_realname.getEdittext_input().setText(preReciver);
            }
        }


        String preMobile = PreferenceUtils.getPrefString(getThisActivity(), "longtour_mobile", "");
        if (StringUtil.iscellphone(nowuserinfo.getPhone_number())) {
            myClearableEditText_user_cell_phone.getEdittext_input().setText(nowuserinfo.getPhone_number());
        } else {
            if (StringUtil.iscellphone(preMobile)) {
                myClearableEditText_user_cell_phone.getEdittext_input().setText(preMobile);
            }
        }

        // WeChat and email have no account value, so only the values saved by after_submitOrder
        // are used, and the email only when it passes isEmail.
        String preWeixin = PreferenceUtils.getPrefString(getThisActivity(), "longtour_weixin", "");
        if (StringUtil.isnotblank(preWeixin)) {
            myClearableEditText_weixin.getEdittext_input().setText(preWeixin);
        }

        String preEmail = PreferenceUtils.getPrefString(getThisActivity(), "longtour_email", "");
        if (StringUtil.isEmail(preEmail)) {
            myClearableEditText_email.getEdittext_input().setText(preEmail);
        }


        ll_danfangcha = (LinearLayout) findViewById(R.id.ll_danfangcha);

        // Travel type "50" sets up the single-room counter. buildSingleRootCount receives the
        // adult count, queryNowImageState returns minus-enabled and plus-enabled, and
        // changeButtonStataus draws both icons and the count. updateDetailFeeList then adds the
        // single-room line. These views are looked up only in this branch, so the single-room
        // cases in onClick depend on it having run.
        if ("50".equals(longTourPlanInfo.getTravel_type())) {
            img_danfangcha_tip = (ImageView) findViewById(R.id.img_danfangcha_tip);
            tv_danfangcha_pre = (TextView) findViewById(R.id.tv_danfangcha_pre);
            tv_danfangcha_value = (TextView) findViewById(R.id.tv_danfangcha_value);
            imageView_sub = (ImageView) findViewById(R.id.imageView_sub); //减号图标
            edittext_count = (EditText) findViewById(R.id.edittext_count); //显示信息
            imageView_add = (ImageView) findViewById(R.id.imageView_add); //加号图标

            businessDomain.buildSingleRootCount(longTourPlanInfo.getAdult_num());
            boolean[] status = businessDomain.queryNowImageState(longTourPlanInfo.getAdult_num());
            changeButtonStataus(status, businessDomain.getSingleRoomCount());
            updateDetailFeeList();
            imageView_sub.setOnClickListener(this);
            imageView_add.setOnClickListener(this);

            tv_danfangcha_value.setText("" + StringUtil.formatMoney(longTourPlanInfo.getSingleRoomPrice()));

            img_danfangcha_tip.setOnClickListener(this);
        }

        // Type "51" hides the whole single-room row.
        if ("51".equals(longTourPlanInfo.getTravel_type())) {
            ll_danfangcha.setVisibility(View.GONE);
        }

        tv_main_title.setText(longTourPlanInfo.getTitle());
        tv_sub_title.setText(longTourPlanInfo.getSub_title());
        tv_chufariqi.setText(longTourPlanInfo.buildTravel_start_date());
        tv_chufaren.setText(longTourPlanInfo.buildChufaren());
        tv_contact_num.setText(longTourPlanInfo.buildChufaren());
        // The email and WeChat rows are hidden when the flags set in onCreate are false.
        // submitOrder reads the same flags to decide what to validate and send.
        if(!longTourPlanInfo.isNeedEmail()){
                ll_email.setVisibility(View.GONE);
        }
        if(!longTourPlanInfo.isNeedWeixin()){
            ll_weixin.setVisibility(View.GONE);
        }



        // updateCouponView sets the coupon label and then refreshes the fee list, so a coupon
        // preset in onCreate shows in the totals. For type "50" this is the second fee refresh,
        // and the removal step in updateDetailFeeList keeps lines from doubling.
        updateCouponView();
        buildContract(longTourPlanInfo.getLineTicketEntity());

    }

    /**
     * status[0] selects the enabled or disabled minus icon and status[1] the plus icon. Both icons
     * are decoded through BitmapResizer with the same arguments, and the count field is
     * overwritten with singleRoomCount.
     */
    private void changeButtonStataus(boolean[] status, int singleRoomCount) {
        if (status[0]) {
            //减号可用
            imageView_sub.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_sub_enable, 52));
        } else {
            //减号不可用
            imageView_sub.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_sub_disable, 52));
        }
        if (status[1]) {
            //加号可用
            imageView_add.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_add_enable, 52));
        } else {
            //加号不可用
            imageView_add.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_add_disable, 52));
        }
        edittext_count.setText("" + singleRoomCount);
    }

    /**
     * Besides the click listeners, this attaches both adapters to their lists, so later
     * notifyDataSetChanged calls on the adapters redraw what the user sees.
     */
    void initListener() {

        button_submit.setOnClickListener(this);
        ll_choose_coupon.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        ll_to_user_opearte.setOnClickListener(this);
        tv_contact_cancel.setOnClickListener(this);
        tv_contact_confirm.setOnClickListener(this);
        ll_fee_detail_of_longtour.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);
        fr_contact_op.setOnClickListener(this);
        fr_detail_fee.setOnClickListener(this);
        ll_add_new_contact.setOnClickListener(this);
        listView_contact.setAdapter(listview_contactadapter_all_display);
        listView_contact_choosed.setAdapter(listview_contactadapter_choosed);
        checkBox_contract.setOnCheckedChangeListener(this);
        tv_contract.setOnClickListener(this);
    }


    /**
     * Builds the agreement line as left + name + right. The left and right parts are gray, and the
     * name is orange and clickable. With a 4-character left part and a 6-character name, the
     * colored and clickable spans cover offsets 4 to 10. LinkMovementMethod must be set for the
     * ClickableSpan to receive taps.
     */
    private void buildContract(FreeTourData.LineTicketEntity mylineticket) {
        linkcolor = getResources().getColor(R.color.text_orange);
        int text_gray = getResources().getColor(R.color.text_gray2);
        int lenLeft = mylineticket.getContractNameLeft().length();
        int lenMid = mylineticket.getContractName().length();
        int text_orange = getResources().getColor(R.color.text_orange);
        String text = mylineticket.getContractNameLeft() + mylineticket.getContractName() + mylineticket.getContractNameRight();
        SpannableString ss  = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(text_gray), 0, lenLeft, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping this span reaches toContractPage through NoLineClickSpanLong.onClick.
        NoLineClickSpanLong myURLSpan = new NoLineClickSpanLong("");
        ss.setSpan(new ForegroundColorSpan(text_orange), lenLeft, lenLeft + lenMid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(myURLSpan, lenLeft, lenLeft + lenMid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(text_gray), (lenLeft + lenMid), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_contract.setText(ss);
        tv_contract.setMovementMethod(LinkMovementMethod.getInstance());
        tv_lineticket_intro.setText(longTourPlanInfo.getLineTicketEntity().getContractIntro());
    }


    /**
     * Opens the line ticket's contract URL through UIHelper.goToBrowse. It is reached from the
     * clickable span built in buildContract.
     */
    private void toContractPage() {
        UIHelper.goToBrowse(getThisActivity(), "", longTourPlanInfo.getLineTicketEntity().getContractUrl(), true, true, false, "", "");
    }

    /**
     * Dispatches on view id. Ids without a case do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_submit:
                submitOrder();
                break;
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            // Toggles the fee panel between GONE and VISIBLE. The arrow plays arrow_rotate1 when
            // the panel opens and arrow_rotate2 when it closes. The fr_detail_fee case repeats the
            // same toggle, so tapping the panel itself also closes it.
            case R.id.ll_fee_detail_of_longtour://底部费用详情
                if(fr_detail_fee.getVisibility()==View.GONE){
                    fr_detail_fee.setVisibility(View.VISIBLE);
                    iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(),R.anim.arrow_rotate1));
                }else{
                    fr_detail_fee.setVisibility(View.GONE);
                    iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(),R.anim.arrow_rotate2));
                }
                break;
            case R.id.img_danfangcha_tip:
                UIHelper.showTipWindow(getThisActivity(), getResources().getString(R.string.tv_danfangcha));
                break;
            // The state is queried before acting, so a tap on a disabled minus icon leaves the
            // count alone. After a change, the state is queried again so both icons match the new
            // limits. The fee list is refreshed in both cases.
            case R.id.imageView_sub: //减号图片
                boolean[] status_sub = businessDomain.queryNowImageState(longTourPlanInfo.getAdult_num());
                if (status_sub[0]) {
                    //减号可用
                    businessDomain.singleRoomSub(longTourPlanInfo.getAdult_num());
                    status_sub = businessDomain.queryNowImageState(longTourPlanInfo.getAdult_num());
                   changeButtonStataus(status_sub,businessDomain.getSingleRoomCount());

                }

                updateDetailFeeList();
                break;
            case R.id.imageView_add://加号图片
                // Same pattern as the minus case, using status[1] to decide whether singleRoomAdd
                // may run.
                boolean[] status_add = businessDomain.queryNowImageState(longTourPlanInfo.getAdult_num());
                if (status_add[1]) {
                    //加号可用
                    businessDomain.singleRoomAdd(longTourPlanInfo.getAdult_num());
                    status_add = businessDomain.queryNowImageState(longTourPlanInfo.getAdult_num());
                    changeButtonStataus(status_add, businessDomain.getSingleRoomCount());
                }

                updateDetailFeeList();
                break;
            case R.id.ll_to_user_opearte: //点击选择旅客Layout整个Layout
                showChooseUserView();

                break;
            // Sends MyCouponActivity the total before coupon, the product id and the current
            // coupon serial. The chosen coupon comes back in onActivityResult under request code
            // 202.
            case R.id.ll_choose_coupon://选择优惠券
                Intent intent = new Intent(getThisActivity(), MyCouponActivity.class);
                float sum_money = businessDomain.getAllMoneyWithoutCoupon();
                intent.putExtra("f_allmoney",sum_money); //不含优惠券的总金额
                intent.putExtra("longtour", "longtour"); //用于标识可用优惠券列表
                intent.putExtra("product_id",longTourPlanInfo.getProduct_id());
                intent.putExtra("extr_current_choose_sn",businessDomain.getCouponSn());

                startActivityForResult(intent, 202);
                break;
            case R.id.fr_detail_fee://费用详情弹起
                if(fr_detail_fee.getVisibility()==View.GONE){
                    fr_detail_fee.setVisibility(View.VISIBLE);
                    iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate1));
                }else{
                    fr_detail_fee.setVisibility(View.GONE);
                    iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(),R.anim.arrow_rotate2));
                }

                break;
            case R.id.fr_contact_op://出行人操作界面
                fr_contact_op.setVisibility(View.GONE);
                break;
            // Cancel hides the picker and sets the choose flag on every confirmed traveller again,
            // restoring ticks that were removed since the last confirmation. Travellers ticked but
            // never confirmed keep their tick.
            case R.id.tv_contact_cancel://取消出行人选择
                fr_contact_op.setVisibility(View.GONE); //恢复已选出行人的选中状态
                if (!listview_contactadapter_choosed.adapterlist.isEmpty()) {
                    for (LongtourCertInfo d : listview_contactadapter_choosed.adapterlist) {
                        d.setChoose(true);
                    }
                    listview_contactadapter_all_display.notifyDataSetChanged();
                }
                break;
            // Counts ticked travellers: a blank identity counts as an adult, 儿童 counts as a child,
            // and any other identity joins the selection without being counted. Both counts must
            // equal the plan's numbers. For example, 2 adults and 1 child booked needs exactly 2
            // and 1; otherwise a toast states the required numbers and the picker stays open.
            case R.id.tv_contact_confirm://确定出行人的选择
                ArrayList<LongtourCertInfo> chooseed = new ArrayList<LongtourCertInfo>();
                int adultNum = 0;
                int childNum = 0;
                for (LongtourCertInfo d : listview_contactadapter_all_display.adapterlist) {
                    if (d.isChoose()) {
                        chooseed.add(d);
                        if (StringUtil.isblank(d.getIdentity())) {
                            adultNum++;
                        } else {
                            if ("儿童".equals(d.getIdentity())) {
                                childNum++;
                            }
                        }
                    }
                }
                //如果出行人数和选择人数不同，弹出提示框
                if (adultNum != longTourPlanInfo.getAdult_num() || childNum != longTourPlanInfo.getChild_num()) {
                    if (longTourPlanInfo.getChild_num() > 0) {
                        toast("出行人数有误，您需选择" + longTourPlanInfo.getAdult_num() + "位成人和" + longTourPlanInfo.getChild_num() + "位儿童");
                    } else {
                        toast("出行人数有误，您需选择" + longTourPlanInfo.getAdult_num() + "位成人");
                    }
                } else {
                    // An empty selection can match only a plan asking for zero of both. In that
                    // case the confirmed list is left as it was and the picker stays open.
                    if (!chooseed.isEmpty()) {
                        updateChoosedItem(chooseed);
                        fr_contact_op.setVisibility(View.GONE);
                    }
                }
                break;
            // Opens ContactOperateActivity in mode 204 with the certificate types and age limits.
            // The new traveller comes back as newcert under request code 200.
            case R.id.ll_add_new_contact://添加新的出行人：新页面
                intent = new Intent(getThisActivity(), ContactOperateActivity.class);
                intent.putExtra("type", 204);
                intent.putParcelableArrayListExtra("certs", certs);
                intent.putExtra("age_min",longTourPlanInfo.getAge_min());
                intent.putExtra("age_max",longTourPlanInfo.getAge_max());
                startActivityForResult(intent, 200);
                break;
        }
    }


    /**
     * Rebuilds the fee breakdown from the plan's fee list. It first drops earlier single-room and
     * coupon lines so repeated calls do not stack them. It then re-adds them from businessDomain,
     * recomputes the payable total and redraws ll_fee_detail row by row.
     */
    private void updateDetailFeeList() {
        List<LongTourFeeSingle> feelist = longTourPlanInfo.getFeeLists();

        //清除单房差与优惠券
        Iterator<LongTourFeeSingle> it = feelist.iterator();
        while(it.hasNext()){
            LongTourFeeSingle l = it.next();
            if ("单房差".equals(l.getName())) {
                it.remove();
            }
            if ("优惠券".equals(l.getName())) {
                it.remove();
            }
        }

        //增加单房差;
        if (businessDomain.getSingleRoomCount() > 0) {
            //增加单房差
            LongTourFeeSingle longTourFeeSingle = new LongTourFeeSingle();
            longTourFeeSingle.setName("单房差");
            longTourFeeSingle.setPriceInfo("￥" + StringUtil.formatMoney(longTourPlanInfo.getSingleRoomPrice()) + "×" + businessDomain.getSingleRoomCount());
            feelist.add(longTourFeeSingle);
        }
        // Example: plan total 2300 plus 1 single room at 500 gives 2800. A coupon of 100 with
        // minimum 2000 passes 2800 > 2000, so a -￥100 line is added and the payable total is 2700.
        // The test is strict, so a pre-coupon total equal to the minimum clears the coupon fields
        // and its label instead.
        float l = longTourPlanInfo.getLongTourPlanMoney();
        float singleRoomMoney = businessDomain.getSingleRoomCount() * longTourPlanInfo.getSingleRoomPrice();
        if (businessDomain.getFloat_coupon_money() > 0) {
            if (l + singleRoomMoney > businessDomain.getFloat_coupon_money_needmin()) {
                //增加优惠券
                LongTourFeeSingle longTourFeeSingle = new LongTourFeeSingle();
                longTourFeeSingle.setName("优惠券");
                longTourFeeSingle.setPriceInfo("-￥" + StringUtil.formatMoney(businessDomain.getFloat_coupon_money()));
                feelist.add(longTourFeeSingle);
            } else {
                //清除优惠券
                businessDomain.setFloat_coupon_money(0);
                businessDomain.setFloat_coupon_money_needmin(0);
                businessDomain.setCouponSn("");
                updateConponUI(); //异常同样需要更新优惠券
            }
        } else {
            //清除优惠券
            businessDomain.setFloat_coupon_money(0);
            businessDomain.setFloat_coupon_money_needmin(0);
            businessDomain.setCouponSn("");
            updateConponUI();
        }
        float sum = l + singleRoomMoney - businessDomain.getFloat_coupon_money();

        // The pre-coupon total is stored so the coupon case in onClick can send it to
        // MyCouponActivity as f_allmoney.
        businessDomain.setAllMoneyWithoutCoupon(l + singleRoomMoney);
        tv_allmoney.setText(StringUtil.formatMoney(sum));

        //刷新当前的结算结果List
        ll_fee_detail.removeAllViews();
        for (int i = 0; i < feelist.size(); i++) {
            View v = inflater.inflate(R.layout.item_fee_detail_filluserinfo, null);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_value = (TextView) v.findViewById(R.id.tv_value);
            tv_title.setText(feelist.get(i).getName());
            tv_value.setText(feelist.get(i).getPriceInfo());
            ll_fee_detail.addView(v);
        }

    }

    /**
     * 提交新的定单给服务器
     */
    private void submitOrder() {

        //依次检测输入框的正确性
        String username = myClearableEditText_user_realname.getEdittext_input().getText().toString().trim();
        // The name must be non-blank, pass isChinese and be 2 to 6 characters long after trimming.
        // A 7-character name fails the length < 7 test.
        if (!StringUtil.isblank(username) && StringUtil.isChinese(username) && username.length() > 1 && username.length() < 7) {
            longTourPlanInfo.getLongTourPlanPar().put("receiver", username);
        } else {
            toast("姓名只能包含2-6个汉字");
            return;
        }

        String cellphone = myClearableEditText_user_cell_phone.getEdittext_input().getText().toString().trim();
        if (!StringUtil.iscellphone(cellphone)) {
            toast("手机号填写有误");
            return;
        } else {
            longTourPlanInfo.getLongTourPlanPar().put("mobile", cellphone);
        }


        // Email is checked only when the plan requires it. Whatever was typed, even blank, is
        // still put under email, and after_submitOrder uses that key to decide whether to save
        // history.
        String email = myClearableEditText_email.getEdittext_input().getText().toString().trim();
        if (longTourPlanInfo.isNeedEmail() && !StringUtil.isEmail(email)) {
            toast("请填写邮箱");
            return;
        } else {
            longTourPlanInfo.getLongTourPlanPar().put("email", email);
        }

        // WeChat is rejected only when it is shown, required and blank. It is sent only when
        // shown, so a hidden row never adds the weixin key.
        String weixin = myClearableEditText_weixin.getEdittext_input().getText().toString().trim();
        if(longTourPlanInfo.isNeedWeixin() && longTourPlanInfo.isMustWeixin() && StringUtil.isblank(weixin)){
            toast("请填写微信");
            return;
        } else{
            if (longTourPlanInfo.isNeedWeixin()) {
                longTourPlanInfo.getLongTourPlanPar().put("weixin", weixin);
            }

        }

        //检查人数
        int people = listview_contactadapter_choosed.adapterlist.size();
        if (people != longTourPlanInfo.getAdult_num() + longTourPlanInfo.getChild_num()) {
            if (longTourPlanInfo.getChild_num() > 0) {
                toast("旅客数量有误，您需选择" + longTourPlanInfo.getAdult_num() + "位成人和" + longTourPlanInfo.getChild_num() + "位儿童");
            } else {
                toast("旅客数量有误，您需选择" + longTourPlanInfo.getAdult_num() + "位成人");
            }
            return;
        }


        //检查是否同意合同
        if (!businessDomain.isCheckContract()) {
            toast("请勾选合同");
            return;
        }

        longTourPlanInfo.getLongTourPlanPar().put("uid", getCurrentUID());

        // The type_name value follows the travel type: "51" sends pack_free and "50" sends
        // pack_group.
        if ("51".equals(longTourPlanInfo.getTravel_type()))
            longTourPlanInfo.getLongTourPlanPar().put("type_name", "pack_free");
        if ("50".equals(longTourPlanInfo.getTravel_type())) {
            longTourPlanInfo.getLongTourPlanPar().put("type_name", "pack_group");
        }

        //判断优惠券
        if (StringUtil.isnotblank(businessDomain.getCouponSn())) {
            longTourPlanInfo.getLongTourPlanPar().put("coupon_sn", businessDomain.getCouponSn());
        }


        //判断用户的备注
        String postscript =  myClearableEditText_note.getEdittext_input().getText().toString().trim();
        if (StringUtil.isnotblank(postscript )) {
            longTourPlanInfo.getLongTourPlanPar().put("postscript", postscript);
        }

        //组装出行人证件id序列
        StringBuffer bu = new StringBuffer();
        for (LongtourCertInfo in : listview_contactadapter_choosed.adapterlist) {
            bu.append(in.getCerts().get(0).getId());
            bu.append(",");
        }
        String identitys = bu.toString().substring(0, bu.length() - 1);
        longTourPlanInfo.getLongTourPlanPar().put("identitys", identitys);

        // The channel value from the analytics configuration is sent as referer.
        longTourPlanInfo.getLongTourPlanPar().put("referer", AnalyticsConfig.getChannel(getThisActivity())); // 渠道号
        // cps参数判断
        if ("51".equals(longTourPlanInfo.getTravel_type())) {
            longTourPlanInfo.getLongTourPlanPar().put("cps_name", CPSUtils.getCPSPar(getIntent()));
            getThisActivity().apiPost(XpdyConstant.API_ORDER_LONG_ADD_ORDER_FREE, longTourPlanInfo.getLongTourPlanPar(), mainHandler, 1002);
        }
        if ("50".equals(longTourPlanInfo.getTravel_type())) {
            longTourPlanInfo.getLongTourPlanPar().put("adult_num", "" + longTourPlanInfo.getAdult_num());
            longTourPlanInfo.getLongTourPlanPar().put("child_num", "" + longTourPlanInfo.getChild_num());
            longTourPlanInfo.getLongTourPlanPar().put("product_id", longTourPlanInfo.getProduct_id());
            longTourPlanInfo.getLongTourPlanPar().put("date", longTourPlanInfo.getTravel_start_date());
            // For type "50", differ_status and differ_num are sent on every request, as "false"
            // and "0" when no single room is chosen.
            if (businessDomain.getSingleRoomCount() > 0) {
                longTourPlanInfo.getLongTourPlanPar().put("differ_status", "true");
                longTourPlanInfo.getLongTourPlanPar().put("differ_num", "" + businessDomain.getSingleRoomCount());
            } else {
                longTourPlanInfo.getLongTourPlanPar().put("differ_status", "false");
                longTourPlanInfo.getLongTourPlanPar().put("differ_num", "0" );
            }

            longTourPlanInfo.getLongTourPlanPar().put("cps_name", CPSUtils.getCPSPar(getIntent()));
            getThisActivity().apiPost(XpdyConstant.API_ORDER_LONG_ADD_ORDER_GROUP, longTourPlanInfo.getLongTourPlanPar(), mainHandler, 1003);
        }

    }


    /**
     * Handles the reply through DoBusinessjob with its default error handling turned off. On
     * success it parses the order summary, saves contact history and opens LongtourPayActivity
     * with the summary as orderinfo. On error it passes the server's code and message to
     * showErrorDialog.
     */
    protected void after_submitOrder(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // 得到订单简要信息
                LongTourFreeOrderGen orderinfo = JSONObject.parseObject(content, new TypeReference<LongTourFreeOrderGen>() {
                });
                //记录用户填写历史信息:邮箱、姓名、微信、手机
                if (longTourPlanInfo.getLongTourPlanPar().containsKey("email")) {
                    String email = (String) longTourPlanInfo.getLongTourPlanPar().get("email");
                    String receiver = (String) longTourPlanInfo.getLongTourPlanPar().get("receiver");
                    String weixin = (String) longTourPlanInfo.getLongTourPlanPar().get("weixin");
                    String mobile = (String) longTourPlanInfo.getLongTourPlanPar().get("mobile");
                    PreferenceUtils.setPrefString(getThisActivity(), "longtour_email", email);
                    PreferenceUtils.setPrefString(getThisActivity(), "longtour_reciver", receiver);
                    PreferenceUtils.setPrefString(getThisActivity(), "longtour_weixin", weixin);
                    PreferenceUtils.setPrefString(getThisActivity(), "longtour_mobile", mobile);
                }

                // The plan's product id is set on the parsed summary before it is passed to the
                // pay screen.
                orderinfo.setProduct_id(longTourPlanInfo.getProduct_id());
                Intent intent = new Intent(getThisActivity(), LongtourPayActivity.class);
                intent.putExtra("orderinfo", orderinfo);
                startActivity(intent);
            }

            @Override
            public boolean useDefaultErrorHanlder() {
                return false;
            }

            @Override
            public void handle_error(JSONObject json) {
                final String errCode = json.getString("error_code");
                final String errMsg = json.getString("error_msg");

                showErrorDialog(errCode, errMsg);

            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Shows the error message in the shared confirm layout with the cancel button hidden, and
     * setCancelable(false) keeps the back key from closing it. The window content is replaced
     * after show(). The later CENTER gravity overrides the LEFT set earlier. For code 300050,
     * confirm starts FreeTourActivity with clear-top, single-top and reload; any other code just
     * dismisses the dialog.
     */
    private void showErrorDialog(final String errCode, final String errMsg) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getThisActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
        tvMsg.setGravity(Gravity.LEFT);
        tvMsg.setText(errMsg);
        ((Button) rootView.findViewById(R.id.btn_confirm)).setText("确定");
        ((TextView) rootView.findViewById(R.id.textView_title)).setText("提示");
        window.setContentView(rootView);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);

        dialog.setCancelable(false);

        btnCancel.setVisibility(View.GONE);
        tvMsg.setGravity(Gravity.CENTER);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("300050".equals(errCode)) {
                    //回到详情页并重新加载
                    Intent i = new Intent(getThisActivity(), FreeTourActivity.class);
                    i.putExtra("aid", longTourPlanInfo.getProduct_id());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("reload", "reload");
                    startActivity(i);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 显示ChooseUserView
     */
    private void showChooseUserView() {
        fr_contact_op.setVisibility(View.VISIBLE);
    }


    /**
     * 更新ListViewItem
     */
    private void updateChoosedItem(ArrayList<LongtourCertInfo> chooseed) {

        listview_contactadapter_choosed.adapterlist.clear();
        listview_contactadapter_choosed.adapterlist.addAll(chooseed);
        listview_contactadapter_choosed.notifyDataSetChanged();
    }


    /**
     * Requests the user's saved travellers, sending uid, the plan's passport flag and its age
     * limits. The reply arrives as message 1001 and is handled by after_loaddata.
     */
    protected void loaddata() { //证件类型是否出行人姓名拼音一并出来
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getThisActivity().getCurrentUID());
        par.put("support_passport_info", longTourPlanInfo.getSupport_passport_info());
        par.put("age_min", longTourPlanInfo.getAge_min());
        par.put("age_max", longTourPlanInfo.getAge_max());

        getThisActivity().apiPost(XpdyConstant.API_USER_GET_USER_CERT_PASSENGER, par, mainHandler, 1001);
    }

    /**
     * The parsed travellers are new objects, so replacing the list removes any choose flags set on
     * the earlier objects.
     */
    protected void after_loaddata(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // The full traveller list is replaced only when status is "1".
                // notifyDataSetChanged is called after the replacement.
                if (json.containsKey("status") && "1".equals(json.getString("status"))) {
                    //获取出行人数据,刷新列表数据
                    List<LongtourCertInfo> listdata = (List<LongtourCertInfo>) JSONObject.parseObject(
                            json.getJSONArray("list").toJSONString(),
                            new TypeReference<List<LongtourCertInfo>>() {
                            });
                    listview_contactadapter_all_display.adapterlist.clear();
                    listview_contactadapter_all_display.adapterlist.addAll(listdata);
                    listview_contactadapter_all_display.notifyDataSetChanged();
                }
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Only the contract checkbox registers this listener, and its state is copied into
     * businessDomain for the check in submitOrder.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.checkBox_contract:
                businessDomain.setCheckContract(b);
                break;
        }
    }

    /**
     * 每一个ListViewItem是一条用户的信息
     */
    class ListView_contactAdapter extends BaseAdapter {
        /**
         * Public so the activity reads and edits it directly. Any change needs a
         * notifyDataSetChanged call before the list shows it.
         */
        public List<LongtourCertInfo> adapterlist = new ArrayList<LongtourCertInfo>(); //显示的数据结构
        int viewid;
        int type;

        public ListView_contactAdapter(int id, int type) {
            super();
            this.viewid = id;
            this.type = type;
        }

        @Override
        public int getCount() {
            return adapterlist.size();
        }

        @Override
        public Object getItem(int i) {
            return adapterlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        /**
         * Reuses convertView through the holder kept in its tag. holder.data is reset on every
         * call, so click listeners that read the tag see the traveller now bound to the row, not
         * the one the row was first built for.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final LongtourCertInfo sdata = adapterlist.get(position);
            ListView_contactViewHolder holder;

            if (convertView == null) {
                holder = new ListView_contactViewHolder();
                convertView = inflater.inflate(viewid, null);
                holder.tv_contract_name = (TextView) convertView.findViewById(R.id.tv_contract_name);
                holder.tv_ename = (TextView) convertView.findViewById(R.id.tv_ename);
                holder.tv_contract_type_name = (TextView) convertView.findViewById(R.id.tv_contract_type_name);
                holder.tv_contract_certno = (TextView) convertView.findViewById(R.id.tv_contract_certno);
                holder.tv_people_type = (TextView) convertView.findViewById(R.id.tv_people_type);
                // Only the views used by the row's mode are looked up. img_choosed and img_edit
                // stay null in display mode, and img_remove stays null in choose mode.
                if (type == TYPE_CHOOSE) {
                    holder.img_choosed = (ImageView) convertView.findViewById(R.id.img_choosed);
                    holder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
                }

                if (type == TYPE_DISPLAY) {
                    holder.img_remove = (ImageView) convertView.findViewById(R.id.img_remove);
                }
                convertView.setTag(holder);
            } else {
                holder = (ListView_contactViewHolder) convertView.getTag();
            }
            holder.data = sdata;
            final ListView_contactViewHolder holder1 = holder;
            //根据type选择渲染的数据
            CertsEntity tempCert;
            String typeName;
            // A traveller without certificates gets the unclicked icon and cannot be ticked,
            // because the click handler ignores such rows. Otherwise the icon shows isChoose.
            if (type == TYPE_CHOOSE) {
                if (sdata.getCerts().size() == 0) {
                    holder.img_choosed.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_unclicked));
                } else {
                    if (sdata.isChoose()) {
                        holder.img_choosed.setImageDrawable(getResources().getDrawable(R.drawable.returnmoney_checked));
                    } else {
                        holder.img_choosed.setImageDrawable(getResources().getDrawable(R.drawable.returnmoney_unchecked));
                    }
                }

                //设置整个ItemView的监听器:选择或是取消选择
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListView_contactViewHolder h = (ListView_contactViewHolder) view.getTag();
                        if (h.data.getCerts().size() != 0) {
                            // Identity 婴儿 is refused with a toast. Any other traveller with a
                            // certificate toggles its choose flag, and the full list redraws.
                            if ("婴儿".equals(h.data.getIdentity())) {
                                toast("不可选择婴儿");
                            } else {
                                ListView_contactViewHolder holder = (ListView_contactViewHolder) view.getTag();
                                holder.data.setChoose(!holder.data.isChoose());
                                listview_contactadapter_all_display.notifyDataSetChanged();
                            }
                        }
                    }
                });
                //显示证件信息，无证件时提示补充
                if(sdata.getCerts().size()==0){
                    holder.tv_contract_type_name.setText("信息不全请补充");
                    holder.tv_contract_type_name.setTextColor(getResources().getColor(R.color.text_orange));
                    holder.tv_contract_certno.setVisibility(View.GONE);
                }else{
                    tempCert= sdata.getCerts().get(0);
                    typeName= LongtourIDType.getIns().iDTypeMap.get(tempCert.getCert_type());
                    holder.tv_contract_type_name.setTextColor(getResources().getColor(R.color.text_gray2));
                    holder.tv_contract_certno.setVisibility(View.VISIBLE);
                    if("100".equals(tempCert.getCert_type())) {
                        holder.tv_contract_certno.setText("");
                        holder.tv_contract_type_name.setText("暂无所需证件，稍后提供");
                    }else{
                        holder.tv_contract_certno.setText(tempCert.getCert_no());
                        holder.tv_contract_type_name.setText(typeName);
                    }
                }
                //设置编辑按钮的监听器：编辑信息
                holder.img_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getThisActivity(), ContactOperateActivity.class);
                        intent.putExtra("type", 203);
                        intent.putExtra("fillinfo_modify",holder1.data );
                        intent.putExtra("age_min",longTourPlanInfo.getAge_min());
                        intent.putExtra("age_max",longTourPlanInfo.getAge_max());
                        intent.putParcelableArrayListExtra("certs", certs);
                        startActivityForResult(intent, 201);
                    }
                });
            }
            // Remove takes the traveller out of the confirmed list and clears its tick in the full
            // list. Both adapters are notified because the same object sits in both.
            if (type == TYPE_DISPLAY) {
                holder.img_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapterlist.remove(sdata);
                        listview_contactadapter_choosed.notifyDataSetChanged();
                        sdata.setChoose(false);
                        listview_contactadapter_all_display.notifyDataSetChanged();
                    }
                });
                //显示证件信息
                tempCert= sdata.getCerts().get(0);
                typeName= LongtourIDType.getIns().iDTypeMap.get(tempCert.getCert_type());
                holder.tv_contract_type_name.setTextColor(getResources().getColor(R.color.text_gray2));
                holder.tv_contract_certno.setVisibility(View.VISIBLE);
                if("100".equals(tempCert.getCert_type())) {
                    holder.tv_contract_certno.setText("");
                    holder.tv_contract_type_name.setText("暂无所需证件，稍后提供");
                }else{
                    holder.tv_contract_certno.setText(tempCert.getCert_no());
                    holder.tv_contract_type_name.setText(typeName);
                }

                //设置整个ItemView的监听器:弹出ContactOpertion界面
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChooseUserView(); //一键点击弹出选择信息
                    }
                });
            }
            // 添加操作:公用
            {
                // showEname is fixed after onCreate, so rows either always show the Latin name or
                // always hide it.
                if (showEname) {
                    holder.tv_ename.setText(sdata.getLast_name() + " " + sdata.getFirst_name());
                } else {
                    holder.tv_ename.setVisibility(View.GONE);
                }
                //判断参数是否存在
                if (StringUtil.isblank(sdata.getIdentity())) {
                    holder.tv_people_type.setVisibility(View.GONE);
                } else {
                    holder.tv_people_type.setVisibility(View.VISIBLE);
                    holder.tv_people_type.setText(sdata.getIdentity());
                }
                holder.tv_contract_name.setText(sdata.getName());

            }
            return convertView;
        }
    }

    /**
     * 出行人Item的ViewHolder
     */
    class ListView_contactViewHolder {
        public LongtourCertInfo data;
        public TextView tv_contract_name;
        public TextView tv_contract_type_name;
        public TextView tv_contract_certno;
        public TextView tv_ename;
        public ImageView img_edit;
        public ImageView img_remove;
        public ImageView img_choosed;
        public TextView tv_people_type;//成人儿童类型
    }


    /**
     * Parsed in onCreate from cert_name_arr and null when that key is absent. It is passed as the
     * certs extra in both ContactOperateActivity launches.
     */
    private ArrayList<CertTypeInfo> certs;

    TextView tv_contact_add;

    /**
     * Set in onCreate when a passport-type certificate is offered and read in getView for every
     * row.
     */
    private boolean showEname = false;

    /**
     * -1 is Activity.RESULT_OK. Request 200 puts a new traveller at the top of the full list.
     * Request 202 with OK stores the chosen coupon and its minimum, and 202 with result 99 clears
     * the serial and amount. Request 201 merges an edited traveller. Each coupon branch ends in
     * updateCouponView so the fee lines and total follow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LongtourCertInfo longtourCertInfo;
        if (-1 == resultCode && requestCode == 200) {
            longtourCertInfo = (LongtourCertInfo) data.getExtras().getSerializable("newcert");
            listview_contactadapter_all_display.adapterlist.add(0,longtourCertInfo);
            listview_contactadapter_all_display.notifyDataSetChanged();
        }


        //优惠券
        if (-1 == resultCode && requestCode == 202) {
            //取出值
            String sn = data.getExtras().getString("sn");
            float float_coupon_money = data.getExtras().getFloat("float_coupon_money");
            float float_coupon_money_needmin = data.getExtras().getFloat("min_amount");
            businessDomain.setCouponSn(sn);
            businessDomain.setFloat_coupon_money(float_coupon_money);
            businessDomain.setFloat_coupon_money_needmin(float_coupon_money_needmin);
            updateCouponView();
        }
        // The minimum is left unchanged here, but with the amount at 0, updateDetailFeeList takes
        // its clearing branch and resets the minimum to 0 as well.
        if (resultCode == 99 && requestCode == 202) {
            businessDomain.setCouponSn("");
            businessDomain.setFloat_coupon_money(0);
            updateCouponView();
        }

        //修改出行人证件信息
        if( -1 == resultCode && requestCode == 201){
            longtourCertInfo = (LongtourCertInfo) data.getExtras().getSerializable("modifycert");
            updateCertsInfo(longtourCertInfo);
        }


    }

    /**
     * Sets the label first, then the fee list. The fee list may clear a coupon whose minimum is
     * not met, and it then calls updateConponUI again so the label matches.
     */
    private void updateCouponView() {
        updateConponUI();
        updateDetailFeeList(); //详情中的优惠券更新
    }

    /**
     * The prefix and amount use INVISIBLE rather than GONE, so they keep their space in the row
     * when no coupon is set.
     */
    private void updateConponUI() {
        if (businessDomain.getFloat_coupon_money() > 0) {
            tv_coupon_money_pre.setVisibility(View.VISIBLE);
            tv_coupon_money.setVisibility(View.VISIBLE);
            tv_coupon_money.setText(StringUtil.formatMoney(businessDomain.getFloat_coupon_money()));
        } else {
            tv_coupon_money_pre.setVisibility(View.INVISIBLE);
            tv_coupon_money.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新出行人信息: 证件和自动拼音
     * @param longtourCertInfo
     */
    private void updateCertsInfo(LongtourCertInfo longtourCertInfo) {
        CertsEntity newTypeinfo = longtourCertInfo.getCerts().get(0);
        List<LongtourCertInfo> infos = listview_contactadapter_all_display.adapterlist;
        LongtourCertInfo update = null;
        for(LongtourCertInfo t : infos){
            if(t.getPid().equals(longtourCertInfo.getPid())){
                update =t;
                break;
            }
        }
        //remove the same type cert as new one
        Iterator<CertsEntity> certs = update.getCerts().iterator();
        while(certs.hasNext()){
            CertsEntity x = certs.next();
            if(newTypeinfo.getId().equals(x.getId())){
                certs.remove();
                break;
            }
        }
        //add the cert to first
        update.getCerts().add(0, newTypeinfo);
        update.setUpdateBasicInfo(longtourCertInfo);
        listview_contactadapter_all_display.notifyDataSetChanged();

    }

    /**
     * Holds the activity through a WeakReference so a pending reply does not keep the screen
     * alive. Messages that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LongtourFillUserInfoActivity> holder;

        public MyHandler(LongtourFillUserInfoActivity in) {
            holder = new WeakReference<LongtourFillUserInfoActivity>(in);
        }

        @Override
        public void handleMessage(Message msg) {

            LongtourFillUserInfoActivity hold = holder.get();
            if (hold != null) {
                // These codes match the apiPost calls: 1001 from loaddata, and 1002 and 1003 from
                // submitOrder.
                switch (msg.what) {
                    case 1001:
                        hold.after_loaddata(msg);
                        break;
                    case 1002: //提交订单
                        hold.after_submitOrder(msg);
                        break;
                    case 1003: //提交订单
                        hold.after_submitOrder(msg);
                        break;
                }
            }
        }
    }

    /**
     * Created in a field initializer, so it already exists when onCreate calls loaddata and when
     * submitOrder passes it to apiPost.
     */
    Handler mainHandler = new MyHandler(this);

    /**
     * Draws the contract name in linkcolor without an underline, and a tap opens the contract page
     * through toContractPage.
     */
    class NoLineClickSpanLong extends ClickableSpan {

        String text;

        public NoLineClickSpanLong(String text) {
            super();
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkcolor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            toContractPage();
        }
    }

}
