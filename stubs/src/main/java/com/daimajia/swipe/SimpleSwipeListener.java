/*
 * Plain replacement of the outside swipe row's SimpleSwipeListener (com.daimajia.swipe) for this
 * project, written from the app's calls: a SwipeLayout.SwipeListener that does nothing, for
 * callers to override only what they need.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
