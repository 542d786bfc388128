/*
 * Shows a menu button next to a tip bubble. showTips makes the bubble visible and schedules a
 * main-thread task that hides it after SHOW_TIP_DURATION; a hide request or a detach cancels that
 * pending task. The click listener, the enabled state and the image are passed through to the
 * button.
 */
package com.huawei.hwmconf.presentation.view.component.bubblemenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

public class BubbleTipMenuLayout extends LinearLayout {

    public static final long SHOW_TIP_DURATION = 3000L;
    /**
     * Bound to the main looper, so the delayed hide always runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable dismissTipTask = new Runnable() {
        @Override
        public void run() {
            tipsContentLayout.setVisibility(GONE);
        }
    };

    public LinearLayout tipsContentLayout;
    public TextView tipsTv;
    public ImageView menuBtn;

    public BubbleTipMenuLayout(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        // The view is inflated with attachToRoot false and then added explicitly, so the inflated
        // root becomes a child of this layout; the bubble starts hidden.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hwmconf_hwmconf_bubble_tip_menu_layout, this, false);
        this.addView(rootView);

        tipsContentLayout = rootView.findViewById(R.id.hwmconf_bubble_textView_layout);
        tipsContentLayout.setVisibility(GONE);

        tipsTv = rootView.findViewById(R.id.hwmconf_bubble_textView);
        menuBtn = rootView.findViewById(R.id.hwmconf_breakout_conf_entrance_btn);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops any pending hide, so dismissTipTask does not run after the view has left the
        // window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setClickListener(OnClickListener listener) {
        menuBtn.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        menuBtn.setEnabled(enabled);
    }

    public void setMenuBtnRes(int resId) {
        menuBtn.setImageResource(resId);
    }

    public void setTipsText(int resId) {
        // Zero or a negative id clears the text instead of resolving a string through the resource
        // context.
        if (resId > 0) {
            tipsTv.setText(Utils.getResContext().getString(resId));
        } else {
            tipsTv.setText("");
        }
    }

    public void showTips(boolean isShow) {
        // Cancelling first means a repeated show restarts the three-second timer, so an earlier
        // timer cannot hide the bubble early; a hide also cancels any pending task.
        handler.removeCallbacks(dismissTipTask);
        if (isShow) {
            tipsContentLayout.setVisibility(VISIBLE);
            handler.postDelayed(dismissTipTask, SHOW_TIP_DURATION);
        } else {
            tipsContentLayout.setVisibility(GONE);
        }
    }
}
