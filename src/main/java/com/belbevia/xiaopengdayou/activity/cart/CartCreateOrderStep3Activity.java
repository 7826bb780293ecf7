/*
 * Shows a checkout page for one or more newly created orders and lets the user pay them together
 * under one pay_sn with Alipay, UnionPay or WeChat. onCreate parses the "order_content" extra into
 * order rows followed by one placeholder row per pay channel, all held in a single adapter list.
 * It also starts a countdown when an unpaid order carries a remaining pay time. The submit button
 * routes on current_pay_check to a server request, and each reply comes back through mainHandler
 * to an after_api_* method that starts the matching SDK. Results arrive by handler message,
 * onActivityResult or a WeChat broadcast, and a success opens CartPayResultActivity.
 */
package com.belbevia.xiaopengdayou.activity.cart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.MyOrderlistActivity;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.activity.coupon.PayChannel;
import com.belbevia.xiaopengdayou.activity.coupon.PayInfoUtil;
import com.belbevia.xiaopengdayou.domain.Goods;
import com.belbevia.xiaopengdayou.domain.UserOrderDetail;
import com.belbevia.xiaopengdayou.domain.UserOrderTicket;
import com.belbevia.xiaopengdayou.domain.ViewAndTime;
import com.belbevia.xiaopengdayou.util.AlipayGenOrderInfo;
import com.belbevia.xiaopengdayou.util.CountDown;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.MetricsUtil;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;
import com.belbevia.xiaopengdayou.util.alipay.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartCreateOrderStep3Activity extends XListviewBaseActivity implements View.OnClickListener {
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_headbar_right;

	TextView textview_sum;
	
	private TextView pay_time;
	
	private LinearLayout ll_paytime;
	
	private TextView tv_tip_left;
	
	private TextView tv_tip_right;
	
	Button button_submit;

	LayoutInflater inflater;

	/**
	 * 支付方式选择
	 */
	public int current_pay_check = 0;
	/**
	 * Filled by PayInfoUtil.initPayChannelInfo in onCreate. Its size decides how many trailing
	 * list rows are pay-channel rows, so it must be filled before buildListViewData appends
	 * placeholders.
	 */
	List<PayChannel> listPayChannel = new ArrayList<PayChannel>();

	LinearLayout ll_bottom_confirm;

	XListView listview_product;

	View vline;

	/**
	 * Indexed by the adapter position of an order row. Taps on rl_head toggle it, and buildItem
	 * reads it to show or hide the order body. It is allocated at the end of buildListViewData, so
	 * it is null until order data has been parsed.
	 */
	boolean[] itemExpandState;// 订单详情展开

	/**
	 * 支付宝需要的东东
	 */
	private String signinfo;

	/**
	 * Set true only at the end of buildListViewData; invokeAliPay refuses to pay until then.
	 */
	protected boolean loadover;

	/**
	 * Formatted sum_money from the order JSON. invokeAliPay overwrites it with its cleanMoney form
	 * before passing it to any channel.
	 */
	protected String allmoney;

	// 支付宝使用
	private String order_sn;
	/**
	 * The first order's name followed by one "." for each further order; for example, three orders
	 * with the first named "A" give "A..". Used as the Alipay subject and as the start of its
	 * description.
	 */
	private String ordertitle;
	private float offset_shiping_fee;
	private String order_content;

	/**
	 * Only a successful payment opens the result page, passing pay_sn as "ordersn" plus the raw
	 * order JSON, and closes this screen. On failure nothing happens and the user stays here.
	 */
	public void toResultPage(boolean isok){
		Intent intent = new Intent(getThisActivity(), CartPayResultActivity.class);
		intent.putExtra("ordersn", order_sn);
		intent.putExtra("order_content", order_content);
		if(isok){
			intent.putExtra("payresult", "1");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Caches the views of one recycled row. A pay-channel row fills the channel fields and bottom;
	 * an order row fills only item.
	 */
	class Listview_productViewHolder {
		public TextView tv_pay_channel_name;
		public TextView tv_pay_intro;
		public ImageView imageview_yinlian_checked;
		public ImageView imageview_yinlian_no_checked;
		public ImageView image_pay_channel;
		public View bottom; // 具体内容布局
		public View item; // 具体内容布局
		public UserOrderDetail data;
	}

	/**
	 * Serves two row kinds from one list: order rows first, then one placeholder per pay channel,
	 * so the channel rows always sit at the tail.
	 */
	class Listview_productAdapter extends BaseAdapter {
		public int getCount() {
			return adapterlist.size();
		}

		public Object getItem(int position) {
			return adapterlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the parsed orders followed by empty UserOrderDetail placeholders, one per pay
		 * channel, appended in buildListViewData.
		 */
		public List<UserOrderDetail> adapterlist = new ArrayList<UserOrderDetail>();
		
		/**
		 * getItemViewType only returns 0 and 1, so any count of at least two covers them.
		 */
		@Override
		public int getViewTypeCount() {
			return 4;
		}

		/**
		 * With 2 orders and 3 channels getCount is 5, so positions 0 and 1 are order rows (type 0)
		 * and positions 2 to 4 are channel rows (type 1).
		 */
		public int getItemViewType(int position) {
			int payChannelCouont = listPayChannel.size();
			if (position < (getCount() - payChannelCouont)) {
				return 0;
			}

			return 1;
		};

		/**
		 * The ListView recycles views by getItemViewType, so a reused view has the layout and
		 * holder fields of its own row type.
		 */
		public View getView(final int position, View v, ViewGroup parent) {
			final int type = getItemViewType(position);
			if (v == null) {
				final Listview_productViewHolder holder = new Listview_productViewHolder();
				if (type == 1) {
					v = inflater.inflate(R.layout.item_orderstep3_pay_check_yinlian, null);
					holder.bottom = v;
					holder.image_pay_channel = (ImageView) v.findViewById(R.id.image_pay_channel);
					holder.imageview_yinlian_checked = (ImageView) v.findViewById(R.id.imageview_yinlian_checked);
					holder.imageview_yinlian_no_checked = (ImageView) v.findViewById(R.id.imageview_yinlian_no_checked);
					holder.tv_pay_channel_name = (TextView) v.findViewById(R.id.tv_pay_channel_name);
					holder.tv_pay_intro = (TextView) v.findViewById(R.id.tv_pay_intro);
				} else {
					// 这里是商品描述
					v = inflater.inflate(R.layout.item_create_orderstep3_item, null);
					holder.item = v;
				}
				v.setTag(holder);
			}

			final Listview_productViewHolder holder = (Listview_productViewHolder) v.getTag();
			holder.data = adapterlist.get(position);
			if (type == 1) {

				// Maps a tail position to a channel index: with 5 rows and 3 channels, position 3
				// gives 3 - (5 - 3) = 1, the second channel.
				int payindex = position - (adapterlist.size() - listPayChannel.size());
				final PayChannel channel = listPayChannel.get(payindex);

				// The check mark follows current_pay_check compared with the channel type, not
				// with the row position.
				if (current_pay_check == channel.getType()) {
					holder.imageview_yinlian_checked.setVisibility(View.VISIBLE);
					holder.imageview_yinlian_no_checked.setVisibility(View.GONE);
				} else {
					holder.imageview_yinlian_checked.setVisibility(View.GONE);
					holder.imageview_yinlian_no_checked.setVisibility(View.VISIBLE);
				}

				holder.tv_pay_channel_name.setText(channel.getChannelName());
				holder.image_pay_channel.setImageResource(channel.getMageResourceID());
				// The intro text appears only for the channel whose type is 2, the type that
				// invokeAliPay sends to UnionPay.
				if (channel.getType() == 2) {
					holder.tv_pay_intro.setVisibility(View.VISIBLE);
				} else {
					holder.tv_pay_intro.setVisibility(View.GONE);
				}
				// Choosing a different channel updates current_pay_check and redraws the list so
				// every channel row refreshes its check mark. Tapping the channel already selected
				// does nothing.
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (channel.getType() != current_pay_check) {
							current_pay_check = channel.getType();
							listview_productadapter.notifyDataSetChanged();
						}
					}
				});
			} else if (type == 0) {
				buildItem(holder, position);
			}
			return v;
		}
	}

	Listview_productAdapter listview_productadapter = new Listview_productAdapter();

	DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load_small);

	/**
	 * Receives countdown updates and all API and Alipay replies. The what codes handled here must
	 * match those passed to apiPost and sent from the pay thread.
	 */
	Handler mainHandler = new MyHandler(this);

	/**
	 * Holds the activity only through a WeakReference so a pending message does not keep a
	 * destroyed activity alive. Messages arriving after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CartCreateOrderStep3Activity> holder;  
		
		public MyHandler(CartCreateOrderStep3Activity in) {
	        this.holder = new WeakReference<CartCreateOrderStep3Activity>(in);  
	    }
		
		@Override
		public void handleMessage(Message msg) {
			CartCreateOrderStep3Activity hold = holder.get();
			if(hold==null){
				return;
			}	
			switch (msg.what) {
			// A ViewAndTime whose time is "end" closes the order: it stops the timer, replaces the
			// countdown with the timeout text, and sets isEnd so the submit button opens the order
			// list instead of paying. Any other value is written to the carried TextView.
			case 188:
				ViewAndTime viewAndTime = (ViewAndTime)msg.obj;            
                if(viewAndTime.time.equals("end")){
                    hold.timerStop();
                    hold.tv_tip_right.setVisibility(View.GONE);
                    hold.pay_time.setVisibility(View.GONE);
                    hold.tv_tip_left.setText("支付超时，订单已关闭!");
                    hold.ll_paytime.setGravity(Gravity.CENTER);
                    hold.isEnd = true;
                    hold.button_submit.setText("查看订单");
                }else{
                	viewAndTime.tv.setText(viewAndTime.time);
                }  
                break;
			// Result of the Alipay pay thread started in after_api_rsa; Result parses the raw
			// result string.
			case 1:
				Result result = new Result((String) msg.obj);
				hold.toResultPage(result.isok());
				break;
			// Codes 302, 303 and 304 are the replies to api_rsa, api_yinlian and api_weixin
			// respectively.
			case 302:
				hold.after_api_rsa(msg);
				break;
			case 303:
				hold.after_api_yinlian(msg);
				break;
			case 304:
				hold.after_api_weixin(msg);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Left empty because the list is built once from the intent extra, and initListener turns off
	 * pull refresh and load more.
	 */
	protected void loaddata() {

	}

	@Override
	protected XListView getXListView() {
		return listview_product;
	}

	protected List getListViewData() {
		return listview_productadapter.adapterlist;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createorderstep3_1016);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		// Channels are loaded before the default selection is set and before buildListViewData
		// runs, because both the placeholders and the check marks depend on them.
		PayInfoUtil.initPayChannelInfo(listPayChannel, this);
		// 设置默认的支付方式
		current_pay_check = PayInfoUtil.PAYTYPE_DEFAULT;
		// Paired with unregisterReceiver in onDestroy.
		regWXBroadCastReciver();
		// Without an "order_content" extra nothing is parsed, loadover stays false, and paying
		// only shows a toast.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			if (extra.containsKey("order_content")) {
				order_content = extra.getString("order_content");
				buildListViewData(order_content);
			}

		}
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
		button_submit.setText("去支付");
		textView_headbartitle.setText("支付订单");
		
		pay_time = (TextView) findViewById(R.id.pay_time);
		tv_tip_left = (TextView) findViewById(R.id.tv_tip_left);
		tv_tip_right = (TextView) findViewById(R.id.tv_tip_right);
		ll_paytime = (LinearLayout) findViewById(R.id.ll_paytime);
	}

	/**
	 * Reads pay_sn, orders and sum_money from the JSON. pay_sn becomes order_sn, the single number
	 * every pay channel is charged against.
	 */
	private void buildListViewData(String order_content) {
		JSONObject cartorder = JSON.parseObject(order_content);
		order_sn = cartorder.getString("pay_sn");
		offset_shiping_fee = cartorder.getFloatValue("offset_shiping_fee");

		List<UserOrderDetail> listdata = JSONObject.parseObject(cartorder.getJSONArray("orders")
				.toJSONString(), new TypeReference<List<UserOrderDetail>>() {
		});
		int counter = 0;
		// -1 means no unpaid order with a remaining time has been seen yet.
		long minTime = -1;
		for (UserOrderDetail userOrderDetail : listdata) {
			listview_productadapter.adapterlist.add(userOrderDetail);
			if (counter == 0) {
				ordertitle = userOrderDetail.getOrder_name();
			} else {
				ordertitle = ordertitle + ".";
			}
			counter++;
			/**
			 * 待支付订单 0
			 */
			if(StringUtil.isnotblank(userOrderDetail.getPay_time_remain()) && "0".equals(userOrderDetail.getOrder_status())){
				long t = Long.parseLong(userOrderDetail.getPay_time_remain());
				if(minTime == -1){
					minTime = t;
				}else{
					if(minTime > t){
						minTime = t;
					}
				}
			}
		}
		/**
		 * 待支付订单时间处理
		 */
		if(minTime != -1){
			if(!isEnd){
				countDown = new CountDown(1000 * minTime, pay_time, mainHandler);  
				countDown.start();
			}
		}else{
			ll_paytime.setVisibility(View.GONE);
		}
		
		// 占位
		for (int i = 0; i < listPayChannel.size(); i++) {
			listview_productadapter.adapterlist.add(new UserOrderDetail());
		}

		listview_productadapter.notifyDataSetChanged();
		
		Float fsum_money = cartorder.getFloat("sum_money");
		allmoney = StringUtil.formatMoney(fsum_money);
		textview_sum.setText(allmoney);

		loadover = true;
		// Allocated after the rows exist. Each order row position indexes one flag, and all flags
		// start collapsed.
		itemExpandState = new boolean[listdata.size() + 3];
	}

	void initListener() {
		button_submit.setOnClickListener(this);
		button_headbar_right.setOnClickListener(this);

		initXlist();
		// The list is fixed once built, so both pull gestures are disabled.
		getXListView().setPullLoadEnable(false);
		getXListView().setPullRefreshEnable(false);

		listview_product.setAdapter(listview_productadapter);

		imageView_headback.setOnClickListener(this);
	}

	/**
	 * Position of the last tapped order header. Together with isAnim it limits the arrow animation
	 * to that row.
	 */
	private int currentClick = 0;
	/**
	 * Set by the timeout message. From then on the submit button opens the order list, and
	 * buildListViewData would not start a countdown.
	 */
	private boolean isEnd = false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			// After a timeout the order list is opened with type 1 and this screen stays open.
			if(isEnd){
				Intent intent = new Intent(getThisActivity(), MyOrderlistActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else{
				invokeAliPay();
			}
			break;
			
		case R.id.imageView_headback:
			back();
			break;
		// Order header rows carry their position as a tag, set in buildItem. The tap flips that
		// row's expand flag and arms a one-time arrow animation.
		case R.id.rl_head:
			UmengAnalyticsUtils.umCountEventNoPar("v2_productDetail_payOrder_spread", getThisActivity());
			int po = (Integer) v.getTag();
			currentClick = po;
			itemExpandState[po] = !itemExpandState[po];
			isAnim = true;
			listview_productadapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private boolean isAnim;
	
	/**
	 * Binds an order row on every redraw. For that reason the activity list is cleared and rebuilt
	 * each time, so a recycled view never shows duplicates.
	 */
	private void buildItem(Listview_productViewHolder holder,int position) {
		UserOrderDetail iteminfo = holder.data;
		View itemView = holder.item;
		
		TextView tv_order_number = (TextView) itemView.findViewById(R.id.tv_order_number);
		TextView tv_order_money = (TextView) itemView.findViewById(R.id.tv_order_money);
		TextView tv_coupon_money = (TextView) itemView.findViewById(R.id.tv_coupon_money);
		TextView tv_shipping_fee = (TextView) itemView.findViewById(R.id.tv_shipping_fee);
		// Only the row at adapterlist.size() - 2 has its split divider made visible.
		if(position == listview_productadapter.adapterlist.size() - 2)
			itemView.findViewById(R.id.split).setVisibility(View.VISIBLE);
		tv_order_number.setText(iteminfo.getOrder_sn());
		tv_order_money.setText("￥" + StringUtil.cleanMoney(iteminfo.getSum_money()));
		tv_coupon_money.setText(StringUtil.setStringColor("-￥" + iteminfo.getCoupon_money(), getResources().getColor(R.color.c_333333),DensityUtils.dip2px(getThisActivity(), 12f),1,2));
		RelativeLayout ll_shipping_fee = (RelativeLayout) itemView.findViewById(R.id.ll_shipping_fee);
		if(iteminfo.showShippingfee()){
			ll_shipping_fee.setVisibility(View.VISIBLE);
			tv_shipping_fee.setText("￥" + StringUtil.cleanMoney(iteminfo.getShipping_fee()));
		}else{
			ll_shipping_fee.setVisibility(View.GONE);
		}
			
		LinearLayout ll_activity_list = (LinearLayout) itemView.findViewById(R.id.ll_activity_list);
		ll_activity_list.removeAllViews();
		// 活动列表
		int i = 0;
		List<UserOrderTicket> activitys = iteminfo.getActivity();
		for (UserOrderTicket uot : activitys) {
			View activityView = inflater.inflate(R.layout.item_create_order_sep3_goods_info, null);
			TextView text_title = (TextView) activityView.findViewById(R.id.text_title);
			TextView text_money = (TextView) activityView.findViewById(R.id.text_money);
			// Every activity block after the first gets a 10dp top gap.
			if(i>=1){
				activityView.setPadding(0,MetricsUtil.dip2px(getThisActivity(), 10),0,0);
			}
			
			// The block total is the sum of price times quantity over its goods; for example, 12.5
			// × 2 plus 3 × 1 gives 28.
			float allMoney = 0;
			List<Goods> goods = uot.getGoods();
			for (Goods g : goods) {
				allMoney += StringUtil.safeParseMoneyFloat(g.getGoods_price()) * StringUtil.safeParseInt(g.getTotal_num());
			}
			text_title.setText(uot.getActivity_title());
			text_money.setText(StringUtil.setStringColor("￥" + StringUtil.formatMoney(allMoney), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12f), 0, 1));
			ll_activity_list.addView(activityView);
			i++;
		}
		
		// The tag carries the position that onClick uses to index itemExpandState.
		RelativeLayout rl_head = (RelativeLayout) itemView.findViewById(R.id.rl_head);
		rl_head.setOnClickListener(this);
		rl_head.setTag(position);
		
		/**
		 * 设置地址（地址部分 锁店  自提 快递）
		 */
		RelativeLayout rl_address = (RelativeLayout) itemView.findViewById(R.id.rl_address);
		UIHelper.payOrderAddressUISet(rl_address,iteminfo);
		
		View ll_body = itemView.findViewById(R.id.ll_body);
		// Hidden first because the view may be recycled from an expanded row.
		ll_body.setVisibility(View.GONE);
		
		// The app discount row shows only when the row is expanded and the discount is above zero.
		if(itemExpandState[position]){
			ll_body.setVisibility(View.VISIBLE);

			RelativeLayout rl_sub_money = (RelativeLayout) itemView.findViewById(R.id.rl_sub_money);
			rl_sub_money.setVisibility(View.GONE);
			
			if (iteminfo.getApp_sub_money()> 0) {
				TextView tv_sub_money = (TextView) itemView.findViewById(R.id.tv_submoney);
				tv_sub_money.setText(StringUtil.setStringColor("-￥" + iteminfo.getApp_sub_money(), getResources().getColor(R.color.c_333333), DensityUtils.dip2px(getThisActivity(), 12f), 1, 2));
				rl_sub_money.setVisibility(View.VISIBLE);
			}
		}
		
		// The arrow rotates one way on expand and the other way on collapse. Clearing isAnim stops
		// later redraws from replaying the animation.
		if (currentClick == position && isAnim) {
			if (itemExpandState[position]) {
				ImageView iv_arrow = (ImageView)itemView.findViewById(R.id.iv_arrow);
				iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate1));
			} else {
				ImageView iv_arrow = (ImageView)itemView.findViewById(R.id.iv_arrow);
				iv_arrow.startAnimation(AnimationUtils.loadAnimation(getThisActivity(), R.anim.arrow_rotate2));
			}
			isAnim = false;
		}
	}
	
	@Override
	protected void showNoDataInfo() {

	}
	
	@Override
	protected void hideNoDataInfo() {

	}

	/**
	 * 发起支付（支付宝、银联、微信）
	 */
	public void invokeAliPay() {
		// loadover stops a payment from starting before order_sn and allmoney exist.
		if (loadover) {
			allmoney=cleanMoney(allmoney);
			// 1 starts Alipay through a server-side RSA signature, 2 starts UnionPay and 3 starts
			// WeChat; any other value does nothing.
			if (current_pay_check == 1) {
				try {
					String desc = ordertitle + "总价:￥" + allmoney;
					String info = AlipayGenOrderInfo.getNewOrderInfo(ordertitle, desc, allmoney, order_sn, XpdyConstant.ALIPAY_CART_RSYNCURL);
					api_rsa(info);
				} catch (Exception e) {
					log("alipayerror", e.getMessage());
					toast("支付失败");
				}
			}
			if (current_pay_check == 2) {
				api_yinlian(allmoney, order_sn);
			}
			if (current_pay_check == 3) {
				api_weixin(allmoney, order_sn);
			}
		} else {
			toast("数据还没有加载完成");
		}
	}

	/**
	 * Only order_sn is sent; the amount is not part of the UnionPay request.
	 */
	private void api_yinlian(String allmoney, String order_sn) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("order_sn", order_sn);
		apiPost(XpdyConstant.API_ORDER_YINLIAN_PAY, par, mainHandler, 303);
	}

	/**
	 * The reply's tn field is the transaction number handed to the UnionPay plugin.
	 */
	public void after_api_yinlian(Message msg) {
		new DoBusinessjob() {
			public void doBusinessjob(String content, JSONObject json) {
					String tn = json.getString("tn");
					yinlian_pay(tn);
			}
		}.dojob(msg, getThisActivity());
	}

	private void yinlian_pay(String tn) {
		UPPayAssistEx.startPayByJAR(getThisActivity(), PayActivity.class, null, null, tn, XpdyConstant.getYinLianPayMode());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("pay result", "requestCode=" + requestCode + "resultCode=" + resultCode);
		if (data != null) {
			if (data.getExtras().containsKey("pay_result")) {
				String str = data.getExtras().getString("pay_result");
				boolean payresult = false;
				if ("success".equalsIgnoreCase(str)) {
					payresult = true;
				}
				toResultPage(payresult);
			}
		}
	}

	/**
	 * The unsigned order string is kept in signinfo because the server reply contains only the
	 * signature. after_api_rsa rebuilds the full order string from both.
	 */
	public void api_rsa(String info) {
		HashMap<String, String> par = new HashMap<String, String>();
		log("API_UTIL_GET_RSA_SIGN", info);
		par.put("data", info);
		signinfo = info;
		apiPost(XpdyConstant.API_UTIL_GET_RSA_SIGN, par, mainHandler, 302);
	}

	/**
	 * Alipay's PayTask.pay blocks until the user finishes, so it runs on a new thread. Its result
	 * is posted back to mainHandler as message 1.
	 */
	public void after_api_rsa(Message msg) {
		new DoBusinessjob() {

			public void doBusinessjob(String content, JSONObject json) {
				String sign = json.getString("sign");
				BaseActivity.log("after_api_rsa", "[" + sign + "]");
				/**
				 * 仅需对sign 做URL编码
				 */
				try {
					// Only the signature is URL-encoded. UTF-8 is a charset every Java runtime
					// must support, so the empty catch is not expected to run.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
				}
				// The final form is the unsigned string, then &sign="…" with the encoded
				// signature, then &sign_type="RSA".
				final String orderInfo = signinfo + "&sign=\"" + sign + "\"&" + getSignType();

				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(getThisActivity());
						// 调用支付接口，获取支付结果
						String result = alipay.pay(orderInfo);
						UmengAnalyticsUtils.umCountEventOrderPayInvoke(getThisActivity());
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mainHandler.sendMessage(msg);
					}
				};

				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 *  微信
	 */
	private void regWXBroadCastReciver() {
		// Listens for the broadcast that carries the WeChat pay response code.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belbevia.xiaopengdayou.wx_payinfo");
		registerReceiver(receiver, filter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// An error code of 0 counts as success.
			int resp_errorcode = intent.getExtras().getInt("resp_errorcode");
			weipayResult(resp_errorcode);
		}
	};

	@Override
	protected void onDestroy() {
		// The unregister call matches the registration in onCreate, and timerStop ends the
		// countdown started in buildListViewData.
		super.onDestroy();
		unregisterReceiver(receiver);
		timerStop();
	}
	
	private CountDown countDown;
	
	private void timerStop() {
		// countDown stays null when no unpaid order had a remaining time, hence the check.
		if(countDown != null){
			countDown.stop();
		}
	}
	
	private void weipayResult(int resp_errorcode) {
		toResultPage(resp_errorcode == 0);
	}

	/**
	 * Sends order_sn and the current user id. The reply's fields become the WeChat PayReq.
	 */
	private void api_weixin(String allmoney, String order_sn) {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("order_sn", order_sn);
		par.put("uid", getCurrentUID());
		apiPost(XpdyConstant.API_ORDER_WEIXIN_PAY, par, mainHandler, 304);
	}

	public void after_api_weixin(Message msg) {
		new DoBusinessjob() {
			public void doBusinessjob(String content, JSONObject json) {
				invokeWeiXinPay(json);
			}
		}.dojob(msg, getThisActivity());
	}

	// 微信支付
	private void invokeWeiXinPay(JSONObject json) {
		PayReq req = new PayReq();

		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("app_sign");

		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

		msgApi.registerApp("YOUR_WX_APP_ID");

		msgApi.sendReq(req);

	}
	
	/**
	 * Asks for confirmation before leaving an unpaid order; cancel only closes the dialog.
	 */
	private void back(){
		final AlertDialog dialog = new AlertDialog.Builder(getThisActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		View rootView = View.inflate(getThisActivity(), R.layout.dialog_confirm, null);
		window.setContentView(rootView); // 加载View
		
		TextView tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
		tv_msg.setText("您的订单已提交还未支付，确定要离开？");
		Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
				// onBackPressed is called directly rather than sent as a key event, so it bypasses
				// onKeyDown and does not reopen this dialog.
				getThisActivity().onBackPressed();
			}
		});
		
	}

	/**
	 * 自己实现back，返回键弹出确认离开对话框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Consumes the back key and shows the confirmation instead; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			back();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
