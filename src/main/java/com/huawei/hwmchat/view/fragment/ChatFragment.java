/*
 * Chat screen of a conference. It shows the message list, an input box with a send button, a
 * private-chat target selector and a title bar, and implements ChatView so that ChatPresenter can
 * drive it. onCreate builds the presenter. onCreateView inflates the layout once per mParentView,
 * wires each area in a fixed order, then calls the presenter's onCreateView and plays the enter
 * animation. User actions go out either to ChatPresenter (send, name, fail tip and long click) or
 * to the host through ChatFragmentClickListener. Clicks on this fragment pass through UiHook
 * around advice before onClickImpl dispatches them by view id.
 */
package com.huawei.hwmchat.view.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.presenter.ChatPresenter;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmchat.util.SoftBoardModeC;
import com.huawei.hwmchat.util.SoftBoardUtil;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmchat.view.ChatView;
import com.huawei.hwmchat.view.adapter.ChatAdapter;
import com.huawei.hwmchat.view.adapter.ChatAdapterListener;
import com.huawei.hwmchat.view.widget.ForbidShareActionMode;
import com.huawei.hwmchat.view.widget.PopupWindowList;
import com.huawei.hwmchat.view.widget.SpanPasteEditText;
import com.huawei.hwmchat.view.widget.pulltorefresh.SoftDownListView;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant.FunctionInterruptErrorCode;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.aspectj.lang.JoinPoint;

public class ChatFragment extends Fragment implements ChatView, View.OnClickListener {
    public static final String TAG = ChatFragment.class.getSimpleName();

    /**
     * Input length cap. It stays 3000 until getImTextLimit emits a nonzero value, which replaces
     * it; a zero emission keeps whatever value is current.
     */
    public int maxWordCount = 3000;

    public View mParentView;

    public View mQueryRtmMessageLayout;

    public ChatFragmentClickListener chatFragmentClickListener;

    public boolean isSoftBoardShow = false;

    public SoftBoardModeC softBoardModeC;

    /**
     * Set by onConfigurationChanged so that handleOnSizeChange ignores the next list size change
     * instead of jumping to the last row.
     */
    public boolean isConfigureChanged;

    public ViewGroup underArea;

    public TextView mSendTxtBtn;

    public SpanPasteEditText mInputEt;

    public SoftDownListView mChatContentLv;

    public ChatAdapter mChatAdapter;

    public TextView privateChatNameView;

    public ImageView privateChatSelectIv;

    public TextView chatPermissionView;

    public View selectPrivateChatTargetView;

    public TextView privateLabelView;

    public RelativeLayout titleLayout;

    public TextView backText;

    public View backLayout;

    public View backImage;

    public View rightBtn;

    public ChatPresenter mChatPresenter;

    public View mChatFragmentEmptyLayout;

    public View mChatFragmentLayout;

    /**
     * Created lazily in showPopupWindow and dropped in hidePopupWindow, so every hide forces a
     * fresh instance on the next show.
     */
    public PopupWindowList mPopupWindowList = null;

    /**
     * First visible position from the previous scroll callback; comparing it with the new one
     * detects when the list crosses its top row.
     */
    public int mOldFirstVisibleItem = 0;

    /*
        控制是否显示入场动画，默认显示；不需要入场动画时通过setShowEnterAnimation(false)关闭。
     */
    public boolean showEnterAnimation = true;

    public ChatFragment() {
        HCLog.i(TAG, " new ChatFragment ");
    }

    public void onInputSendViewHide(String text) {
        if (mInputEt != null) {
            mInputEt.requestFocus();
            mInputEt.setCursorVisible(true);
            mInputEt.setText(text);
        }
    }

    @Override
    public void setSendBtnEnabled(boolean enabled) {
        if (mSendTxtBtn != null) {
            mSendTxtBtn.setEnabled(enabled);
        }
    }

    @Override
    public void setSendBtnVisibility(int visibility) {
        if (mSendTxtBtn != null) {
            mSendTxtBtn.setVisibility(visibility);
        }
    }

    @Override
    public void setInputText(String text) {
        // A null text is ignored rather than clearing the box; setEditTextInput has no such guard
        // and passes null straight to setText.
        if (mInputEt != null && text != null) {
            mInputEt.setText(text);
        }
    }

    @Override
    public void requestEditTextFocus() {
        if (mInputEt != null) {
            mInputEt.requestFocus();
        }
    }

    @Override
    public void setEditTextSelection(int length) {
        if (mInputEt != null) {
            LayoutUtil.setEditTextSelectionSafe(mInputEt, length);
        }
    }

    @Override
    public void setEditTextHint(String hint) {
        if (mInputEt != null) {
            mInputEt.setHint(hint);
        }
    }

    @Override
    public void setEditTextEnabled(boolean isEnabled) {
        if (mInputEt != null) {
            mInputEt.setEnabled(isEnabled);
        }
    }

    @Override
    public void setEditTextInput(String text) {
        if (mInputEt != null) {
            mInputEt.setText(text);
        }
    }

    @Override
    public void setSelectPrivateChatTargetClickable(boolean clickable) {
        if (selectPrivateChatTargetView == null) {
            return;
        }
        selectPrivateChatTargetView.setClickable(clickable);
    }

    @Override
    public void setPrivateChatName(String name, int ivVisibility) {
        if (privateChatNameView != null) {
            // A waiting-room all-staff target gets the wider dp_200 cap and every other target
            // dp_82. The same visibility argument applies to both the name and the selector arrow.
            int resourceId = PrivateChatTargetTypeUtil.isWaitingRoomAllStaff(PrivateChatManager.INSTANCE.getPrivateChatTarget())
                ? R.dimen.hwmconf_dp_200
                : R.dimen.hwmconf_dp_82;
            privateChatNameView.setMaxWidth(getResources().getDimensionPixelSize(resourceId));
            privateChatNameView.setText(name);
            privateChatNameView.setVisibility(ivVisibility);
        }
        if (privateChatSelectIv != null) {
            privateChatSelectIv.setVisibility(ivVisibility);
        }
    }

    public void setSureBgImg(int resourceId) {
        if (rightBtn != null) {
            // Zero means no resource, so the button is hidden instead of given an empty
            // background.
            if (resourceId == 0) {
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setBackgroundResource(resourceId);
                rightBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setPrivateLabel(boolean isPrivateChatAll, int ivResId) {
        // Unlike most setters here this has no null check, so it must only run after
        // initPrivateChatLayout has found privateLabelView.
        privateLabelView.setVisibility(isPrivateChatAll ? View.VISIBLE : View.GONE);
        privateLabelView.setText(ivResId);
    }

    @Override
    public void closeLandscapeInput() {
        if (chatFragmentClickListener == null) {
            return;
        }
        chatFragmentClickListener.closeLandscapeInput();
    }

    @Override
    public void updateMessageStatus(Object message) {
        if (mChatAdapter != null) {
            mChatAdapter.updateMessageStatus(message);
        }
    }

    @Override
    public boolean isLocatedAtTop() {
        // Without an adapter the list counts as at the top and not at the bottom, which selects
        // the top navigation color in callers.
        return (mChatAdapter == null) ? true : mChatAdapter.isLocatedAtTop();
    }

    @Override
    public boolean isLocatedAtBottom() {
        return (mChatAdapter == null) ? false : mChatAdapter.isLocatedAtBottom();
    }

    @Override
    public SoftDownListView getListView() {
        return mChatContentLv;
    }

    @Override
    public void select(int index, final int top) {
        // The selection is applied now, queued again on the list's message queue, and followed by
        // a smooth scroll to the same index. When top <= 0, setListSelection itself posts, so in
        // that case setSelection runs only from posted runnables.
        setListSelection(index, top);

        if (mChatContentLv != null) {
            mChatContentLv.post(() -> setListSelection(index, top));
            mChatContentLv.smoothScrollToPosition(index);
        }
    }

    public final void setSelectionFromTop(int index, int top) {
        if (mChatContentLv == null) {
            return;
        }
        mChatContentLv.setSelectionFromTop(index, top);
    }

    public void setChatFragmentClickListener(ChatFragmentClickListener listener) {
        chatFragmentClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate " + this);
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which calls mChatPresenter.onCreateView,
        // and before any click reaches the handlers that forward to it.
        setPresenter();

        if (mChatPresenter != null) {
            mChatPresenter.onCreate(savedInstanceState);
        }
    }

    /**
     * 加载xml文件，创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView " + this);
        // Inflation and wiring happen only while mParentView is null. A view recreated for the
        // same instance reuses the cached hierarchy until onDestroy clears it.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.hwmconf_fragment_chat_layout, container, false);

            mQueryRtmMessageLayout = mParentView.findViewById(R.id.hwmeeting_query_rtm_message);

            titleLayout = mParentView.findViewById(R.id.hwmeeting_chat_fragment);

            backLayout = mParentView.findViewById(R.id.conf_title_back_view);
            backLayout.setVisibility(View.VISIBLE);
            backLayout.setOnClickListener(this);
            backText = mParentView.findViewById(R.id.conf_title_text);
            backText.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_chat));
            backImage = mParentView.findViewById(R.id.conf_title_back);
            mChatFragmentEmptyLayout = mParentView.findViewById(R.id.hwmconf_chat_fragment_empty);
            mChatFragmentEmptyLayout.setOnClickListener(this);
            mChatFragmentLayout = mParentView.findViewById(R.id.hwmconf_chat_fragment_layout);

            // In landscape the back arrow is hidden and the empty area is shown; onClickImpl
            // treats that area as a back button. onConfigurationChanged keeps both views in step
            // after rotation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backImage.setVisibility(View.GONE);
                mChatFragmentEmptyLayout.setVisibility(View.VISIBLE);
            }

            rightBtn = mParentView.findViewById(R.id.conf_title_right_btn);
            // Only the host and co-host see the settings button; the role is read once, when the
            // view is created.
            boolean isHost = (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST)
                    || (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST);
            rightBtn.setVisibility(isHost ? View.VISIBLE : View.GONE);
            // ChatFragment$1 adds the throttle advice on top of the usual click hook before it
            // calls onSettingImageClicked.
            rightBtn.setOnClickListener(new ChatFragment$1(this));

            // The order matters. initChatContentLayout creates mChatContentLv and its adapter, and
            // initBottomLayout creates mInputEt, which initUnderLayout's clearUnderFocus then
            // makes visible and focused.
            setLayoutParams();

            initChatContentLayout();

            initBottomLayout();

            initUnderLayout();

            initPrivateChatLayout();

            if (mChatPresenter != null) {
                mChatPresenter.onCreateView();
            }

            // Besides animating, this makes mChatFragmentLayout visible and shows the status bar.
            showChatFragmentAnimation();
        }
        return mParentView;
    }

    private void clearUnderFocus() {
        showInputEt();
    }

    private void showInputEt() {
        if (mInputEt != null) {
            mInputEt.setVisibility(View.VISIBLE);
            mInputEt.requestFocus();
        }
    }

    @Override
    public void setQueryRtmMessageVisibility(int visibility) {
        // There is no null check, so this is valid only after onCreateView has set
        // mQueryRtmMessageLayout; setQueryRtmMessageText has the same precondition.
        mQueryRtmMessageLayout.setVisibility(visibility);
    }

    @Override
    public void setQueryRtmMessageText(String text) {
        ((TextView) mQueryRtmMessageLayout.findViewById(R.id.hwmeeting_query_rtm_message_note)).setText(text);
    }

    @Override
    public void hideSoftBoard() {
        // Called from both the list and the adapter touch listeners on ACTION_UP, so lifting a
        // finger anywhere in the chat closes the keyboard.
        SoftInputUtil.hideSoftInput(this.getActivity(), mInputEt);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The first handleOnSizeChange after the rotation consumes this flag.
        isConfigureChanged = true;
        // 更新底部区域高度
        if (underArea != null) {
            ViewGroup.LayoutParams lp = underArea.getLayoutParams();
            // The keyboard height is measured again for the new orientation so the under area
            // matches it.
            lp.height = SoftBoardUtil.getSoftBoardHeight(this.getActivity());
            underArea.setLayoutParams(lp);
        }

        if (backImage != null) {
            backImage.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
        if (mChatFragmentEmptyLayout != null) {
            mChatFragmentEmptyLayout.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
        }

        if (mInputEt != null) {
            // In landscape the input cannot take focus; taps instead go through onClickImpl to
            // onClickEdit with the current text.
            mInputEt.setFocusable(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
            mInputEt.setFocusableInTouchMode(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
            mInputEt.clearFocus();
        }

        setLayoutParams();
        // Picks the title color from the current list position, the same rule the scroll listener
        // applies when the list crosses its top row.
        setNavigationBackgroundColor(isLocatedAtTop() ? R.color.hwmconf_chat_bg : R.color.hwmconf_chat_fragment_input_bg);
    }

    private void setLayoutParams() {
        if (titleLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            // The margin is reset first so landscape gets none; in portrait the title is pushed
            // down by the status bar height.
            params.topMargin = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.topMargin = LayoutUtil.getStatusBarHeight(getContext());
            }
            titleLayout.setLayoutParams(params);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Each lifecycle override here only adds a SensorsData FragmentTrackHelper call after the
        // superclass method.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * 初始化聊天区
     */
    private void initChatContentLayout() {
        if (mParentView == null) {
            return;
        }
        mChatContentLv = mParentView.findViewById(R.id.lvChatHistory);
        mChatContentLv.savePullLoadEnable(true);

        // 初始化adapter
        initChatAdapter();
    }

    /**
     * 初始化聊天内容
     */
    private void initChatAdapter() {
        mChatAdapter = new ChatAdapter(getActivity());
        mChatAdapter.setListView(mChatContentLv);
        mChatAdapter.setChatListener(new ChatAdapterListener() {
            @Override
            public void onNameClick(View view, ChatItemModel chatItemModel) {
                // Only received text messages react to a name tap; every other item type is
                // ignored.
                if (chatItemModel.getItemType() != ItemType.MsgRecvText) {
                    return;
                }
                if (mChatPresenter != null) {
                    mChatPresenter.onNameClick(view, chatItemModel);
                }
            }

            @Override
            public void onFailTipClick(View view, ChatItemModel chatItemModel) {
                if (mChatPresenter != null) {
                    mChatPresenter.onFailTipClick(view, chatItemModel);
                }
            }

            @Override
            public void onLongClick(View view, ChatItemModel chatItemModel) {
                if (mChatPresenter != null) {
                    mChatPresenter.onLongClick(view, chatItemModel);
                }
            }
        });

        mChatContentLv.setAdapter(mChatAdapter);

        mChatContentLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting a finger on the list hides the keyboard. Returning false leaves
                // scrolling and item clicks to the list.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoftBoard();
                }
                return false;
            }
        });

        mChatContentLv.setOnSizeChangeListener(new SoftDownListView.OnSizeChangeListener() {
            @Override
            public void onSizeChange() {
                handleOnSizeChange();
            }
        });

        mChatContentLv.setOnXScrollListener(new SoftDownListView.OnXScrollListener() {
            @Override
            public void onXScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onXScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The color changes only when position 0 is crossed. For example, 0 -> 3 sets the
                // input color, 3 -> 0 restores the chat color, and 3 -> 5 changes nothing.
                if (mOldFirstVisibleItem == 0 && firstVisibleItem > 0) {
                    setNavigationBackgroundColor(R.color.hwmconf_chat_fragment_input_bg);
                }

                if (mOldFirstVisibleItem > 0 && firstVisibleItem == 0) {
                    setNavigationBackgroundColor(R.color.hwmconf_chat_bg);
                }
                mOldFirstVisibleItem = firstVisibleItem;
            }
        });

        mChatAdapter.setTouchListener(new ChatAdapter.TouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Applies the same keyboard hiding to touches that item views report through the
                // adapter.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideSoftBoard();
                }
            }
        });
    }

    private void switchSendMsgBtn(boolean emptyInput) {
        if (emptyInput) {
            setSendBtnEnabled(false);
        } else {
            setSendBtnEnabled(true);
        }
    }

    /**
     * 初始化底部布局
     */
    private void initBottomLayout() {
        if (mParentView == null) {
            return;
        }
        mSendTxtBtn = mParentView.findViewById(R.id.hwmconf_confmsg_message_send);
        mSendTxtBtn.setOnClickListener(this);

        mInputEt = mParentView.findViewById(R.id.et_txt_input);

        // A landscape input is not focusable. onConfigurationChanged later updates both focusable
        // and focusable-in-touch-mode after a rotation.
        boolean isFocus = getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_LANDSCAPE ? true : false;
        mInputEt.setFocusable(isFocus);
        mInputEt.setOnClickListener(this);
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The NEXT action closes the keyboard and drops focus instead of moving to another
                // field. Other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) ChatFragment.this.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
                    mInputEt.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // The server limit arrives asynchronously and is applied on the main thread. For example,
        // an emission of 500 sets both the custom max length and a LengthFilter of 500, while 0
        // keeps 3000 or the last nonzero value. Errors are only logged, and the current limit
        // stays.
        UsgConfigImpl.getInstance(Utils.getApp())
                .getImTextLimit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                            if (mInputEt != null) {
                                HCLog.i(TAG, " maxWordCount is " + integer);
                                maxWordCount = (integer != 0) ? integer : maxWordCount;
                                mInputEt.setMaxMessageLength(maxWordCount);
                                // setFilters replaces any filters already on the box with this
                                // single length filter.
                                mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxWordCount)});
                            }
                        }
                        , throwable -> {
                            HCLog.e(TAG, " ChatPresenter on error ");
                        });
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int index, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int index, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Whitespace-only text counts as empty. For example, "   " trims to length 0 and
                // disables send, while " a " has length 1 and enables it.
                int length = input == null ? 0 : input.trim().length();
                switchSendMsgBtn(length <= 0);
            }
        });

        mInputEt.setCustomSelectionActionModeCallback(new ForbidShareActionMode());
    }

    /**
     * 初始化底部布局
     */
    private void initUnderLayout() {
        if (mParentView == null) {
            return;
        }
        underArea = mParentView.findViewById(R.id.more_layout);
        // The height equals the keyboard height from SoftBoardUtil; onConfigurationChanged applies
        // it again after rotation.
        ViewGroup.LayoutParams lp = underArea.getLayoutParams();
        lp.height = SoftBoardUtil.getSoftBoardHeight(getActivity());
        underArea.setLayoutParams(lp);

        underArea.setBackgroundColor(getResources().getColor(R.color.hwmconf_w3_widget_button_text_xf04b3d));
        softBoardModeC = new SoftBoardModeC(this.getActivity());
        softBoardModeC.setResizeHidden();

        clearUnderFocus();
    }

    private void initPrivateChatLayout() {
        if (mParentView == null) {
            return;
        }
        privateChatNameView = mParentView.findViewById(R.id.private_chat_name);
        privateChatSelectIv = mParentView.findViewById(R.id.iv_select);

        chatPermissionView = mParentView.findViewById(R.id.tv_chat_permission);
        privateLabelView = mParentView.findViewById(R.id.private_label);

        // 触发选择私聊/全体聊天对象回调
        selectPrivateChatTargetView = mParentView.findViewById(R.id.ll_select);
        // ChatFragment$9 passes through the click hook before calling onPrivateNameClick.
        selectPrivateChatTargetView.setOnClickListener(new ChatFragment$9(this));
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " start onDestroy " + this);
        super.onDestroy();
        // The presenter is torn down and dropped, and mParentView is cleared so a later
        // onCreateView inflates anew. The other view fields keep their last references.
        if (mChatPresenter != null) {
            mChatPresenter.onDestroy();
            mChatPresenter = null;
        }

        mParentView = null;
    }

    @Override
    public void setMessageData(List<ChatItemModel> dataList) {
        if (null != mChatAdapter) {
            mChatAdapter.setMessageData(dataList);
        }
    }

    public static ChatFragment newInstance() {
        ChatFragment middleFragment = new ChatFragment();
        HCLog.i(TAG, " newInstance chatFragment " + middleFragment);
        return middleFragment;
    }

    @Override
    public void setChatPermissionTv() {
        chatPermissionView.setText(PrivateChatManager.getChatPermissionDesc());
        // Hidden whenever ConfRoleUtil.isTargetOrSelfInWaitingRoom is true for the current private
        // chat target.
        boolean visible = !ConfRoleUtil.isTargetOrSelfInWaitingRoom(PrivateChatManager.INSTANCE.getPrivateChatTarget());
        chatPermissionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNavigationBackgroundColor(int resId) {
        HCLog.i(TAG, " setNavigationBackgroundColor: " + resId);
        // Skipped while not attached, because getResources needs a host context. The host's
        // onNavigationColorChange is skipped too.
        if (!isAdded()) {
            return;
        }
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(getResources().getColor(resId));
        }
        if (chatFragmentClickListener != null) {
            chatFragmentClickListener.onNavigationColorChange(resId);
        }
    }

    @Override
    public void showPopupWindow(View anchorView, List<String> popUpWindowItems,
                                AdapterView.OnItemClickListener listener) {
        if (getActivity() == null || getActivity().isFinishing()) {
            HCLog.e(TAG, " showPopupWindow activity is null or activity is finishing ");
            return;
        }

        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(getActivity());
        }

        // If the decor view has a navigation_back_container, its height is passed to the popup as
        // the bar height; otherwise the previous value stays.
        View containerView = getActivity().getWindow().getDecorView().findViewById(R.id.navigation_back_container);
        if (containerView != null) {
            mPopupWindowList.setNativeBarHeight(containerView.getHeight());
        }

        mPopupWindowList.setAnchorView(anchorView);
        // 80dp is converted to pixels for the display density.
        mPopupWindowList.setPopupWindowWidth(LayoutUtil.dip2px(Utils.getApp(), 80));
        mPopupWindowList.setItemData(popUpWindowItems);
        mPopupWindowList.setModal(false);
        mPopupWindowList.show();

        // The listener is set after show. Because the instance is reused until hidePopupWindow,
        // each call replaces the listener from the previous one.
        mPopupWindowList.setOnItemClickListener(listener);
    }

    @Override
    public void hidePopupWindow() {
        if (null != mPopupWindowList) {
            mPopupWindowList.hide();
            mPopupWindowList = null;
        }
    }

    /**
     * 点击事件
     *
     * @param view -
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // Builds the runtime join point and lets UiHook.aroundJoinClickPoint decide whether to
            // proceed into onClickImpl through the closure. Analytics tracking runs only when the
            // advice returns normally.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, view, joinPoint};
            hook.aroundJoinClickPoint(new ChatFragment$OnClickClosure(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Static description of this class's onClick, assigned by the static initializer below.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    public static final void onClickImpl(ChatFragment fragment, View view, JoinPoint joinPoint) {
        int id = view.getId();
        // An input tap matters only in landscape, where the box cannot be focused; there it hands
        // the current text to the host's onClickEdit.
        if (id == R.id.et_txt_input) {
            if (fragment.mInputEt != null) {
                if (fragment.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    if (fragment.chatFragmentClickListener != null) {
                        fragment.chatFragmentClickListener.onClickEdit(fragment.mInputEt.getText().toString());
                    }
                }
            }
        } else if (id == R.id.hwmconf_confmsg_message_send) {
            fragment.onSendBtnClick();
        } else if (id == R.id.conf_title_back_view || id == R.id.hwmconf_chat_fragment_empty) {
            if (fragment.chatFragmentClickListener != null) {
                fragment.chatFragmentClickListener.onBackClicked();
            }
        } else if (id == R.id.conf_title_right_btn) {
            if (fragment.chatFragmentClickListener != null) {
                fragment.chatFragmentClickListener.onSettingImageClicked();
            }
        } else {
            HCLog.i(TAG, "onClick run else");
        }
    }


    private void handleOnSizeChange() {
        // The first size change after a rotation is swallowed and resets the flag. Later ones move
        // the selection to the end of the list and recolor the title.
        if (isConfigureChanged) {
            isConfigureChanged = false;
            return;
        }
        if (mChatContentLv != null) {
            mChatContentLv.setSelection(Integer.MAX_VALUE);
            // The color check waits 100 ms so that isLocatedAtTop reads the list after the new
            // selection has been laid out.
            mChatContentLv.postDelayed(() -> {
                setNavigationBackgroundColor(isLocatedAtTop() ?
                        R.color.hwmconf_chat_bg : R.color.hwmconf_chat_fragment_input_bg);
            }, 100);
        }
    }

    @Override
    public String getEditViewInput() {
        if (mInputEt != null) {
            return mInputEt.getText().toString();
        }
        // Returns an empty string while the input view does not exist.
        return "";
    }

    private void onSendBtnClick() {
        // Three guards each report a different interrupt code: a missing input view, no chat
        // target (which also shows a toast), and a target the permission check rejects. Only when
        // all three pass is the raw, untrimmed text handed to the presenter.
        if (mInputEt == null) {
            HCLog.e(TAG, " onSendBtnClick inputEt is null ");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_VIEW_INVALID.getErrorCode(),
                    "onSendBtnClick inputEt is null");
            return;
        }
        PrivateChatTarget privateChatTarget = PrivateChatManager.INSTANCE.getPrivateChatTarget();

        if (PrivateChatTargetTypeUtil.isNone(privateChatTarget)) {
            showToast(getString(R.string.hwmconf_private_chat_fail_toast));
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_SENDER_INVALID.getErrorCode(),
                    FunctionInterruptErrorCode.SEND_MSG_SENDER_INVALID.getErrorDesc());
            return;
        }
        if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(privateChatTarget)) {
            HCLog.e(TAG, "msg send failed!");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptErrorCode.SEND_MSG_TARGET_INVALID.getErrorCode(),
                    FunctionInterruptErrorCode.SEND_MSG_TARGET_INVALID.getErrorDesc());
            return;
        }

        String message = mInputEt.getText().toString();
        if (mChatPresenter != null) {
            mChatPresenter.processMessageToSend(message);
        }
    }

    @Override
    public void showToast(String text) {
        ToastBuilder.getInstance().setmContextReference(
                getActivity()).setmText(text).showToast();
    }

    private void setListSelection(final int selection, final int top) {
        // A top of zero or less means no pixel offset, so a plain setSelection is posted to the
        // list's queue. A positive top places the row that many pixels below the list's top edge.
        if (top <= 0) {
            mChatContentLv.post(() -> mChatContentLv.setSelection(selection));
        } else {
            setSelectionFromTop(selection, top);
        }
    }

    public void setShowEnterAnimation(boolean showEnterAnimation) {
        this.showEnterAnimation = showEnterAnimation;
    }

    private void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
        // The presenter receives this fragment as its ChatView.
        mChatPresenter = new ChatPresenter(this);
    }

    private void showChatFragmentAnimation() {
        // The duration is set to 250 ms, and fillAfter keeps the final state. When
        // showEnterAnimation is false, the layout just becomes visible without animating.
        Animation animEnter = AnimationUtils.loadAnimation(Utils.getResContext(),
                com.mapp.hccommonui.R.anim.hwmconf_enter_right);
        animEnter.setDuration(250);
        animEnter.setFillAfter(true);
        if (mChatFragmentLayout != null) {
            if (showEnterAnimation) {
                mChatFragmentLayout.startAnimation(animEnter);
            }
            mChatFragmentLayout.setVisibility(View.VISIBLE);
            LayoutUtil.setStatusBarVisibility(getActivity(), true);
        }
    }

    public void hideChatFragment() {
        // Acts only while the layout is VISIBLE. Visibility changes to GONE only in
        // onAnimationEnd, so a call during the exit animation starts it again.
        if (mChatFragmentLayout != null && mChatFragmentLayout.getVisibility() == View.VISIBLE) {
            Animation animEnter = AnimationUtils.loadAnimation(Utils.getResContext(),
                    com.mapp.hccommonui.R.anim.hwmconf_exit_right);
            animEnter.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mChatFragmentLayout != null) {
                        mChatFragmentLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mChatFragmentLayout.startAnimation(animEnter);
        }
    }

    /**
     * Host-side callbacks for navigation, editing and color changes. Every call site checks for a
     * null listener first, so the host may leave it unset.
     */
    public interface ChatFragmentClickListener {
        void onBackClicked();

        void onPrivateNameClick();

        void onSettingImageClicked();

        void onClickEdit(String content);

        void onNavigationColorChange(int resId);

        void closeLandscapeInput();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChatFragment.java", ChatFragment.class);
        // Records onClick's signature and position for the join point that onClick passes to
        // UiHook's advice.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmchat.view.fragment.ChatFragment", "android.view.View", "view", "",
                "void"), 233);
    }

    // 在不声明受检异常的情况下重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
