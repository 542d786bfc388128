/*
 * Keeps one shared manager that tracks the available audio outputs and switches between them for
 * calls, playback and recording. Headset and Bluetooth broadcasts, telephony call state, audio
 * focus and recording configuration changes all feed AudioDirector, which returns the router to
 * use. AudioRouteChangeWithMode applies that router through a command run by DeviceInvoker, and
 * notifyToBusiness reports it to registered listeners. init must run first, because it creates
 * audioManager, mRouterChangeHelper and audioDirector and registers the receiver. setInCall picks
 * a start or end strategy by mode and runs it on one worker thread. isInCall, isPlayingAudio and
 * the recording fields are shared by the receiver, timer and helper threads.
 */
package com.huawei.hwrouter.audiorouter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hwrouter.audiorouter.command.DeviceConcreteCommand;
import com.huawei.hwrouter.audiorouter.command.DeviceInvoker;
import com.huawei.hwrouter.audiorouter.command.DeviceReceiver;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 音频控制管理类
 */
public class HWAudioManager {
    /**
     * Broadcast action for a change of the headset profile's active device. It is added to the
     * intent filter and handled by handleActiveDeviceChanged, which acts only from Android 9 (P)
     * on.
     */
    public static final String ACTION_ACTIVE_DEVICE_CHANGED =
            "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";
    /**
     * Runtime permission name that checkUserPermission passes to each permission listener, on
     * Android 12 (S) and above only.
     */
    public static final String BLUETOOTH_PERMISSION = "android.permission.BLUETOOTH_CONNECT";
    @SuppressLint("TagDeclaration")
    public static final String TAG = "HWAudioManager ";
    public static final String AUDIO_STATE_CHANGED = "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED";
    /**
     * The single shared instance. getInstance creates it lazily while holding the class lock.
     */
    public static HWAudioManager mHWAudioManager = null;
    public RouterChangeHelper mRouterChangeHelper;
    public AudioDirector audioDirector;
    /**
     * Set on the first init call. Later init calls return early, so the Context and loudSpeakMode
     * of the first call stay in effect.
     */
    public boolean hasInit = false;
    /**
     * Last state passed to setInCall. The receiver, the focus listener and the helper threads read
     * it to decide whether a new router is applied and reported.
     */
    public boolean isInCall = false;
    /**
     * A single thread, so strategy start and end tasks run one at a time in the order they were
     * submitted, away from the caller's thread.
     */
    private final ExecutorService setInCallExecutor = Executors.newSingleThreadExecutor();
    public boolean needRestartBluetooth = false;
    /**
     * Adds, removes and iteration all happen while holding mRouterChangeLock.
     */
    public List<AudioRouterChangeReceiver> routerChangeListeners = new ArrayList<>();
    /**
     * Also guarded by mRouterChangeLock. Only checkUserPermission notifies these listeners.
     */
    public List<IAudioRouterEventListener> permissionListeners = new ArrayList<>();

    /**
     * One lock for both listener lists. Listener callbacks run while it is held.
     */
    public final Object mRouterChangeLock = new Object();
    public Context mContext;
    public AudioManager audioManager;

    /**
     * Returns false when getDefaultAdapter gives null, which means the device has no Bluetooth
     * adapter; otherwise returns whether the adapter is enabled.
     */
    private boolean isBluetoothStateOn() {
        boolean isEnable;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            isEnable = false;
        } else {
            isEnable = bluetoothAdapter.isEnabled();
        }
        return isEnable;
    }

    /**
     * Set and cleared by PlayAudioStrategy. While it is true, BlueToothThread takes the A2DP
     * branch instead of communication mode, and a wired unplug that falls back to router 3 uses
     * A2DP.
     */
    public boolean isPlayingAudio = false;

    public boolean getIsPlayingAudio() {
        return isPlayingAudio;
    }

    /**
     * Delegates to mRouterChangeHelper, which stays null until init has run.
     */
    public boolean isBluetoothHeadSetConnected() {
        return mRouterChangeHelper.isBluetoothHeadSetConnected();
    }

    public boolean isWireHeadSetConnected() {
        return mRouterChangeHelper.isWireHeadSetConnected();
    }

    /**
     * A pair of entry and exit actions. handleSetInCallTask picks one implementation by mode, then
     * calls start when the session opens and end when it closes.
     */
    public interface IAudioStrategy {
        void start();

        void end();
    }

    /**
     * Strategy used for mode 0 and for any mode other than 1 or 2.
     */
    public class CallAudioStrategy implements IAudioStrategy {

        @Override
        public void start() {
            // Registers the telephony and recording listeners, then re-applies and reports the
            // current router, then enters communication mode and takes transient voice-call focus.
            registerPhoneStateListener();
            registerAudioRecordingListener();
            invalidate();
            setAudioMode(true);
            setAudioFocus(true);
        }

        @Override
        public void end() {
            // Removes the listeners and turns the speakerphone off. While a Bluetooth headset is
            // the active router (3), it moves audio back to A2DP before returning to normal mode
            // and abandoning focus.
            unregisterPhoneStateListener();
            unregisterAudioRecordingListener();
            audioManager.setSpeakerphoneOn(false);
            if (isBluetoothHeadSetConnected() && audioDirector.getAudioRouter() == 3) {
                mRouterChangeHelper.setBluetoothA2dpOn();
            }
            setAudioMode(false);
            setAudioFocus(false);
        }
    }

    /**
     * Strategy for mode 1. It only flips isPlayingAudio, which BlueToothThread and the
     * wired-unplug branch check.
     */
    public class PlayAudioStrategy implements IAudioStrategy {
        @Override
        public void start() {
            isPlayingAudio = true;
        }

        @Override
        public void end() {
            isPlayingAudio = false;
        }
    }

    /**
     * Strategy for mode 2. With a Bluetooth headset connected and router 3 active, start calls
     * enableBluetooth(1) and end switches to A2DP; in every other case both do nothing.
     */
    public class RecordAudioStrategy implements IAudioStrategy {
        @Override
        public void start() {
            if (isBluetoothHeadSetConnected() && audioDirector.getAudioRouter() == 3) {
                mRouterChangeHelper.enableBluetooth(1);
            }
        }

        @Override
        public void end() {
            if (isBluetoothHeadSetConnected() && audioDirector.getAudioRouter() == 3) {
                mRouterChangeHelper.setBluetoothA2dpOn();
            }
        }
    }

    /**
     * Mode saved by prepareCaptureAudio(true). Its start value of 0 equals
     * AudioManager.MODE_NORMAL.
     */
    public int lastAudioMode = 0;

    /**
     * Call with true before capture and with false after it. The false call restores whatever the
     * most recent true call saved, so two true calls in a row overwrite the first saved mode.
     */
    public void prepareCaptureAudio(boolean isPrepare) {
        if (isPrepare) {
            lastAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(lastAudioMode);
        }
    }

    /**
     * {@link com.huawei.hwrouter.audiorouter.HWAudioManager#setInCall(int, boolean)}
     * 通话/录音等外部设置audio 模式控制
     * @param isClosed 外部设置的audio 使用状态
     * @deprecated do not use
     */
    @Deprecated
    public void setInCall(boolean isClosed) {
        // Delegates with mode 0, so the call strategy is used.
        setInCall(0, isClosed);
    }

    /**
     * 特殊场景下外部设置audio 状态控制
     *
     * @param mode 外部设置audio 模式 0、 1、2
     * @param isClosed 外部设置的audio 使用状态
     */
    public void setInCall(int mode, boolean isClosed) {
        // Mode 1 selects the playback strategy, mode 2 the recording strategy, and any other value
        // the call strategy.
        LogUI.i(TAG, "current setInCall status is : " + isInCall + ", input setInCall status is : "
                + isClosed + ", input mode :" + mode);
        // A repeat of the current state is ignored whatever the mode. Example: setInCall(1, true)
        // followed by setInCall(2, true) runs only the playback strategy's start.
        if (isInCall == isClosed) {
            LogUI.i(TAG, "setInCall current setInCall status is same as input, so return!");
            return;
        }
        // isInCall changes on the caller's thread before the task runs, so other readers see the
        // new state while the strategy may still be queued.
        isInCall = isClosed;
        // Each call queues its work on one worker thread, so strategy work runs in call order.
        setInCallExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleSetInCallTask(mode, isClosed);
            }
        });
    }

    /**
     * Delivered on the main thread for each registered action. Each case updates the connection
     * flags in mRouterChangeHelper, asks audioDirector for the resulting router, and mostly
     * applies and reports it only during a call.
     */
    public final BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tracking hook called for every broadcast before any filtering.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                LogUI.e(TAG, "intent is null return ");
                return;
            }
            LogUI.i(TAG, "headsetAndBluetoothReceiver : " + intent);
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                LogUI.e(TAG, "action is null or 0-length return ");
                return;
            }
            switch (action) {
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    // The default of -1 matches neither disconnected nor connected, so a missing
                    // extra ends in notifyToBusiness(false, -1), which does nothing.
                    int connectionState =
                            intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    LogUI.i(TAG, "ACTION_CONNECTION_STATE_CHANGED state = " + connectionState);
                    BluetoothDevice bluetoothDeviceConnect =
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    boolean isClose = false;
                    int output = -1;
                    if (connectionState == BluetoothHeadset.STATE_DISCONNECTED) {
                        // Below Android 9 routing follows connection changes here. From Android 9
                        // on this case only logs, and routing follows ACTION_ACTIVE_DEVICE_CHANGED
                        // instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                            output = audioDirector.devicePlugForChange(3, 0);
                            LogUI.i(TAG,
                                    "ACTION_CONNECTION_STATE_CHANGED. Disconnect bluetooth headset, output = " + output);
                            // Outside a call the new router is stored in audioDirector but is
                            // neither applied nor reported.
                            if (isInCall) {
                                if (output != -1) {
                                    AudioRouteChangeWithMode(output);
                                }
                                isClose = true;
                            }
                        }
                        LogUI.i(TAG, "ACTION_CONNECTION_STATE_CHANGED. Disconnect bluetooth headset !");
                    } else if (connectionState == BluetoothHeadset.STATE_CONNECTED) {
                        LogUI.i(TAG, "ACTION_CONNECTION_STATE_CHANGED. Connect bluetooth headset, Android 9 ？ = "
                                + (Build.VERSION.SDK_INT < Build.VERSION_CODES.P));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            output = audioDirector.devicePlugForChange(3, 1);
                            LogUI.i(TAG,
                                    "ACTION_CONNECTION_STATE_CHANGED. Connect bluetooth headset, output = " + output);
                            mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                            if (isInCall) {
                                // The thread waits 2 s before switching. isClose lets listeners
                                // learn the new router straight away.
                                new BlueToothThread().start();
                                isClose = true;
                            }
                        }
                    }
                    notifyToBusiness(isClose, output);
                    break;
                }
                case Intent.ACTION_HEADSET_PLUG: {
                    boolean isClose = false;
                    int output = -1;
                    // 0 means unplugged and 1 means plugged. Any other value, including the
                    // missing-extra default of -1, leaves output at -1, so nothing is reported.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0: {
                            // If AudioManager still reports a wired headset, the unplug event is
                            // dropped with no state change and no notification.
                            if (audioManager.isWiredHeadsetOn()) {
                                LogUI.i(TAG, "audioLog: isWiredHeadsetOn");
                                return;
                            }
                            mRouterChangeHelper.setWireHeadSetConnected(false);
                            output = audioDirector.devicePlugForChange(2, 0);
                            if (isInCall) {
                                if (output != -1) {
                                    // If the fallback is Bluetooth (3) while playback mode is
                                    // active, audio goes to A2DP instead of through the command
                                    // path.
                                    if (output == 3 && isPlayingAudio) {
                                        mRouterChangeHelper.setBluetoothA2dpOn();
                                    } else {
                                        AudioRouteChangeWithMode(output);
                                    }
                                }
                                isClose = true;
                            }
                            LogUI.i(TAG, "audioLog: disconnect bluetooth headset, devicePlugForChange = " + output);
                            break;
                        }
                        case 1: {
                            mRouterChangeHelper.setWireHeadSetConnected(true);
                            // When a Bluetooth headset is also connected, enableBluetooth(0) runs
                            // before audioDirector is asked for the new router.
                            if (mRouterChangeHelper.isBluetoothHeadSetConnected()) {
                                LogUI.i(TAG, "debug info, isBluetoothHeadSetConnected");
                                mRouterChangeHelper.enableBluetooth(0);
                            }
                            output = audioDirector.devicePlugForChange(2, 1);
                            LogUI.i(TAG, "audioLog: insert bluetooth headset, devicePlugForChange" + output);
                            // Unlike an unplug, a plug applies and reports the router even outside
                            // a call.
                            if (output != -1) {
                                AudioRouteChangeWithMode(output);
                            }
                            isClose = true;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    notifyToBusiness(isClose, output);
                    break;
                }
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // The default Integer.MIN_VALUE matches neither STATE_OFF nor STATE_ON, so a
                    // missing extra changes nothing.
                    int connectState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0x80000000);
                    boolean isClose = false;
                    int output = -1;
                    // Turning the adapter off is handled like unplugging the Bluetooth headset.
                    if (connectState == BluetoothAdapter.STATE_OFF) {
                        mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                        output = audioDirector.devicePlugForChange(3, 0);
                        LogUI.i(TAG, "ACTION_STATE_CHANGED. Close bluetooth headset, output = " + output);
                        if (isInCall) {
                            isClose = true;
                            if (output != -1) {
                                AudioRouteChangeWithMode(output);
                            }
                        }
                    } else if (connectState == BluetoothAdapter.STATE_ON) {
                        LogUI.i(TAG, "ACTION_STATE_CHANGED. Open bluetooth");
                        // Turning the adapter on does not change routing here. During a call it
                        // may ask the permission listeners, and a grant reported back through
                        // onUserPermissionCheck then routes to Bluetooth.
                        onBlueToothStateOn();
                    }
                    notifyToBusiness(isClose, output);
                    break;
                }
                case ACTION_ACTIVE_DEVICE_CHANGED: {
                    handleActiveDeviceChanged(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * A non-null EXTRA_DEVICE means a headset became the active device; null means none is active.
     * Either way audioDirector and the connection flag are updated, and the result is reported
     * only during a call.
     */
    private void handleActiveDeviceChanged(Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUI.i(TAG, "ACTION_ACTIVE_DEVICE_CHANGED, Android 9 level");
            return;
        }
        int output = -1;
        boolean isNotifyBusiness = false;
        BluetoothDevice device  = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device != null) {
            output = audioDirector.devicePlugForChange(3, 1);
            mRouterChangeHelper.setBluetoothHeadSetConnected(true);
            LogUI.i(TAG, "ACTION_ACTIVE_DEVICE_CHANGED. Put on headphones., output = " + output);
            if (isInCall) {
                new BlueToothThread().start();
                isNotifyBusiness = true;
            }
        } else {
            output = audioDirector.devicePlugForChange(3, 0);
            mRouterChangeHelper.setBluetoothHeadSetConnected(false);
            LogUI.i(TAG, "ACTION_ACTIVE_DEVICE_CHANGED, Remove headphones. output = " + output);
            if (isInCall) {
                // When a headset is removed during a call, SCO is turned off before the fallback
                // router is applied.
                mRouterChangeHelper.enableBluetooth(0);
                if (output != -1) {
                    AudioRouteChangeWithMode(output);
                }
                isNotifyBusiness = true;
            }
        }
        notifyToBusiness(isNotifyBusiness, output);
    }

    /**
     * One-shot thread started when Bluetooth becomes active during a call. Its private constructor
     * means only this class creates it.
     */
    public class BlueToothThread extends Thread {
        private BlueToothThread() {
        }

        @Override
        public void run() {
            // If the sleep is interrupted, the catch swallows the interrupt and no routing change
            // is made.
            try {
                //wait 2 seconds for update status
                Thread.sleep(2000);
                // The state is read after the wait, so a call that ended or playback that started
                // during the wait leads to the normal-mode A2DP branch.
                LogUI.i(TAG, "BlueToothThread isInCall = " + isInCall + ", isPlayingAudio = "
                        + isPlayingAudio);
                audioManager.setSpeakerphoneOn(false);
                if (isInCall && !isPlayingAudio) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mRouterChangeHelper.enableBluetooth(1);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    mRouterChangeHelper.setBluetoothA2dpOn();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * registers the recording callback once a voice communication session is active
     */
    private void registerAudioRecordingListener() {
        // Works only on API 24 (N) and above. The callback object is created once and reused
        // across sessions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUI.i(TAG, "registerAudioRecordingListener");
            // Resets the per-session state. isNeedRegisterRecordListener lets a later unregister
            // cancel a registration that is still waiting.
            isAudioRecordingChanged = false;
            curAudioSessionId = 0;
            isNeedRegisterRecordListener = true;
            if (audioRecordingCallback == null) {
                audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
                    @Override
                    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                        super.onRecordingConfigChanged(configs);
                        handleOnRecordingConfigChanged(configs);
                    }
                };
            }
            // look up the recording session id after a delay
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                        LogUI.e(TAG, "thread sleep");
                    }
                    // After the wait, the session id of the first VOICE_COMMUNICATION recording is
                    // taken as this session's own. A result of 0 means none was found, and no
                    // callback is registered.
                    if (audioManager != null && curAudioSessionId == 0) {
                        curAudioSessionId = getCurAudioSessionId();
                        LogUI.i(TAG, "registerAudioRecording id:" + curAudioSessionId);
                        // Holds the same monitor as unregisterAudioRecordingListener, so the flag
                        // check and the registration cannot interleave with an unregister.
                        synchronized (HWAudioManager.this) {
                            if (curAudioSessionId != 0 && isNeedRegisterRecordListener) {
                                audioManager.registerAudioRecordingCallback(audioRecordingCallback, null);
                            }
                        }
                    }
                }
            }).start();
        }
    }
    /**
     * Session id of the voice-communication recording found 2 s after registration, or 0 when none
     * is known. handleOnRecordingConfigChanged compares configurations against it.
     */
    public int curAudioSessionId;
    /**
     * Cleared by unregister so that a pending registration thread does not register after the
     * session has ended.
     */
    public boolean isNeedRegisterRecordListener;

    /**
     * unregisters the recording callback
     */
    private void unregisterAudioRecordingListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unregisters only when a session id was recorded, then resets the id to 0.
            synchronized (this) {
                isNeedRegisterRecordListener = false;
                if (audioManager != null && curAudioSessionId != 0) {
                    LogUI.i(TAG, "unregisterAudioRecordingListener");
                    audioManager.unregisterAudioRecordingCallback(audioRecordingCallback);
                    curAudioSessionId = 0;
                }
            }
        }
    }

    /**
     * Created lazily by setAudioFocus and reused, so abandon calls pass the same listener that
     * requested focus.
     */
    public AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    /**
     * Set during a call by any focus change other than a gain. A later AUDIOFOCUS_GAIN then
     * triggers handleInCallState.
     */
    public boolean isAudioFocusChanged = false;

    public class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUI.i(TAG, "onAudioFocusChange:" + focusChange);
            // Focus changes outside a call are ignored.
            if (!isInCall) {
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (isAudioFocusChanged) {
                    handleInCallState();
                }
            } else {
                isAudioFocusChanged = true;
            }
        }
    }

    /**
     * Runs on setInCallExecutor. A new strategy object is built for each call; the strategies keep
     * no state of their own, so end does not need the instance that ran start.
     */
    private void handleSetInCallTask(int mode, boolean isClosed) {
        IAudioStrategy strategy;
        switch (mode) {
            case 1:
                strategy = new PlayAudioStrategy();
                break;
            case 2:
                strategy = new RecordAudioStrategy();
                break;
            default: {
                strategy = new CallAudioStrategy();
            }
        }
        if (isClosed) {
            // Before starting, asks for the Bluetooth permission if the adapter is on; that
            // request reaches listeners only on Android 12 and above.
            checkBluetoothPermission();
            strategy.start();
        } else {
            strategy.end();
        }
    }

    /**
     * Re-applies the current router after an interruption. With Bluetooth (3) it turns the speaker
     * off, enters communication mode and calls enableBluetooth(1) after 1 s. Any other router
     * except -1 goes through the command path after 2 s. Each Timer cancels itself after its
     * single task.
     */
    private void handleInCallState() {
        int output = audioDirector.getAudioRouter();
        if (output == 3) {
            final Timer timer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mRouterChangeHelper.enableBluetooth(1);
                    LogUI.i(TAG,
                            "CallState -> CALL_STATE_IDLE，output == " + output + ", need to RestartRouter !!");
                    timer.cancel();
                }
            };
            timer.schedule(timertask, 1000);
        } else if (output != -1 && output != 3) {
            final Timer timer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    AudioRouteChangeWithMode(output);
                    LogUI.i(TAG, "CallState -> CALL_STATE_IDLE，output == " + output + ", need to RestartRouter !!");
                    timer.cancel();
                }
            };
            timer.schedule(timertask, 2000);
        }
    }

    /**
     * Used on idle when no session is active. After 2 s it re-applies the current router unless
     * that router is Bluetooth (3) or -1.
     */
    private void handleNoInCallState() {
        setInCall(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUI.e(TAG, "thread sleep exception " + e.toString());
                }
                int output = audioDirector.getAudioRouter();
                LogUI.i(TAG, "CALL_STATE_IDLE, getAudioRouter() output == " + output);
                if (output != -1 && output != 3) {
                    AudioRouteChangeWithMode(output);
                }
            }
        }).start();
    }

    @SuppressLint("NewApi")
    private void handleOnRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        if (configs == null) {
            LogUI.e(TAG, "configs is empty");
            return;
        }
        // A single entry with this session's id always returns here, even when nothing was lost.
        if (configs.size() == 1 && configs.get(0).getClientAudioSessionId() == curAudioSessionId) {
            if (isAudioRecordingChanged) {
                LogUI.i(TAG, "onRecordingConfigChanged: release");
                handleInCallState();
                isAudioRecordingChanged = false;
            }
            return;
        }
        for (int index = 0; index < configs.size(); index++) {
            if (configs.get(index).getClientAudioSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION &&
                configs.get(index).getClientAudioSessionId() != curAudioSessionId) {
                LogUI.i(TAG, "onRecordingConfigChanged: loss");
                isAudioRecordingChanged = true;
                break;
            }
        }
    }

    public AudioManager.AudioRecordingCallback audioRecordingCallback;

    public boolean isAudioRecordingChanged = false;

    /**
     * Returns the session id of the first active recording whose source is VOICE_COMMUNICATION.
     * Returns 0 when there is none, or below API 24.
     */
    private int getCurAudioSessionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<AudioRecordingConfiguration> configurations = audioManager.getActiveRecordingConfigurations();
            if (configurations.isEmpty()) {
                LogUI.e(TAG, "getCurAudioSessionId configurations empty");
                return 0;
            }
            for (int thatAudioConfig = 0; thatAudioConfig < configurations.size(); thatAudioConfig++) {
                if (configurations.get(thatAudioConfig).getClientAudioSource() ==
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
                    return configurations.get(thatAudioConfig).getClientAudioSessionId();
                }
            }
        }
        return 0;
    }

    /**
     * Created on the main looper by innerInit, so it stays null until that posted task has run.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Last call state seen from the telephony listener or from onAppCallStateChanged. Both skip a
     * state equal to this one.
     */
    public int mLastPhoneCallState = TelephonyManager.CALL_STATE_IDLE;

    public class PhoneStatListener extends PhoneStateListener {
        private PhoneStatListener() {
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LogUI.i(TAG, "on phone state receive");
            // Example: starting from IDLE, an IDLE event is skipped, OFFHOOK is only logged, and
            // the next IDLE restores the route.
            if (mLastPhoneCallState == state) {
                LogUI.i(TAG, "CallState doesn't change, ignore.");
                return;
            }
            mLastPhoneCallState = state;
            handleCallState(state);
        }
    }

    /**
     * Only IDLE leads to work; OFFHOOK and RINGING are only logged.
     */
    private void handleCallState(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                LogUI.i(TAG, "CallState -> CALL_STATE_OFFHOOK");
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                LogUI.i(TAG, "CallState -> CALL_STATE_RINGING");
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                LogUI.i(TAG, "CallState -> CALL_STATE_IDLE");
                if (isInCall) {
                    handleInCallState();
                } else {
                    handleNoInCallState();
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Returns false whenever the app targets Android 12 or above, whatever version the device
     * runs. Otherwise it returns true on API 23 and above, and below that only when the manifest
     * declares READ_PHONE_STATE.
     */
    private boolean ableToListenPhoneState() {
        int versionTarget = mContext.getApplicationInfo().targetSdkVersion;
        if (versionTarget >= Build.VERSION_CODES.S) {
            LogUI.i(TAG, "do not ableToListenPhoneState in android 12+");
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ||
            CustomUtil.hasPermissionInManifest(mContext, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * register incall and outcall listener
     */
    private void registerPhoneStateListener() {
        if (!ableToListenPhoneState()) {
            LogUI.e(TAG, "registerPhoneStateListener failed, do not have phone permission in manifest");
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Subscribes phoneStateListener to call-state changes only.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * unregister incall and outcall listener
     */
    private void unregisterPhoneStateListener() {
        if (!ableToListenPhoneState()) {
            LogUI.e(TAG, "unregisterPhoneStateListener failed, do not have phone permission in manifest");
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE stops all callbacks for this listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Counts any bonded device that reports connected, not only headsets. isConnected is called by
     * reflection, and any reflection failure counts as not connected.
     */
    private boolean isBluetoothDeviceConnected() {
        BluetoothAdapter myBtAdpter = BluetoothAdapter.getDefaultAdapter();
        if (myBtAdpter == null || !myBtAdpter.isEnabled()) {
            return false;
        }
        Set<BluetoothDevice> myDevice = myBtAdpter.getBondedDevices();
        if (myDevice == null || myDevice.isEmpty()) {
            return false;
        }
        for (BluetoothDevice btDevice : myDevice) {
            boolean isConnect;
            try {
                Method isConnectedMethod = btDevice.getClass().getMethod("isConnected");
                isConnect = (boolean) isConnectedMethod.invoke(btDevice);
            } catch (NoSuchMethodException
                    | IllegalAccessException
                    | InvocationTargetException exception) {
                LogUI.e(TAG, "get connected device exception.");
                isConnect = false;
            }
            if (isConnect) {
                LogUI.i(TAG, "has connected device: " + btDevice.getName());
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the router is already 3. Otherwise, if any bonded device is connected, it
     * marks the headset connected and updates audioDirector; during a call it also starts
     * BlueToothThread and reports the router.
     */
    private void onRouterChangeToBluetooth() {
        if (getAudioRouter() == 3) {
            LogUI.i(TAG, "onRouterChangeToBluetooth. current mode 3");
            return;
        }
        boolean isNotifyBusiness = false;
        int output = -1;
        if (isBluetoothDeviceConnected()) {
            output = audioDirector.devicePlugForChange(3, 1);
            mRouterChangeHelper.setBluetoothHeadSetConnected(true);
            LogUI.i(TAG, "ACTION_ACTIVE_DEVICE_CHANGED. Put on headphones., output = " + output);
            if (isInCall) {
                new HWAudioManager.BlueToothThread().start();
                isNotifyBusiness = true;
            }
        }
        notifyToBusiness(isNotifyBusiness, output);
    }

    private void onBlueToothStateOn() {
        // Only during a call does Bluetooth turning on lead to a permission check.
        if (isInCall) {
            checkBluetoothPermission();
        }
    }

    /**
     * Notifies the permission listeners only when the adapter is enabled, and checkUserPermission
     * adds its own API 31 check.
     */
    private void checkBluetoothPermission() {
        if (isBluetoothStateOn()) {
            checkUserPermission();
        }
    }

    private void notifyToBusiness(boolean isNotifyBusiness, int notifyOutput) {
        // Reports only when the flag is set and the output is a real router, not -1.
        if (isNotifyBusiness && notifyOutput != -1) {
            LogUI.i(TAG, "Notify to business, output ===  " + notifyOutput);
            synchronized (mRouterChangeLock) {
                for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                    listener.onAudioRouterChanged(notifyOutput);
                }
            }
        }
    }

    /**
     * audio routers change listener
     *
     * @param listener listener for change the routers
     */
    public void addRouterChangeListener(AudioRouterChangeReceiver listener) {
        // A null listener is ignored. Duplicates are not filtered, so a listener added twice is
        // notified twice.
        if (listener == null) {
            return;
        }
        synchronized (mRouterChangeLock) {
            boolean isAdd = routerChangeListeners.add(listener);
            LogUI.i(TAG, "addRouterChangeListener :" + isAdd + " now number is : " + routerChangeListeners.size());
        }
    }

    /**
     * audio routers change listener
     *
     * @param listener which will be removed
     */
    public void removeRouterChangeListener(AudioRouterChangeReceiver listener) {
        if (listener == null) {
            return;
        }
        synchronized (mRouterChangeLock) {
            // List.remove drops only one occurrence of a listener that was added more than once.
            boolean isRemove = routerChangeListeners.remove(listener);
            LogUI.i(TAG, "removeRouterChangeListener :" + isRemove + " now number is : "
                    + routerChangeListeners.size());
        }
    }

    private void registerOutputDevicesChangeObserver() {
        LogUI.i(TAG, "registerOutputDevicesChangeObserver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_ACTIVE_DEVICE_CHANGED);
        intentFilter.addAction(AUDIO_STATE_CHANGED);
        // Registered on the application context. The permission argument means only broadcasters
        // holding android.permission.BLUETOOTH are delivered.
        mContext.getApplicationContext().registerReceiver(headsetAndBluetoothReceiver, intentFilter,
                "android.permission.BLUETOOTH", null);
    }

    /**
     * The fields are created before routing and receiver registration because both use them. On
     * Android 9+ with a headset flagged connected, initRouter asks for the active device
     * asynchronously and then calls setRouter; otherwise setRouter runs at once.
     */
    private void innerInit(Context context, int type) {
        mContext = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mRouterChangeHelper = new RouterChangeHelper(audioManager);
        audioDirector = new AudioDirector();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && mRouterChangeHelper.isBluetoothHeadSetConnected()) {
            initRouter(type);
        } else {
            setRouter(type);
        }
        registerOutputDevicesChangeObserver();
        // The listener is built on the main looper, so a PhoneStateListener made with the
        // no-argument constructor delivers its callbacks there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                phoneStateListener = new HWAudioManager.PhoneStatListener();
            }
        });
    }

    /**
     * to get the instance of HWAudioManager
     *
     * @return the instance of HWAudioManager
     */
    public static HWAudioManager getInstance() {
        // The check and the creation both run under the class lock, so concurrent callers get the
        // same instance.
        synchronized (HWAudioManager.class) {
            if (mHWAudioManager == null) {
                mHWAudioManager = new HWAudioManager();
            }
            return mHWAudioManager;
        }
    }

    /**
     * init the variables
     *
     * @param loudSpeakMode the open mode of speaker
     */
    public void init(Context activity, int loudSpeakMode) {
        // loudSpeakMode 1 selects router 1. Any value of -1 or below is turned into 0 or 1 from
        // the current speakerphone state in setRouter.
        LogUI.i(TAG, "init : loudSpeakMode == " + loudSpeakMode);
        if (hasInit) {
            LogUI.i(TAG, "init : hasInit == true, loudSpeakMode == " + loudSpeakMode);
            return;
        }
        hasInit = true;
        innerInit(activity, loudSpeakMode);
    }

    /**
     * 初始化Router时用于android 9下查询当前蓝牙状态
     *
     * @param loudSpeakMode speaker force closed or open
     */
    public void initRouter(final int loudSpeakMode) {
        // Requests the HEADSET profile proxy. The work happens in the callback, not in this call.
        LogUI.i(TAG, "initRouter start");
        // The result arrives in onServiceConnected. setRouter runs once the proxy is connected;
        // if the reflective getActiveDevice call fails, the exception is logged first.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(
            mContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    LogUI.i(TAG, "getProfileProxy, onServiceConnected ");
                    try {
                        if (proxy instanceof BluetoothHeadset) {
                            BluetoothHeadset headset = (BluetoothHeadset) proxy;
                            // getActiveDevice is called by reflection. If any step throws, the
                            // error is logged, the connection flag stays as it was, and setRouter
                            // still runs.
                            Class<?> clazz = Class.forName("android.bluetooth.BluetoothHeadset");
                            Method mGetActiveDeviceMeth = clazz.getMethod("getActiveDevice");
                            LogUI.i(TAG, "getActiveDevice: ");
                            BluetoothDevice device = (BluetoothDevice) mGetActiveDeviceMeth.invoke(headset);
                            mRouterChangeHelper.setBluetoothHeadSetConnected(device != null);
                            if (device != null) {
                                LogUI.i(TAG, "active device name: " + device.getName());
                            } else {
                                LogUI.i(TAG, "active device == null ");
                            }
                        }
                    } catch (Exception e) {
                        LogUI.i(TAG, "initRouter error: " + e.getMessage());
                    }
                    // setRouter runs on the callback thread after the flag is set, and the proxy
                    // is closed afterwards.
                    setRouter(loudSpeakMode);
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    LogUI.i(TAG, "getProfileProxy, onServiceDisconnected ");
                }
            }, BluetoothProfile.HEADSET);
    }

    /**
     * set the routers of Android system
     *
     * @param loudSpeakMode speaker force closed or open
     */
    private void setRouter(int loudSpeakMode) {
        // Builds the candidate list for audioDirector.init. Example: mode -1 with the speakerphone
        // on gives 0; with a wired headset plugged in and Bluetooth flagged, the list is [0, 2,
        // 3].
        boolean isWiredHeadsetOn = mRouterChangeHelper.isWireHeadSetConnected();
        boolean isBluetoothHeadsetOn = mRouterChangeHelper.isBluetoothHeadSetConnected();
        ArrayList<Integer> types = new ArrayList<Integer>();
        if (loudSpeakMode <= -1) {
            boolean isSpeakerOpen = audioManager.isSpeakerphoneOn();
            LogUI.i(TAG, "init : isSpeakerphoneOn == " + isSpeakerOpen);
            loudSpeakMode = isSpeakerOpen ? 0 : 1;
        }
        if (loudSpeakMode == 1) {
            types.add(1);
        } else {
            types.add(0);
        }
        if (isWiredHeadsetOn) {
            types.add(2);
        }
        if (isBluetoothHeadsetOn) {
            types.add(3);
        }
        int output = audioDirector.init(types);
        LogUI.i(TAG, "init : output == " + output + " ,loudSpeakMode == " + loudSpeakMode);
        // At init only router 0 or 1 is applied, and only during a call; the result is not
        // reported to listeners.
        if (output == 0 || output == 1) {
            if (loudSpeakMode != -1) {
                if (isInCall) {
                    LogUI.i(TAG, "init : AudioRouteChangeWithMode ");
                    AudioRouteChangeWithMode(output);
                }
            }
        }
    }

    /**
     * get current router which use
     *
     * @return int router
     */
    public int getAudioRouter() {
        return audioDirector.getAudioRouter();
    }

    /**
     * re-applies the current router and notifies the listeners
     */
    public void invalidate() {
        // Applies the router through the command path and reports it unless it is -1.
        int output = audioDirector.getAudioRouter();
        LogUI.i(TAG, "invalidate, output === " + output);
        AudioRouteChangeWithMode(output);
        notifyToBusiness(true, output);
    }

    /**
     * turn up the audio router which will be used
     */
    public void changeAudioRouter() {
        // userClickForChange asks audioDirector for the next router; -1 means there is no change.
        // Listeners are notified directly while holding the lock.
        int output = audioDirector.userClickForChange();
        LogUI.i(TAG, "changeAudioRouter : output === " + output);
        if (output != -1) {
            AudioRouteChangeWithMode(output);
            synchronized (mRouterChangeLock) {
                for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                    listener.onAudioRouterChanged(output);
                }
            }
        }
    }

    /**
     * turn up the audio router which will be used by speaker
     *
     * @param isSpeakerOn speaker force closed or open
     */
    public void changeAudioRouter(boolean isSpeakerOn) {
        // Examples: isSpeakerOn true with router 2 moves on through changeAudioRouter(); true with
        // router 0 re-applies and reports 0; false with router 0 moves away from 0; false with
        // routers 1 to 3 changes nothing.
        int output = getAudioRouter();
        LogUI.i(TAG, "changeAudioRouter : output === " + output + ", needSpeaker = " + isSpeakerOn);
        if (isSpeakerOn) {
            if (output == 0) {
                AudioRouteChangeWithMode(output);
                synchronized (mRouterChangeLock) {
                    for (AudioRouterChangeReceiver listener : routerChangeListeners) {
                        listener.onAudioRouterChanged(output);
                    }
                }
            } else if (output != 0 && output != -1) {
                changeAudioRouter();
            } else {
                LogUI.i(TAG, "changeAudioRouter : output === " + output + ", logic exception");
            }
        } else if (output == 0 || output == -1) {
            if (output == 0) {
                changeAudioRouter();
            } else {
                LogUI.i(TAG, "changeAudioRouter : output === " + output + ", logic exception");
            }
        } else {
            LogUI.i(TAG, "not speaker mode, no need change");
        }
    }

    /**
     * turn up the audio router by target type
     *
     * @param type the target router
     */
    private void AudioRouteChangeWithMode(int type) {
        // Each change wraps the type and the helper in a new DeviceReceiver and command and hands
        // them to the shared DeviceInvoker; nothing is stored here.
        LogUI.i(TAG, "AudioRouteChangeWithMode start. mode = " + type);
        DeviceReceiver receiver = new DeviceReceiver(type, mRouterChangeHelper);
        DeviceConcreteCommand command = new DeviceConcreteCommand(receiver);
        DeviceInvoker.getInstance().executeCommand(command);
    }

    /**
     * 设置是否为通话/录音等外部设置audio 模式
     * @param isClosed 是否为使用audio
     */
    public void setAudioMode(boolean isClosed) {
        // Any exception from setMode is logged and swallowed.
        try {
            if (isClosed) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (Exception e) {
            LogUI.i(TAG, "setAudioMode failed : " + e.getLocalizedMessage());
        }
    }

    /**
     * 设置是否拥有audio 焦点
     * @param isClosed 是否拥有audio 焦点
     */
    public void setAudioFocus(boolean isClosed) {
        try {
            if (isClosed) {
                if (onAudioFocusChangeListener == null) {
                    onAudioFocusChangeListener = new AudioFocusChangeListener();
                }
                // A result of 0 is AUDIOFOCUS_REQUEST_FAILED, which is only logged.
                int result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                        AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == 0) {
                    // 失败,不做处理
                    LogUI.i(TAG, " Rsequest AudioFocus failed!");
                }
            } else {
                // Below Ice Cream Sandwich, and on one model matched by Build.MODEL, focus is
                // requested and abandoned again; otherwise it is just abandoned. All paths use the
                // focus listener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                    audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                } else if (Build.MODEL.contains("MI-ONE")) {
                    audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                } else {
                    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                }
            }
        } catch (Exception e) {
            LogUI.i(TAG, "setAudioFocus failed : " + e.getLocalizedMessage());
        }
    }

    /**
     * when the phone has permission , you need call this
     *
     * @param permission the name of the permission which you had gotten
     */
    public void onUserPermissionCheck(String permission, int checkCode) {
        // Only PERMISSION_GRANTED leads to action; the permission name is only logged.
        LogUI.i(TAG, "onUserPermissionCheck#" + permission + ";" + checkCode);
        if (checkCode == PackageManager.PERMISSION_GRANTED) {
            onRouterChangeToBluetooth();
        }
    }

    /**
     * 当app收到来电广播时，调用此函数
     *
     * @param state 电话广播
     */
    public void onAppCallStateChanged(int state) {
        // Runs only on Android 12 and above. It skips duplicates through the same
        // mLastPhoneCallState that the telephony listener uses.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            LogUI.i(TAG, "do not process app call state below android 12");
            return;
        }
        LogUI.i(TAG, "on phone state receive");
        if (mLastPhoneCallState == state) {
            LogUI.i(TAG, "CallState doesn't change, ignore.");
            return;
        }
        mLastPhoneCallState = state;
        handleCallState(state);
    }

    /**
     * 日志层外部接口
     *
     * @param log 日志接口层
     */
    public void setLogger(IAudioRouterLogger log) {
        // A null logger is ignored, and the current logger stays in place.
        if (log != null) {
            LogUI.init(log);
        }
    }

    /**
     * add a permission event listener.
     *
     * @param listener listener to be added
     */
    public void addPermissionListener(IAudioRouterEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mRouterChangeLock) {
            boolean isAdd = permissionListeners.add(listener);
            LogUI.i(TAG, "addPermissionListener :" + isAdd + " now number is : " + permissionListeners.size());
        }
    }

    /**
     * remove the given permission event listener.
     *
     * @param listener listener to be removed
     */
    public void removePermissionListener(IAudioRouterEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mRouterChangeLock) {
            boolean isRemove = permissionListeners.remove(listener);
            LogUI.i(TAG, "removePermissionListener :" + isRemove + " now number is : "
                    + permissionListeners.size());
        }
    }

    /**
     * Does nothing below API 31. Each listener receives BLUETOOTH_CONNECT, and a grant reported
     * back through onUserPermissionCheck routes audio to Bluetooth.
     */
    private void checkUserPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            synchronized (mRouterChangeLock) {
                for (IAudioRouterEventListener listener : permissionListeners) {
                    listener.checkUserPermission(BLUETOOTH_PERMISSION);
                }
            }
        }
    }
}
