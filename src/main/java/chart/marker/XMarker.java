/*
 * Draws an X marker as two 1 dp diagonals, corner to corner, across a square of side shape size
 * centred on (x, y). Size 10 spans x-5 to x+5.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.data.ShapeDataSet;

import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

/**
 * x字符号标记
 */
public class XMarker implements Marker {
    @Override
    public void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps, ZoomMatrixState zoomProps, float x, float y, Paint paint) {
        float r = kpiChartValueProps.getShapeSize() / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ChartUtils.dpToPx(1));
        canvas.drawLine(x - r, y - r, x + r, y + r, paint);
        canvas.drawLine(x + r, y - r, x - r, y + r, paint);
    }
}
