/*
 * Binds or changes the user's phone number using an SMS code. Tapping the request button validates
 * the number and first asks the server whether it is already in use (code 102). A success reply
 * means it is taken. An error reply starts the button countdown and, unless a code was sent to
 * that number within the last minute, requests an SMS (code 100). Submitting posts the number and
 * code (101); on success the locally stored user info is updated with the new number and the
 * screen closes. The cellphone field is set only when a code is requested and is reused by submit.
 */
package com.belbevia.xiaopengdayou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.ButtonTimerActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;
import com.belbevia.xiaopengdayou.util.UIHelper;

import java.util.HashMap;

public class ChangeEcodePhonenumberActivity extends ButtonTimerActivity implements View.OnClickListener {

	Button button_submit;
	ImageView imageView_headback;
	LayoutInflater inflater;
	View headbar;

	EditText editText_phonenumber;
	EditText editText_smscode;
	TextView textView_headbartitle;
	Button button_reqsmscode;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_ecode_phonenumber);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();

	}

	void initView() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		Bundle bundle = getIntent().getExtras();
		// The title depends on the "isHavePhoneNumber" extra: true shows the change title, and
		// false or a missing key shows the bind title.
		boolean isHavePhoneNumber = bundle.getBoolean("isHavePhoneNumber",false);
		if (isHavePhoneNumber) {
			textView_headbartitle.setText("修改手机号码");
		} else {
			textView_headbartitle.setText("绑定手机号码");
		}
		editText_smscode = (EditText) findViewById(R.id.editText_smscode);
		editText_phonenumber = (EditText) findViewById(R.id.editText_phonenumber);


		button_submit = (Button) findViewById(R.id.button_submit);
		button_reqsmscode = (Button) findViewById(R.id.button_reqsmscode);
	}

	void initListener() {
		button_submit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
		button_reqsmscode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		case R.id.button_submit:
			submitSmsCode();
			break;
		case R.id.button_reqsmscode:
			reqsmscode();
			break;
		default:
			break;
		}
	}
	private String cellphone;
	
	private String smscode;


	private void reqsmscode() {
		// Stored before validation, so cellphone holds the last number entered at request time
		// even if the check below rejects it.
		cellphone = editText_phonenumber.getText().toString().trim();
		checkphone(cellphone);
	}
	protected void after_reqsmscode(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				String status = json.getString("status");
				if(StringUtil.isnotblank(status) && "success".equals(status)){
					toast("短信验证码已经成功下发,请查收");
					// The send time is saved under a key that includes the number, and
					// handle_error reads it back to enforce the one-minute limit.
					PreferenceUtils.setPrefLong(getThisActivity(), "lastruntime_api_login_send_messages" + cellphone, System.currentTimeMillis());
				}
			}
		}.dojob(msg, getThisActivity());
	}
	
	private void submitSmsCode() {
		smscode = editText_smscode.getText().toString().trim();
		// cellphone is set only by reqsmscode, so the user must request a code first; later edits
		// to the phone field are not picked up here.
		if(!StringUtil.iscellphone(cellphone)){
			toast("请先输入手机号并获取验证码");
			return ;
		}
		// Accepts only a non-blank string of digits; for example "0123" passes, while "12a4" shows
		// the toast.
		if(StringUtil.isnotblank(smscode) && smscode.matches("\\d+")){//采用正则表达式
		}else {
			toast("请输入短信验证码");
			return;
		}

		HashMap<String, String> par = new HashMap<String, String> ();
		par.put("uid", getCurrentUID());
		
		par.put("phone_num", cellphone);
		// The SMS code is sent under the "invitation" key.
		par.put("invitation", smscode);
		
		apiPost(XpdyConstant.API_USER_MODFIY_MOBILE, par, mainHandler, 101);
	}
	private void checkphone(final String cellphone) {
		if(StringUtil.isblank(cellphone)){
			getThisActivity().toast("请输入手机号码");
			return;
		}
		if(!StringUtil.iscellphone(cellphone)){
			getThisActivity().toast("请输入正确的手机号码");
			return;
		}
		HashMap<String, String> par = new HashMap<String, String> ();
		par.put("phone_num", cellphone);
		getThisActivity().apiPost(XpdyConstant.API_LOGIN_CHECK_PHONE, par, mainHandler, 102); 
	}
	private void after_checkphone(Message msg) {
		new DoBusinessjob() {
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// A success status from the check means the number is already registered, so no
				// SMS is requested.
				if(json.containsKey("status") && 	"success".equals(json.getString("status"))){
					toast("手机号已被使用");
				}
			}

			@Override
			public boolean useDefaultErrorHanlder(){
				return false;
			}
			@Override
			public void handle_error(JSONObject json) {
				// The countdown starts before the rate check, so the button is timed even when the
				// SMS request is suppressed.
				timerButton(button_reqsmscode);
				HashMap<String, String> par = new HashMap<String, String> ();
				par.put("phone_num", cellphone);
				// Defaults to 0 when no code has been sent to this number, so the first request
				// always passes. Example: a send 40 s ago gives 40000 < 60000, so only the
				// time-limit toast is shown.
				long lasttime = PreferenceUtils.getPrefLong(ChangeEcodePhonenumberActivity.this.getThisActivity(), "lastruntime_api_login_send_messages" + cellphone, 0);
				// at most one SMS request per minute for the same number
				if(System.currentTimeMillis() - lasttime < 1 * 60 * 1000L){
					toast(getString(R.string.time_limit));
					return;
				}
				apiPost(XpdyConstant.API_LOGIN_SEND_MESSAGES, par, mainHandler, 100); 
			}

		}.dojob(msg, getThisActivity());
	}
	

	private void after_sumitsmscode(Message msg) {
		new DoBusinessjob(){

			@Override
			public void doBusinessjob(String content, JSONObject json) {
				String status = json.getString("status");
				if(StringUtil.isnotblank(status) && "success".equals(status)){
					// 修改本地的用户数据
					UserInfo userinfo  = getUserInfo();
					userinfo.setPhone_number(cellphone);
					String userinfojsonstring  = JSONObject.toJSONString(userinfo);
					PreferenceUtils.setPrefString(getThisActivity(), "USERINFOJSONSTRING", userinfojsonstring);
					UIHelper.loginPackageInforead (userinfo, getThisActivity());
					finish();
				}
			}

			@Override
			public void finaldo() {
				// The code field is cleared after every submit reply, whether it succeeded or not.
				editText_smscode.setText("");
			}
		}.dojob(msg, getThisActivity());
	}
	
	/**
	 * The handler routes replies by request code: 100 SMS send, 101 submit, 102 number check.
	 */
	Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				after_reqsmscode(msg);
				break;
			case 101:
				after_sumitsmscode(msg);
				break;
			case 102:
				after_checkphone(msg);
				break;
			default:
				break;
			}
		}

	};

}
