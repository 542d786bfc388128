package com.live.genseelib.glivesdk.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.live.genseelib.R;

/**
 * XListView's pull-to-refresh header: a hint that says whether letting go refreshes. It is the
 * list's first row, so list positions are one ahead of adapter positions.
 */
public class XListViewHeader extends BaseXListViewHeader {
    // Assigned in initView, which the base constructor calls, so it has no initializer.
    public TextView hintView;

    public XListViewHeader(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(R.string.gl_xlistview_header_hint_normal);
        if (headerContent != null) {
            headerContent.addView(hintView);
        }
    }

    @Override
    public void setState(int state) {
        if (state == STATE_READY) {
            hintView.setText(R.string.gl_xlistview_header_hint_ready);
        } else if (state == STATE_REFRESHING) {
            hintView.setText(R.string.gl_xlistview_header_hint_loading);
        } else {
            hintView.setText(R.string.gl_xlistview_header_hint_normal);
        }
    }
}
