/*
 * Lets the user choose between two cities, ids 1 and 2. A pick is stored both in the "cityid"
 * preference and in RootApp.currentCity, and result code 400 is returned to the caller; closing or
 * pressing back leaves both unchanged. The current city's label is shown with a checked icon.
 * Every exit goes through finishActivity, which plays the theme's close animations read in
 * onCreate.
 */
package com.belbevia.xiaopengdayou.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.belbevia.xiaopengdayou.util.UIHelper;

public class CityChooseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_choose);
		findViewById(R.id.ib_close).setOnClickListener(this);
		findViewById(R.id.tv_sh).setOnClickListener(this);
		TextView tv_bj = (TextView) findViewById(R.id.tv_bj);
		TextView tv_sh=(TextView)findViewById(R.id.tv_sh);
		tv_bj.setOnClickListener(this);

		// read the theme's close animations so finishActivity can reuse them
		try {
			TypedArray activityStyle = getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowAnimationStyle });
			// The style id falls back to 0 when the theme defines none. Any exception here is
			// swallowed, which leaves both animation ids at 0.
			int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
			activityStyle.recycle();
			activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
					new int[] { android.R.attr.activityCloseEnterAnimation,
							android.R.attr.activityCloseExitAnimation });
			activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
			activityCloseExitAnimation = activityStyle.getResourceId(1, 0);

		} catch (Exception e) {

		}
		TextView tvCity = (TextView) findViewById(R.id.tv_current_city);
		tvCity.setText("当前城市：" + UIHelper.getCurrentCityName());
		// Only ids 1 and 2 get a checked icon; any other value leaves both labels with their
		// default drawables.
		if(RootApp.currentCity==1){
			Drawable drawableTop = getResources().getDrawable(R.drawable.city_bj_checked);
			// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
			// intrinsic minimum size first.
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			tv_bj.setCompoundDrawables(null, drawableTop, null, null);
		}else if(RootApp.currentCity==2){
			Drawable drawableTop = getResources().getDrawable(R.drawable.city_sh_checked);
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			tv_sh.setCompoundDrawables(null, drawableTop, null, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed here so it also goes through finishActivity and its close animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bj:
			PreferenceUtils.setPrefInt(getApplicationContext(), "cityid", 1);
			RootApp.currentCity=1;
			// 400 is set only when a city is picked, which lets the caller tell a change apart
			// from a plain close.
			setResult(400);
			finishActivity();
			break;
		case R.id.tv_sh:
			PreferenceUtils.setPrefInt(getApplicationContext(), "cityid", 2);
			RootApp.currentCity=2;
			setResult(400);
			finishActivity();
			break;
		case R.id.ib_close:
			finishActivity();
			break;
		default:
			break;
		}
	}

	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	private void finishActivity() {
		finish();
		// Passing 0 for both ids, the fallback above, means no transition animation is played.
		overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

}
