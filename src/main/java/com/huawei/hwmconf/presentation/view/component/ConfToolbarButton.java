/*
 * A toolbar button that inflates a layout holding an icon, a title, a red point, a badge and an
 * extension image, then styles them from optional XML attributes for icon, text, text size,
 * icon-to-text spacing and text color. Setters update those child views, and each setter checks
 * its view for null first. The button keeps the last icon and text resource ids it was given so
 * the IConfMenu getters can report them.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.hwmcommonui.ui.view.BadgeView;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmmobileconfui.R;

public class ConfToolbarButton extends LinearLayout implements IConfMenu {
    public ImageView mExtension;
    public ImageView mImgIcon;
    public TextView mTxtTitle;
    /**
     * Holds the id last passed to setImageResource, which is 0 when the icon attribute is absent;
     * setImageDrawable leaves it unchanged.
     */
    @DrawableRes
    public int mImgRes;
    /**
     * Only setText(int) sets this. setText(CharSequence) and the text attribute leave it alone, so
     * a button titled from a string reports 0 from the getters.
     */
    @StringRes
    public int mTextRes;
    public ImageView mRedPoint;
    public TextView mBadgeView;
    /**
     * Created on the first setNumberView call and reused after that.
     */
    public BadgeView mBadge;

    public ConfToolbarButton(Context context) {
        this(context, null);
    }

    public ConfToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * init receives defStyleAttr but reads attributes from attrs alone, so a default style
     * attribute has no effect on the values read there.
     */
    @SuppressLint("NewApi")
    public ConfToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating into this view makes the layout's views its children, so the findViewById
        // lookups below search that layout.
        inflate(getContext(), R.layout.hwmconf_toolbar_button, this);
        mImgIcon = findViewById(R.id.icon);
        mTxtTitle = findViewById(R.id.title);
        mRedPoint = findViewById(R.id.red_point);
        mBadgeView = findViewById(R.id.badge);
        mExtension = findViewById(R.id.extension);

        // A button created in code has no attrs, so the icon, title and colors stay as the
        // inflated layout defines them.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_ToolbarButton);
            int icon = typedArray.getResourceId(R.styleable.hwmconf_ToolbarButton_hwmconf_icon, 0);
            float textSize = typedArray.getDimension(R.styleable.hwmconf_ToolbarButton_hwmconf_textSize, 0);
            // getDimension returns pixels and gives 0 when the attribute is missing, so a value
            // within 1e-6 of zero keeps the layout's own text size.
            if ((Math.abs(0 - textSize) > 1e-6)) {
                mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            float vertical_divide_icon_text = typedArray
                    .getDimension(R.styleable.hwmconf_ToolbarButton_hwmconf_vertical_divide_icon_text, 0);
            if ((Math.abs(0 - vertical_divide_icon_text) > 1e-6)) {
                // The cast requires the icon's parent in the inflated layout to be a
                // RelativeLayout; otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams btlp = ((RelativeLayout.LayoutParams) mImgIcon.getLayoutParams());
                btlp.bottomMargin = ((int) vertical_divide_icon_text);
                mImgIcon.setLayoutParams(btlp);
            }
            // Runs even when the icon attribute is missing, so mImgRes becomes 0 in that case.
            setImageResource(icon);

            String text = typedArray.getString(R.styleable.hwmconf_ToolbarButton_hwmconf_text);
            // A missing text attribute yields null, which hides the title.
            setText(text);

            if (typedArray.hasValue(R.styleable.hwmconf_ToolbarButton_hwmconf_textColor)) {
                // getColorStateList accepts both a plain color and a color selector, so the
                // getColor branch runs only when it returns null.
                ColorStateList colors = typedArray.getColorStateList(R.styleable.hwmconf_ToolbarButton_hwmconf_textColor);
                if (colors != null) {
                    mTxtTitle.setTextColor(colors);
                } else {
                    int color = typedArray.getColor(R.styleable.hwmconf_ToolbarButton_hwmconf_textColor, 0);
                    mTxtTitle.setTextColor(color);
                }
            }

            // Must come after every read from typedArray, because the array is no longer usable
            // once recycled.
            typedArray.recycle();
        }
    }

    @Override
    public int getCheckedText() {
        return mTextRes;
    }

    /**
     * 返回view的id
     *
     * @return view的id
     */
    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public int getImage() {
        return mImgRes;
    }

    @Override
    public int getTextRes() {
        return mTextRes;
    }

    @Override
    public int getUnCheckedText() {
        return mTextRes;
    }

    /**
     * Writes straight into the same badge TextView that setNumberView hands to BadgeView as its
     * target.
     */
    public void setBadgeViewText(String text) {
        if (mBadgeView != null) {
            mBadgeView.setText(text);
        }
    }

    public void setBadgeViewVisibility(int visibility) {
        if (mBadgeView != null) {
            mBadgeView.setVisibility(visibility);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes resource ids through setTextColor(int), which turns each id into a single color
        // using getResources().getColor.
        setTextColor(enabled ? R.drawable.hwmconf_toolbar_btn_text_color : R.color.hwmconf_color_gray_999999);
    }

    public void setExtensionVisibility(int visibility) {
        if (mExtension != null) {
            mExtension.setVisibility(visibility);
        }
    }

    public void setImageContentDescription(String description) {
        if (mImgIcon != null) {
            mImgIcon.setContentDescription(description);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (mImgIcon != null) {
            mImgIcon.setImageDrawable(drawable);
        }
    }

    public void setImageResource(int resId) {
        // The id is recorded even when the icon view is missing.
        mImgRes = resId;
        if (mImgIcon != null) {
            mImgIcon.setImageResource(resId);
        }
    }

    /**
     * A count of 0 or less hides the badge view; for example 0 gives GONE and 3 gives VISIBLE. The
     * BadgeView centers the count with padding 4 on the left and right. When mBadgeView is null,
     * the BadgeView is still created but never attached.
     */
    public void setNumberView(int newCount) {
        if (mBadge == null) {
            mBadge = new BadgeView(getContext());
        }
        if (mBadgeView != null) {
            mBadge.setTargetView(mBadgeView).setBadgeGravity(Gravity.CENTER).setBadgePadding(4, 0, 4, 0)
                    .setBadgeCount(newCount).setId(
                    com.mapp.hccommonui.R.id.hwmconf_chat_message_number);
            mBadgeView.setVisibility(newCount <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mImgIcon != null) {
            mImgIcon.setPadding(left, top, right, bottom);
        }
    }

    public void setText(CharSequence text) {
        if (mTxtTitle != null) {
            // Empty text hides the title; later non-empty text shows it again.
            if (text == null || text.length() == 0) {
                mTxtTitle.setVisibility(View.GONE);
            } else {
                mTxtTitle.setText(text);
                mTxtTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setText(@StringRes int id) {
        mTextRes = id;
        if (mTxtTitle != null) {
            // An id of 0 or less hides the title and still records the id; for example, 0 hides
            // the title and getTextRes then returns 0.
            if (id <= 0) {
                mTxtTitle.setVisibility(View.GONE);
            } else {
                mTxtTitle.setText(id);
                mTxtTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTextColor(ColorStateList colors) {
        if (mTxtTitle != null) {
            mTxtTitle.setTextColor(colors);
        }
    }

    /**
     * colorRes is a resource id that is resolved to one color, not a color value; use the
     * ColorStateList overload for colors that change with state.
     */
    public void setTextColor(int colorRes) {
        if (mTxtTitle != null) {
            mTxtTitle.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void showRedPoint(boolean visible) {
        if (mRedPoint != null) {
            // GONE instead of INVISIBLE, so a hidden red point takes up no space.
            mRedPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
