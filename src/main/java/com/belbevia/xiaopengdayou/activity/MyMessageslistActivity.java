/*
 * Shows the current user's messages in a pull-to-refresh list and loads them from the server one
 * page at a time. onCreate builds the views, sets page 1 and calls loaddata, which posts the uid,
 * page and pagesize. The reply arrives on mainHandler as what 102, and after_loaddata parses it:
 * page 1 replaces the list, later pages append to it. The adapter inflates one row per message and
 * turns each HTML body into clickable link spans that open in WebviewActivity through MyURLSpan.
 * pageno, pagesize, pagemath and the loading helpers are inherited from XListviewBaseActivity.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.Mymessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 我的消息列表 页面
 */
public class MyMessageslistActivity extends XListviewBaseActivity implements
		View.OnClickListener {

	// 头部组件
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;

	XListView listView_mymessage;
	/**
	 * Created when the field is initialized, so its adapterlist exists before any load. That same
	 * list object is what getListViewData returns and what after_loaddata clears and fills.
	 */
	ListView_mymessageAdapter listview_mymessageadapter = new ListView_mymessageAdapter();
	LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_messageslist);
		// Must be set before the list draws any row, because getView inflates every row with this
		// inflater.
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		// Starting at page 1 makes the first reply clear the list instead of appending to it.
		pageno = 1;
		manual_setLoadingStatus();
		this.loaddata();
	}

	private TextView textview_nodata;// 没有数据提示

	/**
	 * 初始化界面组件
	 */
	void initView() {
		this.headbar = findViewById(R.id.headbar);
		this.textView_headbartitle = (TextView) headbar
				.findViewById(R.id.textView_headbartitle);
		this.imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);
		this.textView_headbartitle.setText("我的消息");

		this.listView_mymessage = (XListView) findViewById(R.id.listView_mymessage);
		textview_nodata = (TextView) findViewById(R.id.textview_nodata);
	}

	/**
	 * 初始化界面组件的 监听器或设置相应的参数
	 */
	void initListener() {
		// initXlist runs after initView, so getXListView already returns the found list view and
		// not null.
		this.initXlist();
		this.imageView_headback.setOnClickListener(this);
		listView_mymessage.setAdapter(listview_mymessageadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;

		default:
			break;
		}
	}

	// =====================================业务
	@Override
	protected XListView getXListView() {
		return this.listView_mymessage;
	}

	@Override
	protected List getListViewData() {
		return this.listview_mymessageadapter.adapterlist;
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loaddata() {
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("uid", getCurrentUID());
		par.put("page", "" + pageno);
		par.put("pagesize", "" + pagesize);
		// 102 is the message code that mainHandler matches. Changing it here means changing the
		// case there too.
		apiPost(XpdyConstant.API_USER_MY_MSG_LIST, par, this.mainHandler, 102);
		// Hides the empty-list text whenever a request starts. finaldo shows it again if the list
		// is still empty afterwards.
		this.hideNoDataInfo();
	}

	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			//加载数据
			case 102:
				after_loaddata(msg);
				break;

			}
		}
	};

	/**
	 * 加载列表数据 后的操作
	 * 
	 * @param msg
	 */
	protected void after_loaddata(Message msg) {
		new DoBusinessjob() {

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// The reply must carry a "list" array and a "page" object. Each array element is
				// mapped onto Mymessage.
				List<Mymessage> listdata = JSONObject.parseObject(
						json.getJSONArray("list").toJSONString(),
						new TypeReference<List<Mymessage>>() {
						});

				JSONObject pagejson = json.getJSONObject("page");
				pagemath(pagejson);
				// Page 1 means a fresh load, so old rows are dropped. Later pages are appended:
				// for example, 10 rows on page 1 plus 10 on page 2 gives 20 rows.
				if (pageno == 1) {
					getListViewData().clear();
				}
				getListViewData().addAll(listdata);
				listview_mymessageadapter.notifyDataSetChanged();
			}

			@Override
			public void finaldo() {

				onFinishLoadList(getXListView());

				// When nothing is in the list, loading more is turned off so the user can't pull
				// for further pages, and the empty text is shown.
				if (getListViewData().isEmpty()) {
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}.dojob(msg, getThisActivity());
	}

	/**
	 * 显示 没有信息
	 */
	@Override
	protected void showNoDataInfo() {
		textview_nodata.setVisibility(View.VISIBLE);
		textview_nodata.setText("没有消息数据");
	}

	/**
	 * 隐藏 没有信息
	 */
	@Override
	protected void hideNoDataInfo() {
		textview_nodata.setVisibility(View.GONE);
	}

	// ==========================================业务类
	class ListView_mymessageViewHolder {
		public TextView textView_username;
		public TextView textView_msg_content;
		public TextView textView_msg_time;

		public Mymessage data;
	}

	class ListView_mymessageAdapter extends BaseAdapter {
		public List<Mymessage> adapterlist = new ArrayList<Mymessage>();;

		@Override
		public int getCount() {
			return this.adapterlist.size();
		}

		@Override
		public Object getItem(int position) {
			return this.adapterlist.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = null;

			// Each call inflates a new row and ignores the recycled view v, so every row gets its
			// own fresh holder.
			view = inflater.inflate(R.layout.item_my_messageslist, null);
			ListView_mymessageViewHolder holder = new ListView_mymessageViewHolder();
			holder.textView_username = (TextView) view
					.findViewById(R.id.textView_username);
			holder.textView_msg_content = (TextView) view
					.findViewById(R.id.textView_msg_content);
			holder.textView_msg_time = (TextView) view
					.findViewById(R.id.textView_msg_time);
			view.setTag(holder);
			Mymessage data = adapterlist.get(position);
			holder.data = data;
			holder.textView_username.setText(data.getMsgfrom());

			// Html.fromHtml turns the message into styled text. The copy taken next keeps the <a>
			// link spans before Linkify changes the text.
			Spannable html = new SpannableStringBuilder(Html.fromHtml(data.getMessage()));
			SpannableStringBuilder anchors = new SpannableStringBuilder(html);
			Linkify.addLinks(html, Linkify.WEB_URLS);
			// Linkify drops the existing URLSpans, so the HTML anchors are put back afterwards.
			for (URLSpan anchor : anchors.getSpans(0, anchors.length(), URLSpan.class)) {
				html.setSpan(anchor, anchors.getSpanStart(anchor), anchors.getSpanEnd(anchor),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.textView_msg_content.setText(html, TextView.BufferType.SPANNABLE);
			// Without LinkMovementMethod, taps would never reach the clickable spans.
			holder.textView_msg_content.setMovementMethod(LinkMovementMethod.getInstance());  
			CharSequence text = holder.textView_msg_content.getText();
			// 将链接替换为在应用内网页打开的点击事件
	        if (text instanceof Spannable) {  
	            int end = text.length();  
	            Spannable sp = (Spannable) (holder.textView_msg_content).getText();  
	            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
	            SpannableStringBuilder style = new SpannableStringBuilder(text);  
	            style.clearSpans();
	            for (URLSpan url : urls) {  
	            	MyURLSpan myURLSpan = new MyURLSpan(url.getURL());  
	                style.setSpan(myURLSpan, sp.getSpanStart(url),  
	                        sp.getSpanEnd(url),  
	                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
	            }  
	            holder.textView_msg_content.setText(style);  
	          }
			holder.textView_msg_time.setText(data.getDateline());
			return view;
		}
	}

	 /**
	  * Opens its URL in WebviewActivity, passing a fixed title and an empty allowjump extra.
	  */
	 class MyURLSpan extends ClickableSpan { 
	        private String mUrl; 
	 
	        MyURLSpan(String url) { 
	            mUrl = url; 
	        } 
	 
	        @Override 
	        public void onClick(View widget) {
	        	 // 处理事件
	        	Intent intent = new Intent(getThisActivity(), WebviewActivity.class);
				intent.putExtra("url", mUrl);
				intent.putExtra("title", "详情");
				intent.putExtra("allowjump","");
				startActivity(intent);
	        		// After the tap starts the web page, the tapped view's background is set to
	        		// fully transparent.
	        		widget.setBackgroundColor(Color.parseColor("#00000000"));   	
	        } 
	    } 
}
