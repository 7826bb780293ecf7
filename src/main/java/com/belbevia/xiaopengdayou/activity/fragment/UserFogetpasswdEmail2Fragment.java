/*
 * Confirms that a reset email was sent and lets the user ask for another. The address comes from
 * the "email" argument set by UserFogetpasswdEmail1Fragment. Each tap on the resend button posts
 * it to the same reset API with code 100, and mainHandler routes the reply to after_requestMail,
 * which shows either a confirmation or the server's error_msg.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

public class UserFogetpasswdEmail2Fragment extends Fragment implements View.OnClickListener
{
	private BaseActivity baseFragmentActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.baseFragmentActivity = (BaseActivity) activity;
	};
	
	private boolean loaddataflag;
	private View rootview;
	LayoutInflater inflater;
	LinearLayout ll_findpass_already_sendcode;
	Button button_resendmail;
	private String email;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if(rootview==null){
			this.inflater	= inflater;
			rootview = inflater.inflate(R.layout.user_fogetpasswd_email2, null);
		}
		// Read on every onCreateView, outside the one-time setup, so the field follows the current
		// arguments; with no arguments, email stays null.
		Bundle bundle = getArguments();
		if(bundle!=null){
			email = bundle.getString("email");
		}
		// Views are found and the listener is attached only on the first pass; the cached rootview
		// is reused afterwards.
		if(!loaddataflag){
			loaddataflag = true;
			initview(rootview);
			initListener();
		}
		ViewGroup parent = (ViewGroup)rootview.getParent();
		if(parent!=null){
			parent.removeView(rootview);
		}
		return rootview;
	}
	
	void initview(View rootview){
		this.ll_findpass_already_sendcode			= (LinearLayout) rootview.findViewById(R.id.ll_findpass_already_sendcode);
		this.button_resendmail 			= (Button) rootview.findViewById(R.id.button_resendmail);
	}
	
	void initListener(){
		this.button_resendmail.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.button_resendmail:
				requestMail();
				break;
		}
	}
	
	
	/**
	 * Nothing is checked here, since the address was validated before this fragment was created.
	 * The button is never disabled, so each tap sends another request.
	 */
	private void requestMail(){
		HashMap<String, String> par = new HashMap<String, String>();
		par.put("email", email);
		getThisActivity().apiPost(XpdyConstant.API_LOGIN_EMAIL_LOCATE_PASSWORD, par, mainHandler, 100);
	}
	
	Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			// Only code 100, the one requestMail passes to apiPost, is handled.
			switch(msg.what){
				case 100: after_requestMail(msg);break;
			default:
				break;
			}
		}
	};
	protected void after_requestMail(Message msg)
	{
		new DoBusinessjob(){
			public void doBusinessjob(String content,JSONObject json)
			{
				String status = json.getString("status");
				// Only the exact status "success" shows the confirmation; any other status shows
				// the server's error message.
				if(StringUtil.isnotblank(status)&&"success".equals(status)){
					getThisActivity().toast("重置密码的邮件已发到你的邮箱");
				}
				else
					getThisActivity().toast(json.getString("error_msg"));
			}
		}.dojob(msg,getThisActivity());
		
	}
	public BaseActivity getThisActivity() {
		return baseFragmentActivity;
	}

}
