/*
 * Draws a ring chart as consecutive pie wedges, one for each entry of the parallel colors and
 * percents lists, optionally overlaid with a white centre disc, a centre dot and outside
 * percentage labels joined by elbow lines. initRing fixes the display metrics, the paint and the
 * two concentric rectangles once. setShow stores the data and flags, and onDraw then walks the
 * segments, advancing startAngle per wedge and restoring it afterwards. All drawing shares one
 * Paint whose colour and style each step sets before use, and sizes are kept in dp and converted
 * with dpToPx at draw time.
 */
package com.live.genseelib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.live.genseelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义环形占比图
 */
public class RingView extends View {

    // 颜色组
    public List<Integer> colors;
    // 占比组
    public List<Float> percents;
    // 资源管理
    public Resources res;
    /**
     * Reused for wedges, outlines, lines and text, so every drawing step sets colour and style
     * itself because earlier steps leave them changed.
     */
    public Paint paint;
    public Context context;
    // 屏幕属性
    public DisplayMetrics dm;
    // 内圈边框宽度
    public int strokeWidth = 0;
    // Y轴偏移量
    public int offsetY = 0;
    // X轴偏移量
    public int offsetX = 0;
    // 提示字符大小
    public int labelTextSize = 10;
    // 基础宽度单位
    public int baseWidth = 70;
    // 基础高度单位
    public int baseHeight = 70;
    // 基础半径
    public int radius = 70;
    // 中心白色圆半径
    public int centerRadius = 60;
    // 外圈半径
    public int outerRadius = 65;
    // 提示线延伸系数
    public float animFactor = 0.4f;
    // 提示线水平长度
    public float labelOffset = 20.0f;
    // 是否显示中间白色圆
    public boolean showCenter;
    // 是否显示中心圆点
    public boolean showDot;
    // 是否显示占比数据提示框
    public boolean showLabels;
    // 存放边线坐标点
    public List<Point> points = new ArrayList<>();
    /**
     * Label anchor points, one for each wedge labelled in the current pass; cleared at the start
     * of onDraw so a wedge's index equals its position here.
     */
    public List<Point> arcPoints = new ArrayList<>();
    // 扇形所在矩形
    public RectF innerRect;
    // 提示点所在矩形
    public RectF outerRect;
    // 初始偏移角
    public float startAngle = -70f;
    // 扫描角度
    public float sweepAngle = -70f;
    // 上一次占比
    public float lastPercent;
    /**
     * 添加绘制的坐标点到pointList中
     *
     * @param rect  描述的圆形
     * @param start 起始角度
     * @param angle 扫描角度
     */
    private void addArcPoint(RectF rect, float start, float angle, List<Point> pointList) {
        // Builds an arc from start over angle and records its end point; drawLabel passes half the
        // wedge's sweep, so the point lies on the wedge's middle angle on the rect's circle.
        Path path = new Path();
        path.addArc(rect, start, angle);
        PathMeasure pm = new PathMeasure(path, false);
        String arcInfo = pm.getLength() + "";
        float[] coords = {0, 0};
        // Sampling at the full path length gives the arc's end point.
        pm.getPosTan(pm.getLength() / 1, coords, null);
        String pos = "x轴:" + coords[0] + " -- y轴:" + coords[1];
        float x = coords[0];
        float y = coords[1];
        // Rounded because Point holds whole pixels.
        pointList.add(new Point(Math.round(x), Math.round(y)));
    }
    /**
     * 根据百分比返回角度大小
     *
     * @param percent 占比
     * @return 角度大小
     */
    private float percentToAngle(float percent) {
        // Percents are on a 0 to 100 scale: 25 becomes 90 degrees and 100 a full 360.
        return percent * 3.6f;
    }
    /**
     * Sets up res, paint, dm and both rects through initRing, like the two-argument constructor.
     */
    public RingView(Context context) {
        super(context, null);
        this.context = context;
        initRing();
    }

    public RingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initRing();
    }
    /**
     * 初始化画布
     */
    private void initRing() {
        res = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 初始化屏幕密度等
        dm = new DisplayMetrics();
        // Metrics come from the default display, so the density and width used below are the
        // screen's, not the view's.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);

        // 适配
        offsetX = (pxToDp(manager.getDefaultDisplay().getWidth()) - 2 * baseWidth) / 2;
        paint.setColor(getResources().getColor(R.color.colorRed));
        paint.setStrokeWidth(dpToPx(strokeWidth));
        paint.setStyle(Paint.Style.FILL);
        // With the defaults (strokeWidth and offsetY 0, baseWidth = radius = 70) the wedge
        // rectangle below is 140 dp square centred at offsetX + 70 dp, and the label rectangle is
        // inset 5 dp to a 65 dp radius around the same centre.
        paint.setAntiAlias(true);

        // 外部环
        innerRect = new RectF(dpToPx(strokeWidth + offsetX),
                dpToPx(strokeWidth + offsetY),
                dpToPx(baseWidth + radius + 2 * strokeWidth + offsetX),
                dpToPx(baseHeight + radius + 2 * strokeWidth + offsetY));
        // 内部环
        outerRect = new RectF(dpToPx(strokeWidth + offsetX + (radius - outerRadius)),
                dpToPx(strokeWidth + offsetY + (radius - outerRadius)),
                dpToPx(baseWidth + outerRadius + 2 * strokeWidth + offsetX),
                dpToPx(baseHeight + outerRadius + 2 * strokeWidth + offsetY));
        String pos = (dpToPx(baseWidth + radius + 2 * strokeWidth)) + " --- "
                + (dpToPx(baseHeight + radius + 2 * strokeWidth));
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dp dp
     * @return px
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 70 dp at density 2.75 is
        // 192.5, giving 193.
        return (int) (dp * dm.density + 0.5f);
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param px px
     * @return dp
     */
    public int pxToDp(float px) {
        // Same rounding in the other direction; initRing uses it on the screen width.
        return (int) (px / dm.density + 0.5f);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        points.clear();
        // arcPoints must start empty on every pass so drawLabel's lookup by position finds this
        // pass's point.
        arcPoints.clear();
        // Each wedge advances startAngle; keeping the first value and restoring it below makes
        // every redraw begin at the same angle instead of rotating the ring.
        float firstAngle = startAngle;
        if (colors != null) {
            for (int i = 0; i < colors.size(); i++) {
                // colors holds colour resource ids; colour and FILL are reset per wedge because
                // drawLabel leaves the paint in STROKE style and another colour.
                paint.setColor(res.getColor(colors.get(i)));
                paint.setStyle(Paint.Style.FILL);
                drawSegment(canvas, i);
            }
        }
        startAngle = firstAngle;
        paint.setStyle(Paint.Style.FILL);

        // 是否显示中间白色圆圈
        if (showCenter) {
            // Drawn after the wedges so the white disc covers their inner part, turning the pie
            // into a ring.
            drawCenter(canvas);
        }
        // 是否显示中心圆点
        if (showDot) {
            // Drawn last so the dot stays above the centre disc.
            drawDot(canvas);
        }
    }

    /**
     * 绘制扇形
     */
    private void drawSegment(Canvas canvas, int position) {
        if (percents != null) {
            // When percents is null the previous sweep, initially -70, is reused; otherwise
            // percents needs an entry for every colour index.
            sweepAngle = percentToAngle(percents.get(position));
        }
        // useCenter true closes the wedge to the centre rather than drawing an open arc.
        canvas.drawArc(innerRect, startAngle, sweepAngle, true, paint);
        if (showLabels) {
            drawLabel(canvas, position);
        }
        // Advanced only after the label, so drawLabel sees this wedge's start angle.
        startAngle += sweepAngle;
    }
    /**
     * 绘制左右两侧的数据提示框
     *
     * @param canvas   画布
     * @param position 位置
     */
    private void drawLabel(Canvas canvas, int position) {
        // STROKE draws just the outline of the half wedge on the outer rectangle.
        paint.setStyle(Paint.Style.STROKE);
        // 线宽
        paint.setStrokeWidth(dpToPx(1));
        // 描述扇形
        canvas.drawArc(outerRect, startAngle, sweepAngle / 2f, true, paint);
        // 添加扇形中间的一个点
        addArcPoint(outerRect, startAngle, sweepAngle / 2f, arcPoints);

        // 绘制圆点
        Point point = arcPoints.get(position);
        // White circle marks the label anchor.
        paint.setColor(res.getColor(R.color.white));
        canvas.drawCircle(point.x, point.y, dpToPx(2.0f), paint);
        // Half the previous percent plus half this one is the gap between the two wedges' middles:
        // previous 4 and current 3 give 2 + 1.5 = 3.5 < 5, so the horizontal run grows by 20 dp
        // and the radial reach drops by 0.05, and the next wider gap resets both. lastPercent
        // survives between passes, so the first wedge is compared with the last one drawn before.
        if (lastPercent / 2f + percents.get(position) / 2f < 5f) {
            labelOffset += 20.0f;
            animFactor -= 0.05f;
        } else {
            labelOffset = 20.0f;
            animFactor = 0.4f;
        }
        //绘制线
        float x = (point.x - dpToPx(offsetX + radius)) * (animFactor + 1);
        float y = (point.y - dpToPx(offsetY + radius)) * (animFactor + 1);

        // drawLines takes four floats per segment, so these eight draw anchor to elbow and elbow
        // to line end.
        float[] pts = new float[8];
        // 起始点 x
        pts[0] = point.x;
        // 起始点 y
        pts[1] = point.y;
        // 拐点 x
        pts[2] = dpToPx(offsetX + radius) + x;
        // 拐点 y
        pts[3] = dpToPx(offsetY + radius) + y;
        // 平行线拐点 x
        pts[4] = dpToPx(offsetX + radius) + x;
        // 平行线拐点 y
        pts[5] = dpToPx(offsetY + radius) + y;
        // Anchors right of the centre run right with left-aligned text; the others run left with
        // right-aligned text so the text ends at the line.
        if (point.x >= dpToPx(offsetX + radius)) {
            paint.setTextAlign(Paint.Align.LEFT);
            pts[6] = dpToPx(offsetX + radius) + x + dpToPx(labelOffset);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            pts[6] = dpToPx(offsetX + radius) + x - dpToPx(labelOffset);
        }
        pts[7] = dpToPx(offsetY + radius) + y;

        // Line and text take the wedge's colour.
        paint.setColor(res.getColor(colors.get(position)));
        canvas.drawLines(pts, paint);

        // 绘制文字
        paint.setTextSize(dpToPx(labelTextSize));
        paint.setStyle(Paint.Style.STROKE);
        // Baseline moved down a third of the text size (integer division) so the text sits roughly
        // level with the line end.
        canvas.drawText(String.valueOf(percents.get(position)) + "%", pts[6],
                pts[7] + dpToPx(labelTextSize) / 3, paint);

        // 保存上一次的占比
        lastPercent = percents.get(position);
    }
    /**
     * 绘制中心圆点
     *
     * @param canvas 画布
     */
    private void drawDot(Canvas canvas) {
        paint.setColor(res.getColor(R.color.colorRed));
        // baseWidth equals radius by default, so this matches the wedge centre.
        canvas.drawCircle(dpToPx(baseWidth + 2 * strokeWidth + offsetX),
                dpToPx(baseHeight + 2 * strokeWidth + offsetY), dpToPx(1), paint);
    }
    /**
     * 绘制中心圆
     *
     * @param canvas 画布
     */
    private void drawCenter(Canvas canvas) {
        paint.setColor(res.getColor(R.color.white));
        // A 60 dp disc over 70 dp wedges leaves a 10 dp coloured band visible.
        canvas.drawCircle(dpToPx(baseWidth + 2 * strokeWidth + offsetX),
                dpToPx(baseHeight + 2 * strokeWidth + offsetY), dpToPx(centerRadius), paint);
    }

    /**
     * 设置ringView样式
     *
     * @param colors   颜色组
     * @param percents 百分比组
     */
    public void setShow(List<Integer> colors, List<Float> percents) {
        // The overloads chain down to the five-argument one, with each omitted flag false.
        setShow(colors, percents, false);
    }

    /**
     * 设置ringView样式
     *
     * @param colors     颜色组
     * @param percents   百分比组
     * @param showCenter 是否显示中心圆
     */
    public void setShow(List<Integer> colors, List<Float> percents, boolean showCenter) {
        setShow(colors, percents, showCenter, false);
    }

    /**
     * 设置ringView样式
     *
     * @param colors     颜色组
     * @param percents   百分比组
     * @param showCenter 是否展示中心圆
     * @param showLabels 是否展示标签
     */
    public void setShow(List<Integer> colors, List<Float> percents, boolean showCenter, boolean showLabels) {
        setShow(colors, percents, showCenter, showLabels, false);
    }

    /**
     * 设置ringView样式
     *
     * @param colors     颜色组
     * @param percents   百分比组
     * @param showCenter 是否展示中心圆
     * @param showLabels 是否展示标签
     * @param shoDot     是否展示中心圆点
     */
    public void setShow(List<Integer> colors, List<Float> percents, boolean showCenter, boolean showLabels, boolean shoDot) {
        // Only assigns the fields, keeping the lists by reference; the values are used the next
        // time onDraw runs.
        this.colors = colors;
        this.percents = percents;
        this.showCenter = showCenter;
        this.showLabels = showLabels;
        this.showDot = shoDot;
    }
}
