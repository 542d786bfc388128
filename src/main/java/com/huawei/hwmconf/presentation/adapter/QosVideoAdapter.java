/*
 * Fills a RecyclerView table of per-stream video quality figures: codec, bit rate, resolution,
 * frame rate, loss, delay and jitter. Any list given to a constructor or updateList is sorted in
 * place so that local streams come before remote ones. Placeholder VideoEmptyStatsInfo rows show
 * dashes, the first row shows its top part and the last row its bottom part. Local rows get a
 * running send number that onBindViewHolder computes into sendIndex and setVideoQosTipText reads,
 * unless isVideoCall switches labels to plain send or receive.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.model.VideoEmptyStatsInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.VideoStatsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QosVideoAdapter extends RecyclerView.Adapter<QosVideoAdapter.QosVideoViewHolder> {
    /**
     * Public, and replaced rather than copied by the constructors and updateList, so the adapter
     * shares and reorders the caller's list.
     */
    public List<VideoStatsInfo> items = new ArrayList<>();

    /**
     * Scratch counter shared by onBindViewHolder and setVideoQosTipText; its value between binds
     * has no meaning, because each bind recomputes it.
     */
    public int sendIndex = 1;

    /**
     * When true, rows are labelled only as send or receive; when false, local rows get a send
     * number and remote rows show the stream name.
     */
    public boolean isVideoCall = false;

    /**
     * A null list leaves the default empty list; otherwise the given list is kept, after an
     * in-place sort when it has entries.
     */
    public QosVideoAdapter(Context context, List<VideoStatsInfo> items) {
        if (items != null) {
            if (items.size() > 0) {
                Collections.sort(items, new VideoStatsInfoComparator());
            }
            this.items = items;
        }
    }

    public QosVideoAdapter(Context context, List<VideoStatsInfo> items, boolean isVideoCall) {
        this.isVideoCall = isVideoCall;
        if (items != null) {
            if (items.size() > 0) {
                Collections.sort(items, new VideoStatsInfoComparator());
            }
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list changes only the labelling mode and requests no refresh; otherwise the new list
     * is sorted in place and every row is redrawn.
     */
    public void updateList(List<VideoStatsInfo> items, boolean isVideoCall) {
        this.isVideoCall = isVideoCall;
        if (items != null) {
            this.items = items;
            if (items.size() > 0) {
                Collections.sort(this.items, new VideoStatsInfoComparator());
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public QosVideoAdapter.QosVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.hwmconf_qos_video_item, parent, false);
        return new QosVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QosVideoAdapter.QosVideoViewHolder holder, int position) {
        // Guards against positions outside the current list before any get call.
        if (position < 0 || position > items.size() - 1) {
            return;
        }
        VideoStatsInfo model = items.get(position);
        holder.videoTop.setVisibility(position == 0
                ? View.VISIBLE
                : View.GONE);
        holder.videoBottom.setVisibility(position == items.size() - 1
                ? View.VISIBLE
                : View.GONE);
        // Placeholder rows carry no figures: position 0 is labelled as sent and any other position
        // as received, and the sendIndex count below is skipped.
        if (model instanceof VideoEmptyStatsInfo) {
            holder.videoSendOrReceive.setText(position == 0
                    ? R.string.hwmconf_qos_local_send
                    : R.string.hwmconf_qos_local_recv);
            holder.videoProtocol.setText("--");
            holder.videoBandwidth.setText("--");
            holder.videoResolution.setText("--");
            holder.videoFps.setText("--");
            holder.videoLost.setText("--");
            holder.videoDelay.setText("--");
            holder.videoJitter.setText("--");
            return;
        }
        // The send counter is set from the local rows above this one, so local rows are numbered
        // 1, 2, … by position, whatever order they are bound in.
        sendIndex = 1;
        // Example: with items [local A, local B, remote C], binding position 1 finds one local row
        // before it, so sendIndex becomes 2 and B reads "send 2"; nulls and placeholders are not
        // counted.
        for (int i = 0; i < position; i++) {
            VideoStatsInfo prev = items.get(i);
            if (prev != null && !(prev instanceof VideoEmptyStatsInfo) && prev.getIsLocalData()) {
                sendIndex++;
            }
        }
        // Appending an empty string turns each value into text, so setText never gets an int it
        // would read as a resource id; a null value shows as "null".
        holder.videoProtocol.setText(model.getCodecName() + "");
        holder.videoBandwidth.setText(model.getBitRate() + "");
        setVideoQosTipText(holder.videoSendOrReceive, model);
        holder.videoResolution.setText(model.getResolution() + "");
        holder.videoFps.setText(model.getFrameRate() + "");
        holder.videoLost.setText(model.getPacketLoss() + "");
        holder.videoDelay.setText(model.getDelay() + "");
        holder.videoJitter.setText(model.getJitter() + "");
    }

    /**
     * In meeting mode it reads sendIndex for a local row and then advances it, so it must run
     * after onBindViewHolder has set the counter.
     */
    private void setVideoQosTipText(TextView tv, VideoStatsInfo videoStatsInfo) {
        String qosTip = "";
        if (isVideoCall) {
            qosTip = Utils.getResContext().getString(videoStatsInfo.getIsLocalData()
                    ? R.string.hwmconf_qos_local_send
                    : R.string.hwmconf_qos_local_recv);
        } else {
            // A null or empty name becomes an empty label.
            String name = TextUtils.isEmpty(videoStatsInfo.getName()) ? "" : videoStatsInfo.getName();
            if (videoStatsInfo.getIsLocalData()) {
                qosTip = Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_qos_local_send) + " " + sendIndex;
                // The counter is used before it is incremented, so the first local row reads
                // "send 1".
                sendIndex++;
            } else {
                qosTip = name;
            }
        }
        tv.setText(qosTip);
        TextViewUtil.ellipsizeEmoji(tv, qosTip);
    }

    /**
     * Puts null entries last and local before remote, returning 0 otherwise; Collections.sort is
     * stable, so rows keep their incoming order within each group.
     */
    public class VideoStatsInfoComparator implements Comparator<VideoStatsInfo> {
        @Override
        public int compare(VideoStatsInfo o1, VideoStatsInfo o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            boolean o1IsLocalData = o1.getIsLocalData();
            boolean o2IsLocalData = o2.getIsLocalData();
            if (o1IsLocalData && !o2IsLocalData) {
                return -1;
            }
            if (o2IsLocalData && !o1IsLocalData) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Looks up each row's views once, at creation, so binds only set text and visibility.
     */
    public class QosVideoViewHolder extends RecyclerView.ViewHolder {
        public View videoTop;

        public TextView videoSendOrReceive;

        public TextView videoProtocol;

        public TextView videoBandwidth;

        public TextView videoResolution;

        public TextView videoFps;

        public TextView videoLost;

        public TextView videoDelay;

        public TextView videoJitter;

        public View videoBottom;

        public QosVideoViewHolder(View itemView) {
            super(itemView);
            videoTop = itemView.findViewById(R.id.video_signal_top_layout);
            videoSendOrReceive = (TextView) itemView.findViewById(R.id.video_send_or_receive);
            videoProtocol = (TextView) itemView.findViewById(R.id.video_protocol);
            videoBandwidth = (TextView) itemView.findViewById(R.id.video_bandwidth);
            videoResolution = (TextView) itemView.findViewById(R.id.video_resolution);
            videoFps = (TextView) itemView.findViewById(R.id.video_fps);
            videoLost = (TextView) itemView.findViewById(R.id.video_lost);
            videoDelay = (TextView) itemView.findViewById(R.id.video_delay);
            videoJitter = (TextView) itemView.findViewById(R.id.video_jitter);
            videoBottom = itemView.findViewById(R.id.video_bottom);
        }
    }
}
