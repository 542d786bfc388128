/*
 * Shows a participant's action sheet as a PopupLayout, at the bottom in portrait and at the right
 * in landscape, with an optional header item showing that participant's avatar.
 * showParticipantBottomSheet either takes the header item from the caller's list or builds one,
 * then setUserProfileHead shows a default image at once and loads the real avatar off the main
 * thread. A loaded avatar is posted as a sticky PortraitState event, which subscriberPortraitState
 * forwards to the open popup while the fragment is registered on EventBus between onAttach and
 * onDetach. The popup reference is cleared on dismiss and on configuration change, so the next
 * show builds a fresh popup.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.PortraitState;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 参会人员基础Fragment
 *
 */
public class ParticipantBaseFragment extends Fragment {

    public static final String TAG = ParticipantBaseFragment.class.getSimpleName();

    // 底座左侧默认图标
    private static final int BASE_LEFT_RES_DRAWABLE = 0;

    /**
     * Popup currently held, or null. It is nulled on dismiss and on configuration change, so
     * showParticipantBottomSheet builds a new one only when none is held.
     */
    public PopupLayout mParticipantPopupLayout;

    // 参会人员（点击后弹出框起的）相关布局
    public PopWindowItem profileItem;

    /**
     * Dismisses and forgets the popup. Calling it when nothing is shown does nothing.
     */
    private void hideParticipantPopupLayout() {
        if (mParticipantPopupLayout != null) {
            mParticipantPopupLayout.dismiss();
            mParticipantPopupLayout = null;
        }
    }

    /**
     * Both group lists are empty here and are passed to setItemGroup. A subclass overriding them
     * changes how the popup groups its items.
     */
    public List<Integer> getGroupOneId() {
        return Collections.emptyList();
    }

    public List<Integer> getGroupTwoId() {
        return Collections.emptyList();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so PortraitState events only reach this fragment
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Placement depends on orientation (bottom or right), so an open popup is closed on
        // rotation rather than left in the old layout.
        hideParticipantPopupLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Picks the header image with no network access. A device-type image wins when
     * getDeviceTypeHead returns anything but -1. Otherwise a number that passes
     * PhoneNumUtil.checkFormat gets the blue header, and any other attendee gets a circle drawn
     * from pinyin and name.
     */
    private void setDefaultHeadPortrait(AttendeeInfo attendeeInfo) {
        final int resId =
            DeviceTypeUtil.getDeviceTypeHead(attendeeInfo.getClientDeviceType());
        if (resId == -1) {
            // 全蓝姓名头像以及显示头像底座
            if (attendeeInfo.getNumber() != null && PhoneNumUtil.checkFormat(attendeeInfo.getNumber())) {
                profileItem.setItemImageRes(R.drawable.hwmconf_participant_header_blue);
            } else {
                profileItem.setItemImageRes(BASE_LEFT_RES_DRAWABLE);
                profileItem.setUserProfileDrawable(
                        new CircleHeaderDefaultDrawable(Utils.getApp(), attendeeInfo.getPinyin(), attendeeInfo.getName()));
            }
        } else {
            profileItem.setItemImageRes(resId);
        }
    }

    // 设置底座用户头像
    private void setUserProfileHead(AttendeeInfo item) {
        // Needs a header item already set by showParticipantBottomSheet. With a null attendee or
        // item, nothing is loaded.
        if (item == null || profileItem == null) {
            return;
        }
        // Captured so the async callbacks can tell whether profileItem has since been replaced by
        // another show; late results for an old item are dropped.
        final PopWindowItem target = profileItem;
        profileItem.setUserProfile(true);
        // The default is applied first so the header is never empty while the avatar query runs.
        setDefaultHeadPortrait(item);
        ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
        // The contact avatar query runs on the foundation sub-thread scheduler, and the bitmap is
        // handled on the main thread where views may be touched.
        Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(item.getUserUuid(),
                item.getThirdAccount(), item.getNumber()))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // A newer showParticipantBottomSheet call may have swapped the header
                        // item; this avatar then belongs to a stale popup.
                        if (profileItem != target) {
                            return;
                        }
                        profileItem.setUserProfileDrawable(new CircleHeaderDefaultDrawable(bitmap));
                        // Sticky, so a subscriber that registers later still gets the last avatar.
                        // Here subscriberPortraitState pushes it into the open popup.
                        EventBus.getDefault().postSticky(new PortraitState(new BitmapDrawable(Utils.getApp().getResources(), bitmap)));
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        HCLog.e(TAG, "pick theme color failed");
                    }
                }), error -> {
                    // On query failure the default image is reapplied, but only for the same item.
                    if (profileItem == target) {
                        setDefaultHeadPortrait(item);
                    }
                });
    }

    /**
     * Removes the first profile item from the caller's list, so the list passed in is modified.
     * The list must not be null. The popup is shown on the UI thread only for portrait or
     * landscape orientation.
     */
    public void showParticipantBottomSheet(AttendeeInfo attendeeInfo, List<PopWindowItem> list, String title,
        PopupDialogItemCallBack popupDialogItemCallBack, boolean enableTouchEvent) {
        Activity activity = getActivity();
        // Reset before the activity check so a header from an earlier call never carries over into
        // this popup.
        profileItem = null;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only the first item flagged as user profile becomes the header and leaves the list; any
        // later flagged items stay as ordinary rows.
        for (int i = 0; i < list.size(); i++) {
            PopWindowItem item = list.get(i);
            if (item != null && item.isUserProfile()) {
                profileItem = item;
                list.remove(item);
                break;
            }
        }

        // Without a flagged item, a header is built from the attendee and disabled. With a null
        // attendee there is no header at all.
        if (profileItem == null && attendeeInfo != null) {
            profileItem = new PopWindowItem(Utils.getResContext(), title);
            setUserProfileHead(attendeeInfo);
            profileItem.setEnable(false);
        }

        // An existing popup is reused and only reconfigured below; the list given to the
        // constructor is replaced by setItemList.
        if (mParticipantPopupLayout == null) {
            mParticipantPopupLayout =
                new PopupLayout(activity, R.style.hwmconf_popupLayout_dialog, list);
        }

        // Read once here; the runnable uses this value, not a value read later.
        int rotation = this.getResources().getConfiguration().orientation;

        activity.runOnUiThread(() -> {
            // For any orientation other than portrait or landscape, the call only logs and no
            // popup is shown.
            if (rotation != Configuration.ORIENTATION_PORTRAIT && rotation != Configuration.ORIENTATION_LANDSCAPE) {
                HCLog.i(TAG, "rotation: " + rotation);
            } else {
                HCLog.i(TAG, "showPopWindow rotation : " + rotation);
                boolean isPortrait = (rotation == Configuration.ORIENTATION_PORTRAIT);
                mParticipantPopupLayout.setPopupDialogItemCallBack(popupDialogItemCallBack)
                    .setDismissListener(() -> {
                        // Clearing on dismiss lets the next call build a new popup instead of
                        // reusing a closed one.
                        mParticipantPopupLayout = null;
                    })

                    .setShowMask(true)
                    .setProfileItem(profileItem)
                    .setItemGroup(getGroupOneId(), getGroupTwoId())
                    .setBackgroundRes(R.color.hwmconf_white)
                    .setmWidth(WindowManager.LayoutParams.MATCH_PARENT)
                    .setItemList(list)
                    .setTitleText(title)
                    .setFootText(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text))
                    .setHasHeadLayout(true)
                    .setHasTitleLayout(true)
                    .setEnableTouchEvent(enableTouchEvent)
                    .setHasFootLayout(true)
                    .setHasBottomLayout(false);
                mParticipantPopupLayout.setmHeight(WindowManager.LayoutParams.MATCH_PARENT);

                // In landscape touch handling is turned off whatever enableTouchEvent was passed.
                if (!isPortrait) {
                    mParticipantPopupLayout.setEnableTouchEvent(false);
                }

                // 显示弹窗
                mParticipantPopupLayout.show(isPortrait ? Gravity.BOTTOM : Gravity.RIGHT);
                HCLog.i(TAG, isPortrait + "showPopWindow rotation : " + (LayoutUtil.getScreenWidth(Utils.getResContext()) / 2));
            }
        });
    }

    /**
     * Delivered on the main thread because it updates popup views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPortraitState(PortraitState portraitState) {
        HCLog.i(TAG, "receive portraitState:" + portraitState);
        // Ignored when no popup is open or the event carries no drawable.
        if (portraitState == null || portraitState.getDrawable() == null || mParticipantPopupLayout == null) {
            return;
        }
        // 此处为后台返回头像刷新弹窗方法
        mParticipantPopupLayout.updatePortrait(portraitState.getDrawable());
    }

    /**
     * These lifecycle overrides call super first, then report the same event to the Sensors
     * analytics fragment tracker.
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
}
