package com.belbevia.xiaopengdayou.MyPhotoView.gestures;

/**
 * Receives the scale, drag and fling results produced by a GestureDetector.
 */
public interface OnGestureListener {

    /**
     * 缩放
     *
     * @param scaleFactor 缩放系数
     * @param focusX      缩放中心X坐标
     * @param focusY      缩放中心Y坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 拖动
     *
     * @param dx 水平拖动距离
     * @param dy 垂直拖动距离
     */
    void onDrag(float dx, float dy);

    /**
     * 惯性滑动
     *
     * @param velocityX 水平初速度
     * @param velocityY 垂直初速度
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
}
