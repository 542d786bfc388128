/*
 * Shows conference audience attendees in a searchable RecyclerView list. updateAudienceList copies
 * the incoming list into items and reruns the filter with the last search text. ParticipantFilter
 * narrows items through ParticipantFilterUtil, then on the global handler refills mFilterList,
 * which every count, bind and click reads. When more than 500 entries are shown, one extra footer
 * row backed by mFooterView is appended. updateSpeakerState syncs the speaking flag of shown
 * entries with a speaker list. Binding fills the avatar, name, external tag, device icon, hand-up
 * and mic indicators of each row.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.presentation.util.ParticipantFilterUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.AudienceViewHolder> implements Filterable {

    public static final String TAG = AudienceAdapter.class.getSimpleName();

    /**
     * Last filter text applied, stored by publishResults; updateAudienceList reuses it so a
     * refreshed list keeps the current search.
     */
    public String curSearchStr = "";

    /**
     * Full, unfiltered attendee list that the filter reads from; each update replaces it with a
     * fresh copy.
     */
    public List<AttendeeInfo> items = new ArrayList<>();

    /**
     * Rows currently displayed; adapter positions index into this list, which publishResults
     * clears and refills in place.
     */
    public List<AttendeeInfo> mFilterList = new ArrayList<>();

    public Listener mListener;

    /**
     * Single view used for the extra last row, which exists only while more than 500 entries are
     * shown.
     */
    public View mFooterView;

    /**
     * Created lazily by getFilter and reused for every search.
     */
    private ParticipantFilter mParticipantFilter;

    public AudienceAdapter(Listener listener) {
        mListener = listener;
    }

    public List<AttendeeInfo> getList() {
        return items;
    }

    public interface Listener {
        void onItemClicked(AttendeeInfo item);
        void onSearchResult(boolean isEmptyResult);
    }

    /**
     * For the footer row the constructor returns early and leaves every child view null;
     * onBindViewHolder skips view type 1, so those fields are never touched.
     */
    public class AudienceViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImg;
        public TextView displayName;
        public TextView external;
        public ImageView stateImgHandsUp;
        public ImageView stateImgMic;
        public ImageView deviceType;
        /**
         * Pending avatar load for this row; setHeadPortrait disposes it on rebind so a late result
         * for a previous attendee cannot overwrite a recycled row.
         */
        private Disposable avatarDisposable;
        public AudienceViewHolder(View itemView) {
            super(itemView);
            if (itemView == mFooterView) {
                return;
            }
            avatarImg = itemView.findViewById(R.id.audience_avatar);
            displayName = itemView.findViewById(R.id.audience_displayname);
            external = itemView.findViewById(R.id.audience_external);
            stateImgHandsUp = itemView.findViewById(R.id.audience_state_img_handsup);
            stateImgMic = itemView.findViewById(R.id.audience_state_img_mic);
            deviceType = itemView.findViewById(R.id.audience_device);
        }
    }

    @Override
    public Filter getFilter() {
        if (mParticipantFilter == null) {
            mParticipantFilter = new ParticipantFilter();
        }
        return mParticipantFilter;
    }

    /**
     * Adds one footer row only past 500 entries: 501 entries give a count of 502, while exactly
     * 500 give 500.
     */
    @Override
    public int getItemCount() {
        if (mFilterList == null) {
            return 0;
        }
        if (mFilterList.size() > 500) {
            return mFilterList.size() + 1;
        } else {
            return mFilterList.size();
        }
    }

    /**
     * The count already includes the footer, so with 501 entries the count is 502 and position 501
     * gets type 1; every other position gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        //如果要使用footerView，请使用setFooterView进行底部设置
        if (getItemCount() > 500
                && position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public AudienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer holder wraps the shared mFooterView and gets no click listener.
        if (viewType == 1) {
            return new AudienceViewHolder(mFooterView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwmconf_audience_item, parent, false);
        AudienceViewHolder viewHolder = new AudienceViewHolder(view);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Position is read at click time because holders are recycled; the bounds check
                // drops clicks on rows removed since the last layout.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position >= mFilterList.size()) {
                    return;
                }
                AttendeeInfo item = mFilterList.get(position);
                if (null != mListener) {
                    mListener.onItemClicked(item);
                }
            }
        });
        return viewHolder;
    }

    //如果使用footerView，请首先使用此函数进行底部布局赋值，确保赋值后进行更新
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Refreshes the last position; a footer row actually appears only while more than 500
        // entries are shown.
        if (getItemCount() > 500) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Null input is ignored and the current list stays. The display is refreshed asynchronously
     * through the filter, not directly here.
     */
    public void updateAudienceList(List<AttendeeInfo> attendeeList) {
        if (attendeeList == null) {
            return;
        }
        this.items = new ArrayList<>(attendeeList);
        getFilter().filter(curSearchStr);
    }

    /* 此处是当听众列表获取完毕后，会根据主讲人列表是否为空
        对item中的主讲人标记进行恢复
     */
    public void updateSpeakerState(List<ConfSpeaker> speakerList) {
        // Null or empty speakerList leaves the map empty, so every shown speaking flag is cleared.
        // Duplicate user ids do not matter because only key presence is checked.
        Map<String, ConfSpeaker> speakerMap = new HashMap<>();
        if (speakerList != null && !speakerList.isEmpty()) {
            for (ConfSpeaker speaker : speakerList) {
                speakerMap.put(speaker.getUserId(), speaker);
            }
        }
        if (mFilterList != null && !mFilterList.isEmpty()) {
            for (int i = 0; i < mFilterList.size(); i++) {
                AttendeeInfo info = mFilterList.get(i);
                if (info == null) {
                    continue;
                }
                // Only entries whose flag disagrees with the map are changed and notified, so
                // unchanged rows are not rebound.
                if (info.getIsSpeaking()) {
                    if (!speakerMap.containsKey(info.getUserId())) {
                        info.setIsSpeaking(false);
                        notifyItemChanged(i);
                    }
                } else if (speakerMap.containsKey(info.getUserId())) {
                    info.setIsSpeaking(true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AudienceViewHolder holder, int position) {
        // The footer row has no child views to fill.
        if (getItemViewType(position) == 1) {
            return;
        }
        // Guards against a position that is stale after mFilterList was replaced.
        if (position < 0 || position > mFilterList.size() - 1) {
            return;
        }
        AttendeeInfo info = mFilterList.get(position);
        if (info == null) {
            return;
        }
        setHeadPortrait(holder, info);
        setName(holder, info);
        setExternal(holder, info);
        setNumber(holder, info);
        setHandsUpStatus(holder, info);
        setMicStatus(holder, info);
    }

    /**
     * Precedence: device-specific head image first, then a blue header for numbers that pass the
     * phone format check, otherwise an avatar query. The query runs on a worker thread and its
     * result is applied on the main thread; on error a default circle drawable built from pinyin
     * and name is shown.
     */
    private void setHeadPortrait(@NonNull AudienceViewHolder holder, AttendeeInfo info) {

        if (info == null) {
            return;
        }
        // Cancelled first so an earlier load for this recycled holder cannot land after the new
        // image is set.
        if (holder.avatarDisposable != null) {
            holder.avatarDisposable.dispose();
            holder.avatarDisposable = null;
        }
        int defaultHead = DeviceTypeUtil.getDeviceTypeHead(info.getClientDeviceType());
        // -1: no device-specific head image
        if (defaultHead == -1) {
            if (info.getNumber() != null && (PhoneNumUtil.checkFormatPhone(info.getNumber()))) {
                holder.avatarImg.setImageResource(R.drawable.hwmconf_participant_header_blue);
            } else {
                ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
                holder.avatarDisposable = Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy()
                        .queryContactAvatar(info.getUserUuid(), info.getThirdAccount(), info.getNumber()))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        holder.avatarImg.setImageBitmap(bitmap);
                    }, throwable -> {
                        holder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(), info.getPinyin(), info.getName()));
                });
            }
        } else {
            holder.avatarImg.setImageResource(defaultHead);
        }
    }

    private void setName(@NonNull AudienceViewHolder holder, AttendeeInfo info) {
        // Falls back to the number when the name is null or empty. Attendees who have left get the
        // normal_three colour; all others get normal_two.
        String name = TextUtils.isEmpty(info.getName()) ? info.getNumber() : info.getName();
        holder.displayName.setText(name);
        TextViewUtil.ellipsizeEmoji(holder.displayName, name);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(holder.displayName);
        if (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED) {
            holder.displayName.setTextColor(
                holder.displayName.getResources().getColor(R.color.hwmconf_color_normal_three));
        } else {
            holder.displayName.setTextColor(
                holder.displayName.getResources().getColor(R.color.hwmconf_color_normal_two));
        }
    }

    private void setExternal(@NonNull AudienceViewHolder holder, AttendeeInfo info) {
        // The external tag shows when the meeting has no org id, the attendee's org id differs, or
        // the attendee is anonymous. With no meeting info it is hidden.
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (null != meetingInfo && (StringUtil.isEmpty(meetingInfo.getOrgId())
                || !meetingInfo.getOrgId().equals(info.getOrgId()) || info.getIsAnonymous())) {
            holder.external.setVisibility(View.VISIBLE);
        } else {
            holder.external.setVisibility(View.GONE);
        }
    }

    private void setNumber(@NonNull AudienceViewHolder holder, AttendeeInfo info) {
        if (info == null) {
            return;
        }
        // A result of -1 means no icon for this device type, so the view is hidden.
        int deviceTypeIcon = DeviceTypeUtil.getDeviceTypeIcon(info.getClientDeviceType());
        if (deviceTypeIcon == -1) {
            holder.deviceType.setVisibility(View.GONE);
        } else {
            holder.deviceType.setVisibility(View.VISIBLE);
            holder.deviceType.setImageResource(deviceTypeIcon);
        }
    }

    private void setHandsUpStatus(@NonNull AudienceViewHolder holder, AttendeeInfo info) {
        if (info.getIsHandup() ) {
            holder.stateImgHandsUp.setVisibility(View.VISIBLE);
        } else {
            holder.stateImgHandsUp.setVisibility(View.GONE);
        }
    }

    private void setMicStatus(@NonNull AudienceViewHolder holder, AttendeeInfo info) {
        // Attendees not allowed to speak show no mic icon at all.
        if (!info.getAllowSpeaking()) {
            holder.stateImgMic.setVisibility(View.GONE);
            return;
        }

        if (info.getIsMute()) {
            holder.stateImgMic.setImageResource(R.drawable.hwmconf_participant_state_mute);
            holder.stateImgMic.setVisibility(View.VISIBLE);
            holder.stateImgMic.setContentDescription("mute");
        } else {
            // When unmuted, a speaking attendee gets the speaker icon instead of the plain unmute
            // icon.
            if (info.getIsSpeaking()) {
                holder.stateImgMic.setImageResource(R.drawable.hwmconf_guest_speaker);
            } else {
                holder.stateImgMic.setImageResource(R.drawable.hwmconf_participant_state_unmute);
            }
            holder.stateImgMic.setVisibility(View.VISIBLE);
            holder.stateImgMic.setContentDescription("unMute");
        }
        // Animated drawables (animation-list resources) must be started explicitly or they show
        // only their first frame.
        Drawable drawable = holder.stateImgMic.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public class ParticipantFilter extends Filter {

        /**
         * Android's Filter runs this on its worker thread; only items is read here.
         */
        @Override
        protected FilterResults performFiltering(CharSequence filter) {
            FilterResults results = new FilterResults();
            results.values = ParticipantFilterUtil.filterAudienceList(items, filter);
            return results;
        }

        @Override
        protected void publishResults(CharSequence filter, FilterResults results) {
            // The list swap and notifications are posted to ConfMsgHandler's global handler so the
            // displayed list changes only there.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                curSearchStr = filter.toString();
                if (mFilterList == null) {
                    return;
                }
                // The old rows are reported as removed before the new results are added and the
                // whole set is refreshed.
                int count = mFilterList.size();
                mFilterList.clear();
                notifyItemRangeRemoved(0, count);
                if (results != null && results.values != null) {
                    mFilterList.addAll((List<AttendeeInfo>)results.values);
                }
                if (mListener != null) {
                    // The listener learns whether the search produced no rows, after the swap.
                    mListener.onSearchResult(mFilterList.isEmpty());
                }
                notifyDataSetChanged();
            });
        }
    }
}
