/*
 * Shows a chooser of four activity types and reports the pick to its caller. Each type label sets
 * RESULT_OK with an int "ac_type": 1 activity, 2 show, 3 treasure, 4 travel. The close button and
 * the current-type label finish without setting a result, so the caller gets RESULT_CANCELED.
 * onCreate first reads the theme's close animations, so finishActivity can replay them after
 * finish.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

public class ActivityTypeChooseActivity extends Activity implements
		View.OnClickListener {

	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	TextView tv_current_type;

	TextView tv_type_show;
	TextView tv_type_treasure;
	TextView tv_type_activity;
	TextView tv_type_travel;

	ImageButton ib_close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_choose);
		// Looks up the theme's window animation style, then reads its close enter and exit
		// animations from it; if any exception occurs, both ids stay 0.
		try {
			TypedArray activityStyle = getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowAnimationStyle });
			int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
			activityStyle.recycle();

			activityStyle = getTheme().obtainStyledAttributes(
					windowAnimationStyleResId,
					new int[] { android.R.attr.activityCloseEnterAnimation,
							android.R.attr.activityCloseExitAnimation });
			activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
			activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
		} catch (Exception e) {
		}
		initView();
		initListener();
	}

	void initView() {
		tv_type_show = (TextView) findViewById(R.id.tv_type_show);
		tv_type_treasure = (TextView) findViewById(R.id.tv_type_treasure);
		tv_type_activity = (TextView) findViewById(R.id.tv_type_activity);
		tv_type_travel = (TextView) findViewById(R.id.tv_type_travel);
		tv_current_type = (TextView) findViewById(R.id.tv_current_type);
		ib_close = (ImageButton) findViewById(R.id.ib_close);
		// Assumes the caller supplies a "current_type" string; it is shown as the label that also
		// closes the screen.
		String current_type = getIntent().getExtras().getString("current_type");
		tv_current_type.setText(current_type);
	}

	void initListener() {
		ib_close.setOnClickListener(this);
		tv_type_show.setOnClickListener(this);
		tv_type_treasure.setOnClickListener(this);
		tv_type_activity.setOnClickListener(this);
		tv_type_travel.setOnClickListener(this);
		tv_current_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No setResult here, so the caller sees RESULT_CANCELED with no data.
		case R.id.ib_close:
		case R.id.tv_current_type:
			finishActivity();
			break;
		case R.id.tv_type_travel:
			Intent data4 = new Intent();
			data4.putExtra("ac_type", 4);
			setResult(RESULT_OK, data4);
			finishActivity();
			break;
		case R.id.tv_type_activity:
			Intent data1 = new Intent();
			data1.putExtra("ac_type", 1);
			setResult(RESULT_OK, data1);
			finishActivity();
			break;
		case R.id.tv_type_show:
			Intent data2 = new Intent();
			data2.putExtra("ac_type", 2);
			setResult(RESULT_OK, data2);
			finishActivity();
			break;
		case R.id.tv_type_treasure:
			Intent data3 = new Intent();
			data3.putExtra("ac_type", 3);
			setResult(RESULT_OK, data3);
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * overridePendingTransition must follow finish to replace the close transition. Ids of 0, left
	 * when the theme lookup failed, mean no animation.
	 */
	private void finishActivity() {
		this.finish();
		overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

}
