/*
 * Plain replacement of the outside pull-to-refresh widget's footer (com.markmao.pulltorefresh)
 * for this project, written from the app's calls. Built in code: a hint text and a progress bar;
 * its bottom margin is the distance the list is pulled up. The hint carries the app's id
 * "footer_hint_text" (looked up by name, as the app finds the hint by that id).
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XFooterView extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHint;

    public XFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density + 0.5f);
        mContent.setPadding(padding, padding, padding, padding);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int barSize = (int) (24 * density + 0.5f);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        mContent.addView(mProgressBar, new LayoutParams(barSize, barSize));

        mHint = new TextView(context);
        int hintId = context.getResources().getIdentifier("footer_hint_text", "id",
                context.getPackageName());
        if (hintId != 0) {
            mHint.setId(hintId);
        }
        mHint.setText("查看更多");
        mHint.setTextColor(Color.GRAY);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = padding;
        mContent.addView(mHint, hintParams);
    }

    /** 0 = normal, 1 = release to load, 2 = loading. */
    void setState(int state) {
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHint.setText("正在加载...");
        } else {
            mProgressBar.setVisibility(View.GONE);
            mHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    void setBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = margin;
        mContent.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    void setContentVisible(boolean visible) {
        mContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
