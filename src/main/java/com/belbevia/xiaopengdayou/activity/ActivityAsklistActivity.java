/*
 * Shows a paged, pull-to-refresh list of user questions for one activity, given by the aid extra,
 * and opens the question form from the header button. Each page request goes through apiPost with
 * what-code 100 and lands in mainHandler, which hands it to after_loaddata. There, page 1 replaces
 * the adapter's rows and later pages are appended. The adapter renders each question with its
 * avatar and, beneath it, any official replies. Every resume resets to page 1 and reloads, so a
 * question posted on the form appears on return. Leaving by the header arrow or the back key
 * returns result code 88 with the latest count.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.markmao.pulltorefresh.widget.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.XListviewBaseActivity;
import com.belbevia.xiaopengdayou.domain.ActivityAsk;
import com.belbevia.xiaopengdayou.domain.ActivityAskSysReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAsklistActivity extends XListviewBaseActivity implements View.OnClickListener{

	LayoutInflater			inflater								;
	View					headbar									;
	TextView				textView_headbartitle					;
    ImageView 				imageView_headback 						;
    Button					button_headbar_right					;
    TextView				textview_nodata	 						;
    XListView listview_userasks 			;
	String					aid										;
	private String			aidTitle								;
	/**
	 * Built once and reused for every row's avatar.
	 */
	DisplayImageOptions 	options = createCircularImageLoadOption(R.drawable.headicon_circle,80)			;
	/**
	 * Created with the activity so initListener can attach it before any data arrives; its
	 * adapterlist is the list the base class reaches through getListViewData.
	 */
	Listview_userasksAdapter listview_userasksadapter				= new Listview_userasksAdapter()	;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asklist);
		inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initView();
		initListener();

		// The launching intent must carry extras with aid; getExtras returns null when there are
		// none, and the next line would then throw.
		Bundle extra=getIntent().getExtras();
		this.aid=extra.getString("aid");
		this.aidTitle=extra.getString("aidTitle");

		manual_setLoadingStatus();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reset before every load on resume, so after_loaddata clears the old rows instead of
		// appending page 1 again; this also covers the first start, since onResume follows
		// onCreate.
		pageno				= 1;
		loaddata();
	}

	void initView(){
		//======================================	headbar									
		headbar						=findViewById(R.id.headbar)													;
		textView_headbartitle		=(TextView) headbar.findViewById(R.id.textView_headbartitle)				;
		imageView_headback			=(ImageView) headbar.findViewById(R.id.imageView_headback) 					;
		button_headbar_right		=(Button) headbar.findViewById(R.id.button_headbar_right) 					;
		
		textView_headbartitle.setText("用户咨询");
		button_headbar_right.setVisibility(View.VISIBLE);
		button_headbar_right.setText("提问");

		textview_nodata				= (TextView) findViewById(R.id.textview_nodata)								;
		listview_userasks			=(XListView) findViewById(R.id.listview_userasks)					;
	}
	/**
	 * Latest total taken from the server's page info, handed back to the caller in back().
	 */
	int count;
	
	void initListener(){
		initXlist();
		
		button_headbar_right		.setOnClickListener(this)										;
		imageView_headback			.setOnClickListener(this)										;
		
		listview_userasks.setAdapter(listview_userasksadapter)										;//用户咨询
	}

	/**
	 * Both the header arrow and the back key end here, so the caller always gets result 88 with
	 * count.
	 */
	private void back(){
		Intent intent = new Intent();
		intent.putExtra("count",count);
		setResult(88, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			back();
			break;
			
		// Opens the question form with the same aid; when that form finishes, this screen's
		// onResume reloads page 1.
		case R.id.button_headbar_right:
			Intent intent=new Intent(getThisActivity(),ActivityFeedbackActivity.class);
			intent.putExtra("aid", aid);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the default finish does not run and the result set in back()
		// is always the one delivered.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}
	//===============================================================================================================================listener end

	//==========================================================================================================================initview & other
	//===========================================================================================非静态类 

	//=============================================================================================用户咨询 start
	class Listview_userasksViewHolder  {
		public TextView textView_username;
		public TextView textView_ctime;
		public TextView textView_question;
		public LinearLayout ll_sysreplay;
		public ImageView iv_header;
		public ActivityAsk data;

	}
	
	/**
	 * Backed by adapterlist, which after_loaddata fills; item ids are just positions.
	 */
	class Listview_userasksAdapter extends BaseAdapter{
		public List<ActivityAsk> adapterlist = new ArrayList<ActivityAsk>(); 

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
		public View getView(int position, View convertView, ViewGroup parent) {
			Listview_userasksViewHolder viewholder;
			// Rows are recycled: a fresh row looks up its views once and keeps them in the holder
			// tag, and a reused row reads them back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_userask, null);
				viewholder = new Listview_userasksViewHolder();
				viewholder.textView_username = (TextView) convertView.findViewById(R.id.textView_username);
				viewholder.textView_ctime = (TextView) convertView.findViewById(R.id.textView_ctime);
				viewholder.textView_question = (TextView) convertView.findViewById(R.id.textView_question);
				viewholder.ll_sysreplay =  (LinearLayout) convertView.findViewById(R.id.ll_sysreplay);
				viewholder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Listview_userasksViewHolder) convertView.getTag();
			}
			// Hidden first because a recycled row may still show the previous question's replies.
			viewholder.ll_sysreplay.setVisibility(View.GONE);

			final ActivityAsk data = adapterlist.get(position);
			viewholder.data = data;
			viewholder.textView_username.setText(data.getAvatar_name());
			viewholder.textView_ctime	.setText(data.getCtime());
			viewholder.textView_question	.setText(data.getQuestion());
			loadImage(data.getAvatar(),viewholder.iv_header,options);
			if(!data.getChildren().isEmpty()) {
				viewholder.ll_sysreplay.setVisibility(View.VISIBLE);
				// Cleared so replies from the question this recycled row showed before are not
				// kept next to the new ones.
				viewholder.ll_sysreplay.removeAllViews();

				List<ActivityAskSysReply> sysreplay = data.getChildren();
				for (int i = 0; i < sysreplay.size(); i++) {
					ActivityAskSysReply replay = sysreplay.get(i);
					LinearLayout vrep = (LinearLayout )inflater.inflate(R.layout.item_userask_sysreplay, null);
					TextView textView_replay = (TextView) vrep.findViewById(R.id.textView_replay);
					String s = "官方客服 回复：" + replay.getQuestion();
					SpannableStringBuilder ssb = new SpannableStringBuilder(s);
					// The label is four characters, a space, then three more characters before the
					// reply. For a reply "ok", s has 10 characters: span 0–4 colours the
					// four-character label in the primary colour, index 4 (the space) keeps the
					// default colour, and 5–10 colours the rest grey.
					ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_666666)), 5, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					textView_replay.setText(ssb);

					viewholder.ll_sysreplay.addView(vrep);
				}
			}

			return convertView;
		}
	};
 
	//=============================================================================================用户咨询   end
	

	//===========================================================================================【从后台获取数据】 ======================================================
	//===========================================================================================【从后台获取数据】 ======================================================
	Handler mainHandler=new Handler(){
		// 100 is the code loaddata passes to apiPost, so only list responses reach after_loaddata.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				after_loaddata(msg);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Hooks through which the base class reaches this screen's list view and its backing list.
	 */
	protected XListView getXListView(){
		return listview_userasks;
	}	

	protected java.util.List getListViewData() { 
		return listview_userasksadapter.adapterlist;
	}

	@Override
	protected void loaddata() {
		// pageno is 1 after onResume; any other value comes from the base class, as does pagesize.
		HashMap<String, String> par=new HashMap<String, String>();
		par.put("aid", aid);
		par.put("page", pageno+"");
		par.put("pagesize", pagesize+"");

		apiPost(XpdyConstant.API_ACTIVITY_GET_QUESTION_LIST, par, mainHandler,100);
		// Hidden while loading; finaldo shows it again only if the list is still empty.
		hideNoDataInfo();
	}

	protected void after_loaddata(Message msg) {
		new DoBusinessjob() {
			public void doBusinessjob(String infoJson, JSONObject myinfo_json) {
				// Expects the response to hold a list array and a page object; the list is parsed
				// into ActivityAsk items.
				List<ActivityAsk> listdata = JSONObject.parseObject(myinfo_json.getJSONArray("list").toJSONString(), new TypeReference<List<ActivityAsk>>(){});
				JSONObject pagejson = myinfo_json.getJSONObject("page");
				pagemath(pagejson,"num","pagesize");
				// count is copied from the inherited allcount right after pagemath is given the
				// page object and the num and pagesize keys.
				count = allcount;

				// Page 1 replaces the rows so a reload does not duplicate them; any later page is
				// appended.
				if(pageno==1){
					getListViewData().clear();
				}
				getListViewData().addAll(listdata);
				listview_userasksadapter.notifyDataSetChanged();
			}
			public void finaldo() {
				// Done in finaldo rather than doBusinessjob, so the list's loading state ends
				// whether or not the response was handled; an empty result also turns off
				// load-more.
				onFinishLoadList(getXListView());
				if(getListViewData().isEmpty()){
					getXListView().setPullLoadEnable(false);
					showNoDataInfo();
				}
			}
		}.dojob(msg,getThisActivity());
	}

	protected void showNoDataInfo(){
        textview_nodata	 	.setVisibility(View.VISIBLE);
		textview_nodata	 	.setText("目前没有该活动的用户咨询")																				;
	}
	protected void hideNoDataInfo(){
        textview_nodata	 	.setVisibility(View.GONE);
	}
	// ====================================================== 【从后台获取数据】 ======================================================
	// ====================================================== 【从后台获取数据】 ======================================================
	
}
