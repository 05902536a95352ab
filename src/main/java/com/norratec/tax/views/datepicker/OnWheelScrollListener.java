package com.norratec.tax.views.datepicker;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel is being scrolled when
 * <li> it's pixel by pixel scrolling
 * <li> it's scrolling through the items
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
