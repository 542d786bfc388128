/*
 * Shows a small bubble popup for new-feature hints. The constructor inflates the remind layout and
 * sets up the window, and callers set the bubble text through getRemindContentView.
 */
package com.huawei.hwmcommonui.ui.popup.remind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mapp.hccommonui.R;

public class NewFeatureRemindPopupWindow extends PopupWindow {

    public final Context context;

    public TextView remindContentView;

    public NewFeatureRemindPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_comui_popupwindow_new_feature_remind, null);
        remindContentView = (TextView) view.findViewById(R.id.bubble_remind_txt);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // Clipping is off, so the bubble can be placed partly past the screen edges instead of
        // being pushed back inside them.
        setClippingEnabled(false);
        setOutsideTouchable(true);
        // The popup is not focusable, so the window below it keeps key input while the bubble is
        // visible.
        setFocusable(false);
        setContentView(view);
    }

    public TextView getRemindContentView() {
        return remindContentView;
    }
}
