/*
 * Runs a network check screen that moves between START, DETECTING and COMPLETE, tracked in
 * curStatus. initData restores the status and any earlier results from the intent, draws the
 * matching layout, and gives the native utils API the servers to probe. It takes them from USG
 * config when logged in and from cached login settings otherwise. The control button starts a run
 * or returns to START, and startDetecting's callback switches to COMPLETE and draws the result
 * rows. On destroy the run is cancelled and status and results are written back into the intent.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.login.api.impl.NetworkDetectionApiImpl;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmconf.presentation.presenter.NetworkDetectionPresenter;
import com.huawei.hwmconf.presentation.view.NetworkDetectionView;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.FrameAnimation;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.enums.UtilsNetDetectQos;
import com.huawei.hwmsdk.model.result.UrlInfo;
import com.huawei.hwmsdk.model.result.UtilsNetDetectSrvs;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiFunction;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 网络检测
 */
@CloudlinkRouter("cloudlink://hwmeeting/networkdetection")
public class NetworkDetectionActivity extends InMeetingBaseActivity implements NetworkDetectionView, View.OnClickListener {
    /**
     * Shared by instance methods and the static click handler for logging.
     */
    public static final String TAG = NetworkDetectionActivity.class.getSimpleName();

    public View detectingContainer;

    public ImageView networkAnim;

    public TextView detectionText;

    public TextView detectingText;

    public View detectionCompleteContainer;

    public ImageView detectionComplete;

    public TextView statusText;

    public TextView internetConnectionDetail;

    public TextView internetConnectionStatus;

    public TextView internetConnAddrDetail;

    public TextView internetConnAddrStatus;

    public TextView serverConnDetail;

    public TextView serverConnStatus;

    public TextView timeConsumingStatus;

    public TextView feedbackProblemContainer;

    public TextView detectionCtrlBtn;

    public NetworkDetectionPresenter networkDetectionPresenter;

    /**
     * Decides which layout is drawn and what a control-button click does; it is written into the
     * intent on destroy and read back in getInitData.
     */
    public NetworkDetectionStatus curStatus;

    /**
     * Holds an Entrance ordinal. It stays 0, which is UnLogin's ordinal, when the extra is missing
     * or not a number, and that hides the feedback link.
     */
    public int entrance;

    public String confId;

    public FrameAnimation detectingAnimation;

    /**
     * Stays null until the loadRaw callback supplies the frames; detectingStatusInitData checks
     * for this before animating.
     */
    public List<FrameAnimation.MyFrame> frameList;

    /**
     * A null result means no result is available, and every check that reads these fields treats
     * null as abnormal.
     */
    public NetworkDetectionApiImpl.NetworkDetectionResult internetDetectionResult;

    public NetworkDetectionApiImpl.NetworkDetectionResult serverDetectionResult;

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        // entrance arrives as a string extra: "2" parses to 2, which is InMeeting's ordinal, while
        // "abc" throws NumberFormatException, which is only logged and leaves entrance unchanged.
        if (bundle != null) {
            try {
                String entranceValue = bundle.getString("entrance");
                if (!TextUtils.isEmpty(entranceValue)) {
                    entrance = Integer.parseInt(entranceValue);
                }
            } catch (NumberFormatException e) {
                HCLog.e(TAG, "Entrance: " + e.toString());
            }
            // confId may be null; it is passed unchanged to startDetecting.
            confId = bundle.getString("confId");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_check_network;
    }

    @Override
    public void initNavigation() {
        initNavigationBar(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_check), "");
    }

    @Override
    public void initView() {
        detectingContainer = findViewById(R.id.network_detecting_container);
        networkAnim = findViewById(R.id.network_anim);
        detectionText = findViewById(R.id.network_detection_text);
        detectingText = findViewById(R.id.network_detecting_text);
        detectionCompleteContainer = findViewById(R.id.network_detection_complete_container);
        detectionComplete = findViewById(R.id.network_detection_complete);
        statusText = findViewById(R.id.network_status_text);
        internetConnectionDetail = findViewById(R.id.network_internet_connection_detail);
        internetConnectionStatus = findViewById(R.id.network_internet_connection_status);
        internetConnAddrDetail = findViewById(R.id.network_internet_connection_address_detail);
        internetConnAddrStatus = findViewById(R.id.network_internet_connection_address_status);
        serverConnDetail = findViewById(R.id.network_server_connection_detail);
        serverConnStatus = findViewById(R.id.network_server_connection_status);
        timeConsumingStatus = findViewById(R.id.network_time_consuming_status);
        feedbackProblemContainer = findViewById(R.id.network_feedback_problem_container);
        // This button's id is later replaced through setId, so onClick must accept conf_btn_one as
        // well as both replacement ids.
        detectionCtrlBtn = findViewById(R.id.conf_btn_one);
        detectionCtrlBtn.setOnClickListener(this);
        feedbackProblemContainer.setOnClickListener(this);
        detectingAnimation = new FrameAnimation();
        // Frames are delivered through the callback rather than returned, so frameList may still
        // be empty when the DETECTING layout is first drawn.
        detectingAnimation.loadRaw(R.drawable.hwmconf_network_detection_frame_anim,
            NetworkDetectionActivity.this, animations -> frameList = animations);
    }

    @Override
    public void initData() {
        // Status and results must be restored before parseCurStatus draws them, otherwise every
        // screen would open in a null or default state.
        getInitData();
        parseCurStatus();
        // Gives the native utils API the device's current IP alongside the servers that
        // setNetDetectSrvs configures next.
        PrivateNativeSDK.getPrivateUtilsApi().setLocalIp(NetworkUtils.getIpAddress(NetworkDetectionActivity.this), "");
        setNetDetectSrvs();
        // The feedback link is hidden for UnLogin, including a missing or unparsable entrance
        // because 0 is UnLogin's ordinal, and whenever TupConfig turns feedback off.
        if (entrance == Entrance.UnLogin.ordinal() || !TupConfig.isNeedFeedback()) {
            feedbackProblemContainer.setVisibility(View.GONE);
        } else {
            feedbackProblemContainer.setVisibility(View.VISIBLE);
            String hint = getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_unable_to_resolve);
            String push = getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_feedback_problem);
            SpannableStringBuilder builder = new SpannableStringBuilder(hint + push);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_color_gray_999999));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_color_blue));
            // The spans split the joined text at hint.length(): with a 10-character hint and a
            // 4-character link, gray covers 0 to 10 and blue covers 10 to 14.
            builder.setSpan(span1, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, hint.length(),
                hint.length() + push.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feedbackProblemContainer.setText(builder);
        }
    }

    @Override
    public void setPresenter() {
        networkDetectionPresenter = new NetworkDetectionPresenter(this);
    }

    @Override
    public void destroy() {
        // Stops any run still in progress before the status is saved, so a DETECTING status saved
        // here makes parseCurStatus start a fresh run when the intent is read again.
        NetworkDetectionApiImpl.getInstance(Utils.getApp()).cancelDetecting();
        detectingAnimation.stop();
        if (getIntent() != null) {
            getIntent().putExtra("curStatus", curStatus);
            getIntent().putExtra("internetDetectionResult", internetDetectionResult);
            getIntent().putExtra("serverDetectionResult", serverDetectionResult);
        }
        if (networkDetectionPresenter != null) {
            networkDetectionPresenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkDetectionPresenter != null) {
            networkDetectionPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (networkDetectionPresenter != null) {
            networkDetectionPresenter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkDetectionPresenter != null) {
            networkDetectionPresenter.onResume();
        }
    }

    /**
     * START shows the prompt and an enabled button, DETECTING shows the animation with the button
     * disabled, and COMPLETE shows the result rows.
     */
    public enum NetworkDetectionStatus {
        START,
        DETECTING,
        COMPLETE
    }

    /**
     * Values are compared by ordinal against the parsed entrance integer, so the order of these
     * constants must match the numbers callers send.
     */
    public enum Entrance {
        UnLogin,
        PreMeeting,
        InMeeting,
        InCalling
    }

    /**
     * Each extra is read twice, once to test for null and once to cast; any failure while reading
     * or casting is only logged.
     */
    private void getInitData() {
        try {
            // A missing status extra means a first visit, so the screen opens at START.
            curStatus = getIntent().getSerializableExtra("curStatus") != null
                ? (NetworkDetectionStatus) getIntent().getSerializableExtra("curStatus")
                : NetworkDetectionStatus.START;
            if (getIntent().getSerializableExtra("internetDetectionResult") != null) {
                internetDetectionResult = (NetworkDetectionApiImpl.NetworkDetectionResult) getIntent().getSerializableExtra("internetDetectionResult");
            }
            if (getIntent().getSerializableExtra("serverDetectionResult") != null) {
                serverDetectionResult = (NetworkDetectionApiImpl.NetworkDetectionResult) getIntent().getSerializableExtra("serverDetectionResult");
            }
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    private void parseCurStatus() {
        // A restored DETECTING status cannot resume the cancelled run, so its layout is redrawn
        // and a new run is started.
        switch (curStatus) {
            case COMPLETE:
                completeStatusInitData();
                break;
            case START:
                startStatusInitData();
                break;
            case DETECTING:
                detectingStatusInitData();
                startDetecting();
                break;
            default:
                HCLog.e(TAG, "error : curStatus " + curStatus.name());
        }
    }

    private void startStatusInitData() {
        detectingContainer.setVisibility(View.VISIBLE);
        detectionCompleteContainer.setVisibility(View.GONE);
        detectionText.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_check));
        detectingText.setVisibility(View.VISIBLE);
        detectingText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_click_detect);
        networkAnim.setImageResource(R.drawable.hwmconf_network_detection_start);
        // Stops any frame animation left over from DETECTING so that the static start image stays
        // in place.
        detectingAnimation.stop();
        detectionCtrlBtn.setEnabled(true);
        detectionCtrlBtn.setText(Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_start_detecting));
        // The new id tells onClick this button now starts a run; onClick routes it to the same
        // case as conf_btn_one.
        detectionCtrlBtn.setId(R.id.hwmconf_networkdetection_detect_start);
    }

    private void detectingStatusInitData() {
        detectingContainer.setVisibility(View.VISIBLE);
        detectionCompleteContainer.setVisibility(View.GONE);
        detectionText.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_detecting));
        detectingText.setVisibility(View.VISIBLE);
        detectingText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_checking_network_environment);
        // Animates only after the frames have loaded; otherwise the image the view already holds
        // stays on screen.
        if (frameList != null && !frameList.isEmpty() && networkAnim != null) {
            detectingAnimation.animateRawManually(frameList, networkAnim);
        }
        // Disabled while a run is in progress; the button keeps whichever id it had before.
        detectionCtrlBtn.setEnabled(false);
        detectionCtrlBtn.setText(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_check));
    }

    private void setNetDetectSrvs() {
        if (LoginStatusCache.isLogin()) {
            // zip emits once it has one item from each of the three sources; an error from any of
            // them reaches the error consumer, which only logs it.
            Observable.zip(HWMBizSdk.getUsgConfigApi().getInternetServer(), HWMBizSdk.getUsgConfigApi().getMiddleServer(),
                LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock(), (s, s2, objects) -> {
                    String msUrl, sbcUrl;
                    UrlInfo msUrlInfo = PrivateNativeSDK.getPrivateNetworkApi().getMsUrl();
                    UrlInfo sbcUrlInfo = PrivateNativeSDK.getPrivateNetworkApi().getSvnUrl();
                    if (msUrlInfo != null) {
                        msUrl = msUrlInfo.getUrl();
                    } else {
                        msUrl = "";
                    }
                    if (sbcUrlInfo != null) {
                        sbcUrl = sbcUrlInfo.getUrl();
                    } else {
                        sbcUrl = "";
                    }
                    HCLog.i(TAG, "MsUrl: " + msUrl + " SvnUrl: " + sbcUrl);
                    HCLog.i(TAG, "internet url: " + s + " middle url: " + s2);
                    // An empty middle server from config falls back to the server address in the
                    // cached login settings.
                    if (TextUtils.isEmpty(s2)) {
                        s2 = objects.getServerAddress();
                    }
                    UtilsNetDetectSrvs utilsNetDetectSrvs = new UtilsNetDetectSrvs();
                    utilsNetDetectSrvs.setIsIntl(!HWMBizSdk.getPublicConfigApi().isChinaSite());
                    utilsNetDetectSrvs.setMiddleSrv(s2);
                    // split(":")[0] keeps the text before the first colon: "srv:443" becomes
                    // "srv", and "" stays "" because split returns one empty element.
                    utilsNetDetectSrvs.setMsSrv(msUrl.split(":")[0]);
                    utilsNetDetectSrvs.setSbcSrv(sbcUrl.split(":")[0]);
                    PrivateNativeSDK.getPrivateUtilsApi().setNetDetectSrvs(utilsNetDetectSrvs);
                    // Stores the SBC host through a separate subscription whose outcome is only
                    // logged and does not affect the zip result.
                    ConfSysDaoImpl.getInstance(Utils.getApp()).saveSBCAddress(sbcUrl.split(":")[0])
                        .subscribe(aBoolean -> HCLog.i(TAG, "save sbc address result: " + aBoolean),
                            throwable -> HCLog.e(TAG, throwable.toString()));
                    // The returned true only feeds the success log of the outer subscription.
                    return true;
                }).subscribe(aBoolean -> HCLog.i(TAG, "set network address succeed"),
                    throwable -> {
                        HCLog.e(TAG, "set network address fail");
                    });
        } else {
            // Logged out, there is no media server, so the middle server comes from login settings
            // and the SBC server from ConfSysDaoImpl.
            Observable.zip(LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock(),
                ConfSysDaoImpl.getInstance(Utils.getApp()).getSBCAddress(), new BiFunction<LoginSetting, String, Boolean>() {
                    @Override
                    public Boolean apply(LoginSetting loginSetting, String sbcAddress) throws Exception {
                        HCLog.i(TAG, "user unlogin, getSBCAddress: " + sbcAddress);
                        UtilsNetDetectSrvs utilsNetDetectSrvs = new UtilsNetDetectSrvs();
                        utilsNetDetectSrvs.setIsIntl(!HWMBizSdk.getPublicConfigApi().isChinaSite());
                        utilsNetDetectSrvs.setMiddleSrv(loginSetting.getServerAddress());
                        // The MS server is left empty in this branch.
                        utilsNetDetectSrvs.setMsSrv("");
                        utilsNetDetectSrvs.setSbcSrv(sbcAddress);
                        PrivateNativeSDK.getPrivateUtilsApi().setNetDetectSrvs(utilsNetDetectSrvs);
                        return true;
                    }
                }).subscribe(aBoolean -> HCLog.i(TAG, "set network address succeed"),
                    throwable -> {
                        HCLog.e(TAG, "set network address fail");
                    });
        }
    }

    private void completeStatusInitData() {
        // The first row depends only on the local network type, not on a detection result, so it
        // can read normal even when detection failed.
        NetworkType networkType = NetworkUtils.getNetworkType(NetworkDetectionActivity.this);
        showDetectionResult(internetConnectionDetail, internetConnectionStatus, (networkType == NetworkType.NETWORK_NO ? false : true));
        // A null internet result, for example after a failed run, shows this row as abnormal.
        showDetectionResult(internetConnAddrDetail, internetConnAddrStatus, (internetDetectionResult != null && isResultNormal(internetDetectionResult.result)));
        if (serverDetectionResult != null) {
            showDetectionResult(serverConnDetail, serverConnStatus, isResultNormal(serverDetectionResult.result));
            int color = isResultNormal(serverDetectionResult.result) ?
                getResources().getColor(R.color.hwmconf_audio_time_color) :
                getResources().getColor(R.color.hwmconf_color_normal_seven);
            // An averageDelay of exactly 1000 is shown as "--"; any other value is shown with a
            // unit, so 45 becomes "45 ms".
            timeConsumingStatus.setText(serverDetectionResult.averageDelay == 1000 ? "--" : serverDetectionResult.averageDelay + " ms");
            timeConsumingStatus.setTextColor(color);
        } else {
            // With no server result, both the server row and the delay use the abnormal text and
            // colour.
            showDetectionResult(serverConnDetail, serverConnStatus, false);
            timeConsumingStatus.setText("--");
            timeConsumingStatus.setTextColor(getResources().getColor(R.color.hwmconf_color_normal_seven));
        }
        detectingContainer.setVisibility(View.GONE);
        detectingAnimation.stop();
        detectionCompleteContainer.setVisibility(View.VISIBLE);
        // The overall verdict is normal only when the local network and both detection results are
        // normal.
        if (isNetworkAllGood()) {
            detectionComplete.setImageResource(R.drawable.hwmconf_network_detection_succeed);
            statusText.setText(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_status_normal));
        } else {
            detectionComplete.setImageResource(R.drawable.hwmconf_network_detection_fail);
            statusText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_network_status_abnormal);
        }
        detectionCtrlBtn.setEnabled(true);
        detectionCtrlBtn.setText(Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_network_detect_again));
        // Swaps the id again so the next click is recognised as a restart by onClick.
        detectionCtrlBtn.setId(R.id.hwmconf_networkdetection_detect_restart);
    }

    /**
     * 点击事件的处理逻辑，由切面闭包调用
     */
    public static final void onClick_aroundBody0(NetworkDetectionActivity activity, View view, JoinPoint joinPoint) {
        // Any of the three control-button ids counts as the same button, because its id changes
        // with each status.
        int id = view.getId();
        if (id == R.id.conf_btn_one
                || id == R.id.hwmconf_networkdetection_detect_start
                || id == R.id.hwmconf_networkdetection_detect_restart) {
            // COMPLETE and START both start a new run; DETECTING goes back to START and redraws
            // the start layout.
            switch (activity.curStatus) {
                case COMPLETE:
                case START:
                    HCLog.i(TAG, "start detecting");
                    activity.curStatus = NetworkDetectionStatus.DETECTING;
                    activity.detectingStatusInitData();
                    activity.startDetecting();
                    break;
                case DETECTING:
                    HCLog.i(TAG, "cancel detecting");
                    activity.curStatus = NetworkDetectionStatus.START;
                    activity.startStatusInitData();
                    break;
                default:
                    HCLog.e(TAG, "error : curStatus " + activity.curStatus.name());
            }
        } else if (id == R.id.network_feedback_problem_container) {
            // The feedback link opens the login route with the feedback action.
            Router.openUrl("cloudlink://hwmeeting/login?action=feedback");
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * Requires a network connection plus internet and server results that are both non-null and
     * count as normal.
     */
    private boolean isNetworkAllGood() {
        boolean isInternetGood = internetDetectionResult != null && isResultNormal(internetDetectionResult.result);
        boolean isServerGood = serverDetectionResult != null && isResultNormal(serverDetectionResult.result);
        return NetworkUtils.getNetworkType(NetworkDetectionActivity.this) != NetworkType.NETWORK_NO
            && isInternetGood
            && isServerGood;
    }

    /**
     * 检测结果是否正常
     *
     */
    private boolean isResultNormal(UtilsNetDetectQos qos) {
        // GOOD, NORMAL and BAD all count as normal; any other value, including null, counts as
        // abnormal.
        return qos == UtilsNetDetectQos.UTILS_NET_DETECT_QOS_GOOD
            || qos == UtilsNetDetectQos.UTILS_NET_DETECT_QOS_NORMAL
            || qos == UtilsNetDetectQos.UTILS_NET_DETECT_QOS_BAD;
    }

    private void showDetectionResult(View detailView, TextView statusView, boolean isDetectSuccess) {
        // The detail text is shown only when the row failed; on success only the status label
        // remains.
        detailView.setVisibility(isDetectSuccess ? View.GONE : View.VISIBLE);
        statusView.setText(isDetectSuccess ? com.huawei.cloudlink.permission.R.string.hwmconf_network_normal :
            com.huawei.cloudlink.permission.R.string.hwmconf_net_abnormal);
        statusView.setTextColor(isDetectSuccess ? getResources().getColor(R.color.hwmconf_audio_time_color) :
            getResources().getColor(R.color.hwmconf_color_normal_seven));
    }

    private void startDetecting() {
        // Results are cleared first, so a failure callback draws abnormal rows and never shows
        // results left over from an earlier run.
        internetDetectionResult = null;
        serverDetectionResult = null;
        NetworkDetectionApiImpl.getInstance(Utils.getApp())
            .startDetecting(entrance, confId, new HwmCallback<NetworkDetectionApiImpl.NetworkDetectionResultSet>() {
                @Override
                public void onFailed(int i, String s) {
                    // The error code and message are ignored; the results stay null, so
                    // completeStatusInitData shows every detection row as abnormal.
                    curStatus = NetworkDetectionStatus.COMPLETE;
                    completeStatusInitData();
                }

                @Override
                public void onSuccess(NetworkDetectionApiImpl.NetworkDetectionResultSet networkDetectionResultSet) {
                    curStatus = NetworkDetectionStatus.COMPLETE;
                    // Either result may be null; completeStatusInitData and isNetworkAllGood both
                    // treat null as abnormal.
                    internetDetectionResult = networkDetectionResultSet.getInternetDetectionResult();
                    serverDetectionResult = networkDetectionResultSet.getServerDetectionResult();
                    completeStatusInitData();
                }
            });
    }

    /**
     * Static description of the onClick execution point, filled in by ajc$preClinit when the class
     * loads.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * 点击事件
     *
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // Builds the join point with this as both this and target, and the clicked view as its
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            // The order activity, view, join point must match the casts in
            // NetworkDetectionActivity$AjcClosure1.run.
            Object[] args = {this, view, joinPoint};
            // UiHook's around advice receives the closure, and the real handler body runs when the
            // closure's run is invoked.
            hook.aroundJoinClickPoint(new NetworkDetectionActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            // Click tracking runs after the hook call returns, so it is skipped if the hook
            // throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 初始化点击事件的切面连接点
     */
    public static void ajc$preClinit() {
        // The factory is keyed by source file name and class, and it produces the static part used
        // for every click.
        Factory factory = new Factory("NetworkDetectionActivity.java", NetworkDetectionActivity.class);
        // Describes onClick taking one View argument and returning void as a method-execution join
        // point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.activity.NetworkDetectionActivity", "android.view.View", "v", "", "void"), 297);
    }

    /**
     * 原样抛出未声明的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause; it
        // never returns, and its RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before the first click builds a join
        // point from it.
        ajc$preClinit();
    }
}
