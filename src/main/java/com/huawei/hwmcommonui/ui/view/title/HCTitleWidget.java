/*
 * Inflates a common title bar and sends its left-button and refresh taps to a caller-supplied
 * listener, then reports each tap to the analytics tracker. createView must run first, because it
 * stores the TextView that setTitleText writes to.
 */
package com.huawei.hwmcommonui.ui.view.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HCTitleWidget {

    public interface TitleWidgetClickListener {
        void onLeftBtnClick();

        void onRefreshClick();
    }

    public static final String TAG = "HCTitleWidget";

    public TextView titleText;

    /**
     * Returns null when context is null. Otherwise it returns a new view inflated without a
     * parent, so the caller must add it to its own container.
     */
    public View createView(Context context, final TitleWidgetClickListener listener) {
        if (context == null) {
            return null;
        }
        HCLog.i(TAG, "createView");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.hwmconf_widget_titlebar_common_layout, null);
        titleText = view.findViewById(R.id.title_text);
        LinearLayout titleLeft = view.findViewById(R.id.title_bar_left);
        titleLeft.setOnClickListener(v -> {
            listener.onLeftBtnClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.title_bar_refresh).setOnClickListener(v -> {
            listener.onRefreshClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    /**
     * Precondition: titleText is set only in createView, so calling this earlier dereferences a
     * null field.
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

}
