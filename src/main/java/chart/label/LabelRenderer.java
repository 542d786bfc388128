/*
 * Pairs Integer label formatting with drawing the label for an index inside a given rectangle,
 * using the chart config.
 */
package chart.label;

import android.graphics.Canvas;
import android.graphics.Rect;

import chart.config.ChartConfig;
import chart.format.LabelFormatter;

public interface LabelRenderer extends LabelFormatter<Integer> {

    void drawLabel(Canvas canvas, int index, Rect rect, ChartConfig chartRenderer);
}
