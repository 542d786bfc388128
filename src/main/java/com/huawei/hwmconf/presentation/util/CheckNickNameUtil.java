/*
 * Manages the participant's meeting nickname by prompting for it, keeping a short history of
 * recent names and persisting the chosen name. checkNickName decides whether to prompt: it prompts
 * when no nickname exists or when a stored "changed" flag is set, and the chosen name comes back
 * through the callback. Recent names are stored as a JSON list in a preferences file named
 * "mjet_preferences" plus the logged-in uuid, or in the plain "mjet_preferences" file in the
 * anonymous case. doSaveNickNameRecordLogic writes that list with the newest name first and at
 * most five entries, and it also records the name used for the waiting room. The dialog's history
 * rows read from and delete from the per-user list.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.LoginStateInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckNickNameUtil {
    public static final String TAG = "CheckNickNameUtil";

    /**
     * 昵称已经设置选项
     */
    public static final String NICKNAME_CHANGED = "nickname changed";

    /**
     * Preference key whose value is the JSON array of recent nicknames.
     */
    public static final String SAVED_NICK_NAMES = "saved nick names";

    public static final String NICKNAME_IN_WAITING_ROOM = "nickname_in_waiting_room";

    /**
     * Returns false when a dialog was shown; the caller must then wait for callback.onSuccess with
     * the entered name. Returns true when the existing nickname can be used as is. The dialog is
     * prefilled with the Bluetooth device name when no nickname exists, and with the current
     * nickname when the changed flag is set.
     */
    public static boolean checkNickName(Activity activity, String nickName, HwmCallback callback) {
        // 入会第一次修改昵称
        if (TextUtils.isEmpty(nickName)) {
            String deviceName = getDeviceName();
            showNickNameDialog(activity,
                    Utils.getResContext().getString(R.string.hwmconf_joinconf_your_nickname),
                    Utils.getResContext().getString(R.string.hwmconf_joinconf_input_your_nickname),
                    "",
                    deviceName,
                    false,
                    (dialog1, button, which) -> {
                        // 昵称输入弹窗点击确认按钮
                        String editValue = ((EditDialog) dialog1).getInput();
                        // The analytics status is "0" when the user kept the prefilled device name
                        // and "1" when they edited it.
                        String alterStatus = editValue.equals(deviceName) ? "0" : "1";
                        Foundation.getUTHandle().addUTActionCounter("ut_event_name_alert_rename", "", alterStatus);
                        callback.onSuccess(editValue);
                        dialog1.dismiss();
                    });
            return false;
        }
        // 昵称已经设置过
        else {
            // The flag is read from the shared file, not from the per-user file.
            boolean isNickNameChanged = PreferenceUtils.read("mjet_preferences", NICKNAME_CHANGED,
                    false, Utils.getApp());
            if (isNickNameChanged) {
                showNickNameDialog(activity,
                        Utils.getResContext().getString(R.string.hwmconf_joinconf_your_nickname),
                        Utils.getResContext().getString(R.string.hwmconf_joinconf_input_your_nickname),
                        Utils.getResContext().getString(R.string.hwmconf_joinconf_nickname_changed),
                        nickName,
                        false,
                        (dialog12, button, which) -> {
                            // 昵称输入弹窗点击确认按钮
                            String editValue = ((EditDialog) dialog12).getInput();
                            String alterStatus = editValue.equals(nickName) ? "0" : "1";
                            Foundation.getUTHandle().addUTActionCounter("ut_event_confirm_name_alert_rename", "", alterStatus);
                            callback.onSuccess(editValue);
                            dialog12.dismiss();
                        });
                // Clears the flag right after the dialog is shown, not after it is confirmed, so
                // dismissing the dialog still uses up the one-time prompt.
                PreferenceUtils.save("mjet_preferences", NICKNAME_CHANGED, false, Utils.getApp());
                return false;
            }
        }
        return true;
    }

    /**
     * The Bluetooth adapter's name is used as a default nickname. It becomes "" when the device
     * has no adapter or when reading the name raises a SecurityException.
     */
    private static String getDeviceName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return "";
        }
        try {
            return adapter.getName();
        } catch (SecurityException e) {
            HCLog.e(TAG, "getDeviceName no permission");
            return "";
        }
    }

    /**
     * Reads either the anonymous list or the per-user list, but saves the result only under the
     * per-user key, and only when login state is available. Nothing is written when the list is
     * null or empty.
     */
    public static void doDeleteNickNameRecord(String nickName, boolean isAnonymous) {
        if (TextUtils.isEmpty(nickName)) {
            HCLog.e(TAG, "doDeleteNickNameRecord nickname is empty");
            return;
        }
        List<String> nickNameList;
        if (isAnonymous) {
            nickNameList = getNickNameListInPreferenceAnonymous();
        } else {
            nickNameList = getNickNameListInPreference();
        }
        if (nickNameList != null && !nickNameList.isEmpty()) {
            if (nickNameList.contains(nickName)) {
                nickNameList.remove(nickName);
            }
        } else {
            HCLog.e(TAG, "doDeleteNickNameRecord nickNameList is empty");
            return;
        }
        // to json, and save to preference
        String nickListJarray = GsonUtil.toJson(nickNameList);
        // Without login state, the list with the name removed is built but never persisted.
        LoginStateInfo loginStateInfo = NativeSDK.getLoginApi().getLoginStateInfo();
        if (loginStateInfo != null) {
            PreferenceUtils.save("mjet_preferences" + loginStateInfo.getUuid(), SAVED_NICK_NAMES,
                    nickListJarray, Utils.getApp());
        }
    }

    /**
     * Unlike the anonymous variant, this does nothing when no login state is available.
     */
    public static void doSaveNickNameRecord(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            HCLog.e(TAG, "doSaveNickNameRecord nickname is empty");
            return;
        }
        List<String> nickNameList = getNickNameListInPreference();
        LoginStateInfo loginStateInfo = NativeSDK.getLoginApi().getLoginStateInfo();
        if (loginStateInfo == null) {
            return;
        }
        doSaveNickNameRecordLogic(nickNameList, nickName, loginStateInfo.getUuid());
    }

    public static void doSaveNickNameRecordAnonymous(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            HCLog.e(TAG, "doSaveNickNameRecordAnonymous nickname is empty");
            return;
        }
        List<String> nickNameList = getNickNameListInPreferenceAnonymous();
        // Passing "" as the uuid makes the key the plain "mjet_preferences" file, which is the
        // same file getNickNameListInPreferenceAnonymous reads.
        doSaveNickNameRecordLogic(nickNameList, nickName, "");
    }

    /**
     * Moves nickName to the front and caps the list at five entries. Example: with [a,b,c,d,e],
     * saving f gives [f,a,b,c,d]. Saving c instead removes c, keeps [a,b,d,e], and gives
     * [c,a,b,d,e].
     */
    public static void doSaveNickNameRecordLogic(List<String> nickNameList, @NonNull String nickName,
        @NonNull String uuid) {
        if (nickNameList == null) {
            nickNameList = new ArrayList<>();
        }
        // The size is captured before the duplicate is removed. Because of this, a full list that
        // already holds the name still takes the subList branch, which then keeps all four
        // remaining entries.
        int nickNameListSize = nickNameList.size();
        if (nickNameList.contains(nickName)) {
            nickNameList.remove(nickName);
        }
        if (nickNameListSize < 5) {
            nickNameList.add(0, nickName);
        } else {
            // Keeps the first four entries, so the prepend below makes at most five.
            nickNameList = nickNameList.subList(0, 4);
            nickNameList.add(0, nickName);
        }
        // to json, and save to preference
        String nickListJarray = GsonUtil.toJson(nickNameList);
        PreferenceUtils.save("mjet_preferences" + uuid, SAVED_NICK_NAMES, nickListJarray, Utils.getApp());
        // Each saved history entry also becomes the waiting-room nickname under the current
        // login's key, whichever uuid was passed in.
        saveNicknameForWaitingRoom(nickName);
    }

    public static List<String> getNickNameListInPreference() {
        LoginStateInfo loginStateInfo = NativeSDK.getLoginApi().getLoginStateInfo();
        // A missing login state or a null uuid both fall back to the plain "mjet_preferences"
        // file, the same one the anonymous list uses.
        String uuid = loginStateInfo == null ? "" : loginStateInfo.getUuid();
        String nickListJarray = PreferenceUtils.read("mjet_preferences" + (uuid == null ? "" : uuid),
                SAVED_NICK_NAMES, "", Utils.getApp());
        // Returns whatever GsonUtil parses from the stored string. doSaveNickNameRecordLogic and
        // doDeleteNickNameRecord both accept a null result.
        return GsonUtil.fromJson(nickListJarray, List.class);
    }

    public static List<String> getNickNameListInPreferenceAnonymous() {
        String nickListJarray = PreferenceUtils.read("mjet_preferences", SAVED_NICK_NAMES, "",
                Utils.getApp());
        return GsonUtil.fromJson(nickListJarray, List.class);
    }

    public static String getNicknameInWaitingRoom() {
        LoginStateInfo loginStateInfo = NativeSDK.getLoginApi().getLoginStateInfo();
        String uuid = loginStateInfo == null ? "" : loginStateInfo.getUuid();
        return PreferenceUtils.read("mjet_preferences" + (uuid == null ? "" : uuid),
                NICKNAME_IN_WAITING_ROOM, "", Utils.getApp());
    }

    /**
     * Saves asynchronously through the DAO's observable; success and failure are only logged.
     */
    public static void saveNickNameToDB(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            HCLog.e(TAG, "saveNicnKaneToDB return nickName empty");
            return;
        }
        // 将本次昵称保存2数据库
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(nickName).subscribe(
                result -> HCLog.d(TAG, "saveNickName result:" + result),
                error -> HCLog.e(TAG, "doSaveNickNameRecord saveNickName " + error.toString())
        );
    }

    /**
     * The history list comes from the current user's key. Deleting a history item uses the
     * same list.
     */
    public static void showNickNameDialog(Activity activity, String title, String hint,
        String headMessage, String defaultValue, boolean storeSelected, ButtonParams.OnDialogButtonClick click) {
        // The history is read once, when the dialog is built, so later deletions from a history
        // row are not re-read into this dialog instance.
        List<String> nicknames = getNickNameListInPreference();
        // Input is limited to 64 characters, and the single action is the confirm button, which
        // runs the caller's click handler.
        EditDialogBuilder editDialogBuilder = new EditDialogBuilder(activity)
                .setTitle(title)
                .setTitlePosition(Gravity.CENTER)
                .setHint(hint)
                .setDefaultValue(defaultValue)
                .setHeadMessage(headMessage)
                .setHeadMessagePosition(Gravity.CENTER)
                .setShowInput(false)
                .setEditHistory(nicknames, itemData -> doDeleteNickNameRecord(itemData, false))
                .setMaxLength(64)
                .setTitleColor(com.huawei.hwmmobileconfui.R.color.hwmconf_dialog_title_gray)
                .setTitleSize(com.huawei.hwmmobileconfui.R.dimen.hwmconf_sp_20)
                .setTitleMargin(0, 0, 0, 0)
                .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str), click);
        // The optional "save" checkbox starts unchecked.
        if (storeSelected) {
            editDialogBuilder.addCheckboxBelow(Utils.getResContext()
                    .getString(R.string.hwmconf_change_nick_name_save), false);
        }
        editDialogBuilder.show();
    }

    /**
     * Uses the same uuid-keyed file as getNicknameInWaitingRoom, so it reads back the last value
     * saved here.
     */
    public static void saveNicknameForWaitingRoom(String nickName) {
        LoginStateInfo loginStateInfo = NativeSDK.getLoginApi().getLoginStateInfo();
        String uuid = loginStateInfo == null ? "" : loginStateInfo.getUuid();
        PreferenceUtils.save("mjet_preferences" + (uuid == null ? "" : uuid), NICKNAME_IN_WAITING_ROOM,
                nickName, Utils.getApp());
    }
}
