/*
 * RecyclerView adapter listing the attendees a user can pick as a private chat target, with text
 * search. updateAudienceList replaces the full list and reruns the Filter with the last search
 * text. The filter computes matches, then publishResults posts to a global handler to refill
 * mFilterList, drop the "everyone" entry while a non-blank search is active, report emptiness to
 * the Listener and redraw. Rows bind only from mFilterList, and each row's click listener selects
 * that row's attendee. Subclasses override isEveryoneItem, getEveryOneItem, handleEveryOneItem and
 * setDescription to change which entry counts as "everyone" and how rows are labelled.
 */
package com.huawei.hwmchat.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.presentation.util.ParticipantFilterUtil;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.InterpreterInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatSelectAdapter extends RecyclerView.Adapter<PrivateChatSelectViewHolder> implements Filterable {
    public static final String TAG = PrivateChatSelectAdapter.class.getSimpleName();

    /**
     * Last applied search text, replaced with each published constraint, so updateAudienceList
     * refilters with whatever the user last typed.
     */
    public String curSearchStr;

    /**
     * Full, unfiltered attendee list; updateAudienceList swaps in a new copy rather than changing
     * it in place.
     */
    public List<AttendeeInfo> items = new ArrayList<>();

    /**
     * Rows currently shown; the list object is final and only cleared and refilled, so binders and
     * click listeners always read the same instance.
     */
    public final List<AttendeeInfo> mFilterList = new ArrayList<>();

    public PrivateChatSelectAdapter.Listener mListener;

    /**
     * Built lazily by getFilter and then reused.
     */
    private Filter mFilter;

    @Override
    public int getItemViewType(int position) {
        return ItemViewType.NORMAL;
    }

    public interface ItemViewType {
        /**
         * 默认
         */
        int NORMAL = 0;
    }

    /**
     * Listener
     */
    public interface Listener {
        /**
         * onItemClicked
         *
         * @param item item
         */
        void onItemClicked(AttendeeInfo item);

        /**
         * onSearchResult
         *
         * @param isEmpty isEmpty
         */
        void onSearchResult(boolean isEmpty);
    }

    /**
     * listener may be null; the click and search paths check it before use.
     */
    public PrivateChatSelectAdapter(Listener listener) {
        curSearchStr = "";
        mListener = listener;
    }

    @NonNull
    @Override
    public PrivateChatSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.hwmconf_private_chat_select_item, parent, false);
        PrivateChatSelectViewHolder vh = new PrivateChatSelectViewHolder(view);
        // One listener per holder, made once. It reads the holder's position at click time, so it
        // stays correct after the holder is recycled for another row.
        vh.itemView.setOnClickListener(getOnItemClickListener(vh));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateChatSelectViewHolder holder, int position) {
        // Ignores positions outside mFilterList, such as a bind racing a shrink of the list.
        if (position < 0 || position > mFilterList.size() - 1) {
            return;
        }
        AttendeeInfo privateChatTarget = mFilterList.get(position);
        if (privateChatTarget == null) {
            return;
        }
        // Runs first so the row shows either the normal content or the "everyone" view before the
        // other fields are filled.
        handleEveryOneItem(holder, privateChatTarget);
        setName(holder, privateChatTarget);
        setDescription(holder, privateChatTarget);
        setExternal(holder, privateChatTarget);
        setSelected(holder, privateChatTarget);
        setAvatar(holder, privateChatTarget);
        setDeviceType(holder, privateChatTarget);
    }

    public boolean isEveryoneItem(AttendeeInfo attendeeInfo) {
        return PrivateChatTargetTypeUtil.isEveryone(attendeeInfo);
    }

    public void handleEveryOneItem(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        boolean everyoneItem = isEveryoneItem(attendeeInfo);
        holder.containerView.setVisibility(everyoneItem ? View.GONE : View.VISIBLE);
        holder.everyOneView.setVisibility(everyoneItem ? View.VISIBLE : View.GONE);
    }

    public void setDescription(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        // Names of attendees who have left are marked with the red color; everyone else gets the
        // normal colour.
        int color = attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED ? Utils.getApp().getResources().getColor(R.color.hwmconf_red)
                : Utils.getApp().getResources().getColor(R.color.hwmconf_color_normal_three);
        String description = "";
        // Only attendees in the conference get a description. For any other state the text stays
        // empty and the view is hidden, though the colour is still applied.
        if (attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
            String self = attendeeInfo.getIsSelf()
                    ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_participant_me)
                    : "";
            InterpreterInfo interInfo = attendeeInfo.getInterpreInfo();
            ConfRole role = attendeeInfo.getRole();
            String host = role == ConfRole.ROLE_COHOST
                    ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_co_host) : "";
            // Host takes precedence: a ROLE_HOST attendee gets the chairman label, and a co-host
            // keeps the co-host label.
            host = role == ConfRole.ROLE_HOST
                    ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_is_chairman) : host;

            // The separator is added only when both parts are non-empty. For example, self "Me"
            // and host "Host" give "Me | Host", while an empty self gives just "Host".
            String mHost = self + ((StringUtil.isNotEmpty(self) && StringUtil.isNotEmpty(host)) ? " | " : "") + host;
            String mInter = "";
            // The interpreter label appears only once the interpreter has confirmed and the speak
            // channel maps to a known language.
            if (interInfo != null && interInfo.getHasConfirm()) {
                LanguageModel interpreSrcLanguage = LanguageManager.findLanguageByCode(interInfo.getSpeakChannel());
                if (interpreSrcLanguage != null) {
                    mInter = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_interpreter) + interpreSrcLanguage.getLanguageName();
                }
            }
            // Same joining rule: "Me | Host" plus an interpreter label gives "Me | Host | "
            // followed by that label.
            description = mHost
                    + ((StringUtil.isNotEmpty(mHost) && StringUtil.isNotEmpty(mInter)) ? " | " : "") + mInter;
        }
        holder.description.setVisibility(StringUtil.isEmpty(description) ? View.GONE : View.VISIBLE);
        holder.description.setTextColor(color);
        holder.description.setText(description);
    }

    private void setName(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        // Falls back to the attendee's number when the name is empty.
        String itemName = TextUtils.isEmpty(attendeeInfo.getName()) ? attendeeInfo.getNumber() : attendeeInfo.getName();
        holder.displayName.setText(itemName);
        TextViewUtil.ellipsizeEmoji(holder.displayName, itemName);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(holder.displayName);
        holder.displayName.setTextColor(holder.displayName.getResources().getColor(attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED
                ? R.color.hwmconf_color_normal_three : R.color.hwmconf_color_normal_two));
    }

    private void setAvatar(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo item) {
        // The tag records which attendee this holder currently shows. The async callbacks compare
        // against it, so a recycled holder never gets an earlier attendee's picture.
        holder.avatarImg.setTag(item);
        if (isEveryoneItem(item)) {
            holder.avatarImg.setImageDrawable(AppCompatResources.getDrawable(Utils.getResContext(), R.mipmap.hwmconf_contact_item_dept));
        } else {
            // Sets the global download mode before querying, so the avatar is fetched only when it
            // is not cached.
            ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);

            // The avatar query runs on the sub-thread scheduler, and the result is applied on the
            // main thread.
            Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy()
                    .queryContactAvatar(item.getUserUuid(), item.getThirdAccount(), item.getNumber()))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        if (holder.avatarImg.getTag() == item) {
                            holder.avatarImg.setImageBitmap(s);
                        }
                    }, throwable -> {
                        // On failure the placeholder is a circle drawable built from the
                        // attendee's pinyin and name.
                        HCLog.e(TAG, "set avatarImg failed");
                        if (holder.avatarImg.getTag() == item) {
                            holder.avatarImg.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(),
                                    item.getPinyin(), item.getName()));
                        }
                    });
        }
    }

    private void setDeviceType(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo info) {
        if (info == null) {
            return;
        }
        int resId = DeviceTypeUtil.getDeviceTypeIcon(info.getClientDeviceType());
        // An icon id of -1 means no icon for this device type, so the view is hidden.
        if (resId == -1) {
            holder.deviceType.setVisibility(View.GONE);
        } else {
            holder.deviceType.setVisibility(View.VISIBLE);
            holder.deviceType.setImageResource(resId);
        }
    }

    private boolean isHideExternalLabel() {
        return ConfUI.getHideExternalLabelHandle().onHideExternalLabelEvent();
    }

    private void setExternal(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        // Reset first because holders are recycled; every early return below leaves the label
        // hidden.
        holder.external.setVisibility(View.GONE);
        if (attendeeInfo == null || isHideExternalLabel()) {
            return;
        }
        // Anonymous attendees are always marked external unless the label is globally hidden.
        if (attendeeInfo.getIsAnonymous()) {
            holder.external.setVisibility(View.VISIBLE);
            return;
        }
        String confOrgId = ImChatManager.getInstance().getConfOrgId();
        // Without a conference organisation id the label is not shown.
        if (TextUtils.isEmpty(confOrgId)) {
            return;
        }
        // Marked external when the attendee's organisation differs from the conference's, except
        // that a webinar audience member sees no labels.
        holder.external.setVisibility(confOrgId.equals(attendeeInfo.getOrgId()) || isAudienceSelf() ? View.GONE : View.VISIBLE);
    }

    private boolean isAudienceSelf() {
        return ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
    }

    private void setSelected(@NonNull PrivateChatSelectViewHolder holder, AttendeeInfo attendeeInfo) {
        int selectedVisible = PrivateChatManager.INSTANCE.getPrivateChatTarget().equals(attendeeInfo) ? View.VISIBLE : View.GONE;
        holder.selectedIv.setVisibility(selectedVisible);
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @NonNull
    private View.OnClickListener getOnItemClickListener(PrivateChatSelectViewHolder viewHolder) {
        return new PrivateChatSelectAdapter$1(this, viewHolder);
    }

    @Override
    public Filter getFilter() {
        if (mFilter != null) {
            return mFilter;
        }
        mFilter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Runs on the Filter's worker thread and reads items as they stand at that moment.
                filterResults.values = ParticipantFilterUtil.filterAudienceList(items, constraint);
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // All changes to mFilterList and curSearchStr happen inside this posted task.
                ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                    curSearchStr = constraint.toString();
                    mFilterList.clear();
                    if (results != null && results.values != null) {
                        mFilterList.addAll((List<AttendeeInfo>) results.values);
                    }
                    boolean isSearchStrEmpty = TextUtils.isEmpty(curSearchStr.trim());
                    // For example, items [Everyone, A, B] searched with "a" drop the everyone
                    // entry even if the filter kept it. A blank search such as "  " keeps it.
                    boolean needRemove = !isSearchStrEmpty && !items.isEmpty() && isEveryoneItem(items.get(0));
                    if(needRemove){
                        // Removal uses equals against the target returned by getEveryOneItem,
                        // which subclasses can override.
                        mFilterList.remove(getEveryOneItem());
                    }
                    if (mListener != null) {
                        // The emptiness reported is the one after the everyone entry is removed.
                        mListener.onSearchResult(mFilterList.isEmpty());
                    }
                    notifyDataSetChanged();
                });
            }
        };
        return mFilter;
    }

    public PrivateChatTarget getEveryOneItem() {
        return PrivateChatManager.INSTANCE.getEveryone();
    }

    public void updateAudienceList(List<AttendeeInfo> data) {
        if (data != null) {
            // Copies the list, so later changes to the caller's list don't affect the adapter;
            // null input leaves the current list in place.
            items = new ArrayList<>(data);
            getFilter().filter(curSearchStr);
        }
    }
}
