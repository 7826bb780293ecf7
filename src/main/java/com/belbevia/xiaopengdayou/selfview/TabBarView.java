/*
 * Builds a fixed horizontal strip when constructed: 20 text labels in a row with a small colored
 * bar beneath them, all inside this scroll view so that the row can scroll sideways.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TabBarView extends HorizontalScrollView{

    private List<String> titles = new ArrayList<>();

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LinearLayout lParent = new LinearLayout(getContext());
        lParent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(LinearLayout.HORIZONTAL);
        // The labels are fixed strings made from the loop index, not from the titles list.
        for (int i = 0; i < 20; i++) {
            TextView t = new TextView(getContext());
            t.setText(i+"898eeee---");
            l.addView(t);
        }
        lParent.addView(l);
        View v = new View(getContext());
        v.setBackgroundColor(getResources().getColor(R.color.c_4ab94d));
        // The bar is 30 by 8 dp, converted to pixels with DensityUtils, and sits under the start
        // of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 30), DensityUtils.dip2px(getContext(), 8));
        v.setLayoutParams(lp);
        lParent.addView(v);
        addView(lParent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
