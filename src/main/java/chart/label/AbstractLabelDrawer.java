package chart.label;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import chart.config.ChartConfig;
import chart.util.DrawUtils;

/**
 * 绘制数字，需要对数字进行一些判断或格式化
 */
public abstract class AbstractLabelDrawer implements LabelRenderer {

    /**
     * Labels are 1-based: index 0 draws format(1). Text is scaled by the config scale capped at 1,
     * so it can shrink but not grow. The change is made on the config's own paint and undone after drawing.
     */
    @Override
    public void drawLabel(Canvas canvas, int index, Rect rect, ChartConfig chartRenderer) {
        Paint paint = chartRenderer.getPaint();
        float ratio = chartRenderer.getScale();
        ratio = ratio > 1 ? 1 : ratio;
        float textSize = paint.getTextSize();
        paint.setTextSize(textSize * ratio);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(index + 1), rect.centerX(), DrawUtils.getTextCenterY(rect.centerY(), paint), paint);
        paint.setTextSize(textSize);
    }

}
