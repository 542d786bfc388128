/*
 * Reserves room above the first row of each group and draws the group title there, and keeps the
 * title of the topmost group pinned at the list top, pushed up as the next group arrives.
 * getItemOffsets makes the gap and onDrawOver fills it, both using headerHeight, so the bars fit
 * the gaps exactly. Group starts are found by comparing groupName of neighbouring positions; rows
 * whose name is empty or null get neither a gap nor a bar.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmmobileconfui.R;

/**
 * Draws the group title (a contact list's first letter) above the first row of each group, and
 * keeps the current group's title at the top of the list.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    /** The group title of a row; rows of one group give the same title. */
    public interface GroupListener {
        /**
         * Called for neighbouring positions and compared with TextUtils.equals, so rows of one
         * group must return equal strings.
         */
        String groupName(int position);
    }

    /**
     * Both the gap reserved above a group's first row and the height of each drawn title bar.
     */
    private final int headerHeight;
    /**
     * Horizontal distance of the title text from the list's left padding.
     */
    private final int leftPadding;
    private final GroupListener groupListener;
    /**
     * Fills the title bar; textPaint, set up with anti-aliasing, draws the name on it.
     */
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionDecoration(Context context, int headerHeight, int textSize, int leftPadding, GroupListener groupListener) {
        this.headerHeight = headerHeight;
        this.leftPadding = leftPadding;
        this.groupListener = groupListener;
        backgroundPaint.setColor(context.getResources().getColor(R.color.hwmconf_color_e9e9e9));
        textPaint.setColor(context.getResources().getColor(R.color.hwmconf_color_gray_666666));
        textPaint.setTextSize(textSize);
    }

    /**
     * Position 0 always starts a group; any later row does when its name differs from the row
     * above, e.g. names "A","A","B" give starts at 0 and 2.
     */
    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }
        return !TextUtils.equals(groupListener.groupName(position - 1), groupListener.groupName(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION comes back for a view not bound to an adapter position; such a view gets no
        // gap.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && !TextUtils.isEmpty(groupListener.groupName(position))
                && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Checks each laid-out child, so only titles of rows on screen are drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position == RecyclerView.NO_POSITION ? null : groupListener.groupName(position);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            int bottom;
            // The first child gets the pinned bar, from the list top down to headerHeight, whether
            // or not it starts its group.
            if (i == 0) {
                // The top group's title stays pinned until the next group's first row pushes it up.
                bottom = headerHeight;
                int next = position + 1;
                // The bar is pushed up only when the following row is of another group: with
                // headerHeight 40 and this row's bottom at 25, bottom becomes 25 and the bar is
                // drawn from -15 to 25.
                if (next < state.getItemCount() && !TextUtils.equals(name, groupListener.groupName(next))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
            } else if (isFirstInGroup(position)) {
                // Bar fills the headerHeight gap that getItemOffsets put above this row.
                bottom = child.getTop();
            } else {
                // Rows inside a group, other than the first child, draw nothing.
                continue;
            }
            canvas.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Centres the text in the bar: with headerHeight 40, font top -30 and bottom 8, the
            // text box is 38 high, 1 is left above and below, so the baseline is 9 above the bar's
            // bottom.
            float baseline = bottom - (headerHeight - (metrics.bottom - metrics.top)) / 2 - metrics.bottom;
            canvas.drawText(name, left + leftPadding, baseline, textPaint);
        }
    }
}
