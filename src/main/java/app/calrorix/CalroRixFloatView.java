/*
 * Starts and controls screen sharing from an activity and keeps a draggable floating control
 * window on screen while it runs. startCalroRix checks that no sharing is running and the room is
 * not reconnecting, asks for confirmation and, on Android M and later, for overlay permission.
 * Once allowed, beginAs registers this object as the sharing service's listener, starts sharing
 * and adds the floating window. Touches on the option icon either drag the window or, on a single
 * tap, show or hide the mic and stop buttons. startCalroRix stores the activity, start position
 * and encoder flag that later steps read, so it must run first.
 */
package app.calrorix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.as.OnAsServiceListener;
import com.gensee.room.RTRoom;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import app.chat.manager.RtLiveRoom;
import live.callback.ActivityResultListener;

import java.lang.reflect.Method;

public class CalroRixFloatView implements View.OnTouchListener, OnAsServiceListener, ActivityResultListener {
    public static String TAG = "CalroRixHolder";
    public ImageView optionView;
    public ImageView micView;
    public ImageView stopView;
    public LinearLayout unNetLayout;
    public View floatView;
    public GestureDetector gestureDetector;
    public Activity activity;
    /**
     * The last raw touch position. Each move event measures its step from here and then overwrites
     * it.
     */
    public float downRawX, downRawY;
    /**
     * The start position, and hardEncode below, are saved when the user confirms, so beginAs can
     * still use them after the permission screen returns through onActivityResult.
     */
    public int initialX, initialY;
    public boolean hardEncode;
    /**
     * Created in createFloatView and null until sharing begins, which moveFloatView checks.
     */
    public WindowManager.LayoutParams floatLayoutParams;
    public FloatMicListener listener;

    public CalroRixFloatView() {
    }

    private void onActionDown(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
    }

    private void onActionMove(MotionEvent event) {

        MotionEvent e = event;
        float xInScreen = e.getRawX();
        float yInScreen = e.getRawY();
        // Steps are measured from the previous event, not from the touch-down, so each move adds
        // only its own distance. A touch-down at x 50 followed by moves to 58 and then 60 shifts
        // the window by 8 and then by 2.
        float diffX = computeDelta(xInScreen, downRawX);
        float diffY = computeDelta(yInScreen, downRawY);
        downRawX = xInScreen;
        downRawY = yInScreen;
        // The int cast drops fractions of a pixel, while the stored position has already advanced
        // by the full float amount.
        moveFloatView((int) diffX, (int) diffY);
    }

    private void onActionUp(MotionEvent event) {

    }

    private float computeDelta(float v1, float v2) {
        return v1 - v2;
    }

    /**
     * @param xningInScreen 距离屏幕左边的初始距离
     * @param yInScreen     距离屏幕顶部的初始距离
     */
    private void createFloatView(Activity activity, int xningInScreen, int yInScreen) {
        // Inflated with no parent because it is added as a window of its own, not into the
        // activity layout.
        floatView = LayoutInflater.from(activity).inflate(R.layout.gl_as_float_view,
                null);
        unNetLayout = (LinearLayout) floatView.findViewById(R.id.as_float_un_net_ly);

        optionView = (ImageView) floatView.findViewById(R.id.as_float_view_option);
        optionView.setOnTouchListener(this);
        // Taps are told apart from drags here; onTouch hands every event to this detector first.
        gestureDetector = new GestureDetector(GenseeUtils.getActivityFromView(optionView),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        //选项只是点击的时候作切换
                        toggleOptionPanel();
                        return true;
                    }

                });

        micView = (ImageView) floatView.findViewById(R.id.as_float_view_mic);
        // Selected means the mic is off, so the icon starts as the opposite of the room's mic
        // state.
        micView.setSelected(!RtLiveRoom.getInstance().isMicOn());
        micView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMicState();
            }
        });
        stopView = (ImageView) floatView.findViewById(R.id.as_float_view_stop);
        stopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmEndAs();

            }
        });

        // The TYPE_TOAST given here is always replaced below. x and y are the starting offsets.
        floatLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                xningInScreen, yInScreen,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // On O and later the check below always ends with TYPE_APPLICATION_OVERLAY. Earlier
        // releases get TYPE_SYSTEM_ALERT when the overlay op is allowed, otherwise TYPE_PHONE
        // above N and TYPE_TOAST at N and below.
        if (isOverlayAllowed(activity)) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                floatLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        GenseeLog.d(TAG, "addFloatView type = " + floatLayoutParams.type);
        // Start-top gravity makes x and y offsets from the top-left corner, which matches the
        // start coordinates and the drag steps.
        floatLayoutParams.gravity = Gravity.START | Gravity.TOP;

        // The window is added through the SDK rather than through a WindowManager here.
        RtLiveRoom.getInstance().getRtSdk().asAddFloatWindowView(floatView, floatLayoutParams);

    }

    private void toggleMicState() {
        // The state is flipped first and then acted on: becoming selected closes the mic and
        // becoming unselected opens it. The listener receives the new selected state.
        micView.setSelected(!micView.isSelected());
        if (micView.isSelected()) {
            //closeMic
            RtLiveRoom.getInstance().closeMic();
        } else {
            //openMIc
            RtLiveRoom.getInstance().openMic();
        }
        if (listener != null) {
            listener.onMicToggled(micView.isSelected());
        }
    }

    private void toggleOptionPanel() {
        // One selected flag drives both buttons, so they always show and hide together.
        optionView.setSelected(!optionView.isSelected());
        micView.setVisibility(optionView.isSelected() ? View.VISIBLE : View.GONE);
        stopView.setVisibility(optionView.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新悬浮窗的显示位置
     *
     * @param diffX x轴方向增量
     * @param diffY y轴方向增量
     */
    public void moveFloatView(int diffX, int diffY) {
        if (floatLayoutParams != null) {
            floatLayoutParams.x += diffX;
            floatLayoutParams.y += diffY;
            // Uses the activity stored by startCalroRix to reach the window service.
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(floatView, floatLayoutParams);
        }
    }

    public void destroyAs() {
        AsEventImpl asService = (AsEventImpl) RTRoom.getIns().getAsEvent();
        asService.asDestroy();
    }

    /**
     * unNetLayout exists only after createFloatView has run, so before that this call does
     * nothing.
     */
    public void setFloatViewVisible(boolean visible) {
        if (unNetLayout != null) {
            unNetLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 matches the request sent to the overlay settings screen in startCalroRix.
        // resultCode is ignored; the permission is checked again directly and sharing starts only
        // if it was granted.
        if (requestCode == 10000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    beginAs();

                }
            }
        }
    }

    @Override
    public void onAsRotationChanged(final int rotation) {
        // The position change is posted to the UI thread because view layout must be updated
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                // Swaps the stored x and y using the display size. For a rotation of 90 with x
                // 100, y 200 and a height of 1920, x becomes 200 and y becomes 1820. For a
                // rotation of 0 with x 100, y 200 and a width of 1080, y becomes 100 and x becomes
                // 880.
                if (rotation != Surface.ROTATION_0
                        && rotation != Surface.ROTATION_180) {
                    int temp = floatLayoutParams.x;
                    floatLayoutParams.x = floatLayoutParams.y;
                    floatLayoutParams.y = dm.heightPixels - temp;
                    manager.updateViewLayout(floatView, floatLayoutParams);
                } else {
                    int temp = floatLayoutParams.y;
                    floatLayoutParams.y = floatLayoutParams.x;
                    floatLayoutParams.x = dm.widthPixels - temp;
                    manager.updateViewLayout(floatView, floatLayoutParams);
                }

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An event the detector reports as handled skips drag handling; every other event goes to
        // the switch.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;

            default:
                break;
        }
        // The touch is always consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void startCalroRix(final Activity activity, final int xningInScreen,
                               final int yInScreen, final boolean hardEncode) {
        // Nothing happens while the room is reconnecting.
        if (RtLiveRoom.getInstance().isReconnecting()) {
            return;
        }
        AsEventImpl asService = (AsEventImpl) RTRoom.getIns().getAsEvent();
        // If this user's own sharing is running, or someone else's is, a notice is shown and
        // nothing is stored or started.
        if (asService.isSelfAsPlaying()) {
            ((BaseLiveActivity) activity).showDialog("", activity.getResources()
                    .getString(R.string.gl_as_sel_is_on), activity.getResources().getString(
                    R.string.gl_i_known), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (asService.isAsPlaying()) {
            ((BaseLiveActivity) activity).showDialog("", activity.getResources()
                            .getString(R.string.gl_as_in_on_stop_tip), activity.getResources()
                            .getString(R.string.gl_i_known),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            // Stored before the version check so that beginAs, moveFloatView and the rotation
            // callback have an activity to use.
            this.activity = activity;
            // Below Lollipop, sharing is reported as unavailable and the flow stops here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ((BaseLiveActivity) activity).showDialog(
                        "",
                        activity.getResources()
                                .getString(R.string.gl_as_unenable),
                        activity.getResources().getString(R.string.gl_i_known),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                Resources resources = activity.getResources();
                ((BaseLiveActivity) activity).showCustomDialog(
                        "",
                        activity.getResources().getString(R.string.gl_as_begin_tip),
                        resources.getString(R.string.gl_cancel),
                        resources.getColor(R.color.gl_dialog_btn_text2),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        resources.getString(R.string.gl_as_begin),
                        resources.getColor(R.color.gl_dialog_btn_text2),
                        new DialogInterface.OnClickListener() {

                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //如果这时突然变为重连状态
                                if (!RtLiveRoom.getInstance().isReconnecting()) {
                                    CalroRixFloatView.this.hardEncode = hardEncode;
                                    CalroRixFloatView.this.initialX = xningInScreen;
                                    CalroRixFloatView.this.initialY = yInScreen;
                                    // On M and later without overlay permission, the settings
                                    // screen opens with request 10000 and beginAs waits for
                                    // onActivityResult; in every other case sharing begins at
                                    // once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!Settings.canDrawOverlays(activity)) {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                            intent.setData(Uri.parse("package:" + CalroRixFloatView.this.activity.getPackageName()));
                                            activity.startActivityForResult(intent, 10000);
                                        } else {
                                            beginAs();
                                        }
                                    } else {
                                        beginAs();
                                    }
                                }
                            }
                        }, null);
            }
        }
    }

    public void confirmEndAs() {
        // The stop button only asks the service for confirmation, whereas endAs ends sharing
        // directly.
        AsEventImpl asService = (AsEventImpl) RTRoom.getIns().getAsEvent();
        asService.asEndConfirm();
    }

    public void endAs() {
        RtLiveRoom.getInstance().getRtSdk().asEnd();
    }

    @Override
    public void showAsStopConfirmDialog(Context context) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is added as a standalone window below.
        final View dialogView = LayoutInflater.from(context).inflate(
                R.layout.gl_dialog, null);
        dialogView.findViewById(R.id.title).setVisibility(View.GONE);
        dialogView.findViewById(R.id.iv_top).setVisibility(View.GONE);

        ((Button) dialogView.findViewById(R.id.positiveButton)).setText(R.string.gl_cancel);
        ((Button) dialogView.findViewById(R.id.positiveButton)).setTextColor(context.getResources().getColor(R.color.gl_dialog_btn_text2));
        // This button is labelled cancel; it removes only the overlay, so sharing continues.
        dialogView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
                ((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dialogView);
            }
        });
        ((Button) dialogView.findViewById(R.id.negativeButton)).setText(R.string.gl_end);
        ((Button) dialogView.findViewById(R.id.negativeButton)).setTextColor(context.getResources().getColor(R.color.gl_dialog_btn_text2));
        dialogView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
                ((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dialogView);
                RtLiveRoom.getInstance().getRtSdk().asEnd();
            }
        });
        ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.gl_as_stop_tip);
        // This is a full-screen overlay window. Both buttons hide and remove the view; the end
        // button also ends sharing.
        WindowManager.LayoutParams
                layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, 0, 0,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Uses the same type fallback as createFloatView but without the overlay-op check: before
        // O, TYPE_PHONE above N and TYPE_TOAST otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        GenseeLog.d(TAG, "showAsStopConfirmDialog type = " + layoutParams.type);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Added through the given context's window manager; each button removes it through the
        // window manager of its own view's context.
        windowManager.addView(dialogView, layoutParams);
    }

    public void beginAs() {
        AsEventImpl asService = (AsEventImpl) RTRoom.getIns().getAsEvent();
        // This object is registered before sharing starts, so the service's rotation and
        // stop-confirmation callbacks reach it.
        asService.setOnAsServiceListener(this);
        //设置是否使用硬件编码
        RtLiveRoom.getInstance().getRtSdk().setAsHardEncode(hardEncode);
        // Sharing starts before the float window is created, and both steps rely on the activity
        // that startCalroRix set.
        RtLiveRoom.getInstance().getRtSdk().asBegin(activity);
        createFloatView(activity, initialX, initialY);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isOpAllowed(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context
                    .APP_OPS_SERVICE);

            try {
                // checkOp is reached through reflection and called with the op, the calling uid
                // and the package name. Any failure to find or invoke it is caught and treated as
                // not allowed.
                Class localClass = Class.forName(manager.getClass().getName());
                Method method = localClass.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                int property = (Integer) method.invoke(manager, op, android.os.Binder.getCallingUid(),
                        context.getPackageName());
                GenseeLog.e(TAG, " checkOp property: " + property);
                return property == AppOpsManager.MODE_ALLOWED;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } else {
            GenseeLog.e(TAG, "Below API 19 cannot invoke!");
        }
        // Reached only below KitKat, where the check cannot run.
        return false;
    }

    public boolean isOverlayAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 24 为悬浮窗权限对应的 op 值
            return isOpAllowed(context, 24);
        } else {
            // 134217728 equals 0x8000000, so this is true only when that bit is set in the
            // application flags.
            return (context.getApplicationInfo().flags & 0x8000000) == 134217728;
        }
    }

    /**
     * Replaces any earlier listener; null turns the mic notifications off.
     */
    public void setListener(FloatMicListener listener) {
        this.listener = listener;
    }

    public void setMicSelected(boolean isOn) {
        if (micView != null) {
            micView.setSelected(isOn);
        }
    }

    //返回外部按钮状态的监听,只有状态的使用
    public interface FloatMicListener {

        void onMicToggled(boolean isOpen);
    }

    public void pushVideoFrame(Bitmap bitmap, int rotation, int encoderType) {
        AsEventImpl asService = (AsEventImpl) RTRoom.getIns().getAsEvent();
        // Each frame, with its rotation and encoder type, is forwarded straight to the sharing
        // service and not kept here.
        asService.setVideoDataPng(bitmap, rotation, encoderType);
    }
}
