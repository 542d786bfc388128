/*
 * Binds the live video view and a stop button, and asks for confirmation before ending the stream.
 * onBindViews keeps the video view for getVideoView and makes this presenter the stop button's
 * click listener. onClick opens a two-button dialog on the hosting BaseActivity whose confirm
 * button calls RtLiveRoom.stopLod(). Each click and each dialog button press is reported to
 * Sensors Data analytics.
 */
package live.video;

import android.content.DialogInterface;
import android.view.View;

import com.gensee.media.IVideoIndication;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

public class LiveVideoPresenter extends BaseView {
    public IVideoIndication videoView;
    public LiveVideoPresenter(View container, Object rootData) {
        super(container, rootData);
    }

    @Override
    public void onPreInit(Object rootData) {
    }

    @Override
    public void onBindViews(Object rootData) {
        // The cast requires the pbVideoView element to implement IVideoIndication; getVideoView
        // returns null until this line runs.
        videoView = (IVideoIndication) findView(R.id.pbVideoView);
        findView(R.id.tvStopLod).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(v.getId() == R.id.tvStopLod) {
            // getContext2() must be a BaseActivity for the cast below. The dialog has an empty
            // title, and both buttons use the same text colour.
            String content = getString2(R.string.gl_sure_stop_lod);
            ((BaseActivity)getContext2()).showCustomDialog(
                    "",
                    content,
                    getString2(R.string.gl_cancel),
                    getContext2().getResources().getColor(R.color.gl_dialog_btn_text2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    getString2(R.string.gl_end),
                    getContext2().getResources().getColor(R.color.gl_dialog_btn_text2),
                    new DialogInterface.OnClickListener() {
                        // Dismisses the dialog and then ends the stream through the shared room
                        // instance; the cancel button above only dismisses.
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RtLiveRoom.getInstance().stopLod();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    null
            );
        }
        // Runs for every click, including clicks on views other than the stop button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public IVideoIndication getVideoView() {
        return videoView;
    }
}
