/*
 * Starts the SMS password reset by checking the typed phone number with the server, requesting a
 * code, and handing over to UserFogetpasswdSmscode2Fragment on success. A tap calls checkphone,
 * which posts to the check-phone API with code 101. after_checkphone calls reqsmscode only on
 * status "success", and reqsmscode posts the send request with code 100 unless the same number got
 * a code under a minute ago. mainHandler sends each reply on by its code, and the cellphone field
 * carries the number across both round trips.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

public class UserFogetpasswdSmscode1Fragment extends BaseFragment implements View.OnClickListener
{
	private BaseActivity baseFragmentActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The class extends BaseFragment yet keeps its own host reference; getThisActivity returns
		// it, so the host must be a BaseActivity.
		this.baseFragmentActivity = (BaseActivity) activity;
	};
	
	public BaseActivity getThisActivity() {
		return baseFragmentActivity;
	}
	
	private boolean loaddataflag;
	private View rootview;
	LayoutInflater inflater;
	LinearLayout ll_findpasswd_step;
	LinearLayout ll_cellphone_input;
	Button button_reqcode;
	EditText editText_cellphone;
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
			rootview = inflater.inflate(R.layout.user_fogetpasswd_smscode1, null);
		}
		// Views are looked up and the listener set only on the first pass; later calls return the
		// cached rootview after detaching it from any old parent.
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
		this.ll_findpasswd_step			= (LinearLayout) rootview.findViewById(R.id.ll_findpasswd_step);
		this.ll_cellphone_input			= (LinearLayout) rootview.findViewById(R.id.ll_cellphone_input);
		this.button_reqcode					= (Button) rootview.findViewById(R.id.button_reqcode);
		this.editText_cellphone			= (EditText) rootview.findViewById(R.id.editText_cellphone);
	}
	
	void initListener(){
		this.button_reqcode.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
			case R.id.button_reqcode:
				checkphone();
				break;
		}
		
	}
	
	
	private void reqsmscode(){
		// Re-read and trimmed, replacing the untrimmed value that checkphone stored.
		cellphone = editText_cellphone.getText().toString().trim();
		if(StringUtil.iscellphone(cellphone)){
			// The last send time is stored under the key prefix plus the number, so each number is
			// throttled on its own; the default of 0 lets the first request through.
			long lasttime = PreferenceUtils.getPrefLong(getThisActivity(), "lastruntime_api_login_send_messages"+cellphone, 0l);
			// Example: if a code was sent at time T, a request at T+30000 ms is blocked (30000 <
			// 60000) with the time_limit toast, and one at T+61000 ms goes ahead.
			if(System.currentTimeMillis()-lasttime<60000l){
				getThisActivity().toast(UserFogetpasswdSmscode1Fragment.this.getString(R.string.time_limit));
				
			}else{
				// finaldo below sets the button enabled again once the send reply is handled.
				disablebutton(button_reqcode);
				HashMap<String,String> par = new HashMap<String, String>();
				par.put("phone_num", cellphone);
				getThisActivity().apiPost(XpdyConstant.API_LOGIN_SEND_MESSAGES, par, mainHandler, 100);
			}
		}else{
			getThisActivity().toast("请输入正确的手机号码。");
		}
	}
	
	private void checkphone(){
		// Not trimmed here, so leading or trailing spaces reach the blank and phone-number checks.
		cellphone = editText_cellphone.getText().toString();
		if(StringUtil.isblank(cellphone)){
			getThisActivity().toast("请输入手机号码");
		}else if(!StringUtil.iscellphone(cellphone)){
			getThisActivity().toast("请输入正确的手机号码");
		}else{
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("phone_num", cellphone);
			getThisActivity()
					.apiPost(XpdyConstant.API_LOGIN_CHECK_PHONE, par,
							mainHandler, 101);
		}
	}
	
	private void after_checkphone(Message msg)
	{
		new DoBusinessjob(){
			public void doBusinessjob(String content,JSONObject json)
			{
				// Any other reply ends the flow with no toast and no code request.
				if(json.containsKey("status")&&"success".equals(json.getString("status"))){
					reqsmscode();
				}
			}
		}.dojob(msg, getThisActivity());
	}
	
	Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			// Code 101 is the check-phone reply and code 100 the send reply; other codes are
			// ignored.
			switch(msg.what){
				case 100: after_reqsmscode(msg);break;
				case 101: after_checkphone(msg);break;
			default:
				break;
			}
		}
	}; 
	/**
	 * Shared between the checks and the reply handler; at send-reply time its value is passed to
	 * the next fragment and used in the preference key.
	 */
	private String cellphone;
	
	protected void after_reqsmscode(Message msg)
	{
		new DoBusinessjob(){
			public void doBusinessjob(String content,JSONObject json)
			{
				String status = json.getString("status");
				if(StringUtil.isnotblank(status)&&"success".equals(status)){
					// 如果是成功的。
					editText_cellphone.setText("");
					FragmentManager fm = getFragmentManager();
					FragmentTransaction transaction = fm.beginTransaction();
					UserFogetpasswdSmscode2Fragment userFogetpasswdSmscode2Fragment = new UserFogetpasswdSmscode2Fragment();
					Bundle bundle = new Bundle();
					// The next fragment receives the number under "cellphonenumber". It replaces
					// ll_findpasswd_manview on the back stack, so Back returns here, and
					// commitAllowingStateLoss commits even after the host has saved its state.
					bundle.putString("cellphonenumber",cellphone);
					userFogetpasswdSmscode2Fragment.setArguments(bundle);
					transaction.replace(R.id.ll_findpasswd_manview, userFogetpasswdSmscode2Fragment);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					// remember the send time for the resend limit
					PreferenceUtils.setPrefLong(getThisActivity(), "lastruntime_api_login_send_messages"+cellphone, System.currentTimeMillis());
				}
			}
			// Runs as the closing step for the send reply when DoBusinessjob calls it, setting the
			// request button enabled again with its orange background.
			public void finaldo() {
				button_reqcode.setEnabled(true);
				button_reqcode.setBackgroundResource(R.drawable.buttonback_orange);
			};
		}.dojob(msg,getThisActivity());
	}

}
