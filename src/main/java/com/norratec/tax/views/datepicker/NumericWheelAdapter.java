/*
 * Exposes the inclusive integer range minValue..maxValue as wheel items, item index i being
 * minValue + i.
 */
package com.norratec.tax.views.datepicker;

/**
 * 从minValue到maxValue的数字选项
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // Both ends are measured since a negative minimum can be longer, e.g. -100..5 gives 4.
        return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
    }
}
