/*
 * Stand-in for Android-PickerView's wheel library (com.contrarywind), which no registry here
 * serves: what the app's pickers call, written from their calls.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of items: the current item is drawn in the middle between two dividers, its
 * neighbours above and below. Dragging moves the current item one row per item height; on release
 * the listener is told the index the wheel settled on.
 */
public class WheelView extends View {

    public enum DividerType {FILL, WRAP, CIRCLE}

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic;
    private boolean centerLabel = true;
    private boolean isOptions;
    private boolean ellipsize = true;
    private String label;
    private float textSize;
    private int textXOffset;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The index last set or scrolled to; it may exceed a newer, shorter list. */
    public int getCurrentItem() {
        // The library's WheelView clamps the index it returns into the adapter's range, and gives
        // 0 with no adapter; this stub returns the raw field.
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
    }

    public void setIsOptions(boolean options) {
        isOptions = options;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
            requestLayout();
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
    }

    public void setTypeface(Typeface font) {
        paint.setTypeface(font);
    }

    public void setDividerColor(int dividerColor) {
        if (dividerColor != 0) this.dividerColor = dividerColor;
    }

    public void setDividerType(DividerType dividerType) {
        if (dividerType != null) this.dividerType = dividerType;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setTextColorCenter(int textColorCenter) {
        if (textColorCenter != 0) this.textColorCenter = textColorCenter;
    }

    public void setTextColorOut(int textColorOut) {
        if (textColorOut != 0) this.textColorOut = textColorOut;
    }

    /** The text a wheel shows for an item: the picker text of IPickerViewData, else its string. */
    public String getContentText(Object item) {
        if (item == null) return "";
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        // Integers show as plain digits here, whereas the library's WheelView pads 0 to 9 to two
        // digits, as a time wheel shows them.
        return item.toString();
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    /** The index row {@code offset} rows from the current one, or -1 where a non-cyclic wheel ends. */
    private int indexAt(int offset) {
        int count = getItemsCount();
        if (count == 0) return -1;
        int index = Math.min(Math.max(currentItem, 0), count - 1) + offset;
        if (cyclic) return ((index % count) + count) % count;
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are drawn flat and evenly spaced, without the curved, shrinking rows of the
        // library's wheel.
        float rowHeight = itemHeight();
        float centerTop = (getHeight() - rowHeight) / 2f;
        paint.setColor(dividerColor);
        // WRAP and CIRCLE both draw the two dividers inset by an eighth of the width here, whereas
        // the library draws a circle for CIRCLE and fits WRAP's lines to the text.
        float inset = dividerType == DividerType.FILL ? 0 : getWidth() / 8f;
        canvas.drawLine(inset, centerTop, getWidth() - inset, centerTop, paint);
        canvas.drawLine(inset, centerTop + rowHeight, getWidth() - inset, centerTop + rowHeight, paint);
        paint.setTextSize(textSize);
        for (int offset = -VISIBLE_ROWS / 2; offset <= VISIBLE_ROWS / 2; offset++) {
            int index = indexAt(offset);
            if (index < 0) continue;
            String text = getContentText(adapter.getItem(index));
            if (offset == 0 && label != null && !centerLabel) text = text + label;
            paint.setColor(offset == 0 ? textColorCenter : textColorOut);
            paint.setTextSize(textSize);
            float room = getWidth() - 2f * Math.abs(textXOffset);
            if (room > 0 && paint.measureText(text) > room) {
                if (ellipsize) {
                    text = TextUtils.ellipsize(text, new TextPaint(paint), room, TextUtils.TruncateAt.END).toString();
                } else {
                    paint.setTextSize(textSize * room / paint.measureText(text));
                }
            }
            float baseline = centerTop + offset * rowHeight + (rowHeight + textSize) / 2f - paint.descent();
            canvas.drawText(text, getWidth() / 2f + textXOffset, baseline, paint);
        }
        if (label != null && centerLabel) {
            paint.setColor(textColorCenter);
            canvas.drawText(label, getWidth() - paint.measureText(label), centerTop + (rowHeight + textSize) / 2f - paint.descent(), paint);
        }
        paint.setColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = Math.min(Math.max(currentItem, 0), count - 1);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A drag moves the wheel by whole rows only, with no fling or settling animation
                // as the library's inertial scrolling has, and the listener is called at once on
                // release.
                int moved = downItem + Math.round((downY - event.getY()) / itemHeight());
                currentItem = cyclic ? ((moved % count) + count) % count : Math.min(Math.max(moved, 0), count - 1);
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
