/*
 * Keeps one shared audio routing controller that chooses between speaker (0), earpiece (1), wired
 * headset (2) and Bluetooth (3), and reports the chosen code to registered listeners. init creates
 * the AudioManager, a RouterChangeHelper that applies routes and an AudioDirector that picks them,
 * requests the first route, then listens for headset and Bluetooth broadcasts. setInCall switches
 * call mode: entering registers a phone-state receiver and starts a background HandlerThread, and
 * leaving removes both, while audio mode, focus and the SCO or A2DP channel are switched along the
 * way. Broadcast handlers, worker threads, timers and handler posts all end by calling
 * onAudioRouterChanged on routerChangeListeners under mRouterChangeLock, so that list is the state
 * every path shares.
 */
package com.huawei.mmrallplatform.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.mmrallplatform.HRTCEnums;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频路由管理。
 * 输出设备取值：0 扬声器，1 听筒，2 有线耳机，3 蓝牙；
 * devicePlugForChange 的第二个参数：0 拔出，1 插入。
 */
public class HWAudioManager
{
    public static final String TAG = "HWAudioManager";
    
    /**
     * Created lazily, and read or written only inside the class-level lock in getInstance.
     */
    public static HWAudioManager mHWAudioManager;
    
    /**
     * This action is in the receiver's filter, but onReceive has no branch for it, so such
     * broadcasts pass through without routing or notifying.
     */
    public static final String AUDIO_STATE_CHANGED = "android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED";
    
    /**
     * On Android P and later this event, not the connection-state event, decides whether a
     * Bluetooth headset is in use: a non-null device means connected and a null device means no
     * longer in use.
     */
    public static final String ACTION_ACTIVE_DEVICE_CHANGED =
        "android.bluetooth.headset.profile.action.ACTIVE_DEVICE_CHANGED";
    
    /**
     * Set in innerInit; its application context is used to register and unregister both receivers.
     */
    public Context mContext;
    
    public AudioManager audioManager;
    
    public RouterChangeHelper mRouterChangeHelper;
    
    public AudioDirector audioDirector;
    
    /**
     * Set before innerInit runs and never cleared by this class, so receiver registration and
     * initial routing happen at most once.
     */
    public boolean hasInit = false;
    
    /**
     * True between setInCall(..., true) and setInCall(..., false); the receivers and worker
     * threads read it to choose between SCO for a call and A2DP for media on Bluetooth.
     */
    public boolean isInCall = false;

    /**
     * Main-looper handler created in innerInit; BlueToothThread posts its delayed SCO step here.
     */
    public Handler mHandler;

    /**
     * Exists only while in a call: set in startBackgroundThread and set to null in
     * stopBackgroundThread. Both changeAudioRouter methods return -1 when it is null.
     */
    public Handler mBackHandler;
    
    // 音频路由监听的注册列表
    public List<AudioRouterChangeReceiver> routerChangeListeners = new ArrayList<>();
    
    // 音频路由监听注册列表的同步锁
    public final Object mRouterChangeLock = new Object();
    
    // 处理音频路由监听的线程
    public HandlerThread mBackgroundThread;
    
    /**
     * Returns the shared instance and creates it on the first call. The whole null check runs
     * under the class lock, so callers that race on the first call still get the same object.
     */
    public static HWAudioManager getInstance()
    {
        synchronized (HWAudioManager.class)
        {
            if (mHWAudioManager == null)
            {
                mHWAudioManager = new HWAudioManager();
            }
            return mHWAudioManager;
        }
    }
    
    /**
     * Derives the code from live connection flags, not from AudioDirector: Bluetooth beats wired,
     * wired beats speaker, and earpiece is the fallback. It also has a side effect. Example: with
     * a wired headset plugged in and the speaker on, the helper is told to switch to headset mode
     * and 2 is returned; with no headset and the speaker off, 1 is returned.
     */
    private int getCurrentRouteState()
    {
        // 默认听筒模式
        int state = 1;
        if (isBluetoothHeadSetConnected()) // 先判断蓝牙
        {
            state = 3;
        }
        else if (isWireHeadSetConnected())
        {
            if ((audioManager.isSpeakerphoneOn()))
            {
                // 有线耳机已连接但扬声器打开时，切换到耳机模式
                mRouterChangeHelper.changeToHeadsetMode();
            }
            state = 2;
        }
        else
        {
            if (audioManager.isSpeakerphoneOn()) // 扬声器
            {
                state = 0;
            }
            // 默认听筒模式
        }
        return state;
    }

    
    // 监听有线耳机与蓝牙设备的状态变化
    public BroadcastReceiver headsetAndBluetoothReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The analytics SDK's tracking hook gets the broadcast before any filtering, so it
            // also sees deliveries that are then ignored.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if(null == intent)
            {
                return;
            }
            String logMsg = "headsetAndBluetoothReceiver : " + intent;
            boolean isNeedNotify = false;
            // -1 means there is no route to apply; it is also the value sent to listeners if a
            // branch notifies without getting a result.
            int output = -1;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
            {
                return;
            }
            // Only STATE_OFF is acted on. Turning the adapter on routes nothing until a connection
            // or active-device event follows.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
            {
                int state =
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state)
                {
                    case BluetoothAdapter.STATE_OFF:
                        mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                        // Reports Bluetooth (3) as unplugged (0); AudioDirector returns the
                        // replacement output or -1.
                        output = audioDirector.devicePlugForChange(3, 0);
                        String logMsg2 = "audioLog: 蓝牙关闭 devicePlugForChange, output = " + output;
                        // 先断开sco，再调整路由
                        mRouterChangeHelper.enableBluetooth(false);
                        // With -1 the current route is kept, but isNeedNotify is still set, so
                        // listeners receive -1.
                        if (output != -1)
                        {
                            mRouterChangeHelper.audioRouteChangeWithMode(output);
                        }
                        isNeedNotify = true;
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    default:
                        break;
                }
            }
            else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
            {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                String logMsg2 = "ACTION_CONNECTION_STATE_CHANGED state = "+state;
                // The device can be null; it is read only to build log text.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Android P 及以上的连接状态由 ACTION_ACTIVE_DEVICE_CHANGED 处理
                switch (state)
                {
                    case BluetoothHeadset.STATE_CONNECTED:
                        if (device != null)
                        {
                            logMsg = "ACTION_CONNECTION_STATE_CHANGED 蓝牙耳机连接,Android 版本是否小于9？ = " 
                              + (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) + " ，"
                              + " 蓝牙设备地址 = " + device.getAddress();
                        }
                        // Before Android P this event is the only connect signal, so the flag is
                        // set here. The routing runs in BlueToothThread, off the receiver thread,
                        // because that work sleeps for two seconds.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                        {
                            mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                            new BlueToothThread().start();
                        }
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        // On P and later a disconnect arrives as ACTION_ACTIVE_DEVICE_CHANGED with
                        // a null device, so this branch only builds log text on those versions.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                        {
                            mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                            output = audioDirector.devicePlugForChange(3, 0);
                            logMsg2 = "audioLog: 蓝牙耳机断开 devicePlugForChange output = " + output;
                            // 先断开sco，再调整路由
                            mRouterChangeHelper.enableBluetooth(false);
                            if (output != -1)
                            {
                                mRouterChangeHelper.audioRouteChangeWithMode(output);
                            }
                            isNeedNotify = true;
                        }
                        
                        if (device != null)
                        {
                            logMsg = "ACTION_CONNECTION_STATE_CHANGED 蓝牙耳机断开 ， 蓝牙设备地址 = "
                                        + device.getAddress();
                        }
                        break;
                    default:
                        break;
                }
            }
            else if (action.equals(ACTION_ACTIVE_DEVICE_CHANGED))
            {
                // 仅 Android P 及以上处理该广播
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                {
                    // Returning here also skips the shared notify tail.
                    return;
                }
                
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null)
                {
                    // 有活动的蓝牙设备，表示蓝牙耳机正在使用
                    mRouterChangeHelper.setBluetoothHeadSetConnected(true);
                    // The worker thread notifies listeners itself, so isNeedNotify stays false on
                    // this path.
                    BlueToothThread blueToothThread = new BlueToothThread();
                    blueToothThread.start();
                    logMsg = "ACTION_ACTIVE_DEVICE_CHANGED 带上蓝牙耳机 address = " + device.getAddress();
                }
                else
                {
                    // 没有活动的蓝牙设备，表示蓝牙耳机已不在使用
                    mRouterChangeHelper.setBluetoothHeadSetConnected(false);
                    // Unlike the STATE_OFF and pre-P disconnect paths, this path applies the new
                    // route first and switches SCO off afterwards.
                    output = audioDirector.devicePlugForChange(3, 0);
                    logMsg = "ACTION_ACTIVE_DEVICE_CHANGED 摘除蓝牙耳机 devicePlugForChange output = " + output;
                    if(output != -1)
                    {
                        mRouterChangeHelper.audioRouteChangeWithMode(output);
                    }
                    mRouterChangeHelper.enableBluetooth(false);
                    isNeedNotify = true;
                }
                
            }
            else if (action.equals(Intent.ACTION_HEADSET_PLUG))
            {
                // The platform plug broadcast carries 0 for unplugged and 1 for plugged in its
                // "state" extra. Any other value does nothing and notifies no one.
                int state = intent.getIntExtra("state", -1);
                switch (state)
                {
                    case 0:
                        // If AudioManager still reports a wired headset, the unplug is ignored and
                        // no listener is told.
                        if (audioManager.isWiredHeadsetOn())
                        {
                            return;
                        }
                        mRouterChangeHelper.setWireHeadSetConnected(false);
                        output = audioDirector.devicePlugForChange(2, 0);
                        if (output != -1)
                        {
                            // The route is skipped only when AudioDirector falls back to Bluetooth
                            // (3) outside a call, and then the break also skips isNeedNotify.
                            // Example: output 3 with no call leaves the route and listeners
                            // untouched; output 3 in a call, or output 0 at any time, is applied
                            // and notified.
                            if (!(output == 3 && !(HWAudioManager.this.isInCall)))
                            {
                                mRouterChangeHelper.audioRouteChangeWithMode(output);
                            }
                            else
                            {
                                String logMsg2 = "拔出耳机,但是并不再会议中，不需要打开sco通道，直接返回, output = " + output + ", isInCall = " + HWAudioManager.this.isInCall;
                                break;
                            }
                        }
                        logMsg = "audioLog: 拔出耳机 devicePlugForChange = " + output; 
                        isNeedNotify = true;
                        break;
                    case 1:
                        mRouterChangeHelper.setWireHeadSetConnected(true);
                        // When a Bluetooth headset is also connected, SCO is switched off before
                        // the wired plug-in is reported to AudioDirector.
                        if (mRouterChangeHelper.isBluetoothHeadSetConnected())
                        {
                            mRouterChangeHelper.enableBluetooth(false);
                        }
                        output = audioDirector.devicePlugForChange(2, 1);
                        logMsg = "audioLog: 插入耳机" + "devicePlugForChange" + output;
                        if (output != -1)
                        {
                            mRouterChangeHelper.audioRouteChangeWithMode(output);
                        }
                        isNeedNotify = true;
                        break;
                }
            }
            // Listeners run on the receiver's thread while mRouterChangeLock is held, so add and
            // remove calls wait until every callback has returned.
            if (isNeedNotify)
            {
                logMsg = "Notify to business, output ===  " + output;
                synchronized (mRouterChangeLock)
                {
                    for (AudioRouterChangeReceiver receiver : routerChangeListeners)
                    {
                        receiver.onAudioRouterChanged(output);
                    }
                }
            }
        }
    };
    
    /**
     * Worker started when a Bluetooth headset connects or becomes active. It reports the Bluetooth
     * plug-in, notifies listeners with the result, and two seconds later picks a channel. In a
     * call it posts to the main handler, which opens SCO only if the route is unchanged; outside a
     * call it sets normal mode and A2DP directly on this thread.
     */
    public class BlueToothThread extends Thread
    {
        /**
         * Only the enclosing class can create this thread; as an inner class it reads the
         * manager's fields directly.
         */
        private BlueToothThread()
        {
        }

        @Override
        public void run()
        {
            final int output =
                audioDirector.devicePlugForChange(3, 1);
            
            String logMsg = "BlueToothThread output = " + output;
            // A -1 result sends no notification, but the delayed channel step below still runs.
            if (output != -1)
            {
                synchronized (mRouterChangeLock)
                {
                    logMsg = "BlueToothThread notify to business, output = " + output
                            + " , routerChangeListeners size = " + routerChangeListeners.size();
                    for (AudioRouterChangeReceiver receiver : routerChangeListeners)
                    {
                        receiver.onAudioRouterChanged(output);
                    }
                }
            }

            // If the sleep is interrupted, the catch below swallows the exception and the whole
            // channel step is skipped, though listeners were already notified.
            try
            {
                Thread.sleep(2000);
                // isInCall is read only after the sleep, so a call that starts or ends during the
                // wait decides which channel is used.
                logMsg = "BlueToothThread isInCall = " + HWAudioManager.this.isInCall;
                if (HWAudioManager.this.isInCall)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final int newOutput =
                                audioDirector.getAudioRouter(
                                    false);
                            String logMsg2 = "BlueToothThread newOutput : " + newOutput + " , output : " + output; 
                            // Compares a fresh getAudioRouter(false) result with the output
                            // reported earlier. If another event moved the route during the two
                            // seconds, SCO is not opened. Example: 3 then 3 opens SCO; 3 then 2
                            // does nothing.
                            if (newOutput == output)
                            {
                                audioManager.setSpeakerphoneOn(false);
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                mRouterChangeHelper.enableBluetooth(true);
                            }
                        }
                    });
                }
                else
                {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    mRouterChangeHelper.setBluetoothA2dpOn(); // 使用A2DP通道
                }
            }
            catch (InterruptedException e)
            {
            }
        }
    }
    
    /**
     * Registered only while in a call, and it acts only when telephony reports CALL_STATE_IDLE,
     * that is, after a phone call ends. OFFHOOK and RINGING do nothing.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Outgoing-call broadcasts are in the filter but end here; only phone-state changes
            // reach the call-state check.
            if (TextUtils.equals(action, Intent.ACTION_NEW_OUTGOING_CALL))
            {
                return;
            }
            TelephonyManager telephony =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reads the current state from TelephonyManager rather than from the intent's extra,
            // so the value is whatever telephony reports when the broadcast is handled.
            int state = telephony.getCallState();
            switch (state)
            {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (HWAudioManager.this.isInCall)
                    {
                        // getAudioRouter(true) gives the output to restore; the delay and the
                        // checks depend on whether that output is Bluetooth.
                        final int output =
                            audioDirector.getAudioRouter(true);
                        String logMsg = "CALL_STATE_IDLE output : " + output;
                        if (output == 3) // 蓝牙延时处理
                        {
                            // Bluetooth path: after one second it sets communication mode, opens
                            // SCO and notifies listeners with 3, with no re-check of the route.
                            // The task cancels its own timer so the timer thread ends after the
                            // single run.
                            final Timer timer = new Timer();
                            TimerTask idleTask = new TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                    timer.cancel();
                                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                    mRouterChangeHelper.enableBluetooth(true);
                                    
                                    String logMsg = "CallState -> CALL_STATE_IDLE，enableBluetooth output == "
                                             + output;
                                    synchronized (mRouterChangeLock)
                                    {
                                        for (AudioRouterChangeReceiver listener : routerChangeListeners)
                                        {
                                            listener.onAudioRouterChanged(output);
                                        }
                                    }
                                }
                            };
                            timer.schedule(idleTask, 1000);
                        }
                        else if (output != -1)
                        {
                            // For other outputs it waits two seconds, then applies and notifies
                            // only if getAudioRouter(false) still returns the same code. For
                            // example, 0 captured here and 1 at run time leaves everything
                            // unchanged.
                            final Timer timer = new Timer();
                            TimerTask idleTask = new TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                    timer.cancel();
                                    final int newOutput =
                                        audioDirector.getAudioRouter(false);
                                    String logMsg = "CALL_STATE_IDLE newOutput : " + newOutput + " , output : " + output;
                                    if (newOutput == output)
                                    {
                                        mRouterChangeHelper.audioRouteChangeWithMode(output);
                                        
                                        logMsg = "CallState -> CALL_STATE_IDLE，audioRouteChangeWithMode output == "
                                                 + output;
                                        synchronized (mRouterChangeLock)
                                        {
                                            for (AudioRouterChangeReceiver listener : routerChangeListeners)
                                            {
                                                listener.onAudioRouterChanged(output);
                                            }
                                        }
                                    }
                                    
                                }
                            };
                            timer.schedule(idleTask, 2000);
                        }
                    }
                    else
                    {
                        // isInCall is already false here, so setInCall(0, false) returns at its
                        // equality check. Only the worker below acts: after two seconds it applies
                        // the route unless the route is -1 or Bluetooth.
                        HWAudioManager.this.setInCall(0, false);
                        Thread thread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    Thread.sleep(2000);
                                }
                                catch (InterruptedException e1)
                                {
                                }
                                
                                int newOutput =
                                    audioDirector.getAudioRouter(
                                        true);
                                String logMsg = "CALL_STATE_IDLE, getAudioRouter() output == " + newOutput;
                                if (newOutput != -1 && newOutput != 3)
                                {
                                    mRouterChangeHelper.audioRouteChangeWithMode(newOutput);
                                }
                            }
                        });
                        thread.start();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                default:
                    break;
            }
        }
    };
    
    /**
     * The helper and director must exist before any route is requested, and the receiver is
     * registered last. On Android P and later with the Bluetooth flag set, initRouter confirms an
     * active headset asynchronously and calls setRouter from its callback, so registration can
     * come before the first route is set.
     */
    private void innerInit(Context context, int devMode)
    {
        mContext = context;
        audioManager = (AudioManager)mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mRouterChangeHelper = new RouterChangeHelper(audioManager);
        audioDirector = new AudioDirector();
        mHandler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && mRouterChangeHelper.isBluetoothHeadSetConnected())
        {
            initRouter(devMode);
        }
        else
        {
            setRouter(devMode);
        }
        registerOutputDevicesChangeObserver();
    }
    
    /**
     * registerReceiver is given the BLUETOOTH permission as the broadcaster permission, so only
     * senders holding it reach the receiver. The null scheduler runs onReceive on the main thread.
     */
    private void registerOutputDevicesChangeObserver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(ACTION_ACTIVE_DEVICE_CHANGED);
        intentFilter.addAction(AUDIO_STATE_CHANGED);
        mContext.getApplicationContext().registerReceiver(headsetAndBluetoothReceiver, intentFilter, "android.permission.BLUETOOTH", null);
    }
    
    /**
     * Called only from setInCall when entering a call. setInCall's equality check keeps this
     * paired with unregisterPhoneStateReceiver.
     */
    private void registerPhoneStateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.getApplicationContext().registerReceiver(phoneStateReceiver, intentFilter);
    }
    
    /**
     * Builds the output list for AudioDirector.init: first the default (1 if devMode is 1,
     * otherwise 0), then 2 and 3 for a connected wired or Bluetooth headset. Example: devMode -1
     * with the speaker off and a wired headset gives [1, 2]. Only a result of 0 or 1 is applied
     * here; 2, 3 or -1 is not.
     */
    private void setRouter(int devMode)
    {
        // 此处为初始化路由
        boolean isWiredOutput = mRouterChangeHelper.isWireHeadSetConnected();
        boolean isBluetoothOutput = mRouterChangeHelper.isBluetoothHeadSetConnected();
        ArrayList<Integer> outputList = new ArrayList<>();
        // A negative mode follows the current speakerphone state: on gives 0 and off gives 1.
        if (devMode <= -1)
        {
            boolean isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            String logMsg = "init : isSpeakerphoneOn == " + isSpeakerphoneOn;
            devMode = (isSpeakerphoneOn) ? 0 : 1;
            
        }
        if (devMode == 1)
        {
            outputList.add(1);
        }
        else // 默认扬声器
        {
            outputList.add(0);
        }

        if(isWiredOutput)
        {
            outputList.add(2);
        }
        if (isBluetoothOutput)
        {
            outputList.add(3);
        }
        int output = audioDirector.init(outputList);
        String logMsg = "init : output == " + output + " ,loudSpeakMode == " + devMode;
        if (output == 0 || output == 1)
        {
            mRouterChangeHelper.audioRouteChangeWithMode(output);
        }
    }
    
    /**
     * Public entry point. Only the first call has any effect; later calls with another context or
     * mode just return.
     */
    public void init(Context context, int devMode)
    {
        String logMsg = "init : loudSpeakMode == " + devMode;
        if (hasInit)
        {
            logMsg = "init : hasInit == true, loudSpeakMode == " + devMode;
            return;
        }
        hasInit = true;
        
        innerInit(context, devMode);
    }


    /**
     * 通过反射调用 BluetoothHeadset.getActiveDevice 判断是否有活动的蓝牙耳机，然后初始化路由。
     *
     * @param mode
     */
    public void initRouter(int mode)
    {
        // The headset proxy arrives later through the listener, so setRouter runs in that callback
        // and not before this method returns.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(mContext, new BluetoothProfile.ServiceListener()
        {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy)
            {
                // Callbacks for any other proxy type are ignored.
                if (proxy instanceof BluetoothHeadset)
                {
                    BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) proxy;
                    try
                    {
                        Class<?> classBluetoothHeadset = Class.forName("android.bluetooth.BluetoothHeadset");
                        // getActiveDevice is reached through reflection. After any failure
                        // setRouter runs with the existing Bluetooth flag.
                        Method method = classBluetoothHeadset.getMethod("getActiveDevice");
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) method.invoke(bluetoothHeadset);
                        // The flag follows getActiveDevice: a null result clears it even if the
                        // helper had it set, so setRouter then leaves 3 out of the output list.
                        mRouterChangeHelper.setBluetoothHeadSetConnected(bluetoothDevice != null);
                        if (bluetoothDevice != null)
                        {
                            String logMsg = "active device name: " + bluetoothDevice.getName();
                        }
                    }
                    catch (Exception e)
                    {
                        String logMsg = "initRouter error: " + e.getMessage();
                    }
                    setRouter(mode);
                    // The proxy is released once routing has been requested; it is not kept after
                    // initialization.
                    BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                }
            }
            
            @Override
            public void onServiceDisconnected(int profile) {}
        }, BluetoothProfile.HEADSET);
    }
    
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * setInCall calls this only on a true-to-false change, which follows a matching register.
     */
    private void unregisterPhoneStateReceiver()
    {
        mContext.getApplicationContext().unregisterReceiver(phoneStateReceiver);
    }
    
    public boolean getInCall()
    {
        return isInCall;
    }
    
    /**
     * Only HRTC_SPEAKER_MODE_EARPIECE maps to 1; any other value, null included, maps to 0
     * (speaker). The director's default is updated before the route is applied, and 0 is always
     * returned.
     */
    public int setDefaultSpeakerMode(HRTCEnums.HRTCSpeakerModel speakerMode)
    {
        int loudSpeakModeInt =
            (HRTCEnums.HRTCSpeakerModel.HRTC_SPEAKER_MODE_EARPIECE.equals(speakerMode)) ? 1
                : 0;
        audioDirector.setDefaultAudioMode(loudSpeakModeInt);
        String logMsg = "setDefaultSpeakerMode : audioRouteChangeWithMode loudSpeakMode : " + loudSpeakModeInt ;
        mRouterChangeHelper.audioRouteChangeWithMode(loudSpeakModeInt);
        return 0;
    }
    
    /**
     * Re-applies whatever AudioDirector currently reports, passes -1 through to the helper if that
     * is the result, and returns the code.
     */
    public int calibration()
    {
        final int output = audioDirector.getAudioRouter(false);
        String logMsg = "calibration : output === " + output;
        mRouterChangeHelper.audioRouteChangeWithMode(output);
        return output;
    }
    
    /**
     * Asks AudioDirector for the next output on a user tap, applies it at once, and notifies
     * listeners 800 ms later on the background thread. Outside a call mBackHandler is null, so the
     * route still changes but -1 is returned and no listener is told.
     */
    public int changeAudioRouter()
    {
        final int output = audioDirector.userClickForChange();
        String logMsg = "changeAudioRouter : output === " + output;
        if(output == -1)
        {
            return -1;
        }
        mRouterChangeHelper.audioRouteChangeWithMode(output);
        if(mBackHandler == null)
        {
            return -1;
        }
        mBackHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (mRouterChangeLock)
                {
                    for (AudioRouterChangeReceiver listener : routerChangeListeners)
                    {
                        listener.onAudioRouterChanged(output);
                    }
                }
            }
        }, 800);
        return 0;
    }

    /**
     * Recalibrates, then cycles with changeAudioRouter() when the current output differs from the
     * request. Examples: speaker requested and output 1 cycles once; speaker requested and output
     * 0 re-applies 0 and notifies after 800 ms; earpiece requested and output 0 cycles; earpiece
     * requested with 1, 2 or 3, or any request with -1, returns -1. Without a background handler
     * nothing is recalibrated.
     */
    public int changeAudioRouter(boolean isLoudSpeakOn)
    {
        if(mBackHandler == null)
        {
            return -1;
        }
        final int output = calibration();
        String logMsg = "changeAudioRouter : output === " + output + ", isSpeaker = " + isLoudSpeakOn;
        if (isLoudSpeakOn)
        {
            if (output == 0)
            { // 已经是扬声器状态，没有改变，只给业务发消息
                mRouterChangeHelper.audioRouteChangeWithMode(output);
                // 延时通知业务
                mBackHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        synchronized (mRouterChangeLock)
                        {
                            for (AudioRouterChangeReceiver listener : routerChangeListeners)
                            {
                                listener.onAudioRouterChanged(output);
                            }
                        }
                    }
                }, 800);
                return 0;
            }
            else if (output != -1)
            {
                return changeAudioRouter();
            }
        }
        else
        {
            if (output == 0 || output == -1)
            {
                if (output == 0)
                {
                    // 当前为扬声器，切换路由
                    return changeAudioRouter();
                }
                return -1;
            }
        }
        logMsg = "changeAudioRouter : output === " + output + ", 逻辑异常";
        return -1;
    }
    
    public boolean isBluetoothHeadSetConnected()
    {
        return mRouterChangeHelper.isBluetoothHeadSetConnected();
    }
    
    public boolean isWireHeadSetConnected()
    {
        return mRouterChangeHelper.isWireHeadSetConnected();
    }
    
    /**
     * A repeated state returns at once, which keeps receiver registration and thread start/stop
     * paired. Every change toggles the receiver, thread, audio mode and focus, in that order. Only
     * mode 0 also switches headset channels and, on entry, notifies listeners with
     * getCurrentRouteState() rather than AudioDirector's code, for example 3 when a Bluetooth
     * headset is connected.
     */
    public void setInCall(int mode, boolean inCall)
    {
        String logMsg = "current setInCall status is : " + isInCall + ", now input setInCall status is : " + inCall + ", input setInCall mode :" + mode ;
        
        if (isInCall == inCall)
        {
            return;
        }
        isInCall = inCall;
        if (isInCall)
        {
            registerPhoneStateReceiver();
            startBackgroundThread();
        }
        else
        {
            unregisterPhoneStateReceiver();
            stopBackgroundThread();
        }
        
        setAudioMode(isInCall);
        setAudioFocus(isInCall);
        
        if (mode != 0)
        {
            return;
        }
        // Bluetooth is checked first. Leaving a call on Bluetooth switches back to A2DP; a wired
        // headset is switched only when entering a call.
        if (isBluetoothHeadSetConnected()
            && (audioDirector.getAudioRouter(true) == 3))
        {
            if (isInCall)
            {
                mRouterChangeHelper.enableBluetooth(true);
            }
            else
            {
                mRouterChangeHelper.setBluetoothA2dpOn();
            }
        }
        else if (isWireHeadSetConnected()
                 && audioDirector.getAudioRouter(true) == 2)
        {
            if (isInCall)
            {
                mRouterChangeHelper.changeToHeadsetMode();
            }
        }
        
        if (isInCall)
        {
            int state = getCurrentRouteState();
            synchronized (mRouterChangeLock)
            {
                for (AudioRouterChangeReceiver listener : routerChangeListeners)
                {
                    listener.onAudioRouterChanged(state);
                }
            }
        }
    }
    
    /**
     * Called by setInCall after the receiver and thread change and before focus.
     */
    public void setAudioMode(boolean inCall)
    {
        if (inCall)
        {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        else
        {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    
    /**
     * Entering requests transient voice-call focus with no listener. Leaving abandons it; on
     * pre-ICS devices and on models whose name contains "MI-ONE" focus is requested again before
     * it is abandoned.
     */
    public void setAudioFocus(boolean focused)
    {
        if (focused)
        {
            audioManager.requestAudioFocus(null,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        else
        {
            
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                audioManager.abandonAudioFocus(null);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            }
            else if (Build.MODEL.contains("MI-ONE"))
            { // 小米机型特殊处理
                audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                audioManager.abandonAudioFocus(null);
            }
            else
            {
                audioManager.abandonAudioFocus(null);
            }
        }
    }
    
    /**
     * Runs once for each entry into a call. getLooper waits until the new thread has prepared its
     * looper, so the handler is bound to a live looper.
     */
    private void startBackgroundThread() {

        mBackgroundThread = new HandlerThread("background");
        mBackgroundThread.start();
        mBackHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * quit discards pending messages, so an 800 ms notification that has not run yet is dropped
     * when the call ends. join then waits for the thread to exit before the fields are cleared.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundThread.quit();
            try
            {
                mBackgroundThread.join();
            }
            catch (InterruptedException e)
            {
                String logMsg = "mHandlerThread quit, exception: " + e.getMessage();
            }
            String logMsg = "mHandlerThread quit, alive: " + mBackgroundThread.isAlive();
            mBackgroundThread = null;
        }

        if (mBackHandler != null) {
            mBackHandler = null;
        }
    }

    /**
     * Null is ignored. Duplicates are kept by the ArrayList, so a listener added twice is called
     * twice per change.
     */
    public void addRouterChangeListener(AudioRouterChangeReceiver listener)
    {
        if(listener == null)
        {
            return;
        }
        synchronized (mRouterChangeLock)
        {
            boolean result = routerChangeListeners.add(listener);
            String logMsg = "addRouterChangeListener :" + result + " now number is : " + routerChangeListeners.size();
        }
    }
    
    /**
     * Removes one occurrence. The lock makes this wait for any notification loop that is already
     * running.
     */
    public void removeRouterChangeListener(AudioRouterChangeReceiver listener)
    {
        if(listener == null)
        {
            return;
        }
        synchronized (mRouterChangeLock)
        {
            boolean result = routerChangeListeners.remove(listener);
            String logMsg = "removeRouterChangeListener :" + result + " now number is : " + routerChangeListeners.size();
        }
    }
}
