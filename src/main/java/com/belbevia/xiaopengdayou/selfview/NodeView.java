/*
 * A FrameLayout that inflates the long_tour_journey layout and adds it as its child, keeping
 * references to the two texts and the two line views. It has no Context-only constructor, so it
 * must be created with attributes, as when inflated from XML. After the first layout pass, a
 * one-shot listener stretches the ll_node container and the ddd view to the root's measured height
 * and hides ddd.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

public class NodeView extends FrameLayout{
    TextView right_txt;//第二个内容
    TextView left_txt;//第一个内容
    View line;//中间节点
    View lineTop;//上半部分的线
	public NodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	private void init() {
		/**
		 * 添加上去
		 */
		final View rootView = View.inflate(getContext(), R.layout.long_tour_journey, null);
		line= rootView.findViewById(R.id.line);
		lineTop=rootView.findViewById(R.id.line_top);
		right_txt = (TextView) rootView.findViewById(R.id.right_txt);
		left_txt = (TextView) rootView.findViewById(R.id.left_txt);
		final View ddd= rootView.findViewById(R.id.ddd);
		final RelativeLayout llnode = (RelativeLayout) rootView.findViewById(R.id.ll_node);
		// The heights are only known after layout, so the resizing waits for the global layout
		// callback.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// This sets ll_node's params without calling setLayoutParams, unlike ddd below.
				llnode.getLayoutParams().height=rootView.getHeight();
				ViewGroup.LayoutParams layoutParams = ddd.getLayoutParams();
				layoutParams.height=rootView.getHeight();
				ddd.setLayoutParams(layoutParams);
				Log.d("lloloo", "height:"+rootView.getHeight());
				// INVISIBLE rather than GONE keeps ddd's stretched height in the layout.
				ddd.setVisibility(INVISIBLE);
				// Removing the listener makes the resize run once. Otherwise each later layout
				// would repeat it.
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		addView(rootView);
	}
}
