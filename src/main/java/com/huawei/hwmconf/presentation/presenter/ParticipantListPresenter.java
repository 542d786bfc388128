/*
 * Builds the avatar for a participant popup item and records participant-panel click events.
 * setUserProfileHead first applies a default head synchronously, then queries the contact avatar
 * on a worker thread and, back on the main thread, swaps in the bitmap once ColorPicker reports
 * success, also posting a sticky PortraitState event. Any error in the query pipeline reapplies
 * the default head.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.graphics.drawable.BitmapDrawable;

import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.colorpick.ColorPicker;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.PortraitState;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantListPresenter {
    public static final String TAG = "ParticipantListPresenter";

    /**
     * Strips the "hwmconf_" prefix from the field, so "hwmconf_mute" is logged as "mute", and
     * sends status as the string "1" or "0".
     */
    public void addUTUiUserClickWithStatus(String field, boolean isOpen) {
        try {
            Foundation.getUTHandle().addUTUiUserClick("Participant", field.replace("hwmconf_", ""), new JSONObject()
                .put("status", isOpen ? "1" : "0")
            );
        } catch (JSONException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    private void setDefaultHeadPortrait(AttendeeInfo attendeeInfo, PopWindowItem headerWindowItem, ClientDeviceType deviceType) {
        // A device-type icon wins when one exists; -1 means none, so a phone-formatted number gets
        // the blue icon and anything else gets a drawn head from pinyin and name.
        int temp = DeviceTypeUtil.getDeviceTypeHead(deviceType);
        //ToDo 获取不到设备类型，使用默认头像
        if (temp == -1) {
            if (attendeeInfo.getNumber() != null && PhoneNumUtil.checkFormat(attendeeInfo.getNumber())) {
                headerWindowItem.setItemImageRes(R.drawable.hwmconf_participant_header_blue);
            } else {
                // Resource 0 is set alongside a drawable, the same pairing used when the
                // downloaded bitmap is applied.
                headerWindowItem.setItemImageRes(0);
                headerWindowItem.setUserProfileDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(), attendeeInfo.getPinyin(), attendeeInfo.getName()));
            }

        } else {
            headerWindowItem.setItemImageRes(temp);
        }
    }

    public void setUserProfileHead(final AttendeeInfo attendeeInfo, final PopWindowItem headerWindowItem, ClientDeviceType deviceType) {
        // Null inputs return before anything, including the global download type, is touched.
        if (attendeeInfo == null || headerWindowItem == null) {
            return;
        }
        headerWindowItem.setUserProfile(true);
        setDefaultHeadPortrait(attendeeInfo, headerWindowItem, deviceType);
        // Sets a global value in ConfUI before each query, not per item.
        ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.NOT_DOWNLOAD);
        // A null avatar from the query makes fromCallable emit an error in RxJava 3, which lands
        // in the error handler and reapplies the default head.
        Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(attendeeInfo.getUserUuid(), attendeeInfo.getThirdAccount(), attendeeInfo.getNumber()))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> ColorPicker.pickThemeColor(bitmap, new HwmCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer color) {
                        // The picked colour is unused; success only gates replacing the default
                        // with the bitmap, and a separate drawable is posted as the sticky event.
                        headerWindowItem.setItemImageRes(0);
                        headerWindowItem.setUserProfileDrawable(new BitmapDrawable(Utils.getApp().getResources(), bitmap));
                        EventBus.getDefault().postSticky(new PortraitState(new BitmapDrawable(Utils.getApp().getResources(), bitmap)));
                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                }), throwable -> {
                    HCLog.e(TAG, "setHeadPortrait : " + throwable.toString());
                    // The item already holds the default from the start of setUserProfileHead, so
                    // this reapplies the same choice.
                    setDefaultHeadPortrait(attendeeInfo, headerWindowItem, deviceType);
                });
    }
}
