/*
 * Shows a role-switch loading message whose trailing dots animate in a loop, for as long as a role
 * switch is in progress. The constructors inflate the layout and find the message view.
 * setIsSwitchStart then either restarts or stops a single repeating ValueAnimator held in
 * mValueAnimator. On start, the message comes from ConfUIConfig's switch statuses, and the text
 * view is sized for that message plus three dots. Each animation frame rewrites the text with one,
 * two or three dots appended.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;

public class OverlayFrame extends FrameLayout {
    public static final String TAG = OverlayFrame.class.getSimpleName();
    /**
     * Dot suffixes cycled by the animator; the last entry, three dots, is also used to size the
     * text view for its widest frame.
     */
    public static final String[] POINT_ARRAY = {
        ".", "..", "..."
    };
    public TextView mSwitchRoleText;
    public ValueAnimator mValueAnimator;

    public OverlayFrame(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OverlayFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OverlayFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OverlayFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Passing true always cancels any running animator before starting a new one, so repeated
     * calls never stack animators; false only cancels.
     */
    public void setIsSwitchStart(boolean start) {
        if (start) {
            cancelAnimator();
            startAnimator();
        } else {
            cancelAnimator();
        }
    }

    /**
     * Nulling the field after cancel lets startAnimator build a fresh animator, since it only
     * creates one when the field is null.
     */
    private void cancelAnimator() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    /**
     * The audience-downgrade status is checked first, so if both switches report SWITCH_ROLE_START
     * the degrading text wins; an empty string means no switch is in progress.
     */
    private String getSwitchRoleShowText(){
        if (SwitchRoleStatusType.SWITCH_ROLE_START == ConfUIConfig.getInstance().getSwitchAudienceStatus()) {
            return Utils.getResContext().getString(R.string.hwmconf_webinar_degrading_attendee);
        } else if (SwitchRoleStatusType.SWITCH_ROLE_START == ConfUIConfig.getInstance().getSwitchAttendeeStatus()) {
            return Utils.getResContext().getString(R.string.hwmconf_webinar_upgrading_panelist);
        } else {
            return "";
        }
    }

    private void startAnimator() {
        if (mSwitchRoleText == null) {
            HCLog.e(TAG," mSwitchRoleText is null ");
            return;
        }

        String str = getSwitchRoleShowText();
        Paint p = mSwitchRoleText.getPaint();
        // For example, text measuring 200 px at density 3 gives 200 + 96 = 296 px; on a 1080 px
        // short edge the cap is 1080 - 96 = 984, so the width is 296.
        int width = (int) (p.measureText(str + POINT_ARRAY[2]) + LayoutUtil.dip2px(Utils.getApp(), 32));
        int displayWidth = LayoutUtil.getScreenShortEdge(Utils.getApp()) - LayoutUtil.dip2px(Utils.getApp(), 32);
        ViewGroup.LayoutParams lp = mSwitchRoleText.getLayoutParams();
        lp.width = Math.min(width, displayWidth);

        // The width is applied before this check, so an empty message still resizes the view but
        // leaves no animator running.
        if (TextUtils.isEmpty(str)) {
            cancelAnimator();
            return;
        }

        if (mValueAnimator == null) {
            // ofInt(0, 3) produces values 0 to 3 over each one-second cycle; the modulo below
            // wraps 3 back to index 0, so the frames show one, two, three dots and then one again.
            mValueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.addUpdateListener(animation -> {
                int animatedValue = (int)animation.getAnimatedValue();
                if (mSwitchRoleText != null) {
                    // str is captured when the animator is built, so a status change during the
                    // animation is not reflected until setIsSwitchStart(true) is called again.
                    mSwitchRoleText.setText(str + POINT_ARRAY[animatedValue % POINT_ARRAY.length]);
                }
            });
            mValueAnimator.start();
        }
    }

    private void init(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this frame's child; mSwitchRoleText stays null if the id is absent, which startAnimator
        // checks.
        addView(LayoutInflater.from(context).inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_overlay_frame_layout, this, false));
        mSwitchRoleText = findViewById(com.huawei.hwmmobileconfui.R.id.switch_role_loading_message);
    }
}
