/*
 * Draws a plus-shaped marker from a horizontal and a vertical 1 dp stroke through (x, y), each as
 * long as the shape size. Size 10 runs from x-5 to x+5 and from y-5 to y+5.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.data.ShapeDataSet;

import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

/**
 * 十字符号标记
 */
public class CrossMarker implements Marker {

    @Override
    public void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps, ZoomMatrixState zoomProps, float x, float y, Paint paint) {
        float r = kpiChartValueProps.getShapeSize() / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ChartUtils.dpToPx(1));
        canvas.drawLine(x - r, y, x + r, y, paint);
        canvas.drawLine(x, y - r, x, y + r, paint);
    }

}
