/*
 * Shows a sign-up form for one activity and submits it to the apply API. onCreate binds the views,
 * then the listeners, then fills the form from the HashMap passed as the "signupinfo" extra. Its
 * rule JSON hides any field whose flag is "0", and the map also supplies the shop list, the area
 * and age spinner lists and an optional custom field. Tapping the address row opens an address
 * picker, and the chosen Address is kept for the request. dosignUp validates the shown fields and
 * posts them with mainHandler and code 101, so the reply reaches after_dosignUp, which on status
 * "1" broadcasts and closes the screen.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.Address;
import com.belbevia.xiaopengdayou.domain.AreaInfo;
import com.belbevia.xiaopengdayou.domain.ShopInfo;
import com.belbevia.xiaopengdayou.domain.SignUpInfo;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.selfview.ExpandableListView;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动报名
 */
public class ActivitySignupActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;

	ExpandableListView lv_shoplist;
	EditText edittext_address;
	EditText edittext_realname;
	EditText edittext_phone;
	EditText edittext_qq;
	EditText edittext_email;
	EditText edittext_selfsign;
	EditText edittext_signreason;
	Button button_signup;
	
	Spinner spinner_age;
	Spinner spinner_area;

	ScrollView sv_activitysingup;

	TextView textView_currentshopname;
	TextView textView_chooseshop;

	LinearLayout ll_signupreason;
	LinearLayout ll_email;
	LinearLayout ll_realname;
	LinearLayout ll_age;
	LinearLayout ll_phone;
	LinearLayout ll_address;
	LinearLayout ll_qq;
	LinearLayout ll_area;
	LinearLayout ll_choose_shop;

	LinearLayout ll_selfdefine;

	LayoutInflater inflater;

	ImageView imageView_select;
	Lv_shoplistAdapter lv_shoplistadapter = new Lv_shoplistAdapter();
	AreaSpinnerAdapter areaspinneradapter = new AreaSpinnerAdapter();
	StringSpinnerAdapter agespinneradapter = new StringSpinnerAdapter();
	StringSpinnerAdapter selfdefin_spinneradapter = new StringSpinnerAdapter();
	
	TextView textview_selfdefine;
	Spinner spinner_selfdefine;
	ViewSwitcher vswitch_self;//0:spinner;1:edittext

	/**
	 * Row index drawn as checked in the shop list; it starts at 0 to match initWithdata
	 * preselecting the first shop's id.
	 */
	int selected_shopindex = 0;

	private String aid;
	private String selectedshop_id;
	/**
	 * Set only by onActivityResult when the address picker returns; dosignUp refuses to send while
	 * the address field is shown and this is still null.
	 */
	private Address addresstodefault;// 默认收货地址
	private SignUpInfo signinfo;

	/**
	 * Built without an explicit Looper, so it runs on the thread that creates the activity; what
	 * 101 is the code dosignUp passes to apiPost.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 报名
				after_dosignUp(msg);
				break;

			}
		}
	};

	/**
	 * Raw map taken from the intent extra; initWithdata reads its "title", "aid", "ruleInfo",
	 * "ageinfo", "shop_info" and "city_area" entries.
	 */
	HashMap signupinfo = null;

	/**
	 * True only when the extra carries a "shop_info" key; it makes dosignUp add "shop_id" to the
	 * request.
	 */
	boolean needshopid = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Order matters: initView must assign the widgets before initListener attaches to them and
		// before initWithdata changes their visibility and adapters.
		initView();
		initListener();
		initWithdata();
	}
	
	@SuppressWarnings("unchecked")
	private void initWithdata() {
		// Assumes the launching intent has extras with a "signupinfo" map; each value below is
		// cast to String.
		signupinfo = (HashMap) getIntent().getExtras().get("signupinfo");
		String title = (String) signupinfo.get("title");
		aid = (String) signupinfo.get("aid");
		String ruleInfo = (String) signupinfo.get("ruleInfo");
		String ageInfo = (String) signupinfo.get("ageinfo");
		if (signupinfo.containsKey("shop_info")) {
			needshopid = true;
			String shopInfo = (String) signupinfo.get("shop_info");
			List<ShopInfo> shops = JSON.parseObject(shopInfo,
					new TypeReference<List<ShopInfo>>() {
					});
			// The first shop is preselected, so a user who never taps the list still sends a shop
			// id.
			if (shops != null && shops.size() > 0) {
				ShopInfo shop = shops.get(0);
				selectedshop_id = shop.getShop_id();
				// With one shop, its name is shown as plain text and the list is hidden. With
				// several, the plain name and its icon are hidden and the list is filled instead.
				if (shops.size() == 1) {
					textView_currentshopname.setText(shop.getShop_name());
					lv_shoplist.setVisibility(View.GONE);
				} else {
					textView_currentshopname.setVisibility(View.GONE);
					imageView_select.setVisibility(View.GONE);
					lv_shoplistadapter.adapterlist.addAll(shops);
					lv_shoplistadapter.notifyDataSetChanged();
				}
			}
		}else{
			ll_choose_shop.setVisibility(View.GONE);
		}
		// ruleInfo holds one flag per form field; checkandsetLinearlayout and dosignUp both use
		// these flags, so a field hidden here is also skipped when sending.
		signinfo = JSON.parseObject(ruleInfo, SignUpInfo.class);
		UserInfo userinfo=getUserInfo();
		// The stored phone number is prefilled only if it passes the cellphone check and the phone
		// field is shown.
		if(StringUtil.iscellphone(userinfo.getPhone_number())&&!isHidden(signinfo.getMobile())){
			edittext_phone.setText(userinfo.getPhone_number());
		}
		// Each row is hidden only when its flag is exactly "0". Any other value, including null,
		// leaves the row visible.
		checkandsetLinearlayout(signinfo.getRealname(), ll_realname);
		checkandsetLinearlayout(signinfo.getMobile(), ll_phone);
		checkandsetLinearlayout(signinfo.getAddress(), ll_address);
		checkandsetLinearlayout(signinfo.getEmail(), ll_email);
		checkandsetLinearlayout(signinfo.getQq(), ll_qq);
		checkandsetLinearlayout(signinfo.getInfo(), ll_signupreason);
		checkandsetLinearlayout(signinfo.getLocal_area(),ll_area);
		checkandsetLinearlayout(signinfo.getChild_age(),ll_age);
		// The spinner list is filled only when the area field is shown. dosignUp reads it by the
		// selected position under the same rule, and leaves it out when nothing is selected.
		if(!isHidden(signinfo.getLocal_area())){
			spinner_area.setAdapter(areaspinneradapter);
			String cityArea = (String) signupinfo.get("city_area");
			List<AreaInfo> areas=JSON.parseObject(cityArea, new TypeReference<List<AreaInfo>>(){});
			areaspinneradapter.adapterlist.clear();
			areaspinneradapter.adapterlist.addAll(areas);
			areaspinneradapter.notifyDataSetChanged();
		}
		// Same rule as the area spinner: the age list is loaded only when the age row is shown,
		// and dosignUp reads it only then.
		if(!isHidden(signinfo.getChild_age())){
			spinner_age.setAdapter(agespinneradapter);
			List<String> agelist=JSON.parseObject(ageInfo, new TypeReference<List<String>>(){});
			agespinneradapter.adapterlist.clear();
			agespinneradapter.adapterlist.addAll(agelist);
			agespinneradapter.notifyDataSetChanged();
		}
		// The custom field appears only when ext_info exists with state 1. A blank value means
		// free text (child 1 of the ViewSwitcher); otherwise the value is a ";"-separated option
		// list shown in a spinner (child 0).
		if(signinfo.getExt_info()!=null&&signinfo.getExt_info().getState()==1){
			ll_selfdefine.setVisibility(View.VISIBLE);
			textview_selfdefine.setText(signinfo.getExt_info().getTitle());
			if(StringUtil.isblank(signinfo.getExt_info().getValue())){//编辑框
				vswitch_self.setDisplayedChild(1);
			}else{//选择框
				vswitch_self.setDisplayedChild(0);
				spinner_selfdefine.setAdapter(selfdefin_spinneradapter);
				List<String> vlist=new ArrayList<String>();
				// For example, "A;B;C" gives three options. String.split drops trailing empty
				// strings, so "A;B;" gives only "A" and "B".
				String[] values = signinfo.getExt_info().getValue().split(";");
				for (String value : values) {
					vlist.add(value);
				}
				selfdefin_spinneradapter.adapterlist.clear();
				selfdefin_spinneradapter.adapterlist.addAll(vlist);
				selfdefin_spinneradapter.notifyDataSetChanged();
			}
		}else{
			ll_selfdefine.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Despite the parameter name, this takes any field's visibility flag.
	 */
	private void checkandsetLinearlayout(String address,LinearLayout ll) {
		if (isHidden(address)) {
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the exact string "0" counts as hidden; null, "1" or any other text means shown.
	 */
	private boolean isHidden(String input) {
		return "0".equals(input);
	}

	void initView() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("报名活动");

		imageView_select = (ImageView) findViewById(R.id.imageView_select);

		lv_shoplist = (ExpandableListView) findViewById(R.id.lv_shoplist);
		lv_shoplist.setExpanded(true);

		edittext_address = (EditText) findViewById(R.id.edittext_address);
		// The layout wraps these inputs in MyClearableEditText, and only the inner EditText is
		// kept for reading text.
		edittext_realname = ((MyClearableEditText) findViewById(R.id.edittext_realname))
				.getEdittext_input();
		edittext_selfsign = ((MyClearableEditText) findViewById(R.id.edittext_selfsign))
				.getEdittext_input();
		edittext_phone = ((MyClearableEditText) findViewById(R.id.edittext_phone))
				.getEdittext_input();
		// Numeric input type brings up a digit keyboard for the phone field; the QQ field below
		// does the same.
		edittext_phone.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		edittext_email = ((MyClearableEditText) findViewById(R.id.edittext_email))
				.getEdittext_input();
		edittext_qq = ((MyClearableEditText) findViewById(R.id.edittext_qq))
				.getEdittext_input();
		edittext_qq.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		edittext_signreason = ((MyClearableEditText) findViewById(R.id.edittext_signreason))
				.getEdittext_input();
		button_signup = (Button) findViewById(R.id.button_signup);
		sv_activitysingup = (ScrollView) findViewById(R.id.sv_activitysingup);

		textView_currentshopname = (TextView) findViewById(R.id.textView_currentshopname);
		textView_chooseshop = (TextView) findViewById(R.id.textView_chooseshop);
		
		spinner_age=(Spinner) findViewById(R.id.spinner_age);
		spinner_area=(Spinner) findViewById(R.id.spinner_area);

		ll_signupreason = (LinearLayout) findViewById(R.id.ll_signupreason);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_realname = (LinearLayout) findViewById(R.id.ll_realname);
		ll_age = (LinearLayout) findViewById(R.id.ll_age);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_area=(LinearLayout) findViewById(R.id.ll_area);
		ll_choose_shop = (LinearLayout) findViewById(R.id.ll_choose_shop);
		
		ll_selfdefine=(LinearLayout) findViewById(R.id.ll_selfdefine);
		textview_selfdefine=(TextView) findViewById(R.id.textview_selfdefine);
		spinner_selfdefine=(Spinner) findViewById(R.id.spinner_selfdefine);
		vswitch_self=(ViewSwitcher) findViewById(R.id.vswitch_self);
	}

	void initListener() {
		button_signup.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		// The adapter is attached here while still empty; initWithdata fills it later and calls
		// notifyDataSetChanged to redraw.
		lv_shoplist.setAdapter(lv_shoplistadapter);
		lv_shoplist.setOnItemClickListener(this);
		// The address row and the address box both open the picker, so the box is used only for
		// display.
		ll_address.setOnClickListener(this);
		edittext_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_signup:
			dosignUp();
			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.ll_address:
		case R.id.edittext_address:
			Intent intent = new Intent(getThisActivity(),
					AddressListActivity.class);
			intent.putExtra("from", "signup");
			// The picker's answer is handled in onActivityResult, which switches on result code
			// 10.
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the shown fields in a fixed order: name, phone, address, email, QQ, reason, area,
	 * age, shop, custom field. The first failure shows a toast and returns, so nothing is sent.
	 * Hidden fields are neither checked nor added to the request.
	 */
	private void dosignUp() {

		HashMap<String, String> par = new HashMap<String, String>();
		if (!isHidden(signinfo.getRealname())) {
			String realname = edittext_realname.getText().toString().trim();
			if (StringUtil.isblank(realname)) {
				toast("请输入真实姓名");
				return;
			}
			par.put("name", realname);
		}
		if (!isHidden(signinfo.getMobile())) {
			String phone = edittext_phone.getText().toString().trim();
			if (StringUtil.isblank(phone)) {
				toast("请输入手机号码");
				return;
			}
			// The phone must be non-blank and must also pass StringUtil's cellphone check.
			if (!StringUtil.iscellphone(phone)) {
				toast("请输入合法的手机号码");
				return;
			}
			par.put("mobile", phone);
		}
		if (!isHidden(signinfo.getAddress())) {
			if (addresstodefault == null) {
				toast("请去收货地址列表选择收货地址");
				return;
			}
			par.put("address_id", addresstodefault.getAddress_id());
		}
		if (!isHidden(signinfo.getEmail())) {
			String email = edittext_email.getText().toString().trim();
			// There is no separate blank check here; isEmail alone decides whether the text is
			// accepted.
			if (!StringUtil.isEmail(email)) {
				toast("请输入合法的邮件地址");
				return;
			}
			par.put("email", email);
		}
		if (!isHidden(signinfo.getQq())) {
			String qq = edittext_qq.getText().toString().trim();
			if (StringUtil.isblank(qq)) {
				toast("请输入qq号码");
				return;
			}
			// Digits only: "12345" passes, while "12a45" or "12 45" fails.
			if (!qq.matches("\\d+")) {
				toast("请输入正确的qq号码");
				return;
			}
			par.put("qq", qq);
		}
		if (!isHidden(signinfo.getInfo())) {
			String reason = edittext_signreason.getText().toString().trim();
			if (StringUtil.isblank(reason)) {
				toast("请输入申请理由");
				return;
			}
			par.put("info", reason);
		}
		if(!isHidden(signinfo.getLocal_area())){
			int pos=spinner_area.getSelectedItemPosition();
			// Area and age are optional. When nothing is selected, Spinner returns -1
			// (INVALID_POSITION), which fails this range test, so the key is left out.
			if (pos >= 0 && pos < areaspinneradapter.adapterlist.size()) {
				par.put("local_area", areaspinneradapter.adapterlist.get(pos).getName());
			}
		}
		if(!isHidden(signinfo.getChild_age())){
			int pos=spinner_age.getSelectedItemPosition();
			if (pos >= 0 && pos < agespinneradapter.adapterlist.size()) {
				String age=agespinneradapter.adapterlist.get(pos);
				par.put("child_age", age);
			}
		}
		if (needshopid) {
			// This is the shop preselected in initWithdata, or the one tapped last in onItemClick.
			par.put("shop_id", selectedshop_id);
		}
		// Uses the same ext_info test as initWithdata, so the value comes from whichever input the
		// ViewSwitcher shows.
		if(signinfo.getExt_info()!=null&&signinfo.getExt_info().getState()==1){
			if(StringUtil.isblank(signinfo.getExt_info().getValue())){
				String selfinput=edittext_selfsign.getText().toString().trim();
				if(StringUtil.isblank(selfinput)){
					// The prompt reuses the custom field's title. For example, a title "Class"
					// gives "请输入Class".
					toast("请输入"+textview_selfdefine.getText().toString());
					return;
				}
				par.put("ext_info", selfinput);
			}else{
				int pos=spinner_selfdefine.getSelectedItemPosition();
				String value=selfdefin_spinneradapter.adapterlist.get(pos);
				par.put("ext_info", value);
			}
		}
		// aid and uid are added to every request, after all field checks have passed.
		par.put("aid", aid);
		par.put("uid", getCurrentUID());
		apiPost(XpdyConstant.API_ACTIVITY_APPLY, par, mainHandler,
				101);
	}

	/**
	 * Passes the reply message to a DoBusinessjob whose callback gets the parsed JSON. Only a
	 * "status" of "1" counts as success; any other reply leaves the form open for another try.
	 */
	private void after_dosignUp(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status")
						&& "1".equals(json
								.getString("status"))) {
					ActivitySignupActivity.this.toast("活动报名成功");
					Intent loginintent = new Intent();
					// Any receiver registered for this action is told that the sign-up succeeded
					// before the screen closes.
					loginintent.setAction("com.belbevia.xiaopengdayou.ActivitySignupOK");
					ActivitySignupActivity.this.sendBroadcast(loginintent);
					ActivitySignupActivity.this.finish();
				}
			}

		}.dojob(msg, getThisActivity());
	}

	/**
	 * Row holder for the shop list; data keeps the row's ShopInfo so onItemClick can read its id
	 * from the tapped view.
	 */
	class Lv_shoplistViewHolder {
		public ShopInfo data;
		public ImageView imageView_remove;
		public TextView textView_name;
	}

	class Lv_shoplistAdapter extends BaseAdapter {
		public List<ShopInfo> adapterlist = new ArrayList<ShopInfo>();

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
			Lv_shoplistViewHolder holder = null;
			if (v == null) {
				v = inflater.inflate(R.layout.item_choose, null);
				holder = new Lv_shoplistViewHolder();
				holder.textView_name = (TextView) v
						.findViewById(R.id.textView_name);
				holder.imageView_remove = (ImageView) v
						.findViewById(R.id.imageView_remove);
				v.setTag(holder);
			} else {
				holder = (Lv_shoplistViewHolder) v.getTag();
			}
			ShopInfo data = adapterlist.get(position);
			holder.data = data;
			holder.textView_name.setText(data.getShop_name());
			// Only the row at selected_shopindex shows the checked icon; onItemClick calls
			// notifyDataSetChanged so every row redraws its icon.
			if (position == selected_shopindex) {
				holder.imageView_remove
						.setBackgroundResource(R.drawable.icon_sign_up_checked);
			} else {
				holder.imageView_remove
						.setBackgroundResource(R.drawable.icon_sign_up_uncheck);
			}
			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is set by Lv_shoplistAdapter.getView, and a view without one is ignored.
		Lv_shoplistViewHolder holder = (Lv_shoplistViewHolder) view.getTag();
		if (holder != null) {
			selected_shopindex = position;
			lv_shoplistadapter.notifyDataSetChanged();
			// The id comes from the holder's ShopInfo, so it matches the shop whose name the
			// tapped row shows.
			selectedshop_id = holder.data.getShop_id();
		}
	}

	class SpinnerHolder {
		public AreaInfo data;
		public TextView textView_searchkey;
	}
	
	class AgeSpinnerHolder {
		public String data;
		public TextView textView_searchkey;
	}
	
	/**
	 * Feeds the area spinner, showing each AreaInfo's name; dosignUp sends the name at the
	 * selected position.
	 */
	class AreaSpinnerAdapter extends BaseAdapter{
		public List<AreaInfo> adapterlist = new ArrayList<AreaInfo>();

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
			SpinnerHolder holder = null;
			if (v == null) {
				// Both spinner adapters use the same item_search row layout with a single text
				// view.
				v = inflater.inflate(R.layout.item_search, null);
				holder = new SpinnerHolder();
				holder.textView_searchkey = (TextView) v
						.findViewById(R.id.textView_searchkey);
				v.setTag(holder);
			} else {
				holder = (SpinnerHolder) v.getTag();
			}
			AreaInfo data = adapterlist.get(position);
			holder.data = data;
			holder.textView_searchkey.setText(data.getName());
			return v;
		}
	}
	
	/**
	 * Shared by the age spinner and the custom-field spinner, each with its own instance and list.
	 */
	class StringSpinnerAdapter extends BaseAdapter{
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
			AgeSpinnerHolder holder = null;
			if (v == null) {
				v = inflater.inflate(R.layout.item_search, null);
				holder = new AgeSpinnerHolder();
				holder.textView_searchkey = (TextView) v
						.findViewById(R.id.textView_searchkey);
				v.setTag(holder);
			} else {
				holder = (AgeSpinnerHolder) v.getTag();
			}
			String age = adapterlist.get(position);
			holder.data = age;
			holder.textView_searchkey.setText(age);
			return v;
		}
	}

	/*
	 * 查看地址返回
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code: 10 means the picker returned an
		// Address in the "addresstodefault" extra.
		switch (resultCode) {
		case 10:
			log("onActivityResult", "FOR_ADDRESSID");
			addresstodefault = (Address) data.getExtras().get("addresstodefault");
			// Province, city and street are joined with no separator for display only; dosignUp
			// sends just the address id.
			edittext_address.setText(addresstodefault.getProvince_name()
					+ addresstodefault.getCity_name()
					+ addresstodefault.getAddress());
			break;
		default:
			break;
		}
	}
}
