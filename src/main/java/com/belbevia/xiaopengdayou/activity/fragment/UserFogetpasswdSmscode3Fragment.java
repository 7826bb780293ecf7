/*
 * Runs the last step of password recovery: the user types a new password twice, and it is sent
 * together with the phone number and SMS code received as arguments. do_changePasswd rejects
 * blank, badly formed or mismatched input with a toast, then posts through the host BaseActivity,
 * with mainHandler routing code 100 to after_do_changePasswd. On a "success" status, it shows the
 * server's msg and finishes the hosting activity.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

/**
* @Description:用户输入新密码
*/
public class UserFogetpasswdSmscode3Fragment extends Fragment implements View.OnClickListener{	
	/**
	 * Set in onAttach; every toast and request goes through it, so it must be attached before any
	 * click.
	 */
	private BaseActivity baseFragmentActivity;			
	LinearLayout ll_findpasswd_step;
	LinearLayout ll_cellphone_input;
	Button button_submitnewpasswd;
	EditText editText_passwd1;
	EditText editText_passwd2;
	LayoutInflater inflater;
	private boolean loaddataflag;
	/**
	 * Inflated once and reused, so loaddataflag keeps view lookup and listener setup to a single
	 * run.
	 */
	private View rootview;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseFragmentActivity= (BaseActivity) activity;
	}
	
	public BaseActivity getThisActivity(){
		return baseFragmentActivity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		 
	}			
	
	
	private String phone_num;
	private String invitation;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(rootview == null){
			this.inflater=inflater;
			rootview = inflater.inflate(R.layout.user_fogetpasswd_smscode3, null);			
		}
		if(!loaddataflag){
			loaddataflag=true;
			initview(rootview);
			initListener();			
		}
		// A reused rootview may still belong to its previous container; adding it again without
		// detaching would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
        	parent.removeView(rootview);
        }
        // The keys "phone_num" and "invitation" are the ones the SMS-code step puts in the bundle.
        Bundle bundle = getArguments();
		if(bundle!=null){				
			phone_num = bundle.getString("phone_num");							
			invitation = bundle.getString("invitation");
		}
		return rootview;
	}
	void initview(View rootview){
		ll_findpasswd_step = (LinearLayout) rootview.findViewById(R.id.ll_findpasswd_step);
		ll_cellphone_input = (LinearLayout) rootview.findViewById(R.id.ll_cellphone_input);	 
		button_submitnewpasswd = (Button) rootview.findViewById(R.id.button_submitnewpasswd);	
		editText_passwd1 = (EditText) rootview.findViewById(R.id.editText_passwd1);
		editText_passwd2 = (EditText) rootview.findViewById(R.id.editText_passwd2);
		
	 }
	 void initListener(){
		 button_submitnewpasswd.setOnClickListener(this);
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		 case R.id.button_submitnewpasswd:
			do_changePasswd();
			break;
		 default:break;
		}
	}	

	private void do_changePasswd() {
		String text_passwd1 =  editText_passwd1.getText().toString().trim();
		String text_passwd2 =  editText_passwd2.getText().toString().trim();
		if(StringUtil.isblank(text_passwd1)||StringUtil.isblank(text_passwd2)){
			  getThisActivity().toast("请填密码");return;
		}
		// In Java, \w matches only ASCII letters, digits and underscore. For example, "abc12" (5
		// characters) or "pass word1" fails, while "abc_123" passes. The empty branch means valid
		// input simply goes on to the next check.
		if(text_passwd1.matches("\\w{6,30}")&&text_passwd2.matches("\\w{6,30}")){
		}else{
			getThisActivity().toast("密码必须为6-30位字母,数字,下划线组合");
			return;
		}
		
		// Equality is checked only after both inputs pass the format check, so the mismatch toast
		// appears only for two well-formed passwords.
		if(!text_passwd1.equals(text_passwd2)){
			  getThisActivity().toast("两次输入的密码不相同!");return;
		}
		 HashMap<String,String> par = new HashMap<String,String>();	 	        
	     par.put("phone_num", phone_num); 
	     par.put("password", text_passwd1); 
	     par.put("invitation", invitation); 
	     // The phone number and the code from the previous step go with the password; the reply
	     // comes back on mainHandler with code 100.
	     getThisActivity().apiPost(XpdyConstant.API_LOGIN_PHONE_LOCATE_PASSWORD, par, mainHandler, 100);	     
	}
	
	
		
	Handler mainHandler = new Handler() {
     	@Override
     	public void handleMessage(Message msg) {
     		switch (msg.what) {     				
			case 100:
				after_do_changePasswd(msg);
				break;
     		default:
     			break;			
     		}
     	}
     };


	private void after_do_changePasswd(final Message msg) {

		new DoBusinessjob(){
 			@Override
 			public void doBusinessjob(String paramString, JSONObject response) {
 				String status = response.getString("status");
 		        if (StringUtil.isnotblank(status)&&"success".equals(status)) {	  	        	
 		        	// Shows the server's own msg text, then finishes the whole activity, which
 		        	// ends the recovery flow instead of returning to earlier steps.
 		        	getThisActivity().toast(response.getString("msg"));
 		        	  getActivity().finish();
 				}
  			}			        		
  		  }.dojob(msg,getThisActivity());
	}

}
