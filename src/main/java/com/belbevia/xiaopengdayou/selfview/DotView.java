package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belbevia.xiaopengdayou.R;

public class DotView extends View {

	/**
	 * Draws a dashed line down the view: a stroke as wide as the view, in segments along its
	 * height.
	 */
	private Paint p;
	private int dash;

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(context.getResources().getColor(R.color.c_990066));

		float scale = context.getResources().getDisplayMetrics().density;
		// Converts 6dp to pixels, rounded. At density 2.0 that is (int)(12.5) = 12 px for each
		// dash and each gap.
		dash = (int) (6 * scale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int start = 0;
		// Each pass draws one dash and then skips one gap, so it covers 2*dash pixels. The last
		// dash may run past the height.
		while (start < height) {
			// Because start is increased inside the argument list, this draws from start to
			// start+dash. Start and end are passed as y values and x stays at the centre.
			canvas.drawLine(width / 2f, start, width / 2f, start += dash, p);
			start += dash;
		}
		super.onDraw(canvas);
	}

	private int width;
	private int height;

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		width = w;
		height = h;
		// The stroke width follows the view width, so the line fills the view sideways; this must
		// be set before drawing.
		p.setStrokeWidth(width);
		postInvalidate();
	}
}
