package com.belbevia.xiaopengdayou.MyPhotoView.photoview;

/**
 * The interface Photo view.
 */
public interface IPhotoView {

}
