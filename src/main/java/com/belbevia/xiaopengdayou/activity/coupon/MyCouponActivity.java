/*
 * Shows the user's coupons in a pull-to-refresh list, either for browsing or, when the caller
 * passes "longtour" or "choose_coupon" extras, for picking one coupon to hand back as the activity
 * result. Each server call goes through apiPost with mainHandler and a message code (10 list, 11
 * activation, 12 gift package), and MyHandler routes the reply to the matching after_ method. The
 * adapter list always holds a placeholder Coupon at index 0 that renders as the help header, so
 * real coupons start at index 1. The selected serial number in currentChooseSN is shared by the
 * row click handler, the adapter's checkmark and setResult, which returns the choice and finishes.
 */
package com.belbevia.xiaopengdayou.activity.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.WebviewActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.domain.Coupon;
import com.belbevia.xiaopengdayou.activity.eventbus_domain.LoginGiftPackage;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends XListviewBaseActivity implements View.OnClickListener {
    /**
     * Its adapterlist is the same list the base class sees through getListViewData, so every load
     * and clear below goes through this adapter.
     */
    ListView_my_couponAdapter listview_my_couponadapter = new ListView_my_couponAdapter();
    XListView listView_my_coupon;
    LayoutInflater inflater;
    Dialog pop;
    /**
     * Static, so it is computed once in initView while still 0 and then shared by every instance;
     * configHeight applies it to each coupon row.
     */
    public static int height;

    /**
     * Set by either the "longtour" or the "choose_coupon" extra; it enables row selection and
     * result return, and turns off pull-to-load-more.
     */
    private boolean choose_coupon;//是否需要选择优惠券
    /**
     * Non-null only in long-tour mode, which isLongtourChooseCoupon tests to pick the unpaged
     * long-tour endpoint in loaddata.
     */
    private String longtour;//线路优惠券
    private String product_id;
    /**
     * Order total from the caller; onClick compares coupon amounts against it, and the long-tour
     * request sends it as sum_money.
     */
    private float f_allmoney;

    /**
     * 已选择的优惠券
     */
    private HashMap<String, String> chooseCouponMap = new HashMap<>();

    TextView textview_nodata;
    /**
     * Sent as filter_info on the paged list request; stays null unless the "choose_coupon" extra
     * supplies it.
     */
    private String jsoninfo;
    Handler mainHandler = new MyHandler(this);//使用弱引用类

    /**
     * Holds the activity through a WeakReference so queued replies do not keep a finished activity
     * alive; replies that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyCouponActivity> holder;

        public MyHandler(MyCouponActivity in) {
            holder = new WeakReference<>(in);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been garbage collected, in which case the message is
            // ignored.
            MyCouponActivity hold = holder.get();
            if (hold != null) {
                switch (msg.what) {
                    case 10:
                        hold.after_loaddata(msg);
                        break;
                    case 11:
                        hold.after_invoke_activate_coupon(msg);
                        break;
                    case 12:
                        hold.after_i_clicked_giftimage(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();
        // Both extra blocks can run; if both keys are present the second one overwrites f_allmoney
        // and the selected serial number.
        Bundle extr = getIntent().getExtras();
        if (extr != null && extr.containsKey("longtour")) {
            choose_coupon = true;
            longtour = extr.getString("longtour");
            product_id = extr.getString("product_id");
            f_allmoney = extr.getFloat("f_allmoney");
            if (extr.containsKey("extr_current_choose_sn")) {
                // A preselected coupon from the caller; isHaveChooseSN remembers that one existed
                // so setResult can report it being cleared with result code 99.
                currentChooseSN = extr.getString("extr_current_choose_sn", "");
                if (StringUtil.isnotblank(currentChooseSN)) {
                    isHaveChooseSN = true;
                }
            }
            textView_headbartitle.setText("选择优惠券");
            //select choose longtour coupon
        }
        if (extr != null && extr.containsKey("choose_coupon")) {
            choose_coupon = true;//选择优惠券页面
            // Null when the extra is absent; after_loaddata checks for null before filtering.
            chooseCouponMap = (HashMap<String, String>) extr.get("chooseCouponMap");
            f_allmoney = extr.getFloat("f_allmoney");
            jsoninfo = extr.getString("jsoninfo");
            // Choose mode requests 30 coupons per page, and load-more is disabled in this mode, so
            // only the first page is shown.
            pagesize = 30;
            arrayListActivityId = extr.getStringArrayList("activity_id_list");
            textView_headbartitle.setText("选择优惠券");
            if(extr.containsKey("extr_current_choose_sn")){
                currentChooseSN = extr.getString("extr_current_choose_sn", "");
                if (StringUtil.isnotblank(currentChooseSN)) {
                    isHaveChooseSN = true;
                }
            }
        }
        // Must run after the extras are read, because it reads choose_coupon to decide whether
        // load-more is turned off.
        initListener();

        //有登录礼包

        if (extr != null && extr.containsKey("clickGiftPackage")) {
            // Sends the gift-package request before the next line deletes the preferences it
            // reads, so this order must stay.
            i_clicked_giftimage();
            clearLoginGiftPackageUI(getThisActivity());
        }


        firstLoad();
    }

    private void firstLoad() {
        // Resets to page 1 so after_loaddata replaces the list rather than appending to it.
        pageno = 1;
        manual_setLoadingStatus();
        loaddata();
    }


    private boolean isHaveChooseSN = false;//是否有优惠券


    View headbar;
    Button button_headbar_right;
    TextView textView_headbartitle;
    ImageView imageView_headback;

    void initView() {
        listView_my_coupon = (XListView) findViewById(R.id.listView_my_coupon);
        textview_nodata = (TextView) findViewById(R.id.textview_nodata);
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        textView_headbartitle.setText("优惠券");
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
        button_headbar_right.setVisibility(View.VISIBLE);
        button_headbar_right.setText("激活");
        // Width minus 10 * PX_DP1 * 2, scaled by the constant: with widthPixels 1080 and PX_DP1 3,
        // 1080 - 60 = 1020 and 1020 * 0.37667 gives 384.
        if (height == 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getThisActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int w = metric.widthPixels;
            height = (int) (0.37666666666666666666666666666667f * (w - 10 * RootApp.PX_DP1 * 2));
        }
    }

    private ArrayList<String> arrayListActivityId;

    void initListener() {
        button_headbar_right.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);
        initXlist();
        listView_my_coupon.setAdapter(listview_my_couponadapter);
        if (choose_coupon) {
            getXListView().setPullLoadEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the head-bar views and the adapter's rows use this activity as their click
        // listener, so they are all told apart here by view id.
        switch (v.getId()) {
            case R.id.imageView_headback:
                // The back arrow goes through setResult so a chosen or cleared coupon is reported
                // before finishing.
                setResult();
                break;
            case R.id.button_headbar_right:
                activate_coupon();
                break;
            case R.id.tvIntro:
                Intent intent = new Intent(getThisActivity(), WebviewActivity.class);
                intent.putExtra("url", XpdyConstant.COUPON_PRIVACYPOLICY);
                intent.putExtra("title", "使用帮助");
                this.startActivity(intent);
                break;
            // The row's tag holds its Coupon, set in getView; in browse mode taps do nothing.
            case R.id.ll_my_coupon_item:
                if (choose_coupon) {
                    //选择优惠券
                    Coupon coupon = (Coupon) v.getTag();
                    // An Is_use_status of "0" marks a coupon that cannot be used on this order, so
                    // it is rejected.
                    if ("0".equals(coupon.getIs_use_status())) {
                        toast("当前订单不可用");
                        return;
                    }
                    // Two checks: the coupon must be below the total, and the total must be at
                    // least coupon + 0.01. With a coupon of 50 and a total of 50.005, the first
                    // check passes but min_amount 50.01 > 50.005, so it is rejected.
                    float float_coupon_money = Float.parseFloat(coupon.getCoupon_money());
                    float min_amount = float_coupon_money + 0.01f;
                    if (choose_coupon) {
                        if (float_coupon_money >= f_allmoney) {
                            toast("订单金额需大于优惠券金额");
                            return;
                        }
                        if (min_amount > f_allmoney) {
                            toast("订单需满" + min_amount + "元才可使用哦");
                            return;
                        }
                    }
                    // Tapping the coupon that is already chosen unselects it and stays on the
                    // page; tapping a different coupon selects it and returns at once through
                    // setResult.
                    currentChooseCoupon = coupon;
                    if (StringUtil.isnotblank(currentChooseCoupon.getCoupon_sn())) {
                        if (currentChooseSN.equals(currentChooseCoupon.getCoupon_sn())) {
                            currentChooseSN = "";
                            currentChooseCoupon = null;
                        } else {
                            currentChooseSN = currentChooseCoupon.getCoupon_sn();
                            setResult();
                        }
                    } else {
                        currentChooseSN = currentChooseCoupon.getCoupon_sn();
                    }
                    // Redraws the rows so the checkmark follows currentChooseSN.
                    listview_my_couponadapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * In choose mode it returns RESULT_OK with the coupon's sn, amount and min_amount. If nothing
     * is chosen but the caller had passed a coupon, it returns 99 to mean the coupon was cleared.
     * Otherwise no result is set, so the caller gets the default RESULT_CANCELED. It always
     * finishes, in browse mode as well.
     */
    private void setResult() {
        if (choose_coupon) {
            //选择优惠券返回操作
            Intent data = new Intent();
            Coupon coupon = this.currentChooseCoupon;
            if (coupon != null && StringUtil.isnotblank(currentChooseSN)) {
                float float_coupon_money = Float.parseFloat(coupon.getCoupon_money());
                // The minimum returned comes from the coupon's getClearMinMoney, not from the +
                // 0.01 rule used in onClick.
                float min_amount = coupon.getClearMinMoney();
                data.putExtra("sn", coupon.getCoupon_sn());
                data.putExtra("float_coupon_money", float_coupon_money);
                data.putExtra("min_amount", min_amount);
                setResult(Activity.RESULT_OK, data);
            } else {
                if (isHaveChooseSN && StringUtil.isblank(currentChooseSN)) {
                    setResult(99);//清除优惠券时
                }
            }
        }
        finish();
    }

    /**
     * Set on a row tap; setResult only returns it when currentChooseSN is also non-blank.
     */
    private Coupon currentChooseCoupon;
    /**
     * 当前选择的sn
     */
    private String currentChooseSN = "";//当前选择的sn

    /**
     * Builds a dialog asking for a coupon code; confirm sends the activation request, and the
     * reply comes back as message 11.
     */
    private void activate_coupon() {
        View view = inflater.inflate(R.layout.pop_window_activate_coupon,
                null);


        final MyClearableEditText editText_coupon_code = (MyClearableEditText) view.findViewById(R.id.editText_coupon_code);
        Button button_cancel = (Button) view.findViewById(R.id.button_cancel);
        Button button_confirm = (Button) view.findViewById(R.id.button_confirm);

        editText_coupon_code.getEdittext_input().setHint("请输入优惠券号");
        View.OnClickListener dismiss = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        };
        button_cancel.setOnClickListener(dismiss);
        button_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The input is trimmed; a blank code shows a toast and keeps the dialog open.
                String icode = editText_coupon_code.getEdittext_input().getText().toString().trim();
                if (StringUtil.isblank(icode)) {
                    toast("请输入优惠券号");
                    return;
                }
                invoke_activate_coupon(icode);
                closePopWindow();
            }
        });
        // A new Dialog is made on each tap and replaces pop, so closePopWindow only dismisses the
        // latest one.
        pop = new Dialog(this);
        //1.去除 当前dialog 的标题
        pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //2.显示dialog
        pop.show();
        //3.设置宽高
        pop.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pop.getWindow().setBackgroundDrawableResource(R.color.transparent);//设置背景色为透明
        // The content view is set on the window after show(), together with the size and
        // transparent background set just above.
        pop.getWindow().setContentView(view);
        // Opens the soft keyboard together with the dialog so the code can be typed at once.
        pop.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    protected void invoke_activate_coupon(String icode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", getCurrentUID());
        map.put("coupon_sn", icode);
        apiPost(XpdyConstant.API_USER_ACTIVATE_COUPON, map,
                mainHandler, 11);
    }

    /**
     * Only a numeric status of 1 counts as success; this callback does nothing for any other
     * status.
     */
    protected void after_invoke_activate_coupon(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (json.containsKey("status") && 1 == json.getIntValue("status")) {
                    toast("激活成功");
                    // Clears the rows and redraws before reloading, so coupons from before the
                    // activation are not shown while page 1 reloads.
                    getListViewData().clear();
                    listview_my_couponadapter.notifyDataSetChanged();
                    firstLoad();
                }

            }
        }.dojob(msg, getThisActivity());
    }

    private void closePopWindow() {
        if (pop != null) {
            pop.dismiss();
        }
    }


    @Override
    protected XListView getXListView() {
        return listView_my_coupon;
    }

    @Override
    protected List getListViewData() {
        return listview_my_couponadapter.adapterlist;
    }

    /**
     * Long-tour mode posts the total and product id to an unpaged endpoint; every other mode posts
     * the page number, page size, activity ids and filter_info to the paged list endpoint. Both
     * replies arrive as message 10.
     */
    @Override
    protected void loaddata() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (isLongtourChooseCoupon()) {
            map.put("uid", getCurrentUID());
            // String concatenation of the float, so a total of 100 is sent as "100.0".
            map.put("sum_money", "" + f_allmoney);
            map.put("product_id", product_id);
            apiPost(XpdyConstant.API_USER_LONGTOUR_GET_COUPON_LIST_LONG,
                    map, mainHandler, 10);
        } else {
            map.put("uid", getCurrentUID());
            map.put("page", "" + pageno);
            // Type "1" is only added in choose mode; browse mode omits the key.
            if (choose_coupon) {
                map.put("type", "1");
            }
            // Joins the ids with commas, with none after the last: ["5","8"] becomes "5,8". A null
            // or empty list sends "0".
            String activityID = "";
            if (arrayListActivityId != null && arrayListActivityId.size() > 0) {
                for (int i = 0; i < arrayListActivityId.size(); i++) {
                    if (i == arrayListActivityId.size() - 1) {
                        activityID = activityID + arrayListActivityId.get(i);
                    } else {
                        activityID = activityID + arrayListActivityId.get(i) + ",";
                    }
                }
            } else {
                activityID = "0";
            }
            map.put("activity_id", activityID);
            map.put("filter_info", jsoninfo);
            map.put("page_size", "" + pagesize);
            apiPost(XpdyConstant.API_USER_MY_COUPON_LIST,
                    map, mainHandler, 10);
        }

        // Hides the no-data text before the reply arrives; finaldo shows it again if nothing was
        // loaded.
        hideNoDataInfo();
    }

    public boolean isLongtourChooseCoupon(){
        return longtour != null;
    }

    /**
     * Long-tour replies carry coupons under "data" with no paging; paged replies carry "list" plus
     * a "page" object. Either way, a first page replaces the rows and starts them with the header
     * placeholder.
     */
    protected void after_loaddata(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (isLongtourChooseCoupon()) {
                    // pageno is forced to 1, so each long-tour reply replaces the whole list.
                    List<Coupon> listdata = JSONObject.parseObject(
                            json.getJSONArray("data").toJSONString(),
                            new TypeReference<List<Coupon>>() {
                            });
                    //这一步的优惠券数据是过滤过的
                    pageno = 1;
                    if (pageno == 1) {
                        getListViewData().clear();
                        // An empty Coupon at index 0 becomes the header row, since getItemViewType
                        // treats position 0 as the header.
                        getListViewData().add(new Coupon());
                    }

                    getListViewData().addAll(listdata);
                    listview_my_couponadapter.notifyDataSetChanged();

                } else {
                    List<Coupon> listdata = JSONObject.parseObject(
                            json.getJSONArray("list").toJSONString(),
                            new TypeReference<List<Coupon>>() {
                            });

                    JSONObject pagejson = json.getJSONObject("page");

                    // Passes the reply's page object and its "count" and "page_size" key names to
                    // the base class's paging step.
                    pagemath(pagejson, "count", "page_size");
                    //去除当前选择的优惠券
                    List<Coupon> chosecoupon = new ArrayList<Coupon>();
                    // Drops coupons whose serial number is a key in chooseCouponMap: with key
                    // "A1", the list [A1, B2] becomes [B2].
                    if (chooseCouponMap != null && chooseCouponMap.size() > 0) {
                        for (Coupon coupon : listdata) {
                            if (chooseCouponMap.containsKey(coupon.getCoupon_sn())) {
                                chosecoupon.add(coupon);
                                continue;
                            }
                        }
                        listdata.removeAll(chosecoupon);
                    }
                    //这一步的优惠券数据是过滤过的
                    if (pageno == 1) {
                        // Only page 1 resets the rows; later pages are appended after the existing
                        // ones.
                        getListViewData().clear();
                        getListViewData().add(new Coupon());
                    }

                    getListViewData().addAll(listdata);
                    listview_my_couponadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void finaldo() {
                if (getListViewData().isEmpty()) {
                    getListViewData().add(new Coupon());
                    listview_my_couponadapter.notifyDataSetChanged();
                }
                onFinishLoadList(getXListView());
                if (getListViewData().size() == 1) {
                    getXListView().setPullLoadEnable(false);
                    showNoDataInfo();
                }
                if (choose_coupon) {
                    getXListView().setPullLoadEnable(false);
                }
            }
        }.dojob(msg, getThisActivity());

    }

    @Override
    protected void showNoDataInfo() {
        // Shown when the list holds only the header placeholder; the text points the user to the
        // activate button at the top right.
        textview_nodata.setVisibility(View.VISIBLE);
        textview_nodata.setText("您暂时没有可用的优惠券哦\n如果您有未激活优惠券可点击右上角激活哟");

    }

    @Override
    protected void hideNoDataInfo() {
        textview_nodata.setVisibility(View.GONE);
    }


    /**
     * Position 0 is the intro header with its help link, and every later position is a coupon
     * card. The view type values 1 and 2 are both below the count of 5, as BaseAdapter requires.
     */
    class ListView_my_couponAdapter extends BaseAdapter {
        public List<Coupon> adapterlist = new ArrayList<Coupon>();
        int type_header = 1;
        int type_item = 2;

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
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? type_header : type_item;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            int type = getItemViewType(position);
            Coupon data = adapterlist.get(position);
            ListView_my_couponViewHolder holder;
            // ListView only recycles views of the same type, so a holder made for the header is
            // never reused for a coupon card.
            if (view == null) {
                holder = new ListView_my_couponViewHolder();

                if (type == type_header) {
                    view = inflater.inflate(R.layout.item_coupon_intro, null);
                    holder.header = view;
                } else {
                    view = inflater.inflate(R.layout.item_my_coupon_item_0701, null);
                    holder.build(view);
                }

                view.setTag(holder);
            } else {
                holder = (ListView_my_couponViewHolder) view.getTag();
            }

            holder.data = data;

            if (type == type_header) {
                // The header's help link opens the coupon usage page through onClick.
                TextView tvIntro = holder.header.findViewById(R.id.tvIntro);
                tvIntro.setOnClickListener(MyCouponActivity.this);
            } else {
                // Applies the shared row height computed in initView.
                holder.configHeight();
                holder.ll_my_coupon_item.setOnClickListener(MyCouponActivity.this);
                // The tag gives onClick the coupon that was tapped.
                holder.ll_my_coupon_item.setTag(data);
                holder.textview_money.setText(data.getCoupon_money());
                holder.tv_coupon_name.setText(data.getCoupon_tag());
                if (StringUtil.isnotblank(data.getCoupon_tag())) {
                    holder.tv_coupon_name.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_coupon_name.setVisibility(View.GONE);
                }

                holder.tv_coupon_sn.setText("券号  " + data.getCoupon_sn());
                String date = "有效期  " + data.getStart_time() + "-" + data.getEnd_time();
                holder.tv_coupon_time.setText(date);
                holder.tv_coupon_desc.setText(data.buildCouponDesc());

                // The expired label is checked first, then use_status "0" unused, "2" used, "1" in
                // use and "3" frozen; each sets the background and the money colours.
                if ("已过期".equals(data.getCoupon_status_cn())) {//已过期
                    holder.ll_my_coupon_item.setBackgroundResource(R.drawable.back_coupon_outdated);
                    holder.tv_currency.setTextColor(getResources().getColor(R.color.c_cccccc));
                    holder.textview_money.setTextColor(getResources().getColor(R.color.c_cccccc));
                } else if ("0".equals(data.getUse_status())) {//未使用
                    holder.ll_my_coupon_item.setBackgroundResource(R.drawable.back_coupon_available_common);
                    holder.tv_currency.setTextColor(getResources().getColor(R.color.c_990066));
                    holder.textview_money.setTextColor(getResources().getColor(R.color.c_990066));
                } else if ("2".equals(data.getUse_status())) {//已使用
                    holder.ll_my_coupon_item.setBackgroundResource(R.drawable.back_coupon_used1);
                    holder.tv_currency.setTextColor(getResources().getColor(R.color.c_cccccc));
                    holder.textview_money.setTextColor(getResources().getColor(R.color.c_cccccc));
                } else if ("1".equals(data.getUse_status())) {//使用中
                    holder.ll_my_coupon_item.setBackgroundResource(R.drawable.back_coupon_using);
                    holder.tv_currency.setTextColor(getResources().getColor(R.color.c_cccccc));
                    holder.textview_money.setTextColor(getResources().getColor(R.color.c_cccccc));
                } else if ("3".equals(data.getUse_status())) {//冻结
                    holder.ll_my_coupon_item.setBackgroundResource(R.drawable.back_coupon_freeze);
                    holder.tv_currency.setTextColor(getResources().getColor(R.color.c_cccccc));
                    holder.textview_money.setTextColor(getResources().getColor(R.color.c_cccccc));
                }

                // Runs after the status chain, so a coupon that cannot be used on this order
                // always gets the not-available look, whatever its status.
                if ("0".equals(data.getIs_use_status())) {//不可用
                    holder.ll_my_coupon_item.setBackgroundResource(R.drawable.back_coupon_not_available);
                    holder.tv_currency.setTextColor(getResources().getColor(R.color.c_cccccc));
                    holder.textview_money.setTextColor(getResources().getColor(R.color.c_cccccc));
                }

                // An is_kdq value of "1" shows the tv_out_date marker.
                if ("1".equals(data.getIs_kdq())) {
                    holder.tv_out_date.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_out_date.setVisibility(View.GONE);
                }

                // The checkmark shows only on the row whose serial number equals the non-blank
                // currentChooseSN.
                if (StringUtil.isnotblank(currentChooseSN) && currentChooseSN.equals(data.getCoupon_sn())) {
                    holder.iv_checked.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_checked.setVisibility(View.GONE);
                }

            }

            return view;
        }

    }

    /**
     * Header holders only set header; build fills the card fields for coupon rows only, so those
     * fields stay null on a header holder.
     */
    class ListView_my_couponViewHolder {
        public View header;
        public LinearLayout ll_my_coupon_item;
        public TextView tv_currency;
        public TextView textview_money;
        public TextView tv_coupon_name;
        public TextView tv_coupon_sn;
        public TextView tv_coupon_desc;
        public TextView tv_coupon_time;
        public ImageView iv_checked;
        public Coupon data;
        public TextView tv_out_date;

        public void build(View v) {
            ll_my_coupon_item = v.findViewById(R.id.ll_my_coupon_item);
            tv_currency = v.findViewById(R.id.tv_currency);
            textview_money = v.findViewById(R.id.textview_money);
            tv_coupon_name = v.findViewById(R.id.tv_coupon_name);
            tv_coupon_sn = v.findViewById(R.id.tv_coupon_sn);
            tv_coupon_desc = v.findViewById(R.id.tv_coupon_desc);
            tv_coupon_time = v.findViewById(R.id.tv_coupon_time);
            iv_checked = v.findViewById(R.id.iv_checked);
            tv_out_date = v.findViewById(R.id.tv_out_date);
        }

        /**
         * Changes the existing layout params in place; it is skipped while height is 0 or the
         * holder has no card view.
         */
        public void configHeight() {
            if (ll_my_coupon_item != null && height != 0) {
                ll_my_coupon_item.getLayoutParams().height = height;
            }
        }
    }

    /**
     * Runs only while the HAVE_PACKAGEGIFT preference is true, sending the stored record id, which
     * defaults to "0". The reply arrives as message 12.
     */
    public void i_clicked_giftimage() {
        if (PreferenceUtils.getPrefBoolean(getThisActivity(), "HAVE_PACKAGEGIFT", false)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", getThisActivity().getCurrentUID());
            map.put("record_id", "" + PreferenceUtils.getPrefString(getThisActivity(), "PACKAGEGIFT_RECODDID", "0"));
            getThisActivity().apiPost(XpdyConstant.API_USER_CHANGE_COUPACK_RECORD, map,
                    mainHandler, 12);
        }

    }

    public void after_i_clicked_giftimage(Message msg) {
        new DoBusinessjob() {

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // Success here is the string "success", unlike the numeric status 1 checked after
                // activation.
                if (json.containsKey("status") && "success".equals(json.getString("status"))) {
                    clearLoginGiftPackageUI(getThisActivity());
                }
            }
        }.dojob(msg, getThisActivity());

    }


    /**
     * Static, so it can be called without an instance: it posts an ACT_UNSHOW event on the default
     * EventBus, then removes the three gift-package preference keys, which makes later
     * i_clicked_giftimage calls do nothing.
     */
    public static void clearLoginGiftPackageUI(Context c) {
        //发通知
        LoginGiftPackage packa = new LoginGiftPackage();
        packa.setAct(LoginGiftPackage.ACT_UNSHOW);
        EventBus.getDefault().post(packa);


        //清除记录
        PreferenceUtils.removeKey(c, "HAVE_PACKAGEGIFT");
        PreferenceUtils.removeKey(c, XpdyConstant.PREFERENCE_KEY_HAVE_PACKAGEGIFT_IMAGE);
        PreferenceUtils.removeKey(c, "PACKAGEGIFT_RECODDID");
    }

    /**
     * The back key goes through setResult, like the head-bar arrow, and is consumed; every other
     * key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult();
                onKeyDown = true;
                break;
            default:
                onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }
}
