/*
 * Hosts password recovery in one container and switches between a text-message code flow and an
 * email flow with two header tabs. Each switch empties the fragment back stack, then adds the
 * chosen flow's first fragment as a single back-stack entry, and toggbutton recolors the tabs to
 * match. Back pops within a flow but finishes the activity once only the flow's first entry is
 * left.
 */
package com.belbevia.xiaopengdayou.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.activity.fragment.UserFogetpasswdEmail1Fragment;
import com.belbevia.xiaopengdayou.activity.fragment.UserFogetpasswdEmail2Fragment;
import com.belbevia.xiaopengdayou.activity.fragment.UserFogetpasswdSmscode1Fragment;

public class UserFogetpasswdActivity extends BaseActivity implements View.OnClickListener {
	View headbar;
	LayoutInflater inflater;
	TextView textView_findpasswdbysmscode;
	TextView textView_findpasswdbymail;
	private FrameLayout ll_findpasswd_manview;
	ImageView imageView_headback;
	Button button_headbar_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_fogetpasswd);
		this.inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
		// On a fresh start the text-message flow is shown. After recreation the fragment manager
		// has already restored the last fragment, so only the tabs are adjusted.
		if (savedInstanceState == null) {
			toSmsCodeFindBack();
		} else {
			// The restored fragment stays; the tabs are set to match it.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.ll_findpasswd_manview);
			if (shown instanceof UserFogetpasswdEmail1Fragment
					|| shown instanceof UserFogetpasswdEmail2Fragment) {
				toggbutton(textView_findpasswdbymail, textView_findpasswdbysmscode);
			}
		}
	}

	private void toSmsCodeFindBack() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		UserFogetpasswdSmscode1Fragment u = new UserFogetpasswdSmscode1Fragment();
		transaction.replace(R.id.ll_findpasswd_manview, u);
		// The first fragment of a flow is itself on the back stack, which is why onBackPressed
		// finishes at one entry rather than at zero.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	private void toMailFindBack() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		UserFogetpasswdEmail1Fragment u = new UserFogetpasswdEmail1Fragment();
		transaction.replace(R.id.ll_findpasswd_manview, u);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	void initView() {

		headbar = findViewById(R.id.headbar);
		textView_findpasswdbysmscode = (TextView) headbar
				.findViewById(R.id.textView_findpasswdbysmscode);

		textView_findpasswdbymail = (TextView) headbar
				.findViewById(R.id.textView_findpasswdbymail);

		imageView_headback = (ImageView) headbar
				.findViewById(R.id.imageView_headback);

		button_headbar_right = (Button) headbar
				.findViewById(R.id.button_headbar_right);

		button_headbar_right.setVisibility(View.GONE);
		this.ll_findpasswd_manview = (FrameLayout) findViewById(R.id.ll_findpasswd_manview);

	}

	void initListener() {
		textView_findpasswdbysmscode.setOnClickListener(this);
		textView_findpasswdbymail.setOnClickListener(this);
		imageView_headback.setOnClickListener(this);

	}

	Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_headback) {
			onBackPressed();
		} else {
			if (v.getId() == R.id.textView_findpasswdbysmscode) {
				// Clearing first leaves only this tab's single entry, so back from the new tab's
				// first screen leaves the activity instead of returning to the other tab.
				clearhis();
				toSmsCodeFindBack();
				toggbutton(textView_findpasswdbysmscode,
						textView_findpasswdbymail);
			} else if (v.getId() == R.id.textView_findpasswdbymail) {
				clearhis();
				toMailFindBack();
				toggbutton(textView_findpasswdbymail,
						textView_findpasswdbysmscode);

			}

		}

	}

	/**
	 * The first argument gets the selected colours and the second the unselected ones.
	 */
	private void toggbutton(TextView selected,
			TextView unselected) {
		selected.setTextColor(getResources().getColor(
				R.color.white));
		selected.setBackgroundColor(getResources()
				.getColor(R.color.transparent));
		unselected.setTextColor(getResources().getColor(
				R.color.findpasswd_tabback));
		unselected.setBackgroundColor(getResources().getColor(
				R.color.headtitle_back));
	}

	@Override
	public void onBackPressed() {
		// At one entry a pop would leave the container empty, so the activity finishes instead;
		// with two or more entries, the platform pops to the previous fragment.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 清空返回栈
	 */
	public void clearhis() {
		// The count is read once because popBackStack only enqueues a pop. The queued pops then
		// run in order, before any transaction committed afterwards.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		for (int i=0; i<count; i++) {
			getSupportFragmentManager().popBackStack();
		}
		
	}
}
