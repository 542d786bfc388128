/*
 * Builds the rows of the breakout room list, each with the room name, an optional attendee count
 * and a set of action buttons. Which buttons show depends on four things: whether the user is
 * host, whether the user is already in that room, whether breakout is stopping, and whether that
 * room has a pending help request or is the attendee's assigned room. Clicks go through a per-row
 * MyOnClickListener to the BreakoutItemClickListener set by the owner. The attendee and
 * help-request maps are loaded from BreakOutConfHelper in the constructor and in
 * onAttendeeChanged.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.BreakoutSubConfInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BreakoutListAdapter extends RecyclerView.Adapter<BreakoutListAdapter.ItemViewHolder> {
    /**
     * The adapter's own list, filled once in the constructor, so later changes to the caller's
     * list do not reach the rows.
     */
    public List<BreakoutSubConfInfo> breakoutList = new ArrayList<>();
    /**
     * Keyed by breakout ID. Only host rows read it, to show the attendee count.
     */
    public Map<String, List<BreakoutConfAttendeeInfo>> attendeeMap;
    /**
     * Maps a breakout ID to the attendee asking for help in that room. A key being present is what
     * switches a host row to accept/reject.
     */
    public Map<String, BreakoutConfAttendeeInfo> requestHelpMap;
    public BreakoutItemClickListener listener;
    public boolean isHost;
    /**
     * Once setStopping sets this, no shown code clears it, so rows keep all action buttons hidden
     * from then on.
     */
    public boolean isStopping;

    public interface BreakoutItemClickListener {
        void onClickJoin(int index);

        void onclickAcceptInvitation(int index);

        void onClickAccept(BreakoutConfAttendeeInfo attendeeInfo);

        void onClickReject(BreakoutConfAttendeeInfo attendeeInfo);
    }

    /**
     * The position is fixed when the row is bound, so a row that was not rebound after a list
     * change passes its old index.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            int id = view.getId();
            if (id == com.huawei.hwmmobileconfui.R.id.breakout_list_reject_btn) {
                // The help-request attendee is looked up by room ID at click time, from whatever
                // map onAttendeeChanged last loaded.
                listener.onClickReject(requestHelpMap.get(breakoutList.get(position).getBreakoutID()));
            } else if (id == com.huawei.hwmmobileconfui.R.id.breakout_list_accept_btn) {
                listener.onClickAccept(requestHelpMap.get(breakoutList.get(position).getBreakoutID()));
            } else if (id == com.huawei.hwmmobileconfui.R.id.breakout_list_join_room_btn) {
                listener.onClickJoin(position);
            } else if (id == com.huawei.hwmmobileconfui.R.id.breakout_list_accept_invitation_btn) {
                listener.onclickAcceptInvitation(position);
            }
        }
    }

    public BreakoutListAdapter(List<BreakoutSubConfInfo> breakoutRooms, boolean isHost) {
        this.isHost = isHost;
        if (breakoutRooms != null) {
            this.breakoutList.addAll(breakoutRooms);
        }
        attendeeMap = BreakOutConfHelper.getBreakoutAttendeesMap(true);
        requestHelpMap = BreakOutConfHelper.getHelpRequestMap(true);
    }

    private boolean isInHelpRequestingGroup(BreakoutSubConfInfo breakoutSubConfInfo) {
        // Only hosts handle help requests; for attendees this is always false, so reject and
        // accept stay hidden.
        return isHost && requestHelpMap.containsKey(breakoutSubConfInfo.getBreakoutID());
    }

    /**
     * Leaves only the "joined" label. Every view is set explicitly because holders are recycled
     * and would otherwise keep the last row's state.
     */
    private void onBindJoinedView(@NonNull ItemViewHolder holder) {
        holder.rejectBtn.setVisibility(View.GONE);
        holder.acceptBtn.setVisibility(View.GONE);
        holder.joinBtn.setVisibility(View.GONE);
        holder.acceptInvitationBtn.setVisibility(View.GONE);
        holder.hasJoinedTv.setVisibility(View.VISIBLE);
    }

    private void onBindPureStoppingStateView(@NonNull ItemViewHolder holder) {
        holder.rejectBtn.setVisibility(View.GONE);
        holder.acceptBtn.setVisibility(View.GONE);
        holder.joinBtn.setVisibility(View.GONE);
        holder.acceptInvitationBtn.setVisibility(View.GONE);
        holder.hasJoinedTv.setVisibility(View.GONE);
    }
    
    @Override
    public int getItemCount() {
        return breakoutList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        BreakoutSubConfInfo breakoutSubConfInfo = breakoutList.get(position);
        holder.nameTv.setText(breakoutSubConfInfo.getBreakoutName());
        if (!isHost) {
            holder.numTv.setVisibility(View.GONE);
        } else {
            List<BreakoutConfAttendeeInfo> attendeeInfos = attendeeMap.get(breakoutSubConfInfo.getBreakoutID());
            // A room missing from the map counts as 0, shown as "(" plus the formatted count plus
            // ")".
            int num = attendeeInfos != null ? attendeeInfos.size() : 0;
            String numStr = "(" + String.format(Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_people), num) + ")";
            holder.numTv.setText(numStr);
            holder.numTv.setVisibility(View.VISIBLE);
        }
        // Already inside this breakout room
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF
                && Objects.equals(breakoutSubConfInfo.getBreakoutID(), ConfUIState.getInstance().getBreakoutId())) {
            onBindJoinedView(holder);
        } else {
            if (isStopping) { // Breakout is stopping: hide all action buttons
                onBindPureStoppingStateView(holder);
            } else {
                // Each visibility is set in every pass because a recycled holder keeps whatever
                // the previous row left shown.
                holder.hasJoinedTv.setVisibility(View.GONE);
                MyOnClickListener onClickListener = new MyOnClickListener(position);
                boolean inRequestHelpGroup = isInHelpRequestingGroup(breakoutSubConfInfo);
                // Host with a pending help request in this room: accept and reject replace join.
                // Otherwise join shows.
                holder.rejectBtn.setVisibility(inRequestHelpGroup ? View.VISIBLE : View.GONE);
                holder.acceptBtn.setVisibility(inRequestHelpGroup ? View.VISIBLE : View.GONE);
                holder.rejectBtn.setOnClickListener(onClickListener);
                holder.acceptBtn.setOnClickListener(onClickListener);
                holder.joinBtn.setVisibility(inRequestHelpGroup ? View.GONE : View.VISIBLE);
                holder.joinBtn.setOnClickListener(onClickListener);
                // An attendee whose assigned room is this row gets accept-invitation in place of
                // join; hosts never do. Example: for a non-host with no help request, join is
                // first set visible and then hidden again here.
                boolean showAcceptInviteBtn = !isHost && Objects.equals(breakoutSubConfInfo.getBreakoutID(),
                        BreakOutConfHelper.getMyAssignedBreakoutId());
                holder.acceptInvitationBtn.setVisibility(showAcceptInviteBtn ? View.VISIBLE : View.GONE);
                holder.acceptInvitationBtn.setOnClickListener(onClickListener);
                if (showAcceptInviteBtn) {
                    holder.joinBtn.setVisibility(View.GONE);
                }
            }
        }
        // The last row has no divider below it.
        holder.divider.setVisibility(position == breakoutList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_breakout_list_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView numTv;
        public View rejectBtn;
        public View acceptBtn;
        public View joinBtn;
        public View acceptInvitationBtn;
        public View hasJoinedTv;
        public View divider;

        public ItemViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_item_name_tv);
            numTv = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_item_num_tv);
            rejectBtn = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_reject_btn);
            acceptBtn = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_accept_btn);
            joinBtn = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_join_room_btn);
            hasJoinedTv = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_has_joined_room_tv);
            acceptInvitationBtn = view.findViewById(com.huawei.hwmmobileconfui.R.id.breakout_list_accept_invitation_btn);
            divider = view.findViewById(com.huawei.hwmmobileconfui.R.id.divider_line);
        }
    }

    /**
     * Reloads both maps but does not notify the adapter, so rows redraw only when the owner calls
     * a notify method.
     */
    public void onAttendeeChanged() {
        attendeeMap = BreakOutConfHelper.getBreakoutAttendeesMap(true);
        requestHelpMap = BreakOutConfHelper.getHelpRequestMap(true);
    }

    /**
     * Like onAttendeeChanged, this only updates the flag; bound rows keep their old buttons until
     * rebound.
     */
    public void onRoleChanged(boolean isHost) {
        this.isHost = isHost;
    }

    public void setListener(BreakoutItemClickListener listener) {
        this.listener = listener;
    }

    public void setStopping() {
        isStopping = true;
    }
}
