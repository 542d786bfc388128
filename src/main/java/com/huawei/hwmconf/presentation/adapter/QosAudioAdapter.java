/*
 * Shows audio QoS statistics rows in a RecyclerView with local (send) entries listed first. The
 * constructor and updateList sort the given list in place with AudioStatsInfoComparator and keep
 * it by reference. Placeholder AudioEmptyStatsInfo rows keep only the header and footer
 * decorations. The first row shows the top header and the last row shows the bottom footer.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmconf.presentation.model.AudioEmptyStatsInfo;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AudioStatsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QosAudioAdapter extends RecyclerView.Adapter<QosAudioAdapter.QosVideoViewHolder> {

    public List<AudioStatsInfo> items = new ArrayList<>();

    /**
     * A null list leaves items empty; otherwise the caller's list is sorted in place and used
     * directly.
     */
    public QosAudioAdapter(List<AudioStatsInfo> list) {
        if (null != list) {
            if (list.size() > 0 ) {
                Collections.sort(list, new AudioStatsInfoComparator());
            }
            items = list;

        }
    }

    /**
     * Nulls sort last, local entries come before remote ones, and all other pairs compare equal.
     * Collections.sort is stable, so order within each group is kept: [remote A, local B, null,
     * local C] becomes [local B, local C, remote A, null].
     */
    public class AudioStatsInfoComparator implements Comparator<AudioStatsInfo> {

        @Override
        public int compare(AudioStatsInfo info1, AudioStatsInfo info2) {
            if (info1 == null && info2 == null) {
                return 0;
            }

            if (info1 == null) {
                return 1;
            }

            if (info2 == null) {
                return -1;
            }
            boolean isLoacal1 = info1.getIsLocalData();
            boolean isLoacal2 = info2.getIsLocalData();

            if (isLoacal1 && !isLoacal2) {
                return -1;
            }

            if (isLoacal2 && !isLoacal1) {
                return 1;
            }

            return 0;
        }
    }

    public class QosVideoViewHolder extends RecyclerView.ViewHolder {

        public TextView audioSendOrReceive;
        public TextView audioProtocol;
        public TextView audioBandwidth;
        public TextView audioLost;
        public TextView audioDelay;
        public TextView audioJitter;
        public View audioTop;
        public View audioBottom;

        public QosVideoViewHolder(View itemView) {
            super(itemView);
            audioTop = itemView.findViewById(R.id.audio_signal_top_layout);
            audioSendOrReceive = itemView.findViewById(R.id.audio_send_or_receive);
            audioProtocol = itemView.findViewById(R.id.audio_protocol);
            audioBandwidth = itemView.findViewById(R.id.audio_bandwidth);
            audioLost = itemView.findViewById(R.id.audio_lost);
            audioDelay = itemView.findViewById(R.id.audio_delay);
            audioJitter = itemView.findViewById(R.id.audio_jitter);
            audioBottom = itemView.findViewById(R.id.audio_bottom);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Null input is ignored and nothing is refreshed; a non-null list is sorted in place before
     * the full refresh.
     */
    public void updateList(List<AudioStatsInfo> list) {
        if (null != list) {
            items = list;
            if (list.size() > 0 ) {
                Collections.sort(items, new AudioStatsInfoComparator());
            }
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public QosVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwmconf_qos_audio_item, parent, false);
        return new QosVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QosVideoViewHolder holder, int position) {
        // Guards against a stale position after items was replaced.
        if (position < 0 || position > items.size() - 1) {
            return;
        }
        AudioStatsInfo info = items.get(position);

        // The top header appears only on row 0 and the footer only on the last row, so a
        // single-row list shows both.
        holder.audioTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.audioBottom.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);

        // A placeholder row hides all six value fields but keeps the header and footer visibility
        // set above.
        if (info instanceof AudioEmptyStatsInfo) {
            holder.audioSendOrReceive.setVisibility(View.GONE);
            holder.audioProtocol.setVisibility(View.GONE);
            holder.audioBandwidth.setVisibility(View.GONE);
            holder.audioLost.setVisibility(View.GONE);
            holder.audioDelay.setVisibility(View.GONE);
            holder.audioJitter.setVisibility(View.GONE);
            return;
        }

        // Fields are shown again because a recycled holder may last have displayed a placeholder.
        holder.audioSendOrReceive.setVisibility(View.VISIBLE);
        holder.audioProtocol.setVisibility(View.VISIBLE);
        holder.audioBandwidth.setVisibility(View.VISIBLE);
        holder.audioLost.setVisibility(View.VISIBLE);
        holder.audioDelay.setVisibility(View.VISIBLE);
        holder.audioJitter.setVisibility(View.VISIBLE);
        // Concatenating with "" turns each value into text, so the CharSequence overload of
        // setText is used rather than the int resource-id one.
        holder.audioProtocol.setText("" + info.getCodecName());
        holder.audioBandwidth.setText("" + info.getBitRate());
        // Local data is labelled as sent and remote data as received.
        holder.audioSendOrReceive.setText(info.getIsLocalData()? R.string.hwmconf_qos_local_send : R.string.hwmconf_qos_local_recv);
        holder.audioLost.setText("" + info.getPacketLoss());
        holder.audioDelay.setText("" + info.getDelay());
        holder.audioJitter.setText("" + info.getJitter());
    }
}
