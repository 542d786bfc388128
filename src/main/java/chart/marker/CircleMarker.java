/*
 * Draws a circle marker as a ring that runs from the hole radius out to half the shape size. The
 * hole is filled with the hole color unless that color equals COLOR_NONE. A non-positive size
 * gives a plain filled dot of radius size/2.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.data.ShapeDataSet;

import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

/**
 * 绘制圆形标记
 */
public class CircleMarker implements Marker {

    /** 未设置内部颜色时的取值 */
    private static final int COLOR_NONE = 0x112233;

    @Override
    public void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps, ZoomMatrixState zoomProps, float x, float y, Paint paint) {
        float r = kpiChartValueProps.getShapeSize();
        float dotR = r / 2;
        // Size 20 with a hole radius of 4 px gives fillR 6, so a 6-wide stroke centred at radius 7
        // covers radii 4 to 10, and the hole disc has radius 4. The passed paint keeps the changed
        // style, width and color.
        float strokeWidth = ChartUtils.dpToPx(kpiChartValueProps.getHoleRadius());
        float fillR = (r - 2 * strokeWidth) / 2;
        float strokeR = fillR / 2;
        int color = kpiChartValueProps.getHoleColor();
        if (r > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(fillR);
            canvas.drawCircle(x, y, strokeR + strokeWidth, paint);
            if (color != COLOR_NONE)
            {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(x, y, strokeWidth, paint);
            }

        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, dotR, paint);
        }
    }
}
