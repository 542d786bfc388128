/*
 * Uses NumberPicker's values as indexes into a stored list. setData turns each item into its text
 * label and resets the range. The change listener maps the new index back to the item for this
 * class's listener.
 */
package com.live.genseelib.glivesdk.view.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items (the roll call's minutes and seconds): turning it selects an item and
 * tells the listener the item and its position. It turns on the platform's NumberPicker.
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final List<Object> data = new ArrayList<>();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Keeps the picker's inner text field from taking focus, so the wheel is turned and not
        // typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // With an empty list the wheel still has one placeholder slot at 0, which this
                // bound keeps from reaching the listener.
                if (listener != null && newVal < data.size()) {
                    listener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        // An empty list still gets one null label, so the range is 0 to 0 rather than 0 to -1.
        String[] labels = new String[Math.max(1, data.size())];
        for (int i = 0; i < data.size(); i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        // The old labels are removed first so they never stand against the new range while it
        // changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        // A value set from code does not reach the change listener, so this reset is not reported.
        setValue(0);
    }

    /**
     * The stored list itself; changing it does not change the labels until setData runs.
     */
    public List<Object> getData() {
        return data;
    }
}
