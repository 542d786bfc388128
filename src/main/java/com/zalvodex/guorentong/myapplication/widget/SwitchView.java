/*
 * Keeps one boolean state: a click toggles it and tells the listener, while setSwitchStatus writes
 * it without telling anyone. Both paths call invalidate, so onDraw repaints the track colour and
 * the thumb position from that state alone.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap flips it and tells the
 * listener; setSwitchStatus sets it from code without telling anyone.
 */
public class SwitchView extends View {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchView view, boolean state);
    }

    private static final int COLOR_ON = 0xFF3E7EFE;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean switchStatus;
    private OnSwitchChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The state flips and the view redraws before the listener runs, so a listener that reads
        // the view sees the new state.
        setOnClickListener(v -> {
            switchStatus = !switchStatus;
            invalidate();
            if (listener != null) {
                listener.onSwitchChanged(this, switchStatus);
            }
        });
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void setSwitchStatus(boolean status) {
        switchStatus = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(switchStatus ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // Half the height less 2 px leaves a 2 px rim of track colour; with h = 40 the radius is
        // 18.
        float r = h / 2 - 2;
        // The centre sits h/2 in from the left end when off or the right end when on, matching the
        // rounded ends; w = 80, h = 40 gives 20 or 60.
        canvas.drawCircle(switchStatus ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
