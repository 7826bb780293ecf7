/*
 * Shows a list of image URLs as an endlessly looping, self-advancing ViewPager with page dots, an
 * optional title and a tap callback. setImageUrlLists pads the list with a copy of the last URL in
 * front and the first at the end, and the adapter serves one prebuilt ImageView per padded entry.
 * When a swipe settles on a padding page, the page change listener jumps without animation to the
 * matching real page. Auto-advance is a loop: Task sends a message, handleMessage moves to the
 * next page and calls start(), which schedules Task again. The expected call order is init, then
 * setImageUrlLists, then start.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播ViewPager
 */

public class RollViewPager extends ViewPager {
    private Context ct = null;
    private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
    private List<String> mImageUrlLists = new ArrayList<String>();// 图片资源的路径
    private List<String> mTitleList;
    private List<View> mDotLists;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int time = 3*1000;
    private Task task;
    private BaseActivity baseActivity;
    private boolean isCanClick = true;
    /**
     * True while a Task is pending from startScroll, so repeated calls do not post it twice.
     */
    private boolean scrollState = false;
    private TextView top_news_title;
    private GestureDetector singleTapDetector;
    private MyPagerOnClickListener mMyPagerOnClickListener;
    /**
     * Holds one ImageView per entry of the padded URL list, at the same index; the adapter reuses
     * these rather than creating views.
     */
    List<View> views = new ArrayList<View>();

    public RollViewPager(Context context) {
        super(context);
    }
    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before setImageUrlLists, because the ImageViews are built with ct. reset() clears
     * has_adapter, so the next start() installs a fresh adapter.
     */
    public void init(BaseActivity b,  List<View>  mDotLists, MyPagerOnClickListener myPagerOnClickListener) {
        this.ct = b.getApplicationContext();
        this.baseActivity = b;
        this.mDotLists = mDotLists;
        this.task = new Task();
        this.mMyPagerOnClickListener = myPagerOnClickListener;
        this.singleTapDetector = new GestureDetector(ct, new GestureListener());
        options = baseActivity.createImageLoadOption(R.drawable.union_pre_load);
        reset();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On DOWN the parent is kept from stealing the gesture; on MOVE it stays blocked only
        // while horizontal travel exceeds vertical, so a vertical drag goes back to the parent.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                if(Math.abs(moveX - downX)  > Math.abs(moveY - downY)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    private float downX;//用于滑动的时候对viewpager的控制，解决viewpager左右滑动冲突等问题
    private float downY;


    public void setImageUrlLists(List<String> mImageUrlLists) {
        // A null or empty list is ignored, and the current pages stay as they are.
        if(mImageUrlLists == null || mImageUrlLists.size() == 0){
            return;
        }
        // With one image scrolling is disabled, which also makes scrollTo a no-op.
        if(mImageUrlLists.size() == 1){
            isCanScroll = false;
        }else{
            isCanScroll = true;
        }
        // Builds [last, originals..., first]: for [A, B, C] the padded list is [C, A, B, C, A], so
        // real images sit at indexes 1 to 3.
        String first = mImageUrlLists.get(mImageUrlLists.size()-1);
        String last = mImageUrlLists.get(0);
        this.mImageUrlLists.clear();
        this.mImageUrlLists.add(first);
        this.mImageUrlLists.addAll(mImageUrlLists);
        this.mImageUrlLists.add(last);
        views.clear();
        for(String s : this.mImageUrlLists)  {
            ImageView image = new ImageView(ct);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnTouchListener(new MyOnTouchListener());
            views.add(image);
        }
        // Because getItemPosition returns POSITION_NONE, notifying makes the pager rebuild every
        // page from the new views.
        if(getAdapter() != null){
            getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * CurrentPagePosition 为当前viewPahager展示的图片的位置
     */
    private int mCurrentPagePosition = 1;// CurrentPagePosition 为当前viewPahager展示的图片的位置
    private boolean has_adapter = false;
    private boolean isCanScroll = true;
    /**
     * 初始化pageViewer
     */
    public void start() {
        // The adapter and listener are installed once per reset, and the pager opens on index 1,
        // the first real image.
        if(!has_adapter){
            has_adapter = true;
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
            setAdapter(pagerAdapter);// 为ViewPage设置适配器
            setOnPageChangeListener(new MyOnPageChangeListener());
            setCurrentItem(1);
        }
        // A padded size above 3 means at least two real images. The pending Task is removed and
        // scrollState cleared, so startScroll always posts a fresh one.
        if(mImageUrlLists.size() > 3 && isCanScroll){
            scrollState = false;
            handler.removeCallbacks(task);
            startScroll();
        }
    }

    // 从真实的position转换到图片的position
    int toRealPosition(int position) {
        // Maps a padded index to an original index: with 3 real images, index 0 gives (0 - 1) % 3
        // = -1, corrected to 2; index 4 gives 3 % 3 = 0.
        int realCount = getAdapter().getCount() - 2;
        int realPosition = 0;
        if (realCount == 0) {
            return 0;
        } else {
            realPosition = (position - 1) % realCount;
            if (realPosition < 0)
                realPosition += realCount;
            return realPosition;
        }

    }

    public void stopScroll() {
        scrollState = false;
        handler.removeCallbacks(task);
    }
    public void startScroll() {
        if(isCanScroll && !scrollState){
            scrollState = true;
            handler.postDelayed(task, time);
        }
    }

    /**
     * 定义成内部类，不定义成静态的了
     */
    private class MyOnPageChangeListener implements OnPageChangeListener {
        public void onPageSelected(int position) {
            mIsChanged = true;
            // Landing on a padding page stores its real twin: with [C, A, B, C, A], index 4 stores
            // 1 and index 0 stores 3.
            if (position == mImageUrlLists.size() - 1) {
                mCurrentPagePosition = 1;
            } else if (position == 0) {
                mCurrentPagePosition = mImageUrlLists.size() - 2;
            } else {
                mCurrentPagePosition = position;
            }
            if(top_news_title!=null && mTitleList.size()> 0 && mTitleList!=null){
                top_news_title.setText(mTitleList.get(mCurrentPagePosition));
            }
            // The dot at the original index gets the focused background and every other dot the
            // normal one.
            position = toRealPosition(position);
            for (int i = 0; i < mDotLists.size(); i++) {
                if (position != i) {
                    mDotLists.get(i).setBackgroundResource(R.drawable.dot_normal);
                }else{
                    mDotLists.get(i).setBackgroundResource(R.drawable.dot_focused);
                }
            }

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
            int currentItem = getCurrentItem();
            // Only once scrolling is idle (state 0) does it jump silently from a padding page to
            // the stored real page. Jumping earlier would cut off the swipe animation.
            if (arg0 == 0 && (currentItem == 0 || currentItem == getAdapter().getCount()-1) && mIsChanged) {
                mIsChanged = false;
                setCurrentItem(mCurrentPagePosition, false);
            }
        }

    }

    /**
     * 定义成内部类，不定义成静态的了
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrlLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Loads the URL into the matching prebuilt ImageView each time the page is
            // instantiated, then attaches it.
            baseActivity.loadImage(mImageUrlLists.get(position), (ImageView) views.get(position), options);
            container.addView(views.get(position));
            return views.get(position);
        }

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Advances one page; if that lands on a padding page, onPageSelected stores the real
            // twin and the idle callback snaps back. start() then schedules the next advance.
            mCurrentPagePosition++;
            setCurrentItem(mCurrentPagePosition);
            start();
        };
    };

    public class Task implements Runnable {

        public void run() {

            // Sends an empty message so that the page change runs in handleMessage rather than in
            // the posted runnable.
            handler.obtainMessage().sendToTarget();

        }

    }
    private boolean mIsChanged = false;

    private class MyOnTouchListener implements OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Every event goes to the tap detector first, so a single tap is recognised even
            // though this listener consumes the touch.
            singleTapDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A finger down removes all pending advances and messages, pausing the loop
                    // until UP or CANCEL calls start() again.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case MotionEvent.ACTION_UP:
                    // 开始自动轮播
                    start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    handler.removeCallbacks(task);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    start();
                    break;
            }
            // Consuming the events keeps the gesture detector receiving the full sequence from the
            // image.
            return true;
        }
    }

    public void setDisplayImageOptions(DisplayImageOptions options){
        this.options = options;
    }

    /**
     *重新设置所有的状态
     */
    private void reset(){
        // Returns to the state before the first start(): autoplay stopped, position on the first
        // real image, no adapter installed and scrolling allowed.
        stop();
        mCurrentPagePosition = 1;
        has_adapter = false;
        isCanScroll = true;
    }

    /**
     * 关闭自动轮播
     */
    public void stop() {
        if(scrollState){
            scrollState = false;
            handler.removeCallbacks(task);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Ignoring scroll offsets while isCanScroll is false keeps a single-image pager from being
        // dragged.
        if(isCanScroll){
            super.scrollTo(x, y);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {  // 继承GestureDetector.SimpleOnGestureListener类
        public boolean onSingleTapConfirmed(MotionEvent e) {  // 重写单击事件处理方法
            if(mMyPagerOnClickListener!=null && isCanClick){
                // Subtracting 1 turns the padded index into the index in the caller's original
                // list: padded index 1 reports 0.
                mMyPagerOnClickListener.OnPagerClickListener(mCurrentPagePosition -1);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    public interface MyPagerOnClickListener{
        void OnPagerClickListener(int position);
    }
}
