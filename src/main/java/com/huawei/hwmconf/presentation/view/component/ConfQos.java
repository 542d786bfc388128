/*
 * Shows conference signal quality in a panel: video and audio stream statistics in two
 * RecyclerViews, plus a block of data-sharing statistics. Construction inflates the layout, binds
 * the views, sizes the panel for the current orientation and hides all three sections. Callers
 * then push statistics through updateQosView and updateDataCodecInfo. Both post their work onto
 * audioList's message queue, so it runs on the UI thread in the order it was posted. The close
 * button reports through the Listener, and resetPosition and setRTLInitialPos move the scroll
 * views to the start side.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.view.MaxHeightScrollView;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.adapter.QosAudioAdapter;
import com.huawei.hwmconf.presentation.adapter.QosVideoAdapter;
import com.huawei.hwmconf.presentation.model.AudioEmptyStatsInfo;
import com.huawei.hwmconf.presentation.model.VideoEmptyStatsInfo;
import com.huawei.hwmconf.sdk.model.dataconf.entity.DataQosInfo;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.AudioStatsInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.VideoStatsInfo;

import java.util.ArrayList;
import java.util.List;

public class ConfQos extends RelativeLayout implements View.OnClickListener {
    /**
     * log tag
     */
    public static final String TAG = ConfQos.class.getSimpleName();

    public LinearLayout mCloseBtn;
    public HorizontalScrollView mHScrollView;
    public MaxHeightScrollView mVScrollView;

    /**
     * Optional; stays null until setListener is called, so onClick checks it before use.
     */
    public Listener mListener;
    public View mContextView;

    public View mQosView;
    public RecyclerView videoList;
    public RecyclerView audioList;

    public TextView dataQosRecvProtocol;
    public TextView dataQosRecvBandwidth;
    public TextView dataQosRecvResolution;
    public TextView dataQosRecvFrameRate;
    public TextView dataQosRecvPacketLoss;
    public TextView dataQosRecvDelay;
    public TextView dataQosRecvJitter;
    public TextView dataQosSendProtocol;
    public TextView dataQosSendBandwidth;
    public TextView dataQosSendResolution;
    public TextView dataQosSendFrameRate;
    public TextView dataQosSendPacketLoss;
    public TextView dataQosSendDelay;
    public TextView dataQosSendJitter;
    public View confDataQosLayout;
    public View dataQosRecvLayout;
    public View dataQosSendLayout;

    /**
     * Both adapters stay null until the first updateQosView run, which creates and attaches them;
     * later runs reuse them.
     */
    public QosVideoAdapter videoAdapter;
    public QosAudioAdapter audioAdapter;

    public ConfQos(Context context) {
        super(context);
        init(context);
    }

    public ConfQos(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfQos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfQos(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the parent lets the inflated root's layout attributes resolve against
        // this RelativeLayout, while false defers attaching to the explicit addView below.
        mContextView = LayoutInflater.from(context).inflate(R.layout.hwmconf_qos_layout, this, false);

        addView(mContextView);
        // The lookups search the child added just above, so they must follow addView.
        mCloseBtn = findViewById(R.id.close_signal_btn);
        mCloseBtn.setOnClickListener(this);
        mHScrollView = findViewById(R.id.conf_qos_h_scrollview);
        mVScrollView = findViewById(R.id.conf_qos_v_scrollview);
        mQosView = findViewById(R.id.toolbar_conf_signal);
        videoList = findViewById(R.id.video_list);
        audioList = findViewById(R.id.audio_list);
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        audioList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must run before the visibility calls below, otherwise confDataQosLayout is still null
        // and setViewVisibility silently skips it.
        initDataViews();
        // Applies the orientation-dependent width and height cap at construction, since no
        // orientation change is reported for the starting state.
        onOrientationChanged(getResources().getConfiguration().orientation);

        // Sections stay hidden until statistics arrive: updateQosView reveals the two lists and
        // initDataConfCodecInfo reveals the data block.
        setViewVisibility(videoList, GONE);
        setViewVisibility(audioList, GONE);
        setViewVisibility(confDataQosLayout, GONE);
    }

    /**
     * A null info hides the whole data block. Otherwise both the send and receive rows are shown,
     * one filled from info and the other with "--". For example, a packet loss of 2 and a delay of
     * 40 appear as "2%" and "40 ms".
     */
    private void initDataConfCodecInfo(DataQosInfo dataQosInfo) {
        if (dataQosInfo == null) {
            setViewVisibility(confDataQosLayout, GONE);
            return;
        }

        setViewVisibility(confDataQosLayout, VISIBLE);
        setViewVisibility(dataQosSendLayout, VISIBLE);
        setViewVisibility(dataQosRecvLayout, VISIBLE);

        // When another participant is sharing, the statistics describe the incoming stream and
        // fill the receive row. Otherwise they describe the local outgoing share and fill the send
        // row.
        if (ConfShareUtil.isOtherSharing()) {
            dataQosSendProtocol.setText("--");
            dataQosSendBandwidth.setText("--");
            dataQosSendResolution.setText("--");
            dataQosSendFrameRate.setText("--");
            dataQosSendPacketLoss.setText("--");
            dataQosSendDelay.setText("--");
            dataQosSendJitter.setText("--");

            dataQosRecvProtocol.setText(dataQosInfo.getCodecVersion());
            // Concatenating with "" turns the byte rate into text, so setText receives a String
            // rather than the raw value.
            dataQosRecvBandwidth.setText("" + dataQosInfo.getByteRate());
            dataQosRecvResolution.setText(dataQosInfo.getResolution());
            dataQosRecvFrameRate.setText(dataQosInfo.getFrameRate());
            dataQosRecvPacketLoss.setText(dataQosInfo.getPacketLoss() + "%");
            dataQosRecvDelay.setText(dataQosInfo.getDelay() + " ms");
            dataQosRecvJitter.setText(dataQosInfo.getJitter() + " ms");
        } else {
            dataQosRecvProtocol.setText("--");
            dataQosRecvBandwidth.setText("--");
            dataQosRecvResolution.setText("--");
            dataQosRecvFrameRate.setText("--");
            dataQosRecvPacketLoss.setText("--");
            dataQosRecvDelay.setText("--");
            dataQosRecvJitter.setText("--");

            dataQosSendProtocol.setText(dataQosInfo.getCodecVersion());
            dataQosSendBandwidth.setText("" + dataQosInfo.getByteRate());
            dataQosSendResolution.setText(dataQosInfo.getResolution());
            dataQosSendFrameRate.setText(dataQosInfo.getFrameRate());
            dataQosSendPacketLoss.setText(dataQosInfo.getPacketLoss() + "%");
            dataQosSendDelay.setText(dataQosInfo.getDelay() + " ms");
            dataQosSendJitter.setText(dataQosInfo.getJitter() + " ms");
        }
    }

    /**
     * Each field stays null if the layout lacks its id; setViewVisibility tolerates that for the
     * layout fields.
     */
    private void initDataViews() {
        confDataQosLayout = findViewById(R.id.conf_data_qos);
        dataQosSendLayout = findViewById(R.id.data_local_send_signal_layout);
        dataQosSendProtocol = findViewById(R.id.data_local_send_protocol);
        dataQosSendBandwidth = findViewById(R.id.data_local_send_bandwidth);
        dataQosSendResolution = findViewById(R.id.data_local_send_resolution);
        dataQosSendFrameRate = findViewById(R.id.data_local_send_fps);
        dataQosSendPacketLoss = findViewById(R.id.data_local_send_packet_loss);
        dataQosSendDelay = findViewById(R.id.data_local_send_delay);
        dataQosSendJitter = findViewById(R.id.data_local_send_jitter);
        dataQosRecvLayout = findViewById(R.id.data_local_recv_signal_layout);
        dataQosRecvProtocol = findViewById(R.id.data_local_recv_protocol);
        dataQosRecvBandwidth = findViewById(R.id.data_local_recv_bandwidth);
        dataQosRecvResolution = findViewById(R.id.data_local_recv_resolution);
        dataQosRecvFrameRate = findViewById(R.id.data_local_recv_fps);
        dataQosRecvPacketLoss = findViewById(R.id.data_local_recv_packet_loss);
        dataQosRecvDelay = findViewById(R.id.data_local_recv_delay);
        dataQosRecvJitter = findViewById(R.id.data_local_recv_jitter);
    }

    /**
     * on click
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Reacts only to the close button, and only if a listener has been set.
        if (v.getId() == R.id.close_signal_btn && mListener != null) {
            mListener.onCloseQosLayout();
        }
    }

    /**
     * The null guard lets callers pass views that were never bound.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onCloseQosLayout();
    }

    /**
     * The argument is a Configuration orientation constant; any value other than landscape or
     * portrait leaves the layout unchanged. Landscape uses the 600dp width resource and caps the
     * scroll height at 291dp, while portrait uses 342dp and 404dp.
     */
    public void onOrientationChanged(int newConfig) {
        if (getResources() == null) {
            return;
        }
        if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
            int widthDp = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_600);
            if (mQosView != null) {
                ViewGroup.LayoutParams params = mQosView.getLayoutParams();
                params.width = widthDp;
                // Reassigning the params through setLayoutParams requests a new layout; changing
                // the width field alone would not.
                mQosView.setLayoutParams(params);
            }
            if (mVScrollView != null) {
                mVScrollView.setMaxHeight(DensityUtil.dp2px(290 + 1));
            }
        } else if (newConfig == Configuration.ORIENTATION_PORTRAIT) {
            int widthDp = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_342);
            if (mQosView != null) {
                ViewGroup.LayoutParams params = mQosView.getLayoutParams();
                params.width = widthDp;
                mQosView.setLayoutParams(params);
            }
            if (mVScrollView != null) {
                mVScrollView.setMaxHeight(DensityUtil.dp2px(403 + 1));
            }
        }
    }

    /**
     * 重置信号栏位置
     */
    public void resetPosition() {
        // In right-to-left layouts the start side is the right edge, so the horizontal scroller
        // goes fully right. Otherwise both scrollers return to the origin.
        if (LayoutUtil.isRTL(Utils.getApp())) {
            scrollToRight();
        } else {
            if (mVScrollView != null) {
                mVScrollView.scrollTo(0, 0);
            }
            if (mHScrollView != null) {
                mHScrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Scrolls to the top vertically and to the far right horizontally, the starting view for
     * right-to-left layouts.
     */
    private void scrollToRight() {
        if (mVScrollView != null) {
            mVScrollView.scrollTo(0, 0);
        }
        if (mHScrollView != null) {
            mHScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * 设置从右到左布局下的初始位置
     */
    public void setRTLInitialPos() {
        if (LayoutUtil.isRTL(Utils.getApp())) {
            // fullScroll works from the content's laid-out width, so the 100 ms delay gives layout
            // a chance to finish first. new Handler() binds to the calling thread's Looper, so
            // this must be called on a thread that has one, normally the UI thread.
            new Handler().postDelayed(() -> scrollToRight(), 100);
        }
    }

    public void updateDataCodecInfo(DataQosInfo info) {
        // Posting to the same queue as updateQosView keeps data and stream updates in call order
        // and off the caller's thread.
        audioList.post(() -> initDataConfCodecInfo(info));
    }

    /**
     * Either list may be null or empty. Placeholder rows replace them as described below, so the
     * tables are never shown blank in the cases covered.
     */
    public void updateQosView(List<VideoStatsInfo> confVideoStreamInfoModels,
                              List<AudioStatsInfo> confAudioStreamInfoModels) {
        audioList.post(() -> {
            setViewVisibility(videoList, VISIBLE);
            setViewVisibility(audioList, VISIBLE);

            // Passed to the video adapter and also used below to decide whether empty video
            // statistics deserve placeholder rows.
            boolean isVideoCall = PrivateNativeSDK.getPrivateCallApi().isVideoCall();

            if (videoAdapter == null) {
                videoAdapter = new QosVideoAdapter(getContext(), confVideoStreamInfoModels, isVideoCall);
                if (videoList != null) {
                    videoList.setAdapter(videoAdapter);
                }
            } else {
                videoAdapter.updateList(confVideoStreamInfoModels, isVideoCall);
            }

            if (audioAdapter == null) {
                audioAdapter = new QosAudioAdapter(confAudioStreamInfoModels);
                if (audioList != null) {
                    audioList.setAdapter(audioAdapter);
                }
            } else {
                audioAdapter.updateList(confAudioStreamInfoModels);
            }

            // The adapter has already received the null or empty list above. It is then overridden
            // with a single AudioEmptyStatsInfo row, so the audio table shows one placeholder
            // line.
            if (confAudioStreamInfoModels == null || confAudioStreamInfoModels.size() == 0) {
                HCLog.i(TAG, "confAudioStreamInfoModels is null");
                List<AudioStatsInfo> newList = new ArrayList<>();
                newList.add(new AudioEmptyStatsInfo());
                audioAdapter.updateList(newList);
            }

            // Stays false when no meeting info is available, so only isVideoCall can then trigger
            // video placeholders.
            boolean isVideoConf = false;
            ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            if (confBaseInfo != null) {
                isVideoConf = confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            }

            // Empty video statistics get two VideoEmptyStatsInfo rows only in a video conference
            // or a video call. For example, an audio-only conference with no video stats keeps an
            // empty video list, while a video call with none shows two placeholder rows.
            if ((confVideoStreamInfoModels == null || confVideoStreamInfoModels.size() == 0) &&
                    (isVideoConf || isVideoCall)) {
                HCLog.i(TAG, "confVideoStreamInfoModels is null");
                List<VideoStatsInfo> newList = new ArrayList<>();
                newList.add(new VideoEmptyStatsInfo());
                newList.add(new VideoEmptyStatsInfo());
                videoAdapter.updateList(newList, isVideoCall);
            }
        });
    }
}
