package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;

import chart.data.ShapeDataSet;

import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

public class UpArrowMarker implements Marker {

    @Override
    public void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps, ZoomMatrixState zoomProps, float x, float y, Paint paint) {
        // r is half the shape size. The tip is at (x, y - 2r) and the arms reach (x ± 2r, y). Size
        // 10 gives a tip 10 px above y and arms 10 px to each side.
        float r = kpiChartValueProps.getShapeSize() / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ChartUtils.dpToPx(1));
        canvas.drawLine(x, y - 2 * r, x + 2 * r, y, paint);
        canvas.drawLine(x, y - 2 * r, x - 2 * r, y, paint);

    }

}
