/*
 * Screen for entering a new delivery address: receiver name, phone, province and city, street
 * detail, postcode and a default flag. On creation it loads a JSON list of provinces, each with a
 * "children" array of cities. The list comes from a cached file or from a city-list request whose
 * reply arrives on mainHandler as message 100. Parsing fills the province spinner and a map from
 * province id to its cities. Picking a province refills the city spinner, and both choices are
 * held in nowprovinceid and nowcityid. Saving checks the fields in a fixed order, disables the
 * button and posts them; reply 101 closes the screen on success.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.base.FileOperate;
import com.belbevia.xiaopengdayou.domain.AreaInfo;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Routes replies by the code each request passed to apiPost: 100 from initAreaInfo, 101 from
	 * apiAddAddress; any other code is ignored.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				after_initAreaInfo(msg);
				break;
			case 101:
				after_apiAddAddress(msg);
				break;
			default:
				break;
			}

		}
	};
	EditText editText_receiver;
	EditText editText_phonenumber;
	EditText editText_detailaddress;
	EditText editText_postcode;
	Spinner spinner_cityarea;
	Spinner spinner_province;
	CheckBox checkBox_default;
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_saveaddress;
	LayoutInflater inflater;
	/**
	 * Province and city ids sent on save; both stay null until a non-empty area list has been
	 * parsed.
	 */
	private String nowprovinceid;
	private String nowcityid;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		// use the cached area list on external storage if present, otherwise fetch it
		File ftest = new File(filejson);
		// Files of 1000 bytes or less are not trusted, so an 800-byte file triggers a fresh
		// request instead.
		if (ftest.exists() && ftest.length() > 1000) {
			String jsontext = readFile(ftest);
			parseArrayInfoFromFile(jsontext);
		} else {
			initAreaInfo();
		}
	}

	/**
	 * Reads the whole file as UTF-8 and returns its text, or null if opening or reading throws.
	 */
	private String readFile(File ftest) {
		log("read file", ftest.getAbsolutePath());
		String res = null;
		InputStreamReader in = null;
		try {
			StringBuffer tempjson = new StringBuffer();
			in = new InputStreamReader(new FileInputStream(ftest), "UTF-8");
			char[] tempchars = new char[512];
			int charread = 0;
			while ((charread = in.read(tempchars)) != -1) {
				// Only charread chars are appended, because the last read may fill just part of
				// the 512-char buffer.
				tempjson.append(tempchars, 0, charread);
			}
			res = tempjson.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
		}
		log("read file over", "read file ok=" + (res != null));
		return res;
	}

	/**
	 * Cache path read at start-up, at the root of external storage.
	 */
	File sdDir = Environment.getExternalStorageDirectory();
	String filejson = sdDir.getAbsolutePath() + "/xpdyarea.json";

	private void initAreaInfo() {
		HashMap<String, String> par = new HashMap<>();
		par.put("type", "2");
		apiPost(XpdyConstant.API_UTIL_GET_CITY_LIST, par, mainHandler, 100);
	}

	private void after_initAreaInfo(Message msg) {
		String content = (String) msg.obj;
		// On a blank reply nothing is parsed and the spinners stay empty, but the loading view
		// below is still hidden.
		if (StringUtil.isblank(content)) {
			toast("获取地域信息发生错误");
		} else {
			// Only replies longer than 1000 chars are cached, matching the length check on
			// start-up.
			if (content.length() > 1000) {
				FileOperate.writeStringtoFile(content, "xpdyarea.json");
			}
			parseArrayInfoFromFile(content);
		}
		if (getLoadingView() != null) {
			getLoadingView().setVisibility(View.GONE);
		}
	}

	/**
	 * area1_Adapter feeds the province spinner and area2_Adapter the city spinner.
	 */
	AreaSpinnerAdapter area1_Adapter = new AreaSpinnerAdapter();
	AreaSpinnerAdapter area2_Adapter = new AreaSpinnerAdapter();
	List<AreaInfo> provinces = new ArrayList<>();
	JSONArray array = null;
	/**
	 * Maps a province id to its cities, for example "11" to the list parsed from that province's
	 * "children".
	 */
	HashMap<String, List<AreaInfo>> areamap = new HashMap<>();

	/**
	 * Each row view is tagged with a SpinnerHolder that carries its AreaInfo, which the selection
	 * listeners read back through view.getTag().
	 */
	class AreaSpinnerAdapter extends BaseAdapter {

		public List<AreaInfo> adapterlist = new ArrayList<>();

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
			SpinnerHolder holder;

			// A recycled row keeps its holder, so only its text and data are reset below.
			if (v == null) {
				v = inflater.inflate(R.layout.item_search, null);
				holder = new SpinnerHolder();
				holder.textView_searchkey = (TextView) v.findViewById(R.id.textView_searchkey);
				v.setTag(holder);
			} else {
				holder = (SpinnerHolder) v.getTag();
			}

			AreaInfo area = adapterlist.get(position);
			holder.data = area;
			holder.textView_searchkey.setText(area.getName());
			return v;
		}

	}

	class SpinnerHolder {
		public TextView textView_searchkey;
		public AreaInfo data;
	}

	/**
	 * Reads "id" and "name" as strings; a missing key throws JSONException and ends the caller's
	 * parse loop.
	 */
	public static void parsenode(JSONObject projson, List<AreaInfo> provinces) throws JSONException {
		AreaInfo info = new AreaInfo();
		info.setId(projson.getString("id"));
		info.setName(projson.getString("name"));
		provinces.add(info);
	}

	/**
	 * Expects a top-level array whose entries each hold a "children" array. A malformed entry
	 * stops the loop, and the provinces parsed before it are kept and still shown.
	 */
	private void parseArrayInfoFromFile(String content) {
		try {
			provinces.clear();
			array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject projson = array.getJSONObject(i);
				parsenode(projson, provinces);
				JSONArray childarea = projson.getJSONArray("children");
				List<AreaInfo> provincessub = new ArrayList<>();
				for (int j = 0; j < childarea.length(); j++) {
					JSONObject projsonsub = childarea.getJSONObject(j);
					parsenode(projsonsub, provincessub);
				}
				// Cities are keyed by the province's own id string, the same id later read from
				// the selected province row.
				areamap.put(projson.getString("id"), provincessub);
			}
		} catch (JSONException e) {

		}
		updateSpinnder();
	}

	private void updateSpinnder() {
		area1_Adapter.adapterlist.addAll(provinces);
		area1_Adapter.notifyDataSetChanged();
		// With no provinces the ids stay unset and the city spinner is left as it was.
		if (provinces.isEmpty()) {
			return;
		}
		// The first province is chosen by default, so its cities show before the user touches
		// either spinner.
		nowprovinceid = provinces.get(0).getId();
		updateSubSpinner(nowprovinceid);
	}

	private void updateSubSpinner(String nowprovinceid2) {
		List<AreaInfo> provinces = areamap.get(nowprovinceid2);
		// The first city becomes the default, so a save without touching the city spinner still
		// sends a city id.
		this.nowcityid = provinces.get(0).getId();
		area2_Adapter.adapterlist.clear();
		area2_Adapter.adapterlist.addAll(provinces);
		area2_Adapter.notifyDataSetChanged();
		// Resets the city spinner to row 0 without animation, keeping it in line with nowcityid.
		spinner_cityarea.setSelection(0, false);
	}

	void initView() {
		spinner_cityarea = (Spinner) findViewById(R.id.spinner_cityarea);
		spinner_province = (Spinner) findViewById(R.id.spinner_province);
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("添加收货地址");
		checkBox_default = (CheckBox) findViewById(R.id.checkBox_default);
		// Each field is the inner input of a MyClearableEditText wrapper.
		editText_receiver = ((MyClearableEditText) findViewById(R.id.editText_receiver)).getEdittext_input();
		editText_phonenumber = ((MyClearableEditText) findViewById(R.id.editText_phonenumber)).getEdittext_input();
		editText_phonenumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_postcode = ((MyClearableEditText) findViewById(R.id.editText_postcode)).getEdittext_input();
		editText_postcode.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText_detailaddress = ((MyClearableEditText) findViewById(R.id.editText_detailaddress)).getEdittext_input();
		
		button_saveaddress = (Button) findViewById(R.id.button_saveaddress);
	}

	void initListener() {
		button_saveaddress.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);

		// Adapters are attached while still empty; notifyDataSetChanged later refreshes them once
		// the area list is parsed.
		spinner_province.setAdapter(area1_Adapter);
		spinner_cityarea.setAdapter(area2_Adapter);

		AdapterView.OnItemSelectedListener spinnerlistener1 = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Takes the id from the holder on the selected row, then reloads the cities of
				// that province.
				SpinnerHolder holder = (SpinnerHolder) view.getTag();
				nowprovinceid = holder.data.getId();
				updateSubSpinner(nowprovinceid);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		AdapterView.OnItemSelectedListener spinnerlistener2 = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerHolder holder = (SpinnerHolder) view.getTag();
				nowcityid = holder.data.getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spinner_province.setOnItemSelectedListener(spinnerlistener1);
		spinner_cityarea.setOnItemSelectedListener(spinnerlistener2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_saveaddress:
			saveAddress();
			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void saveAddress() {
		String reciver = editText_receiver.getText().toString().trim();
		String phonenumber = editText_phonenumber.getText().toString().trim();
		String provinceid = nowprovinceid;
		String cityid = nowcityid;
		String detailaddress = editText_detailaddress.getText().toString().trim();
		String postcode = editText_postcode.getText().toString().trim();
		if (StringUtil.isblank(reciver)) {
			toast("接收人不能为空");
		} else {
			// The first failing check shows its toast and stops the save. Names must pass
			// isChinese and have 2 to 6 chars, so a 7-char name is rejected.
			if (!StringUtil.isChinese(reciver) || reciver.length() > 6 || reciver.length() < 2) {
				toast("请填写真实姓名，2-6个汉字");
			} else if (StringUtil.isblank(phonenumber)) {
				toast("请输入手机号码");
			} else if (!StringUtil.iscellphone(phonenumber)) {
				toast("请输入正确的手机号码");
			} else if (StringUtil.isblank(detailaddress)) {
				toast("详细地址不能为空");
			} else if (StringUtil.isblank(postcode)) {
				toast("请输入邮编");
			} else if (!postcode.matches("\\d{6}")) {
				toast("邮编不合法");
			} else {
				String is_default = "0";
				if (checkBox_default.isChecked()) {
					is_default = "1";
				}
				// The button stays disabled while the request is in flight, so a second tap cannot
				// send it twice; finaldo re-enables it.
				disablebutton(button_saveaddress);
				apiAddAddress(reciver, phonenumber, provinceid, cityid, detailaddress, postcode, is_default);
			}

		}

	}

	private void apiAddAddress(String reciver, String phonenumber, String provinceid, String cityid,
			String detailaddress, String postcode, String is_default) {
		HashMap<String, String> par = new HashMap<>();
		// Request keys differ from the local names: postcode goes as "zipcode" and the detail text
		// as "address".
		par.put("uid", getCurrentUID());
		par.put("mobile", phonenumber);
		par.put("province_id", provinceid);
		par.put("city_id", cityid);
		par.put("address", detailaddress);
		par.put("zipcode", postcode);
		par.put("receiver", reciver);
		par.put("is_default", is_default);
		apiPost(XpdyConstant.API_USER_ADD_MY_ADDRESS, par, mainHandler, 101);
	}

	private void after_apiAddAddress(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, com.alibaba.fastjson.JSONObject json) {
				// Only a status of "success" closes the screen; any other reply leaves the form
				// open for another try.
				if (json.containsKey("status") && "success".equals(json.getString("status"))) {
					AddressAddActivity.this.toast("添加地址成功");
					AddressAddActivity.this.finish();
				}
			}

			@Override
			public void finaldo() {
				AddressAddActivity.this.enablebutton(button_saveaddress);
			}
		}.dojob(msg, getThisActivity());
	}

}
