/*
 * Custom view that draws a horizontal rounded bar: a background track, a filled part proportional
 * to progress over max, an optional percentage label inside the fill, and an optional outline.
 * Colors, sizes, limits and label text come from the UpdataAPPProgressBar XML attributes, which
 * are read once in the constructor before the paints are built. Every onDraw recomputes the three
 * rectangles from the current width, height and padding, so size changes need no extra handling.
 * setProgress and setMax store new values and call invalidate to trigger that redraw.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

import java.text.DecimalFormat;

/**
 * 绘制一个进度条<br>
 */
public class CustomProgressBar extends View {

	/**
	 * 默认进度条可用颜色
	 */
	public final int defaultProgressColor = getResources().getColor(R.color.white);

	/**
	 * 默认进度至颜色
	 */
	public final int defaultTranslucentColor = getResources().getColor(R.color.color_66ffffff);

	/**
	 * 进度条的画笔
	 */
	public Paint paint;

	/**
	 * 进度条最大值
	 */
	public float max = 100;
	/**
	 * 当前进度
	 */
	public float progress = 0;

	/**
	 * 进度条进度值的颜色
	 */
	public int progressColor;
	/**
	 * 进度条进度的数字单位
	 */
	public String suffix = "%";

	/**
	 * 进度条进度的数字前缀
	 */
	public String prefix = "";
	/**
	 * 进度条的高度
	 */

	public float barHeight;

	/**
	 * 是否显示进度条上的文字
	 */
	public boolean showText;

	/**
	 * 进度条背景颜色
	 */
	public int backgroundColor;

	/**
	 * 进度条的百分比文字颜色
	 */
	public int textColor;

	/**
	 * 是否显示轮廓
	 */
	public boolean showIndicator;
	/**
	 * 轮廓的颜色
	 */

	public int indicatorColor;
	/**
	 * 轮廓的画笔
	 */
	public Paint indicatorPaint;
	/**
	 * 边框的线宽
	 */
	public float strokeWidth;

	/**
	 * 背景绘制区域
	 */
	public RectF backgroundRect = new RectF(0, 0, 0, 0);
	/**
	 * 轮廓的绘制区域
	 */
	public RectF indicatorRect = new RectF(0, 0, 0, 0);

	/**
	 * 可用部分的绘制区域
	 */
	public RectF progressRect = new RectF(0, 0, 0, 0);

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CustomProgressBar(Context context) {
		this(context, null);
	}

	public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors end here. Attributes must be read before initPaints because the outline
	 * paint takes its color and stroke width from them. The default color fields are already set,
	 * since field initializers run right after super.
	 */
	public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs);
		initPaints();
	}

	/**
	 * 根据当前的进度运算得出可用部分和不可用部分的绘制区域
	 */
	private void calculateRects() {
		// Example: width 300, padding 10 on each side, max 100 and progress 1 give a usable width
		// of 280, unit 2.8 and barLength 2.8.
		float borderWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float unit = borderWidth / (getMax() * 1.0f);
		float barLength = unit * getProgress();


			// Zero progress collapses the fill to zero width at the left padding.
			if (barLength == 0) {
				progressRect.left = getPaddingLeft();
				progressRect.top = getHeight() / 2.0f - barHeight / 2.0f;
				progressRect.right = getPaddingLeft() ;
				progressRect.bottom = getHeight() / 2.0f + barHeight / 2.0f;

			} else if (barLength < barHeight && barLength > 0) {

				// A fill shorter than the bar height is widened to exactly barHeight, so with the
				// rounded corners it draws as a full circle; in the example with barHeight 6 the
				// right edge becomes 16 instead of 12.8.
				progressRect.left = getPaddingLeft();
				progressRect.top = getHeight() / 2.0f - barHeight / 2.0f;
				progressRect.right =  getPaddingLeft()+barHeight;
				progressRect.bottom = getHeight() / 2.0f + barHeight / 2.0f;
			} else{

				progressRect.left = getPaddingLeft();
				progressRect.top = getHeight() / 2.0f - barHeight / 2.0f;
				// Equals barLength plus the left padding; with progress 50 in the example the
				// right edge is 10 + 140 = 150.
				progressRect.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
				progressRect.bottom = getHeight() / 2.0f + barHeight / 2.0f;
			}


		// The track spans the whole padded width and is barHeight tall, centred vertically.
		backgroundRect.left = getPaddingLeft();
		backgroundRect.top = getHeight() / 2.0f + -barHeight / 2.0f;
		backgroundRect.right = getWidth() - getPaddingRight();
		backgroundRect.bottom = getHeight() / 2.0f + barHeight / 2.0f;

		// The outline is inset by half the stroke width on each side because strokes are centred
		// on the path, so the drawn line stays inside the track's bounds.
		indicatorRect.left = getPaddingLeft() + strokeWidth / 2;
		indicatorRect.top = getHeight() / 2.0f + -barHeight / 2.0f + strokeWidth / 2;
		indicatorRect.right = getWidth() - getPaddingRight() - strokeWidth / 2;
		indicatorRect.bottom = getHeight() / 2.0f + barHeight / 2.0f - strokeWidth / 2;
	}

	/**
	 * 防止意外的进度获取<br>
	 * >=0 && <= max
	 * 
	 * @param value 当前进度的第一个数值
	 * @return 返回新的数值
	 */
	private float clampProgress(float value) {
		// Example with max 100: 120 becomes 100 and -5 becomes 0.
		if (value < 0) {
			value = 0;
		} else if (value > max) {
			value = max;
		}
		return value;
	}

	/**
	 * dp转化为 int型 px
	 * 
	 * @param dp
	 * @return
	 */
	private int dpToPx(float dp) {
		// Rounds to nearest by adding 0.5 before truncating: at density 2.75, 1 dp gives 3.25 and
		// becomes 3, and 2 dp gives 6.0 and becomes 6.
		return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	/**
	 * 读取控件的属性<br>
	 * 如果没有配置使用默认属性<br>
	 * 
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UpdataAPPProgressBar);
		// max and progress are read as integers and stored as floats; the initial progress is
		// taken as read, since only setProgress clamps.
		max = a.getInteger(1, (int) max);
		progress = a.getInteger(3, (int) progress);

		progressColor = a.getColor(4, defaultProgressColor);
		backgroundColor = a.getColor(11, defaultTranslucentColor);
		textColor = a.getColor(9, defaultTranslucentColor);

		// An empty or missing suffix falls back to "%", and an empty prefix to the empty string.
		suffix = CommonUtils.isEmpty(a.getString(8)) ? "%" : a.getString(8);

	    prefix = CommonUtils.isEmpty(a.getString(2)) ? "" : a.getString(2);

		// Without the attribute the bar is 2 dp tall, converted to pixels.
		barHeight = a.getDimension(0, dpToPx(2));

		showText = a.getBoolean(10, true);
		indicatorColor = a.getColor(5, defaultTranslucentColor);
		strokeWidth = a.getDimension(7, dpToPx(1.0f));
		showIndicator = a.getBoolean(6, false);

		a.recycle();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);

		indicatorPaint = new Paint();
		indicatorPaint.setColor(indicatorColor);
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.STROKE);
		indicatorPaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * 获取进度条的最大值
	 * 
	 * @return 最大值
	 */
	public float getMax() {
		return max;
	}

	/**
	 * 获取当前下载进度
	 * 
	 * @return 当前下载进度
	 */
	public float getProgress() {
		return progress;
	}

	/**
	 * 绘制控件
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Draw order is track, fill, label, then outline, so each layer paints over the one
		// before; a corner radius of barHeight/2 makes both ends semicircular.
		super.onDraw(canvas);
		// 计算绘制数值
		calculateRects();
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(backgroundRect, barHeight / 2, barHeight / 2, paint);

		paint.setColor(progressColor);
		canvas.drawRoundRect(progressRect, barHeight / 2, barHeight / 2, paint);


		if (showText) {

			paint.setColor(textColor);
			// Label size scales with the bar: barHeight 20 gives 12 px text.
			paint.setTextSize(barHeight * 0.6f);
			DecimalFormat df = new DecimalFormat("#");

			// Percentage of max, rounded to a whole number by the "#" pattern: progress 50 of max
			// 200 gives "25", which with the defaults reads "25%".
			String text = df.format(getProgress() * 100.0f / getMax());
			 text = prefix + text + suffix;
			float textWidth = paint.measureText(text);
			// Drawn only when there is progress and the fill's right edge, measured from the
			// view's left with padding included, exceeds the label width. The label is
			// right-aligned in the fill with a gap of 0.4 bar heights, and its baseline is shifted
			// by half of ascent plus descent to centre it vertically.
			if(getProgress()>0.0f&&progressRect.right>textWidth){
				canvas.drawText(text, progressRect.right-textWidth -(barHeight * 0.4f)   , (int) (getHeight() / 2.0f - ((paint.descent() + paint.ascent()) / 2)), paint);
			}

		}
		if (showIndicator) {
			canvas.drawRoundRect(indicatorRect, barHeight / 2, barHeight / 2, indicatorPaint);
		}

	}

	/**
	 *
	 * 设置进度条的最大值
	 * 
	 * @param max 最大值
	 */
	public void setMax(long max) {
		// Stored as a float; the current progress is kept unchanged even if it now exceeds the new
		// max.
		this.max = max;
		invalidate();
	}

	/**
	 * 设置进度条当前的下载进度
	 * 
	 * @param progress 当前进度
	 */
	public void setProgress(float progress) {
		// Clamping keeps progress within 0 to max before the redraw.
		float finalValue = clampProgress(progress);
		this.progress = finalValue;
		invalidate();
	}

	/**
	 * 设置进度条的最大值
	 * 
	 * @param max 最大值
	 */
	public void setMax(int max) {
		// Behaves the same as the long overload.
		this.max = max;
		invalidate();
	}

}
