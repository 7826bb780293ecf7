/*
 * Shows the details of one order, whose number arrives as the "ordersn" intent extra, and offers
 * the actions that fit its state. Each onResume posts a detail request, and mainHandler routes the
 * reply by its what code to after_reqDetail. That method parses the JSON into orderdetail, fills
 * every section in initviewWithdata and then draws the progress steps in initStatus. Clicks on the
 * activity's own views and on the goods rows built by the inner adapter all reach the single
 * onClick. The text on button_go picks the action in doNextJob. Confirm-receipt and resend-code
 * requests turn off the loading bar and turn it back on in their finaldo callbacks.
 */
package com.belbevia.xiaopengdayou.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.activity.coupon.CreateOrderStep3Activity;
import com.belbevia.xiaopengdayou.activity.coupon.domain.ChartItem;
import com.belbevia.xiaopengdayou.activity.hotel.MyOrderReturnActivity;
import com.belbevia.xiaopengdayou.activity.identity.IdentityInfo;
import com.belbevia.xiaopengdayou.domain.Goods;
import com.belbevia.xiaopengdayou.domain.ShippingInfo;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;
import com.belbevia.xiaopengdayou.domain.UserOrderTicket;
import com.belbevia.xiaopengdayou.domain.ViewAndTime;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles the fixed views as well as the rl_title and
 * tv_refund views created per goods row, which it tells apart by id and tag.
 */
public class MyOrderdetailActivity extends ButtonTimerActivity implements
        OnClickListener{

	RelativeLayout rl_ecode;
	LinearLayout ll_ids;
    /**
     * Starts hidden on every detail load and is shown only for an e-ticket order (shape_type "1")
     * that has an exchange code and whose int status is 0.
     */
    Button btn_send_ecode;
    /**
     * Starts the base class's button timer on btn_send_ecode and posts the order number with
     * request code 102, which mainHandler routes to after_reSend_exchange_code. showLoadingBar is
     * cleared first so showLoadingBar() reports false while this request runs.
     */
    public void reSend_exchange_code(){
        timerButton(btn_send_ecode);
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", getCurrentUID());
        par.put("order_sn", ordersn);
        showLoadingBar = false;
        apiPost(XpdyConstant.API_ORDER_SEND_EXCHANGE_CODE, par, mainHandler, 102);
    }
    
    /**
     * Shows a toast only when the JSON has status "success". finaldo sets showLoadingBar back to
     * true so later requests, such as the detail reload, show the loading bar again.
     */
    public void after_reSend_exchange_code(Message msg){
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                if (json.containsKey("status")
                        && "success".equals(json.getString("status"))) {
                    MyOrderdetailActivity.this.toast("重新下发成功");
                }
            }
            @Override
            public void finaldo() {
                showLoadingBar = true;
            }

        }.dojob(msg, getThisActivity());
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
	}
	/**
	 * When the app's isCsSwitchOrderDeatil flag is off, falls back to the plain phone dialog.
	 * Otherwise it builds a two-choice list dialog and stores it in the shared dialog field.
	 */
	public void popChangeHeadImage(final boolean isUserLogin,final String aid){
	    //打客服电话或对话
        if(!getApp().isCsSwitchOrderDeatil()){
            showCallDialog();
            return;
        }
        
        View rootView = View.inflate(getThisActivity(), R.layout.dialog_list_choose, null);
        TextView textview_title = (TextView) rootView.findViewById(R.id.textview_title);
        
        ListView list_choose = (ListView) rootView.findViewById(R.id.list_choose);
        Button button_cancel = (Button) rootView.findViewById(R.id.button_cancel);
        OnClickListener dismissListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }                
            }
        };

        button_cancel.setOnClickListener(dismissListener);
        
        textview_title.setText("联系我们");
        
        // The list positions follow this array, so onItemClick treats position 0 as the first
        // entry and every other position as the phone choice.
        String[] sourece = {"在线客服", "客服电话"};
        
        ListAdapter adapter = new ArrayAdapter<String>(getThisActivity(), R.layout.item_dialog_choose, sourece);
        list_choose.setAdapter(adapter);
        list_choose.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // A user who is not logged in is sent to LoginActivity with needContinue and
                    // request code 116, and the dialog closes.
                    if (!isUserLogin) {
                        getThisActivity().toast("您还没有登录");
                        Intent intent = new Intent(getThisActivity(), LoginActivity.class);
                        intent.putExtra("needContinue",true);
                        getThisActivity().startActivityForResult(intent, 116);
                        dialog.dismiss();
                        return;
                    }
                    
                    dialog.dismiss();
                } else {
                    UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
                    // customerphone must contain a full-width colon, because index 1 of the split
                    // is the number; "Tel：123" gives "123", and a string without the colon throws.
                    String phone = getThisActivity().getString(R.string.customerphone).split("：", 2)[1];
                    UIHelper.call(getThisActivity(), phone);
                }

                dialog.dismiss();
            }
        });

        // The dialog is shown before its window is sized, given a transparent background and given
        // rootView as content.
        dialog = new Dialog(getThisActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setContentView(rootView);

    }
    
	
	/**
	 * Reads the phone number the same way popChangeHeadImage does and shows it centered, with the
	 * title hidden and a call button. The AlertDialog is shown before its window content is
	 * replaced, because an AlertDialog installs its own content when it is shown.
	 */
	private void showCallDialog() {
      String phone = getThisActivity().getString(R.string.customerphone).split("：",2)[1];
      final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
      dialog.show();
      Window window = dialog.getWindow();
      
      View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
      
      TextView tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
      tvMsg.setGravity(Gravity.CENTER);
      tvMsg.setText(phone);
      
      Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
      btnConfirm.setText("拨打");
      
      View testview_title = rootView.findViewById(R.id.textView_title);
      testview_title.setVisibility(View.GONE);
      window.setContentView(rootView);
      
      Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
      btnCancel.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
      final String finalPhone = phone;
      btnConfirm.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_tel_connect", getThisActivity());
			UIHelper.call(getThisActivity(), finalPhone);
			if (dialog != null) {
			    dialog.dismiss();
			}
		}
	});
      
  }
	
	/**
	 * Holds the latest parsed detail. It is null until the first reply arrives, which is why
	 * initStatus, initTimeCut and the pay action check it.
	 */
	protected UserOrderDetail orderdetail;
    /**
     * The consultation text built in onClick from the order number and passed to
     * popChangeHeadImage.
     */
    private String msg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orderdetail1);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        this.ordersn=(String) this.getIntent().getExtras().get("ordersn");
        initview();
        initListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        reqDetail();
    }
    /**
     * This call sends the number under "order_id", while the confirm and resend calls use
     * "order_sn". Request code 101 routes the reply to after_reqDetail.
     */
    private void reqDetail() {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", this.getCurrentUID());
        par.put("order_id", this.ordersn);
        apiPost(XpdyConstant.API_ORDER_GET_SINGLE_INFO, par, this.mainHandler,
                101);
    }
    TextView pay_time;
    LinearLayout ll_paytime;
    TextView tv_pay_time;
    TextView tv_pay_type;
    /**
     * Parses the whole reply body into UserOrderDetail. initviewWithdata must run before
     * initStatus: initTimeCut, called from initStatus, overwrites the tv_order_status text that
     * initviewWithdata sets.
     */
    public void after_reqDetail(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                orderdetail = JSON.parseObject(content, UserOrderDetail.class);
                
                initviewWithdata(orderdetail);
                
                initStatus();
            }
        }.dojob(msg, this.getThisActivity());
    }

    /**
     * Handles only 2, 3 or 4 status entries, each with a layout order_step_N. Its views are found
     * by name at runtime; with 3 entries, i=2 looks up ids "step3" and "tv_step3". Every
     * order_step layout therefore has to define stepK and tv_stepK for each K up to N.
     */
    private void initStatus() {
        if(orderdetail==null){
            return;
        }
        initTimeCut();
        ArrayList<UserOrderDetail.OrderChangeStatu> order_change_status = orderdetail.getOrder_change_status();
        
        // An empty list or one with a count outside 2..4 returns before removeAllViews, so
        // whatever steps were drawn earlier stay on screen.
        if(order_change_status==null||order_change_status.size()<2||order_change_status.size()>4){
            return;
        }
        LinearLayout orderStep = null;
        switch (order_change_status.size()) {
        case 2:
            orderStep = (LinearLayout) inflater.inflate(R.layout.order_step_2, null);
            break;
        case 3:
            orderStep = (LinearLayout)inflater.inflate(R.layout.order_step_3, null);
            break;
        case 4:
            orderStep = (LinearLayout)inflater.inflate(R.layout.order_step_4, null);
            break;
            default:
                break;
        }
        if(orderStep==null){
            return;
        }
        // Clears the old steps, because every onResume reload calls this again and would otherwise
        // stack another step bar.
        ll_order_step.removeAllViews();
        for (int i=0;i<order_change_status.size();i++) {
            UserOrderDetail.OrderChangeStatu o = order_change_status.get(i);
            
            String imageButtonID = "step" + (i+1);
            String tvID = "tv_step" + (i+1);
            
            int imageID = getResources().getIdentifier(imageButtonID, "id", getPackageName());
            int tvIDR = getResources().getIdentifier(tvID, "id", getPackageName());
            
            TextView tv = (TextView) orderStep.findViewById(tvIDR);
            ImageButton ib = (ImageButton) orderStep.findViewById(imageID);
      
            tv.setText(o.getWords());
            // Only the exact status "on" gets the done icon and the c_990066 color. Any other
            // value, including null, is drawn as not reached.
            if("on".equals(o.getStatus())){
                ib.setBackgroundResource(R.drawable.step_ok);
                tv.setTextColor(getResources().getColor(R.color.c_990066));
            }else{
                ib.setBackgroundResource(R.drawable.step_no);
                tv.setTextColor(getResources().getColor(R.color.c_999999));
            }
        }

        ll_order_step.addView(orderStep);
    }

        /**
         * Replaces the status name with the server's hint text. When that hint is blank, the whole
         * ll_order_status row is hidden.
         */
        private void initTimeCut() {
        if(orderdetail==null){
            return;
        }
        
        tv_order_status.setText(orderdetail.getOrder_status_tishi());
        if(StringUtil.isblank(orderdetail.getOrder_status_tishi())){
        	findViewById(R.id.ll_order_status).setVisibility(View.GONE);
        }
    }
    TextView tv_order_status;
    /**
     * Created with the activity, so initListener can attach it before any data arrives.
     * initviewWithdata refills its list on each load.
     */
    List_order_goodsAdapter list_order_goodsadapter = new List_order_goodsAdapter();
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);;
   
    Button button_go;
    Button button_cancel;
    ExpandableListView list_order_goods;
    ScrollView sc_myorderdetail;
    TextView textView_headbartitle;
    ImageView imageView_headback;
    TextView textView_order_status;
    TextView textView_order_note;
	LayoutInflater  inflater;
	TextView textView_order_money;
	TextView textView_order_coupon;
	TextView textView_ordermoneytext;
	TextView textView_sum_money;
	private LinearLayout ll_shippingfee_1;
	TextView textView_shippingfee;
	TextView textView_ordersn;
	TextView textView_order_username;
	TextView textView_order_phone;
    private LinearLayout ll_shippinginfo;
    private View split_shippinginfo;
    private Button btn_customer_service;
    TextView tv_address;
    LinearLayout ll_loading;
    LinearLayout ll_address;
    TextView tv_address_pre;
    View split_ecode;
    TextView tv_ecode;
    LinearLayout ll_id;
    LinearLayout ll_app_sub_money;
    LinearLayout ll_coupon;
    LinearLayout ll_yi_fu;
    LinearLayout ll_pay_type;
    TextView tv_yifu_money;
    TextView tv_should_pay__money;
    TextView tv_should_pay__money_tip;
	LinearLayout ll_order_step;
    /**
     * Caches view references from my_orderdetail1. It must run after setContentView and before
     * initListener, which registers listeners on these fields.
     */
    void initview() {
        
        headbar = findViewById(R.id.headbar);
        textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
        imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
        textView_headbartitle.setText("订单详情");
        
        list_order_goods = (ExpandableListView) findViewById(R.id.list_order_goods);
        list_order_goods.setExpanded(true);
        button_go = (Button) findViewById(R.id.button_go);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        
        sc_myorderdetail = (ScrollView) findViewById(R.id.sc_myorderdetail);
        
        textView_order_status = (TextView) findViewById(R.id.textView_order_status);
        tv_order_status= (TextView) findViewById(R.id.tv_order_status);
        textView_order_note = (TextView) findViewById(R.id.textView_order_note);
        textView_order_money = (TextView) findViewById(R.id.textView_order_money);
        textView_order_coupon = (TextView) findViewById(R.id.textView_order_coupon);
        textView_ordermoneytext = (TextView) findViewById(R.id.textView_ordermoneytext);
        textView_sum_money = (TextView) findViewById(R.id.textView_sum_money);
        textView_shippingfee    = (TextView) findViewById(R.id.textView_shippingfee1);
        textView_ordersn = (TextView) findViewById(R.id.textView_ordersn);
        textView_order_username = (TextView) findViewById(R.id.textView_order_username);
        textView_order_phone = (TextView) findViewById(R.id.textView_order_phone);
        ll_shippingfee_1 = (LinearLayout) findViewById(R.id.ll_shippingfee_1);
        btn_customer_service=(Button) findViewById(R.id.btn_customer_service);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_address_pre = (TextView) findViewById(R.id.tv_address_pre);
        rl_ecode = (RelativeLayout) findViewById(R.id.rl_ecode);
        
        tv_ecode = (TextView) findViewById(R.id.tv_ecode);
        btn_send_ecode = (Button) findViewById(R.id.btn_send_ecode);
        split_ecode = findViewById(R.id.split_ecode);
        ll_id = (LinearLayout) findViewById(R.id.ll_id);
        ll_ids = (LinearLayout) findViewById(R.id.ll_ids);
        ll_app_sub_money = (LinearLayout) findViewById(R.id.ll_app_sub_money);
        ll_yi_fu = (LinearLayout) findViewById(R.id.ll_yi_fu);
        tv_yifu_money = (TextView) findViewById(R.id.tv_yifu_money);
        tv_should_pay__money_tip = (TextView) findViewById(R.id.tv_should_pay__money_tip);
        tv_should_pay__money = (TextView) findViewById(R.id.tv_should_pay__money);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_paytime = (LinearLayout) findViewById(R.id.ll_paytime);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        ll_shippinginfo = (LinearLayout) findViewById(R.id.ll_shippinginfo);
        split_shippinginfo = findViewById(R.id.split_shippinginfo);
        ll_order_step = (LinearLayout) findViewById(R.id.ll_order_step);
        pay_time = (TextView) findViewById(R.id.pay_time);
    }

	/**
	 * Fills every section from one detail object and resets the visibility of each optional row
	 * each time, since the same views are reused across reloads. Amount strings start with "￥" or
	 * "-￥", and the index pair passed to setStringColor (0,1 or 1,2) matches where the "￥" sits in
	 * each string.
	 */
	private void initviewWithdata(final UserOrderDetail orderdetail) {
		
		
		textView_order_status.setText(orderdetail.getOrder_status_name());
		tv_order_status.setText(orderdetail.getOrder_status_name());
		
        SpannableStringBuilder ss = StringUtil.setStringColor("￥"+StringUtil.cleanMoney(orderdetail.getMoney()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 0, 1);

		textView_order_money.setText(ss);
		ss = StringUtil.setStringColor("￥"+StringUtil.cleanMoney(orderdetail.getSum_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
		tv_should_pay__money.setText(ss);
		TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date);
		tv_order_date.setText(orderdetail.getCreate_time());
		
		// A blank postscript is shown as "无" rather than an empty field.
		if(StringUtil.isblank(orderdetail.getPostscript())){
		    textView_order_note.setText("无");
		}else{
		    textView_order_note.setText(orderdetail.getPostscript());
		}
		
		String isMulit = orderdetail.getUse_coupon();
		// A use_coupon of "0" hides the coupon row but still writes "-￥0" into it.
		if("0".equals(isMulit)){
		    ll_coupon.setVisibility(View.GONE);
		    ss = StringUtil.setStringColor("-￥0", getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 1, 2);
			textView_order_coupon.setText(ss);
		}else {
		    ll_coupon.setVisibility(View.VISIBLE);
	        ss = StringUtil.setStringColor("-￥"+StringUtil.cleanMoney(orderdetail.getCoupon_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 1, 2);
	        textView_order_coupon.setText(ss);
        }
		
		ss = StringUtil.setStringColor("￥"+StringUtil.cleanMoney(orderdetail.getSum_money()), getResources().getColor(R.color.c_990066), DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
		textView_sum_money.setText(ss);
		textView_ordersn.setText(orderdetail.getOrder_sn());
		textView_order_username.setText(orderdetail.getReceiver());
		textView_order_phone.setText(orderdetail.getMobile());
		if(orderdetail.showShippingfee()){
			ll_shippingfee_1.setVisibility(View.VISIBLE);
			ss = StringUtil.setStringColor("￥"+StringUtil.cleanMoney(orderdetail.getShipping_fee()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
			textView_shippingfee.setText(ss);
		}else{
			ll_shippingfee_1.setVisibility(View.GONE);
		}
		
        list_order_goodsadapter.adapterlist.clear();
        list_order_goodsadapter.adapterlist.addAll(orderdetail.getActivity());
        list_order_goodsadapter.notifyDataSetChanged();
        aid =orderdetail.getAid();
        // ticket_type comes from the first goods group only; doNextJob uses it with aid for the
        // re-buy action.
        ticket_type=orderdetail.getActivity().get(0).getTicket_type();
        // All action buttons and the already-paid row are hidden first, so a status change seen on
        // reload cannot leave an older button visible.
        button_go.setVisibility(View.GONE);
        button_cancel.setVisibility(View.GONE);
        ll_yi_fu.setVisibility(View.GONE);
        // Sets the paid-total labels for every status except "0" and "6". For status "7" the
        // branch below then overrides them, so that status ends with the due-total label.
        if(!"0".equals(orderdetail.getOrder_status())&&!"6".equals(orderdetail.getOrder_status())){
            textView_ordermoneytext.setText("实付总额");
            tv_should_pay__money_tip.setText("实付总额");
        } 
        // For status "7" the payable amount shown is realpay_money, and the already-paid row shows
        // relpad_total_money as a deduction.
        if("7".equals(orderdetail.getOrder_status())){//部分支付
            textView_ordermoneytext.setText("应付总额");
            tv_should_pay__money_tip.setText("应付总额");
			button_go.setVisibility(View.VISIBLE);
			button_go.setText("立即支付");
			ss = StringUtil.setStringColor("￥"+StringUtil.cleanMoney(orderdetail.getRealpay_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 0, 1);
			tv_should_pay__money.setText(ss);
			
			ll_yi_fu.setVisibility(View.VISIBLE);
			ss = StringUtil.setStringColor("-￥"+StringUtil.cleanMoney(orderdetail.getRelpad_total_money()), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 1, 2);
			tv_yifu_money.setText(ss);
		} else if("0".equals(orderdetail.getOrder_status())){
		    textView_ordermoneytext.setText("应付总额");
			button_go.setVisibility(View.VISIBLE);
			button_cancel.setVisibility(View.VISIBLE);
			button_go.setText("立即支付");
		}else if("6".equals(orderdetail.getOrder_status())){
			button_go.setVisibility(View.VISIBLE);
			button_go.setText("重新购买");
			tv_should_pay__money_tip.setText("应付总额");
		}else if("2".equals(orderdetail.getOrder_status())&&"2".equals(orderdetail.getShape_type())){
			button_go.setVisibility(View.VISIBLE);
			button_go.setText("确认收货");
		}
		
		String exchangeCode = orderdetail.getExchange_code();
		if(StringUtil.isnotblank(exchangeCode)){
		    // Multiple codes arrive comma-separated and are shown one per line; "A1,B2" becomes
		    // two lines.
		    exchangeCode = exchangeCode.replaceAll(",", "\n");
		}else{
		    exchangeCode = "";
		}
		
		btn_send_ecode.setVisibility(View.GONE);
		if("1".equals(orderdetail.getShape_type())&&StringUtil.isnotblank(exchangeCode)){//电子票
		    rl_ecode.setVisibility(View.VISIBLE);
		    split_ecode.setVisibility(View.VISIBLE);
		    tv_ecode.setText(exchangeCode);
		    // getStatus() is an int field separate from the string order status. Only 0 reveals
		    // the resend button.
		    if(orderdetail.getStatus()==0){
		    	btn_send_ecode.setVisibility(View.VISIBLE);
		    }
		}else{
		    rl_ecode.setVisibility(View.GONE);
		    split_ecode.setVisibility(View.GONE);
		}
		
		ChartItem iteminfo = new ChartItem(orderdetail);
		
		TextView textView_app_sub_money = (TextView) findViewById(R.id.textView_app_sub_money);
        // The app-only discount comes from a ChartItem built on the same detail, parsed to float
        // and formatted again. The row is hidden unless isIs_app_sub_money is true.
        float fapp_sub_money = StringUtil.safeParseMoneyFloat(iteminfo.getApp_sub_money());
		if(iteminfo.isIs_app_sub_money()){//如果含有 APP专享减免
			ll_app_sub_money.setVisibility(View.VISIBLE);
            ss = StringUtil.setStringColor("-￥"+StringUtil.formatMoney(fapp_sub_money), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 1, 2);

			textView_app_sub_money.setText(ss);
        }else{
            ss = StringUtil.setStringColor("-￥0", getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12), 1, 2);
            
            textView_app_sub_money.setText(ss);
        	ll_app_sub_money.setVisibility(View.GONE);
        }
		
		// Hidden and emptied before addAppendForm fills it from ext_info, so a reload does not
		// duplicate the form rows.
		LinearLayout ll_ticket_rule = (LinearLayout) findViewById(R.id.ll_ticket_rule);
		ll_ticket_rule.setVisibility(View.GONE);
		ll_ticket_rule.removeAllViews();
		UIHelper.addAppendForm(ll_ticket_rule, orderdetail.getExt_info(), inflater);
		if(orderdetail.getCert_info()==null||orderdetail.getCert_info().size()==0){
		    ll_id.setVisibility(View.GONE);
		}else{
		    ll_ids.removeAllViews();
		    // Adds one cert_info row with name and certificate number for each identity entry,
		    // after clearing the rows from the previous load.
		    for (IdentityInfo certInfo : orderdetail.getCert_info()) {
		        View view = View.inflate(getThisActivity(), R.layout.cert_info, null);
		        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
		        tv_name.setText(certInfo.getName());
		        tv_number.setText(certInfo.getCert_no());
		        ll_ids.addView(view);
            }
		}
		// A postal address takes priority; otherwise the receiver e-mail is shown under the label
		// "电子邮箱". With neither, the row stays hidden.
		ll_address.setVisibility(View.GONE);
		if(StringUtil.isnotblank(orderdetail.getAddress())){
		    tv_address.setText(orderdetail.getAddress());
		    ll_address.setVisibility(View.VISIBLE);
		}else if(StringUtil.isnotblank(orderdetail.getReceiver_email())){
		    tv_address.setText(orderdetail.getReceiver_email());
		    tv_address_pre.setText("电子邮箱");
		    ll_address.setVisibility(View.VISIBLE);
		}
		
		
		// Pay time and pay source are hidden for statuses "0" and "6" and shown for all other
		// statuses.
		if("0".equals(orderdetail.getOrder_status())||"6".equals(orderdetail.getOrder_status())){
	        ll_paytime.setVisibility(View.GONE);
	        ll_pay_type.setVisibility(View.GONE);
		}else{
		    ll_paytime.setVisibility(View.VISIBLE);
	        ll_pay_type.setVisibility(View.VISIBLE);
	        tv_pay_time.setText(orderdetail.getPay_time());
	        tv_pay_type.setText(orderdetail.getPay_source());
		}
		
		// Adds one row per shipment entry. counter hides the divider on the last row only; with 3
		// entries, the third row loses its split_line.
		if(orderdetail.needShowShippingInfo()){
			ll_shippinginfo.removeAllViews();
			View v;
			TextView textView_shippinginfo_time;
			TextView textView_shippinginfo_company;
			TextView textView_shippinginfo_sn;
            int counter=0;
			for(ShippingInfo shipinfo : orderdetail.getShipping_info_new()){
                counter++; 
				v = inflater.inflate(R.layout.item_myorderdetail_shipping_info,null);
				textView_shippinginfo_time = (TextView) v.findViewById(R.id.textView_shippinginfo_time);
				textView_shippinginfo_company = (TextView) v.findViewById(R.id.textView_shippinginfo_company);
				textView_shippinginfo_sn = (TextView) v.findViewById(R.id.textView_shippinginfo_sn);
				textView_shippinginfo_time.setText(shipinfo.getShipping_time());
				textView_shippinginfo_company.setText(shipinfo.getShipping_name());
				textView_shippinginfo_sn.setText(shipinfo.getShipping_code());
                if(counter==orderdetail.getShipping_info_new().size()){
                    v.findViewById(R.id.split_line).setVisibility(View.GONE);
                }
				ll_shippinginfo.addView(v);
			}
	        ll_shippinginfo.setVisibility(View.VISIBLE);
	        split_shippinginfo.setVisibility(View.VISIBLE);
		}else{
	        ll_shippinginfo.setVisibility(View.GONE);
	        split_shippinginfo.setVisibility(View.GONE);
		}
	}
    /**
     * aid and ticket_type come from the latest detail. Re-buy uses both, and back() uses aid to
     * return to the group-buy page.
     */
    private String aid;
    private String ticket_type;
    View headbar;
    /**
     * Every clickable view reports to this.onClick. The goods list is made non-focusable so it
     * does not take focus inside the ScrollView.
     */
    void initListener() {
        button_go.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        btn_send_ecode.setOnClickListener(this);
        imageView_headback.setOnClickListener(this);
        list_order_goods.setFocusable(false);
        list_order_goods.setAdapter(list_order_goodsadapter);
        btn_customer_service.setOnClickListener(this);
        ll_loading.setOnClickListener(this);
    }
    /**
     * Shared by popChangeHeadImage and its listeners; each call replaces it with a new Dialog.
     */
    private Dialog dialog;
    /**
     * Each item is one goods group with a title row and a nested list of goods built in buildView.
     */
    class List_order_goodsAdapter extends BaseAdapter {
        public List<UserOrderTicket> adapterlist = new ArrayList<UserOrderTicket>();
        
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
         * Reuses a recycled view through the holder stored in its tag. It still rebuilds the
         * nested goods rows on every call.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {

            List_order_goodsViewHolder holder;
            if (v == null) {

                View view = inflater.inflate(R.layout.item_my_orderdetail_list_combine, null);
                holder = new List_order_goodsViewHolder();
                holder.view = view;
                view.setTag(holder);

            } else {

                holder = (List_order_goodsViewHolder) v.getTag();
            }

            UserOrderTicket ticket= adapterlist.get(position);
            holder.data = ticket;
            buildView(holder, position);
            return holder.view;
        }
        /**
         * Tags rl_title with the group so onClick can open its activity detail. ll_tickinfo is
         * emptied first because a recycled view still holds the previous group's rows.
         */
        private void buildView(List_order_goodsViewHolder holder, int position) {

            UserOrderTicket data = holder.data;
            View v = holder.view;

            TextView textView_ordertitle = (TextView) v.findViewById(R.id.textView_ordertitle);
            LinearLayout ll_tickinfo = (LinearLayout) v.findViewById(R.id.ll_tickinfo);
            RelativeLayout rl_title=(RelativeLayout) v.findViewById(R.id.rl_title);
            rl_title.setOnClickListener(MyOrderdetailActivity.this);
            rl_title.setTag(data);
            textView_ordertitle.setText(data.getTitle());
            ll_tickinfo.removeAllViews();
            int i=0;
            for(Goods goods:data.getGoods()){
               View vtt = inflater.inflate(R.layout.item_orderdetail_item_ticket, null);
               RelativeLayout ll_pro1 = (RelativeLayout) vtt.findViewById(R.id.rl_pro1);
               LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
               // The first goods row has no top margin; every later row gets 16dp.
               if(i>0){
            	   lp.setMargins(0,DensityUtils.dip2px(getThisActivity(), 16),0,0);
               }else{
                    lp.setMargins(0,0, 0, 0);
               }
               ll_pro1.setLayoutParams(lp);
               try {
            	   TextView textview_tickname = (TextView) vtt.findViewById(R.id.textview_tickname);
                   
                   TextView textview_date = (TextView) vtt.findViewById(R.id.textview_date);
                   TextView textview_orderprice = (TextView) vtt.findViewById(R.id.textview_orderprice);
                   // pro1 and pro2 are "label：value" strings split at the full-width colon, so
                   // "X：Y" shows X as the label and Y as the value. A string without the colon
                   // throws, and the catch below handles it.
                   textview_tickname.setText(goods.getPro1().split("：")[0]);                   
                   TextView tv_pro1_value = (TextView) vtt.findViewById(R.id.tv_pro1_value);
                   tv_pro1_value.setText(goods.getPro1().split("：")[1]);
                   textview_date.setText(goods.getPro2().split("：")[0]);
                   TextView tv_pro2_value = (TextView) vtt.findViewById(R.id.tv_pro2_value);
                   String textDate = goods.getPro2().split("：")[1];
                   // A date value ending in " 00:00" keeps only the part before it.
                   if(textDate.endsWith(" 00:00")){
                       textDate=textDate.replace(" 00:00", "").trim();
                   }
                   tv_pro2_value.setText(textDate);
                   // Shows unit price and quantity as "￥price×count".
                   textview_orderprice.setText("￥"+StringUtil.cleanMoney(goods.getGoods_price())+"×"+goods.getTotal_num());
                   TextView tv_refund = (TextView) vtt.findViewById(R.id.tv_refund);
                   // display_return_status 0 makes the refund text INVISIBLE, so it keeps its
                   // space. Status 1 labels it apply-refund and status 2 labels it view-refund.
                   // The goods object goes into its tag for onClick.
                   if(goods.getDisplay_return_status()==0){
                	   tv_refund.setVisibility(View.INVISIBLE);
                   }else{
                	   tv_refund.setVisibility(View.VISIBLE);
                	   tv_refund.setOnClickListener(MyOrderdetailActivity.this);
                	   tv_refund.setTag(goods);
                       if(goods.getDisplay_return_status()==1){
                    	   tv_refund.setText("申请退款");
                       }
                       if(goods.getDisplay_return_status()==2){
                    	   tv_refund.setText("查看退款");
                       }
                   }
            } catch (Exception ex) {
                Toast.makeText(getThisActivity(), "异常"+ex.getMessage(), Toast.LENGTH_LONG);
                    Log.d("debug", ex.getMessage());
                }

                // The counter and addView run after the catch, so a row whose text fails to split
                // is still added, partly filled.
                i++;
                ll_tickinfo.addView(vtt);
            }
        }
    }
    
    class List_order_goodsViewHolder {
        public UserOrderTicket data;
        public View view;
    }

    /**
     * Dispatches on view id. rl_title and tv_refund can belong to any goods row, so their payload
     * comes from the view's tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_loading:
            if(ll_loading!=null){
                ll_loading.setVisibility(View.GONE);
            }
            break;
        case R.id.imageView_headback:
            back();
            break;
        case R.id.button_cancel:
            // Opens the cancel screen for this order. The onResume reload picks up the result when
            // the user returns.
            Intent intent = new Intent(this.getThisActivity(),CancelOrderActivity.class);
            intent.putExtra("order_sn",this.ordersn);
            startActivity(intent);
            break;
        case R.id.rl_title:
            UserOrderTicket data = (UserOrderTicket) v.getTag();
            if (data != null) {
                UIHelper.goToActivityDetail(data.getAid(),
                        data.getTicket_type(), getThisActivity(), "app.order");
            }
            break;
        case R.id.button_go:
            // Passes the button's current label, which initviewWithdata set from the order status,
            // to doNextJob.
            String buttontext=((Button)v).getText().toString();
            doNextJob(buttontext,(Button)v);
            break;
        case R.id.btn_customer_service:
	        msg = "用户咨询订单号："+ordersn;
        	popChangeHeadImage(isUserLogin(),msg);
            break;
        case R.id.btn_send_ecode:
        	reSend_exchange_code();
        	break;
        case R.id.tv_refund:
    		// A status of 1 opens the refund request screen with rec_id. A status of 2 opens the
    		// return detail screen with goods_id and order_type "normal".
    		Goods goods = (Goods) v.getTag();
    		if(1==goods.getDisplay_return_status()){
    			Intent	intent_return = new Intent(this.getThisActivity(),ActivityReqReturnMoneyActivity.class);
    			intent_return.putExtra("order_sn", this.ordersn);
    			intent_return.putExtra("rec_id", goods.getRec_id());
    			startActivity(intent_return);
    		}
    		if(2==goods.getDisplay_return_status()){
        	Intent	intent_return= new Intent(this.getThisActivity(),MyOrderReturnActivity.class);
        	intent_return.putExtra("order_sn", this.ordersn);
        	intent_return.putExtra("goods_id", goods.getGoods_id());
        	intent_return.putExtra("order_type","normal");
        	startActivity(intent_return);
    		}
        	break;
	case R.id.button_resendecode:
	    reSend_exchange_code();
        break;
        default:
            break;
        }
    }
    
    /**
     * Chooses the action by comparing the label exactly against the three texts set in
     * initviewWithdata; any other label does nothing.
     */
    private void doNextJob(String buttontext,Button v) {
        if("确认收货".equals(buttontext)){//确认收货
            confimOrder(ordersn);
        }else if("重新购买".equals(buttontext)){//重新购买
            UIHelper.goToActivityDetail(aid, ticket_type, getThisActivity(), "app.order");
        }else if("立即支付".equals(buttontext)){//立即支付
            // Paying needs a loaded detail. The isNeedToADetail key is forwarded as true whenever
            // this activity's extras contain it, whatever its stored value.
            if(orderdetail!=null){
                Intent intent = new Intent(getThisActivity(),CreateOrderStep3Activity.class);
                intent.putExtra("ordersn", ordersn);
                intent.putExtra("isFromOrderDetail", true);
                Bundle b = getIntent().getExtras();
                if(b!=null){
                	if(b .containsKey("isNeedToADetail")){
                		intent.putExtra("isNeedToADetail", true);
                	}
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Posts with request code 103 and disables button_go until after_confimOrder's finaldo enables
     * it again, so a second tap cannot send the request twice.
     */
    private void confimOrder(String sn) {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("uid", this.getCurrentUID());
        par.put("order_sn", sn);
        showLoadingBar = false;
        apiPost(XpdyConstant.API_ORDER_CONFIRM, par, this.mainHandler,
                103);
        button_go.setClickable(false);
    }

    private void after_confimOrder(Message msg) {
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject json) {
                // On success, reloads the detail so the new status replaces the confirm button.
                if (json.containsKey("status")
                        && "success".equals(json.getString("status"))) {
                    MyOrderdetailActivity.this.toast("操作成功");
                    reqDetail();
                }
            }
            @Override
            public void finaldo() {
                button_go.setClickable(true);
                showLoadingBar = true;
            }
        }.dojob(msg, getThisActivity());
    }

    /**
     * Coming from the pay result, opens the order list with type 2 and from "buyCart", then
     * finishes. When isNeedToADetail is true, it brings an existing GroupbuyDetailActivity for aid
     * to the front through CLEAR_TOP and SINGLE_TOP. Otherwise it uses the default back behavior.
     */
    private void back() {
        Bundle b = this.getIntent().getExtras();
        if (b.containsKey("from")&&"payResult".equals(b.getString("from"))) {
            Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("from", "buyCart");
            startActivity(intent);
            finish();
        } else if (b!=null&&b.containsKey("isNeedToADetail")&&b.getBoolean("isNeedToADetail")) {
            Intent i = new Intent(this, GroupbuyDetailActivity.class);
            i.putExtra("aid", aid);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }  else {
         super.onBackPressed();
        }
    }

    /**
     * The back key is always consumed and routed to back(); other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    };
    
    /**
     * The base class calls this to decide whether to show its loading bar; confirm and resend
     * requests clear the flag temporarily.
     */
    @Override
    protected boolean showLoadingBar() {
        return showLoadingBar;
    }

    private boolean showLoadingBar=true;
    private String ordersn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Routes replies by the request codes passed to apiPost: 101 for detail, 102 for resend and
     * 103 for confirm. A what of 188 carries a ViewAndTime.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 101:
                after_reqDetail(msg);
                break;
            case 102:
            	after_reSend_exchange_code(msg);
            	break;
            case 103:
	            after_confimOrder(msg);
	            break;
			case 188:
             {
                 ViewAndTime viewAndTime = (ViewAndTime) msg.obj;
                 // A time of "end" hides pay_time and reloads the detail. Any other value is
                 // written into the TextView the message carries.
                 if (viewAndTime.time.equals("end")) {
                     pay_time.setVisibility(View.GONE);
                     reqDetail();
                 } else {
                     viewAndTime.tv.setText(viewAndTime.time);
                 }
                 break;
             }
            default:
                break;
            }
        }
    };
}
