/*
 * The constructor styles the badge and leaves it hidden. setBadgeCount shows it only for positive
 * counts, and setTargetView attaches it by reparenting. The setters return the badge so calls can
 * be chained.
 */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red round count laid over another view. The target view is put into a FrameLayout (its own
 * parent when that is one already) and the badge is added on top of it.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dip2Px(9));
        setBackground(background);
        // FrameLayout params with end and top gravity put the badge in the container's upper end
        // corner; setBadgeGravity relies on these params staying FrameLayout ones.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setVisibility(View.GONE);
    }

    public BadgeView setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even for zero or less, but the badge is then hidden.
        setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
        return this;
    }

    public BadgeView setBadgePadding(int left, int top, int right, int bottom) {
        setPadding(dip2Px(left), dip2Px(top), dip2Px(right), dip2Px(bottom));
        return this;
    }

    public BadgeView setTargetView(View target) {
        // Detaching first lets a second call move the badge to a new target.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return this;
        }
        // A target with no parent leaves the badge detached.
        ViewParent parent = target.getParent();
        // Added last, the badge draws above the target.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) parent;
            int index = parentContainer.indexOfChild(target);
            // The new container takes the target's params and index, so it fills the target's old
            // slot and keeps the children's order; the target then fills the container.
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            badgeContainer.setLayoutParams(targetParams);
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(target);
            badgeContainer.addView(this);
            parentContainer.addView(badgeContainer, index);
        }
        return this;
    }

    private int dip2Px(float dip) {
        // Rounds to nearest: 9 dp at density 2.75 gives 24.75 + 0.5, which truncates to 25.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
