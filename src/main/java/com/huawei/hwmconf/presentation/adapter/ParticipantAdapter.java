/*
 * Feeds a RecyclerView with a participant list that can be split into a waiting-room section and
 * an in-meeting section, each introduced by a sticky header row. Callers push raw lists through
 * updateParticipant and updateAttendeeInWaitingRoom. Each push reruns an AttendeeFilter with the
 * last search text: it merges the lists in buildAllItemsList, filters them on the Filter worker
 * thread, then rebuilds mFilterList and the filtered section lists on the conference handler.
 * Binding reads mFilterList by position. Header rows show counts and fold or expand the waiting
 * section by removing or inserting its rows at index 1. Attendee rows get avatar, name, labels and
 * status icons from AttendeeInfo and live SDK state, and clicks, admit actions and search
 * emptiness are reported through Listener.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.model.AttendeeInMeetingHeader;
import com.huawei.hwmconf.presentation.model.AttendeeInWaitingRoomHeader;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.model.IAttendeeHeaderModel;
import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.presentation.util.ParticipantFilterUtil;
import com.huawei.hwmconf.presentation.util.RecordUtils;
import com.huawei.hwmconf.presentation.view.component.StickyHeaders;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.LocalRecordState;
import com.huawei.hwmsdk.enums.ParticipantCameraState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.MeetingAttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable, StickyHeaders {
    public static final String TAG = ParticipantAdapter.class.getSimpleName();

    /**
     * View type returned for any row whose model is an IAttendeeHeaderModel; it picks the header
     * layout in onCreateViewHolder.
     */
    public static final int ITEM_VIEW_TYPE_ATTENDEE_HEADER = 0;

    /**
     * View type for every other row, bound as a ParticipantViewHolder.
     */
    public static final int ITEM_VIEW_TYPE_ATTENDEE_CONTENT = 1;

    /**
     * Raw in-meeting attendees as last pushed by updateParticipant; cleared and refilled in place,
     * never replaced.
     */
    public List<AttendeeInfo> attendeeInMeetingList;

    /**
     * Raw waiting-room attendees as last pushed by updateAttendeeInWaitingRoom; a non-empty list
     * is what makes both section headers appear.
     */
    public List<AttendeeInfo> attendeeInWaitingList;

    /**
     * Waiting-room rows left after the last search, taken from between the two headers in
     * publishResults; header counts and the fold/expand toggle work on this list.
     */
    public List<AttendeeInfo> filterAttendeeInWaitingList;

    /**
     * In-meeting rows left after the last search, taken from the rows after the in-meeting header
     * in publishResults.
     */
    public List<AttendeeInfo> filterAttendeeInMeetingList;

    /**
     * Rows actually displayed, mixing header models and AttendeeInfo objects; every position-based
     * call (count, view type, bind, click) indexes into this list.
     */
    public List mFilterList = new Vector<>();

    /**
     * Search text of the last published filter run; list updates rerun the filter with it so a
     * refresh keeps the current search.
     */
    public String curSearchStr = "";

    /**
     * Minimum gap in milliseconds between two accepted row clicks.
     */
    public int delaySecond = 1000;

    public Listener mListener;

    /**
     * Time of the last accepted row click, compared with delaySecond to drop rapid repeat taps.
     */
    public long preTime;

    /**
     * Whether the waiting section is shown unfolded; it is re-read from mFilterList when a header
     * binds and checked by publishResults to keep a fold across refreshes.
     */
    public boolean isAttendeeInWaitingHeaderExpand = true;

    /**
     * The merged list from the most recent buildAllItemsList call.
     */
    public List allItemsList;

    /**
     * Holds the title, the admit-all text and the more icon of a section header row.
     */
    public static class AttendeeHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView rightText;
        public ImageView rightImage;

        public AttendeeHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.attendee_list_title_text);
            rightText = itemView.findViewById(R.id.attendee_list_right_text);
            rightImage = itemView.findViewById(R.id.attendee_list_right_image);
        }
    }

    /**
     * Binds a header row: the title shows the section count, and only the waiting header gets the
     * fold arrow and the tap-to-fold handler.
     */
    private void bindAttendeeHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttendeeHeaderViewHolder headerViewHolder = (AttendeeHeaderViewHolder) holder;
        Object listItem = mFilterList.get(position);
        if (!(listItem instanceof IAttendeeHeaderModel)) {
            HCLog.e(TAG, "Model in list didn't match view holder!");
            return;
        }
        IAttendeeHeaderModel attendeeHeaderModel = (IAttendeeHeaderModel) listItem;
        boolean isInWaitingHeader = attendeeHeaderModel instanceof AttendeeInWaitingRoomHeader;
        // The waiting header counts filtered waiting rows, while the in-meeting header uses the
        // SDK total from accountOnlineAttendee, so its number does not change with the search
        // text.
        int attSize = isInWaitingHeader ? filterAttendeeInWaitingList.size() : accountOnlineAttendee();
        boolean isExpand = false;
        Drawable arrowImage = null;
        // The arrow is shown only when the model asks for it and at least one waiting row remains
        // after filtering; otherwise arrowImage stays null and any old arrow is cleared.
        if (attendeeHeaderModel.isShowArrowImage() && filterAttendeeInWaitingList.size() != 0) {
            isExpand = true;
        }
        if (isExpand) {
            // The waiting header is at index 0, so index 1 holds a waiting attendee only when the
            // section is unfolded. For example, [waiting header, A, B, meeting header, C] gives A
            // at index 1 (unfolded), while the folded form [waiting header, meeting header, C]
            // gives the meeting header there.
            isAttendeeInWaitingHeaderExpand = mFilterList.get(1) instanceof AttendeeInfo;
            arrowImage = Utils.getApp().getResources()
                .getDrawable((isAttendeeInWaitingHeaderExpand ? R.drawable.hwmconf_waiting_room_arrow_up : R.drawable.hwmconf_waiting_room_arrow_down),
                    null);
        }
        // The title resource is a format string that takes the count as its argument.
        headerViewHolder.titleText.setText(String
            .format(Utils.getResContext().getString(attendeeHeaderModel.getTitleStringResourceId()), attSize));
        headerViewHolder.titleText
            .setCompoundDrawablesWithIntrinsicBounds(null, null, arrowImage, null);
        //设置等候室列表标题的点击事件
        if (isInWaitingHeader) {
            // Set on every bind because holders are recycled; the in-meeting header clears this
            // listener in the else branch.
            headerViewHolder.titleText.setOnClickListener(view -> {
                if (filterAttendeeInWaitingList.size() != 0) {
                    int listStatus;
                    // Same index-1 test as above: an attendee there means the section is currently
                    // unfolded, so this tap folds it.
                    if (mFilterList.get(1) instanceof AttendeeInfo) {
                        listStatus = 1;
                        isAttendeeInWaitingHeaderExpand = false;
                        headerViewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, Utils.getApp().getResources().getDrawable(R.drawable.hwmconf_waiting_room_arrow_down, null), null);
                        // Folding removes exactly the filtered waiting rows, which sit at
                        // positions 1 to size, so the range notification starts at 1.
                        mFilterList.removeAll(filterAttendeeInWaitingList);
                        notifyItemRangeRemoved(1, filterAttendeeInWaitingList.size());
                    } else {
                        listStatus = 0;
                        isAttendeeInWaitingHeaderExpand = true;
                        headerViewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, Utils.getApp().getResources().getDrawable(R.drawable.hwmconf_waiting_room_arrow_up, null), null);
                        // Unfolding puts the filtered waiting rows back right after the header at
                        // index 0.
                        mFilterList.addAll(1, filterAttendeeInWaitingList);
                        notifyItemRangeInserted(1, filterAttendeeInWaitingList.size());
                    }
                    // Reports the toggle with status 1 when folding and 0 when expanding.
                    try {
                        Foundation.getUTHandle()
                                .addUTUiUserClick("Participant", "waiting_list_fold", new JSONObject().put("waiting_list_status", listStatus));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "addUTUiUserClick JSONException");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            headerViewHolder.titleText.setOnClickListener(null);
        }
        //设置等候室接纳全部按钮
        headerViewHolder.rightText
            .setVisibility(attendeeHeaderModel.isShowAdmitButton() && filterAttendeeInWaitingList.size() > 1
                    ? View.VISIBLE : View.GONE);
        headerViewHolder.rightText.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onAdmitAllClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The more icon follows the same rule: model flag plus more than one filtered waiting row.
        headerViewHolder.rightImage.setVisibility(
            attendeeHeaderModel.isShowMoreButton() && filterAttendeeInWaitingList.size() > 1
                ? View.VISIBLE : View.GONE);
        headerViewHolder.rightImage.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onInWaitingRoomMoreClicked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Callbacks to the hosting screen; every call site in the adapter checks for a null listener
     * first.
     */
    public interface Listener {
        /**
         * Called with the attendee of a tapped row, subject to the delaySecond debounce.
         */
        void onItemClicked(AttendeeInfo Info);

        /**
         * 等候室点击接纳
         */
        void onAdmitClicked(AttendeeInfo info);

        /**
         * 等候室点击接纳全部
         */
        void onAdmitAllClicked();

        /**
         * 点击等候室更多
         */
        void onInWaitingRoomMoreClicked();

        /**
         * 搜索结果回调
         */
        void onSearchResult(boolean isEmpty);
    }

    /**
     * Holds all views of one attendee row; binding toggles their visibility per attendee, so each
     * bind must set every view it may have changed before.
     */
    public static class ParticipantViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarImg;
        public TextView displayName;
        public TextView description;
        public ImageView stateImgShare;
        public ImageView stateImgHandsUp;
        public ImageView stateImgCloudRecord;
        public ImageView stateImgLocalRecord;
        public ImageView stateImgMic;
        public ImageView stateImgCamera;
        public ImageView participantStatus;
        public ImageView deviceType;
        public TextView external;
        public Button admitButton;
        public LinearLayout inConfIcons;

        public ParticipantViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.participant_avatar);
            displayName = itemView.findViewById(R.id.participant_displayname);
            description = itemView.findViewById(R.id.participant_description);
            inConfIcons = itemView.findViewById(R.id.participant_state_in_conf);
            stateImgHandsUp = itemView.findViewById(R.id.participant_state_img_handup);
            stateImgCloudRecord = itemView.findViewById(R.id.participant_state_img_cloud_record);
            stateImgLocalRecord = itemView.findViewById(R.id.participant_state_img_local_record);
            stateImgShare = itemView.findViewById(R.id.participant_state_img_share);
            stateImgMic = itemView.findViewById(R.id.participant_state_img_mic);
            stateImgCamera = itemView.findViewById(R.id.participant_state_img_camera);
            participantStatus = itemView.findViewById(R.id.participant_status);
            deviceType = itemView.findViewById(R.id.participant_device);
            external = itemView.findViewById(R.id.participant_external);
            admitButton = itemView.findViewById(R.id.participant_admit_button);
        }
    }

    /**
     * All lists start as empty Vectors, so the update methods and the filter can clear and refill
     * them without null checks.
     */
    public ParticipantAdapter(Listener listener) {
        this.mListener = listener;
        allItemsList = new Vector<>();
        attendeeInMeetingList = new Vector<>();
        attendeeInWaitingList = new Vector<>();
        filterAttendeeInWaitingList = new Vector<>();
        filterAttendeeInMeetingList = new Vector<>();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup holder,
        int viewType) {
        // Header rows use a separate layout and get their click handling at bind time, not here.
        if (viewType == ITEM_VIEW_TYPE_ATTENDEE_HEADER) {
            return new AttendeeHeaderViewHolder(LayoutInflater.from(holder.getContext())
                .inflate(R.layout.hwmconf_attendee_in_waiting_header_item, holder, false));
        }
        View view = LayoutInflater.from(holder.getContext())
            .inflate(R.layout.hwmconf_participant_item, holder, false);
        final ParticipantViewHolder viewHolder = new ParticipantViewHolder(view);
        // Attached once per holder. The position is read when the tap happens, so a recycled
        // holder always acts on its current row.
        viewHolder.itemView.setOnClickListener(v -> {
            int position = viewHolder.getAdapterPosition();
            // Guards against a tap that arrives while the row is being removed or after
            // mFilterList shrank.
            if (position != RecyclerView.NO_POSITION && position < mFilterList.size()) {
                long currentTime = System.currentTimeMillis();
                // Debounce: with preTime at 5000 ms, a tap at 5600 (gap 600) is ignored and a tap
                // at 6100 (gap 1100) is accepted. preTime moves only when a tap is accepted.
                boolean isItemClick = currentTime - preTime > delaySecond;
                if (mListener != null && isItemClick) {
                    if (mFilterList.get(position) instanceof AttendeeInfo) {
                        HCLog.i(TAG, "userClick Participant item position = " + position);
                        mListener.onItemClicked((AttendeeInfo) mFilterList.get(position));
                    }
                    preTime = currentTime;
                } else {
                    HCLog.i(TAG, "userClick ignore last = " + preTime);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders are bound separately; everything below assumes an attendee row.
        if (holder instanceof AttendeeHeaderViewHolder) {
            bindAttendeeHeaderViewHolder(holder, position);
            return;
        }
        ParticipantViewHolder participantHolder = (ParticipantViewHolder) holder;
        // The size check covers a bind that runs after mFilterList has already been cleared or
        // shortened.
        if (position < mFilterList.size() && mFilterList.get(position) != null) {
            if (!(mFilterList.get(position) instanceof AttendeeInfo)) {
                HCLog.e(TAG, "Model in list didn't match view holder!");
                return;
            }
            AttendeeInfo info = (AttendeeInfo) mFilterList.get(position);
            //头像
            setHeadPortrait(participantHolder, info);
            //用户名
            setName(participantHolder, info);
            //设备类型图标
            setNumber(participantHolder, info);
            //external标签
            setExternal(participantHolder, info);

            //与会者为等候室用户时
            ConfRole confRole = info.getRole();
            // Waiting-room attendees get only the admit button. Every in-meeting view, including
            // the hands-up avatar background, is hidden or cleared so that a recycled in-meeting
            // row shows no stale state.
            if (confRole == ConfRole.ROLE_WAITING) {
                participantHolder.admitButton.setVisibility(View.VISIBLE);
                // The lambda captures this row's AttendeeInfo, so it is replaced on each bind.
                participantHolder.admitButton.setOnClickListener(view->{
                    if (mListener != null) {
                        mListener.onAdmitClicked(info);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                participantHolder.description.setVisibility(View.GONE);
                participantHolder.stateImgShare.setVisibility(View.GONE);
                participantHolder.stateImgCloudRecord.setVisibility(View.GONE);
                participantHolder.stateImgLocalRecord.setVisibility(View.GONE);
                participantHolder.stateImgHandsUp.setVisibility(View.GONE);
                participantHolder.avatarImg.setBackground(null);
                participantHolder.inConfIcons.setVisibility(View.GONE);
                participantHolder.participantStatus.setVisibility(View.GONE);
                participantHolder.stateImgCamera.setVisibility(View.GONE);
                participantHolder.stateImgMic.setVisibility(View.GONE);
                return;
            }
            //与会者为非等候室用户时
            participantHolder.admitButton.setVisibility(View.GONE);
            //描述
            participantHolder.description.setVisibility(View.VISIBLE);
            // setDescription may hide the description again when it builds an empty string.
            setDescription(participantHolder, info);
            //共享
            setShareState(participantHolder, info);
            //录制
            setRecordState(participantHolder, info);
            //举手
            setHandsUpStatus(participantHolder, info);
            //会中
            if (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
                // In-conference attendees show the camera and mic icons; others show one
                // call-state image instead.
                participantHolder.inConfIcons.setVisibility(View.VISIBLE);
                participantHolder.participantStatus.setVisibility(View.GONE);
                //摄像头
                setCameraStatus(participantHolder, info);
                //麦克风
                setMicStatus(participantHolder, info);
                return;
            }
            participantHolder.inConfIcons.setVisibility(View.GONE);
            participantHolder.participantStatus.setVisibility(View.VISIBLE);
            setParticipantStatus(participantHolder, info);
        }
    }

    /**
     * Picks the avatar. A device-specific image comes first, then a default for phone numbers,
     * then a drawable generated from name and pinyin, and finally a contact avatar loaded in the
     * background.
     */
    private void setHeadPortrait(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        if (info == null) {
            return;
        }
        int deviceRes = DeviceTypeUtil.getDeviceTypeHead(info.getClientDeviceType());
        // The view is tagged with the user id before any async load so that the callbacks can tell
        // whether the holder has since been rebound to another attendee.
        participantViewHolder.avatarImg.setTag(info.getUserUuid());
        // A result of -1 means no device-type avatar exists for this client, so the attendee-based
        // avatar is used.
        if (deviceRes == -1) {
            // 电话号码与会者使用默认头像
            if (info.getNumber() != null && PhoneNumUtil.checkFormatPhone(info.getNumber())) {
                participantViewHolder.avatarImg.setImageResource(R.drawable.hwmconf_participant_header_blue);
            } else {
                // With no user id there is nothing to query, so a default drawable is built from
                // pinyin and name.
                if (TextUtils.isEmpty(info.getUserUuid())) {
                    if (participantViewHolder.avatarImg != null) {
                        participantViewHolder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(),
                            info.getPinyin(), info.getName()));
                    }
                } else {
                    ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
                    // The avatar query runs on the SDK sub-thread scheduler, and the result is
                    // handled on the main thread.
                    Observable.fromCallable(
                        () -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(info.getUserUuid(), info.getThirdAccount(), info.getNumber()))
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer color) {
                                // The bitmap is applied only after a theme colour is picked, and
                                // only if the view still carries this attendee's id, so a late
                                // result never lands on a recycled row.
                                if (participantViewHolder.avatarImg != null && info.getUserUuid()
                                    .equals(participantViewHolder.avatarImg.getTag())) {
                                    participantViewHolder.avatarImg.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorDes) {
                                HCLog.e(TAG, "pick theme color failed");
                            }
                        }), error -> {
                        // On a failed query the default drawable is shown, with the same tag check
                        // against recycled rows.
                        if (participantViewHolder.avatarImg != null && info.getUserUuid()
                            .equals(participantViewHolder.avatarImg.getTag())) {
                            participantViewHolder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(
                                Utils.getApp(), info.getPinyin(), info.getName()));
                        }
                    });
                }
            }
        } else {
            participantViewHolder.avatarImg.setImageResource(deviceRes);
        }
    }

    private void setName(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        // Falls back to the attendee number when the name is empty.
        String displayNameStr = TextUtils.isEmpty(info.getName()) ? info.getNumber() : info.getName();
        participantViewHolder.displayName.setText(displayNameStr);
        TextViewUtil.ellipsizeEmoji(participantViewHolder.displayName, displayNameStr);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(participantViewHolder.displayName);
        // Attendees who left use the hwmconf_color_normal_three colour; all others use
        // hwmconf_color_normal_two.
        participantViewHolder.displayName.setTextColor(participantViewHolder.displayName.getResources().getColor(
            info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED ? R.color.hwmconf_color_normal_three
                : R.color.hwmconf_color_normal_two));
    }

    /**
     * Builds the description from up to three parts, me, role and interpreter language, joined by
     * " | " only where both neighbours are non-empty. A self host with a confirmed interpreter
     * channel gives "me | host | interpreter<language>", while a plain attendee gives an empty
     * string and the view is hidden.
     */
    private void setDescription(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        // Red for attendees who left, the normal colour otherwise; text is only built for
        // in-conference attendees.
        int color = (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED ? Utils.getApp()
            .getResources()
            .getColor(R.color.hwmconf_red)
            : Utils.getApp().getResources().getColor(R.color.hwmconf_color_normal_three));
        String descriptionStr = "";
        //与会者状态变更为会中时，标签为：角色
        if (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            String meStr = info.getIsSelf() ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_participant_me) : "";
            InterpreterInfo interpreInfo = info.getInterpreInfo();
            ConfRole role = info.getRole();
            // Only co-host and host produce a role label; every other role leaves it empty.
            String roleStr = role == ConfRole.ROLE_COHOST ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_co_host) : "";
            if (role == ConfRole.ROLE_HOST) {
                roleStr = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_chairman);
            }
            descriptionStr = meStr + (StringUtil.isNotEmpty(meStr) && StringUtil.isNotEmpty(roleStr) ? " | " : "")
                + roleStr;
            String interpreterStr = "";
            // The interpreter label appears only after the interpreter confirmed and the speak
            // channel maps to a known language; an unknown code gives no label.
            if (interpreInfo != null && interpreInfo.getHasConfirm()) {
                LanguageModel languageModel = LanguageManager.findLanguageByCode(interpreInfo.getSpeakChannel());
                interpreterStr = languageModel != null ? Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_interpreter)
                    + languageModel.getLanguageName() : "";
            }
            descriptionStr += (StringUtil.isNotEmpty(descriptionStr) && StringUtil.isNotEmpty(interpreterStr)
                ? " | " : "") + interpreterStr;
        }
        participantViewHolder.description.setVisibility(StringUtil.isEmpty(descriptionStr) ? View.GONE : View.VISIBLE);
        participantViewHolder.description.setTextColor(color);
        participantViewHolder.description.setText(descriptionStr);

    }

    /**
     * Shows the client device icon, or hides the view when DeviceTypeUtil returns -1 for this
     * device type.
     */
    private void setNumber(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        if (info == null) {
            return;
        }

        int deviceRes = DeviceTypeUtil.getDeviceTypeIcon(info.getClientDeviceType());
        if (deviceRes == -1) {
            participantViewHolder.deviceType.setVisibility(View.GONE);
        } else {
            participantViewHolder.deviceType.setVisibility(View.VISIBLE);
            participantViewHolder.deviceType.setImageResource(deviceRes);
        }
    }

    /**
     * Decides whether the external tag shows. It is hidden when no meeting info exists or the hide
     * handler says so. It stays visible when the meeting org id is empty or the attendee is
     * anonymous. Otherwise it shows only when the attendee org differs from the meeting org.
     */
    private void setExternal(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        int visibility = View.VISIBLE;
        if (meetingInfo != null && !isHideExternalLabel()) {
            String confOrgId = meetingInfo.getOrgId();
            if (!StringUtil.isEmpty(confOrgId)) {
                boolean isExternal = !confOrgId.equals(info.getOrgId());
                // In a webinar, a viewer whose own role is audience never sees anyone marked
                // external.
                if (meetingInfo.getIsWebinar()
                    && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE) {
                    isExternal = false;
                }
                if (!info.getIsAnonymous()) {
                    visibility = isExternal ? View.VISIBLE : View.GONE;
                }
            }
        } else {
            visibility = View.GONE;
        }
        participantViewHolder.external.setVisibility(visibility);
    }

    private void setShareState(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        // Sharing takes priority over an invitation to share; with neither flag set the icon is
        // hidden.
        if (info.getIsSharing()) {
            participantViewHolder.stateImgShare.setImageResource(R.drawable.hwmconf_participant_state_share);
            participantViewHolder.stateImgShare.setVisibility(View.VISIBLE);
        } else if (info.getIsInviteShare()) {
            participantViewHolder.stateImgShare.setImageResource(R.drawable.hwmconf_participant_state_invite_share);
            participantViewHolder.stateImgShare.setVisibility(View.VISIBLE);
        } else {
            participantViewHolder.stateImgShare.setVisibility(View.GONE);
        }
    }

    /**
     * Hands-up also sets a highlighted avatar background, and the background is cleared otherwise
     * so that recycled rows lose it.
     */
    private void setHandsUpStatus(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        participantViewHolder.stateImgHandsUp.setVisibility(info.getIsHandup() ? View.VISIBLE : View.GONE);
        if (info.getIsHandup()) {
            participantViewHolder.avatarImg.setBackground(
                Utils.getResContext().getDrawable(R.drawable.hwmconf_participant_list_handsup_bg));
        } else {
            participantViewHolder.avatarImg.setBackground(null);
        }

    }

    /**
     * Both record icons are hidden first, so each bind starts from a known state before either is
     * turned on.
     */
    private void setRecordState(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        participantViewHolder.stateImgCloudRecord.setVisibility(View.GONE);
        participantViewHolder.stateImgLocalRecord.setVisibility(View.GONE);
        //主持人或联席主持人并且有云端录制
        if ((info.getRole() == ConfRole.ROLE_COHOST || info.getRole() == ConfRole.ROLE_HOST)
            && RecordUtils.isCloudRecording()) {
            participantViewHolder.stateImgCloudRecord.setVisibility(View.VISIBLE);
        }
        if (info.getLocalRecordState() == LocalRecordState.LOCAL_RECORD_RUNNING) {
            participantViewHolder.stateImgLocalRecord.setVisibility(View.VISIBLE);
        }
    }

    private void setCameraStatus(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // A missing meeting info is treated as a video conference.
        boolean isConfVideo = meetingInfo == null || meetingInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        int visibility = View.GONE;
        // No camera icon during a private call, in an audio-only conference, or for an audio-only
        // attendee.
        if (PrivateNativeSDK.getPrivateCallApi().isInCall() || !isConfVideo
            || info.getConfMediaType() == ConfMediaType.CONF_MEDIA_AUDIO) {
            participantViewHolder.stateImgCamera.setVisibility(View.GONE);
            return;
        }
        // Priority is broadcast, then roll call, then camera off, then camera on; any other camera
        // state leaves the icon hidden.
        if (info.getIsBroadcasted()) {
            participantViewHolder.stateImgCamera.setImageResource(R.drawable.hwmconf_participant_popup_broadcast);
            participantViewHolder.stateImgCamera.setContentDescription("broadcast");
            visibility = View.VISIBLE;
        } else if (info.getIsRollCall()) {
            participantViewHolder.stateImgCamera.setImageResource(R.drawable.hwmconf_participant_state_roll_call);
            participantViewHolder.stateImgCamera.setContentDescription("roll call");
            visibility = View.VISIBLE;
        } else if (info.getCameraState() == ParticipantCameraState.PARTICIPANT_CAMERA_STATE_CLOSE) {
            participantViewHolder.stateImgCamera.setImageResource(R.drawable.hwmconf_participant_state_camera_off);
            participantViewHolder.stateImgCamera.setContentDescription("camera off");
            visibility = View.VISIBLE;
        } else if (info.getCameraState() == ParticipantCameraState.PARTICIPANT_CAMERA_STATE_OPEN) {
            participantViewHolder.stateImgCamera.setImageResource(R.drawable.hwmconf_participant_state_camera_on);
            participantViewHolder.stateImgCamera.setContentDescription("camera on");
            visibility = View.VISIBLE;
        }
        participantViewHolder.stateImgCamera.setVisibility(visibility);
    }

    private void setMicStatus(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        // For the local user the mute state comes from the device manager's mic state; for others
        // it comes from the attendee's mute flag.
        boolean isMicMute = info.getIsSelf() ? !NativeSDK.getDeviceMgrApi().getMicState() : info.getIsMute();
        if (isMicMute) {
            participantViewHolder.stateImgMic.setImageResource(R.drawable.hwmconf_participant_state_mute);
            participantViewHolder.stateImgMic.setVisibility(View.VISIBLE);
            participantViewHolder.stateImgMic.setContentDescription("mute");
        } else {
            // When unmuted, the speaking icon replaces the plain unmuted icon; updateSpeakerState
            // sets the speaking flag.
            if (info.getIsSpeaking()) {
                participantViewHolder.stateImgMic.setImageResource(R.drawable.hwmconf_guest_speaker);
            } else {
                participantViewHolder.stateImgMic.setImageResource(R.drawable.hwmconf_participant_state_unmute);
            }
            participantViewHolder.stateImgMic.setVisibility(View.VISIBLE);
            participantViewHolder.stateImgMic.setContentDescription("unMute");
        }
        Drawable drawable = participantViewHolder.stateImgMic.getDrawable();
        // Animated icons must be started explicitly or only their first frame is shown.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Shows the hang-up image for attendees who left and the calling image while a call is ringing
     * out; any other state hides the image.
     */
    private void setParticipantStatus(@NonNull ParticipantViewHolder participantViewHolder, AttendeeInfo info) {
        if (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED) {
            participantViewHolder.participantStatus.setImageResource(R.drawable.hwmconf_participant_state_hangup);
            participantViewHolder.participantStatus.setContentDescription("hangup");
        } else if (info.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_CALLING) {
            participantViewHolder.participantStatus.setImageResource(R.drawable.hwmconf_guest_calling);
            participantViewHolder.participantStatus.setContentDescription("calling");
        } else {
            participantViewHolder.participantStatus.setVisibility(View.GONE);
        }

        // Same explicit start as for the mic icon, for animated status images such as the calling
        // one.
        Drawable drawable = participantViewHolder.participantStatus.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public int getItemCount() {
        if (mFilterList == null) {
            return 0;
        }
        return mFilterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind is decided by the model class stored at the position, not by its index.
        if (mFilterList.get(position) instanceof IAttendeeHeaderModel) {
            return ITEM_VIEW_TYPE_ATTENDEE_HEADER;
        }
        return ITEM_VIEW_TYPE_ATTENDEE_CONTENT;
    }

    /**
     * Returns the adapter's own in-meeting list, the same object that updateParticipant refills.
     */
    public List<AttendeeInfo> getList() {
        return attendeeInMeetingList;
    }

    /**
     * Header rows are exactly the header-model entries; positions past the end are never sticky.
     */
    @Override
    public boolean isStickyHeader(int position) {
        if (mFilterList == null) {
            return false;
        }
        if (position >= mFilterList.size()) {
            return false;
        }
        return mFilterList.get(position) instanceof IAttendeeHeaderModel;
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced in place and the filter reruns
     * with the current search, so the display changes only when publishResults runs.
     */
    public void updateAttendeeInWaitingRoom(List<AttendeeInfo> attendeeInWaitingList) {
        if (attendeeInWaitingList != null) {
            this.attendeeInWaitingList.clear();
            this.attendeeInWaitingList.addAll(attendeeInWaitingList);
            getFilter().filter(curSearchStr);
        }
    }

    /**
     * Same flow as for the waiting room: a null list is ignored, and otherwise the contents are
     * replaced and the current search is reapplied.
     */
    public void updateParticipant(List<AttendeeInfo> list) {
        if (list != null) {
            this.attendeeInMeetingList.clear();
            this.attendeeInMeetingList.addAll(list);
            getFilter().filter(curSearchStr);
        }
    }

    /**
     * One filter run: the merge and search happen on the Filter worker thread, and the display
     * lists are rebuilt on the conference handler.
     */
    public class AttendeeFilter extends Filter {
        /**
         * When true, this run leaves a folded waiting section unfolded. getFilter returns a new
         * instance each time, so the flag must be set on the instance that runs.
         */
        public boolean isExpandAttendeeInWaitingHeader = false;
        @Override
        public FilterResults performFiltering(CharSequence typedSearch) {
            FilterResults filterResults = new FilterResults();
            // Filtering always starts from a freshly merged list of both raw lists, never from the
            // rows currently displayed.
            filterResults.values = ParticipantFilterUtil.filterAttendeeList(buildAllItemsList(), typedSearch);
            return filterResults;
        }

        @Override
        public void publishResults(final CharSequence typedSearch, final FilterResults results) {
            // The whole rebuild is posted to the global handler, so the list swap and the
            // notifications happen together there.
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                curSearchStr = typedSearch.toString();
                mFilterList.clear();
                List newDisplayList = (List) results.values;
                if (newDisplayList != null) {
                    mFilterList.addAll(newDisplayList);
                    int attendeeInMeetingHeaderIndex = 0;
                    // The loop keeps the last in-meeting header it finds. An index of 0 is treated
                    // as "no waiting section", so the section lists are refreshed only when that
                    // header comes later.
                    for (int i = 0; i < mFilterList.size(); i++) {
                        if(mFilterList.get(i) instanceof AttendeeInMeetingHeader){
                            attendeeInMeetingHeaderIndex = i;
                        }
                    }
                    if (attendeeInMeetingHeaderIndex != 0) {

                        filterAttendeeInWaitingList.clear();
                        // Waiting rows sit between the header at 0 and the in-meeting header. For
                        // [waiting header, A, B, meeting header, C, D] the header index is 3,
                        // which gives waiting [A, B] and in-meeting [C, D].
                        filterAttendeeInWaitingList.addAll(mFilterList.subList(1, attendeeInMeetingHeaderIndex));
                        filterAttendeeInMeetingList.clear();
                        filterAttendeeInMeetingList.addAll(mFilterList.subList(attendeeInMeetingHeaderIndex+1, mFilterList.size()));
                        // A folded section stays folded across refreshes unless this filter
                        // instance was told to expand. In that branch the waiting rows are taken
                        // out before the search result and the full refresh below.
                        if (!isAttendeeInWaitingHeaderExpand && !isExpandAttendeeInWaitingHeader) {
                            mFilterList.removeAll(filterAttendeeInWaitingList);
                            // Refreshes the waiting header so that its arrow and count match the
                            // folded list.
                            notifyItemChanged(0);
                        }
                    }
                }
                // The listener learns whether the search left any row, headers included.
                if (mListener != null) {
                    mListener.onSearchResult(mFilterList.isEmpty());
                }
                notifyDataSetChanged();
            });

        }

        /**
         * Must be called before filter() on the same instance for the expand to take effect.
         */
        public void setExpandAttendeeInWaitingHeader(boolean expand) {
            isExpandAttendeeInWaitingHeader = expand;
        }
    }

    /**
     * Syncs each row's speaking flag with the active speaker list by user id, and notifies only
     * the rows whose flag changed. A null or empty list clears every speaking flag.
     */
    public void updateSpeakerState(List<ConfSpeaker> activeSpeakerList) {
        Map speakerMap = new HashMap<>();
        if (activeSpeakerList != null && !activeSpeakerList.isEmpty()) {
            for (ConfSpeaker confSpeaker : activeSpeakerList) {
                speakerMap.put(confSpeaker.getUserId(), confSpeaker);
            }
        }
        if (mFilterList == null || mFilterList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i) == null) {
                continue;
            }
            if (!(mFilterList.get(i) instanceof AttendeeInfo)) {
                continue;
            }
            // The flag is set on the AttendeeInfo object held in mFilterList, so the next bind of
            // that row, and anything else holding that object, sees the change.
            MeetingAttendeeBaseInfo meetingAttendeeBaseInfo = (AttendeeInfo) mFilterList.get(i);
            if (meetingAttendeeBaseInfo.getIsSpeaking()) {
                if (!speakerMap.containsKey(meetingAttendeeBaseInfo.getUserId())) {
                    meetingAttendeeBaseInfo.setIsSpeaking(false);
                    notifyItemChanged(i);
                }
            } else {
                if (speakerMap.containsKey(meetingAttendeeBaseInfo.getUserId())) {
                    meetingAttendeeBaseInfo.setIsSpeaking(true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Returns a new filter on every call, so per-run settings such as the expand flag do not carry
     * over between calls.
     */
    @Override
    public AttendeeFilter getFilter() {
        return new AttendeeFilter();
    }

    /**
     * 会中视频与音频与会者个数
     */
    private int accountOnlineAttendee() {
        // Sums the SDK's video and audio attendee counts, for example 5 + 3 = 8, and returns 0
        // when the SDK has no size info.
        int attendeesInMeetingCount = 0;
        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();

        if (attendeeSizeInfo != null) {
            attendeesInMeetingCount = attendeeSizeInfo.getVideoAttendeeSize()
                + attendeeSizeInfo.getAudioAttendeeSize();
        }

        HCLog.i(TAG, "accountOnlineAttendee attendeesInMeetingCount = " + attendeesInMeetingCount);
        return attendeesInMeetingCount;
    }

    /**
     * The decision is delegated to the handler registered with ConfUI.
     */
    private boolean isHideExternalLabel() {
        return ConfUI.getHideExternalLabelHandle().onHideExternalLabelEvent();
    }

    /**
     * Both headers are added only when someone is in the waiting room. The result is [waiting
     * header, waiting attendees, in-meeting header, in-meeting attendees], or just the in-meeting
     * attendees with no header at all. A new Vector is built on every call.
     */
    private List<AttendeeInfo> buildAllItemsList() {
        // A raw list is used so that header models and AttendeeInfo objects can share one list.
        List items = new Vector<>();
        if (attendeeInWaitingList.size() > 0) {
            items.add(new AttendeeInWaitingRoomHeader());
            items.addAll(attendeeInWaitingList);
            items.add(new AttendeeInMeetingHeader());
        }
        items.addAll(attendeeInMeetingList);
        // The merged list is also kept in allItemsList.
        allItemsList = items;
        return items;
    }
}
