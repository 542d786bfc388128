/*
 * Builds a toolbar item from an icon and a title inflated from a layout into this LinearLayout.
 * Setters forward resources or text to those child views and do nothing when a child was not
 * found.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmmobileconfui.R;

public class ToolbarButton extends LinearLayout {
    public ImageView mImgIcon;
    public TextView mTxtTitle;

    public ToolbarButton(Context context) {
        // Delegates to the two-argument constructor, so the layout is inflated once, through init.
        this(context, null);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public ToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View.inflate(getContext(), R.layout.hwmconf_cl_toolbar_button, this);
        mImgIcon = findViewById(R.id.icon);
        mTxtTitle = findViewById(R.id.title);
    }

    public void setIconBackgroundResource(int resId){
        if(mImgIcon != null){
            mImgIcon.setBackgroundResource(resId);
        }
    }

    public void setImageResource(int resId) {
        if (mImgIcon != null) {
            mImgIcon.setImageResource(resId);
        }
    }

    public void setText(int resId) {
        if (mTxtTitle == null) return;
        // A zero or negative id hides the title and leaves its text as it was; a positive id sets
        // the text but does not change visibility.
        if (resId <= 0) {
            mTxtTitle.setVisibility(GONE);
            return;
        }
        mTxtTitle.setText(resId);
    }

    public void setText(CharSequence text) {
        if (mTxtTitle == null) return;
        // Null or empty text hides the title, and the text is still applied afterwards.
        if (text == null || text.length() == 0) {
            mTxtTitle.setVisibility(GONE);
        }
        mTxtTitle.setText(text);
    }
}
