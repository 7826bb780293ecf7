/*
 * A RelativeLayout that reports confirmed single taps anywhere inside it to a MonClickListener.
 * Each touch is first given to a GestureDetector, whose listener calls the registered callback.
 * Normal touch dispatch then continues, so children still receive the touch.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	private GestureDetector singleTapDetecture;
	private MonClickListener mMyPagerOnClickListener;

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		singleTapDetecture = new GestureDetector(context,
				new GestureListener());
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		singleTapDetecture = new GestureDetector(context,
				new GestureListener());
	}

	public MyRelativeLayout(Context context) {
		super(context);
		singleTapDetecture = new GestureDetector(context,
				new GestureListener());
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes the event. Its return value is ignored, so it never blocks
		// dispatch to the children.
		singleTapDetecture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 确认为单击后回调点击监听器
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mMyPagerOnClickListener != null)
				mMyPagerOnClickListener.OnMclickListener();
			return super.onSingleTapConfirmed(e);
		}

	}

	public void setMonClickLitener(MonClickListener myPagerOnClickListener) {
		mMyPagerOnClickListener = myPagerOnClickListener;
	}

	public interface MonClickListener {
		void OnMclickListener();
	}

}
