/*
 * Binds the medal badge inside one video slot: a name label, a count label and a tip image. The
 * count and tip start hidden and are shown or hidden together by setPraiseVisible. showPraise
 * fills in the name and count from a PraiseRecord inside a Runnable passed to post.
 */
package app.live.videolist;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;
import app.praise.PraiseRecord;

public class MedalPraiseHolder extends BaseView{
    public TextView praiseNameView;

    public TextView praiseCountView;

    public ImageView praiseTipView;

    public MedalPraiseHolder(View container, Object resListener) {
        super(container, resListener);
    }

    @Override
    public void onPreInit(Object resListener) {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViews(Object resListener) {
        praiseNameView = (TextView) findView(R.id.medal_praise_name_tv);
        praiseCountView = (TextView) findView(R.id.medal_praise_count_tv);
        praiseTipView = (ImageView) findView(R.id.medal_praise_tip_tv);
        // The tip image is put in its selected state once here, and nothing in this class clears
        // it.
        praiseTipView.setSelected(true);
        praiseTipView.setVisibility(View.GONE);
        praiseCountView.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("WrongConstant")
    public void setPraiseVisible(boolean visible) {
        praiseTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        praiseCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showPraise(final PraiseRecord record) {
        post(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                // Negative counts are shown as zero: a count of -3 becomes "0", and 5 becomes "5".
                praiseCountView.setText((record.getCount() > 0 ? record.getCount() : 0) + "");
                // The name goes through truncateName rather than being shown raw.
                praiseNameView.setText(GenseeUtils.truncateName(record.getName()));
            }
        });
    }
}
