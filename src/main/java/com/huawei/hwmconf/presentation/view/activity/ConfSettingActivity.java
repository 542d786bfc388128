/*
 * Hosts the in-meeting settings screen by pairing a ConfSetting component from the layout with a
 * ConfSettingPresenter. The activity registers the presenter as the component's listener, and the
 * presenter then drives the screen back through the ConfSettingView methods here. Most of those
 * methods only forward switch states, visibilities and menu texts to the component. Back presses,
 * resume and destroy are handed to the presenter, and leaveConfSettingActivity closes the screen,
 * returning to the meeting screen when a conference or call is still running. The listener is
 * wired only if initView has already found the component by the time setPresenter runs.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.view.ComponentUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.ConfSettingPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.ConfSettingView;
import com.huawei.hwmconf.presentation.view.component.ConfSetting;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;

import java.util.List;

/**
 * Conference settings activity
 *
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=confsetting")
public class ConfSettingActivity extends InMeetingBaseActivity implements ConfSettingView {
    public static final String TAG = ConfSettingActivity.class.getSimpleName();

    /**
     * Found in initView; the null-checked forwarding methods below do nothing while it is still
     * null.
     */
    public ConfSetting mConfSettingPage;

    /**
     * Created in setPresenter and nulled in destroy, so every presenter call in this class is
     * guarded by a null check.
     */
    public ConfSettingPresenter mConfSettingPresenter;

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_setting_layout;
    }

    @Override
    public void initData() {
        // If setPresenter has not created the presenter yet, the launch intent is not parsed at
        // all.
        if (mConfSettingPresenter != null) {
            mConfSettingPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    public void initNavigation() {
        // The title is read from the component's helper, so mConfSettingPage must already be set
        // by initView when this runs.
        NavigationBar navigationBar = initNavigationBar(mConfSettingPage.getComponentHelper().getTitle(), null);
        ConfUI.getInstance();
        ConfUI.getiThmeHandle().setThemeFont(navigationBar.getBackTextView());
        ComponentUtil.setComponentVisibility(this, mConfSettingPage.getComponentHelper(), View.VISIBLE);
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        LayoutUtil.setKeepScreenOn(this);
        mConfSettingPage = (ConfSetting) findViewById(R.id.conf_setting_page);
    }

    @Override
    public void leaveConfSettingActivity() {
        // With a conference or a private call still active, closing settings also launches
        // InMeetingActivity with the return-to-conf action. With neither active, the screen only
        // finishes.
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            finish();
            Intent intent;
            intent = new Intent(ConfSettingActivity.this, InMeetingActivity.class);
            intent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * press Back
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key closes nothing unless the presenter
        // does it; with no presenter the press is ignored.
        if (mConfSettingPresenter != null) {
            mConfSettingPresenter.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (null != mConfSettingPresenter) {
            mConfSettingPresenter.onResume();
        }
        // Runs on every resume, after the presenter's own onResume and even when no presenter
        // exists.
        updateRouterMenuWithText();
    }

    private void updateRouterMenuWithText() {
        if (mConfSettingPage != null) {
            mConfSettingPage.updateRouterMenuWithText();
        }
    }

    @Override
    public void setConfLocked(boolean lock) {
        mConfSettingPage.setConfLocked(lock);
    }

    @Override
    public void setSelfRoleChanged() {
        mConfSettingPage.setSelfRoleChanged();
    }

    @Override
    public void setAllowUnMuteSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setAllowUnMuteSwitchChecked(isChecked);
        }
    }

    @Override
    public void setAllowRenameSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setAllowRenameSwitchChecked(isChecked);
        }
    }

    @Override
    public void setHighResolutionSwitchVisibility(int visibility) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setHighResolutionSwitchVisibility(visibility);
        }
    }

    @Override
    public void setHighResolutionSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setHighResolutionSwitchChecked(isChecked);
        }
    }

    @Override
    public void setAllowOpenCameraSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setAllowOpenCameraSwitchChecked(isChecked);
        }
    }

    @Override
    public void setShareLockedSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setShareLockedSwitchChecked(isChecked);
        }
    }

    @Override
    public void setPresenter() {
        // The presenter receives this activity as its view, and the component is given it as
        // listener only if initView already found the component.
        mConfSettingPresenter = new ConfSettingPresenter(this);
        if (mConfSettingPage != null) {
            mConfSettingPage.setListener(mConfSettingPresenter);
        }
    }

    @Override
    public void setNoiseReductionSwitchVisibility(int visibility) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setNoiseReductionSwitchVisibility(visibility);
        }
    }

    @Override
    public void setNoiseReductionSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setNoiseReductionSwitchChecked(isChecked);
        }
    }

    @Override
    public void setNoiseReductionSwitchGrey() {
        if (mConfSettingPage != null) {
            mConfSettingPage.setNoiseReductionSwitchGrey();
        }
    }

    @Override
    public void setChatPermissionVisibility(int visibility) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setChatPermissionVisibility(visibility);
        }
    }

    @Override
    public void setClientRecMode() {
        if (mConfSettingPage != null) {
            mConfSettingPage.setClientRecMode();
        }
    }

    @Override
    public void goRouteFeedBackActivity(String url) {
        // Navigation runs on the UI thread whichever thread the presenter calls from.
        runOnUiThread(() -> Router.openUrl(url));
    }

    @Override
    public void goRouteNetworkDetectionActivity(String url) {
        runOnUiThread(() -> {
            // confId is the meeting's id only when in a conference with meeting info present;
            // otherwise it is an empty string.
            boolean isInConf = NativeSDK.getConfMgrApi().isInConf();
            String confId = isInConf && NativeSDK.getConfStateApi().getMeetingInfo() != null
                ? NativeSDK.getConfStateApi().getMeetingInfo().getConfId() : "";
            // The entrance is the ordinal of InMeeting when a conference is active, else of
            // InCalling. For example, during a plain call url "u" becomes "u?entrance=" plus the
            // InCalling ordinal plus "&confId=" with nothing after it.
            String entranceType = NativeSDK.getConfMgrApi().isInConf()
                ? NetworkDetectionActivity.Entrance.InMeeting.ordinal() + ""
                : NetworkDetectionActivity.Entrance.InCalling.ordinal() + "";
            Router.openUrl(url + "?entrance=" + entranceType + "&confId=" + confId);
        });
    }

    @Override
    public void goRouteCameraDirectionActivity(String url) {
        runOnUiThread(() -> {
            Router.openUrl(url);
        });
    }

    @Override
    public void setEnableWaitingRoomAreaVisibility(int visibility) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setEnableWaitingRoomAreaVisibility(visibility);
        }
    }

    @Override
    public void setAllowJoinConfAreaVisibility(int visibility) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setAllowJoinConfAreaVisibility(visibility);
        }
    }

    @Override
    public void setEnableWaitingRoomSwitchChecked(boolean isChecked) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setEnableWaitingRoomSwitchChecked(isChecked);
        }
    }

    @Override
    public void setTextMenuRightText(int index, String text) {
        if (mConfSettingPage != null) {
            mConfSettingPage.setTextMenuRightText(index, text);
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mConfSettingPresenter != null) {
            // The presenter is released and then nulled, so later guarded calls such as
            // onBackPressed or initData become no-ops.
            mConfSettingPresenter.onDestroy();
            mConfSettingPresenter = null;
        }
    }

    @Override
    public void showBottomSheet(List<PopWindowItem> dataList,
                                String headStr, PopupWindowItemCallBack callBack) {
        // Full-size popup with a header line and a darkened outside, shown at the bottom of the
        // settings page with zero offsets; selections are reported through callBack.
        new PopupWindowBuilder(this)
                .setItemList(dataList)
                .setPopupWindowItemCallBack(callBack)
                .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setmHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true)
                .setHeadStr(headStr)
                .setHasRootLayout(true)
                .setOutsideDark(true)
                .showAtLocation(mConfSettingPage, Gravity.BOTTOM, 0, 0);
    }
}
