/*
 * Full-screen image gallery that pages through the URLs in the imgUrls extra, one zoomable image
 * view per page, with a position counter and optional per-image titles. initData checks the extras
 * before anything is bound. Only when it returns true are the adapter, page listener, first
 * counter text and gesture detector set up. Every touch is also fed to the gesture detector, and a
 * confirmed single tap closes the screen. With the is_full_screen extra, the window switches to
 * full screen after a short delay.
 */
package com.belbevia.xiaopengdayou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.selfview.ZoomableImageView;

import java.util.List;

public class ActivityImageView extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp_images;
    private List<String> imgUrls;
    private List<String> imgTitles;
    private ImagesAdapter imagesAdapter;
    private TextView tv_img_title, tv_count;
    private GestureDetector gestureDetector;
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        initView();
        // With missing or empty imgUrls nothing is bound and, since no detector is created, a tap
        // does not close the screen.
        if (initData()) {
            initListener();
            initViewWithData();
            gestureDetector = new GestureDetector(getThisActivity(), new GestureListener());

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 数据无效时未创建手势检测器
        if (gestureDetector != null) {
            // Fed before normal dispatch and its result ignored, so taps are seen even when the
            // pager or image view consumes them.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * description: 完成数据加载与初始化
     *
     * @return boolean 数据是否有效
     */
    private boolean initData() {
        boolean result = false;
        // The extras must exist, and imgUrls and imgTitle must hold lists of strings, as the
        // unchecked casts below assume.
        Object data = getIntent().getExtras().get("imgUrls");
        Object titles = getIntent().getExtras().get("imgTitle");
        if (data != null) {
            imgUrls = (List<String>) data;
            if (imgUrls.size() != 0) {
                if (titles != null) {
                    imgTitles = (List<String>) titles;
                } else {
                    //无标题的情况下隐藏文本框
                    tv_img_title.setVisibility(View.INVISIBLE);
                }

                // False when the extra is absent.
                boolean is_full_screen = getIntent().getExtras().getBoolean("is_full_screen", false);
                if (is_full_screen) {
                    //延后全屏显示
                    Handler handler = new Handler() {
                    };
                    // Runs 300 ms later through a Handler made on the calling thread, here the
                    // main thread in onCreate.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        }
                    }, 300);
                }

                imagesAdapter = new ImagesAdapter();
                result = true;
            }
        }
        return result;
    }

    /**
     * description: 完成视图初始化
     */
    private void initView() {
        vp_images = (ViewPager) findViewById(R.id.vp_images);
        tv_img_title = (TextView) findViewById(R.id.tv_img_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    /**
     * description: 完成视图事件监听器绑定
     */
    private void initListener() {
        vp_images.setAdapter(imagesAdapter);
        vp_images.setOnPageChangeListener(this);
    }

    /**
     * description: : 完成数据对视图绑定
     */
    private void initViewWithData() {

        // The counter starts at 1 of N, e.g. "1/5" for five URLs, matching the pager's first page
        // at index 0.
        tv_count.setText("1" + "/" + imgUrls.size());
        if (imgTitles != null && imgTitles.size() != 0) {
            tv_img_title.setText(imgTitles.get(0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 with five URLs shows "3/5". The title changes only when the titles list
        // reaches that index; otherwise the previous title stays.
        if (position < imgUrls.size()) {
            tv_count.setText((position + 1) + "/" + imgUrls.size());

            if (imgTitles != null && position < imgTitles.size()) {
                tv_img_title.setText(imgTitles.get(position));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view for each call; pages the pager drops are removed in destroyItem and
            // rebuilt if revisited.
            ZoomableImageView iv = new ZoomableImageView(getThisActivity());
            loadImage(imgUrls.get(position), iv, options);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ZoomableImageView) object);
        }
    }

    /**
     * description: 手势监听器
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Unlike onSingleTapUp, this fires only after the detector rules out a double tap, so a
         * double tap does not close the screen.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击完成关闭页面
            finish();
            return super.onSingleTapConfirmed(e);
        }
    }
}
