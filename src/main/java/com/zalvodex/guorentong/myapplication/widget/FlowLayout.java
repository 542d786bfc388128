/*
 * Lays out text tags left to right, wrapping to a new row when the next tag would exceed the width
 * inside the padding, and scrolls the whole group vertically when the rows are taller than the
 * measured height. setTags rebuilds one child per label through addTag, which styles each inflated
 * item from the attributes read at construction. It wires each click either to remove the tag
 * (delete mode) or to toggle the tag's selection in selectedItems. onMeasure computes every
 * child's rectangle into itemBounds and onLayout applies them by index, so layout depends on the
 * measure pass having run over the same children. Vertical drags are claimed in
 * onInterceptTouchEvent and turned into scrollTo calls in onTouchEvent.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup
{

    /**
     * One entry per child in child order, filled by onMeasure and read by onLayout; positions
     * include padding and exclude margins.
     */
    public List<ItemBounds> itemBounds = new ArrayList<>();

    public float textSize;
    public int textColor;
    public int textColorResId;
    public float cornerRadius;
    public int strokeColor;
    public int backgroundColor;
    public int backgroundColorResId;
    public float strokeWidth;
    public int deleteIconTint;
    /**
     * Read by addTag for each new item and by the click handlers built in setTags, so a change
     * shows on existing items only after setTags rebuilds them.
     */
    public boolean deleteMode;

    /**
     * Labels currently selected, matched by string equality; the list survives setTags rebuilds
     * and is handed to the listener on each toggle.
     */
    public List<String> selectedItems = new ArrayList<>();
    /**
     * When non-zero, the drawable resource used as every item's background instead of the
     * generated rounded shape.
     */
    public int selectorResId = 0;
    /**
     * 滚动偏移量
     */
    public int scrollOffset = 0;
    /**
     * Y of the first ACTION_MOVE in the current gesture, the reference that later moves are
     * measured against.
     */
    public int downY = 0;
    /**
     * Vertical movement in pixels that a move must exceed, in absolute value, before the gesture
     * is intercepted for scrolling.
     */
    public int touchSlop = 10;
    /**
     * 首次移动
     */
    public boolean firstMove;
    /**
     * 拦截标志
     */
    public boolean intercepting;
    /**
     * 拖拽标志
     */
    public boolean dragging;
    /**
     * 是否可以滚动
     */
    public boolean scrollable;
    /**
     * 测量高度
     */
    public int measuredHeight;
    /**
     * 内容高度
     */
    public int contentHeight;
    /**
     * 开始触摸Y坐标
     */
    public int touchStartY;
    /**
     * 滚动增量
     */
    public int scrollDelta;

    public FlowLayout(Context context)
    {
        this(context, null);
    }

    /**
     * The one-argument constructor also comes through here with null attrs, so items created from
     * code get the defaults in initAttributes.
     */
    public FlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads styling by position within the FlowLayout styleable; dimension defaults are raw
     * pixels, so the default corner radius is 40 px and the default stroke is 4 px.
     */
    @SuppressLint("ResourceAsColor")
    private void initAttributes(Context context, AttributeSet attrs)
    {
        // Attribute indices within R.styleable.FlowLayout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        textSize = a.getDimension(9, 16);
        textColor = a.getColor(7, Color.parseColor("#FF4081"));
        textColorResId = a.getResourceId(8, 0);
        cornerRadius = a.getDimension(6, 40);
        strokeColor = a.getColor(4, Color.parseColor("#ADADAD")); // Default color is gray
        backgroundColor = a.getColor(0, Color.parseColor("#c5cae9"));
        backgroundColorResId = a.getResourceId(1, 0);
        selectorResId = a.getResourceId(2, 0);
        strokeWidth = a.getDimension(5, 4);
        deleteIconTint = a.getColor(3, Color.GRAY);
        a.recycle();
    }

    /**
     * Inflates one item with this group as parent but not attached, so its XML layout params come
     * from generateLayoutParams, then styles it and appends it as the last child.
     */
    public void addTag(LayoutInflater inflater, String label)
    {
        // 1. Inflate the item view
        View itemView = inflater.inflate(R.layout.item_flow_layout, this, false);

        // 2. Find the ImageView in the item view
        ImageView deleteIcon = itemView.findViewById(R.id.delete);

        if (deleteMode)
        {
            deleteIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteIcon.setVisibility(View.GONE);
        }

        // The icon tint and a color-state-list background are applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // 3. Set the tint color
            deleteIcon.setImageTintList(ColorStateList.valueOf(deleteIconTint));
        }

        // 4. Find the TextView in the item view
        TextView textView = itemView.findViewById(R.id.value);

        // setTextSize takes sp, so the pixel size is divided by scaledDensity: 48 px at
        // scaledDensity 3 gives 16 sp, which renders back as 48 px.
        textView.setTextSize(textSize / getContext().getResources().getDisplayMetrics().scaledDensity);
        // A color resource, when set, is used instead of the plain color and allows per-state
        // colors such as selected.
        if (textColorResId != 0)
        {
            textView.setTextColor(getResources().getColorStateList(textColorResId));
        }
        else
        {
            textView.setTextColor(textColor);
        }
        textView.setPadding(20, 4, 20, 4); // 左，上，右，下
        //设置值
        textView.setText(label);

        // A selector resource replaces the generated shape entirely, so corner, stroke and
        // background attributes have no effect while it is set.
        if (selectorResId != 0)
        {
            textView.setBackground(getResources().getDrawable(selectorResId));
        }
        else
        {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(cornerRadius);
            // The stroke width is truncated to whole pixels, so 2.5 px draws as 2.
            drawable.setStroke((int) strokeWidth, strokeColor);
            // When a background color resource is set it is used instead of the plain color; below
            // API 21 the shape then gets no fill color.
            if (backgroundColorResId != 0)
            {
                ColorStateList backgroundColorStateList = getResources().getColorStateList(backgroundColorResId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    drawable.setColor(backgroundColorStateList);
                }
            }
            else
            {
                drawable.setColor(backgroundColor);
            }
            textView.setBackgroundDrawable(drawable);
        }

        // 5. Add the item view to FlowLayout
        addView(itemView);
    }

    public interface OnSelectionChangeListener
    {
        void onSelectionChanged(String selectedLabel, List<String> selectedItems);
    }

    public boolean isDeleteMode()
    {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode)
    {
        this.deleteMode = deleteMode;
    }

    /**
     * 设置标签
     *
     * @param tags     标签
     * @param listener 监听器
     */
    public void setTags(List<String> tags, OnSelectionChangeListener listener)
    {
        // Rebuilds every child. selectedItems is kept across rebuilds, and each new view starts
        // selected when its label is in selectedItems.
        removeAllViews();
        // Child i always corresponds to tags.get(i), because removeAllViews emptied the group and
        // addTag appends.
        for (int i = 0; i < tags.size(); i++)
        {
            final String label = tags.get(i);
            final int index = i;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            addTag(inflater, label);
            // Restores selection from selectedItems so a rebuild keeps the current picks.
            getChildAt(i).setSelected(selectedItems.contains(label));
            getChildAt(i).setOnClickListener(new OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    // Delete mode removes the label from the caller's own list and from
                    // selectedItems, then rebuilds all children; the listener is not called on
                    // this path.
                    if (isDeleteMode())
                    {
                        tags.remove(label);
                        selectedItems.remove(label);
                        setTags(tags, listener);
                    }
                    else
                    {
                        // Toggles the view's selected state, mirrors it into selectedItems, then
                        // reports the clicked label with the whole current selection.
                        View countChild = getChildAt(index);
                        countChild.setSelected(!countChild.isSelected());
                        if (countChild.isSelected())
                        {
                            selectedItems.add(tags.get(index));
                        }
                        else
                        {
                            selectedItems.remove(tags.get(index));
                        }
                        listener.onSelectionChanged(label, selectedItems);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Children get MarginLayoutParams so onMeasure can cast their params and read margins; items
     * inflated by addTag carry their XML margins this way.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Intercepts once a move strays more than touchSlop from the first move's Y. The first
     * ACTION_MOVE only records downY and never intercepts; then downY 100 and y 115 give 15 > 10,
     * so the gesture is intercepted. The result is kept in intercepting for onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercept = false;
        int y = (int) ev.getY();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                firstMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveValue = 0;
                if (firstMove)
                {
                    downY = y;
                }
                else
                {
                    moveValue = y - downY;
                }
                firstMove = false;
                if (Math.abs(moveValue) > touchSlop)
                {
                    intercept = true;
                }
                else
                {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                break;
        }
        intercepting = intercept;
        return intercept;
    }

    /**
     * Places each child at the rectangle onMeasure stored for its index.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            ItemBounds itemBound = itemBounds.get(i);
            child.layout(itemBound.left, itemBound.top, itemBound.right, itemBound.bottom);
        }
    }

    /**
     * Packs children into rows in one pass. A child that does not fit the width inside the padding
     * starts a new row at the left padding, below all rows so far. With 300 px available and
     * children 120, 120 and 120 wide, the first two share a row ending at 240 and the third would
     * reach 360, so it wraps. A first child wider than the space still lands at the top, since no
     * row height has been added yet.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int childWidthSum = 0;
        int childHeightSum = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();

        itemBounds.clear();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Child widths here include margins, and rows are compared against the width inside
            // the padding.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight())
            {
                // Closes the previous row: its width may widen the content, and its tallest child
                // is added to the height before this child is placed.
                childWidthSum = Math.max(childWidthSum, lineWidth);
                childHeightSum += lineHeight;

                itemBounds.add(new ItemBounds(
                        getPaddingLeft() + lp.leftMargin,
                        getPaddingTop() + childHeightSum + lp.topMargin,
                        getPaddingLeft() + childWidth - lp.rightMargin,
                        getPaddingTop() + childHeightSum + childHeight - lp.bottomMargin));

                // The wrapped child starts the new row alone.
                lineWidth = childWidth;
                lineHeight = childHeight;
            }
            else
            {
                itemBounds.add(new ItemBounds(
                        getPaddingLeft() + lineWidth + lp.leftMargin,
                        getPaddingTop() + childHeightSum + lp.topMargin,
                        getPaddingLeft() + lineWidth + childWidth - lp.rightMargin,
                        getPaddingTop() + childHeightSum + childHeight - lp.bottomMargin));

                lineWidth += childWidth;
                // Row height is the tallest child in the row, margins included.
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last row is never closed by a wrap, so its width and height are added here; with
            // no children both sums stay 0.
            if (i == childCount - 1)
            {
                childWidthSum = Math.max(lineWidth, childWidthSum);
                childHeightSum += lineHeight;
            }
        }

        // AT_MOST wraps the content up to the spec size. EXACTLY takes the spec size, and an
        // UNSPECIFIED height wraps the content.
        int measureWidth = modeWidth == MeasureSpec.AT_MOST ? Math.min(childWidthSum + getPaddingLeft() + getPaddingRight(), sizeWidth) : sizeWidth;
        int measureHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                : modeHeight == MeasureSpec.AT_MOST ? Math.min(childHeightSum + getPaddingTop() + getPaddingBottom(), sizeHeight)
                : childHeightSum + getPaddingTop() + getPaddingBottom();

        // Full content height with padding, the bound that scrolling is clamped to.
        contentHeight = childHeightSum + getPaddingTop() + getPaddingBottom();
        measuredHeight = measureHeight;
        // In the other modes measureHeight is already no larger than the content; raising
        // contentHeight to the exact height keeps content shorter than the view from being
        // scrollable and keeps the clamp in onTouchEvent from going negative.
        if (modeHeight == MeasureSpec.EXACTLY)
        {
            contentHeight = Math.max(measuredHeight, contentHeight);
        }
        scrollable = contentHeight > measuredHeight;

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Scrolls only while the content is taller than the view and the gesture was intercepted. The
     * first MOVE records the start Y, and later moves scroll to the committed offset plus the
     * finger's travel. On UP the offset is committed and clamped to between 0 and contentHeight
     * minus measuredHeight: with content 800 and view 500, an offset of 350 snaps back to 300.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result;
        int eventY = (int) event.getY();

        if (scrollable && intercepting)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    if (!dragging)
                    {
                        touchStartY = eventY;
                        dragging = true;
                    }
                    else
                    {
                        scrollDelta = touchStartY - eventY;
                        scrollTo(0, scrollOffset + scrollDelta);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Commits this drag into the offset so the next drag continues from here; the
                    // delta is cleared afterwards.
                    scrollOffset += scrollDelta;
                    if (scrollOffset < 0)
                    {
                        scrollTo(0, 0);
                        scrollOffset = 0;
                    }
                    else if (scrollOffset + measuredHeight > contentHeight)
                    {
                        scrollTo(0, contentHeight - measuredHeight);
                        scrollOffset = contentHeight - measuredHeight;
                    }
                    scrollDelta = 0;
                    dragging = false;
                    break;
                default:
                    break;
            }
            result = super.onTouchEvent(event);
        }
        else
        {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Rectangle of one child in this group's coordinates, before scrolling.
     */
    public class ItemBounds
    {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ItemBounds(int left, int top, int right, int bottom)
        {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
