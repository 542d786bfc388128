/*
 * Builds the fragment's view in onCreateView: it inflates the subclass layout plus spare empty,
 * loading and network-failure views, runs the onInitViews hook, registers with the event bus and
 * binds views. It then sets context, request headers, an HTTP client and the shared image loader.
 * showLoading lazily creates a loading dialog tied to the host activity and dismissLoading drops
 * it. onDestroy releases those resources and, when the host is the last screen and is finishing,
 * wipes the shared image caches. The remaining lifecycle overrides call super and then report the
 * event to an analytics tracker.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;

import app.util.AppActivityStack;
import app.util.EventBusUtils;

import app.api.HttpClientManager;
import app.api.DisposableManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

	public Context context;
	public Unbinder unbinder;
	public Map<String, String> headers;
	public static final int STATE_LOADING = 7;
	public static final int STATE_EMPTY = 8;
	public static final int STATE_NET_FAIL = 9;

	public boolean initialized = false;
	/**
	 * Built lazily by showLoading; dismissLoading sets it back to null so the next call builds a
	 * new one.
	 */
	public LoadingProgressBar2 loadingDialog;

	public boolean visibleEnabled = true;
	public Button netRefreshButton;
	public View emptyView;
	public View loadingView;
	public AsyncHttpClient httpClient;
	public View rootView;
	public View netFailView;

	public ImageLoader imageLoader;
	public DisposableManager requestTracker = new DisposableManager();

	/**
	 * Hook run when the refresh button in netFailView is tapped; empty by default.
	 */
	public void onNetRefreshClick(View view) {
	}

	public boolean isVisibleEnabled() {
		return visibleEnabled;
	}

	/**
	 * Nothing is dismissed if the owner is missing or destroyed. After a dismiss the dialog is
	 * nulled so it can be recreated.
	 */
	public void dismissLoading(){
		if (null != loadingDialog && loadingDialog.isShowing()) {
			Activity activity =  loadingDialog.getOwnerActivity();
			if (null == activity || activity.isDestroyed()) {
				return;
			}

			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showLoading() {
		// The owner is set to the host activity whenever one is attached, so the dialog can be
		// shown before onCreateView as well.
		if (loadingDialog == null) {
			loadingDialog = new LoadingProgressBar2(getActivity(), R.style.progress_loading_dialog_style);
			if (getActivity() != null) {
				loadingDialog.setOwnerActivity(getActivity());
			}
		}
		if (loadingDialog != null) {
			// A dialog with no owner, or with a finishing host, is kept but not shown.
			Activity activity =  loadingDialog.getOwnerActivity();
			if (null == activity || activity.isFinishing()) {
				return;
			}
			loadingDialog.show();
		}
	}

	public void setVisibleEnabled(boolean visibleEnabled) {
		this.visibleEnabled = visibleEnabled;
	}

	public abstract int getLayoutId();

	/** 初始化视图 **/
	public void onInitViews() {

	}

	/*
	 * 加载布局文件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because it is inflated with a null parent, the inflater does not apply layout_*
		// attributes on the layout's root; rootView is what the fragment returns.
		rootView = inflater.inflate(getLayoutId(), null);
		emptyView = inflater.inflate(R.layout.empty_view, null);
		loadingView = inflater.inflate(R.layout.loading_view, null);
		netFailView = inflater.inflate(R.layout.net_fail_view, null);
		// A tap calls onNetRefreshClick and then reports the click to the analytics tracker.
		netRefreshButton = (Button) netFailView.findViewById(R.id.net_fresh);
		netRefreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				onNetRefreshClick(view);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		// 初始化视图
		onInitViews();
		// onInitViews has already run here, before ButterKnife.bind and before context, headers
		// and httpClient are set, so it cannot rely on any of them.
		EventBusUtils.register(this);
		unbinder = ButterKnife.bind(this, rootView);
		// initialized stays true from here until onDestroy.
		initialized = true;

		// context is the host activity at view creation, and headers are rebuilt from the stored
		// user each time the view is created.
		context = getActivity();
		headers = new HashMap<String, String>();
		headers.put("u-token", User.getInstance().getUserToken(context));
		headers.put("ufo-id", User.getInstance().getId(context));
		headers.put("ufo-un", User.getInstance().getAccount(context));
		headers.put("ufo-src","grtapp");
		headers.put("platformId","YOUR_PLATFORM_ID");
		headers.put("User-Agent","grtapp,android-V1.0.0");

		//初始化HTTPClient
		httpClient = HttpClientManager.getInstance(MyApplication.getInstance()).createClient();

		//初始化IMAGELOADER
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Tracked requests are disposed first so their callbacks stop before the fields below are
		// cleared.
		requestTracker.disposeAll();
		EventBusUtils.unregister(this);
		// unbinder is assigned only in onCreateView, so it is null if the view was never
		// created.
		if (unbinder != null) {
			unbinder.unbind();
		}

		if (httpClient != null) {
			httpClient.cancelAllRequests(true);
		}
		httpClient = null;

		if (imageLoader != null) {
			// visibleEnabled also decides whether the shared ImageLoader caches are wiped. The
			// instance is shared by every screen, so it is done only when the host closes as the last.
			if (visibleEnabled && AppActivityStack.size() <= 1 && requireActivity().isFinishing()) {
				imageLoader.clearMemoryCache();
				imageLoader.clearDiskCache();
				imageLoader.stop();
			}
		}
		imageLoader = null;
		initialized = false;
		// super.onDestroy is called last here, after the fields are cleared.
		super.onDestroy();
	}

	/**
	 * Each lifecycle override below calls super first and then passes the event to the analytics
	 * tracker.
	 */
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
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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

}
