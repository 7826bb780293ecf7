/*
 * Collects a return request for an order that arrives as a userorder extra. onCreate starts two
 * API calls, one for the user's addresses and one for the list of return reasons. Replies come
 * back on mainHandler by message code (100 addresses, 102 reasons, 101 submit) and fill the
 * address views and the reason spinner. Submitting reads the chosen spinner reason, the typed
 * reason and the current address, and posts them with the order number; a "success" status closes
 * the screen. The address can also be changed on the address list screen, whose result arrives in
 * onActivityResult.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.Address;
import com.belbevia.xiaopengdayou.domain.UserOrder;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReturnGoodsActivity extends BaseActivity implements OnClickListener{
	TextView textview_address;
	TextView textview_phone;
	TextView textView_headbartitle;
	TextView textview_name;
	EditText editText_cancelreason;
	Button button_sumit;
	Spinner spinner_cancelreason;
	ImageView imageView_headback;
	LinearLayout ll_order_useraddressinfo, linearLayout1;
	LayoutInflater inflater;
	View headbar;

	/**
	 * Raw body of the last address-list reply.
	 */
	protected String addresscontent ;
	private UserOrder userorder;

	/**
	 * Each what value matches the code passed to apiPost by the query that produced the reply.
	 */
	Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					after_queryAddresslist(msg);
					break;
				case 101:
					after_cancelOrder(msg);
					break;
				case 102:
					after_queryCancelReason(msg);
					break;

				default:
					break;
			}

		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goods);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		
		Bundle bundle = getIntent().getExtras();
		// userorder stays null when the extra is absent; cancelOrder reads its order number.
		if(bundle != null && bundle.containsKey("userorder")){
			userorder = (UserOrder)bundle.get("userorder");
		}
		queryAddresslist();
		queryCancelReason();
	}


	class ReasonSpinnerHolder{
		public String data;
		public TextView textView_searchkey;

	}

	/**
	 * Reason list for the spinner. The item id is the position, and rows are recycled through a
	 * ReasonSpinnerHolder stored in the view tag.
	 */
	class ReasonSpinnerAdapter extends BaseAdapter{
		public List<String> adapterlist = new ArrayList<String>();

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
		public View getView(int position, View v, ViewGroup parent) {

			ReasonSpinnerHolder holder = null;
			// A recycled row already carries its holder, so only new rows inflate item_search and
			// look up the text view.
			if (v == null) {
							v = inflater.inflate(R.layout.item_search, null);
							holder = new ReasonSpinnerHolder();
							holder.textView_searchkey = (TextView) v.findViewById(R.id.textView_searchkey);
							v.setTag(holder);
						} else {
							holder = (ReasonSpinnerHolder) v.getTag();
			}
			String age =adapterlist.get(position);

			holder.data = age;
			holder.textView_searchkey.setText(age);
			return v;
		}

	}

	private ReasonSpinnerAdapter reasonspinneradapter =new ReasonSpinnerAdapter();

	private void queryCancelReason(){
		HashMap<String, String> par = new HashMap<String, String>();
		apiPost(XpdyConstant.API_USER_RETURN_LIST, par, mainHandler, 102);
	}
	private void after_queryCancelReason(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The reply's "list" array is parsed as plain strings. The adapter list is cleared
				// first, so a repeat reply replaces the reasons rather than appending to them.
				List<String> reasons = JSONObject.parseObject(json.getJSONArray("list").toJSONString(), new TypeReference<List<String>>(){});
				reasonspinneradapter.adapterlist.clear();
				reasonspinneradapter.adapterlist.addAll(reasons);
				reasonspinneradapter.notifyDataSetChanged();
			}
		}.dojob(msg, getThisActivity());
	}


	void initView() {
		textview_address = (TextView) findViewById(R.id.textview_address);
		textview_phone = (TextView) findViewById(R.id.textview_phone);
		textview_name = (TextView) findViewById(R.id.textview_name);
		spinner_cancelreason = (Spinner) findViewById(R.id.spinner_cancelreason);

		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("退货申请");

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		ll_order_useraddressinfo = (LinearLayout) findViewById(R.id.ll_order_useraddressinfo);
		editText_cancelreason = (EditText) findViewById(R.id.editText_cancelreason);
		button_sumit = (Button) findViewById(R.id.button_sumit);
	}

	void initListener() {
		button_sumit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		ll_order_useraddressinfo.setOnClickListener(this);
		spinner_cancelreason.setAdapter(reasonspinneradapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sumit:
			cancelOrder();
			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.ll_order_useraddressinfo:
			Intent intent = new Intent(getThisActivity(), AddressListActivity.class);
			intent.putExtra("from", "returngoods");

			startActivityForResult(intent, 201);
			break;

		default:
			break;
		}
	}

	private void cancelOrder(){
		int pos = spinner_cancelreason.getSelectedItemPosition();
		// Read before validation; with no reasons loaded yet the position is invalid, so stop here.
		if(pos < 0 || pos >= reasonspinneradapter.adapterlist.size()){
			toast("请选择退货原因");
			return;
		}
		String spinner_reason = reasonspinneradapter.adapterlist.get(pos);
		String textinput_reason = editText_cancelreason.getText().toString().trim();
		
		if(StringUtil.isblank(textinput_reason)){
			toast("请输入退货原因");
			return;
		}
		// Only setAddressinfo sets address, and only to a non-null value, so this check fails only
		// until one address has been loaded or picked.
		if(address == null){
			toast("请选择收货地址");
			return;
		}
		// Server fields: returns_reason holds the spinner choice and reason the typed text, while
		// mobile and receiver come from the selected address.
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("order_sn", userorder.getOrder_sn());
		par.put("returns_reason", spinner_reason);
		par.put("reason", textinput_reason);
		par.put("mobile", address.getMobile());
		par.put("receiver", address.getReceiver());

		apiPost(XpdyConstant.API_ORDER_RETURNS, par, mainHandler, 101);
	}

	private void after_cancelOrder(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// Only status "success" closes the screen; any other reply leaves the form as it
				// is for another try.
				if(json.containsKey("status") && "success".equals(json.getString("status"))){
					toast("退货申请已经成功提交");
					 ReturnGoodsActivity.this.finish();
				}
			}
		}.dojob(msg, getThisActivity());
	}


	private void queryAddresslist(){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		apiPost(XpdyConstant.API_USER_MY_ADDRESS_LIST, par, mainHandler, 100);
	}
	private void after_queryAddresslist(Message msg){
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				addresscontent = content;
				List<Address> addresslist = JSONObject.parseObject(json.getJSONArray("user_address").toJSONString(), new TypeReference<List<Address>>(){});
				// Picks the address to show. No addresses clears the views, and a single one is
				// used as is. With several, the first with is_default "1" wins, otherwise the
				// first; for defaults "0","1","1" the second address is chosen.
				if(addresslist.isEmpty()){
					setAddressinfo(null);
				}else if(addresslist.size() == 1){
					setAddressinfo(addresslist.get(0));
				}else{
					Address addressdefault = null;
					for (Address address : addresslist) {
						if("1".equals(address.getIs_default())){
							addressdefault = address;
							break;
						}
					}
					if(addressdefault == null){
						setAddressinfo(addresslist.get(0));
					}else{
						setAddressinfo(addressdefault);
					}
				}
			}
		}.dojob(msg, getThisActivity());
	}
	/**
	 * Address used on submit; the parameter in setAddressinfo shadows it, hence this.address
	 * there.
	 */
	Address address = null;  //当前设置值
	private void setAddressinfo(Address address){
		// A null argument only blanks the three views; the stored address keeps its earlier value.
		if(address == null){
			textview_name.setText("");
			textview_address.setText("");
			textview_phone.setText("");
		}else{
			textview_name.setText(address.getReceiver());
			textview_address.setText(address.getProvince_name()+address.getCity_name()+ address.getAddress());
			textview_phone.setText(address.getMobile());
			this.address = address;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode, so only a result returned with code 201 and
		// an addresstodefault extra updates the address.
		switch (resultCode) {
		case 201:
			Bundle bundle = data.getExtras();
			Address add = (Address) bundle.get("addresstodefault");
			setAddressinfo(add);
			break;
		default:
			break;
		}

	}
}
