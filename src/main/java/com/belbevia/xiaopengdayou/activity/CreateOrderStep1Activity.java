/*
 * Lets the user pick a ticket variant and a quantity, then either passes the choice on to the next
 * order step or posts it to a cart API. onCreate reads the "toOrderMap" extra and finds the views.
 * It then builds a row of time or attribute buttons (fl_time) and a row of ticket buttons (fl_pro)
 * from the "ticketsjson" string, whose shape depends on tickets_type "1", "2" or "3". The
 * selection lives in currentChooseTime and current_ticket, and each ticket change goes through
 * changeDefaultInfo, which resets the quantity bounds and the total. The cart reply comes back
 * through MyHandler as message 300.
 */
package com.belbevia.xiaopengdayou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.ui.FlowLayout;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.activity.cart.domain.TicketStep1Info;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep2Activity;
import com.belbevia.xiaopengdayou.domain.Ticket1;
import com.belbevia.xiaopengdayou.selfview.NumberChangerView;
import com.belbevia.xiaopengdayou.util.CPSUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Serves as the click listener for every button and as the NumberChangerView callback, so quantity
 * edits arrive in changeto, reachMax and invalid.
 */
public class CreateOrderStep1Activity extends BaseActivity implements View.OnClickListener, NumberChangerView.NumberChanger {

    /**
     * For types 1 and 3 this is the key (and tag) of the selected fl_time button; for type 2 it is
     * the date string returned by DatepickActivity, and null means no date has been picked yet.
     */
    String currentChooseTime;
    /**
     * The selected ticket; initPro resets it to the first ticket of the shown list.
     */
    Ticket1 current_ticket;

    TextView textView_title;

    String seat_img;
    Button button_addcart;
    Button button_submit;
    TextView show_img;
    TextView open_img;
    /**
     * Extras map from the launching intent; submit adds the selection to this same map and
     * forwards it to the next step.
     */
    @SuppressWarnings("rawtypes")
    private HashMap toOrderMap;
    private String shape_type;
    private String tickets_type;
    View headbar;
    LayoutInflater inflater;
    ImageView imageView_headback;
    TextView textView_headbartitle;
    ImageView imageView_cart;
    @SuppressWarnings("unused")
    private String is_cert;
    /**
     * Keys are the fl_time button labels in insertion order, each mapped to the tickets shown for
     * that key; only filled for types 1 and 3.
     */
    @SuppressWarnings("rawtypes")
    private LinkedHashMap<String, ArrayList<Ticket1>> ticketsmap;
    /**
     * Heading passed on in toOrderMap; replaced by a fixed date label for type 1 or by the first
     * group's attr_name for type 3.
     */
    private String blocktitle_1 = "选择时间";
    private String blocktitle_2;
    private String allmoney;
    /**
     * Receives the cart API reply posted with what = 300.
     */
    Handler mainHandler = new MyHandler(this);
    private TextView textview_blocktype13name;
    FlowLayout fl_pro;
    FlowLayout fl_time;
    NumberChangerView numberchangerview;
    LinearLayout ll_choosedate;
    TextView textview_choosedate;
    TextView textView_intro;
    ViewSwitcher viewswitch;
    TextView textview_typechoose;
    TextView textview_allmoney;
    TextView textview_price;
    TextView textview_stocknumber;
    /**
     * Set whenever toOrderMap contains a "line_ticket" key, whatever its value; initView then
     * hides the add-to-cart button.
     */
    boolean isLineTicket = false;
    ImageView imageview_app_tehuijia;

    /**
     * Holds the activity weakly so a queued reply does not keep it alive; messages that arrive
     * after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CreateOrderStep1Activity> holder;

        public MyHandler(CreateOrderStep1Activity activity) {
            this.holder = new WeakReference<>(activity);
        }

        /**
         * Only what = 300 (cart reply) is handled; any other code is ignored.
         */
        public void handleMessage(Message msg) {
            CreateOrderStep1Activity hold = this.holder.get();
            if (hold != null)
                switch (msg.what) {
                    case 300:
                        hold.after_addCartGoods(msg);
                        break;
                }
        }
    }

    /**
     * Order matters: tickets_type and isLineTicket must be read before initView, which picks
     * fl_pro by type and hides the cart button, and initView must run before initListener and
     * initViewWithJson, which use the found views.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createorderstep1);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle extra = getIntent().getExtras();
        this.toOrderMap = (HashMap) extra.get("toOrderMap");
        this.shape_type = (String) this.toOrderMap.get("shape_type");
        this.tickets_type = (String) this.toOrderMap.get("tickets_type");
        this.is_cert = (String) this.toOrderMap.get("is_cert");
        if(this.toOrderMap.containsKey("line_ticket")){
            isLineTicket = true;
        }
        initView();
        initListener();
        // The seat image is optional; both image links are shown and made clickable only when the
        // URL is not blank.
        this.seat_img = extra.getString("seat_img");
        if (StringUtil.isnotblank(this.seat_img)) {
            open_img.setVisibility(View.VISIBLE);
            open_img.setOnClickListener(this);
            show_img.setVisibility(View.VISIBLE);
            show_img.setOnClickListener(this);
        }
        initViewWithJson(toOrderMap);
        CPSUtils.putCPSParToIntent(getIntent(), "none");
        UmengAnalyticsUtils.umCountEventNoPar("v2_choosePro_appear", getThisActivity());
    }

    /**
     * Fills title and intro, then turns "ticketsjson" into buttons. Type 1 is a JSON object keyed
     * by date, type 3 an array of attribute groups, and type 2 a plain ticket array. For types 1
     * and 3 the keys become fl_time buttons and the first key's tickets are shown; for type 2 the
     * tickets are shown at once.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void initViewWithJson(HashMap orderMap) {
        textView_title.setText((String) orderMap.get("title"));
        textView_intro.setText((String) orderMap.get("intro"));
        ArrayList<Ticket1> lists;
        LinkedHashMap<String, ArrayList<Ticket1>> lmap;
        String tickjson = (String) orderMap.get("ticketsjson");
        if ("1".equals(tickets_type) || "3".equals(tickets_type)) {
            if ("1".equals(tickets_type)) {//日期票
                @SuppressWarnings("deprecation") JSONObject ticketsjson = JSON.parseObject(tickjson);
                // The parsed object's key order may not match the text, so each key's position in
                // the raw string is recorded and used to restore text order; for {"b":[],"a":[]}
                // the indexes are 1 and 8, so "b" stays first.
                Set<String> keys = ticketsjson.keySet();
                ArrayList<TicketStep1Info> indexList = new ArrayList<>();
                for (String key : keys) {
                    TicketStep1Info ticketStep1Info = new TicketStep1Info();
                    ticketStep1Info.setIndex(tickjson.indexOf("\"" + key + "\""));
                    ticketStep1Info.setKey(key);
                    indexList.add(ticketStep1Info);
                }
                // Sorts ascending by text position.
                Collections.sort(indexList, new Comparator<TicketStep1Info>() {
                    @Override
                    public int compare(TicketStep1Info o1, TicketStep1Info o2) {
                        return o1.getIndex() > o2.getIndex() ? 1 : -1;
                    }
                });
                lmap = new LinkedHashMap<>();
                for (TicketStep1Info key : indexList) {
                    // The formatted date is both the map key and the button text and tag, so a tag
                    // read from a clicked button finds its list in ticketsmap.
                    String date = StringUtil.formatDate(key.getKey());
                    @SuppressWarnings("deprecation") ArrayList<Ticket1> lists2 = JSON.parseObject(ticketsjson.get(key.getKey()).toString(), new TypeReference<ArrayList<Ticket1>>() {
                    });
                    lmap.put(date, lists2);
                }
                this.ticketsmap = lmap;
                this.blocktitle_2 = "票种";
                this.blocktitle_1 = "使用时间";
            }
            // Each array element carries attr_name, attr_value and a tickets array; attr_value
            // becomes the map key, and each ticket's name comes from the second entry (index 1) of
            // its extendfield2 array.
            if ("3".equals(tickets_type)) {//多属性组合票
                @SuppressWarnings("deprecation") JSONArray jarray = JSONArray.parseArray(tickjson);
                lmap = new LinkedHashMap<>();
                // The map is assigned before filling, so the puts below land in ticketsmap itself.
                this.ticketsmap = lmap;
                for (int i = 0; i < jarray.size(); i++) {
                    JSONObject sticket = jarray.getJSONObject(i);
                    String attr_name = sticket.getString("attr_name");
                    // The first group's attr_name becomes the heading of the attribute block.
                    if (i == 0) {
                        textview_typechoose.setText(attr_name);
                        this.blocktitle_1 = attr_name;
                    }
                    String attr_value = sticket.getString("attr_value");
                    lists = new ArrayList<>();
                    lmap.put(attr_value, lists);
                    JSONArray darray = sticket.getJSONArray("tickets");
                    for (int j = 0; j < darray.size(); j++) {
                        JSONObject dd2 = darray.getJSONObject(j);
                        @SuppressWarnings("deprecation") Ticket1 ticket = JSON.parseObject(dd2.toJSONString(), Ticket1.class);
                        String tname = dd2.getJSONArray("extendfield2").getJSONObject(1).getString("attr_value");
                        // The second-level heading is taken from the first ticket processed and
                        // then kept.
                        if (blocktitle_2 == null) {
                            blocktitle_2 = dd2.getJSONArray("extendfield2").getJSONObject(1).getString("attr_name");
                            textview_blocktype13name.setText(blocktitle_2);
                        }
                        ticket.setTname(tname);
                        lists.add(ticket);
                    }
                }

            }

            // LinkedHashMap iteration follows insertion order, so the first button added is also
            // the default selection.
            for (String key : this.ticketsmap.keySet()) {
                addTimeTextview(fl_time, key);
                if (currentChooseTime == null) {
                    currentChooseTime = key;
                }
            }
            initPro(ticketsmap.get(currentChooseTime));
        }
        // Type 2 has no time buttons; the date is picked later through DatepickActivity.
        if ("2".equals(tickets_type)) {//固定票
            lists = JSON.parseObject(tickjson, new TypeReference<ArrayList<Ticket1>>() {
            });
            initPro(lists);
            this.blocktitle_2 = "票种";
        }
    }

    /**
     * Resets a time button to the gray look; it finds the button by tag, which equals its key, and
     * does nothing if no button carries that tag.
     */
    private void uncheckTextView(String chooseTime, FlowLayout timeLayout) {
        TextView t = (TextView) timeLayout.findViewWithTag(chooseTime);
        if (t != null) {
            t.setBackgroundResource(R.drawable.bac_gray_stroke);
            t.setTextColor(getResources().getColor(R.color.text_gray3));
        }
    }

    /**
     * Ticket buttons are tagged with their Ticket1 object. A price label read back from a TextView
     * comes as SpannedString, whose colour is set by a span that setTextColor would not override,
     * so that label is rebuilt in gray instead.
     */
    private void uncheckTextView(Ticket1 ticket, FlowLayout flowLayout) {
        TextView t = (TextView) flowLayout.findViewWithTag(ticket);
        if (t != null) {
            t.setBackgroundResource(R.drawable.bac_gray_stroke);
            CharSequence nowchar = t.getText();
            if (nowchar instanceof SpannedString) {
                String oldstring = nowchar.toString();
                SpannableStringBuilder builder = useStringBuildSpannableString(oldstring, R.color.text_gray3);
                t.setText(builder);
            } else {
                t.setTextColor(getResources().getColor(R.color.text_gray3));
            }
        }
    }

    /**
     * Marks a button as selected with the purple background and white text, rebuilding
     * span-coloured price labels the same way uncheckTextView does.
     */
    private void checkTextView(TextView nowsel) {
        nowsel.setBackgroundResource(R.drawable.bac_purple_stroke);
        CharSequence nowchar = nowsel.getText();
        if (nowchar instanceof SpannedString) {
            String oldstring = nowchar.toString();
            SpannableStringBuilder builder = useStringBuildSpannableString(oldstring, R.color.text_white);
            nowsel.setText(builder);
        } else {
            nowsel.setTextColor(getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Splits the label at its first '/', colours the whole text and strikes the part after the
     * slash; for "￥80/￥100", nowprice is "￥80" (length 3), so the strike runs from index 4 to 8.
     */
    private SpannableStringBuilder useStringBuildSpannableString(String oldstring, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int indexOf = oldstring.indexOf('/');
        String nowprice = oldstring.substring(0, indexOf);
        String oldprice = oldstring.substring(indexOf + 1);
        builder.append(nowprice);
        builder.append("/");
        builder.append(oldprice);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StrikethroughSpan(), nowprice.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * Replaces the ticket buttons with one per ticket and makes the first ticket current, stamping
     * it with tickets_type. It then highlights the current time button (types 1 and 3) and the
     * first ticket button. Each button comes wrapped in the LinearLayout from item_button, hence
     * the two getChildAt(0) calls.
     */
    private void initPro(ArrayList<Ticket1> lists) {
        fl_pro.removeAllViews();
        current_ticket = null;
        for (Ticket1 ticket : lists) {
            addProTextview(fl_pro, ticket);
            if (current_ticket == null) {
                current_ticket = ticket;
                current_ticket.setTickets_type(tickets_type);
            }
        }
        // On the first call from initViewWithJson this is the only place the default time button
        // is marked.
        if ("1".equals(tickets_type) || "3".equals(tickets_type)) {
            //自动选择当前默认时间
            TextView nowsel = (TextView) fl_time.findViewWithTag(currentChooseTime);
            checkTextView(nowsel);
        }
        LinearLayout line = (LinearLayout) fl_pro.getChildAt(0);
        TextView nowselpro = (TextView) line.getChildAt(0);
        checkTextView(nowselpro);
        //刷新界面关联信息
        changeDefaultInfo();
    }

    /**
     * Shows price, stock and the VIP badge for current_ticket and resets the quantity to its
     * minimum. The upper bound is the lower of limit_max and stock: limits 1..10 with stock 4 give
     * the range 1..4, starting at 1. These values are strings parsed with Integer.parseInt.
     */
    private void changeDefaultInfo() {
        textview_price.setText(StringUtil.cleanMoney(current_ticket.getApp_now_price()));
        textview_stocknumber.setText("(库存：" + current_ticket.getNumber() + ")");
        int min = Integer.parseInt(current_ticket.getLimit_min());
        int max = Integer.parseInt(current_ticket.getLimit_max());
        int number = Integer.parseInt(current_ticket.getNumber());
        max = Math.min(max, number);
        int now = min;
        numberchangerview.initWithPar(min, max, now);
        imageview_app_tehuijia.setVisibility(current_ticket.isApp_vip_price() ? View.VISIBLE : View.GONE);
        // Recomputes the total for the reset quantity, since initWithPar itself does not call back
        // here.
        changeto(now, null);
    }

    /**
     * Uses the ticket's own title when it is not blank; otherwise the label is the span-styled
     * price pair.
     */
    private void addProTextview(FlowLayout proLayout, Ticket1 ticket) {//价格
        String tickname = ticket.createTile();
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_button, null);
        TextView text = (TextView) view.getChildAt(0);
        text.setTag(ticket);
        text.setId(R.id.flow_button2);
        text.setOnClickListener(this);
        if (StringUtil.isnotblank(tickname)) {
            text.setText(tickname);
        } else {
            text.setText(setSpanString(ticket));
        }
        proLayout.addView(view);
    }

    /**
     * Builds "now/market" prices in gray with the market price struck through; 80 and 100 give
     * "￥80/￥100", struck from index 4.
     */
    private SpannableStringBuilder setSpanString(Ticket1 ticket) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String nowprice = "￥" + ticket.getApp_now_price();
        String oldprice = "￥" + ticket.getMarket_price();
        builder.append(nowprice);
        builder.append("/");
        builder.append(oldprice);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray3)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StrikethroughSpan(), nowprice.length() + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Text and tag are the same key, so uncheckTextView can find this button again from
     * currentChooseTime.
     */
    @SuppressLint("InflateParams")
    private void addTimeTextview(FlowLayout timeLayout, String key) {//日期
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_button, null);
        TextView textview = (TextView) view.getChildAt(0);
        textview.setTag(key);
        textview.setText(key);
        textview.setId(R.id.flow_button1);
        textview.setOnClickListener(this);
        timeLayout.addView(view);
    }

    /**
     * Types 1 and 3 use fl_pro1 on switcher child 0; type 2 uses fl_pro2 on child 1. Any other
     * type leaves fl_pro unset.
     */
    void initView() {
        this.viewswitch = (ViewSwitcher) findViewById(R.id.viewswitch);
        if ("1".equals(tickets_type) || "3".equals(tickets_type)) {
            fl_pro = (FlowLayout) findViewById(R.id.fl_pro1);
            viewswitch.setDisplayedChild(0);
        } else if ("2".equals(tickets_type)) {
            fl_pro = (FlowLayout) findViewById(R.id.fl_pro2);
            viewswitch.setDisplayedChild(1);
        }
        numberchangerview = (NumberChangerView) findViewById(R.id.numberchangerview);
        textview_allmoney = (TextView) findViewById(R.id.textview_allmoney);
        textview_price = (TextView) findViewById(R.id.textview_price);
        textView_intro = (TextView) findViewById(R.id.textView_intro);
        this.textView_title = (TextView) findViewById(R.id.textView_title);
        textview_stocknumber = (TextView) findViewById(R.id.textview_stocknumber);
        textview_blocktype13name = (TextView) findViewById(R.id.textview_blocktype13name);
        fl_time = (FlowLayout) findViewById(R.id.fl_time);
        textview_typechoose = (TextView) findViewById(R.id.textview_typechoose);
        ll_choosedate = (LinearLayout) findViewById(R.id.ll_choosedate);
        textview_choosedate = (TextView) findViewById(R.id.textview_choosedate);
        this.headbar = findViewById(R.id.headbar);
        this.textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        this.imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        this.imageView_cart = (ImageView) headbar.findViewById(R.id.imageView_cart);
        this.textView_headbartitle.setText("选择商品");
        this.button_addcart = (Button) this.findViewById(R.id.button_addcart);
        this.button_submit = (Button) this.findViewById(R.id.button_submit);
        imageview_app_tehuijia = (ImageView) findViewById(R.id.imageview_app_tehuijia);
        if(isLineTicket){
            this.button_addcart.setVisibility(View.GONE);
        }
        this.open_img = (TextView) this.findViewById(R.id.open_img);
        this.show_img = (TextView) this.findViewById(R.id.show_img);
    }

    void initListener() {

        this.button_addcart.setOnClickListener(this);
        this.button_submit.setOnClickListener(this);
        this.imageView_headback.setOnClickListener(this);
        this.imageView_cart.setOnClickListener(this);
        ll_choosedate.setOnClickListener(this);
        numberchangerview.setNumberchanger(this);
        textview_choosedate.setOnClickListener(this);
        //数量变化
        numberchangerview.getEdittext_count().setSingleLine();
        // Pushes a typed count into the NumberChangerView; counts of zero or less are ignored.
        numberchangerview.getEdittext_count().addTextChangedListener(new TextWatcher() {
            boolean flag = true;

            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(
                    CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // numset may rewrite the edit text, which would call afterTextChanged again; the
                // flag makes that nested call return without acting.
                if (flag) {
                    flag = false;
                    int count = StringUtil.safeParseInt(editable.toString().trim());
                    if (count > 0) {
                        numberchangerview.numset(count);
                    }
                    flag = true;
                }
            }
        });
    }

    /**
     * The lists are cast to ArrayList for the intent extras, so callers must pass ArrayList
     * instances.
     */
    private void viewImage(List<String> urls, List<String> imgTitles) {
        Intent intent = new Intent(getThisActivity(), ActivityImageView.class);
        intent.putStringArrayListExtra("imgUrls", (ArrayList<String>) urls);
        intent.putStringArrayListExtra("imgTitle", (ArrayList<String>) imgTitles);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // All time buttons share id flow_button1 and all ticket buttons flow_button2, so the
        // view's tag tells which one was clicked.
        switch (v.getId()) {
            case R.id.flow_button1://选择时间
                String timenow = (String) v.getTag();
                // Clicking the already selected time does nothing.
                if (timenow != null && !timenow.equals(this.currentChooseTime)) {
                    TextView textview = (TextView) v;
                    uncheckTextView(this.currentChooseTime, fl_time);
                    checkTextView(textview);
                    this.currentChooseTime = timenow;
                    //刷新价格列表
                    this.initPro(ticketsmap.get(this.currentChooseTime));
                }
                break;
            case R.id.flow_button2://选择票价
                Ticket1 ticket = (Ticket1) v.getTag();
                // Tickets are compared by ticket id, so clicking the selected ticket changes
                // nothing.
                if (ticket != null && !ticket.getTicket_id().equals(this.current_ticket.getTicket_id())) {
                    TextView textview = (TextView) v;
                    checkTextView(textview);
                    uncheckTextView(current_ticket, fl_pro);
                    current_ticket = ticket;
                    //刷新界面关联信息
                    changeDefaultInfo();
                    //类型票固定日期，如果改变了票种需要重新选择日期
                    if ("2".equals(tickets_type) && this.currentChooseTime != null) {
                        boolean valid = DatepickActivity.testValid(StringUtil.parseDateyyyyMMdd(this.currentChooseTime), ticket);
                        if (!valid) {
                            currentChooseTime = null;
                            textview_choosedate.setText(getString(R.string.choosedate));
                        }
                    }
                }
                break;
            case R.id.button_submit://提交订单
                // Submit needs a date for type 2 and a non-blank quantity; each failed check shows
                // a toast and stops.
                if ("2".equals(tickets_type) && StringUtil.isblank(this.currentChooseTime)) {
                    toast("请选择购票日期");
                    break;
                }
                Editable inputcount = numberchangerview.getEdittext_count().getText();
                if(StringUtil.isblank(inputcount.toString())){
                    toast("请输入商品数量");
                    break;
                }
                intent = new Intent(getThisActivity(), CreateOrderStep2Activity.class);
                // The selection, count, headings and the displayed total (through cleanMoney) are
                // added to toOrderMap, which is then sent whole to the next step.
                current_ticket.setIs_cert(is_cert);
                toOrderMap.put("current_ticket", current_ticket);
                toOrderMap.put("currentChooseTime", currentChooseTime);
                toOrderMap.put("count", numberchangerview.getCount());
                toOrderMap.put("blocktitle_1", blocktitle_1);
                toOrderMap.put("blocktitle_2", blocktitle_2);
                toOrderMap.put("allmoney", cleanMoney(textview_allmoney.getText().toString()));
                intent.putExtra("toOrderMap", toOrderMap);
                CPSUtils.copyIntentCps(getIntent(), intent);
                startActivity(intent);
                break;
            case R.id.button_addcart:
                // Adding to the cart uses the same date and quantity checks as submit.
                if ("2".equals(tickets_type) && StringUtil.isblank(this.currentChooseTime)) {
                    toast("请选择购票日期");
                    break;
                }
                inputcount = numberchangerview.getEdittext_count().getText();
                if(StringUtil.isblank(inputcount.toString())){
                    toast("请输入商品数量");
                    break;
                }
                UmengAnalyticsUtils.umCountEventNoPar("v2_choose_product_join_cart", getThisActivity());
                addCartGoods();
                break;
            case R.id.imageView_headback:
                super.onBackPressed();
                break;
            case R.id.imageView_cart:
                UmengAnalyticsUtils.umCountEventNoPar("v2_choose_product_click_cart", getApplicationContext());
                intent = new Intent(getThisActivity(), BuyCartActivity.class);
                startActivity(intent);
                break;
            // Both links open the one seat image with an empty title.
            case R.id.show_img:
            case R.id.open_img:
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(this.seat_img);
                ArrayList<String> imgTitles = new ArrayList<String>();
                imgTitles.add("");
                viewImage(urls, imgTitles);
                break;
            case R.id.ll_choosedate:
            case R.id.textview_choosedate:
                // Passes the current ticket and, when set, the current date to the picker; the
                // reply is handled in onActivityResult.
                intent = new Intent(getThisActivity(), DatepickActivity.class);
                intent.putExtra("current_ticket", current_ticket);
                if (StringUtil.isnotblank(currentChooseTime)) {
                    intent.putExtra("ext_current_choose_date", currentChooseTime);
                }
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void changeto(int counter, Object besomething) {
        String goods_price = this.current_ticket.getApp_now_price();
        float pricef = Float.parseFloat(goods_price);
        this.allmoney = StringUtil.formatMoney(counter * pricef);
        textview_allmoney.setText(allmoney);
    }

    @Override
    public void reachMax(int maxin, Object besomething) {
        int max = Integer.parseInt(this.current_ticket.getLimit_max());
        int number = Integer.parseInt(this.current_ticket.getNumber());
        if (maxin == max) {
            toast("最多可订购" + max);
        } else if (maxin == number) {
            toast("库存" + number);
        }
    }

    @Override
    public void invalid(String content) {
        toast(content);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100://接受日期列表回传的值
                Bundle extras = data.getExtras();
                String pickdate = extras.getString("pickdate");
                textview_choosedate.setText(pickdate);
                this.currentChooseTime = pickdate;
                break;
        }
    }

    /**
     * Sends event id, user id, ticket id and count; play_time is added only for type 2 once a date
     * is chosen. The button stays unclickable until the reply's finaldo enables it again.
     */
    private void addCartGoods() {
        HashMap<String, String> par = new HashMap<>();
        par.put("aid", (String) this.toOrderMap.get("aid"));
        par.put("uid", getCurrentUID());
        par.put("goods_id", this.current_ticket.getTicket_id());
        par.put("count", "" + this.numberchangerview.getCount());
        if ("2".equals(tickets_type) && currentChooseTime != null) {
            par.put("play_time", currentChooseTime);
        }
        button_addcart.setClickable(false);
        apiPost(XpdyConstant.API_CART_ADD_GOODS, par, mainHandler, 300);
    }

    /**
     * Shows a toast and sends the "UPDATE_CART" broadcast only when the reply's status is
     * "success"; a missing or different status shows nothing here.
     */
    protected void after_addCartGoods(Message msg) {
        new DoBusinessjob() {
            @Override
            public void finaldo() {
                button_addcart.setClickable(true);
            }

            @Override
            public void doBusinessjob(String content, JSONObject json) {
                boolean success = false;
                if (json.containsKey("status")) {
                    String status = json.getString("status");
                    if ("success".equals(status)) {
                        success = true;
                    } else {
                        success = false;
                    }
                }
                if (success) {
                    toast("成功加入购物车√");
                    sendBroadcast(new Intent("UPDATE_CART"));
                }
            }
        }.dojob(msg, getThisActivity());
    }

}
