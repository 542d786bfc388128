/*
 * Lets the user pick one of eight resource-defined colours by touching a bar that is laid out
 * horizontally when mOrientation is 1 and vertically otherwise. Touch events clamp thumbOffset,
 * the thumb's pixel position along the bar, to the bar's extent and set touchState. onDraw then
 * maps thumbOffset to a colour slot, paints the bar and thumb, and reports the colour to the
 * listener. On release, a Timer slides the thumb to the nearest slot's center in ten ticks,
 * locking on the instance and posting redraws. Bar length along the axis comes from measuring,
 * while thickness, thumb size and offsets come from applyDimensions.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 画笔颜色选择条
 */
public class ColorBar extends View {
    /**
     * touchState below is per instance, so each ColorBar keeps its own state.
     */
    public static final String TAG = "ColorBar";

    /**
     * Called from onDraw on every pressed or released redraw, so it can fire many times per
     * gesture; thumbOffset is in pixels along the bar's axis, and isPressed is true only in the
     * pressed state.
     */
    public interface ColorChangeListener{
        public abstract void onColorChanged(int color, int thumbOffset, boolean isPressed);
    }

    /**
     * Optional; notifications are skipped while it is null.
     */
    public ColorChangeListener colorListener;

    public Paint paint;
    //默认色条圆角半径
    public int cornerRadius = 8 * 2;
    //默认色条一共分为8等分
    public int[] colors = new int[8];
    //色条默认高度30
    public int barHeight = 30;

    /**
     * Bar rectangle origin and width. Horizontally, barLeft equals padding and barWidth comes from
     * measuring; vertically, barWidth is the resource bar thickness.
     */
    public int barLeft;
    public int barTop;
    public int barWidth;

    //色盘拖块的半径
    public int thumbHalfWidth = 0;
    public int thumbHalfHeight = 0;
    //色盘拖块在色条方向上的位置
    public int thumbOffset = 0;
    //色盘距离父窗口边界的距离
    public int padding = 0;
    //当前选择的颜色值
    public int currentColor;

    //手指在屏幕上的状态，0代表初始状态，1代表手指按下，2代表手指抬起
    public int touchState;
    /**
     * Values of touchState: an idle redraw parks the thumb on the first slot, while pressed and
     * released redraws read the colour under the thumb.
     */
    public final static int STATE_IDLE = 0;
    public final static int STATE_PRESSED = 1;
    public final static int STATE_RELEASED= 2;


    //颜色取色条的方向，1为水平，其他为垂直
    public int mOrientation = 1;
    //定时器动画参数
    public Timer timer = null;
    /**
     * Counts animation ticks from 1 to 10; the tick after 10 stops the timer, and cancelAnimation
     * resets the count to 0.
     */
    public int animStep = 0 ;

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_radius);

        //默认颜色
        colors[0] = getContext().getResources().getColor(R.color.gl_pen_black);
        colors[1] = getContext().getResources().getColor(R.color.gl_pen_red);
        colors[2] = getContext().getResources().getColor(R.color.gl_pen_green);
        colors[3] = getContext().getResources().getColor(R.color.gl_pen_rose_red);
        colors[4] = getContext().getResources().getColor(R.color.gl_pen_blue);
        colors[5] = getContext().getResources().getColor(R.color.gl_pen_yellow);
        colors[6] = getContext().getResources().getColor(R.color.gl_pen_orange);
        colors[7] = getContext().getResources().getColor(R.color.gl_pen_coffee);
        // initState needs the colours filled first, because it takes colors[0] as the starting
        // colour.
        initState();
        this.invalidate();
    }

    /**
     * 线性插值计算
     *
     * @param a 起始值
     * @param b 结束值
     * @param nTotal 插值的总份数
     * @param nDelta 取得nTotal中第nDelta份的值
     *
     * @return 返回插值结果
     */
    private int lerp(int a, int b, int nTotal, int nDelta) {
        return a + (b - a) * nDelta / nTotal;
    }

    /**
     * Synchronized with the timer task, so a tick never runs while the timer is being torn down;
     * does nothing when no animation is active.
     */
    private synchronized void cancelAnimation(){
        if (null != timer) {
            animStep = 0;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 绘制颜色色条
     */
    private void drawColorBar(Canvas canvas){

        // A fresh local paint, separate from the field used for the thumb, so the thumb's colour
        // and stroke settings never reach the bar.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);//位图过滤
        paint.setStyle(Style.FILL);

        RectF rect = new RectF(barLeft, barTop, barLeft + barWidth, barTop + barHeight);
        // The first pass paints the whole rounded bar in the paint's default colour as a backing
        // under the slots.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        int length = colors.length;
        if (mOrientation == 1) {
            // 每个颜色块所占的宽度
            float nSlide = (float) barWidth / length;
            // Example: barWidth 400 with 8 colours gives 50 px per slot, so slot i spans barLeft +
            // 50i to barLeft + 50(i + 1).
            for (int i = 0; i < length; i++) {
                canvas.save();

                RectF singleColorRect = new RectF(barLeft + i * nSlide, barTop , barLeft + (i + 1) * nSlide, barTop + barHeight);
                // Clipping to one slot and then drawing the full rounded rectangle keeps rounded
                // ends on the first and last slots only, while the inner slots get straight edges.
                canvas.clipRect(singleColorRect);

                paint.setColor(colors[i]);

                rect = new RectF(barLeft, barTop, barLeft + barWidth, barTop + barHeight);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                //恢复保存的状态
                canvas.restore();

            }
        }else {
            // The vertical case slices barHeight the same way, from top to bottom.
            float nSlide = (float) barHeight / length;

            for (int i = 0; i < length; i++) {
                canvas.save();
                RectF singleColorRect = new RectF(barLeft, barTop + i * nSlide, barLeft + barWidth, barTop + (i + 1) * nSlide);
                canvas.clipRect(singleColorRect);

                paint.setColor(colors[i]);

                rect = new RectF(barLeft, barTop, barLeft + barWidth, barTop + barHeight);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

                //恢复保存的状态
                canvas.restore();

            }
        }
    }

    /**
     * 获取手指当前位置处的颜色值
     * @return
     */
    private int getCurrentColor(){
        // The slot index is the distance from the bar start divided by the slot length, truncated;
        // for example, padding 10, slot 50 and thumbOffset 137 give 127 / 50 = 2.
        int space, offset;
        if (mOrientation == 1){
            space = barWidth;
            offset = padding;
        }else {
            space = barHeight;
            offset = padding;
        }
        float everyColorHeight = (float) space / colors.length;

        int position = (int) ((thumbOffset - offset) / everyColorHeight);
        // Only the upper end is clamped: thumbOffset at the far end (padding + space) gives
        // exactly 8, which maps to slot 7. The lower end relies on touch handling keeping
        // thumbOffset at padding or above.
        int index = position > (colors.length - 1) ? (colors.length - 1) : position;
        return colors[index];
    }

    /**
     * 获取拖块矩形
     * @return
     */
    private RectF getThumbRect() {
        RectF rect = null;
        if (mOrientation == 1){

            // The thumb is centered on thumbOffset along the axis and on the bar's midline across
            // it, so it stays over the bar while dragged.
            rect = new RectF(thumbOffset - thumbHalfWidth,
                    barTop + barHeight / 2 - thumbHalfHeight,
                    thumbOffset + thumbHalfWidth,
                    barTop + barHeight / 2 + thumbHalfHeight);
        }else {
            rect = new RectF(barLeft + barWidth / 2 - thumbHalfWidth,
                    thumbOffset - thumbHalfHeight,
                    barLeft + barWidth / 2 + thumbHalfWidth,
                    thumbOffset + thumbHalfHeight);
        }

        return rect;
    }

    /**
     * 绘制当前选中的颜色
     */
    private void drawThumb(Canvas canvas){

        // Reuses the field paint; the colour set here is the one onDraw just computed for the
        // thumb's position.
        paint.setColor(currentColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Style.FILL);
        RectF rect = getThumbRect();
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // A white 2 px outline over the same rectangle keeps the thumb visible against a slot of
        // its own colour.
        Paint framePaint = new Paint();
        framePaint.setStyle(Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        RectF frameRect = getThumbRect();
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, framePaint);
    }

    private int resolveHeight(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Returns the spec size whatever the mode, so the view takes all the space the parent
        // offers.
        return specSize;
    }

    private int resolveWidth(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        return specSize;
    }

    /**
     * 初始化参数
     */
    public void initState(){
        // Resets the selection to the first colour and the idle state. padding must be set before
        // applyDimensions, which uses it for the bar origin.
        currentColor = colors[0];
        touchState = STATE_IDLE;
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_pop_radius);
        applyDimensions();
        if (mOrientation == 1) {
            // The first idle redraw overwrites this start position and parks the thumb on the
            // first slot's center.
            thumbOffset = thumbHalfWidth ;
        }else {
            thumbOffset = thumbHalfHeight;
        }
    }



    /**
     * 触发动画，动画执行结束后选中状态为最接近当前手指位置的颜色块
     */
    private void animateToNearestColor(){
        int space, offset;

        if (mOrientation == 1){
            space = barWidth;
            offset = padding;
        }else {
            space = barHeight;
            offset = padding;
        }
        float everyColorHeight = (float)space / colors.length;

        int position = (int) ((thumbOffset - offset) / everyColorHeight);
        int index = position > (colors.length-1) ? (colors.length-1) : position;
        // Targets the center of the slot that getCurrentColor would pick. Example: padding 10,
        // slot 50 and thumbOffset 137 give index 2 and a target of 10 + 100 + 25 = 135.
        final int target = (int) (offset + index * everyColorHeight + everyColorHeight / 2.0f);
        //总时间10*10毫秒
        final int distance= Math.abs(target - thumbOffset);
        // Start and distance are captured once, so each tick computes an absolute position instead
        // of adding up steps.
        final int start = thumbOffset;

        // Installing the new timer under the instance lock replaces any running animation, and the
        // old timer is cancelled so its remaining ticks stop.
        final Timer t = new Timer();
        synchronized (this) {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        timer = t;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ColorBar.this) {
                // A tick from a timer that has since been replaced or cancelled returns here
                // without touching thumbOffset.
                if (timer != t) {
                    return;
                }
                if(start > target){
                    ++ animStep;
                    if(animStep > 10) {
                        cancelAnimation();
                        return;
                    }

                    // Integer division makes the steps uneven: with start 137 and distance 2,
                    // ticks 1 to 4 give 137, ticks 5 to 9 give 136, and tick 10 reaches the target
                    // of 135.
                    thumbOffset = start - (distance * animStep / 10);
                    // Ticks run on the timer's background thread, so the redraw is posted to the
                    // UI thread instead of calling invalidate.
                    ColorBar.this.postInvalidate();
                }else if(start < target){
                    ++animStep;
                    if(animStep > 10) {
                        cancelAnimation();
                        return;
                    }

                    thumbOffset = start + (distance * animStep / 10);
                    ColorBar.this.postInvalidate();
                }else{
                    // The thumb is already on a slot center, so there is nothing to animate and
                    // the timer stops on its first tick.
                    cancelAnimation();
                }
                }
            }
        }, 10, 10);
    }

    //根据方向初始化坐标信息
    private void applyDimensions() {
        // The thumb is 2 * thumbHalfHeight tall with its top at 0, so barTop = thumbHalfHeight -
        // barHeight / 2 centers the bar on it; for example, half height 30 and bar height 20 put
        // the bar at 20..40.
        if (mOrientation == 1) {
            thumbHalfWidth = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_thumb_width_radius);
            thumbHalfHeight = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_thumb_height_radius);
            barHeight =  getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_height);
            barLeft = padding;
            barTop = thumbHalfHeight - barHeight / 2;
        }else {
            // Vertical mode swaps the two thumb-size resources and uses the bar-height resource as
            // the bar's width, centering the bar across the thumb.
            thumbHalfWidth = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_thumb_height_radius);
            thumbHalfHeight = getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_thumb_width_radius);
            barWidth =  getContext().getResources().getDimensionPixelSize(R.dimen.gl_doc_color_bar_height);
            barLeft = thumbHalfWidth - barWidth / 2;
            barTop = padding;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The bar length is the view size minus padding at both ends, and the thumb center ranges
        // from padding to padding + length; for example, width 420 and padding 10 give barWidth
        // 400.
        int width = resolveWidth(widthMeasureSpec);
        int height = resolveHeight(heightMeasureSpec);
        if (mOrientation == 1){
            barWidth = width - padding * 2;
        }else {
            barHeight = height - padding * 2;
        }
        setMeasuredDimension(width, height);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        GenseeLog.d(TAG,"onSizeChanged w = "+w +" h = "+h + " mOrientation = "+mOrientation);
        // Recomputes the bar length from the final size given in layout, in the same way as
        // onMeasure.
        if (mOrientation == 1){
            barWidth = w - padding * 2;
        }else {
            barHeight = h - padding * 2;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each redraw also drives state: idle re-centers the thumb, while pressed and released
        // read the colour under the thumb and notify the listener.
        switch (touchState){
            // Example: padding 10 and barWidth 400 give 10 + 400 / 8 / 2 = 35, the center of slot
            // 0.
            case STATE_IDLE:
                //默认布局
                thumbOffset = padding  + (mOrientation == 1 ? barWidth : barHeight) / colors.length / 2;
                drawColorBar(canvas);
                drawThumb(canvas);
                break;
            case STATE_PRESSED:
                drawColorBar(canvas);
                // The colour is read after the bar is drawn but before the thumb, so the thumb
                // shows the colour it sits on.
                currentColor = getCurrentColor();
                drawThumb(canvas);
                if(null != colorListener) colorListener.onColorChanged(currentColor, thumbOffset, true);
                break;
            case STATE_RELEASED:

                // Runs on every frame that the release animation posts, so the listener keeps
                // getting the colour with isPressed false until the thumb settles.
                currentColor = getCurrentColor();
                drawColorBar(canvas);
                drawThumb(canvas);
                if(null != colorListener) colorListener.onColorChanged(currentColor, thumbOffset, false);
                break;

        }
        GenseeLog.i("onDraw","event.getAction() = "+touchState +" currentThumbOffset = "+thumbOffset);
        super.onDraw(canvas);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                // Stops a release animation that is still moving the thumb, so it cannot overwrite
                // the finger position.
                cancelAnimation();
                if (mOrientation == 1){
                    thumbOffset = (int) event.getX();
                    // Clamped to the bar's ends, padding to padding + barWidth, which keeps the
                    // slot index in getCurrentColor at 0 or above.
                    if (thumbOffset <= padding) {
                        thumbOffset = padding;
                    }
                    if (thumbOffset >= barWidth + padding){
                        thumbOffset = barWidth + padding;
                    }
                } else {
                    thumbOffset = (int) event.getY();
                    if (thumbOffset <= padding) {
                        thumbOffset = padding;
                    }
                    if (thumbOffset >= barHeight + padding){
                        thumbOffset = barHeight + padding;
                    }
                }
                touchState = STATE_PRESSED;
                break;
            }
            // Only DOWN enters the pressed state; MOVE keeps that state and updates the position
            // with the same clamping.
            case MotionEvent.ACTION_MOVE: {
                if (mOrientation == 1){
                    thumbOffset = (int) event.getX();
                    if (thumbOffset <= padding) {
                        thumbOffset = padding;
                    }
                    if (thumbOffset >= barWidth + padding){
                        thumbOffset = barWidth + padding;
                    }
                } else {
                    thumbOffset = (int) event.getY();
                    if (thumbOffset <= padding) {
                        thumbOffset = padding;
                    }
                    if (thumbOffset >= barHeight + padding){
                        thumbOffset = barHeight + padding;
                    }
                }
                break;
            }
            // Cancel is treated like a lift: the thumb snaps to the nearest slot and the listener
            // gets the released colour.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = STATE_RELEASED;
                animateToNearestColor();
                break;
        }

        GenseeLog.i("onTouchEvent","event.getAction() = "+event.getAction() +" currentThumbOffset = "+thumbOffset);
        // Every event ends in a redraw, which is where the colour is computed and the listener
        // called.
        invalidate();

        // Consuming every event, DOWN included, keeps the following MOVE and UP events coming to
        // this view.
        return  true;
    }


    /**
     * 设置颜色取色选择器回调接口
     */
    public void setOnColorChangerListener(ColorChangeListener l){
        colorListener = l;
    }

    /**
     * 设置方向
     */
    public void setOrientation(int mOrientation) {
        // Only thickness, thumb size and offsets are recomputed here; the bar length along the new
        // axis is set by onMeasure or onSizeChanged.
        this.mOrientation = mOrientation;
        GenseeLog.d(TAG,"setOrientation mOrientation = " + this.mOrientation);
        applyDimensions();
        this.invalidate();
    }
}
