/*
 * Lets the user pick another online attendee to become host, and then leaves the meeting. The
 * attendee list is read from the conference state, filtered to online attendees, sorted and handed
 * to the adapter. Typing in the search box filters that adapter, and the adapter's empty-result
 * callback shows or hides a message. A clicked row is passed through the UI hook to
 * onItemClicked_aroundBody0, which asks for confirmation. Confirming calls grantHostRole and then
 * leaveConf, which finishes the screen; if the chosen attendee can no longer be found, the list is
 * refreshed instead and the user stays.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.TransferChairParticipantAdapter;
import com.huawei.hwmconf.presentation.eventbus.LeaveOrEndConfActivelyState;
import com.huawei.hwmconf.presentation.presenter.InMeetingBasePresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.KeyboardUtil;
import com.huawei.hwmconf.presentation.util.ParticipantFilterUtil;
import com.huawei.hwmconf.presentation.view.component.SearchLayout;
import com.huawei.hwmconf.presentation.view.component.StickyHeadersLinearLayoutManager;
import com.huawei.hwmconf.sdk.util.ParticipantListComparator;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import org.greenrobot.eventbus.EventBus;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=transferchairparticipant")
public class TransferChairParticipantActivity extends InMeetingBaseActivity implements TransferChairParticipantAdapter.Listener {
    /**
     * Static description of onItemClicked's execution, filled in by ajc$preClinit and reused for
     * every click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static final String TAG = TransferChairParticipantActivity.class.getSimpleName();

    public SearchLayout mSearchLayout;
    public TextView mSearchResultEmptyLayout;
    public RecyclerView mTransferChairParticipantRecyclerView;
    public TransferChairParticipantAdapter mTransferChairParticipantAdapter;
    /**
     * Latest filtered and sorted snapshot of attendees; each call to updateAttendeeList replaces
     * it.
     */
    public List<AttendeeInfo> attendeeInfoList;

    /**
     * Must run during class initialization, because onItemClicked passes ajc$tjp_0 to Factory.makeJP on every
     * click.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("TransferChairParticipantActivity.java", TransferChairParticipantActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked",
                        "com.huawei.hwmconf.presentation.view.activity.TransferChairParticipantActivity",
                        "com.huawei.hwmsdk.model.result.AttendeeInfo", "item", "", "void"), 128);
    }

    @Override
    public void setPresenter() {
        HCLog.i(TAG, "setPresenter");
        new InMeetingBasePresenter(this);
    }

    @Override
    public int bindLayout() {
        return com.huawei.hwmmobileconfui.R.layout.hwmconf_activity_transfer_chair_participant_layout;
    }

    @Override
    public void initData() {
        // Fills the list once at startup; the same method runs again after a failed transfer whose
        // target attendee is gone.
        updateAttendeeList();
    }

    @Override
    public void initView() {
        mTransferChairParticipantRecyclerView = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_transfer_chair_participant_list);
        mSearchLayout = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_transfer_chair_participant_search_layout);
        mSearchLayout.setEmptyView(findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_empty_view));
        // Every keystroke re-runs the adapter filter with the whole current text, not just the
        // change.
        mSearchLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchParticipant(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        mSearchResultEmptyLayout = findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_search_result_empty);

        if (mTransferChairParticipantRecyclerView != null) {
            // The sticky-headers layout manager keeps section headers pinned while the list
            // scrolls.
            mTransferChairParticipantRecyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getApplicationContext()));
            mTransferChairParticipantRecyclerView.setHasFixedSize(true);
            // Zero change and move durations and no change animations make list refreshes and
            // filter results swap in at once instead of flashing. The cast assumes the list still
            // uses the default SimpleItemAnimator.
            if (mTransferChairParticipantRecyclerView.getItemAnimator() != null) {
                mTransferChairParticipantRecyclerView.getItemAnimator().setChangeDuration(0);
                mTransferChairParticipantRecyclerView.getItemAnimator().setMoveDuration(0);
                ((SimpleItemAnimator) mTransferChairParticipantRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }

        // The adapter is created after the list view lookup, but it is attached only if the view
        // was found.
        mTransferChairParticipantAdapter = new TransferChairParticipantAdapter(this);
        if (mTransferChairParticipantRecyclerView != null) {
            mTransferChairParticipantRecyclerView.setAdapter(mTransferChairParticipantAdapter);
        }
    }

    @Override
    public void initNavigation() {
        initNavigationBar(Utils.getResContext().getString(R.string.hwmconf_set_host_leave), "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused input, as judged by KeyboardUtil, the keyboard is
        // hidden and focus cleared; the touch is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && KeyboardUtil.isShouldHideKeyboard(getCurrentFocus(), ev)) {
            hideSoftInput();
            clearEditTextFocus();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Listener callback from the adapter: shows the no-result text when isEmpty is true and
     * removes it from layout otherwise.
     */
    @Override
    public void onSearchResult(boolean isEmpty) {
        if (mSearchResultEmptyLayout != null) {
            mSearchResultEmptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    private void searchParticipant(String keyword) {
        // A null keyword, or an adapter not yet created, means no filtering happens.
        if (mTransferChairParticipantAdapter != null && keyword != null) {
            mTransferChairParticipantAdapter.getFilter().filter(keyword);
        }
    }

    private void updateAttendeeList() {
        // The SDK may return null; it is replaced with an empty list so that filtering, sorting
        // and the size check below never see null.
        attendeeInfoList = NativeSDK.getConfStateApi().getAttendeeList();
        if (attendeeInfoList == null) {
            attendeeInfoList = new ArrayList<>();
        }
        // Filtering runs before sorting, so the comparator only orders attendees that will
        // actually be shown.
        ParticipantFilterUtil.filterOnlineAttendees(attendeeInfoList, false);
        Collections.sort(attendeeInfoList, new ParticipantListComparator());
        // The list reaches the screen only if initView has already created the adapter.
        if (mTransferChairParticipantAdapter != null) {
            mTransferChairParticipantAdapter.updateParticipant(attendeeInfoList);
        }

        // The same text view serves both states: with zero online attendees it shows the
        // hwmconf_oct_11 text, otherwise the no-search-result text used when a filter matches
        // nothing.
        if (mSearchResultEmptyLayout != null) {
            mSearchResultEmptyLayout.setText(attendeeInfoList != null && attendeeInfoList.size() == 0 ?
                    R.string.hwmconf_oct_11 : R.string.hwmconf_no_search);
        }
    }

    /**
     * Asks the SDK to make the chosen attendee host by user ID; the result arrives only through
     * the callback below.
     */
    private void processTransferChairman(AttendeeInfo attendeeInfo) {
        HCLog.i(TAG, "processTransferChairman");
        NativeSDK.getConfCtrlApi().grantHostRole(attendeeInfo.getUserId(), new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "processTransferChairman onSuccess");
                // Success is counted for usage statistics, and then this user leaves the meeting.
                Foundation.getUTHandle().addUTActionCounter("ut_event_transfer_success",null);
                leaveConf();
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.e(TAG, "processTransferChairman onFailed" + error);
                // The failure is counted with the error description before the error code decides
                // what happens next.
                Foundation.getUTHandle().addUTActionCounter("ut_event_transfer_failed",error.getDescription());
                // These two codes mean the chosen attendee cannot be found, so the user stays: a
                // centered toast shows for 2000 ms and the list is reloaded without that attendee.
                // Any other error still leaves the meeting.
                if (error == SDKERR.CMS_CONF_PARTICIPANT_NOT_EXIST || error == SDKERR.SDK_CONFCTRL_GET_PARTICIPANT_ID_FAILED) {
                    TransferChairParticipantActivity.this.showToast(Utils.getResContext()
                            .getString(R.string.hwmconf_set_host_leave_fail), 2000, Gravity.CENTER);
                    updateAttendeeList();
                } else {
                    leaveConf();
                }
            }
        });
    }

    /**
     * Leaves the meeting and tears down the in-meeting UI. Both callbacks do the same cleanup, so
     * the screen closes whether or not leaving succeeded.
     */
    private void leaveConf() {
        HCLog.i(TAG, " leaveConf ");
        NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void arg) {
                HCLog.i(TAG, " leaveConf onSuccess joinConfType: " + ConfRouter.getJoinConfType());
                // Cleanup order in both callbacks: stop the foreground service, finish the UI,
                // clear the conference UI resources, then tell any registered notify handler with
                // code 0.
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                finishUi();
                ConfUIConfig.getInstance().clearConfUIResource();
                if ((HWMBizSdk.getBizSdkConfig() != null) && (HWMBizSdk.getBizSdkConfig().getClmNotifyHandler() != null)) {
                    HWMBizSdk.getBizSdkConfig().getClmNotifyHandler().onLeaveConf(0);
                }
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.i(TAG, " leaveConf on failed retCode: " + error);
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                finishUi();
                ConfUIConfig.getInstance().clearConfUIResource();
                if ((HWMBizSdk.getBizSdkConfig() != null) && (HWMBizSdk.getBizSdkConfig().getClmNotifyHandler() != null)) {
                    HWMBizSdk.getBizSdkConfig().getClmNotifyHandler().onLeaveConf(0);
                }
            }
        });

        // Posted right after the leave request is issued and without waiting for either callback,
        // so subscribers learn that the leave was started actively.
        EventBus.getDefault().post(new LeaveOrEndConfActivelyState());
    }

    // The click is routed through the UI hook aspect, which then runs onItemClicked_aroundBody0.
    @Override
    public void onItemClicked(AttendeeInfo attendeeInfo) {
        try {
            // The join point's arguments are this (as both this and target) and the attendee. The
            // order of the state array must match the casts in
            // TransferChairParticipantActivity$AjcClosure1.run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, attendeeInfo);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, attendeeInfo, joinPoint};
            hook.aroundJoinClickPoint(new TransferChairParticipantActivity$AjcClosure1(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ passes any Throwable, including checked ones, up unchanged instead of
            // wrapping it.
            throw rethrow$(throwable);
        }
    }

    /**
     * The real click body. It runs outside the instance, so every member is reached through the
     * activity argument.
     */
    public static final void onItemClicked_aroundBody0(TransferChairParticipantActivity activity,
            AttendeeInfo attendeeInfo, JoinPoint joinPoint) {
        String attendeeName = attendeeInfo.getName();
        // The confirmation title is the format string with the attendee's name put in its
        // placeholder.
        String title = String.format(Utils.getResContext().getString(R.string.hwmconf_set_host_leave_confirm), attendeeName);
        activity.showBaseDialog(title,
                Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                (dialog, btn, index) -> {
                    dialog.dismiss();
                },
                Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, button, index) -> {
                    // Confirming hands off to the instance, which starts the transfer.
                    activity.onTransferConfirmed(attendeeInfo, dialog, button, index);
                });
    }

    /**
     * Starts the host transfer and dismisses the dialog at once; the confirm button and index are
     * not used.
     */
    public void onTransferConfirmed(AttendeeInfo attendeeInfo, final Dialog dialog, Button confirm, int index) {
        processTransferChairman(attendeeInfo);
        dialog.dismiss();
    }

    /**
     * Because the call site declares no checked exceptions, T is inferred as RuntimeException. The
     * unchecked cast then lets a checked exception leave onItemClicked unwrapped; the return type
     * only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
