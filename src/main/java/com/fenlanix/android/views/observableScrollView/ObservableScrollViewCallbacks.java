package com.fenlanix.android.views.observableScrollView;

/**
 * Receives the scroll position and the touch events of a scrolling view, e.g. to move a header
 * along with the content.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
