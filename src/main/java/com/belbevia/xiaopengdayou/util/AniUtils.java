/*
 * Starts view animations on a given View, and does nothing for any helper when the view is null.
 * Seven helpers load an XML animation resource through the view's context, force a linear
 * interpolator and start it; startFlick builds a fading blink in code. The two out helpers also
 * attach a listener that sets the view to GONE once the animation ends. The in helpers leave
 * visibility unchanged, so the caller must make the view visible itself.
 */
package com.belbevia.xiaopengdayou.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.belbevia.xiaopengdayou.R;

public class AniUtils {


    public static void rotate(View target) {
        if (target != null) {
            // The resource is inflated on each call, so each start gets its own Animation object
            // and changing its interpolator affects no other view.
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.ani_rotate_360);
            LinearInterpolator lin = new LinearInterpolator();
            // The linear interpolator replaces whatever interpolator the resource declares, giving
            // constant speed over the whole duration.
            operatingAnim.setInterpolator(lin);
            // startAnimation replaces any animation already running on this view rather than
            // queuing after it.
            target.startAnimation(operatingAnim);
        }
    }


    public static void arrowRotate(View target) {
        if (target != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.arrow_rotate1);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            target.startAnimation(operatingAnim);
        }
    }

    public static void arrowRotate2(View target) {
        if (target != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.arrow_rotate2);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            target.startAnimation(operatingAnim);
        }
    }

    public static void rightIn(View target) {
        if (target != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.activity_slide_right_in);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            target.startAnimation(operatingAnim);
        }
    }

    public static void leftOut(final View target) {
        if (target != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.activity_slide_left_out);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            operatingAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // View animations only change how the view is drawn, so without this the view
                    // would snap back into place when the slide ends; GONE also frees its layout
                    // space.
                    target.setVisibility(View.GONE);
                }
            });
            target.startAnimation(operatingAnim);
        }
    }


    public static void rightOut(final View target) {
        if (target != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.activity_slide_right_out);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            operatingAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same as in leftOut: hides the view once the slide finishes, otherwise it
                    // would reappear at its resting position.
                    target.setVisibility(View.GONE);
                }
            });
            target.startAnimation(operatingAnim);
        }
    }

    public static void leftIn(View target) {
        if (target != null) {
            Animation operatingAnim = AnimationUtils.loadAnimation(target.getContext(), R.anim.activity_slide_left_in);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            target.startAnimation(operatingAnim);
        }
    }

    /**
     * 开始闪烁动画
     */
    public static void startFlick(View view) {
        if (view == null) {
            return;
        }
        // Fades from fully opaque to fully transparent; with setRepeatCount(4) the pass runs five
        // times, 5 × 200 ms = 1 s in all.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(4);
        // REVERSE alternates direction: passes 1, 3 and 5 fade out and passes 2 and 4 fade back
        // in; fillAfter is not set, so the view returns to normal opacity afterwards.
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

}
