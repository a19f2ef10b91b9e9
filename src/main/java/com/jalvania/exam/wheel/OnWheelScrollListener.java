package com.jalvania.exam.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the user touches wheel view.
 * <p>The onScrollingFinished() method is called when the user stops touching wheel view.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose scrolling is started
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose scrolling is ended
     */
    void onScrollingFinished(WheelView wheel);
}
