package com.belbevia.xiaopengdayou.MyPhotoView.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    /**
     * 触摸事件处理
     *
     * @param ev
     * @return true，True if the event was handled, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent ev);

    /**
     * Reports whether a multi-finger scale gesture is in progress, so callers can tell it apart
     * from a drag.
     */
    public boolean isScaling();

    public boolean isDragging();

    /**
     * 设置手势监听器
     *
     * @param onGestureListener
     */
    public void setOnGestureListener(OnGestureListener onGestureListener);
}
