/*
 * Shows the share settings screen from the my_shareconfig layout and keeps references to the
 * weixin, sina and qq text views, their status views, and the header's title and back image.
 * onCreate sets the layout and then initview looks up the views. initListener attaches nothing,
 * and neither onClick nor mainHandler acts on any id or message, so this class changes no text or
 * state after lookup.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;

public class MyShareconfigActivity extends BaseActivity implements View.OnClickListener{

	TextView textView_shareweixin;
	TextView textView_sharesina;
	TextView textView_shareqq;
	
	TextView textView_weixin_status;
	TextView textView_sina_status;
	TextView textView_qq_status;
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	
	LayoutInflater inflater;
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shareconfig);
		// The inflater is built from the application context rather than from the activity.
		inflater = LayoutInflater.from(getApplicationContext());
		initview();
		initListener();
		
	}
	
	void initview(){
		textView_shareweixin = (TextView)findViewById(R.id.textView_shareweixin);
		textView_sharesina = (TextView)findViewById(R.id.textView_sharesina);
		textView_shareqq = (TextView)findViewById(R.id.textView_shareqq);
		textView_qq_status = (TextView)findViewById(R.id.textView_qq_status);
		textView_weixin_status = (TextView)findViewById(R.id.textView_weixin_status);
		textView_sina_status = (TextView)findViewById(R.id.textView_sina_status);
		headbar =  findViewById(R.id.headbar);
		// The title and back image are searched inside the headbar view, so headbar has to be
		// found first.
		textView_headbartitle = (TextView)headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView)headbar.findViewById(R.id.imageView_headback);
	}
	
	void initListener(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}
	};
}
