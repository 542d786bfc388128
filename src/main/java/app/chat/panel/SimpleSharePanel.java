/*
 * A share panel for a layout with no separate blank area: it binds the same share buttons as
 * SharePanel except the blank area, and it hides itself when the ll_share view is tapped. All
 * other taps are handled by SharePanel.onClick.
 */
package app.chat.panel;

import android.view.View;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 分享面板
 */
public class SimpleSharePanel extends SharePanel {

    public SimpleSharePanel(View view, Object arg) {
        super(view, arg);
    }

    public SimpleSharePanel(View view, Object arg, String shareAddr, String subject) {
        super(view, arg, shareAddr, subject);
    }

    /**
     * The blank-area view is not bound here, so this layout need not contain it.
     */
    @Override
    public void onBindViews(Object arg) {
        findView(R.id.txtShareQQ).setOnClickListener(this);
        findView(R.id.txtShareSinaWB).setOnClickListener(this);
        findView(R.id.txtShareWX).setOnClickListener(this);
        findView(R.id.txtShareFriend).setOnClickListener(this);
        findView(R.id.txtShareCopy).setOnClickListener(this);
        findView(R.id.ll_share).setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The parent handles the share and copy buttons first; for ll_share it has no matching
        // branch, so the hide below is what closes the panel.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_share) {
            setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
