/*
 * Shows a short text message over the document and hides it after 2000 ms. Each showToast cancels
 * the pending hide and schedules a new one, so repeated calls keep the toast visible until 2000 ms
 * after the last call.
 */
package app.doc;

import android.view.View;
import android.widget.TextView;

import app.chat.panel.BaseView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DocToastPage extends BaseView {
    public TextView toastText;

    public DocToastPage(View root, Object viewData) {
        super(root, viewData);
    }

    @Override
    public void onBindViews(Object viewData) {
        toastText = (TextView) findView(R.id.doc_page_toast_tv);
    }

    @Override
    public void onPreInit(Object viewData) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Kept in a field so the same instance can be removed before it is posted again.
     */
    public Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    public void showToast(String text) {
        toastText.setText(text);
        setVisible(true);

        removeCallbacks(hideToastTask);
        postDelayed(hideToastTask,2000);
    }
}
