/*
 * Drives an about screen: it shows the app name and version, opens a share popup when the scan
 * image is tapped, closes it from the popup's close icon, and handles the back button. The Boolean
 * passed as data decides whether back finishes the hosting activity or only hides this view. Every
 * click is reported to Sensors Analytics after it is handled.
 */
package app.chat.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AboutView extends BaseView {

    public ImageView backBtn;
    public TextView versionTv;
    public ImageView scanIv;
    public LinearLayout sharePopLy;
    public ImageView sharePopCloseIv;
    /**
     * Field initializers run after BaseView's constructor has already called onBindViews, so this
     * true is assigned first and then replaced by the constructor body from data.
     */
    public boolean finishOnBack = true;


    @Override
    public void onPreInit(Object data) {
    }

    @Override
    public void onBindViews(Object data) {
        backBtn = findView(R.id.back);
        backBtn.setOnClickListener(this);

        versionTv = findView(R.id.about_tip_tv);
        String version = GenseeUtils.getAppVersionName(getContext2());
        String ver = GenseeUtils.getAppName(getContext2()) + " V" + version;
        versionTv.setText(ver);

        scanIv = findView(R.id.about_scan_iv);
        scanIv.setOnClickListener(this);
        sharePopLy = findView(R.id.about_pop_share_ly);

        sharePopCloseIv = findView(R.id.about_pop_share_close_iv);
        sharePopCloseIv.setOnClickListener(this);
    }

    public AboutView(View rootView, Object data) {
        super(rootView, data);
        // Data must be null or a Boolean; null keeps true.
        finishOnBack = data == null ? true : (Boolean) data;
    }

    @Override
    @SuppressLint("WrongConstant")
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            handleBack();
        } else if (id == R.id.about_pop_share_close_iv) {
            sharePopLy.setVisibility(View.GONE);
        } else if (id == R.id.about_scan_iv) {
            if (sharePopLy.getVisibility() != View.VISIBLE) {
                sharePopLy.setVisibility(View.VISIBLE);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void handleBack() {
        // With false the hosting activity is finished; with true the view is only set GONE and can
        // be shown again later.
        if (!finishOnBack) {
            ((Activity) getContext2()).finish();
        } else {
            setVisible(false);
        }
    }
}
