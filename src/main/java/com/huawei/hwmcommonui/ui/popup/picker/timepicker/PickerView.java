/*
 * The wheel's position is selectedIndex plus a pixel offset, and onDraw places every text from
 * these two. onTouchEvent adds each drag to offset, then settle turns offset into whole rows,
 * clamps the result, steps back past texts the limitation bars, clears offset and notifies the
 * listener. setDataList and setSelected also clear offset, so a new list or selection never starts
 * mid-drag.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected text in the middle, two neighbours above and below. Dragging
 * turns the wheel; on release it settles on the nearest text and tells the listener. With a
 * limitation (in minutes) set on an hour wheel, the hours beyond it show pale and can't be
 * chosen.
 */
public class PickerView extends View {
    /**
     * The height is split into this many rows, and onDraw skips texts more than 3.5 rows from the
     * centre.
     */
    private static final int VISIBLE_ROWS = 5;

    public interface OnSelectListener {
        void onSelect(View view, String selectedObj, int index);
    }

    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;
    private int selectedIndex;
    private boolean canScroll = true;
    /**
     * In minutes; zero or less turns the limitation off.
     */
    private int limitationDuration;
    private float lastY;
    /**
     * Pixels dragged since the last settle; a positive value means dragged down, which brings
     * earlier texts to the centre.
     */
    private float offset;

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    /** New texts with the same selection, moved to the last text when the list got shorter. */
    public void refreshDayList(List<String> list) {
        int keep = selectedIndex;
        setDataList(list);
        // Example: a selection of 30 and a new 28-text list give 27; an empty list makes the inner
        // min -1, and the outer max turns that into 0.
        selectedIndex = Math.max(0, Math.min(keep, dataList.size() - 1));
        invalidate();
    }

    /** The dialog that shows the wheel is redrawn along with it. */
    public void setSelected(int index, Dialog dialog) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        selectedIndex = index;
        offset = 0;
        invalidate();
    }

    public String getDataContext() {
        return dataList.isEmpty() ? "" : dataList.get(selectedIndex);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setLimitationDuration(int limitationDuration) {
        this.limitationDuration = limitationDuration;
        invalidate();
    }

    public void onDestroy() {
        onSelectListener = null;
    }

    private boolean isAllowed(int index) {
        if (limitationDuration <= 0) {
            return true;
        }
        String text = dataList.get(index);
        // Texts that are not all digits are always allowed, and digits are read as hours. With a
        // limitation of 150, "2" gives 120 and is allowed, while "3" gives 180 and is not.
        return !TextUtils.isDigitsOnly(text) || Integer.parseInt(text) * 60 <= limitationDuration;
    }

    private float rowHeight() {
        // The height floors at 1, so before layout each row is 0.2 px and settle never divides by
        // zero.
        return Math.max(1, getHeight()) / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < dataList.size(); i++) {
            // Example: a height of 500 gives rows of 100 and a centre of 250; with selection 3 and
            // offset -30, text 4 lands at 320, 0.7 rows off centre, so it is drawn small and grey.
            float y = centerY + (i - selectedIndex) * row + offset;
            float distance = Math.abs(y - centerY) / row;
            if (distance > VISIBLE_ROWS / 2f + 1) {
                continue;
            }
            paint.setTextSize(row * (distance < 0.5f ? 0.6f : 0.45f));
            paint.setColor(!isAllowed(i) ? Color.LTGRAY : distance < 0.5f ? Color.BLACK : Color.GRAY);
            float width = paint.measureText(dataList.get(i));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // y instead of sitting them on it.
            canvas.drawText(dataList.get(i), (getWidth() - width) / 2f, y - (metrics.ascent + metrics.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means no later events of that gesture come here.
        if (!canScroll || dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle() {
        // Dragging down moves to earlier texts: with rows of 100, offset 160 and selection 5, 1.6
        // rounds to 2 and the target is 3; offset -40 rounds to 0 and the selection stays.
        int target = selectedIndex - Math.round(offset / rowHeight());
        target = Math.max(0, Math.min(target, dataList.size() - 1));
        // Text 0 is accepted even when barred, so a non-empty list always yields a target.
        while (target > 0 && !isAllowed(target)) {
            target--;
        }
        selectedIndex = target;
        offset = 0;
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.onSelect(this, dataList.get(selectedIndex), selectedIndex);
        }
    }
}
