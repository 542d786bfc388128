/*
 * Shows the meeting's audience in a searchable RecyclerView, together with a before-meeting panel
 * and an empty-search placeholder, and routes user actions to an AudiencePresenter. onCreate
 * builds the presenter and registers the fragment on the default EventBus. onCreateView inflates
 * and wires the views once and then calls the presenter's onCreateView. The presenter drives the
 * screen back through the AudienceView methods, and most of them post their view changes to the
 * main thread through ConfMsgHandler. onDestroy tears down the presenter and unregisters from
 * EventBus, and head-portrait events force a full list rebind.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.adapter.AudienceAdapter;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.presenter.AudiencePresenter;
import com.huawei.hwmconf.presentation.view.AudienceView;
import com.huawei.hwmconf.presentation.view.activity.ConfBaseActivity;
import com.huawei.hwmconf.presentation.view.component.BeforeMeetingView;
import com.huawei.hwmconf.presentation.view.component.CustomLayoutManager;
import com.huawei.hwmconf.presentation.view.component.SearchLayout;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 观众列表页面
 */
public class AudienceFragment extends ParticipantBaseFragment implements AudienceView, View.OnClickListener,
        AudienceAdapter.Listener, BeforeMeetingView.BeforeMeetingClickListener {
    public static final String TAG = AudienceFragment.class.getSimpleName();

    /**
     * Cached root view: once it is set, onCreateView returns it without inflating again, so the
     * child view fields and the adapter survive view recreation.
     */
    public View mParentView;

    public RelativeLayout mAudienceListView;

    public BeforeMeetingView mBeforeMeetingView;

    public LinearLayout mBottomArea;

    public SearchLayout mSearchLayout;

    public RecyclerView mAudienceRecyclerView;

    public View mSearchResultEmptyLayout;

    /**
     * Created in onCreateView; searchParticipant dereferences it without a null check, so search
     * must only run after the view has been created.
     */
    public AudienceAdapter mAudienceAdapter;

    /**
     * Created in onCreate through setPresenter and set to null in onDestroy; every use checks for
     * null so that callbacks arriving after destruction are ignored.
     */
    public AudiencePresenter mAudiencePresenter;

    /**
     * Holds the nickname dialog currently shown, so a new request can dismiss the previous one
     * instead of stacking dialogs.
     */
    public EditDialogBuilder mEditDialogBuilder;

    /**
     * 获取观众列表页面
     *
     * @return {@link AudienceFragment}
     */
    public static AudienceFragment newInstance() {
        HCLog.i(TAG, " newInstance AudienceFragment ");
        AudienceFragment fragment = new AudienceFragment();
        return fragment;
    }

    // 观众列表按钮
    @Override
    public List<Integer> getGroupTwoId() {
        // Arrays.asList returns a fixed-size list, so callers can read these ids but calling add
        // or remove on it throws UnsupportedOperationException.
        List<Integer> ids = Arrays.asList(
                R.id.hwmconf_menu_rename, R.id.hwmconf_menu_allow_speak_or_not,
                R.id.hwmconf_menu_set_panelist, R.id.hwmconf_menu_attendee_profile, R.id.hwmconf_participant_item_report);
        return ids;
    }

    @Override
    public List<Integer> getGroupOneId() {
        List<Integer> ids = Arrays.asList(
                R.id.hwmconf_participant_item_mute_unmute, R.id.hwmconf_inmeeting_hands_up_toast);
        return ids;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " enter onCreate " + this);
        super.onCreate(savedInstanceState);
        // The presenter must exist before its onCreate runs here and before onCreateView calls it.
        setPresenter();
        if (mAudiencePresenter != null) {
            mAudiencePresenter.onCreate(savedInstanceState);
        }

        // EventBus throws if the same subscriber is registered twice, so registration is guarded
        // by isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView " + this);
        // The layout is inflated and wired only on the first call; later calls skip this whole
        // block and return the same root.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.hwmconf_fragment_audience_layout, container, false);
            mAudienceListView = mParentView.findViewById(R.id.conf_attendee);
            mSearchLayout = mParentView.findViewById(R.id.conf_audience_search_layout);
            mSearchResultEmptyLayout = mParentView.findViewById(R.id.hwmconf_search_result_empty);
            mSearchLayout.setEmptyView(mParentView.findViewById(R.id.conf_empty_view));
            mSearchLayout.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change runs the adapter filter, so typing each character triggers
                    // a new search.
                    searchParticipant(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mAudienceRecyclerView = mParentView.findViewById(R.id.conf_audience_list);
            final CustomLayoutManager customLayoutManager = new CustomLayoutManager(getActivity());
            customLayoutManager.setSpeedRatio(0.5);
            if (mAudienceRecyclerView != null) {
                mAudienceRecyclerView.setLayoutManager(customLayoutManager);
                mAudienceRecyclerView.setHasFixedSize(true);
                // Zero change and move durations, plus disabled change animations, make item
                // updates and reorders appear at once without a crossfade; the cast relies on the
                // animator being a SimpleItemAnimator, as RecyclerView's default
                // DefaultItemAnimator is.
                if (mAudienceRecyclerView.getItemAnimator() != null) {
                    mAudienceRecyclerView.getItemAnimator().setChangeDuration(0);
                    mAudienceRecyclerView.getItemAnimator().setMoveDuration(0);
                    ((SimpleItemAnimator) mAudienceRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            }

            // The adapter gets this fragment as its Listener, so row taps come back through
            // onItemClicked.
            mAudienceAdapter = new AudienceAdapter(this);
            if (mAudienceRecyclerView != null) {
                mAudienceRecyclerView.setAdapter(mAudienceAdapter);
                // The footer is attached only when the RecyclerView was found, because
                // setFooterView inflates against it as the parent.
                setFooterView(mAudienceRecyclerView);
            }

            mBottomArea = mParentView.findViewById(R.id.conf_audience_bottom_area);
            List<IConfMenu> groupTwoItems = new ArrayList(); // 观众列表按钮
            if (groupTwoItems.size() == 0) {
                mBottomArea.setVisibility(View.GONE);
            } else {
                // 创建观众列表的bottom按钮
                mBottomArea.setVisibility(View.VISIBLE);
                mBottomArea.removeAllViews();
                mBottomArea.setPadding(0, (int) LayoutUtil.convertDpToPixel(Utils.getApp(), 16),
                        0, (int) LayoutUtil.convertDpToPixel(Utils.getApp(), 16));
                for (IConfMenu menu : groupTwoItems) {
                    TextView tv = (TextView) inflater.inflate(R.layout.hwmconf_participant_toolbar_menu, null);
                    tv.setText(menu.getTextRes());
                    tv.setId(menu.getId());
                    tv.setOnClickListener(this);
                    tv.setTag(menu);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                            (int) LayoutUtil.convertDpToPixel(Utils.getApp(), 49.5f));
                    lp.weight = 1.0f;
                    lp.setMargins(0, (int) LayoutUtil.convertDpToPixel(Utils.getApp(), 0.5f), 0, 0);
                    mBottomArea.addView(tv, lp);
                }
                hideBottomAreaFirstDivider();
            }
            mBeforeMeetingView = mParentView.findViewById(R.id.conf_no_audience);
            if (mBeforeMeetingView != null) {
                // Registers this fragment as the click listener of the before-meeting panel.
                mBeforeMeetingView.setBeforeMeetingClickListener(this);
            }

            if (mAudiencePresenter != null) {
                // Runs last so that any immediate view callbacks from the presenter find all view
                // fields assigned.
                mAudiencePresenter.onCreateView();
            }
        }
        return mParentView;
    }

    /**
     * 设置列表footer
     * @param recyclerView recyclerView
     */
    private void setFooterView(RecyclerView recyclerView) {
        if (mAudienceAdapter != null) {
            // Inflating with the RecyclerView as parent but attachToRoot false resolves the
            // footer's XML layout params, and leaves adding the view to the adapter.
            View footerView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.hwmconf_audience_item_footer, recyclerView,false);
            mAudienceAdapter.setFooterView(footerView);
        }
    }

    /**
     * 底部栏第一个可见按钮不显示分割线
     */
    private void hideBottomAreaFirstDivider() {
        // Buttons are skipped entirely while the bottom area is not visible.
        if (mBottomArea.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean first = true;
        for (int i = 0; i < mBottomArea.getChildCount(); i++) {
            View view = mBottomArea.getChildAt(i);
            // Only visible TextViews count. For example, with children [gone, A, B], A gets no
            // left drawable and B gets the divider.
            if (!(view instanceof TextView) || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            TextView tv = (TextView) view;
            // This value is a drawable resource id, not a padding; passing 0 to
            // setCompoundDrawablesWithIntrinsicBounds removes the left drawable.
            int padding = first ? 0 : R.drawable.hwmconf_participant_oper_divider;
            tv.setCompoundDrawablesWithIntrinsicBounds(padding, 0, 0, 0);
            first = false;
        }
    }

    @Override
    public void onClick(final View view) {
    }

    @Override
    public void onItemClicked(AttendeeInfo item) {
        // Forwards an adapter row tap to the presenter, which decides what happens for that
        // attendee.
        if (mAudiencePresenter != null) {
            mAudiencePresenter.onAudienceItemClick(item);
        }
    }

    @Override
    public void updateAudienceList(final List<AttendeeInfo> attendees) {
        // The null check sits inside the runnable because it runs later on the main thread, when
        // the adapter may already be gone.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mAudienceAdapter != null) {
                mAudienceAdapter.updateAudienceList(attendees);
            }
        });
    }

    @Override
    public void updateAudienceSpeaker(final List<ConfSpeaker> speakerList) {
        // Unlike the other updaters, this one runs on the caller's thread and is not posted
        // through ConfMsgHandler.
        if (mAudienceAdapter != null) {
            mAudienceAdapter.updateSpeakerState(speakerList);
        }
    }

    @Override
    public void updateAudienceListVisible(final boolean isShow) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mAudienceListView != null) {
                mAudienceListView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void updateWaitingAudienceSize(final int size) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBeforeMeetingView != null) {
                mBeforeMeetingView.updateAttendeeWaitingSize(size);
            }
        });
    }

    @Override
    public void updateBeforeMeetingViewVisible(boolean isShow) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (mBeforeMeetingView != null) {
                mBeforeMeetingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void goConfMsgActivity(AttendeeInfo attendeeInfo) {
        // The message screen opens through a router URL. The transition override is applied
        // afterwards so that the new screen fades in and the current one plays no exit animation
        // (0).
        Router.openUrl("cloudlink://hwmeeting/conf?action=confmsg");
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.hwmconf_enter_alpha, 0);
        }
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " start onDestroy " + this);
        super.onDestroy();
        // The presenter is torn down and then set to null, so later view callbacks and clicks skip
        // it.
        if (mAudiencePresenter != null) {
            mAudiencePresenter.onDestroy();
            mAudiencePresenter = null;
        }

        // Unregistering stops EventBus from holding this fragment and calling
        // subscriberUpdateHeadPortrait after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void searchParticipant(String str) {
        // android.widget.Filter filters on a worker thread and publishes the results later, so the
        // list does not change synchronously here.
        mAudienceAdapter.getFilter().filter(str);
    }

    public void setPresenter() {
        HCLog.i(TAG, " setPresenter ");
        // Each call replaces the presenter; onCreate calls this once before using it.
        mAudiencePresenter = new AudiencePresenter(this);
    }

    @Override
    public void enableViewListener() {
        if (mAudiencePresenter != null) {
            mAudiencePresenter.enableViewClickListener();
        }

    }

    @Override
    public void onSearchResult(boolean isResultEmpty) {
        if (mSearchResultEmptyLayout != null) {
            // While the before-meeting panel is visible, the empty-search placeholder stays hidden
            // whatever the result is.
            if (mBeforeMeetingView != null && mBeforeMeetingView.getVisibility() == View.VISIBLE) {
                // 等前会议界面显示，不显示查询为空的界面
                mSearchResultEmptyLayout.setVisibility(View.GONE);
                return;
            }
            mSearchResultEmptyLayout.setVisibility(isResultEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showChangeNickNameDialog(
            ButtonParams.OnDialogButtonClick onItemClick, boolean isHost, String nickName) {
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            // The dialog needs an activity context, so the request is dropped when the fragment is
            // detached.
            if (getActivity() == null) {
                return;
            }
            // Dismisses any earlier nickname dialog, so at most one is open at a time.
            if (mEditDialogBuilder != null) {
                mEditDialogBuilder.dismiss();
                mEditDialogBuilder = null;
            }
            mEditDialogBuilder = new EditDialogBuilder(getActivity());
            // Input is capped at 64 characters. Cancel only dismisses the dialog, and confirm is
            // handled entirely by the caller's onItemClick.
            mEditDialogBuilder.setTitle(Utils.getResContext().getString(
                    com.huawei.cloudlink.permission.R.string.hwmconf_joinconf_your_new_nickname))
                    .setTitlePosition(Gravity.CENTER)
                    .setTitleColor(R.color.hwmconf_dialog_title_gray)
                    .setTitleSize(R.dimen.hwmconf_sp_20)
                    .setMaxLength(64)
                    .setHint(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_change_nick_name_hint_new_name))
                    .addAction(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_dialog_cancle_btn_str),
                            R.style.hwmconf_ClBtnTransBgGrayTxt, R.id.hwmconf_participant_item_rename_cancel,
                            (dialog, btn, id) -> dialog.dismiss())
                    .addAction(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str), -1,
                            R.id.hwmconf_participant_item_rename_confirm,
                            onItemClick);
            // Only hosts get the extra checkbox, which starts unchecked.
            if (isHost) {
                mEditDialogBuilder.addCheckboxBelow(Utils.getResContext().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_change_nick_name_save), false);
            }
            // TextUtils.isEmpty treats null as empty, so a null or empty nickname leaves the field
            // at its hint.
            if (!TextUtils.isEmpty(nickName)) {
                mEditDialogBuilder.setDefaultValue(nickName);
            }
            mEditDialogBuilder.show();
        });
    }

    @Override
    public void showBaseTitleDialog(String title, String content, ButtonParams.OnDialogButtonClick confirmClick,
                                    String cancelText, ButtonParams.OnDialogButtonClick cancleClick) {
        // The dialog is shown only when the host activity is a ConfBaseActivity that is not
        // finishing; otherwise the request is dropped silently.
        if (getActivity() instanceof ConfBaseActivity && !getActivity().isFinishing()) {
            ((ConfBaseActivity) getActivity()).
                    showBaseTitleDialog(title, content, null, confirmClick, cancelText, cancleClick);
        }
    }

    @Override
    public void showBaseDialog(String title, ButtonParams.OnDialogButtonClick cancleClick,
                               String cancelText, ButtonParams.OnDialogButtonClick confirmClick) {
        // Delegates to the activity with an empty content string, under the same activity checks
        // as showBaseTitleDialog.
        if (getActivity() instanceof ConfBaseActivity && !getActivity().isFinishing()) {
            ((ConfBaseActivity) getActivity()).
                    showBaseDialog(title, "", cancleClick, cancelText, confirmClick);
        }
    }

    @Override
    public void showToast(String text, int duration, int gravity) {
        // The toast is built on the application context, so it does not depend on this fragment's
        // activity. It allows multiple lines and sets no truncation.
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(text)
                .setSingleLine(false)
                .setTruncateAt(null)
                .setMaxTextWidth(0)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; a full notifyDataSetChanged rebinds
     * every row so that updated head portraits appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath headPortraitUpdatePath) {
        if (mAudienceAdapter != null) {
            mAudienceAdapter.notifyDataSetChanged();
        }
    }
}
