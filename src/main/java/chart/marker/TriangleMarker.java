/*
 * Draws a triangle marker, apex up, within a box of side shape size centred on (x, y). A positive
 * size fills an outline band and, unless the hole color equals COLOR_NONE, fills the inner
 * triangle in that color. Otherwise it draws one solid triangle.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import chart.data.ShapeDataSet;

import app.zoom.ChartUtils;
import app.zoom.ZoomMatrixState;

/**
 * 等腰三角形的标记
 */
public class TriangleMarker implements Marker {

    /** 未设置内部颜色时的取值 */
    private static final int COLOR_NONE = 0x112233;

    /**
     * Shared across calls; it is reset before each shape so that earlier points don't carry over.
     */
    public Path path = new Path();

    @Override
    public void drawMarker(Canvas canvas, ShapeDataSet kpiChartValueProps,ZoomMatrixState zoomProps, float x, float y, Paint paint) {
        float r = kpiChartValueProps.getShapeSize();
        float dotR = r / 2;
        float strokeWidth = ChartUtils.dpToPx(kpiChartValueProps.getHoleRadius());
        float fillHalfR = (r -  2 * strokeWidth)/2;
        int color = kpiChartValueProps.getHoleColor();
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        /***初始做点的三角形**/
        path.moveTo(x, y -dotR);
        path.lineTo(x + dotR, y + dotR);
        path.lineTo(x - dotR, y + dotR);
        /***外三角形**/
        if(r >0){
            path.lineTo(x, y -dotR);
            // The inner triangle is traced in the opposite direction to the outer one, so the
            // path's default winding fill leaves it as a hole. Size 20 with a 4 px hole radius
            // gives fillHalfR 6, inner base corners (x±4, y+4) and apex (x, y-4).
            path.moveTo(x - dotR + fillHalfR, y + dotR - fillHalfR);
            path.lineTo( x + dotR - fillHalfR, y + dotR - fillHalfR);
            path.lineTo(x, y -dotR + fillHalfR);
            path.lineTo(x - dotR + fillHalfR, y + dotR - fillHalfR);
        }
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        if(r >0 && color != COLOR_NONE)
        {
            paint.setColor(color);
            path.moveTo(x, y -dotR + fillHalfR);
            path.lineTo( x + dotR - fillHalfR, y + dotR - fillHalfR);
            path.lineTo(x - dotR + fillHalfR, y + dotR - fillHalfR);
            path.close();
            canvas.drawPath(path, paint);
            path.reset();
        }
    }
}
