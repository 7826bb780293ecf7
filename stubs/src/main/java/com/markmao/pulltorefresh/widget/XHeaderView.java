/*
 * Plain replacement of the outside pull-to-refresh widget's header (com.markmao.pulltorefresh)
 * for this project, written from the app's calls. Built in code: an arrow, a hint, the last
 * refresh time and a progress bar, inside a container whose height is the pulled distance.
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XHeaderView extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private final FrameLayout mContainer;
    private final LinearLayout mContent;
    private final TextView mArrow;
    private final ProgressBar mProgressBar;
    private final TextView mHint;
    private final TextView mTime;
    private final int mContentHeight;
    private int mState = STATE_NORMAL;

    public XHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mContentHeight = (int) (60 * density + 0.5f);

        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContainer.addView(mContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight, Gravity.BOTTOM));

        FrameLayout icon = new FrameLayout(context);
        int iconSize = (int) (30 * density + 0.5f);
        mContent.addView(icon, new LayoutParams(iconSize, iconSize));
        mArrow = new TextView(context);
        mArrow.setText("↓");
        mArrow.setTextSize(20);
        mArrow.setTextColor(Color.GRAY);
        mArrow.setGravity(Gravity.CENTER);
        icon.addView(mArrow, new FrameLayout.LayoutParams(iconSize, iconSize));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.INVISIBLE);
        icon.addView(mProgressBar, new FrameLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams textsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = (int) (10 * density + 0.5f);
        mContent.addView(texts, textsParams);
        mHint = new TextView(context);
        mHint.setText("下拉刷新");
        mHint.setTextColor(Color.GRAY);
        texts.addView(mHint);
        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setOrientation(HORIZONTAL);
        texts.addView(timeRow);
        TextView timeLabel = new TextView(context);
        timeLabel.setText("上次更新：");
        timeLabel.setTextSize(12);
        timeLabel.setTextColor(Color.GRAY);
        timeRow.addView(timeLabel);
        mTime = new TextView(context);
        mTime.setTextSize(12);
        mTime.setTextColor(Color.GRAY);
        timeRow.addView(mTime);
    }

    /** Shows the spinning progress in place of the arrow, as while refreshing. */
    public void setImageToLoadingState() {
        mArrow.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /** 0 = pull to refresh, 1 = release to refresh, 2 = refreshing. */
    public void setState(int state) {
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            setImageToLoadingState();
            mHint.setText("正在刷新...");
        } else {
            mArrow.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                // The arrow glyph changes at once here, where the library's header turns its arrow
                // image with a short rotate animation when the state moves between normal and
                // ready.
                mArrow.setText("↑");
                mHint.setText("松开刷新");
            } else {
                mArrow.setText("↓");
                mHint.setText("下拉刷新");
            }
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisiableHeight() {
        return mContainer.getLayoutParams().height;
    }

    /** Height of the header's content: pulling further than this asks for a refresh. */
    int getContentHeight() {
        return mContentHeight;
    }

    void setContentVisible(boolean visible) {
        mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setTime(String time) {
        mTime.setText(time);
    }
}
