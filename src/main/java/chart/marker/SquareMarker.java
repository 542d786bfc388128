/*
 * Draws a square marker as an outline band that runs from the hole half-side out to half the shape
 * size. The inner square is filled with the hole color unless that color equals COLOR_NONE. A
 * non-positive size gives a filled square of side size.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.data.ShapeDataSet;

import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

/**
 * 正方形标记
 */
public class SquareMarker implements Marker {

    /** 未设置内部颜色时的取值 */
    private static final int COLOR_NONE = 0x112233;

    @Override
    public void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps, ZoomMatrixState zoomProps, float x, float y, Paint paint) {
        float r = kpiChartValueProps.getShapeSize();
        float dotR = r / 2;
        float strokeWidth = ChartUtils.dpToPx(kpiChartValueProps.getHoleRadius());
        // Size 20 with a hole radius of 4 px gives fillR 6 and strokeR 3. The 6-wide stroke is
        // centred at half-side 7 and covers 4 to 10 from the centre, and the hole square spans x-4
        // to x+4.
        float fillR = (r - 2 * strokeWidth) / 2;
        float strokeR = fillR / 2;
        int color = kpiChartValueProps.getHoleColor();
        if (r > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(fillR);
            canvas.drawRect(x - strokeWidth - strokeR, y - strokeWidth - strokeR, x + strokeWidth + strokeR, y + strokeWidth + strokeR, paint);
            if (color != COLOR_NONE)
            {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(x - strokeWidth, y - strokeWidth, x + strokeWidth, y + strokeWidth, paint);
            }

        } else {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x - dotR, y - dotR, x + dotR, y + dotR, paint);
        }
    }
}
