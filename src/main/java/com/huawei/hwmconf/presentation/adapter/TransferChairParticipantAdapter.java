/*
 * Supplies a RecyclerView list of meeting attendees, with search filtering, from which the user
 * picks one row. updateParticipant copies new data into attendeeInMeetingList and reruns the
 * filter with the current search text. performFiltering snapshots that list and narrows it with
 * ParticipantFilterUtil. publishResults then posts a task that swaps the result into mFilterList,
 * records the search text, tells the Listener whether the result is empty and refreshes the list.
 * Binding, item count and clicks read only mFilterList, and a click hands the chosen attendee to
 * the Listener.
 */
package com.huawei.hwmconf.presentation.adapter;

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
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议主席权限转移列表适配器
 */
public class TransferChairParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = TransferChairParticipantAdapter.class.getSimpleName();

    /**
     * Master copy of the attendees. Every read and write synchronizes on this list, because
     * filtering may run on a different thread from updateParticipant.
     */
    public List<AttendeeInfo> attendeeInMeetingList = new ArrayList<>();

    /**
     * Snapshot rebuilt at the start of every filter pass, so the filter never iterates the master
     * list while it is being replaced.
     */
    public List<AttendeeInfo> allItemsList = new ArrayList<>();

    /**
     * Rows actually displayed. It is only replaced inside the task posted by publishResults.
     */
    public List<AttendeeInfo> mFilterList = new ArrayList<>();

    /**
     * Last search text published. updateParticipant reapplies it so a data refresh keeps the
     * active search, and clicks use it to pick which UT event to count.
     */
    public String curSearchStr = "";

    public Listener mListener;

    /**
     * Created lazily by getFilter and reused afterwards.
     */
    private AttendeeFilter mAttendeeFilter;


    /**
     * 构造方法
     */
    public TransferChairParticipantAdapter(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the shared allItemsList field itself, refilled under the master list's lock, rather
     * than a new list.
     */
    private List<AttendeeInfo> buildAllItemsList() {
        synchronized (attendeeInMeetingList) {
            allItemsList.clear();
            allItemsList.addAll(attendeeInMeetingList);
        }
        return allItemsList;
    }

    private boolean isHideExternalLabel() {
        return ConfUI.getHideExternalLabelHandle().onHideExternalLabelEvent();
    }

    private void setDeviceType(@NonNull TransferChairParticipantViewHolder holder, AttendeeInfo item) {
        int deviceTypeDrawable = DeviceTypeUtil.getDeviceTypeIcon(item.getClientDeviceType());
        // A value of -1 means this device type has no icon, so the view is hidden instead of
        // keeping an old image.
        if (deviceTypeDrawable == -1) {
            holder.deviceType.setVisibility(View.GONE);
        } else {
            holder.deviceType.setVisibility(View.VISIBLE);
            holder.deviceType.setImageResource(deviceTypeDrawable);
        }
    }

    private void setExternal(@NonNull TransferChairParticipantViewHolder holder, AttendeeInfo item) {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Stays GONE when there is no meeting info or the hide handler asks to hide external
        // labels.
        int externalVisibility = View.GONE;
        if (meetingInfo != null && !isHideExternalLabel()) {
            // 仅同组织的非匿名与会者隐藏外部标签
            externalVisibility = View.VISIBLE;
            String meetingOrgId = meetingInfo.getOrgId();
            // With an empty meeting org ID the label stays visible for everyone. For example, with
            // meeting org "A", an attendee of org "A" who is not anonymous gets GONE, but an
            // anonymous one stays VISIBLE.
            if (!StringUtil.isEmpty(meetingOrgId)) {
                if (meetingOrgId.equals(item.getOrgId()) && !item.getIsAnonymous()) {
                    externalVisibility = View.GONE;
                }
            }
        }
        holder.external.setVisibility(externalVisibility);
    }

    private void setHeadPortrait(@NonNull TransferChairParticipantViewHolder holder, AttendeeInfo attendee) {
        if (attendee == null) {
            return;
        }
        // The tag records which attendee this holder shows, so async avatar results that arrive
        // after the holder is recycled can be dropped.
        holder.avatarImg.setTag(attendee);
        int resId = DeviceTypeUtil.getDeviceTypeHead(attendee.getClientDeviceType());

        // A value of -1 means there is no device-specific head. Phone-format numbers then get the
        // blue default, and everyone else gets an avatar queried on a background scheduler and
        // applied on the main thread.
        if (resId == -1) {
            if (attendee.getNumber() != null && PhoneNumUtil.checkFormatPhone(attendee.getNumber())) {
                holder.avatarImg.setImageResource(R.drawable.hwmconf_participant_header_blue);
            } else {
                // Sets the global download type before the query runs.
                ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
                Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(attendee.getUserUuid(),
                    attendee.getThirdAccount(), attendee.getNumber()))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // Reference comparison: the holder may have been rebound to another
                        // attendee before the query finished.
                        if (holder.avatarImg.getTag() == attendee) {
                            holder.avatarImg.setImageBitmap(bitmap);
                        }
                    }, throwable -> {
                        // On failure, a default circle drawable is built from the attendee's
                        // pinyin and name, again only if the holder still shows this attendee.
                        if (holder.avatarImg.getTag() == attendee) {
                            holder.avatarImg.setImageDrawable(new
                                CircleHeaderDefaultDrawable(Utils.getApp(), attendee.getPinyin(), attendee.getName()));
                        }
                    });
            }
        } else {
            holder.avatarImg.setImageResource(resId);
        }
    }

    private void setName(@NonNull TransferChairParticipantViewHolder holder, AttendeeInfo attendeeInfo) {
        // Falls back to the number when the name is null or empty.
        String name = TextUtils.isEmpty(attendeeInfo.getName()) ? attendeeInfo.getNumber() : attendeeInfo.getName();
        holder.displayName.setText(name);
        TextViewUtil.ellipsizeEmoji(holder.displayName, name);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(holder.displayName);
        int textColorId;
        // Attendees who have left are drawn in the dimmer colour three, and all other states use
        // colour two.
        if (attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED) {
            //与会者状态为：已离会
            textColorId = R.color.hwmconf_color_normal_three;
        } else {
            //非离会状态
            textColorId = R.color.hwmconf_color_normal_two;
        }
        holder.displayName.setTextColor(holder.displayName.getResources().getColor(textColorId));
    }


    @Override
    public int getItemViewType(int i) {
        // There is only one row layout, so every position uses type 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mFilterList == null ? 0 : mFilterList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        TransferChairParticipantAdapter.TransferChairParticipantViewHolder holder = 
            (TransferChairParticipantViewHolder) viewHolder;
        // Guards against positions that are out of range or hold null entries after the list
        // changed.
        if (pos < mFilterList.size() && mFilterList.get(pos) != null) {
            AttendeeInfo item = mFilterList.get(pos);
            setHeadPortrait(holder, item);
            setName(holder, item);
            setDeviceType(holder, item);
            setExternal(holder, item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hwmconf_transfer_chair_participant_item, viewGroup, false);
        TransferChairParticipantAdapter.TransferChairParticipantViewHolder holder = new TransferChairParticipantAdapter.TransferChairParticipantViewHolder(view);
        holder.itemView.setOnClickListener((v) -> {
            // The position can be NO_POSITION during layout changes, and the size check covers a
            // list replaced since binding.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && pos < mFilterList.size()) {
                HCLog.i(TAG, "userClick Participant item position = " + pos);
                // Counts a direct pick when no search text is active, otherwise a pick from search
                // results.
                String utEvent = TextUtils.isEmpty(curSearchStr) ? "ut_event_direct_select"
                    : "ut_event_search_select";
                Foundation.getUTHandle().addUTActionCounter(utEvent, null);
                if (this.mListener != null) {
                    this.mListener.onItemClicked(mFilterList.get(pos));
                }
            }
            // Runs for every click, including ignored ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return holder;
    }

    public void updateParticipant(List<AttendeeInfo> dataList) {
        // A null list is ignored and the current rows stay. An empty list clears them once
        // filtering completes.
        if (dataList != null) {
            synchronized (attendeeInMeetingList) {
                attendeeInMeetingList.clear();
                attendeeInMeetingList.addAll(dataList);
            }
            // Refilters with the active search text so new data appears already narrowed.
            getFilter().filter(curSearchStr);
        }
    }


    @Override
    public AttendeeFilter getFilter() {
        if (mAttendeeFilter == null) {
            mAttendeeFilter = new AttendeeFilter();
        }
        return mAttendeeFilter;
    }

    /**
     * 搜索过滤
     */
    public class AttendeeFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<AttendeeInfo> allList = buildAllItemsList();
            List<AttendeeInfo> filteredList = ParticipantFilterUtil.filterAttendeeList(allList, constraint);
            filterResults.values = filteredList;
            return filterResults;
        }

        /**
         * 过滤结果
         *
         * @param constraint charSequence
         * @param results filterResults
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Posted to the global handler, so the search text, the rows and the notification all
            // change together in one task.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                TransferChairParticipantAdapter.this.curSearchStr = constraint.toString();
                mFilterList.clear();
                List<AttendeeInfo> values = (List<AttendeeInfo>) results.values;
                if (values != null) {
                    mFilterList.addAll(values);
                }
                if (mListener != null) {
                    // Passes true when no rows remain, for example when a search matches nobody.
                    mListener.onSearchResult(mFilterList.isEmpty());
                }
                // Refreshes the whole list, because the filtered result can differ anywhere.
                notifyDataSetChanged();
            });
        }
    }


    /**
     * Caches the four row views looked up once per inflated layout.
     */
    public static class TransferChairParticipantViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImg;
        public TextView displayName;
        public ImageView deviceType;
        public TextView external;

        /**
         * 构造方法
         *
         * @param view 当前View
         */
        public TransferChairParticipantViewHolder(View view) {
            super(view);
            this.avatarImg = view.findViewById(R.id.hwmconf_transfer_chair_participant_avatar);
            this.displayName = view.findViewById(R.id.hwmconf_transfer_chair_participant_displayname);
            this.deviceType = view.findViewById(R.id.hwmconf_transfer_chair_participant_device);
            this.external = view.findViewById(R.id.hwmconf_transfer_chair_participant_external);
        }
    }

    /**
     * 列表项交互事件回调
     */
    public interface Listener {
        /**
         * Receives the attendee from mFilterList at the clicked position.
         */
        void onItemClicked(AttendeeInfo attendeeInfo);

        /**
         * Called after every published filter result with whether it is empty.
         */
        void onSearchResult(boolean isEmptyResult);
    }
}
