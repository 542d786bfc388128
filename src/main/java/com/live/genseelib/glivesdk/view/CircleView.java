/*
 * Draws one filled dot at a given offset along the horizontal or vertical axis, with its color and
 * position set together by setCurrentColorAndPosition, which also shows or hides the view.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.live.genseelib.R;

/**
 * 我是代表当前位置的小圆点
 */
public class CircleView extends View {

	/**方向：水平*/
	private static final int ORIENTATION_HORIZONTAL = 1;

	public int position = 0;
	public Paint dotPaint;
	public int color = 0;
	public int radius = 0;
	/**
	 * Only the value 1 means horizontal; any other value lays the dot out vertically.
	 */
	public int orientation = ORIENTATION_HORIZONTAL;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context);
	}

	private void initPaint(Context context) {
		dotPaint = new Paint();
		dotPaint.setColor(color);
		dotPaint.setStyle(Paint.Style.FILL);
		Resources resources = context.getResources();
		// The radius is a pixel size from a dimension resource and is also the dot center's
		// distance from the view's top or left edge.
		radius = resources.getDimensionPixelSize(R.dimen.gl_doc_color_bar_pop_radius);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a positive position and a nonzero color have been set, since the
		// paint starts with color 0.
		if (position <= 0 || color == 0) {
			return;
		}
		if (orientation == ORIENTATION_HORIZONTAL) {
			canvas.drawCircle(position, radius, radius, dotPaint);
		} else {
			canvas.drawCircle(radius, position, radius, dotPaint);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 设置 小圆点 拖动的距离和颜色
	 */
	@SuppressLint("WrongConstant") 
	public void setCurrentColorAndPosition(int color, int position, boolean showCHN) {
		// showCHN alone decides visibility, and GONE also frees the view's layout space.
		setVisibility(showCHN ? View.VISIBLE : View.GONE);
		this.color = color;
		this.position = position;
		if (dotPaint != null) {
			dotPaint.setColor(color);
		}
		invalidate();
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		invalidate();		
	}

	@SuppressLint("WrongConstant") 
	public void setVisibilityGone() {
		// Skips the call when the view is already GONE.
		if (getVisibility() != View.GONE) {
			setVisibility(View.GONE);
		}
	}
}
