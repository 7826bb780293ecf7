/*
 * Sends a password-reset request for a typed email address and, on success, hands the flow to
 * UserFogetpasswdEmail2Fragment. A tap on the submit button hides the keyboard and calls
 * requestMail, which checks the trimmed address and posts it through the host's apiPost with
 * mainHandler and code 100. mainHandler routes that code to after_requestMail, whose DoBusinessjob
 * callback reads the reply status. The email field keeps the submitted address between the request
 * and the reply.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

public class UserFogetpasswdEmail1Fragment extends Fragment implements View.OnClickListener
{
	private BaseActivity baseFragmentActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity; getThisActivity supplies this reference for toasts,
		// hiding the keyboard and API calls.
		this.baseFragmentActivity = (BaseActivity) activity;
	};
	
	private boolean loaddataflag;
	private View rootview;
	LayoutInflater inflater;
	LinearLayout ll_cellphone_input;
	Button button_submitemail;
	EditText editText_email;
	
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
			rootview = inflater.inflate(R.layout.user_fogetpasswd_email1, null);
		}
		// Views are looked up and the listener is set only on the first onCreateView; later calls
		// reuse the cached rootview after detaching it below.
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
		this.ll_cellphone_input			= (LinearLayout) rootview.findViewById(R.id.ll_cellphone_input);
		this.button_submitemail			= (Button) rootview.findViewById(R.id.button_submitemail);
		this.editText_email					= (EditText) rootview.findViewById(R.id.editText_email);
	}
	
	void initListener(){
		this.button_submitemail.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.button_submitemail:
				getThisActivity().hideSoftInput();
				requestMail();
				break;
		}
	}
	public BaseActivity getThisActivity() {
		return baseFragmentActivity;
	}
	
	
	/**
	 * Written by requestMail only when a request is sent, and read when the reply arrives; a blank
	 * or invalid entry keeps the previous value.
	 */
	private String email;
	private void requestMail(){
		email = editText_email.getText().toString().trim();
		// The checks run in order: a blank entry gets one toast, a malformed one gets another, and
		// only a valid address is posted.
		if(StringUtil.isblank(email)){
			getThisActivity().toast("请输入注册邮件地址");
		}else if(!StringUtil.isEmail(email)){
			getThisActivity().toast("请输入合法的电子邮件地址");
		}else{
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("email", email);
			getThisActivity().apiPost(XpdyConstant.API_LOGIN_EMAIL_LOCATE_PASSWORD, par, mainHandler, 100);
		}
		
	}

	/**
	 * msg.what is the code that was given to apiPost; any code other than 100 is ignored.
	 */
	Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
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
				// Only the exact status "success" counts; any other status, including a missing
				// one, shows the server's error_msg.
				if(StringUtil.isnotblank(status)&&"success".equals(status)){
					FragmentManager fm = getFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					UserFogetpasswdEmail2Fragment userFogetpasswdEmail2Fragment = new UserFogetpasswdEmail2Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("email", email);
					userFogetpasswdEmail2Fragment.setArguments(bundle);
					// The next step replaces the contents of ll_findpasswd_manview and goes on the
					// back stack, so Back returns to this form. commitAllowingStateLoss commits
					// even if the host has already saved its state.
					transaction.replace(R.id.ll_findpasswd_manview, userFogetpasswdEmail2Fragment);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					// Cleared so the form is empty when the user comes back.
					UserFogetpasswdEmail1Fragment.this.editText_email.setText("");
				}
				else
					getThisActivity().toast(json.getString("error_msg"));
			}
		}.dojob(msg,getThisActivity());
		
	}
	
	
}
