/*
 * Hosts the private-chat target picker. It has a title bar with a back view, an empty area that is
 * made visible in landscape, and a ViewPager2 with up to two child pages, meeting chat and
 * waiting-room chat, with tabs. onCreateView builds the view tree once, attaches the presenter and
 * calls updateTabLayout. The show*Tab methods of PrivateChatSelectView replace the adapter's page
 * list and attach or detach the tab mediator. Back and empty-area clicks, presenter closePage
 * calls and navigation colour changes all leave through the optional FragmentListener.
 */
package com.huawei.hwmchat.view.fragment;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.huawei.hwmchat.model.PrivateChatViewType;
import com.huawei.hwmchat.presenter.PrivateChatSelectPresenter;
import com.huawei.hwmchat.view.PrivateChatSelectView;
import com.huawei.hwmchat.view.adapter.ScreenSlidePagerAdapter;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateChatSelectFragment extends Fragment implements PrivateChatSelectView {
    public static final String TAG = "PrivateChatSelectFragment";

    /**
     * The presenter is created with the fragment, attached in onCreateView and detached in
     * onDestroy.
     */
    public final PrivateChatSelectPresenter privateChatSelectPresenter = new PrivateChatSelectPresenter();

    /**
     * This is the cached root. onCreateView inflates only while it is null, so a re-created view
     * reuses the same tree, listeners and adapter.
     */
    public View mParentView;

    /**
     * This may be null. Every use is null-checked, so events are dropped until
     * setChatFragmentClickListener supplies a listener.
     */
    public FragmentListener fragmentListener;

    /**
     * The area is visible in landscape and, after a configuration change, gone in portrait. Its
     * clicks reach onEmptyViewClicked.
     */
    public View mChatFragmentEmptyLayout;

    public ScreenSlidePagerAdapter pagerAdapter;

    public TabLayout mTabLayout;

    public TabLayoutMediator mTabLayoutMediator;

    /**
     * Titles line up with tab positions: 0 is the meeting tab and 1 the waiting-room tab. They are
     * read from resources once, when the fragment is constructed.
     */
    public final List<String> tabTitles = new ArrayList<String>() {
        {
            add(Utils.getResContext().getString(R.string.hwmconf_chat_conf));
            add(Utils.getResContext().getString(R.string.hwmconf_chat_waitingroom));
        }
    };

    /**
     * There is one child fragment per chat type, made with this fragment. Every show*Tab call
     * hands these same instances to the adapter.
     */
    public final Map<PrivateChatViewType, Fragment> mFragmentPages = new HashMap<PrivateChatViewType, Fragment>() {
        {
            put(PrivateChatViewType.MEETING_PRIVATE_CHAT, new MeetingChatSelectFragment());
            put(PrivateChatViewType.WAITING_PRIVATE_CHAT, new WaitingRoomChatSelectFragment());
        }
    };

    public RelativeLayout titleLayout;

    public PrivateChatSelectFragment() {
        HCLog.i(TAG, " new PrivateChatSelectFragment ");
    }

    public static PrivateChatSelectFragment newInstance() {
        PrivateChatSelectFragment privateChatSelectFragment = new PrivateChatSelectFragment();
        HCLog.i(TAG, " newInstance privateChatSelectFragment " + privateChatSelectFragment);
        return privateChatSelectFragment;
    }

    /**
     * Past the end of the list it returns an empty title instead of throwing; for example,
     * position 2 with two titles gives "".
     */
    private String getTabTitle(int position) {
        if (tabTitles.size() <= position) {
            return "";
        }
        return tabTitles.get(position);
    }

    /**
     * The mediator calls this for each tab. Long-press is disabled, and on API 26 and above the
     * tooltip is cleared, so holding a tab shows nothing.
     */
    private void handleTabConfiguration(TabLayout.Tab tab, int position) {
        if (tab != null) {
            tab.setText(getTabTitle(position));
            tab.view.setLongClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tab.view.setTooltipText(null);
            }
        }
    }

    /**
     * The top margin is the status-bar height in portrait and 0 otherwise. The margin is reset to
     * 0 first because the same params object is reused on every rotation. The parent must be a
     * RelativeLayout for the cast.
     */
    private void setLayoutParams() {
        if (titleLayout != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            params.topMargin = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.topMargin = LayoutUtil.getStatusBarHeight(getContext());
            }
            titleLayout.setLayoutParams(params);
        }
    }

    @Override
    public void closePage() {
        if (fragmentListener != null) {
            fragmentListener.onSelectBackClicked();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mChatFragmentEmptyLayout != null) {
            mChatFragmentEmptyLayout.setVisibility(
                    newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE :
                            View.GONE);
        }
        setLayoutParams();
        setNavigationBackgroundColor(R.color.hwmconf_white);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView " + this);
        // The whole build runs once per fragment instance. Later calls return the cached tree, so
        // listeners are set and the presenter is attached only once.
        if (mParentView == null) {
            mParentView =
                    inflater.inflate(R.layout.hwmconf_fragment_chat_select_layout, container, false);
            titleLayout = mParentView.findViewById(R.id.hwmeeting_select_fragment);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.hwmconf_white));

            mTabLayout = mParentView.findViewById(R.id.chat_select_tab);
            ViewPager2 viewPager2 = mParentView.findViewById(R.id.chat_select_page);

            View backView = mParentView.findViewById(R.id.conf_title_back_view);
            TextView mTvTitle = mParentView.findViewById(R.id.conf_title_text);
            mTvTitle.setText(Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_private_chat_sent_title));

            // The back click is routed through PrivateChatSelectFragment$3, which ends in
            // onSelectBackClicked.
            backView.setOnClickListener(new PrivateChatSelectFragment$3(this));

            mChatFragmentEmptyLayout =
                    mParentView.findViewById(R.id.hwmconf_chat_fragment_empty);
            mChatFragmentEmptyLayout.setOnClickListener(new PrivateChatSelectFragment$4(this));

            // This only ever sets VISIBLE. In portrait the area keeps the visibility given by the
            // layout file.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mChatFragmentEmptyLayout.setVisibility(View.VISIBLE);
            }

            // The fragment is already added during onCreateView, so this call reaches the title
            // and the listener instead of returning early.
            setNavigationBackgroundColor(R.color.hwmconf_white);
            setLayoutParams();

            // The adapter and mediator are both created before updateTabLayout, because the
            // show*Tab methods use them without null checks.
            privateChatSelectPresenter.attachView(this);
            // The adapter starts with no pages, and a show*Tab method supplies the list.
            pagerAdapter = new ScreenSlidePagerAdapter(this, new ArrayList<>());
            viewPager2.setAdapter(pagerAdapter);

            // The mediator is created but not attached. Only showMeetingAndWaitingListTab attaches
            // it.
            mTabLayoutMediator = new TabLayoutMediator(mTabLayout, viewPager2, (tab, position) -> {
                handleTabConfiguration(tab, position);
            });
            privateChatSelectPresenter.updateTabLayout();
        }
        return mParentView;
    }

    @Override
    public void onDestroy() {
        // The presenter is detached here, in onDestroy, because the view tree is kept for the
        // fragment's whole life.
        HCLog.i(TAG, " start onDestroy " + this);
        super.onDestroy();
        privateChatSelectPresenter.detachView();
    }

    public void setChatFragmentClickListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public void setNavigationBackgroundColor(int color) {
        HCLog.i(TAG, " setNavigationBackgroundColor: " + color);
        if (!isAdded()) {
            return;
        }
        if (null != titleLayout) {
            titleLayout.setBackgroundColor(getResources().getColor(color));
        }

        if (fragmentListener != null) {
            fragmentListener.onNavigationColorChange(color);
        }
    }

    @Override
    public void showMeetingAndWaitingListTab() {
        List<Fragment> pagerData = new ArrayList<>();
        pagerData.add(mFragmentPages.get(PrivateChatViewType.MEETING_PRIVATE_CHAT));
        pagerData.add(mFragmentPages.get(PrivateChatViewType.WAITING_PRIVATE_CHAT));

        pagerAdapter.setPagerData(pagerData);
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.setVisibility(View.VISIBLE);
        if (!mTabLayoutMediator.isAttached()) {
            mTabLayoutMediator.attach();
        }

        // This must follow attach so that the tabs exist.
        needScrollToWaitingRoomTab();
    }

    @Override
    public void showMeetingListTab() {
        List<Fragment> pagerData = new ArrayList<>();
        pagerData.add(mFragmentPages.get(PrivateChatViewType.MEETING_PRIVATE_CHAT));

        pagerAdapter.setPagerData(pagerData);
        pagerAdapter.notifyDataSetChanged();

        mTabLayout.setVisibility(View.GONE);
        mTabLayoutMediator.detach();
    }

    @Override
    public void showToast(String errorString, int duration, int gravity) {
        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                .setmText(errorString)
                .setSingleLine(false)
                .setTruncateAt(null)
                .setMaxTextWidth(0)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    @Override
    public void showWaitingListTab() {
        List<Fragment> pagerData = new ArrayList<>();
        pagerData.add(mFragmentPages.get(PrivateChatViewType.WAITING_PRIVATE_CHAT));
        pagerAdapter.setPagerData(pagerData);
        pagerAdapter.notifyDataSetChanged();

        mTabLayout.setVisibility(View.GONE);
        mTabLayoutMediator.detach();
    }

    private void needScrollToWaitingRoomTab() {
        // With one tab or none there is no waiting-room tab to scroll to.
        if (mTabLayout.getTabCount() <= 1) {
            return;
        }

        // Index 1 is the waiting room only because showMeetingAndWaitingListTab adds it second.
        // For example, with two tabs and the waiting room as target, tab 1 is selected and the
        // mediator moves the pager to it.
        if (privateChatSelectPresenter.isWaitingRoomTargetTab()) {
            mTabLayout.getTabAt(1).select();
        }
    }

    /**
     * Each tracking override below calls super first and then reports the lifecycle event to
     * Sensors Data fragment tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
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

    /**
     * These are the events the picker sends to its host. Each is delivered only while a listener
     * is set.
     */
    public interface FragmentListener {
        void onSelectBackClicked();

        void onNavigationColorChange(int color);

        void onEmptyViewClicked();

        void onSelectItemClicked();
    }

}
