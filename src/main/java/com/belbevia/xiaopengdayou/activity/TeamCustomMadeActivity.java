/*
 * Collects a group custom-booking request for the activity whose id arrives as the "aid" extra,
 * and posts it to the server. Submitting first validates the form, then sends the fields under
 * message id 501. The reply is parsed into a Result, which MyHandler passes to procressResult;
 * that method either toasts the server's error or confirms the request and closes the screen.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.AppException;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.domain.Result;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UmengAnalyticsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

//团队定制
public class TeamCustomMadeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imageView_headback;
	private TextView textView_headbartitle;
	private MyClearableEditText etname;
	private MyClearableEditText etphone;
	private MyClearableEditText etnum;
	private MyClearableEditText etdesc;
	private MyClearableEditText ettime;
	private Button btn_submit;
	private String aid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_custom_made);
		aid = getIntent().getStringExtra("aid");
		// Without an aid the views are never bound and no listeners are set, so nothing on the
		// screen responds and no event is counted.
		if(!TextUtils.isEmpty(aid)){
			initView();
			initListener();
			UmengAnalyticsUtils.umCountEventNoPar("v2_product_detail_big_activity", getThisActivity());
		}
	}
	private void initListener() {
		btn_submit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
	}
	private void initView() {
		imageView_headback = (ImageView) findViewById(R.id.imageView_headback);
		etdesc = (MyClearableEditText) findViewById(R.id.et_desc);
		ettime = (MyClearableEditText) findViewById(R.id.et_time);
		etnum = (MyClearableEditText) findViewById(R.id.et_num);
		etphone = (MyClearableEditText) findViewById(R.id.et_phone);
		etname = (MyClearableEditText) findViewById(R.id.et_name);
		textView_headbartitle = (TextView) findViewById(R.id.textView_headbartitle);
		textView_headbartitle.setText("团体定制");
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
	}
	private MyHandler handler = new MyHandler(this);
	/**
	 * Holds the activity weakly so that a late reply does not keep it alive; replies that arrive
	 * after it is gone are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<TeamCustomMadeActivity> mActivity;

		MyHandler(TeamCustomMadeActivity hotelDetailActivity) {
			mActivity = new WeakReference<TeamCustomMadeActivity>(hotelDetailActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				// Only what -1 is treated as an error whose obj is an AppException to toast.
				if (msg.what == -1) {
					((AppException) msg.obj).makeToast(mActivity.get());
				}

				switch (msg.what) {
				case 501: {

					new DoBusinessjob() {

						@Override
						public void doBusinessjobUseDomain(ApiRes res) {
							// The Result was built by the parser that submit passes to apiPost.
							Result result = (Result) res
									.getBusinessDomain();
							mActivity.get().procressResult(result);

						}

						@Override
						public void doBusinessjob(String content, JSONObject json) {

						}

					}.dojob(msg, mActivity.get());

				}
					break;
				default:
				}
			}

		}

	}

	/**
	 * Checks the fields in order and toasts the first problem: name, phone present, phone a valid
	 * cellphone number, number of people, then description. The hoped-for time is optional.
	 * Returns true only when every check passes.
	 */
	private boolean check() {
		boolean result = false;
		if (TextUtils.isEmpty(etname.getEdittext_input().getText())) {
			toast("请输入联系人姓名");
		} else if (TextUtils.isEmpty(etphone.getEdittext_input().getText())) {
			toast("请输入联系人电话");
		} else if (!StringUtil.iscellphone(etphone.getEdittext_input().getText().toString())) {
			toast("请输入合法的手机号码");
		} else if (TextUtils.isEmpty(etnum.getEdittext_input().getText())) {
			toast("请输入预定人数");
		} else if (TextUtils.isEmpty(etdesc.getEdittext_input().getText())) {
			toast("请输入活动需求描述");
		} else {
			result = true;
		}

		return result;
	}

	private void submit() {
		if (check()) {
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("aid", aid);
			// Uses the city id that SplashActivity stores in RootApp.currentCity at startup.
			par.put("city_id", "" + RootApp.currentCity);
			par.put("contact_name", etname.getEdittext_input().getText().toString());
			par.put("contact_phone", etphone.getEdittext_input().getText().toString());
			par.put("reserve_num", etnum.getEdittext_input().getText().toString());
			// hope_atime is sent only when the time field is not blank.
			if (StringUtil.isnotblank(ettime.getEdittext_input().getText().toString())) {
				par.put("hope_atime", ettime.getEdittext_input().getText().toString());
			}
			par.put("aprofile", etdesc.getEdittext_input().getText().toString());
			apiPost(XpdyConstant.API_SUBMIT_ACTIVITY_CUSTOM, par, handler, 501,
					new ApiResParser() {

						@Override
						public Object toBusinessDomain(String content) {
							Result result = JSON.parseObject(content, Result.class);
							return result;
						}
					});

		}
	}

	private void procressResult(Result result) {
		// A non-blank error_code means failure: its message is shown and the form stays open for
		// correction.
		if (StringUtil.isnotblank(result.getError_code())) {
			toast(result.getError_msg());
		} else {
			toast("定制成功");
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}
}
