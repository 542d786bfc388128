/*
 * A base fragment that shows a searchable attendee list for picking a private chat partner, with a
 * subclass supplying the presenter and adapter. onCreate builds the presenter. onCreateView
 * inflates the layout, routes search text to the adapter's filter, sets up the RecyclerView
 * without change animations, attaches the presenter and stretches the list down to the bottom of
 * the screen. The presenter pushes data back through updateAttendeeList and setEmptyResultHint,
 * and onDestroy detaches it. Item clicks and close requests reach the host activity only if it
 * implements PrivateChatSelectFragment.FragmentListener, and the lifecycle overrides also report
 * to an analytics tracking helper.
 */
package com.huawei.hwmchat.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.hwmchat.presenter.BaseListPresenter;
import com.huawei.hwmchat.view.PrivateChatListView;
import com.huawei.hwmchat.view.adapter.PrivateChatSelectAdapter;
import com.huawei.hwmconf.presentation.view.component.CustomLayoutManager;
import com.huawei.hwmconf.presentation.view.component.SearchLayout;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseListFragment extends Fragment implements PrivateChatListView {
    /**
     * Built from BaseListFragment.class, so every subclass logs under "BaseListFragment".
     */
    public static final String TAG = BaseListFragment.class.getSimpleName();

    /**
     * Null until onCreate runs createPresent; onCreateView and onDestroy dereference it without a
     * check.
     */
    public BaseListPresenter mPresenter;

    public RecyclerView mAudienceRecyclerView;

    /**
     * Null until onCreateView. The two visibility methods check only this field and then use
     * mSearchResultEmptyImage as well, relying on both being set together.
     */
    public TextView mSearchResultEmptyLayout;

    public ImageView mSearchResultEmptyImage;

    @Override
    public void closePage() {
        // instanceof is false for a null activity, so this does nothing when the fragment is
        // detached or the host is not a listener.
        if (getActivity() instanceof PrivateChatSelectFragment.FragmentListener) {
            ((PrivateChatSelectFragment.FragmentListener) getActivity()).onSelectBackClicked();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * The attendee is not used here; the activity is only told that a selection happened.
     */
    public void handleItemClick(AttendeeInfo attendeeInfo) {
        if (getActivity() instanceof PrivateChatSelectFragment.FragmentListener) {
            ((PrivateChatSelectFragment.FragmentListener) getActivity()).onSelectItemClicked();
        }
    }

    /**
     * Called once, from onCreate, before any view exists.
     */
    public abstract BaseListPresenter createPresent();

    /**
     * The filter, the list updates and the RecyclerView each call this separately. They reach the
     * same adapter only if it returns one instance each time, which the meeting subclass ensures
     * by caching it.
     */
    public abstract PrivateChatSelectAdapter getAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.hwmconf_fragment_private_chat_select_list, container, false);
        mAudienceRecyclerView = rootView.findViewById(R.id.chat_select_list);
        mSearchResultEmptyLayout = rootView.findViewById(R.id.chat_select_result_empty);
        mSearchResultEmptyImage = rootView.findViewById(R.id.chat_select_result_empty_picture);
        SearchLayout searchLayout = rootView.findViewById(R.id.chat_select_search_layout);
        searchLayout.setEmptyView(rootView.findViewById(R.id.conf_empty_view));
        searchLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filter.filter runs the filtering off the UI thread and publishes results later,
                // so fast typing may queue several requests.
                if (getAdapter() != null && charSequence != null) {
                    getAdapter().getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //Do nothing
            }
        });

        CustomLayoutManager audienceLayoutManager = new CustomLayoutManager(getContext());
        audienceLayoutManager.setSpeedRatio(0.5);
        mAudienceRecyclerView.setLayoutManager(audienceLayoutManager);
        // The list's size never depends on its contents, because its height is set explicitly by
        // resetRecyclerViewHeight.
        mAudienceRecyclerView.setHasFixedSize(true);
        // With zero change and move durations and no change animations, rows update in place when
        // a new filter result or attendee list arrives.
        if (mAudienceRecyclerView.getItemAnimator() != null) {
            mAudienceRecyclerView.getItemAnimator().setChangeDuration(0);
            mAudienceRecyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) mAudienceRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mAudienceRecyclerView.setAdapter(getAdapter());

        // Attached only after the views and adapter exist, since presenter callbacks write to
        // them.
        mPresenter.attachView(this);
        resetRecyclerViewHeight();

        return rootView;
    }

    /**
     * The code is posted so it runs after layout, when the list's on-screen position is known. For
     * example, with a 2000 px screen and the list top at y=400, the height becomes 1600 px,
     * filling the rest of the screen.
     */
    private void resetRecyclerViewHeight() {
        if (mAudienceRecyclerView != null) {
            mAudienceRecyclerView.post(() -> {
                // 重新调整audience列表高度，以达到占满屏幕高度
                int []location = new int[2];
                mAudienceRecyclerView.getLocationOnScreen(location);
                int measuredRecyclerViewHeight = DeviceUtil.getScreenHeight() - location[1];
                ViewGroup.LayoutParams layoutParams = mAudienceRecyclerView.getLayoutParams();
                layoutParams.height = measuredRecyclerViewHeight;
                mAudienceRecyclerView.setLayoutParams(layoutParams);
                HCLog.i(TAG, "screenHeight:" + DeviceUtil.getScreenHeight() + " measured RecyclerView Height:" + measuredRecyclerViewHeight);
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreateView.
        mPresenter.detachView();
    }

    @Override
    public void setEmptyResultHint(String msg) {
        if (mSearchResultEmptyLayout != null) {
            mSearchResultEmptyImage.setVisibility(View.GONE);
            mSearchResultEmptyLayout.setVisibility(View.VISIBLE);
            mSearchResultEmptyLayout.setText(msg);
        }
    }

    /**
     * The text and the image are toggled together; setEmptyResultHint instead shows the text with
     * the image hidden.
     */
    public void showSearchResultEmptyLayout(boolean show) {
        if (mSearchResultEmptyLayout != null) {
            mSearchResultEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            mSearchResultEmptyImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateAttendeeList(List<AttendeeInfo> list) {
        // Posted through ConfMsgHandler, so the adapter is changed only on the main thread
        // whatever thread the presenter calls from.
        ConfMsgHandler.getInstance().runOnMainThread(() -> {
            if (getAdapter() != null) {
                getAdapter().updateAudienceList(list);
            }
        });
    }
}
