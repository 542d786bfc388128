package app.chart.listener;

import com.github.mikephil.charting.data.Entry;

import e3.d;

/**
 * Listener for callbacks that report value selection changes
 */
public interface ValueSelectionListener {

    /**
     * Callback that indicates that a value has been selected.
     */
    void onValueSelected(Entry value, d selectedValue);

    /**
     * Callback that indicates that nothing is selected.
     */
    void onNothingSelected();
}
