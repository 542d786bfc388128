/*
 * A ConstraintLayout that inflates a title bar into itself and configures it from styleable
 * attributes. The bar holds a back button, a title, a right text and a right image. Clicks on the
 * back and right views all go through one onClick. Back hides the keyboard and finishes the
 * hosting activity unless a left listener is set. Either right view calls the right listener if
 * one is set. The listeners are read at click time, so they can be set or replaced at any point
 * after construction.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GsTitleBar extends ConstraintLayout implements View.OnClickListener {
    public View rootView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView rightImageView;
    public LeftBtnClickListener leftClickListener;
    public RightBtnClickListener rightClickListener;

    public GsTitleBar(Context context) {
        this(context, null);
    }

    public GsTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("WrongConstant")
    public GsTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout's children to this bar, and the returned
        // rootView is the bar itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.gl_layout_gs_title_bar, this);
        rootView.findViewById(R.id.ivTitleBack).setOnClickListener(this);
        titleView = rootView.findViewById(R.id.tvTitle);
        rightTextView = rootView.findViewById(R.id.tvTitleRight);
        rightImageView = rootView.findViewById(R.id.ivTitleRight);
        rightImageView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);

        // With null attrs from the one-argument constructor, every read below returns its given
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gl_GsTitleBar);
        // A resource id of 0 means unset, so the title is only set when a string resource is
        // referenced.
        int title = ta.getResourceId(R.styleable.gl_GsTitleBar_gl_title, 0);
        if (title != 0) {
            ((TextView) rootView.findViewById(R.id.tvTitle)).setText(title);
        }

        // The back button and the shadow are shown unless the attributes turn them off.
        boolean backTag = ta.getBoolean(R.styleable.gl_GsTitleBar_gl_isShowBack, true);
        rootView.findViewById(R.id.ivTitleBack).setVisibility(backTag ? View.VISIBLE : View.GONE);

        boolean shadowTag = ta.getBoolean(R.styleable.gl_GsTitleBar_gl_isShowShadow, true);
        rootView.findViewById(R.id.tvShadow).setVisibility(shadowTag ? View.VISIBLE : View.GONE);

        int rightImage = ta.getResourceId(R.styleable.gl_GsTitleBar_gl_rightImage, 0);
        if (rightImage != 0) {
            rightImageView.setImageResource(rightImage);
        }

        int shadowBg = ta.getResourceId(R.styleable.gl_GsTitleBar_gl_shadowBg, 0);
        if (shadowBg != 0) {
            rootView.findViewById(R.id.tvShadow).setBackgroundResource(shadowBg);
        }

        int rightText = ta.getResourceId(R.styleable.gl_GsTitleBar_gl_rightText, 0);
        if (rightText != 0) {
            rightTextView.setText(rightText);
        }

        int rightTextColor = ta.getResourceId(R.styleable.gl_GsTitleBar_gl_rightTextColor, 0);
        if (rightTextColor != 0) {
            // The attribute must be a resource reference. It is loaded as a ColorStateList so
            // selector colors work.
            rightTextView.setTextColor(getResources().getColorStateList(rightTextColor));
        }

        // The TypedArray is recycled only after the last attribute read.
        ta.recycle();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitleBack) {
            if (leftClickListener == null) {
                // No listener: close the hosting activity
                Activity act = GenseeUtils.getActivityFromView(v);
                // When no Activity can be found from the view, tapping back does nothing beyond
                // tracking.
                if (act != null) {
                    GenseeUtils.hideSoftInput(act);
                    act.finish();
                }
            } else {
                leftClickListener.onLeftBtnClick();
            }
        } else if (id == R.id.ivTitleRight || id == R.id.tvTitleRight) {
            // Both right views share one listener, which is not told which of them was tapped.
            if (rightClickListener != null) {
                rightClickListener.onRightBtnClick();
            }
        }
        // Tracking runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface LeftBtnClickListener {
        void onLeftBtnClick();
    }

    public interface RightBtnClickListener {
        void onRightBtnClick();
    }

    public void setLeftBtnClickListener(LeftBtnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightBtnClickListener(RightBtnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(title);
    }

}
