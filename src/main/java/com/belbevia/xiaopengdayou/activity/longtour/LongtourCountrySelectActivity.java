/*
 * Shows a list of nationalities fetched from the server and returns the tapped one to the calling
 * activity. onCreate binds the views and listeners, reads the preselected country id from the
 * Intent extras and then calls loaddata. The reply comes back through mainHandler with code 1001,
 * and after_loaddata parses it into CountryInfo objects that replace the adapter's list. getView
 * highlights the row whose id equals countryid, and a tap on a row's name sends that row's
 * CountryInfo back with RESULT_OK.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.longtour.domain.CountryInfo;
import com.belbevia.xiaopengdayou.selfview.CustomEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LongtourCountrySelectActivity extends BaseActivity implements View.OnClickListener{
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	Button button_cancel;
	Button button_headbar_right;
	LinearLayout ll_search;
	ListView listView_country;
	CustomEditText edittext_searchkey;
	TextView button_search;
	LayoutInflater inflater;
	/**
	 * Id of the country the caller passed in; getView compares it with each row's id to choose the
	 * text colour.
	 */
	private String countryid;
	
	/**
	 * Created with the activity so initListener can attach it before any data arrives; its list
	 * starts empty, so the list shows no rows until the reply is handled.
	 */
	ListView_countryAdapter listview_countryadapter=new ListView_countryAdapter();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.longtour_country_select);
		// getView inflates every row with this inflater, so it is set before the adapter is
		// attached and asked for rows.
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		// Reads the extras without a null check, so an Intent started without any extras crashes
		// here; a missing "countryid" key leaves countryid null and getView then highlights no
		// row.
		countryid=getIntent().getExtras().getString("countryid");
		loaddata();
	}
	
	void initView(){
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = ((TextView) headbar.findViewById(R.id.textView_headbartitle));
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		button_cancel = (Button) headbar.findViewById(R.id.button_cancel);
		button_headbar_right = (Button) headbar.findViewById(R.id.button_headbar_right);
		textView_headbartitle.setText("选择国籍");
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		listView_country = (ListView) findViewById(R.id.listView_country);
		edittext_searchkey = (CustomEditText) findViewById(R.id.edittext_searchkey);
		edittext_searchkey.setHint("中文/英文");
		button_search = (TextView) findViewById(R.id.button_search);
		edittext_searchkey.setSingleLine();
		// A single-line field with the DONE action gives the keyboard a Done key instead of
		// inserting a line break.
		edittext_searchkey.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	
	void initListener(){
		button_cancel.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		button_headbar_right.setOnClickListener(this);
		button_search.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		listView_country.setAdapter(listview_countryadapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			// The back arrow returns RESULT_CANCELED with no data, so the caller can tell that no
			// country was chosen.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.button_search:
			String keyword=edittext_searchkey.getText().toString().trim();
			break;
		case R.id.tv_cname:
			// Casts the clicked view's tag to a holder and returns its CountryInfo under the extra
			// "country" as a Parcelable, together with RESULT_OK.
			ListView_countryViewHolder vh = (ListView_countryViewHolder) v.getTag();
			CountryInfo data = vh.data;
			Intent intent = new Intent();
			intent.putExtra("country", (Parcelable) data);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so replies are handled on the
	 * UI thread, where the adapter may be changed.
	 */
	Handler mainHandler = new MyHandler(this);
	protected void loaddata() {
		HashMap<String, String> par=new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		
		// Reply code 1001 must match the case in MyHandler, or the response is ignored.
		apiPost(XpdyConstant.API_USER_GET_NATIONALITYS, par, mainHandler, 1001);
	}
	
	/**
	 * Holds the activity only weakly, so a reply still in flight does not keep a closed activity
	 * alive; if it has been collected, the message is dropped.
	 */
	private static class MyHandler extends Handler{
		private final WeakReference<LongtourCountrySelectActivity> holder;
		public MyHandler(LongtourCountrySelectActivity in){
			holder = new WeakReference<LongtourCountrySelectActivity>(in);
		}
		@Override
		public void handleMessage(Message msg) {
			LongtourCountrySelectActivity hold = holder.get();
			if(hold != null){
				switch (msg.what) {
				case 1001:
					hold.after_loaddata(msg);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * DoBusinessjob.dojob passes the response to doBusinessjob. The list is changed only when
	 * "status" is "success"; any other reply leaves the rows already shown in place.
	 */
	protected void after_loaddata(Message msg){
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				if (json.containsKey("status") && "success".equals(json.getString("status"))) {
					List<CountryInfo> listdata = JSONObject.parseObject(json.getJSONArray("data").toJSONString(), new TypeReference<List<CountryInfo>>() {});
					// Clearing before addAll replaces the list rather than appending to it, so
					// loading again does not duplicate countries.
					listview_countryadapter.adapterlist.clear();
					listview_countryadapter.adapterlist.addAll(listdata);
					listview_countryadapter.notifyDataSetChanged();
				}
			}
		}.dojob(msg, getThisActivity());
	}
	
	class ListView_countryViewHolder{
		public CountryInfo data;
		public TextView tv_name;
	}
	
	class ListView_countryAdapter extends BaseAdapter{
		
		public List<CountryInfo> adapterlist=new ArrayList<CountryInfo>();
		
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
		public View getView(int index, View v, ViewGroup parent) {
			int type=getItemViewType(index);
			CountryInfo data=adapterlist.get(index);
			ListView_countryViewHolder holder=null;
			// A new row is inflated only when the ListView has no recycled view to offer;
			// otherwise the holder is read back from the recycled row's tag.
			if(v==null){
				holder=new ListView_countryViewHolder();
				v=inflater.inflate(R.layout.item_country, null);
				holder.tv_name = (TextView) v.findViewById(R.id.tv_cname);
				v.setTag(holder);
			}else{
				holder=(ListView_countryViewHolder) v.getTag();
			}
			// Set on every bind because a recycled row may last have shown a different country.
			holder.data=data;
			// Checks countryid for null first because it is the value that may be null; the row
			// whose id matches the one passed in is drawn orange, every other row gray.
			if (countryid != null && countryid.equals(data.getId())) {
				holder.tv_name.setTextColor(getResources().getColor(R.color.text_orange));
			} else {
				holder.tv_name.setTextColor(getResources().getColor(R.color.text_gray1));
			}
			holder.tv_name.setText(data.getName());
			// The activity's onClick handles name taps through the tv_cname case.
			holder.tv_name.setOnClickListener(LongtourCountrySelectActivity.this);
			return v;
		}
		
	}
}
