/*
 * Lets the user change their password. The submit button runs do_changePasswd, which checks the
 * three inputs locally and posts them to the change-password API with mainHandler and code 100.
 * mainHandler routes code 100 to after_do_changePasswd, which shows a toast and closes the screen
 * only when the response status is "success".
 */
package com.belbevia.xiaopengdayou.activity;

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
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.StringUtil;

import java.util.HashMap;

/***
 * 修改密码界面
 */
public class MyChangePasswdActivity extends BaseActivity implements View.OnClickListener{
	
	View headbar;
	ImageView imageView_headback;
	EditText edittext_oldpasswd,edittext_newpasswd1,edittext_newpasswd2;
	Button button_submit;
	TextView textView_headbartitle;

	LayoutInflater inflater ;
	
	/**
	 * Only code 100, the one passed to apiPost below, is handled; other messages are ignored.
	 */
	Handler mainHandler  = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				after_do_changePasswd(msg);
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_change_passwd);
		inflater = (LayoutInflater) getSystemService    
				  (Context.LAYOUT_INFLATER_SERVICE);  

		initView();
		initListener();
	}

	void initView(){
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("修改密码");
		edittext_oldpasswd= (EditText) findViewById(R.id.edittext_oldpasswd);
		edittext_newpasswd1= (EditText) findViewById(R.id.edittext_newpasswd1);
		edittext_newpasswd2= (EditText) findViewById(R.id.edittext_newpasswd2);
		button_submit= (Button) findViewById(R.id.button_submit);

	}

	void initListener(){
		button_submit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_submit:
			do_changePasswd();
			break;
		case R.id.imageView_headback:
			
			super.onBackPressed();
			break;

		default:
			break;
		}
	}



	/**
	 * Checks run in order and stop at the first failure with its own toast: blank old password,
	 * then a blank new field, then the format of the first new password, then whether the two new
	 * passwords match. All values are trimmed before checking.
	 */
	private void do_changePasswd() {
//		提交申请
		String oldpasswd=edittext_oldpasswd.getText().toString().trim();
		if(StringUtil.isblank(oldpasswd)){
			toast("请输入旧密码" );
			return;
		}
		String text_passwd1 = edittext_newpasswd1.getText().toString().trim();
		String text_passwd2 = edittext_newpasswd2.getText().toString().trim();
		if(StringUtil.isblank(text_passwd1)||StringUtil.isblank(text_passwd2)){
			toast("请填写新密码" );
			return;
		}
		// matches requires the whole string to fit: 6 to 30 characters drawn from letters, digits
		// or underscore. "abc12" (5 chars) and "abc 123" fail; "abc_123" passes. Only the first
		// field is tested here, and the equality check below then covers the second.
		if(!text_passwd1.matches("\\w{6,30}")){
			toast("密码必须为6-30位字母,数字,下划线组合");
			return;
		}
		if(!text_passwd1.equals(text_passwd2)){
			toast("两次输入的新密码不相同!" );
			return;
		}

		HashMap<String,String> par = new HashMap<String,String>();
		par.put("uid", getCurrentUID());
		par.put("old_password", oldpasswd);
		par.put("new_password1", text_passwd1);
		// Both new-password fields are sent, even though they have already been checked as equal.
		par.put("new_password2", text_passwd2);


		apiPost(XpdyConstant.API_LOGIN_MODFIY_PASSWORD,par , mainHandler, 100);
	}

	private void after_do_changePasswd(Message msg) {
		new DoBusinessjob(){
			@Override
			public void doBusinessjob(String content, JSONObject json) {
				// No message is shown for a missing or non-"success" status; the user stays on the
				// form.
				if(json.containsKey("status")){
					if("success".equals(json.getString("status"))){
						toast("密码修改成功");
						onBackPressed();
					}
				}
			}
		}.dojob(msg, getThisActivity());
	}

}
