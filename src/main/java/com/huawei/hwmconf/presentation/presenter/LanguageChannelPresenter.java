/*
 * Drives the simultaneous-interpretation language picker: it keeps a list of language models,
 * shows it in the view, marks the channel the local user listens to, and sends the user's choices
 * to the conference-control API. A state callback, registered in the constructor and removed in
 * onDestroy, rebuilds the list when interpretation info changes and closes the screen when
 * interpretation is turned off. It also syncs the selection and the original-voice switch when the
 * user's own interpreter info changes. The original-voice row is wired up only when the conference
 * enables original voice, and finalLanguage is reported as a usage event on destroy.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Switch;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.adapter.SelectableItemAdapter;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.view.LanguageChannelView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.IncludeOriginalVoiceType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SetLanguageChannelType;
import com.huawei.hwmsdk.model.param.LanguageChannelParam;
import com.huawei.hwmsdk.model.result.ConfLanguageChannelInfo;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.SimuInterpretInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 同传语言选择 列表
 *
 */

public class LanguageChannelPresenter extends InMeetingBasePresenter implements SelectableItemAdapter.OnItemSelectedListener {

    public static final String TAG = "LanguageChannelPresenter";

    /**
     * Cleared in onDestroy; the interpretation-closed and self-interpreter callbacks test it for
     * null before use.
     */
    public LanguageChannelView languageChannelView;

    /**
     * Positions coming from the view in onItemSelected and positions returned by getPositionByCode
     * both index this list, which is the list handed to the view in updateLanguageList and
     * onResume.
     */
    public List<LanguageAdapterModel> languageList = new ArrayList<>();

    /**
     * Stays null when the constructor cannot find the original-voice container.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch simultOriginSwitch;

    /**
     * Its clickable flag doubles as the row's enabled state: false while the user listens to the
     * origin channel, and the click listener checks it before acting.
     */
    public final View simultOriginContainer;

    /**
     * Numeric value of the last listen channel chosen whose code LanguageManager recognises; 0
     * until the user picks one.
     */
    public int finalLanguage;

    /**
     * Linear scan comparing enum constants by identity; returns the first matching index or -1
     * when the code is absent from the list.
     */
    private int getPositionByCode(ConfSupportLanguageType code, List<LanguageAdapterModel> languageModelList) {
        for (int i = 0; i < languageModelList.size(); i++) {
            if (languageModelList.get(i).code == code) {
                return i;
            }
        }
        return -1;
    }

    private void updateLanguageList() {
        // A null result returns early and keeps the previous list and view contents unchanged.
        List<ConfLanguageChannelInfo> data = NativeSDK.getConfStateApi().getConfSimuInterpret();
        if (data == null) {
            return;
        }
        // Clearing and refilling keeps the same list object, so positions seen by the view stay
        // tied to this field.
        languageList.clear();
        languageList.addAll(transformToLanguageModel(data, true));
        // Sorted before the view is updated so displayed positions match list indices.
        sortLanguageList(languageList);
        languageChannelView.updateLanguageList(languageList);
    }


    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onConfSimuInterpretChanged(SimuInterpretInfo confInfo) {
            updateLanguageList();
            // Falls back to the origin channel when the user has no interpreter info.
            ConfSupportLanguageType listenChannel = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
            if (NativeSDK.getConfStateApi().getSelfInterpreter() != null) {
                listenChannel =  NativeSDK.getConfStateApi().getSelfInterpreter().getListenChannel();
            }
            // Re-selected after every rebuild because sorting can move the listened channel to a
            // new position.
            languageChannelView.setSelectedLanguage(getPositionByCode(listenChannel, languageList));
        }

        @Override
        public void onConfIsSimuInterpretOpenedChanged(boolean isSimuInterpretOpened) {
            // Only the switch to closed is handled; reopening interpretation does nothing here.
            if (languageChannelView != null && !isSimuInterpretOpened) {
                languageChannelView.finishUi();
            }
        }

        @Override
        public void onSelfInterpreterChanged(InterpreterInfo interpreterInfo) {
            // Interpreter updates are ignored while interpretation is closed.
            if (NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened()) {
                if (interpreterInfo != null) {
                    if (languageChannelView != null) {
                        languageChannelView.setSelectedLanguage(getPositionByCode(interpreterInfo.getListenChannel(), languageList));
                    }
                    simultOriginSwitch.setChecked(interpreterInfo.getIsListenOriginalVoice());
                    // Listening to the origin channel makes the row unclickable and dims the
                    // switch to 20% opacity; any other channel restores clickability and full
                    // opacity.
                    if (interpreterInfo.getListenChannel() == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
                        simultOriginContainer.setClickable(false);
                        simultOriginSwitch.setAlpha(0.2F);
                    } else {
                        simultOriginContainer.setClickable(true);
                        simultOriginSwitch.setAlpha(1.0F);
                    }
                }
            }
        }
    };

    /**
     * If the container is not found, the constructor logs and returns before registering the
     * callback or filling the list.
     */
    public LanguageChannelPresenter(LanguageChannelView view) {
        super(view);
        languageChannelView = view;
        simultOriginContainer = view.getActivity().findViewById(R.id.portrait_simul_origin_switch_layout);
        if (simultOriginContainer == null) {
            HCLog.e(TAG, "simultOriginContainer is null");
            return;
        }
        simultOriginSwitch = simultOriginContainer.findViewById(R.id.hwmconf_language_simul_origin_switch);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        languageList.addAll(getLanguageModelList(true));
        // When original voice is disabled, the row's visibility is left as the layout defines it
        // and no click listener is set.
        if (NativeSDK.getConfStateApi().getEnableOriginVoice()) {
            simultOriginContainer.setVisibility(View.VISIBLE);
            InterpreterInfo interpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
            if (interpreterInfo != null) {
                simultOriginSwitch.setChecked(interpreterInfo.getIsListenOriginalVoice());
            }
            // isInterpreter is computed from the interpreter info read again on each click.
            simultOriginContainer.setOnClickListener(v -> {
                // Guards against clicks reaching the listener while the row is marked disabled.
                if (simultOriginContainer.isClickable()) {
                    // The switch is flipped before the request is sent; onFailed flips it back.
                    simultOriginSwitch.setChecked(!simultOriginSwitch.isChecked());
                    try {
                        // Reports the new switch state as 1 (on) or 0 (off).
                        Foundation.getUTHandle().addUTUiUserClick("LanguageChannel", "switch_original_voice", new JSONObject()
                            .put("status", simultOriginSwitch.isChecked() ? 1 : 0));
                    } catch (JSONException e) {
                        HCLog.e(TAG, "[addUTUi] json exception ");
                    }
                    boolean isInterpreter = false;
                    InterpreterInfo currentInterpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
                    if (currentInterpreterInfo != null) {
                        isInterpreter = currentInterpreterInfo.getIsInterpreter() && currentInterpreterInfo.getHasConfirm();
                    }
                    HCLog.i(TAG, "is interpreter set language ? " + isInterpreter);
                    LanguageChannelParam languageChannelParam = new LanguageChannelParam();
                    // Listen and speak channels are sent as INVALID so the request carries only
                    // the include-original-voice flag.
                    languageChannelParam
                        .setIsInterpreter(isInterpreter)
                        .setListenChannel(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_INVALID)
                        .setSpeakChannel(ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_INVALID)
                        .setIncludeOriginalVoice(simultOriginSwitch.isChecked() ?
                            IncludeOriginalVoiceType.INCLUDE_ORIGINAL_VOICE_YES : IncludeOriginalVoiceType.INCLUDE_ORIGINAL_VOICE_NO);
                    NativeSDK.getConfCtrlApi().setLanguageChannel(languageChannelParam, new SdkCallback<SetLanguageChannelType>() {
                        @Override
                        public void onSuccess(SetLanguageChannelType setLanguageChannelType) {
                            HCLog.i(TAG, "change IncludeOriginalVoice switch status onSuccess");
                        }
                        @Override
                        public void onFailed(SDKERR sdkerr) {
                            HCLog.i(TAG, "setLanguageChannel onFailed");
                            // Reverts the optimistic toggle from the start of the click handler.
                            simultOriginSwitch.setChecked(!simultOriginSwitch.isChecked());
                        }
                    });
                }
                // Click tracking runs on every click, including clicks ignored because the row is
                // disabled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Applied after setOnClickListener because registering a click listener makes an
            // Android view clickable again, which would undo an earlier setClickable(false).
            if (interpreterInfo != null && interpreterInfo.getListenChannel() == ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN) {
                simultOriginContainer.setClickable(false);
                simultOriginSwitch.setAlpha(0.2F);
            }
        }
    }


    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is removed before the view reference is cleared.
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        languageChannelView = null;
        try {
            // Sends finalLanguage, which is still 0 if the user never picked a recognised
            // language.
            Foundation.getUTHandle().addUTUiUserClick("LanguageChannel", "LanguageChannel",
                new JSONObject()
                    .put("language", finalLanguage)
            );
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUTUi] json exception ");
        }
    }

    /**
     * Sends the chosen code as both listen and speak channel; an out-of-range position is caught
     * and only logged.
     */
    @Override
    public void onItemSelected(int position) {
        try {
            LanguageAdapterModel languageAdapterModel = languageList.get(position);
            HCLog.i(TAG, "user change listen language: " + languageAdapterModel.str + " code: " + languageAdapterModel.code);
            boolean isInterpreter = false;
            InterpreterInfo interpreterInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
            if (interpreterInfo != null) {
                // The user counts as an interpreter only when flagged as one and when that role
                // has been confirmed.
                isInterpreter = interpreterInfo.getIsInterpreter() && interpreterInfo.getHasConfirm();
            }
            HCLog.i(TAG, "is interpreter set language ? " + isInterpreter);
            LanguageChannelParam languageChannelParam = new LanguageChannelParam();
            // The original-voice flag goes as INVALID, mirroring the switch request, which sends
            // the channels it does not change as INVALID.
            languageChannelParam
                .setIsInterpreter(isInterpreter)
                .setListenChannel(languageAdapterModel.code)
                .setSpeakChannel(languageAdapterModel.code)
                .setListenChannel(languageAdapterModel.code)
                .setIncludeOriginalVoice(IncludeOriginalVoiceType.INCLUDE_ORIGINAL_VOICE_INVALID);

            NativeSDK.getConfCtrlApi().setLanguageChannel(languageChannelParam, new SdkCallback<SetLanguageChannelType>() {
                @Override
                public void onSuccess(SetLanguageChannelType setLanguageChannelType) {
                    HCLog.i(TAG, "setLanguageChannel onSuccess");
                }

                @Override
                public void onFailed(SDKERR sdkerr) {
                    HCLog.i(TAG, "setLanguageChannel onFailed");
                    // Only a timeout produces feedback, a 2000 ms toast; other errors are only
                    // logged, and the view's selection is not reverted.
                    if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String toastText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_select_listen_channel_time_out);
                        ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                                .setmText(toastText)
                                .setmDuration(2000)
                                .showToast();
                    }
                }
            });
            // finalLanguage is updated as soon as the request is sent, before its result arrives,
            // and only for codes LanguageManager knows.
            if (LanguageManager.findLanguageByCode(languageChannelParam.getListenChannel()) != null) {
                finalLanguage = languageChannelParam.getListenChannel().getValue();
            }
        } catch (IndexOutOfBoundsException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @Override
    public void onResume() {
        // Pushes the current list and then selects the listened channel, using the same origin
        // fallback as the state callback.
        languageChannelView.updateLanguageList(languageList);
        ConfSupportLanguageType listenChannel = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        if (NativeSDK.getConfStateApi().getSelfInterpreter() != null) {
            listenChannel =  NativeSDK.getConfStateApi().getSelfInterpreter().getListenChannel();
        }
        languageChannelView.setSelectedLanguage(getPositionByCode(listenChannel, languageList));
    }

    @Override
    public void onPause() {

    }

}
