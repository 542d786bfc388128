/*
 * A camera-style record button: a quick tap calls TapListener.onClick, while holding past
 * pressThreshold ms starts recording, grows the outer ring, shrinks the inner disc and then sweeps
 * a progress arc for maxSeconds. ACTION_DOWN schedules a delayed handler message that starts the
 * long-press path, and ACTION_UP/CANCEL either removes that message or decides between
 * onRecordTooShort and onRecordFinish from the progress animator's play time. onMeasure has to run
 * before drawing, because it sets radius and the rest radii that animateRings returns to.
 * pressHeld, showProgress and callbackDone are shared by the touch handler and the animator
 * callbacks, and callbackDone keeps a release from reporting a finish that the progress animator
 * already scheduled.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;

import app.util.LogUtils2;

/**
 * 自定义拍摄按钮
 */

public class CircleVideoButtonView extends View {

    /**
     * The what value of the delayed message that turns a press into a long press; it is also the
     * key used to remove that message on a short release.
     */
    public static final int LONG_PRESS_MESSAGE = 1;
    /**
     * ACTION_DOWN uses the same value as the message delay and ACTION_UP uses it to compare press
     * length, so a release before 500 ms is a tap and a later one is a long press.
     */
    public long pressThreshold = 500;  // 长按判定时间 ms
    //视频最大时长 s
    public int maxSeconds = 60;
    /**
     * initAttributes overwrites this and maxSeconds, ringStrokeWidth and progressColor from XML
     * attributes; if an attribute is absent its default is used (0 here, 10 for max, 12 for the
     * stroke).
     */
    public int minSeconds = 15;
    public float ringStrokeWidth = 18f;
    public Paint ringPaint;
    public Paint innerPaint;
    public Paint progressPaint;
    public boolean showProgress;
    /**
     * Current radii, which the ring animators change every frame; the rest values hold the
     * measured sizes that a release animates back to.
     */
    public float radius;
    public float innerRadius;
    public float restRadius;
    public float restInnerRadius;
    public long pressStartTime;
    public long pressEndTime;
    public boolean pressHeld;
    public int viewWidth;
    public int viewHeight;
    public Context context;
    public RecordListener recordListener;
    public ValueAnimator progressAnimator;
    public int progressColor;
    /**
     * Arc length in degrees, from 0 to 360, fed by progressAnimator.
     */
    public float sweepAngle;
    public TapListener tapListener;

    /**
     * Set to true when the long-press message is handled.
     */
    public boolean longPressActive = false;

    /**
     * True once the progress animator has reached 360 while the finger was still down and has
     * scheduled onRecordFinish itself; ACTION_UP then reports nothing more.
     */
    public boolean callbackDone;
    /**
     * Runs on the looper of the thread that created the view. ACTION_DOWN posts the long-press
     * message here, and the progress end listener posts the delayed finish callback here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LONG_PRESS_MESSAGE) {
                LogUtils2.e("按钮","up---5------");
                LogUtils2.e("按钮","up----mLongClickTime111-----"+pressThreshold);
                longPressActive = true;
                if (recordListener != null) recordListener.onRecordStart();
                LogUtils2.e("圆圈时间","长按------"+System.currentTimeMillis());
                // Grows the outer ring by a third and shrinks the inner disc by 30%, for example
                // radius 75 to about 99.75 and inner 56.25 to about 39.4; the progress arc starts
                // only when this animation ends.
                animateRings(radius, radius * 1.33f, innerRadius, innerRadius * 0.7f);
            }
        }
    };


    public CircleVideoButtonView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleVideoButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleVideoButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // The numeric indices are positions in the CircleVideoButtonView styleable array, read
        // here as max seconds (0), min seconds (1), progress color (2) and ring stroke width (3).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleVideoButtonView);
        minSeconds = a.getInt(1, 0);
        maxSeconds = a.getInt(0, 10);
        ringStrokeWidth = a.getDimension(3, 12);
        progressColor = a.getColor(2, Color.parseColor("#6ABF66"));
        a.recycle();
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.parseColor("#FFFFFF"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressAnimator = ValueAnimator.ofFloat(0f, 360f);
        // The full 360 degree sweep lasts maxSeconds, for example 10 s gives 10000 ms; the
        // duration is fixed here, so later changes to maxSeconds do not affect it.
        progressAnimator.setDuration(maxSeconds * 1000);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division happens before the float scale, so width 200 or 201 both give radius 75
        // and inner radius 56.25; the height is used only to find the centre.
        radius = viewWidth / 2 * 0.75f;  // 0.75 is initial scale factor for outer ring
        // Each measure pass also resets the current radii to these rest sizes.
        restRadius = radius;
        innerRadius = radius * 0.75f;
        restInnerRadius = innerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grey ring is a filled circle with the white inner disc drawn over it, so the visible
        // ring is the band between innerRadius and radius.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, ringPaint);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, innerPaint);
        // showProgress is true only after the grow animation ended while the finger was still
        // down.
        if (showProgress) drawProgressArc(canvas);
    }

    /**
     * When nonzero, this replaces minSeconds as the threshold on release, but onRecordTooShort
     * still receives minSeconds.
     */
    public int recordVideoTime=0; //外界录制的时长 单位为秒

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressHeld = true;
                pressStartTime = System.currentTimeMillis();
                Message msg = Message.obtain();
                msg.what = LONG_PRESS_MESSAGE;
                handler.sendMessageDelayed(msg, pressThreshold);
                break;
            // Cancel follows the same path as up, but only a real up triggers the tap callback.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressHeld = false;
                showProgress = false;
                pressEndTime = System.currentTimeMillis();
                long pressTime = pressEndTime - pressStartTime;
                // A short press removes the pending long-press message, so recording never starts.
                if (pressTime < pressThreshold) {
                    animateRings(radius, restRadius, innerRadius, restInnerRadius);
                    handler.removeMessages(LONG_PRESS_MESSAGE);
                    if (tapListener != null && event.getAction() == MotionEvent.ACTION_UP) tapListener.onClick();
                } else {
                    animateRings(radius, restRadius, innerRadius, restInnerRadius);
                    // Elapsed seconds are rounded to the nearest second, for example 14600 ms
                    // gives (14600+500)/1000 = 15, and this is compared with the externally set
                    // duration.
                    if (recordVideoTime!=0){
                        //录制时长小于自定的，则显示为不足规定时长
                        if (progressAnimator!=null && ((progressAnimator.getCurrentPlayTime()+500)/1000)<recordVideoTime){
                            if (!callbackDone) {
                                if (recordListener != null) recordListener.onRecordTooShort(minSeconds);
                                // cancel() also delivers onAnimationEnd, but pressHeld is already
                                // false there, so that listener returns without scheduling a
                                // finish.
                                progressAnimator.cancel();
                            }
                        }else {
                            if (recordListener != null && !callbackDone) recordListener.onRecordFinish();
                        }
                    }else {
                        // Same rounding against minSeconds, for example minSeconds 3 and 2400 ms
                        // gives 2900/1000 = 2, which is too short.
                        if (progressAnimator!=null && ((progressAnimator.getCurrentPlayTime()+500)/1000)<minSeconds){
                            if (!callbackDone) {
                                if (recordListener != null) recordListener.onRecordTooShort(minSeconds);
                                progressAnimator.cancel();
                            }
                            // Returning here skips the finish callback below.
                            return true;
                        }
                        if (recordListener != null && !callbackDone) recordListener.onRecordFinish();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 设置视频录制时长 单位为秒
     * @param recordVideoTimeTjzj   视频录制时长 单位为秒
     */
    public void setRecordVideoTimeTjzj(int recordVideoTimeTjzj) {
        this.recordVideoTime = recordVideoTimeTjzj;
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type rather than
     * overriding it, so it only sets the tap callback used in ACTION_UP.
     */
    public void setOnClickListener(TapListener l) {
        tapListener = l;
    }

    /**
     * This also overloads the View method; the listener receives start, finish and too-short
     * events.
     */
    public void setOnLongClickListener(RecordListener l) {
        recordListener = l;
    }

    /**
     * Runs two 150 ms animators in parallel, one per radius, and each frame invalidates the view;
     * the inner animator's end listener is what starts the progress arc.
     */
    private void animateRings(float startRadius, float endRadius, float startInnerRadius, float endInnerRadius) {
        ValueAnimator ringAnimator = ValueAnimator.ofFloat(startRadius, endRadius);
        ringAnimator.setDuration(150);
        ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                radius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator innerAnimator = ValueAnimator.ofFloat(startInnerRadius, endInnerRadius);
        innerAnimator.setDuration(150);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                innerRadius = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        ringAnimator.start();
        innerAnimator.start();
        innerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                showProgress = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On the grow animation the finger may already be up, and on the shrink animation
                // pressHeld is false, so progress starts only for a press that is still held.
                if (pressHeld) {
                    showProgress = true;
                    // A new recording run clears the flag left by the previous run.
                    callbackDone = false;
                    startProgressAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void startProgressAnimation() {
        // The same progressAnimator is reused for every long press, so the old listeners are
        // removed first; otherwise each update and end would fire once per earlier press.
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.removeAllListeners();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                sweepAngle = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtils2.e("圆圈时间","开始时间----------"+System.currentTimeMillis());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtils2.e("圆圈时间","结束时间----------"+System.currentTimeMillis());
                // A release or cancel() reaches here with pressHeld already false and returns, so
                // only a natural end while held finishes the recording.
                if (recordListener == null || !pressHeld) return;
                pressHeld = false;
                // Clearing pressHeld and setting callbackDone make the later ACTION_UP skip both
                // the too-short and the finish callbacks.
                callbackDone = true;
                // The finish callback is delayed 500 ms through the handler rather than called
                // directly.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordListener.onRecordFinish();
                    }
                }, 500 );
                // Shrinks the rings back to their rest size and clears the arc, as a release
                // would.
                animateRings(radius, restRadius, innerRadius, restInnerRadius);
                sweepAngle = 0f;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();
    }

    private void drawProgressArc(Canvas canvas) {
        // The arc rectangle is inset by half the stroke, so the stroke's outer edge lies on
        // radius; for example radius 99.75 and stroke 12 put the stroke centre at 93.75. Starting
        // at -90 degrees draws from 12 o'clock clockwise.
        progressPaint.setStrokeWidth(ringStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(
                new RectF(
                        viewWidth / 2 - (radius - ringStrokeWidth / 2),
                        viewHeight / 2 - (radius - ringStrokeWidth / 2),
                        viewWidth / 2 + (radius - ringStrokeWidth / 2),
                        viewHeight / 2 + (radius - ringStrokeWidth / 2)
                ),
                -90f,
                sweepAngle,
                false,
                progressPaint
        );
    }

    /**
     * onRecordStart comes from the long-press message, onRecordFinish from a long enough release
     * or 500 ms after a full sweep, and onRecordTooShort receives minSeconds.
     */
    public interface RecordListener {
        void onRecordStart();

        void onRecordFinish();

        void onRecordTooShort(int duration);
    }

    public interface TapListener {
        void onClick();
    }

}
