/*
 * Shows a meeting's participant list with an optional search box and a bottom toolbar, and acts as
 * the view for GuestPresenter. The presenter is built in onCreate and gets the lifecycle calls. It
 * pushes attendee lists, speaker state, toolbar button visibility and dialog requests back through
 * the GuestView methods, many of which post their work to the main thread through ConfMsgHandler.
 * Toolbar and row clicks go through the UiHook aspect inside a closure whose run calls a static
 * body method. That method dispatches to the presenter by view id, or hands custom menu items to
 * the global menu listener. Presenter calls check for null because onDestroy clears the field, and
 * all edit dialogs share one builder field, so opening one dismisses the last.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.ParticipantAdapter;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.presenter.GuestPresenter;
import com.huawei.hwmconf.presentation.util.CheckNickNameUtil;
import com.huawei.hwmconf.presentation.view.GuestView;
import com.huawei.hwmconf.presentation.view.activity.ConfBaseActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmconf.presentation.view.activity.WebinarParticipantActivity;
import com.huawei.hwmconf.presentation.view.component.SearchLayout;
import com.huawei.hwmconf.presentation.view.component.StickyHeadersLinearLayoutManager;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.aspectj.lang.JoinPoint;

public class GuestFragment extends ParticipantBaseFragment implements GuestView,
        View.OnClickListener, ParticipantAdapter.Listener {
    public static final String TAG = GuestFragment.class.getSimpleName();

    /**
     * Built once in the static initializer and shared by every instance; each click pairs it with
     * the current fragment and view in a new JoinPoint.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Built once alongside the click part; each item click pairs it with the fragment and the
     * tapped AttendeeInfo.
     */
    public static JoinPoint.StaticPart onItemClickedStaticPart;

    static {
        // Runs when the class loads, so both static parts exist before any onClick or
        // onItemClicked builds a JoinPoint from them.
        initJoinPoints();
    }

    /**
     * Inflated only on the first onCreateView; later calls return this same view and skip all
     * setup, including presenter.onCreateView.
     */
    public View mParentView;

    /**
     * Created in onCreateView. Updates that arrive earlier are dropped by the null checks, but
     * searchParticipant uses it without a check.
     */
    public ParticipantAdapter mParticipantAdapter;

    public SearchLayout mSearchLayout;

    /**
     * Set in onCreate and nulled in onDestroy, so any click or dialog confirmation after
     * destruction does nothing.
     */
    public GuestPresenter mGuestPresenter;

    public RecyclerView mParticipantRecyclerView;

    /**
     * Holds at most one edit dialog: each show method dismisses the previous builder and creates a
     * new one, so only the latest dialog stays open.
     */
    public EditDialogBuilder mEditDialogBuilder;

    /**
     * Recomputed from zero on every updateAttendee and added to the waiting room count for the
     * title.
     */
    public int attendeesInMeetingCount;

    /**
     * Size of the last waiting room list; a null list counts as zero.
     */
    public int attendeesInWaitingRoomCount;

    //底部
    public LinearLayout mBottomArea;

    public RecyclerView.OnScrollListener onScrollListener;

    /**
     * Shown by onSearchResult when a filter matches nothing.
     */
    public View mSearchResultEmptyLayout;

    /**
     * Visibility set directly by the presenter through setParticipantOperAreaVisibility.
     */
    public View mParticipantOperArea;

    /**
     * Read once in onCreateView to show or hide the search box; the no-argument constructor leaves
     * it false.
     */
    public boolean isSearchShow;

    /**
     * The flag lives only in a field, not in fragment arguments, so an instance the framework
     * rebuilds with the no-argument constructor has the search box hidden.
     */
    @SuppressLint("ValidFragment")
    public GuestFragment(boolean isSearchShow) {
        this.isSearchShow = isSearchShow;
        HCLog.i(TAG, " new GuestFragment ");
    }

    public GuestFragment() {
        isSearchShow = false;
        HCLog.i(TAG, " new GuestFragment ");
    }

    // 初始化 onClick 与 onItemClicked 的切面连接点
    public static void initJoinPoints() {
        // The file name and class given here are carried as the source location of both static
        // parts.
        Factory factory = new Factory("GuestFragment.java", GuestFragment.class);
        // Describes the execution of the public void onClick(View v), so advice reading the join
        // point sees that method, type and parameter.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.fragment.GuestFragment",
                        "android.view.View", "v", "", "void"), 631);
        // Describes the execution of onItemClicked(AttendeeInfo item) the same way.
        onItemClickedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.hwmconf.presentation.view.fragment.GuestFragment",
                        "com.huawei.hwmsdk.model.result.AttendeeInfo", "item", "", "void"), 662);
    }

    /**
     * 创建 GuestFragment
     *
     * @param isShow 是否显示搜索框
     * @return GuestFragment
     */
    public static GuestFragment newInstance(boolean isShow) {
        // Only path in the shown code that sets the search flag to true.
        GuestFragment instance = new GuestFragment(isShow);
        HCLog.i(TAG, " newInstance GuestFragment " + instance);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate " + this);
        // The presenter is made after super.onCreate and before any view exists, so its onCreate
        // runs ahead of onCreateView, which later calls presenter.onCreateView.
        super.onCreate(savedInstanceState);
        setPresenter();
        if (mGuestPresenter != null) {
            mGuestPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView " + this);
        // Guards the whole setup so views, listeners and toolbar buttons are built once; a cached
        // root is returned as is.
        if (mParentView == null) {
            //初始化成员变量
            mParentView = inflater.inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_fragment_guest_layout, container, false);

            mParticipantRecyclerView =  mParentView.findViewById(com.huawei.hwmmobileconfui.R.id.conf_participant_list);
            mSearchLayout = mParentView.findViewById(com.huawei.hwmmobileconfui.R.id.conf_participant_search_layout);
            mSearchResultEmptyLayout = mParentView.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_search_result_empty);

            //设置搜索框显示
            mSearchLayout.setVisibility(isSearchShow ? View.VISIBLE : View.GONE);

            if (mParticipantRecyclerView != null) {
                // The list also routes its own clicks to onClick. Its id matches no toolbar case,
                // so it falls to the custom menu branch, which acts only if the view's tag is an
                // IConfMenu.
                mParticipantRecyclerView.setOnClickListener(this);
            }

            //设置搜索框的emptyView
            View emptyView = mParentView.findViewById(com.huawei.hwmmobileconfui.R.id.conf_empty_view);
            mSearchLayout.setEmptyView(emptyView);

            //设置 搜索框内变化时的监听事件
            mSearchLayout.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke re-filters the adapter with the full current text, not just
                    // the change.
                    searchParticipant(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            if (mParticipantRecyclerView != null) {
                mParticipantRecyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getActivity()));
                // A fixed size lets the RecyclerView skip measuring itself again when adapter
                // contents change.
                mParticipantRecyclerView.setHasFixedSize(true);
                if (mParticipantRecyclerView.getItemAnimator() != null) {
                    // Zero change and move durations, plus turning off change animations below,
                    // make the frequent attendee refreshes redraw rows without animation.
                    mParticipantRecyclerView.getItemAnimator().setChangeDuration(0);
                    mParticipantRecyclerView.getItemAnimator().setMoveDuration(0);
                }
                // The cast assumes the animator is a SimpleItemAnimator, as the default one is; an
                // animator of another type would throw here.
                if (mParticipantRecyclerView.getItemAnimator() != null) {
                    ((SimpleItemAnimator) mParticipantRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }

            }

            // The fragment is the adapter's listener, so callbacks the adapter raises land in this
            // class's overrides.
            mParticipantAdapter = new ParticipantAdapter(this);
            if (mParticipantRecyclerView != null) {
                mParticipantRecyclerView.setAdapter(mParticipantAdapter);
            }

            //初始化底部操作区域
            mParticipantOperArea = mParentView.findViewById(com.huawei.hwmmobileconfui.R.id.conf_participant_oper_area);
            //底部工具栏菜单
            mBottomArea = mParentView.findViewById(com.huawei.hwmmobileconfui.R.id.conf_participant_bottom_area);
            // Toolbar items come from the global participant menu strategy, then pass through the
            // current conference UI strategy's filter.
            List<IConfMenu> bottomMenus = ConfUiStrategyFactory.getConfUiStrategy().filterParticipantToolbarMenuItems(ConfUI.getParticipantMenuStrategy().buildParticipantToolbarMenuItems());
            // A null or empty menu list hides the bar entirely.
            if (bottomMenus == null || bottomMenus.size() == 0) {
                mBottomArea.setVisibility(View.GONE);
                mBottomArea.setPadding(0, 0, 0, 0);
            } else {
                mBottomArea.setVisibility(View.VISIBLE);
                // Any children from the layout are removed first, so the bar holds exactly one
                // button per menu item.
                mBottomArea.removeAllViews();
                mBottomArea.setPadding(0, 0, 0, 0);
                for (IConfMenu menuItem : bottomMenus) {
                    // Inflated with no parent, so the LayoutParams built below are the only layout
                    // params the button gets.
                    TextView menuView = (TextView) inflater.inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_participant_toolbar_menu, null);
                    menuView.setText(menuItem.getTextRes());
                    // The view id is the menu id. The visibility setters use it to find a button,
                    // and onClickBody uses it to dispatch. The tag keeps the IConfMenu for custom
                    // items.
                    menuView.setId(menuItem.getId());
                    menuView.setOnClickListener(this);
                    menuView.setTag(menuItem);
                    // Every button starts hidden; the presenter reveals the ones that apply
                    // through the visibility setters.
                    menuView.setVisibility(View.GONE);

                    // Zero width with weight 1 splits the bar evenly among visible buttons. For
                    // example, three visible buttons in a 360dp bar with zero padding get 120dp
                    // each. Height is 49.5dp plus a 0.5dp top margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) LayoutUtil.convertDpToPixel(Utils.getApp(), 49.5f));
                    params.weight = 1;
                    params.setMargins(0, (int) LayoutUtil.convertDpToPixel(Utils.getApp(), 0.5f), 0, 0);
                    mBottomArea.addView(menuView, params);
                }
                // All buttons are still GONE here, so no divider is set yet; it runs again each
                // time a setter changes a button's visibility.
                hideBottomAreaFirstDivider();
            }

            if (mGuestPresenter != null) {
                mGuestPresenter.onCreateView();
            }
        }
        return mParentView;
    }

    /**
     * 设置左边底部的游离的分割线
     */
    private void hideBottomAreaFirstDivider() {
        // Clears the left drawable of the first visible TextView and gives every later visible one
        // the divider, so no divider sits at the left edge. With A gone, B visible and C visible,
        // B gets no drawable and C gets the divider. Hidden buttons keep whatever drawable they
        // had until they become visible and this runs again. Nothing happens while the bar itself
        // is not visible.
        if (mBottomArea.getVisibility() == View.VISIBLE) {
            boolean isFirst = true;
            for (int i = 0; i < mBottomArea.getChildCount(); i++) {
                //进行展示的代码块
                View child = mBottomArea.getChildAt(i);
                if (child instanceof TextView) {
                    if (child.getVisibility() == View.VISIBLE) {
                        ((TextView) child).setCompoundDrawablesWithIntrinsicBounds(
                                isFirst ? 0 : com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_oper_divider, 0, 0, 0);
                        // Only visible buttons flip the flag, so the first shown button, wherever
                        // it sits, gets no divider.
                        isFirst = false;
                    }

                }
            }
        }
    }

    public void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
        // Each call replaces the presenter with a new one bound to this view.
        mGuestPresenter = new GuestPresenter(this);
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " start onDestroy " + this);
        super.onDestroy();
        // After destroying the presenter, nulling it turns later callbacks into no-ops through
        // their null checks.
        if (mGuestPresenter != null) {
            mGuestPresenter.onDestroy();
            mGuestPresenter = null;
        }

        if (mParticipantRecyclerView != null) {
            mParticipantRecyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag lives on a process-wide singleton, so clearing it on each pause affects every
        // reader, not just this fragment.
        ConfUIConfig.getInstance().setNeedShowWaitingDialog(false);
    }

    @Override
    public void updateAttendee(List<AttendeeInfo> attendeeInfoList) {
        // Counting and the adapter update run inside the same main-thread block, so both use the
        // same list; the list must not be null here.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            attendeesInMeetingCount = 0;
            for (AttendeeInfo attendeeInfo : attendeeInfoList) {
                // Only attendees in the in-conference state are counted; all entries still go to
                // the adapter.
                if (attendeeInfo.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF) {
                    attendeesInMeetingCount++;
                }
            }

            // The title shows in-meeting plus waiting counts; for example, 5 in conference and 2
            // waiting gives 7. It is set only when the host is a ParticipantActivity.
            if (getActivity() instanceof ParticipantActivity) {
                ((ParticipantActivity) getActivity()).setNavigationBarTitle(String.format(
                        Utils.getResContext().getString(R.string.hwmconf_participant_num_only_online),
                        attendeesInMeetingCount + attendeesInWaitingRoomCount));
            }
            if (mParticipantAdapter != null) {
                mParticipantAdapter.updateParticipant(attendeeInfoList);
            }
        });
    }

    @Override
    public void updateAttendeeInWaitingRoom(List<AttendeeInfo> attendeeInfoList) {
        // A null list is replaced by an empty one, so the count becomes 0 and the adapter clears
        // its waiting rows.
        if (attendeeInfoList == null) {
            HCLog.i(TAG, "updateAttendeeInWaitingRoom attendeeInfoList == null");
            attendeeInfoList = new ArrayList<>();
        }
        attendeesInWaitingRoomCount = attendeeInfoList.size();
        // Unlike updateAttendee, this runs on the caller's thread and reuses the in-meeting count
        // from the last updateAttendee.
        if (getActivity() instanceof ParticipantActivity) {
            ((ParticipantActivity) getActivity()).setNavigationBarTitle(String.format(
                    Utils.getResContext().getString(R.string.hwmconf_participant_num_only_online),
                    attendeesInMeetingCount + attendeesInWaitingRoomCount));
        }
        if (mParticipantAdapter != null) {
            mParticipantAdapter.updateAttendeeInWaitingRoom(attendeeInfoList);
        }
    }

    @Override
    public void updateParticipantSpeaker(List<ConfSpeaker> speakers) {
        // Speaker updates before the adapter exists are dropped.
        if (mParticipantAdapter != null) {
            mParticipantAdapter.updateSpeakerState(speakers);
        }
    }

    @Override
    public void setBottomAreaVisibility(int visibility) {
        // Posted to the main thread; it toggles the whole bar without touching individual buttons.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                mBottomArea.setVisibility(visibility);
            }
        });
    }

    @Override
    public void setParticipantOperAreaVisibility(int visibility) {
        // Runs on the caller's thread, unlike the bottom bar setters.
        if (mParticipantOperArea != null) {
            mParticipantOperArea.setVisibility(visibility);
        }
    }

    @Override
    public void setRequestChairmanBtnVisibility(int visibility) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                // The button is found by the menu id set in onCreateView. If no menu item had that
                // id, the lookup returns null and nothing happens. Otherwise dividers are
                // recomputed because the set of visible buttons changed.
                TextView requestBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_apply_chair);
                if (requestBtn != null) {
                    requestBtn.setVisibility(visibility);
                    hideBottomAreaFirstDivider();
                }
            }
        });
    }

    @Override
    public void setHandsUpBtnVisibility(int visibility) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            // Same lookup and divider refresh as the other toolbar setters.
            TextView handsUpBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_bottom_hands_up);
            if (handsUpBtn != null) {
                handsUpBtn.setVisibility(visibility);
                hideBottomAreaFirstDivider();
            }
        });
    }

    @Override
    public void setHandsDownBtnVisibility(int visibility) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                TextView handsDownBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_bottom_hands_down);
                if (handsDownBtn != null) {
                    handsDownBtn.setVisibility(visibility);
                    hideBottomAreaFirstDivider();
                }
            }
        });
    }

    @Override
    public void setRequestChairmanBtnText(String resId) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                TextView requestBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_apply_chair);
                if (requestBtn != null) {
                    // The String is shown as given; it is not resolved as a resource.
                    requestBtn.setText(resId);
                }
            }
        });
    }

    @Override
    public void setAllMuteBtnVisibility(int visibility) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                TextView allMuteBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_mute_all);
                if (allMuteBtn != null) {
                    allMuteBtn.setVisibility(visibility);
                    hideBottomAreaFirstDivider();
                }
            }
        });
    }

    @Override
    public void setCancelMuteBtnVisibility(int visibility) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                TextView cancelMuteBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_unmute_all);
                if (cancelMuteBtn != null) {
                    cancelMuteBtn.setVisibility(visibility);
                    hideBottomAreaFirstDivider();
                }
            }
        });
    }

    @Override
    public void setMoreBtnVisibility(int visibility) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBottomArea != null) {
                TextView moreBtn = mBottomArea.findViewById(com.huawei.hwmmobileconfui.R.id.hwmconf_participant_more_btn);
                if (moreBtn != null) {
                    moreBtn.setVisibility(visibility);
                    hideBottomAreaFirstDivider();
                }
            }
        });
    }

    @Override
    public void showEditDialog(String title, String hint, OnDialogButtonClick clickListener) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            // A true result means the activity is missing or finishing and aborts the dialog;
            // false means a fresh builder was just created for it.
            if (isEditDialogBuilderInited()) {
                return;
            }
            // Plain text input. Cancel dismisses the dialog; confirm hands it to clickListener.
            mEditDialogBuilder.setTitle(title)
            .setHint(hint)
            .setInputType(InputType.TYPE_CLASS_TEXT)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                    (dialog, button, position) -> ((EditDialog) dialog).dismiss())
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str), clickListener)
            .show();
        });
    }

    @Override
    public void showChangeNickNameDialog(OnDialogButtonClick clickListener, boolean withCheckBox, String nickName, boolean isShowHistoryList) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            // Checks only for a missing activity, then builds its own builder directly instead of
            // using isEditDialogBuilderInited.
            if (getActivity() == null) {
                return;
            }
            // A dialog already open from this fragment is dismissed first so edit dialogs do not
            // stack.
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(getActivity());
            // Nickname input is capped at 64 characters.
            mEditDialogBuilder.setTitle(Utils.getResContext().getString(R.string.hwmconf_joinconf_your_new_nickname))
                    .setTitlePosition(17)
                    .setTitleColor(com.huawei.hwmmobileconfui.R.color.hwmconf_dialog_title_gray)
                    .setTitleSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_20)
                    .setMaxLength(64)
                    .setHint(Utils.getResContext().getString(R.string.hwmconf_change_nick_name_hint_new_name));
            // Cancel only dismisses; confirm passes the dialog to clickListener. Both buttons get
            // fixed view ids.
            mEditDialogBuilder.addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                    com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                    com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_rename_cancel,
                    (dialog, button, position) -> dialog.dismiss())
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    -1, com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_rename_confirm, clickListener);
            // The save option starts unchecked.
            if (withCheckBox) {
                mEditDialogBuilder.addCheckboxBelow(Utils.getResContext().getString(R.string.hwmconf_change_nick_name_save), false);
            }
            if (isShowHistoryList) {
                // The checkbox flag picks which stored nickname list is shown and which list a
                // deletion from the history removes from, so the two stay in step.
                List<String> nicknameList = withCheckBox ? CheckNickNameUtil.getNickNameListInPreferenceAnonymous() :
                        CheckNickNameUtil.getNickNameListInPreference();
                mEditDialogBuilder.setEditHistory(nicknameList, s -> CheckNickNameUtil.doDeleteNickNameRecord(s, withCheckBox));
            }
            // A null or empty nickname leaves the field blank with only the hint.
            if (!TextUtils.isEmpty(nickName)) {
                mEditDialogBuilder.setDefaultValue(nickName);
            }
            mEditDialogBuilder.show();
        });
    }

    @Override
    public void showPwdEditDialog(String title, String hint, OnDialogButtonClick clickListener) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            // Same guard: aborts without an activity, otherwise works on a new builder.
            if (isEditDialogBuilderInited()) {
                return;
            }
            // Password variant: masked input, screenshots blocked while shown, and a toggle to
            // reveal the typed text.
            mEditDialogBuilder.setTitle(title)
                    .setTitleColor(com.huawei.hwmmobileconfui.R.color.hwmconf_dialog_title_gray)
                    .setTitleSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_20)
                    .setTitlePosition(1)
                    .setTitleMargin(0, 0, 0, 0)
                    .setHint(hint)
                    .setInputTypePassword()
                    .setAntiScreenshot(true)
                    .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                            com.huawei.hwmmobileconfui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                            com.huawei.hwmmobileconfui.R.id.hwmconf_participant_apply_chair_cancel,
                            (dialog, button, position) -> ((EditDialog) dialog).dismiss())
                    .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                            -1, com.huawei.hwmmobileconfui.R.id.hwmconf_participant_apply_chair_confirm, clickListener)
                    .supportShowAndHideToggle(true)
                    .show();
        });
    }

    @Override
    public void showToast(String content, int duration, int gravity) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached; text may wrap to several lines with no truncation.
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(content)
                .setSingleLine(false)
                .setTruncateAt(null)
                .setMaxTextWidth(0)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    @Override
    public void goConfMsgActivity(AttendeeInfo attendeeInfo) {
        Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
        // The enter animation resource is applied with 0 for the exit animation, and only when an
        // activity is attached.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(com.huawei.hwmmobileconfui.R.anim.hwmconf_enter_alpha, 0);
        }
    }

    @Override
    public void leaveParticipantActivity(boolean isLeave) {
        // Forwards to whichever of the two host activity types holds the fragment; any other host
        // ignores the call.
        if (getActivity() instanceof ParticipantActivity) {
            ((ParticipantActivity) getActivity()).leaveParticipantActivity(isLeave);
        } else if (getActivity() instanceof WebinarParticipantActivity) {
            ((WebinarParticipantActivity) getActivity()).leaveParticipantActivity(isLeave);
        }
    }

    @Override
    public void showBaseDialog(String message, String posText, OnDialogButtonClick posClick, String negText, OnDialogButtonClick negClick) {
        // Both overloads show a dialog only when hosted by a ConfBaseActivity; otherwise the
        // request is dropped.
        if (getActivity() instanceof ConfBaseActivity) {
            ((ConfBaseActivity) getActivity()).showBaseDialog(message, posText, posClick, negText, negClick);
        }
    }

    @Override
    public void showBaseDialog(String message, String negText, OnDialogButtonClick negClick) {
        if (getActivity() instanceof ConfBaseActivity) {
            ((ConfBaseActivity) getActivity()).showBaseDialog(message, negText, negClick);
        }
    }

    @Override
    public void searchParticipant(String filter) {
        // Expanding the waiting room header before filtering keeps matches inside it visible. The
        // adapter must already exist, which onCreateView guarantees before any keystroke.
        ParticipantAdapter.AttendeeFilter attendeeFilter = mParticipantAdapter.getFilter();
        attendeeFilter.setExpandAttendeeInWaitingHeader(true);
        attendeeFilter.filter(filter);
    }

    @Override
    public void onAdmitAllClicked() {
        // The first label and handler pair is the decline choice, which only dismisses and logs;
        // the second admits everyone. The confirm handler checks the presenter again because the
        // fragment may be destroyed while the dialog is open.
        showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_waiting_room_admit_all_guests_in_waiting_room_to_meeting),
                Utils.getResContext().getString(R.string.hwmconf_waiting_room_no),
                ((materialDialog, button, i) -> {
                    materialDialog.dismiss();
                    Foundation.getUTHandle().addUTUiUserClick("Participant", "admit_all_cancel",
                            null);
                }),
                Utils.getResContext().getString(R.string.hwmconf_waiting_room_admit_dialog_yes),
                ((materialDialog, button, i) -> {
                    materialDialog.dismiss();
                    if (mGuestPresenter != null) {
                        mGuestPresenter.moveAllAttendeeFromWaitingRoomToMeeting();
                    }
                    Foundation.getUTHandle().addUTUiUserClick("Participant", "admit_all_confirm",
                            null);
                }));
        // Logged when the dialog is requested, even if no ConfBaseActivity host shows it.
        Foundation.getUTHandle().addUTUiUserClick("Participant", "admit_all", null);
    }

    @Override
    public void onAdmitClicked(AttendeeInfo attendeeInfo) {
        // A null attendee or presenter skips the move, but the click is still logged.
        if (mGuestPresenter != null && attendeeInfo != null) {
            mGuestPresenter.moveAttendeeFromWaitingRoomToMeeting(attendeeInfo.getUserId());
        }
        Foundation.getUTHandle().addUTUiUserClick("Participant", "admit", null);
    }

    @Override
    public void onInWaitingRoomMoreClicked() {
        // Skipped while the activity is missing or finishing; the analytics event below is logged
        // either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            PopWindowItem item = new PopWindowItem(getActivity(),
                    Utils.getResContext().getString(R.string.hwmconf_waiting_room_remove_all));
            item.setTextColor(com.huawei.hwmmobileconfui.R.color.hwmconf_color_normal_seven);
            List<PopWindowItem> list = new ArrayList<>();
            list.add(item);

            // A single-item sheet with a header, filling the parent, anchored at the bottom of the
            // root view with the outside dimmed.
            new PopupWindowBuilder(getActivity())
                    .setItemList(list)
                    .setPopupWindowItemCallBack((popWindowItem, position) -> {
                        // The list holds one item, so position 0 is the remove-all entry.
                        if (position == 0) {
                            handleRemoveAllFromWaitingRoom();
                        }
                    })
                    .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHasHeadLayout(true)
                    .setHeadStr(Utils.getResContext().getString(R.string.hwmconf_more))
                    .setHasRootLayout(true)
                    .setOutsideDark(true)
                    .showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        }
        Foundation.getUTHandle().addUTUiUserClick("Participant", "waiting_list_more", null);
    }

    @Override
    public void onSearchResult(boolean isEmpty) {
        // Shows the empty-result view only when the filter matched nothing.
        if (mSearchResultEmptyLayout != null) {
            mSearchResultEmptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void promptDialog(String inputText, String message, String preStr, OnDialogButtonClick clickListener) {
        // The host type is checked, but the prompt goes through the global dialog handle with the
        // activity passed in.
        if (getActivity() instanceof ConfBaseActivity) {
            ConfUI.getInstance().getiBaseDailogHandle().promptDialog(inputText, message, preStr, clickListener, getActivity());
        }
    }

    @Override
    public void showCheckboxDialog(String title, String message, String checkBoxBelow,
                                   boolean checkBoxState, OnDialogButtonClick clickListener) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (getActivity() == null) {
                return;
            }
            // Runs on the main thread and only while an activity exists; the global dialog handle
            // builds the dialog, not this fragment.
            ConfUI.getInstance().getiBaseDailogHandle()
                    .showCheckBoxDialog(title, message, checkBoxBelow, -1, checkBoxState, null,
                            clickListener, getActivity());
        });
    }

    @Override
    public void showMorePopupWindow(View view, List<PopWindowItem> list, PopupWindowItemCallBack callBack) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (getActivity() == null) {
                HCLog.w(TAG, " showMorePopupWindow getActivity is null ");
                return;
            }
            // The rotation decides which computed offset goes into the landscape slot and which
            // into the portrait slot.
            int curDisplayrotation = LayoutUtil.getCurrDispalyRotation(getActivity());

            PopupWindowBuilder builder = new PopupWindowBuilder(getActivity());
            builder.setItemList(list);
            builder.setmWidth(getResources().getDimensionPixelSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_238));
            builder.setmGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            builder.setOutsideCancel(true);
            builder.setPopupWindowItemCallBack(callBack);
            if (curDisplayrotation == Surface.ROTATION_90 || curDisplayrotation == Surface.ROTATION_270) {
                // The horizontal offset is 18dp minus a sixth of the screen width. For a 1080px
                // wide screen at density 3, that is 54 - 180 = -126px. The vertical variant uses
                // the screen height the same way.
                int offsetX = DensityUtil.dp2px(18.0f) - LayoutUtil.getScreenWidth(Utils.getApp()) / 6;
                int offsetY = DensityUtil.dp2px(18.0f) - LayoutUtil.getScreenHeight(Utils.getApp()) / 6;
                // In landscape, the width-based value is stored as the landscape offset and the
                // height-based one as the portrait offset.
                builder.setXLandOff(offsetX);
                builder.setXPortOff(offsetY);
                builder.showAsDropDown(view, offsetX, 0, Gravity.END | Gravity.TOP);
            } else {
                int offsetX = DensityUtil.dp2px(18.0f) - LayoutUtil.getScreenWidth(Utils.getApp()) / 6;
                int offsetY = DensityUtil.dp2px(18.0f) - LayoutUtil.getScreenHeight(Utils.getApp()) / 6;
                // Portrait swaps the two slots relative to landscape. Both branches drop down by
                // the width-based offset with no vertical shift.
                builder.setXLandOff(offsetY);
                builder.setXPortOff(offsetX);
                builder.showAsDropDown(view, offsetX, 0, Gravity.END | Gravity.TOP);
            }
        });
    }

    @Override
    public List<Integer> getGroupOneId() {
        // Ids in the first menu group. Arrays.asList gives a fixed-size list, so callers can read
        // it but not add or remove items.
        return Arrays.asList(
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_mute_unmute,
                com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn,
                com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_hands_up_toast,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_watch,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_broadcast);
    }

    @Override
    public List<Integer> getGroupTwoId() {
        // Ids in the second menu group, returned in this order.
        return Arrays.asList(
                com.huawei.hwmmobileconfui.R.id.hwmconf_menu_rename,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_local_record,
                com.huawei.hwmmobileconfui.R.id.hwmconf_menu_set_attendee,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_release_host,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_set_chair,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_set_cohost,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_redial,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_call_other_numbers,
                com.huawei.hwmmobileconfui.R.id.hwmconf_menu_attendee_profile,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_allow_unmute_self,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_lock_meeting,
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_report);
    }

    // 点击事件先交给 UiHook 切面处理，再由其执行 onClickBody
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The join point records this fragment and the view. The closure state must list fragment,
        // view and join point in the order the closure's run casts them, and onClickBody runs only
        // when UiHook's advice invokes the closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] closureState = {this, view, joinPoint};
            hook.aroundJoinClickPoint(new GuestFragment$OnClickClosure(closureState).linkClosureAndJoinPoint(69648));
            // Click tracking runs after the hook returns, whether or not the body ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged; the throw keyword only
            // satisfies Java's flow rules, as rethrow never returns.
            throw rethrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the fragment passed in. It dispatches on the clicked
     * view's id and ignores clicks once the presenter is gone.
     */
    public static final void onClickBody(GuestFragment fragment, View view, JoinPoint joinPoint) {
        int id = view.getId();
        GuestPresenter presenter = fragment.mGuestPresenter;
        if (presenter == null) {
            return;
        }
        if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_mute_all) {
            presenter.onClickAllMute();
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_unmute_all) {
            presenter.onClickCancelAllMute();
        }  else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_bottom_hands_up) {
            presenter.onClickHandsUp();
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_more_btn) {
            presenter.onClickBottomMore(view);
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_apply_chair) {
            presenter.onClickRequestChairman();
        } else if (id == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_bottom_hands_down) {
            presenter.onClickHandsDown();
        } else {
            // Any other id is treated as a custom toolbar item. The current meeting info is built
            // first, and is built even when no listener ends up receiving it.
            ConfInfo conf = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            OnMenuItemClickListener onMenuItemClickListener =  ConfUI.getOnMenuItemClickListener();
            // The listener is called only if one is registered and the view's tag is an IConfMenu,
            // as toolbar buttons get in onCreateView.
            if (onMenuItemClickListener != null && view.getTag() != null && view.getTag() instanceof IConfMenu) {
                onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) view.getTag(), conf);
            }
        }
    }

    // 列表项点击先交给 UiHook 切面处理，再由其执行 onItemClickedBody
    @Override
    public void onItemClicked(AttendeeInfo attendeeInfo) {
        // Same around-advice wrapping as onClick, with the attendee in place of the view and no
        // click tracking afterwards.
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickedStaticPart, this, this, attendeeInfo);
            UiHook hook = UiHook.aspectOf();
            Object[] closureState = {this, attendeeInfo, joinPoint};
            hook.aroundJoinClickPoint(new GuestFragment$OnItemClickedClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Forwards the tapped attendee to the presenter; ignored once the presenter is cleared.
     */
    public static final void onItemClickedBody(GuestFragment fragment, AttendeeInfo attendeeInfo, JoinPoint joinPoint) {
        GuestPresenter presenter = fragment.mGuestPresenter;
        if (presenter != null) {
            presenter.onParticipantItemClick(attendeeInfo);
        }
    }

    /**
     * EventBus delivers this on the main thread. It rebinds every row so updated head portraits
     * are redrawn, and never reads the message's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath message) {
        if (mParticipantAdapter != null) {
            mParticipantAdapter.notifyDataSetChanged();
        }
    }

    private boolean isEditDialogBuilderInited() {
        // Returns true to make callers abort when the activity is missing or finishing; returns
        // false after replacing the shared builder with a new one.
        if (getActivity() == null || getActivity().isFinishing()) {
            HCLog.w(TAG, " isEditDialogBuilderInited getActivity is null or finishing");
            return true;
        }

        // EditDialogBuilder 重复创建时，清除上次的dialog
        if (mEditDialogBuilder != null) {
            mEditDialogBuilder.dismiss();
            mEditDialogBuilder = null;
        }

        // A new builder per dialog, bound to the current activity.
        mEditDialogBuilder = new EditDialogBuilder(getActivity());
        return false;
    }

    private void handleRemoveAllFromWaitingRoom() {
        if (mGuestPresenter != null) {
            // Asks only when a presenter exists. The confirm handler checks again because the
            // fragment may be destroyed while the dialog is open.
            showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_waiting_room_remove_all_guests_from_waiting_room),
                    Utils.getResContext().getString(R.string.hwmconf_waiting_room_no),
                    ((materialDialog, button, i) -> {
                        materialDialog.dismiss();
                        Foundation.getUTHandle().addUTUiUserClick("Participant",
                                "remove_all_cancel", null);
                    }),
                    Utils.getResContext().getString(R.string.hwmconf_waiting_room_remove_all_dialog_yes),
                    ((materialDialog, button, i) -> {
                        materialDialog.dismiss();
                        if (mGuestPresenter != null) {
                            mGuestPresenter.removeAllAttendeeFromWaitingRoom();
                        }
                        Foundation.getUTHandle().addUTUiUserClick("Participant",
                                "remove_all_confirm", null);
                    }));
        }
        // Logged even when no confirmation dialog is shown.
        Foundation.getUTHandle().addUTUiUserClick("Participant", "remove_all", null);
    }

    // 不经包装地重新抛出切面调用中的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so checked exceptions escape
        // without a throws clause. The cast is unchecked and erased, so the original object is
        // thrown.
        throw (T) thrown;
    }
}
