/*
 * Contract for drawing one point marker relative to (x, y) with the caller's paint, taking its
 * size and hole settings from the data set.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.data.ShapeDataSet;

import app.zoom.ZoomMatrixState;

/**
 * 绘制点的标记
 */
public interface Marker {

    void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps, ZoomMatrixState zoomProps, float x, float y, Paint paint);
}
