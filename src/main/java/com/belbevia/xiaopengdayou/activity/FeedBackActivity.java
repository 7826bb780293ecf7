/*
 * Sends the trimmed feedback text to XpdyConstant.API_ADD_FEED_BACK. submitFeedback checks and
 * posts it, the reply comes back on mainHandler as message 100, and after_submitFeedback reads it
 * through DoBusinessjob. The submit button stays disabled from the post until finaldo runs, so it
 * cannot be tapped again while the request waits.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 意见反馈：把输入的内容提交给服务器，登录用户带上 uid。
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	EditText editText_feedback;
	Button button_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		initview();
		initListener();
	}

	void initview() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);
		textView_headbartitle.setText("意见反馈");
		editText_feedback = (EditText) findViewById(R.id.editText_feedback);
		button_submit = (Button) findViewById(R.id.button_submit);
	}

	void initListener() {
		button_submit.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			submitFeedback();
			break;
		case R.id.imageView_headback:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交反馈，空内容不提交
	 */
	private void submitFeedback() {
		String content = editText_feedback.getText().toString().trim();
		if (StringUtil.isblank(content)) {
			toast("请输入您的意见");
			return;
		}
		HashMap<String, String> par = new HashMap<String, String>();
		if (isUserLogin()) {
			par.put("uid", getCurrentUID());
		}
		par.put("content", content);
		// 提交期间禁用按钮，防止重复提交
		button_submit.setEnabled(false);
		// The what code 100 must match the case in mainHandler, or the default branch drops the
		// reply.
		apiPost(XpdyConstant.API_ADD_FEED_BACK, par, mainHandler, 100);
	}

	/**
	 * It is created in a field initializer, so it binds to the Looper of the thread that builds
	 * the activity, and the reply is handled there, where views can be touched.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				after_submitFeedback(msg);
				break;
			default:
				break;
			}
		}
	};

	public void after_submitFeedback(Message msg) {
		new DoBusinessjob() {
			public void doBusinessjob(String content, JSONObject json) {
				// status "1" 表示提交成功
				if ("1".equals(json.getString("status"))) {
					toast("提交成功，感谢您的反馈");
					editText_feedback.setText("");
					finish();
				}
			}

			public void finaldo() {
				// Re-enables the button that submitFeedback disabled.
				button_submit.setEnabled(true);
			}
		}.dojob(msg, getThisActivity());
	}
}
