/*
 * Builds a collapsible panel: a header row with title, subtitle, price and an arrow, plus a
 * content container that starts hidden. A click on the header or the arrow goes to showOrHide.
 * When the content is visible, that calls expand(), which animates the height down to 0 and then
 * hides the content. Otherwise it calls collase(), which notifies the listener, shows the content,
 * measures its height and animates up to it. The only shared state is the content's layout height,
 * written on every animation frame. It is left at 0 after closing until the next opening animates
 * it up.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

import java.lang.reflect.Method;

/**
 * A header that toggles a content area with a 400 ms height animation. The opening animator is
 * built on each opening, from the content's height then.
 */
public class ExpandableView extends RelativeLayout implements View.OnClickListener {

    private ImageView icon;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private LinearLayout ll_content;
    private RelativeLayout head;
    private LinearLayout root;
    /**
     * Keeps only the latest opening animator. Closing animators live only in expand().
     */
    private ValueAnimator animator;
    private LinearLayout ll_right_part;
    private ImageView iv_expand;
    private TextView tv_price;
    private TextView tv_reserve;


    public ExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ExpandableView(Context context) {
        super(context);
        init();
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.expandable_view, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_content.setVisibility(View.GONE);
        head = (RelativeLayout) findViewById(R.id.head);
        root = (LinearLayout) findViewById(R.id.root);
        ll_right_part = (LinearLayout) findViewById(R.id.ll_right_part);
        icon = (ImageView) findViewById(R.id.icon);

        head.setOnClickListener(this);
        iv_expand.setOnClickListener(this);


        // On the first pre-draw this hides the content again and measures it with no size limits.
        // Returning true lets that frame draw.
        ll_content.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        root.getViewTreeObserver().removeOnPreDrawListener(this);
                        ll_content.setVisibility(View.GONE);

                        // Zero-size UNSPECIFIED specs let the content report its natural size.
                        final int widthSpec = MeasureSpec.makeMeasureSpec(0,
                                MeasureSpec.UNSPECIFIED);
                        final int heightSpec = MeasureSpec.makeMeasureSpec(0,
                                MeasureSpec.UNSPECIFIED);
                        ll_content.measure(widthSpec, heightSpec);

                        return true;
                    }
                });
    }


    public void setTile(String title) {
        tvTitle.setText(title);
    }

    public void setTvSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }

    public void addContentView(View view) {
        ll_content.addView(view);
        ll_content.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head:
                showOrHide();
                break;
            case R.id.iv_expand:
                showOrHide();
                break;
            default:
        }
    }

    /**
     * The names are reversed in effect: a visible content panel calls expand(), which closes it.
     */
    public void showOrHide() {
        if (ll_content.getVisibility() == View.VISIBLE) {
            expand();
        } else {
            collase();
        }
    }

    private void expand() {
        // Closing starts from the current on-screen height, so the animation is always from that
        // height down to 0.
        int finalHeight = ll_content.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden only when the animation ends, so the shrinking stays visible until then.
                ll_content.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
        iv_expand.setImageResource(R.drawable.expand_down);
        icon.setImageResource(R.drawable.hotel_showdown);
    }

    public void collase() {
        // The listener is called before the content becomes visible.
        if (onExpandListener != null) {
            onExpandListener.onExpand(this);
        }
        // The content must be visible so it takes part in layout while its height grows from 0.
        ll_content.setVisibility(View.VISIBLE);
        // Measured at each opening, so content added after the first draw is not clipped.
        animator = slideAnimator(0, getTargetHeight(ll_content));
        animator.start();
        iv_expand.setImageResource(R.drawable.expand_up);
        icon.setImageResource(R.drawable.hotel_showup);
    }


    /**
     * 高度渐变动画
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        // Each height animation, opening or closing, runs 400 ms.
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
                // Writing the height through setLayoutParams on each frame requests a new layout,
                // so the panel grows or shrinks step by step.
                layoutParams.height = value;
                ll_content.setLayoutParams(layoutParams);
                ll_content.invalidate();
            }
        });
        return animator;
    }


    /**
     * 获取指定VIEW的高度
     */
    private int getTargetHeight(View v) {

        int targetHeight;

        Class<?> clazz = v.getClass();

        try {
            // Looks up onMeasure on the view's own runtime class, which works only if that class
            // declares it. Any failure is swallowed, and the last measured height is used instead.
            Method m = clazz.getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);

            // Example: with a parent measured at 1080 px wide, the width spec is AT_MOST 1080 and
            // the height is unlimited, so the result is the wrapped content height.
            m.invoke(
                    v,
                    MeasureSpec.makeMeasureSpec(((View) v.getParent()).getMeasuredWidth(),
                            MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );


        } catch (Exception e) {
        }

        // If the reflective call failed, this is the height from the previous measure, such as the
        // pre-draw one.
        targetHeight = v.getMeasuredHeight();

        return targetHeight;
    }

    /**
     * Hides the right-side area of the header, which holds the price and reserve views.
     */
    public void hideRightPart() {
        ll_right_part.setVisibility(View.GONE);
    }

    public interface OnExpandListener {
        void onExpand(View expandableView);
    }

    /**
     * Holds a single listener, and setOnExpandListener replaces it. It stays null until set.
     */
    private OnExpandListener onExpandListener;

    public void setOnExpandListener(OnExpandListener listener) {
        this.onExpandListener = listener;
    }
}
