/*
 * Wraps a subclass's content layout in a shared screen frame. The frame has a title bar, an
 * optional head view, pull-to-refresh, and the state views emptyView, netFailView, loadingView and
 * errorView, which it switches between by visibility. onInitViews finds the base layout's parts
 * and inflates the content from getContentLayoutId. It then attaches the state views to a
 * container chosen by layoutMode, pads for the status bar, and wires the clicks and refresh. Only
 * onInitViews reads the skip, layoutMode and detail flags, so their setters change the layout only
 * when called before it. One ProgressDialog is shared, gated by isPaused and isProgressShowing.
 */
package com.zalvodex.guorentong.myapplication;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLoadingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseView {

    public View contentView;
    public FrameLayout contentContainer;
    public FrameLayout headContainer;
    public TextView titleView;
    public LinearLayout backButton;

    public RelativeLayout settingTopLayout;
    public RelativeLayout saveLayout;
    public RelativeLayout rootLayout;
    public TextView rightTopText;
    public View lineView;

    /**
     * True after construction and again at the end of onInitViews; showLoading clears it on its
     * first run, so the refresh layout's enabled state is sampled once per init.
     */
    public boolean isFirstLoad = true;
    /**
     * Enabled state that content and error views restore on the refresh layout. It starts true,
     * and showLoading's first call replaces it with the layout's real state, so a subclass that
     * turned pull-to-refresh off keeps it off.
     */
    public boolean refreshEnabled;
    /**
     * Set in onPause and cleared in onResume; showProgressDialog shows nothing while it is true,
     * since committing a fragment after the state is saved can throw.
     */
    public boolean isPaused;
    /**
     * True only from a successful show until the next dismiss, so dismissProgressDialog skips
     * dismissing when nothing was shown.
     */
    public boolean isProgressShowing;
    public boolean hasDetailContainer;
    public int statusBarHeight;
    public boolean hasHeadView = false;
    /**
     * Read once in onInitViews: 1 attaches emptyView, netFailView and loadingView to
     * detailContainer, and any other value, including the default 0, attaches them to
     * contentContainer.
     */
    public int layoutMode;
    public boolean skipStatusBarPadding;
    public boolean skipLoadingViews;
    public SwipeRefreshLayout refreshLayout;

    public ProgressDialog progressDialog;

    public RelativeLayout detailLayout;
    public FrameLayout detailContainer;
    public View headView;

    /**
     * Defaults put the state views in contentContainer, apply status-bar padding and allow
     * refresh; subclasses change these through the setters before onInitViews runs.
     */
    public BaseLoadingActivity() {
        this.isFirstLoad = true;
        this.hasHeadView = false;
        this.layoutMode = 0;
        this.hasDetailContainer = false;
        this.skipLoadingViews = false;
        this.skipStatusBarPadding = false;
        this.refreshEnabled = true;
    }

    /**
     * Shared by hideLoading, showContent and the end of onInitViews; it restores pull-to-refresh
     * from refreshEnabled after showNetworkError switched it off.
     */
    public void showContentView() {
        this.refreshLayout.setEnabled(this.refreshEnabled);
        this.emptyView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        this.netFailView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // Only the layout is disabled; refreshEnabled keeps its value, so the next showContentView
        // turns pull-to-refresh back on.
        this.refreshLayout.setEnabled(false);
        this.contentView.setVisibility(View.VISIBLE);
        this.netFailView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    public void setSkipStatusBarPadding(boolean arg1) {
        this.skipStatusBarPadding = arg1;
    }

    public void showEmptyView() {
        this.refreshLayout.setEnabled(this.refreshEnabled);
        this.contentView.setVisibility(View.GONE);
        this.netFailView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingDismissed() {
        this.hideLoading();
    }

    @Override
    public void showProgressDialog() {
        // One dialog per screen, so a second request reuses the one still showing and a single
        // dismiss closes it.
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.Companion.newInstance();
        }
        // Skipped while finishing or paused, but the dialog instance is still created above, so a
        // later call reuses it.
        if(!this.isFinishing() && this.progressDialog != null && !this.isPaused) {
            // the same dialog may still be attached; remove it before showing it again
            if(this.progressDialog.isAdded()) {
                this.getSupportFragmentManager().beginTransaction().remove(this.progressDialog).commit();
            }

            this.progressDialog.show(this.getSupportFragmentManager(), "progressDialog");
            this.isProgressShowing = true;
        }

    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        this.rootLayout = this.findViewById(R.id.ll_all);
        this.settingTopLayout = this.findViewById(R.id.setting_top);
        this.titleView = this.findViewById(R.id.title_name);
        this.backButton = this.findViewById(R.id.title_back);
        this.saveLayout = this.findViewById(R.id.save_layout);
        this.rightTopText = this.findViewById(R.id.right_top_textview);
        this.detailLayout = this.findViewById(R.id.rl_detail);
        this.headContainer = this.findViewById(R.id.fl_content_head);
        this.contentContainer = this.findViewById(R.id.fl_content);
        this.refreshLayout = this.findViewById(R.id.srl_base);
        this.detailContainer = this.findViewById(R.id.fl_detail);
        this.lineView = this.findViewById(R.id.view_line);

        // Inflated with no parent, so the XML root's layout params are dropped and the FrameLayout
        // defaults apply; it is the first child, and the state views added after it draw on top.
        this.contentView = LayoutInflater.from(this).inflate(this.getContentLayoutId(), null);
        this.contentContainer.addView(this.contentView);
        if(this.hasDetailContainer ){
            this.detailContainer.addView(errorView);

        }
        // With skipLoadingViews set, the state views stay unattached here and a subclass can place
        // them with addLoadingViewsTo; the show methods still set their visibility, so they must
        // not be null.
        if (!skipLoadingViews) {

            // layout mode 1 puts the state views into the detail container
            if (this.layoutMode == 1) {
                this.detailContainer.addView(this.emptyView);
                this.detailContainer.addView(this.netFailView);
                this.detailContainer.addView(this.loadingView);

            } else {
                this.contentContainer.addView(this.emptyView);
                this.contentContainer.addView(this.netFailView);
                this.contentContainer.addView(this.loadingView);
            }
        }

        // The top padding equals the status bar height, so content starts below it; a 72-pixel
        // status bar gives rootLayout 72 pixels of top padding.
        if (!this.skipStatusBarPadding) {
            this.statusBarHeight = CommonUtils.getStatusBarHeight(this);
            this.rootLayout.setPadding(0, this.statusBarHeight, 0, 0);
        }

        // 0 means no head view and hides the container; a subclass override returning a layout id
        // inflates it into headContainer and sets hasHeadView.
        if(this.getHeadLayoutId() != 0) {
            this.headView = LayoutInflater.from(this).inflate(this.getHeadLayoutId(), null);
            this.headContainer.addView(this.headView);
            this.headContainer.setVisibility(View.VISIBLE);
            this.hasHeadView = true;
        } else {
            this.headContainer.setVisibility(View.GONE);
            this.hasHeadView = false;
        }

        // backButton and saveLayout must exist in activity_base_loading, since setClickListeners
        // dereferences both.
        this.setClickListeners();
        this.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        this.refreshLayout.setOnRefreshListener(this);
        // Starts on content, then resets isFirstLoad so the next showLoading samples whatever
        // enabled state the subclass sets after this.
        this.showContentView();
        this.isFirstLoad = true;
    }

    @Override
    public void showContent() {
        this.showContentView();
    }

    @Override
    public void onPageLoaded() {

    }

    public void hideLoading() {
        this.showContentView();
    }

    @Override
    public void dismissProgressDialog() {
        // isProgressShowing is cleared even when the dialog is null, but nothing changes while the
        // activity is finishing.
        if(!this.isFinishing() && this.isProgressShowing) {
            if(this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.isProgressShowing = false;
        }

    }

    @Override
    public void onLoadingShown() {
        this.showLoading();
    }

    public void onBackClick() {
    }

    public void onRightClick() {
    }


    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onRefresh() {
        this.onRefreshData();
    }

    /**
     * Called from onRefresh when the user pulls down; the spinner keeps turning until a subclass
     * calls stopRefreshing.
     */
    public void onRefreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isPaused = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_loading;
    }

    /**
     * Override with a layout id to add a head view above the content; 0 means none.
     */
    public int getHeadLayoutId() {
        return 0;
    }

    public abstract int getContentLayoutId();

    @Override
    public void onRetry() {
    }


    /**
     * Picks placeholder drawables by type: 0 uses play_video_default, 1 uses project_default, 2
     * uses live_default, and any other value uses bg_default_common. The same drawable serves
     * empty URIs and failed loads. Every set decodes as RGB_565, which takes 2 bytes per pixel
     * instead of 4 for ARGB_8888, and caches in memory and on disk.
     */
    public DisplayImageOptions buildImageOptions(int arg5) {
        DisplayImageOptions.Builder v1 = new DisplayImageOptions.Builder();
        switch(arg5) {
            case 0: {
                return v1.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable.play_video_default).cacheInMemory(true).cacheOnDisk(true).build();
            }
            case 1: {
                return v1.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default).cacheInMemory(true).cacheOnDisk(true).build();
            }
            case 2: {
                return v1.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.live_default).showImageOnFail(R.drawable.live_default).cacheInMemory(true).cacheOnDisk(true).build();
            }
        }

        return v1.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.bg_default_common).showImageOnFail(R.drawable.bg_default_common).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * A click that DoubleClickGuard flags as a repeat is dropped but still reported to the
     * analytics tracker. Any other click calls onBackClick or onRightClick, which do nothing until
     * overridden.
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

                BaseLoadingActivity.this.onBackClick();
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
                LogUtils2.e("right", "-------------");
                BaseLoadingActivity.this.onRightClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg2);
            }
        });
    }

    /**
     * The first call after onInitViews records whether the refresh layout is enabled. This keeps a
     * subclass's setEnabled(false) from being undone by later showContentView calls. Content is
     * hidden while loading.
     */
    public void showLoading() {
        if(this.isFirstLoad) {
            this.isFirstLoad = false;
            this.refreshEnabled = this.refreshLayout.isEnabled();
        }

        this.refreshLayout.setEnabled(this.refreshEnabled);
        this.contentView.setVisibility(View.GONE);
        this.netFailView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);

    }

    @Override
    public void showToast(@NotNull String msg) {
        // Messages that CommonUtils.isEmpty rejects show no toast.
        if(!CommonUtils.isEmpty(msg))
            CommonUtils.showToast(this, msg);
    }

    @Override
    public void showErrorView() {
        this.refreshLayout.setEnabled(this.refreshEnabled);
        this.contentView.setVisibility(View.VISIBLE);
        this.netFailView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
    }

    public boolean isSkippingLoadingViews() {
        return this.skipLoadingViews;
    }

    public boolean isStatusBarSkipped() {
        return this.skipStatusBarPadding;
    }

    /**
     * Null-checked, so it can be called before onInitViews has found the layout.
     */
    public void stopRefreshing() {
        if(this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    public void setSkipLoadingViews(boolean arg1) {
        this.skipLoadingViews = arg1;
    }

    public void setDetailEnabled(boolean arg1) {
        this.hasDetailContainer = arg1;
    }

    public void setLayoutMode(int arg1) {
        this.layoutMode = arg1;
    }

    /**
     * Adds the same three state views that onInitViews uses; use it only when skipLoadingViews
     * left them unattached, since adding a view that already has a parent throws.
     */
    public void addLoadingViewsTo(ViewGroup arg1) {
        arg1.addView(this.emptyView);
        arg1.addView(this.netFailView);
        arg1.addView(this.loadingView);
    }
}
