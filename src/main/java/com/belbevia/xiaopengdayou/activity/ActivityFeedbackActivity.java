/*
 * Lets a logged-in user post a question about one activity, given by the aid extra. Tapping submit
 * checks login and the trimmed text, disables the button and posts with what-code 100. mainHandler
 * then passes the reply to after_submitQuestion. A status of "1" clears the field and closes the
 * screen, and the button is re-enabled whatever the outcome.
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

public class ActivityFeedbackActivity extends BaseActivity implements View.OnClickListener {

	LayoutInflater inflater;
	View headbar;
	TextView textView_headbartitle;
	ImageView imageView_headback;
	EditText editText_feedback;
	Button button_sumitquestion;
	private String aid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feedback);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initview();
		initListener();

		// Read after the views are set up; aid is only needed later, when submitting.
		aid=getIntent().getExtras().getString("aid");
	}

	void initview() {
		headbar = findViewById(R.id.headbar);
		textView_headbartitle = (TextView) headbar.findViewById(R.id.textView_headbartitle);
		imageView_headback = (ImageView) headbar.findViewById(R.id.imageView_headback);

		textView_headbartitle.setText("提问");
		editText_feedback  = (EditText) findViewById(R.id.editText_feedback);
		button_sumitquestion = (Button) findViewById(R.id.button_sumitquestion);
	}

	void initListener() {
		button_sumitquestion.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sumitquestion:
			submitQuestion();
			break;
		case R.id.imageView_headback:
			// Goes through the default back handling, so no result is set for the caller.
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交提问
	 */
	private void submitQuestion() {
		// Trimmed before the blank check and before it is sent.
		String question=editText_feedback.getText().toString().trim();
		// Login is checked before the text, so a logged-out user is sent to login even with an
		// empty question.
		if(isUserLogin()){
			if(StringUtil.isnotblank(question)){
				HashMap<String, String> par=new HashMap<String, String>();
				par.put("uid",getCurrentUID());
				par.put("aid",aid);
				par.put("question", question);

				// Disabled to stop repeated posts while the request is pending; finaldo enables it
				// again.
				button_sumitquestion.setEnabled(false);
				apiPost(XpdyConstant.API_ACTIVITY_ASK_QUESTION, par, mainHandler, 100);
			}else{
				toast("请输入您的问题");
			}
		}else{
			notLoginToLoginActivity(mainHandler);
		}
	}

	//=========================================================================================================================  【从后台获取数据】 ======================================================
	Handler mainHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					after_submitQuestion(msg);
					break;
				default:
					break;
			}
		}
	};

	public void after_submitQuestion(Message msg){
		new DoBusinessjob(){
			public void doBusinessjob(String infoJson, JSONObject myinfo_json) {
				String status=myinfo_json.getString("status");
				if(StringUtil.isnotblank(status)){
					// Any other status, or a blank one, leaves the screen open with the text kept.
					if("1".equals(status)){
						toast("提问成功");
						editText_feedback.setText("");

						// When opened from the question list, that screen's onResume then reloads
						// its first page.
						finish();
					}
				}
			}
			public void finaldo() {

				button_sumitquestion.setEnabled(true);
			}
		}.dojob(msg,getThisActivity());


	}


	// ====================================================== 【从后台获取数据】 ======================================================
	// ====================================================== 【从后台获取数据】 ======================================================
}
