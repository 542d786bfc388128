/*
 * Builds the chat and Q&A area of a live room. onBindViews takes the chat session from the bind
 * bundle and creates one shared input bar, the message tips, a QaManager and the praise and medal
 * models. It wires these objects to each other and registers the chat and Q&A objects as callbacks
 * on the RtLiveRoom singleton. Tab clicks swap the visible panel and put the shared input bar into
 * the matching mode. The other methods adjust the medal block for orientation, hide parts, clear
 * input and release the Q&A and chat objects, all through fields that onBindViews fills.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ChatAvatarListener;
import livemessage.MessageTips;
import app.live.praise.PraiseSendHolder;
import app.chat.manager.DefaultConfig;
import app.chat.manager.RtLiveRoom;
import live.medal.MedalPraiseHolder;
import live.medal.MedalUserHolder;
import live.medal.PraiseCallbackDispatcher;
import app.chat.panel.BaseView;
import app.praise.PraiseManager;
import app.praise.PraiseView;
import app.qa2.QaManager;

public class ChatTabsController extends BaseView {

    /**
     * Tab labels; both send clicks to onClick, and selectTab recolours them.
     */
    public TextView chatTab;
    public TextView qaTab;
    // 底部输入面板
    public ChatInputBar rightBottomPanel;
    /**
     * Chat and Q&A panels that onClick shows and hides when the tab changes.
     */
    public ControlInfo chatPanel;
    public QaChatPanel qaPanel;
    public MessageTips msgTipView;

    // 与聊天相关的
    public QaManager qaController;
    /**
     * The bind bundle, cast to this type; it is given the input bar, message tips and QaManager,
     * and is registered with the room as the chat callback.
     */
    public ChatAvatarListener panelSession;

    // 与排相关的
    public PraiseView sideController;// 头部的排像
    public MedalPraiseHolder medalPraise;// 底部，排名像
    public PraiseCallbackDispatcher medalModel;// 分发模块
    public PraiseManager sideModel;// 头部的排像的数模型
    public PraiseSendHolder answerModel;// 答题
    /**
     * Written with its package because the imported PraiseManager is a different class with the
     * same simple name.
     */
    public app.live.praise.PraiseManager questionModel;// 答题的数据模型

    public ChatTabsController(View view, Object param) {
        super(view, param);
    }

    /**
     * Creation order matters here: the input bar and message tips exist before the chat panel and
     * QaManager that receive them, and the praise models exist before the views and holders that
     * take them.
     */
    @Override
    public void onBindViews(Object bundle) {
        chatTab = findView(R.id.tv_tab_chat);
        chatTab.setOnClickListener(this);
        qaTab = findView(R.id.tv_tab_qa);
        qaTab.setOnClickListener(this);

        // 面板
        panelSession = (ChatAvatarListener) bundle;

        // One input bar is shared by the chat session, chat panel, Q&A panel and QaManager, and
        // onClick switches its mode for each tab.
        rightBottomPanel = new ChatInputBar(findView(R.id.relRightBottom), null);
        panelSession.setInputBar(rightBottomPanel);

        RtLiveRoom.getInstance().setChatCallback2(panelSession);

        // 长聊天给的消息
        msgTipView = new MessageTips(findView(R.id.msg_top_tip_rel), null);
        panelSession.setMessageTips(msgTipView);
        // Built on the same relRightBottom view as the input bar.
        chatPanel = new ControlInfo(findView(R.id.relRightBottom), panelSession);
        chatPanel.setChatInputBar(rightBottomPanel);

        // 问答
        qaController = new QaManager();
        // The same QaManager serves as the room's Q&A callback and as its reconnect listener.
        RtLiveRoom.getInstance().setQaCallback(qaController);

        RtLiveRoom.getInstance().setReconnectListener(qaController);
        // 问答面板
        qaPanel = new QaChatPanel(findView(R.id.qa_ly), qaController);

        qaPanel.setQaController(rightBottomPanel);

        qaController.setEventListener(rightBottomPanel);

        qaController.setVoiceListener(msgTipView);
        if (panelSession != null) {
            panelSession.setQaManager(qaController);
        }

        // 排像与答题部分
        medalModel = new PraiseCallbackDispatcher();
        sideModel = new PraiseManager();
        questionModel = new app.live.praise.PraiseManager();
        // The dispatcher gets sideModel as its medal listener and questionModel as its praise
        // listener.
        medalModel.setMedalListener(sideModel);
        medalModel.setPraiseListener(questionModel);
        // 侧边排像接口
        sideController = new PraiseView(rootView, sideModel);
        // DefaultConfig.settings is the shared object given to sideController, answerModel and
        // medalPraise.
        sideController.setUserProvider(DefaultConfig.settings);
        sideController.updateVisibility(true);

        // 答题界面
        answerModel = new PraiseSendHolder(rootView, questionModel);
        questionModel.setListener(answerModel);
        answerModel.setController(DefaultConfig.settings);

        // Declared as MedalPraiseHolder but created as MedalUserHolder; it becomes answerModel's
        // chat sink and sideController's listener.
        medalPraise = new MedalUserHolder(findView(R.id.medal_praise_count_rl), null);
        medalPraise.setPraiseInfo(DefaultConfig.settings);

        answerModel.setChatSink(medalPraise);

        sideController.setListener(medalPraise);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The chat tab shows chatPanel and hides qaPanel; the Q&A tab shows qaPanel and leaves
        // chatPanel's visibility as it was. Both branches call postRefreshBottom only after the
        // panels have changed.
        int id = v.getId();
        if (id == R.id.tv_tab_chat) {
            // 聊天TAB
            chatPanel.setVisible(true);
            selectTab(R.id.tv_tab_chat);
            rightBottomPanel.setMode(0);
            if (panelSession != null) {
                // The input bar is told the session's current chat mode only when a session
                // exists.
                rightBottomPanel.onChatMode(panelSession.getChatMode());
            }

            qaPanel.setVisible(false);
            rightBottomPanel.postRefreshBottom();
        } else if (id == R.id.tv_tab_qa) {
            // 问答TAB
            selectTab(R.id.tv_tab_qa);
            rightBottomPanel.setMode(2);

            if (qaController != null) {
                rightBottomPanel.onQaEnable(qaController.isEnabled());
            }

            qaPanel.setVisible(true);
            rightBottomPanel.postRefreshBottom();
        }
        // Tracking runs for every click, including ids that neither branch matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setVisible(boolean visible) {
        // Only the relRightBottom view is shown or taken out of layout, not the whole root.
        findView(R.id.relRightBottom).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Any id other than the chat tab's id highlights the Q&A tab.
     */
    public void selectTab(int id) {
        if (id == R.id.tv_tab_chat) {
            chatTab.setTextColor(getContext2().getResources().getColor(R.color.gl_tab_text_selected));
            qaTab.setTextColor(getContext2().getResources().getColor(R.color.gl_tab_text_not_selected));
        } else {
            chatTab.setTextColor(getContext2().getResources().getColor(R.color.gl_tab_text_not_selected));
            qaTab.setTextColor(getContext2().getResources().getColor(R.color.gl_tab_text_selected));
        }
    }

    public PraiseManager getSideModel() {
        return sideModel;
    }

    public PraiseCallbackDispatcher getMedalModel() {
        return medalModel;
    }

    public ControlInfo getChatPanel() {
        return chatPanel;
    }

    public QaChatPanel getQaPanel() {
        return qaPanel;
    }

    /**
     * The null checks skip objects that were never created.
     */
    public void releaseResources() {
        if (qaController != null) {
            qaController.release();
        }
        if (panelSession != null) {
            panelSession.release();
        }
    }

    public void updateLayoutRules(boolean isPortrait) {
        // Both casts assume the medal holder's root is a RelativeLayout placed inside a
        // RelativeLayout.
        RelativeLayout relBottom = (RelativeLayout) medalPraise.getRootView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relBottom.getLayoutParams();
        // A rule value of 0 clears that anchor. Portrait pins the block to the parent's bottom;
        // landscape aligns its bottom and left edges with relRight.
        if (isPortrait) {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.relRight);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.relRight);
        }
        // Setting the params back applies the changed rules.
        relBottom.setLayoutParams(params);
    }

    public void setSideEnabled(boolean isPortrait) {
        // The side praise view's visibility follows the portrait flag directly.
        sideController.updateVisibility(isPortrait);
    }

    @Override
    public void onPreInit(Object bundle) {

    }

    public void hideMedalPraise() {
        medalPraise.setVisible(false);
    }

    public void resetPanel() {
        rightBottomPanel.clearInput();
    }
}
