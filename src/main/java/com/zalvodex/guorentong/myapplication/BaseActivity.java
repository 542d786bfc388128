/*
 * Sets up each screen before and after the subclass layout. onCreate makes the status bar
 * transparent or translucent, builds request headers from the stored user, sets the subclass
 * layout and inflates spare empty, error, loading and network-failure views. It then runs the
 * onInitViews hook, binds views, and fetches an HTTP client and the shared image loader.
 * Subclasses supply getLayoutId and may set the public flags before they are read. showLoading2
 * creates a loading dialog lazily and dismissLoading discards it. onDestroy undoes the setup: it
 * disposes tracked requests, unregisters from the event bus, cancels requests and removes the
 * screen from AppActivityStack, whose size decides when image caches are wiped.
 */
package com.zalvodex.guorentong.myapplication;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;
import com.umeng.analytics.MobclickAgent;

import app.util.AppActivityStack;
import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.StatusBarHelper;

import app.api.HttpClientManager;
import app.api.DisposableManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Replaced by a fresh client from HttpClientManager in onCreate, onStart and onResume;
	 * onDestroy cancels requests only on the client held at that moment.
	 */
	public AsyncHttpClient httpClient;
	public Context context;
	public ImageLoader imageLoader;
	/**
	 * Disposed in onDestroy; after that, RxJava disposes anything added to it at once.
	 */
	public CompositeDisposable disposables = new CompositeDisposable();
	public Window statusBarWindow;
	public  Dialog loadingDialog;
	/**
	 * Filled once in onCreate; values the stored user returns later are not copied in.
	 */
	public Map<String, String> headers;
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_ERROR_SHOWN = 7;
	public static final int STATE_EMPTY_SHOWN = 8;
	public static final int STATE_NET_FAIL_SHOWN = 9;
	public static final int STATE_CONTENT_SHOWN = 10;
	public static final int STATE_RETRY = 11;
	public static final int STATE_DONE = 12;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;

	public boolean autoRefreshEnabled = true;

	public View emptyView;
	public View errorView;
	public View loadingView;
	public View netFailView;
	public View netRefreshView;
	public TextView loadingTextView;
	public TextView errorTextView;
	public TextView emptyTextView;


	/**
	 * Created on first use by applyStatusBarColor and reused after that.
	 */
	public StatusBarHelper statusBarHelper = null;
	/**
	 * Read near the end of onCreate on API 23+, after onInitViews, so setting it there or earlier
	 * decides whether the layout keeps drawing under the status bar.
	 */
	public boolean navigationEnabled = true;
	public boolean swipeEnabled = false;
	public boolean recycleImages = true;//是否释放内存
	public DisposableManager requestTracker = new DisposableManager();


	/**
	 * Hook run when the refresh control in netFailView is tapped; empty by default.
	 */
	public void onNetRefreshClick(View view) {
	}

	/**
	 * Turns only the translucent-status bit on or off and keeps every other window flag; for
	 * example, flags holding that bit plus one more keep just the other after a call with false.
	 */
	@TargetApi(19)
	private void setTranslucentStatusFlag(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Nothing is dismissed if the owner activity is missing or destroyed. After a dismiss the
	 * field is nulled, so showLoading2 builds a new dialog.
	 */
	public void dismissLoading(){
		if (null != loadingDialog && loadingDialog.isShowing()) {
			Activity activity =  loadingDialog.getOwnerActivity();
			// isDestroyed needs API 17, so below that only a missing owner stops the dismiss.
			if (null == activity || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
				return;
			}

			loadingDialog.dismiss();

			loadingDialog = null;
		}
	}
	public boolean isRecycleImages() {
		return recycleImages;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	public boolean isNavigationEnabled() {
		return navigationEnabled;
	}

	public void setRecycleImages(boolean recycleImages) {
		this.recycleImages = recycleImages;
	}

	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	public void setNavigationEnabled(boolean b) {
		this.navigationEnabled = b;
	}

	public void setAutoRefreshEnabled(boolean b) {
		this.autoRefreshEnabled = b;
	}

	/**
	 * 设置status bar 的颜色
	 * @param color 颜色资源Id
	 */
	public void setStatusBarColor(int color) {
		// All other devices (Android 5.0+)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The argument is a colour resource id resolved through getResources; the translucent
			// flag is cleared because the window only draws a status bar colour when it is not
			// set.
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(color));
		}
	}

	/**
	 * Delegates to StatusBarHelper, creating it once per screen.
	 */
	public void applyStatusBarColor(int color) {
		if (statusBarHelper == null) {
			statusBarHelper = new StatusBarHelper(this);
		}
		statusBarHelper.setColor(color);
	}

	public void clearStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// statusBarWindow is assigned in onCreate under the same API check, so it is set
				// whenever this branch runs after onCreate.
				statusBarWindow.setStatusBarColor(Color.TRANSPARENT);
		}
	}
	public void setWhiteStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			statusBarWindow.setStatusBarColor(getResources().getColor(R.color.white));
		}
	}

	public void showLoading2() {
           // context is assigned in onCreate, so the owner is set only when the dialog is first
           // built after that point.
           if (loadingDialog == null) {
			loadingDialog = new LoadingProgressBar2(this, R.style.progress_loading_dialog_style);
			if (context instanceof Activity) {
				loadingDialog.setOwnerActivity((Activity) this);
			}
		}
		if (loadingDialog != null) {
			Activity activity =  loadingDialog.getOwnerActivity();
			// With no owner, or while the screen is finishing, the dialog stays hidden but is kept
			// in the field and reused by the next call.
			if (null == activity || activity.isFinishing()) {
				return;
			}
			loadingDialog.show();
		}
	}


	@Override
	public void onCreate(Bundle arg0) {
		// requestWindowFeature has to come before any content is set; the window flags here are
		// also applied before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		// On API 21+ content is laid out under a transparent, system-drawn status bar; older
		// versions only get a translucent status bar.
		if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			statusBarWindow = getWindow();
			statusBarWindow.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			statusBarWindow.setStatusBarColor(Color.TRANSPARENT);
		} else {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
		}
		super.onCreate(arg0);
		context = this;
		headers = new HashMap<String, String>();
		headers.put("u-token", User.getInstance().getUserToken(context));
		headers.put("ufo-id", User.getInstance().getId(context));
		headers.put("ufo-un", User.getInstance().getAccount(context));
		headers.put("ufo-src","grtapp");
		headers.put("platformId","YOUR_PLATFORM_ID");
        headers.put("User-Agent","grtapp,android-V1.0.0");
		// The content must be set before ButterKnife.bind below, which looks the bound views up in
		// it.
		setContentView(getLayoutId());
		EventBusUtils.register(this);
		//保存页面状态的Views，用于后期展示
		emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
		errorView = LayoutInflater.from(this).inflate(R.layout.error_view, null);
		loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
		netFailView = LayoutInflater.from(this).inflate(R.layout.net_fail_view, null);

		// These TextViews let subclasses change the message shown in each state view.
		loadingTextView = (TextView) loadingView.findViewById(R.id.tv_loading);
		errorTextView = (TextView) errorView.findViewById(R.id.tv_error);
		emptyTextView = (TextView) emptyView.findViewById(R.id.tip_tv);

		netRefreshView = netFailView.findViewById(R.id.net_fresh);
		// A tap calls the onNetRefreshClick hook and then reports the click to the analytics
		// tracker.
		netRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				onNetRefreshClick(view);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		// 初始化视图
		onInitViews();
		// onInitViews has already run at this point, so views bound by ButterKnife are still null
		// inside it, and httpClient and imageLoader are not yet set there.
		ButterKnife.bind(this);
		//初始化HTTPClient
		httpClient = HttpClientManager.getInstance(getApplication()).createClient();

		//初始化IMAGELOADER
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// On API 23+ this replaces the visibility flags set above with a light status bar, keeping
		// the full-screen layout only when navigationEnabled is true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (navigationEnabled) {
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
		// onDestroy reads the stack size to decide whether image caches may be cleared.
		AppActivityStack.push(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both request trackers are disposed so their callbacks stop once the screen is gone.
		requestTracker.disposeAll();
		disposables.dispose();
		// A static shared object is cleared whenever any screen is destroyed.
		CommonUtils.cachedObject = null;
		EventBusUtils.unregister(this);
		if (httpClient != null) {
			httpClient.cancelAllRequests(true);
		}
		httpClient = null;

		if (imageLoader != null) {
			// ImageLoader.getInstance returns a shared instance, so clearing its memory and disk
			// caches affects every screen, not just this one: it is done when the last one closes.
			if (recycleImages && AppActivityStack.size() <= 1) {
				imageLoader.clearMemoryCache();
				imageLoader.clearDiskCache();
				imageLoader.stop();
			}
		}
		imageLoader = null;
		// Removal comes after the size test above, so a lone remaining screen counts as size 1.
		AppActivityStack.remove(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Session reporting to the analytics library pairs this call with the one in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new client is fetched in both onStart and onResume, and each replaces the field.
		httpClient = HttpClientManager.getInstance(getApplication()).createClient();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onStart() {
		super.onStart();
		httpClient = HttpClientManager.getInstance(getApplication()).createClient();
	}

	/**
	 * 获取布局Id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化视图
	 */
	public void onInitViews() {}
}
