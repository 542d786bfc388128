/*
 * Fragment form of the loading screen frame. onInitViews finds the title bar and containers inside
 * rootView, inflates the subclass content from getContentLayoutId, and adds the empty,
 * network-failure and loading views unless skipLoadingViews is set. It then pads for the status
 * bar, adds an optional head view and wires the title bar clicks. The show methods toggle
 * visibility and null-check each state view, so they are harmless before the views exist. Flags
 * take effect only if set before onInitViews, which reads them once.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLoadingFragment extends BaseLazyFragment implements BaseView {
    public View contentView;
    public FrameLayout contentContainer;
    public FrameLayout headContainer;
    public LinearLayout backButton;
    public TextView titleView;
    public RelativeLayout settingTopLayout;
    public RelativeLayout rootLayout;
    public boolean skipLoadingViews;
    public boolean hasHeadView;
    public boolean skipStatusBarPadding;
    public RelativeLayout saveLayout;
    public TextView rightTopText;
    public View headView;
    public int statusBarHeight;

    public BaseLoadingFragment() {
        this.skipLoadingViews = false;
        this.skipStatusBarPadding = false;
        this.hasHeadView = false;
    }

    /**
     * Content stays visible; netFailView, added after contentView to the same FrameLayout, draws
     * above it when attached there.
     */
    @Override
    public void showNetworkError() {
        if(this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }

        if(this.netFailView != null) {
            this.netFailView.setVisibility(View.VISIBLE);
        }

        if(this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        if(this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    public void onRightClick() {
    }

    public void setSkipLoadingViews(boolean skipLoadingViews) {
        this.skipLoadingViews = skipLoadingViews;
    }

    /**
     * Attaches in the order net-failure, loading, empty, and a later FrameLayout child draws on
     * top. Null views are skipped. Use it only when skipLoadingViews left them unattached, since
     * adding a view that already has a parent throws.
     */
    public void addLoadingViewsTo(ViewGroup arg1) {
        if(this.netFailView != null) {
            arg1.addView(this.netFailView);
        }

        if(this.loadingView != null) {
            arg1.addView(this.loadingView);
        }

        if(this.emptyView != null) {
            arg1.addView(this.emptyView);
        }

    }

    public void setSkipStatusBarPadding(boolean skipStatusBarPadding)

    {
        this.skipStatusBarPadding = skipStatusBarPadding;
    }

    /**
     * Content stays visible under loadingView rather than being hidden while loading.
     */
    public void showLoadingView() {
        if(this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }

        if(this.netFailView != null) {
            this.netFailView.setVisibility(View.GONE);
        }

        if(this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }

        if(this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadingDismissed() {
        this.hideLoadingView();
    }

    @Override
    public void onInitViews() {
        this.rootLayout = this.rootView.findViewById(R.id.ll_all);
        this.settingTopLayout = this.rootView.findViewById(R.id.setting_top);
        this.titleView = this.rootView.findViewById(R.id.title_name);
        this.backButton = this.rootView.findViewById(R.id.title_back);
        this.saveLayout = this.rootView.findViewById(R.id.save_layout);
        this.rightTopText = this.rootView.findViewById(R.id.right_top_textview);
        this.headContainer = this.rootView.findViewById(R.id.fl_content_head);
        this.contentContainer = this.rootView.findViewById(R.id.fl_content);
        // getActivity() is the inflater context and is non-null only while the fragment is
        // attached. The view is inflated without a parent, so FrameLayout's default params apply.
        this.contentView = LayoutInflater.from(this.getActivity()).inflate(this.getContentLayoutId(), null);
        this.contentContainer.addView(this.contentView);
        if(!this.skipLoadingViews) {
            this.contentContainer.addView(this.emptyView);
            this.contentContainer.addView(this.netFailView);
            this.contentContainer.addView(this.loadingView);
        }

        // Top padding equals the status bar height, so content starts below the system bar.
        if(!this.skipStatusBarPadding) {
            this.statusBarHeight = CommonUtils.getStatusBarHeight(this.getActivity());
            this.rootLayout.setPadding(0, this.statusBarHeight, 0, 0);
        }

        // A subclass returning a non-zero layout id from getHeadLayoutId gets a visible head view;
        // 0 hides the container.
        if(this.getHeadLayoutId() != 0) {
            this.headView = LayoutInflater.from(this.getActivity()).inflate(this.getHeadLayoutId(), null);
            this.headContainer.addView(this.headView);
            this.headContainer.setVisibility(View.VISIBLE);
            this.hasHeadView = true;
        } else {
            this.headContainer.setVisibility(View.GONE);
            this.hasHeadView = false;
        }
        // backButton and saveLayout must exist in fragment_base_loading, since setClickListeners
        // dereferences both.
        this.setClickListeners();
        this.showContent();
    }

    @Override
    public void showContent() {
        if(this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }

        if(this.netFailView != null) {
            this.netFailView.setVisibility(View.GONE);
        }

        if(this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        if(this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadingShown() {
        this.showLoadingView();
    }

    @Override
    public void onPageLoaded() {
    }

    /**
     * Messages are dropped unless a subclass overrides this.
     */
    @Override
    public void showToast(@NotNull String message) {
    }

    @Override
    public void showErrorView() {
        if(this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }

        if(this.netFailView != null) {
            this.netFailView.setVisibility(View.GONE);
        }

        if(this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }

        if(this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void hideLoadingView() {
        this.showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_loading;
    }

    public int getHeadLayoutId() {
        return 0;
    }

    public abstract int getContentLayoutId();

    public void onBackClick() {
    }

    @Override
    public void onRetry() {
    }
    /**
     * A repeat click flagged by DoubleClickGuard is only tracked; otherwise onBackClick or
     * onRightClick runs, and both are empty until overridden.
     */
    public void setClickListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View arg2) {
                if(DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg2);
                    return;
                }

                BaseLoadingFragment.this.onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg2);
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View arg2) {
                if(DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg2);
                    return;
                }
               onRightClick();
               SensorsDataAutoTrackHelper.trackViewOnClick(arg2);
            }
        });
    }

    public boolean isStatusBarSkipped() {
        return this.skipStatusBarPadding;
    }
}
