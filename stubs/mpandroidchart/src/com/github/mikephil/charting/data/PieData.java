/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), which no registry
 * here serves: the data set with the look of its value labels.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import d3.j;

public class PieData {
    private final PieDataSet dataSet;
    private boolean highlightEnabled = true;
    private j valueFormatter = new j();
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Whether a tapped slice may be highlighted. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setValueFormatter(j formatter) {
        valueFormatter = formatter;
    }

    public j getValueFormatter() {
        return valueFormatter;
    }

    /** Text size of the value labels, in sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
