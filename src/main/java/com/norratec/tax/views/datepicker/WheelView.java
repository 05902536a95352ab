/*
 * Wraps NumberPicker so that its values are item indexes 0..n-1 shown as the adapter's strings.
 * User changes and setCurrentItem both notify the change listeners. Scroll-state changes are split
 * into started and finished events for the scroll listeners.
 */
package com.norratec.tax.views.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示WheelAdapter中的各项，选中项变化和滚动时通知监听器
 */
public class WheelView extends NumberPicker {

    private WheelAdapter adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Relays changes the picker reports; changes made in code through setCurrentItem are
        // announced by that method.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    // Only SCROLL_STATE_IDLE counts as finished; every other state change reports
                    // started.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        listener.onScrollingFinished(WheelView.this);
                    } else {
                        listener.onScrollingStarted(WheelView.this);
                    }
                }
            }
        });
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 换一组选项，选中项尽量保持不变
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int current = getValue();
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        // Clearing the strings first keeps the range and the string array from disagreeing in size
        // while each is replaced.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        // An index past the new end is clamped to the last item, e.g. index 30 in a 30-item list
        // becomes 29.
        setValue(Math.min(current, items.length - 1));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        // The comparison comes after setValue, so listeners fire only on a real change and get the
        // value actually set.
        if (old != getValue()) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, getValue());
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }
}
