/*
 * Abstract fragment base that inflates the same base layout as HCBaseActivity, adds an optional
 * title bar and the subclass content layout, and calls the view and data setup hooks from
 * onCreateView. It also manages per-fragment resources: EventBus registration tied to
 * needEventBus() in onCreate and onDestroy, and a lazily created CompositeDisposable that
 * onDestroy disposes. onClick and onBackClick hand their work to UiHook's click advice through
 * HCBaseFragment$AjcClosure1 and $AjcClosure3, whose run methods call the static *_aroundBody
 * methods. Several lifecycle callbacks forward to FragmentTrackHelper for analytics. Back finishes
 * the host activity rather than popping the fragment.
 */
package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.view.title.HCTitleWidget;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.greenrobot.eventbus.EventBus;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.aspectj.lang.JoinPoint;

/**
 * 基类
 */
public abstract class HCBaseFragment extends Fragment implements HCCommonLogic, View.OnClickListener {

    /**
     * StaticParts for onClick (ajc$tjp_0) and onBackClick (ajc$tjp_1), filled by ajc$preClinit at
     * class load before any JoinPoint is built.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static JoinPoint.StaticPart ajc$tjp_1;
    public static final String TAG = HCBaseFragment.class.getSimpleName();

    /**
     * Created on the first addDisposable call and null until then, which onDestroy tolerates.
     */
    public CompositeDisposable mCompositeDisposable;

    /**
     * Null when isShowTitleBar() is false; onCreateView then adds the content without a BELOW
     * rule.
     */
    public View titleView;

    public RelativeLayout baseView;

    public HCTitleWidget titleWidget;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("HCBaseFragment.java", HCBaseFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment", "android.view.View", "v", "", "void"), 100);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onBackClick", "com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment", "", "", "", "void"), 194);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing container still applies its layout params.
        View view = inflater.inflate(com.mapp.hccommonui.R.layout.hwmconf_activity_base_layout, container, false);
        baseView = view.findViewById(com.mapp.hccommonui.R.id.music_base_layout);

        if (isShowTitleBar()) {
            // Must follow the baseView lookup because initTitleLayout adds the title to baseView.
            // It also needs getActivity(), which is attached at this point in the lifecycle.
            initTitleLayout();
        }

        if (isValidLayout(getLayoutResId())) {
            // Inflated with a null parent, so the root's layout_* attributes are ignored and the
            // params below are used when adding it.
            View contentView = inflater.inflate(getLayoutResId(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            if (titleView != null) {
                // Unlike the activity, no status-bar margin is added when there is no title bar.
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            }
            baseView.addView(contentView, layoutParams);
            initViews(contentView);
        }

        // initData runs on every onCreateView, so it repeats whenever the view is recreated, for
        // example on return from the back stack; savedInstanceState is null on a first creation.
        initData(savedInstanceState);

        return view;
    }

    @Override
    public void onDestroy() {
        HCLog.d(TAG, "fragment on onDestroy:" + this);
        // super.onDestroy runs before cleanup here, the reverse of the order in onCreate.
        super.onDestroy();
        // Must give the same answer as in onCreate so each register has exactly one unregister. A
        // null Boolean would fail on unboxing.
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        // Disposes every subscription added through addDisposable; a composite that is already
        // disposed is left alone.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    // 方法体经 UiHook 切面在对应的 AjcClosure 中执行
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = {this, v, joinPoint};
            aspectOf.aroundJoinClickPoint(new HCBaseFragment$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
            // Analytics click tracking runs after the advice returns and is skipped if the advice
            // throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public boolean isSmartProgram() {
        return false;
    }

    public boolean isFirstLevelActivity() {
        return false;
    }

    public String getSmartProgramID() {
        HCLog.i(TAG, "getSmartProgramID");
        // Returns null by default, so callers must handle a missing id.
        return null;
    }

    @Override
    public void resumeData() {
        // The default only logs; onResume calls it every time the fragment resumes.
        HCLog.i(TAG, "resumeData");
    }

    public abstract Boolean needEventBus();

    public void onBackClick() {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = {this, joinPoint};
            // Reaches onBackClick_aroundBody2 through HCBaseFragment$AjcClosure3, which finishes
            // the host activity.
            aspectOf.aroundJoinClickPoint(new HCBaseFragment$AjcClosure3(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // resumeData runs after super.onResume and before analytics tracking.
        resumeData();
        FragmentTrackHelper.trackFragmentResume(this);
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

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * 是否显示标题栏
     */
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * 添加订阅的disposable
     *
     * @param disposable 需要保存的disposable
     */
    public void addDisposable(Disposable disposable) {
        // Lazy creation. After onDestroy has disposed the composite, RxJava disposes any newly
        // added disposable at once instead of keeping it.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 延时销毁当前Activity
     */
    public void finishActivityDelay() {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread. The finish is posted 2000 ms later.
        new Handler().postDelayed(() -> {
            // Checked when the delay expires, because the fragment may have been detached in the
            // meantime.
            if (getActivity() != null) {
                getActivity().finish();
            } else {
                HCLog.e(TAG, "getActivity is null");
            }
        }, 2000);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initTitleLayout() {
        titleWidget = new HCTitleWidget();
        titleView = titleWidget.createView(getActivity(), new HCTitleWidget.TitleWidgetClickListener() {
            @Override
            public void onLeftBtnClick() {
                // Only the title button is gated this way; direct calls to onBackClick still
                // finish the activity.
                if (!isFirstLevelActivity()) { //如果界面是第一个界面，那么不返回界面
                    HCLog.d(getTAG(), "onBackClick");
                    onBackClick();
                }
            }

            @Override
            public void onRefreshClick() {
                onRefresh();
            }
        });
        titleWidget.setTitleText(getTitleContentText());
        // No status-bar margin is applied to the title here, unlike in HCBaseActivity.
        baseView.addView(titleView);
    }

    /**
     * @return 返回应用名称，子类可以重写
     */
    public String getTitleContentText() {
        return getString(R.string.hwmconf_new_app_name);
    }

    public void refreshTitleContentText() {
        // Requires the title bar to exist, because titleWidget is created only when
        // isShowTitleBar() returned true.
        titleWidget.setTitleText(getTitleContentText());
    }

    public void refreshTitleContentText(String title) {
        if (getActivity() == null) {
            HCLog.e(TAG, "getActivity is null");
            return;
        }
        // Looks through the host activity's whole view tree, not only this fragment's view, so it
        // changes the first title_text view found there.
        TextView titleTextView = getActivity().findViewById(com.mapp.hccommonui.R.id.title_text);
        if (titleTextView == null) {
            return;
        }
        titleTextView.setText(title);
    }

    private void initViews(View view) {
        long startTime = System.currentTimeMillis();
        // Wall-clock timing of view setup that warns above 20 ms; for example, 30 ms logs 30.
        initViewAndEventListeners(view);
        long dt = System.currentTimeMillis() - startTime;
        if (dt > 20L) {
            HCLog.w(getTAG(), "initViewAndEventListeners, too long time: " + dt);
        }
    }

    private boolean isValidLayout(int layoutId) {
        // Zero or negative means no content layout; onCreateView then skips inflation and
        // initViews but still calls initData.
        return layoutId > 0;
    }

    /**
     * Throws the given Throwable unchanged through an inferred unchecked type, so checked
     * exceptions are not wrapped; it never returns, and the return type exists only so callers can
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void onClick_aroundBody0(HCBaseFragment fragment, View view, JoinPoint joinPoint) {
        // Only logs. A subclass that overrides onClick without calling super skips the advice and
        // the analytics call.
        HCLog.d(TAG, "onClick");
    }

    public static final void onBackClick_aroundBody2(HCBaseFragment fragment, JoinPoint joinPoint) {
        // Finishes the whole host activity, not just this fragment; when the fragment is detached,
        // the back action is only logged.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        } else {
            HCLog.e(TAG, "getActivity is null");
        }
    }
}
