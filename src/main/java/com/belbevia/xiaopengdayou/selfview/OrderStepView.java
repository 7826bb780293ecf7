/*
 * A LinearLayout that inflates the order_step layout and adds it as its only child, stepUpView.
 * Both constructors need an AttributeSet, so it is created from XML. c keeps the creating context.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belbevia.xiaopengdayou.R;

public class OrderStepView extends LinearLayout{
	Context c;
	LinearLayout stepUpView;
	public OrderStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		c=context;
		init(context);
	}
	public OrderStepView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		c=context;
		init(context);
	}

	private void init(Context context) {
		stepUpView = (LinearLayout) View.inflate(context,R.layout.order_step, null);
		addView(stepUpView);
	}

}
