/*
 * Shows a swipeable pager of images passed in the launching intent, with a row of page dots, and
 * closes the screen on a single tap anywhere. onCreate binds the views, then initData reads the
 * extras, sizes thumbnails, builds the dots and creates the adapter; only when it succeeds are the
 * adapter, page listener and gesture detector attached. Each page first shows a cached thumbnail,
 * found under the matching entry of the optional short URL list and sized to its cell in a
 * one-to-three column grid. Once the full image loads, the page switches to full size. The dot
 * list, the reused width field and itemHeight are shared between the setup code and the adapter.
 */
package com.belbevia.xiaopengdayou.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belbevia.xiaopengdayou.MyPhotoView.photoview.PhotoView;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;
import com.belbevia.xiaopengdayou.util.DensityUtils;
import com.belbevia.xiaopengdayou.util.MetricsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityImageViewFullScreen extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<String> imgUrls;
    /**
     * Keys looked up in the image loader's disk cache to find an already downloaded thumbnail for
     * the page at the same index.
     */
    private List<String> shortUrls;
    private List<String> imgTitles;
    private ViewPager vp_images;
    DisplayImageOptions options = createImageLoadOption(R.drawable.union_pre_load);
    private ImagesAdapter imagesAdapter;
    private LinearLayout ll_dots;
    /**
     * Holds the display width only briefly; initData overwrites it with the thumbnail cell width,
     * or with MATCH_PARENT (-1) when there is at most one short URL, and the adapter reads it as a
     * layout width.
     */
    int mScreenWidth;
    /**
     * Defaults to 0 when the intent has no position extra; it selects both the first page shown
     * and the first highlighted dot.
     */
    int startPosition;

    /**
     * Thumbnail height in pixels for the placeholder layout; it stays 0 if the short URL list is
     * present but empty, a case the adapter never reaches because no cache lookup happens then.
     */
    int itemHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_full);
        initView();
        // When initData returns false (no image list, or an empty one), the pager gets no adapter
        // and no gesture detector, so the screen stays blank and taps do nothing.
        if (initData()) {
            initListener();
            initViewWithData();
            gestureDetector = new GestureDetector(ActivityImageViewFullScreen.this.getThisActivity(), new GestureListener());
        }
    }

    private GestureDetector gestureDetector;


    /**
     * 分发触摸事件给GestureDetector
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeding every event to the detector before normal dispatch lets a tap be seen even when
        // the zoomable image or the loading overlay consumes it; the null check covers the failed
        // setup path.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean initData() {
        // Reading extras assumes the intent carries a bundle; the list is cast unchecked, so it
        // must hold strings.
        Object imgUrls = getIntent().getExtras().get("imgUrls");
        getIntent().getExtras().get("imgTitle");
        if (imgUrls == null) {
            return false;
        }
        if (getIntent().getExtras().containsKey("position")) {
            startPosition = getIntent().getExtras().getInt("position");
        }
        this.imgUrls = (List<String>) imgUrls;
        if (this.imgUrls.size() == 0) {
            return false;
        }else {
            if (getIntent().getExtras().containsKey("shortUrls")) {
                shortUrls = (List<String>) getIntent().getExtras().get("shortUrls");
                int count = shortUrls.size();
                // Only up to three columns are modelled; any longer list is treated as three.
                if (count > 3) {
                    count = 3;
                }
                // Heights match the grid rows: 116 dp for three columns, 173 dp for two and 355 dp
                // for one.
                if (count == 3) {
                    itemHeight = (int) MetricsUtil.dip2px(getThisActivity(), 116);
                } else if (count == 2) {
                    itemHeight = (int) MetricsUtil.dip2px(getThisActivity(), 173);
                } else if (count == 1) {
                    itemHeight = (int) MetricsUtil.dip2px(getThisActivity(), 355);
                }

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mScreenWidth = dm.widthPixels;   //屏幕宽度

                // Width left after a 10 dp margin on each side; cells are then divided with a 10
                // dp gap between neighbours. If 10 dp is 30 px on a 1080 px screen, tempWidth is
                // 1020 and three cells get (1020 - 60) / 3 = 320 px each.
                int tempWidth = mScreenWidth - DensityUtils.dip2px(getThisActivity(), 10) * 2;
                if (count > 1) {
                    mScreenWidth = (int) ((tempWidth - (DensityUtils.dip2px(getThisActivity(), 10) * (count - 1))) / count);
                } else {
                    mScreenWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            }
        }
        boolean full_screen = getIntent().getExtras().getBoolean("is_full_screen", false);
        if (full_screen) {
            // Created on the UI thread during onCreate, so the delayed runnable runs on the main
            // looper about 300 ms later and may touch the window.
            Handler handler = new Handler(){

            };
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityImageViewFullScreen.this.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ActivityImageViewFullScreen.this.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }, 300);

        }

        // A single image gets no dots, which leaves imageViews empty and makes onPageSelected skip
        // the highlight loop.
        if (this.imgUrls.size() > 1) {
            for (int i = 0; i < this.imgUrls.size(); i++) {
                ImageView img = (ImageView) View.inflate(getThisActivity(), R.layout.image_dot, null);
                // Each dot is 6 dp square with a 10 dp right margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getThisActivity(), 6), DensityUtils.dip2px(getThisActivity(), 6));
                lp.rightMargin = DensityUtils.dip2px(getThisActivity(), 10);
                img.setLayoutParams(lp);
                if (i == startPosition) {
                    img.setBackgroundResource(R.drawable.ic_page_indicator_focused);
                } else {
                    img.setBackgroundResource(R.drawable.ic_page_indicator);
                }
                imageViews.add(img);
                ll_dots.addView(img);
            }
        }
        // Built last so that initListener, which runs only after this returns true, has an adapter
        // to attach.
        imagesAdapter = new ImagesAdapter();
        return true;
    }

    private void initView() {
        vp_images = (ViewPager) findViewById(R.id.vp_images);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
    }

    private void initListener() {
        vp_images.setAdapter(imagesAdapter);
        vp_images.setOnPageChangeListener(this);
        // Without a position extra this stays at page 0.
        vp_images.setCurrentItem(startPosition);
    }

    private void initViewWithData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against the case where no dots were built; otherwise only the dot at the new
        // index gets the focused drawable.
        if (position < imageViews.size()) {
            for (int i = 0; i < imageViews.size(); i++) {
                ImageView iv = imageViews.get(i);
                if (position == i) {
                    iv.setBackgroundResource(R.drawable.ic_page_indicator_focused);
                } else {
                    iv.setBackgroundResource(R.drawable.ic_page_indicator);
                }

            }
        }
        if (position < imgUrls.size()) {
            if (imgTitles == null) {

            } else if (position < imgTitles.size()) {

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Dots in page order, filled by initData and indexed by page position in onPageSelected.
     */
    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();


    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final RelativeLayout root = (RelativeLayout) View.inflate(getThisActivity(), R.layout.item_view_full_screen, null);
            final ProgressBar bar = (ProgressBar) root.findViewById(R.id.loading);
            final LinearLayout ll_loading = (LinearLayout) root.findViewById(R.id.ll_loading);
            // Setting any click listener, even null, makes the overlay clickable, so touches on it
            // are consumed until it is hidden.
            ll_loading.setOnClickListener(null);
            ll_loading.setVisibility(View.VISIBLE);

            final PhotoView iv = (PhotoView) root.findViewById(R.id.iv);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv.setLayoutParams(params);

            // A null file means there is no short URL for this page or the disk cache returned
            // nothing for it; either way the page shows only the spinner until the full image
            // arrives.
            final File file = (shortUrls != null && position < shortUrls.size())
                    ? ImageLoader.getInstance().getDiskCache().get(shortUrls.get(position))
                    : null;


            if (file != null) {

                // Shrinks the image view to the thumbnail's grid cell so the placeholder appears
                // at the size it had in the list; the width stays full when there was a single
                // column.
                if (shortUrls != null && shortUrls.size() > 0) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
                    if (mScreenWidth != RelativeLayout.LayoutParams.MATCH_PARENT) {
                        params = new RelativeLayout.LayoutParams(mScreenWidth, itemHeight);
                    }
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iv.setLayoutParams(params);
                }

                // The cached thumbnail file becomes the drawable the loader shows while the full
                // image is fetched.
                Drawable d = Drawable.createFromPath(file.getPath());
                DisplayImageOptions options = createImageLoadOption(d);
                ImageLoader.getInstance().displayImage(imgUrls.get(position), iv, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (ll_loading != null) {
                            ll_loading.setVisibility(View.GONE);
                        }
                        // Restoring a full-size, centred layout lets the loaded image fill the
                        // page instead of the thumbnail cell.
                        if (iv != null) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            iv.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // No placeholder is available here, so only the loading overlay covers the wait;
                // on failure or cancellation nothing hides the overlay.
                DisplayImageOptions options = createImageLoadOption();
                ImageLoader.getInstance().displayImage(imgUrls.get(position), iv, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (ll_loading != null) {
                            ll_loading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            // The page must be added to the container here; destroyItem removes the same root when
            // the pager discards it.
            container.addView(root);

            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }

    /**
     * Closes the activity on a confirmed single tap, which the detector reports only after ruling
     * out a double tap, so double taps meant for zooming do not close it.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 单击关闭页面
            ActivityImageViewFullScreen.this.finish();
            return super.onSingleTapConfirmed(e);
        }
    }
}
