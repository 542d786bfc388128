/*
 * Breakout-room list panel for a popup container. At construction it reads the sub-conference
 * list, breakout state and own role from NativeSDK. It then shows either a host bar (finish rooms,
 * send message) or an attendee bar (ask for help, cancel request), and feeds a RecyclerView
 * adapter whose item callbacks join rooms or answer help requests through BreakOutConfHelper.
 * While attached, it listens to SDK conference state and control callbacks and to EventBus
 * attendee-map events, and coalesces attendee refreshes on a main-thread Handler. View clicks pass
 * through the UI hook to onClickBody, which opens dialogs whose buttons are handled by
 * BreakoutListView$5 to $9.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmbiz.im.SensitiveWordFilter;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.container.IContentView;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfShowListEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutUpdateAttendeeMapEvent;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.AskHelpStateType;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.result.BasicConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.BreakoutSubConfInfo;
import com.huawei.imsdk.ChatMessageDataModel;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMResultCallback;
import com.huawei.imsdk.concurrent.ThreadManager;
import com.huawei.imsdk.msg.chat.GroupChatAck;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.aspectj.lang.JoinPoint;

public class BreakoutListView extends FrameLayout implements View.OnClickListener, IContentView {
    public static final String TAG = BreakoutListView.class.getSimpleName();

    /**
     * Minimum gap in milliseconds between two adapter attendee refreshes; updateListData compares
     * it against System.currentTimeMillis.
     */
    public static final long MIN_INTERVAL_UPDATE_ATTENDEE = 2000;

    public static final int MAX_HEIGHT_DP = 498;
    /**
     * Upper bound on getContentHeight. Like the heights below it, it is converted from dp to
     * pixels once, when the class is initialised.
     */
    public static final int MAX_HEIGHT = DensityUtil.dp2px((float) MAX_HEIGHT_DP);
    public static final int HEADER_HEIGHT = DensityUtil.dp2px(56.0F);
    public static final int TOP_SPLIT_HEIGHT = DensityUtil.dp2px(10.0F);
    public static final int LIST_ITEM_HEIGHT = DensityUtil.dp2px(56.0F);
    public static final int BOTTOM_ITEM_HEIGHT = DensityUtil.dp2px(50.0F);

    public BreakoutCountDownTipView countDownTipView;

    public View topSplitView;

    public RecyclerView recyclerView;

    /**
     * Bound to the main looper so that updateAttendeeTask touches the adapter on the UI thread;
     * all of its pending work is cleared on detach.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LinearLayout hostBottomLayout;

    public LinearLayout attendeeBottomLayout;

    public TextView askHelpBtn;

    public TextView cancelAskHelpBtn;

    public BreakoutListAdapter adapter;

    /**
     * Fetched once in initData. Positions delivered by the adapter callbacks are used directly as
     * indexes into this list, and its size drives getContentHeight.
     */
    public List<BreakoutSubConfInfo> dataList = new ArrayList<>();

    /**
     * Set from the SDK role in initView and again on every role change. It decides which bottom
     * bar shows, which mode the adapter uses, and whether help requests trigger a refresh.
     */
    public boolean isHost;

    /**
     * Becomes true when the breakout state is stopping, either at construction or through the
     * state callback; nothing in this class sets it back to false.
     */
    public boolean isStopping;

    /**
     * Wall-clock time of the last completed attendee refresh. Because it starts at 0, the first
     * refresh runs without delay.
     */
    public long lastUpdateAttendeeTime;

    public int bottomHeight;

    public boolean isLandscape;

    /**
     * initData must run before initView, because the header, the adapter and the stopping flag
     * read dataList and isStopping. updateHelpBtn runs last because it needs the buttons and the
     * isHost value that initView sets up.
     */
    public BreakoutListView(@NonNull Context context) {
        super(context);
        initData();
        initView(context);
        updateHelpBtn(NativeSDK.getConfStateApi().getConfHasHost());
    }

    private void initData() {
        dataList = NativeSDK.getConfStateApi().getSubConfListInBreakoutConf();
        isStopping = NativeSDK.getConfStateApi().getBreakoutConfState() == BreakoutConfStatus.BC_STATUS_STOPPING;
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.hwmconf_breakout_list_view_layout, this, false);
        addView(contentView);

        TextView headerTextView = contentView.findViewById(R.id.breakout_list_header_tv);
        // The room count is written into the header once, here, and is not refreshed later.
        headerTextView.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_rooms)
                + "  (" + dataList.size() + ")");

        topSplitView = contentView.findViewById(R.id.breakout_list_top_split_view);
        topSplitView.setVisibility(isLandscape ? VISIBLE : GONE);

        recyclerView = contentView.findViewById(R.id.breakout_list_rv);
        hostBottomLayout = contentView.findViewById(R.id.breakout_list_host_bottom_layout);
        attendeeBottomLayout = contentView.findViewById(R.id.breakout_list_attendee_bottom_layout);
        askHelpBtn = contentView.findViewById(R.id.breakout_list_ask_help_btn);
        askHelpBtn.setOnClickListener(this);
        cancelAskHelpBtn = contentView.findViewById(R.id.breakout_list_cancel_ask_help_btn);
        cancelAskHelpBtn.setOnClickListener(this);

        countDownTipView = findViewById(R.id.breakout_list_countdown_tip_view);
        TextView finishBtn = contentView.findViewById(R.id.breakout_list_finish_btn);
        finishBtn.setOnClickListener(this);
        View sendMsgBtn = contentView.findViewById(R.id.breakout_list_send_msg_btn);
        sendMsgBtn.setOnClickListener(this);
        sendMsgBtn.setVisibility(NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST ? VISIBLE : GONE);
        isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        if (BreakOutConfHelper.isBreakoutAutoStop()) {
            countDownTipView.setVisibility(VISIBLE);
        } else {
            countDownTipView.setVisibility(GONE);
        }

        updateBottomLayout();
        initAdapter();

        loadHelpBtn();

        // Finishing is allowed only while the breakout state is BC_STATUS_IN. Otherwise the button
        // is disabled and given the disabled text colour, and nothing here re-enables it.
        finishBtn.setEnabled(NativeSDK.getConfStateApi().getBreakoutConfState() == BreakoutConfStatus.BC_STATUS_IN);
        if (!finishBtn.isEnabled()) {
            finishBtn.setTextColor(getResources().getColor(R.color.hwmconf_disabled_text_color));
        }
    }

    /**
     * Hides both bars first, so that on a role change only the bar matching isHost stays visible.
     * The host bar counts as two bottom rows and the attendee bar as one.
     */
    private void updateBottomLayout() {
        hostBottomLayout.setVisibility(GONE);
        attendeeBottomLayout.setVisibility(GONE);
        findViewById(R.id.breakout_list_send_msg_btn).setVisibility(isHost ? VISIBLE : GONE);
        if (isHost) {
            hostBottomLayout.setVisibility(VISIBLE);
            bottomHeight = BOTTOM_ITEM_HEIGHT * 2;
        } else {
            attendeeBottomLayout.setVisibility(VISIBLE);
            bottomHeight = BOTTOM_ITEM_HEIGHT;
        }
    }

    /**
     * Applies to attendees only. Both help buttons are enabled when the UI is in
     * breakout-conference mode and confHasHost is false; otherwise they are disabled and greyed.
     * For example, once a host appears, both are disabled and the ask button is shown in place of
     * cancel.
     */
    private void updateHelpBtn(boolean confHasHost) {
        if (isHost) {
            HCLog.d(TAG, "onHostIn host is self");
            return;
        }
        boolean isInBreakoutConf = ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF;
        boolean enable = isInBreakoutConf && !confHasHost;
        int textColor = enable ? R.color.hwmconf_dialog_negative_button_text_gray :
                R.color.hwmconf_disabled_text_color;
        askHelpBtn.setEnabled(enable);
        askHelpBtn.setTextColor(getResources().getColor(textColor));
        cancelAskHelpBtn.setEnabled(enable);
        cancelAskHelpBtn.setTextColor(getResources().getColor(textColor));
        if (confHasHost) {
            cancelAskHelpBtn.setVisibility(GONE);
            askHelpBtn.setVisibility(VISIBLE);
        }
        // Checked last so that it overrides any visibility set above: outside BC_STATUS_IN,
        // neither help button is shown.
        if (NativeSDK.getConfStateApi().getBreakoutConfState() != BreakoutConfStatus.BC_STATUS_IN) {
            cancelAskHelpBtn.setVisibility(GONE);
            askHelpBtn.setVisibility(GONE);
        }
    }

    /**
     * For an attendee, shows exactly one help button: cancel while ConfUIState records
     * ASK_STATE_HELP, and ask otherwise. It changes visibility only, not the enabled state.
     */
    final void loadHelpBtn() {
        if (isHost) {
            HCLog.d(TAG, "no need change help btn");
            return;
        }
        if (ConfUIState.getInstance().getAskHelpState() == AskHelpStateType.ASK_STATE_HELP) {
            askHelpBtn.setVisibility(GONE);
            cancelAskHelpBtn.setVisibility(VISIBLE);
        } else {
            askHelpBtn.setVisibility(VISIBLE);
            cancelAskHelpBtn.setVisibility(GONE);
        }
    }

    /**
     * Stopping mode is applied before the first notifyDataSetChanged, so the first render already
     * reflects a stopping breakout.
     */
    private void initAdapter() {
        adapter = new BreakoutListAdapter(dataList, isHost);
        adapter.setListener(new BreakoutListAdapter.BreakoutItemClickListener() {
            @Override
            public void onClickJoin(int position) {
                join(position);
            }

            @Override
            public void onClickAccept(BreakoutConfAttendeeInfo info) {
                accept(info);
            }

            @Override
            public void onClickReject(BreakoutConfAttendeeInfo info) {
                reject(info);
            }

            @Override
            public void onclickAcceptInvitation(int position) {
                acceptInvitation(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (isStopping) {
            adapter.setStopping();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * position must be a valid index into dataList; otherwise get throws
     * IndexOutOfBoundsException.
     */
    private void join(int position) {
        HCLog.i(TAG, "userclick join " + position);
        BreakOutConfHelper.joinSubConf(dataList.get(position).getBreakoutID(), dataList.get(position).getBreakoutName());
    }

    private void accept(BreakoutConfAttendeeInfo info) {
        HCLog.i(TAG, "userclick accept");
        AskHelpParam askHelpParam = buildAskHelpParam(info);
        BreakOutConfHelper.doAnswerHelp(true, askHelpParam);
    }


    private void reject(BreakoutConfAttendeeInfo info) {
        HCLog.i(TAG, "userclick reject ");
        AskHelpParam askHelpParam = buildAskHelpParam(info);
        BreakOutConfHelper.doAnswerHelp(false, askHelpParam);
    }

    /**
     * Only the asker's breakout ID is filled in. Accept and reject send the same parameter and
     * differ only in the boolean passed to doAnswerHelp.
     */
    private AskHelpParam buildAskHelpParam(BreakoutConfAttendeeInfo info) {
        AskHelpParam askHelpParam = new AskHelpParam();
        askHelpParam.setAskerBreakoutId(info.getBreakoutID());
        return askHelpParam;
    }

    private void acceptInvitation(int position) {
        HCLog.i(TAG, "userclick acceptInvitation " + position);
        BreakOutConfHelper.joinSubConf(dataList.get(position).getBreakoutID(), dataList.get(position).getBreakoutName());
    }

    /**
     * Each call builds fresh listeners tied to this view. $7 only closes the dialog; $8 calls
     * doAskHelp(true) and refreshes the help buttons.
     */
    private void askHelp() {
        HCLog.d(TAG, "userclick askHelp");
        BreakoutListView$7 cancelClick = new BreakoutListView$7(this);
        BreakoutListView$8 confirmClick = new BreakoutListView$8(this);
        BreakOutConfHelper.buildAskHelpBaseDialogBuilder(getContext(), cancelClick, confirmClick).show();
    }

    /**
     * Calls doCancelAskHelp(true) and then hides the whole list via dismiss; the help buttons are
     * not reloaded here.
     */
    private void cancelAskHelp() {
        HCLog.d(TAG, "userclick cancelAskHelp");
        BreakOutConfHelper.doCancelAskHelp(true);
        dismiss();
    }

    /**
     * $5 only closes the dialog; $6 calls finishRooms(true) before closing it.
     */
    private void confirmEndBreakout() {
        HCLog.d(TAG, "userclick finish room");
        BreakoutListView$5 cancelClick = new BreakoutListView$5(this);
        BreakoutListView$6 confirmClick = new BreakoutListView$6(this);
        BreakOutConfHelper.buildEndBreakoutBaseDialogBuilder(getContext(), cancelClick, confirmClick).show();
    }

    /**
     * The cancel action just closes the dialog. The confirm action, BreakoutListView$9, reads the
     * text and calls processBroadcastMessageToSend. onClickBody hides the list right after this
     * call opens the dialog.
     */
    private void sendMsg() {
        HCLog.i(TAG, "userclick sendMsg");
        EditDialogBuilder builder = new EditDialogBuilder(getContext());
        builder.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_send_message))
                .setTitlePosition(Gravity.CENTER)
                .setTitleColor(R.color.hwmconf_dialog_title_gray)
                .setTitleSize(R.dimen.hwmconf_sp_20)
                .setHint(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_send_message_rooms))
                .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                        R.style.hwmconf_ClBtnTransBgGrayTxt, R.id.hwmconf_breakout_item_send_msg_cancel,
                        (dialog1, button, index) -> dialog1.dismiss())
                .addAction(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                        -1, R.id.hwmconf_breakout_item_send_msg_confirm,
                        new BreakoutListView$9(this));
        builder.show();
    }

    /**
     * Passes non-empty text through SensitiveWordFilter and sends it to the group ID read from the
     * breakout conference info. On success a toast is shown; both success and failure are reported
     * to ImChatManager.
     */
    public void processBroadcastMessageToSend(String content) {
        //对广播消息进行基本合规性检查，如空消息不允许发送
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Stays 0 when there is no breakout conference info. Otherwise the group ID string is
        // parsed, with 0L given as the fallback.
        long breakoutGroupID = 0;
        BasicConfInfoInBreakoutConf confInfoInBreakoutConf = NativeSDK.getConfStateApi().getBreakoutConfInfo();
        if (confInfoInBreakoutConf != null) {
            breakoutGroupID = StringUtil.string2Long(confInfoInBreakoutConf.getBroadcastIMGroupID(), 0L);
        }

        //广播消息对象固定为会议全员
        PrivateChatTarget targetParsed = PrivateChatManager.INSTANCE.getEveryone();
        ArrayList<String> atHwmIds = new ArrayList<>();
        HashMap<String, String> exts = new HashMap<>();

        //调用IM SDK的接口来发送消息
        final ChatMessageDataModel chatMessageDataModel = HwMClient.getInstance().
                hwMSendTxtMessage(breakoutGroupID,
                        SensitiveWordFilter.ins().doFilter(content), 30000L, false, atHwmIds, exts,
                        new HwMResultCallback<GroupChatAck>() {
                            @Override
                            public void onFailure(String clientMsgId, int errorCode, String errorDesc) {
                                ImChatManager.getInstance().onSendMsgFailed(clientMsgId, errorCode, errorDesc);
                            }

                            @Override
                            public void onSuccess(String clientMsgId, GroupChatAck data) {
                                ToastBuilder.showToast(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_send_successfully), 0, Gravity.CENTER);
                                ImChatManager.getInstance().onSendMsgSuccess(clientMsgId, data);
                            }
                        });

        // The message model returned by the send call is handed on through handleSendMsg,
        // separately from the result callbacks.
        handleSendMsg(chatMessageDataModel, targetParsed);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(confStateNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(confCtrlNotifyCallback);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(confStateNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(confCtrlNotifyCallback);
        // Drops any pending updateAttendeeTask so it cannot refresh the adapter after the view is
        // gone.
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public int getContentHeight() {
        return Math.min(HEADER_HEIGHT + bottomHeight + (isLandscape ? TOP_SPLIT_HEIGHT : 0) +
                LIST_ITEM_HEIGHT * getCount(), MAX_HEIGHT);
    }

    private int getCount() {
        return dataList.size();
    }

    /**
     * Re-renders the rows for the new role, then reloads the help buttons. For a new host,
     * loadHelpBtn returns early, and updateBottomLayout has already hidden the attendee bar.
     */
    private void onRoleChanged() {
        adapter.onRoleChanged(isHost);
        adapter.onAttendeeChanged();
        adapter.notifyDataSetChanged();
        loadHelpBtn();
    }

    /**
     * Both help requests and attendee-map events go through the throttled updateListData.
     */
    private void onReceiveHelpRequests() {
        updateListData();
    }

    private void onBreakoutAttendeeChanged() {
        updateListData();
    }

    /**
     * Switches the adapter to stopping mode and disables and hides both help buttons; nothing here
     * undoes this.
     */
    private void onStopping() {
        isStopping = true;
        adapter.setStopping();
        adapter.notifyDataSetChanged();
        askHelpBtn.setEnabled(false);
        askHelpBtn.setTextColor(getResources().getColor(R.color.hwmconf_disabled_text_color));
        cancelAskHelpBtn.setVisibility(GONE);
        askHelpBtn.setVisibility(GONE);
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        topSplitView.setVisibility(isLandscape ? VISIBLE : GONE);
    }

    /**
     * Cancels any pending refresh first, so a burst of events yields one refresh. Example: a last
     * refresh 500 ms ago gives a 1500 ms delay; one 2500 ms ago gives a negative gap, so the delay
     * is 0.
     */
    private void updateListData() {
        mainHandler.removeCallbacks(updateAttendeeTask);
        long lastInterval = System.currentTimeMillis() - lastUpdateAttendeeTime;
        // refresh at most once per MIN_INTERVAL_UPDATE_ATTENDEE; run at once if that interval has passed
        long delay = MIN_INTERVAL_UPDATE_ATTENDEE - lastInterval < 0 ? 0 : MIN_INTERVAL_UPDATE_ATTENDEE - lastInterval;
        mainHandler.postDelayed(updateAttendeeTask, delay);
    }

    /**
     * Runs on the main looper. The timestamp is taken after the refresh, so the next throttle
     * window starts when this refresh finishes.
     */
    public Runnable updateAttendeeTask = new Runnable() {
        @Override
        public void run() {
            adapter.onAttendeeChanged();
            adapter.notifyDataSetChanged();
            lastUpdateAttendeeTime = System.currentTimeMillis();
        }
    };

    /**
     * Held in a final field so that the instance added on attach is the same one removed on
     * detach.
     */
    public final ConfStateNotifyCallback confStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfHasHostChanged(boolean confHasHost) {
            updateHelpBtn(confHasHost);
        }

        @Override
        public void onSelfRoleChanged(ConfRole selfConfRole) {
            // Re-reads the role from the SDK rather than using the parameter. It updates isHost
            // before the bottom bar and the adapter, since both read it.
            isHost = (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
            updateBottomLayout();
            onRoleChanged();
        }

        @Override
        public void onBreakoutConfStateChanged(BreakoutConfStatus status) {
            if (status == BreakoutConfStatus.BC_STATUS_STOPPING) {
                onStopping();
            }
        }
    };

    public final ConfCtrlNotifyCallback confCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onAskHelpNotify(AskHelpParam askHelpParam) {
            HCLog.i(TAG, "onAskHelpNotify in conf breakout list");
            if (askHelpParam == null) {
                HCLog.e(TAG, "askHelpParam null");
                return;
            }
            // Only hosts refresh on a help request; for attendees the notification is logged and
            // otherwise ignored.
            if (isHost) {
                onReceiveHelpRequests();
            }
        }

        @Override
        public void onAnswerHelpNotify(AnswerHelpParam answerHelpParam) {
            HCLog.i(TAG, "onAnswerHelpNotify in conf breakout list");
            if (answerHelpParam == null) {
                HCLog.e(TAG, "answerHelpParam null");
                return;
            }
            // Any non-null answer, whatever its contents, resets the local ask-help state to
            // ASK_STATE_NO_HELP, so loadHelpBtn brings the ask button back.
            ConfUIState.getInstance().setAskHelpState(AskHelpStateType.ASK_STATE_NO_HELP);
            loadHelpBtn();
        }
    };

    /**
     * EventBus delivers this on the main thread, so the Handler and the adapter are used from the
     * UI thread. It is received only while attached, because registration happens in
     * onAttachedToWindow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberBreakoutUpdateAttendeeMapEvent(BreakoutUpdateAttendeeMapEvent event) {
        HCLog.d(TAG, "receive " + event);
        onBreakoutAttendeeChanged();
    }

    /**
     * Does not remove the view itself; it posts BreakoutConfShowListEvent(false) so that listeners
     * of that event hide the list.
     */
    public void dismiss() {
        HCLog.i(TAG, "call dismiss");
        EventBus.getDefault().post(new BreakoutConfShowListEvent(false));
    }

    private void hideBreakoutList() {
        EventBus.getDefault().post(new BreakoutConfShowListEvent(false));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // the click is passed through the UI hook aspect, which then runs onClickBody
            Object[] params = {this, v, Factory.makeJP(onClickJoinPoint, this, this, v)};
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutListView$AjcClosure1(params).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("BreakoutListView.java", BreakoutListView.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutListView",
                        "android.view.View", "v", "", "void"), 336);
    }

    /**
     * Dispatches on the clicked view's ID. Sending a message also hides the list right after the
     * edit dialog opens, and IDs not listed here do nothing.
     */
    public static final void onClickBody(BreakoutListView listView, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.breakout_list_ask_help_btn) {
            listView.askHelp();
        } else if (id == R.id.breakout_list_send_msg_btn) {
            listView.sendMsg();
            listView.hideBreakoutList();
        } else if (id == R.id.breakout_list_finish_btn) {
            listView.confirmEndBreakout();
        } else if (id == R.id.breakout_list_cancel_ask_help_btn) {
            listView.cancelAskHelp();
        }
    }

    public void onResume() {
        HCLog.i(TAG, "home onResume");
    }

    /**
     * Hands ImChatManager.onSendTextMessage to ThreadManager.addMessageThread instead of running
     * it on the calling thread.
     */
    private void handleSendMsg(final ChatMessageDataModel chatMessageDataModel, final PrivateChatTarget targetParsed) {
        ThreadManager.getInstance().addMessageThread(new Runnable() {
            @Override
            public void run() {
                ImChatManager.getInstance().onSendTextMessage(chatMessageDataModel, targetParsed);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
