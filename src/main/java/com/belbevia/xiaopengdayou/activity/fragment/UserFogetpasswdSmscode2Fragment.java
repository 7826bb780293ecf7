/*
 * Runs the second step of password recovery: it shows the phone number passed in the arguments,
 * lets the user ask for a new SMS code, and sends the typed code to the server. Each button click
 * calls apiPost on the host BaseActivity with mainHandler and a code (100 for resend, 101 for
 * check), and mainHandler passes each reply to a DoBusinessjob callback. A successful send stores
 * the time in preferences, keyed by phone number, and resendcode reads that time to refuse another
 * request within 60 seconds. A successful check replaces this fragment with
 * UserFogetpasswdSmscode3Fragment and hands over the phone number and the code.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.DoBusinessjob;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

/**
* @Description:获取短息验证码fragment
*/
public class UserFogetpasswdSmscode2Fragment extends BaseFragment implements View.OnClickListener{	
	/**
	 * Set in onAttach and used for toasts, preferences and requests; if the host is not a
	 * BaseActivity, the cast throws ClassCastException.
	 */
	private BaseActivity baseFragmentActivity;	
	LinearLayout ll_findpasswd_step;
	LinearLayout ll_cellphone_input;
	Button button_submit;
	Button button_resendcode;
	EditText editText_smscode;
	LayoutInflater inflater;
	TextView textview_sendcodecellphone;
	/**
	 * Makes view lookup and listener setup run once, because rootview is reused when onCreateView
	 * runs again.
	 */
	private boolean loaddataflag;
	/**
	 * Inflated once and kept, so returning from the back stack shows the same view with the same
	 * typed text.
	 */
	private View rootview;
	LinearLayout ll_findpass_already_sendcode;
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if(rootview == null){
			this.inflater=inflater;
			rootview = inflater.inflate(R.layout.user_fogetpasswd_smscode2, null);			
		}
		if(!loaddataflag){
			loaddataflag=true;
			initview(rootview);
			initListener();			
		}
		// Runs on every view creation, including returning from the back stack, not only on the
		// first one.
		timerButton(button_resendcode);
		Bundle bundle = getArguments();
		if(bundle!=null){				
			// Read under the key "cellphonenumber"; with no arguments the field keeps whatever
			// value it already had.
			cellphonenumber = bundle.getString("cellphonenumber");
			textview_sendcodecellphone.setText(cellphonenumber);
		}
		
		// A reused rootview can still be attached to its old container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
        	parent.removeView(rootview);
        }
		return rootview;
	}
	void initview(View rootview){
		textview_sendcodecellphone = (TextView) rootview.findViewById(R.id.textview_sendcodecellphone);
		ll_findpass_already_sendcode = (LinearLayout) rootview.findViewById(R.id.ll_findpass_already_sendcode);
		ll_findpasswd_step = (LinearLayout) rootview.findViewById(R.id.ll_findpasswd_step);
		ll_cellphone_input = (LinearLayout) rootview.findViewById(R.id.ll_cellphone_input);
		button_submit = (Button) rootview.findViewById(R.id.button_submit);
		button_resendcode = (Button) rootview.findViewById(R.id.button_resendcode);
		editText_smscode = (EditText) rootview.findViewById(R.id.editText_smscode);
		
	 }
	 void initListener(){
		 button_submit.setOnClickListener(this);
		 button_resendcode.setOnClickListener(this);
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:	
			submitSmsCode();
			break;
		case R.id.button_resendcode:
			resendcode();
			break;		
		 default:break;
		}
	}
	
	
	
	
	
	
	private void resendcode() {
		
		//禁止用户在短时间内(60秒)多次点击获取验证码
		long lastruntime = PreferenceUtils.getPrefLong(getThisActivity(), "lastruntime_api_login_send_messages"+cellphonenumber,0L);
		long currentTime = System.currentTimeMillis();
		if(currentTime-lastruntime<60000L){//一分钟
			getThisActivity().toast(getString(R.string.time_limit));
			return;
		}
		// The countdown restarts before the request goes out, so it runs even if the reply later
		// fails.
		timerButton(button_resendcode);
		 HashMap<String,String> par = new HashMap<String,String>();	 	        
	     par.put("phone_num", cellphonenumber);   
	     getThisActivity().apiPost(XpdyConstant.API_LOGIN_SEND_MESSAGES, par, mainHandler, 100);
	}
	
	/**
	 * The codes 100 and 101 must match the ones passed to apiPost in resendcode and submitSmsCode.
	 */
	Handler mainHandler = new Handler() {
     	@Override
     	public void handleMessage(Message msg) {
     		switch (msg.what) {     			
			case 100://获取验证码
				after_resendcode(msg);
				break;
			case 101:
				after_sumitsmscode(msg);
				break;
     		default:
     			break;			
     		}
     	}
     };


	protected void after_resendcode(final Message msg) {
		new DoBusinessjob(){
 			@Override
 			public void doBusinessjob(String paramString, JSONObject response) {
 				String status = response.getString("status");
 		        // The time is saved only when status is "success", so a failed send does not start
 		        // the 60-second lockout.
 		        if (StringUtil.isnotblank(status)&&"success".equals(status)) {	  
 		        	getThisActivity().toast("短信已经下发,请注意查收短信!");
 		        	PreferenceUtils.setPrefLong(getThisActivity(), "lastruntime_api_login_send_messages"+cellphonenumber,System.currentTimeMillis());	   	        	
 		        }
  			}			        		
  		  }.dojob(msg,getThisActivity());
		
	}

	//提交验证码
	private void submitSmsCode() {
		// Kept in a field so that after_sumitsmscode forwards exactly the code the server checked.
		smscode = editText_smscode.getText().toString().trim();		
		// Only a non-blank, all-digit code is sent; "12a4" or an empty field gets the prompt toast
		// instead.
		if(StringUtil.isnotblank(smscode)&&smscode.matches("\\d+")){
			 HashMap<String,String> par = new HashMap<String,String>();	 	        
		     par.put("invitation", smscode);  
		     par.put("phone_num", cellphonenumber);
		     getThisActivity().apiPost(XpdyConstant.API_LOGIN_CHECK_INVITATION, par, mainHandler, 101);
		}else{
			 getThisActivity().toast("请输入短信验证码");
		}
	}
	private void after_sumitsmscode(final Message msg) {
		new DoBusinessjob(){
 			@Override
 			public void doBusinessjob(String paramString, JSONObject response) {
 				String status = response.getString("status");
 		        if (StringUtil.isnotblank(status)&&"success".equals(status)) {
 		        	FragmentTransaction transaction = getFragmentManager().beginTransaction();
 		        	//用户输入新密码
 			        UserFogetpasswdSmscode3Fragment u= new UserFogetpasswdSmscode3Fragment();
 					Bundle bundle = new Bundle();
 					bundle.putString("phone_num", cellphonenumber);
 					bundle.putString("invitation", smscode);
 					u.setArguments(bundle);
	            	// Replaces the contents of the activity's ll_findpasswd_manview container, and
	            	// the back-stack entry lets Back return to this step with its kept view.
	            	transaction.replace(R.id.ll_findpasswd_manview, u);
	            	transaction.addToBackStack(null);
	            	// Unlike commit, this does not throw if the reply arrives after the activity
	            	// saved its state, but the change may then be lost on restore.
	            	transaction.commitAllowingStateLoss();
 				}
  			}
  		  }.dojob(msg,getThisActivity());
	}
}
