/*
 * Shows the local camera preview as a small floating window inside the RelativeLayout passed to
 * the constructor. onBindViews finds the views, sizes them for the orientation and installs
 * onTouch. onTouch drags the window by changing its left and bottom margins, and it turns short,
 * still taps into clicks on the close or mic areas. The portrait and landscape methods size the
 * video from 20% of the screen height or width, fit the frame image, top layout and border strip
 * around it, and cache the video params for each orientation. hideFloatingVideo removes the window
 * and sets detached, so posted updates and applyOrientation skip work until showFloatingVideo puts
 * it back above vote_ly.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.LocalVideoViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;

/**
 * Listens to touches on its own root view and to camera permission callbacks from the video view.
 */
public class ReceiverLocalVideo extends BaseView implements ILocalVideoView.OnCameraPermissionListener, View.OnTouchListener {
    public LocalVideoViewEx localVideoView;
    public ImageView videoIv;
    // 关闭按钮
    public ImageView closeIv;
    public RelativeLayout borderLayout;
    /**
     * Cached video params for landscape (widthLayoutParams) and portrait (heightLayoutParams);
     * each is built from the screen size on first use and reused on every later call.
     */
    public RelativeLayout.LayoutParams widthLayoutParams;
    public RelativeLayout.LayoutParams heightLayoutParams;
    /**
     * Bottom-left offsets of the window inside parentLayout. They start at -1, get real values
     * from resetMargins, and change in onTouch while the window is dragged.
     */
    public int marginLeft = -1;
    public int marginBottom = -1;

    // 处理点击事件等
    public static int tapTimeout = 300;
    /**
     * tapTimeout (ms) and tapSlop (px) are static, so a change affects every instance; onTouch
     * counts a gesture as a tap only when it stays within both limits.
     */
    public static int tapSlop = 10;

    /**
     * Raw screen position of the previous touch event, used to compute each move's delta.
     */
    public int lastX = 0;
    public int lastY = 0;

    // 按下坐标
    public int downX, downY;
    // 按下时间
    public long downTime;

    /**
     * True while the window is removed from parentLayout; posted layout updates and
     * applyOrientation do nothing while it is set.
     */
    public boolean detached = false;
    public RelativeLayout parentLayout;
    public RelativeLayout topLayout;

    public MicHolder micController;
    public ReceiverLocalVideo(View view, Object param) {
        super(view, param);
        // The param must be the RelativeLayout the window floats in, or the cast fails.
        parentLayout = (RelativeLayout) param;
    }

    @Override
    public void onPreInit(Object bundle) {
    }

    private void applyLandscapeLayout() {
        // 横屏模式
        if (widthLayoutParams == null) {
            widthLayoutParams = new RelativeLayout.LayoutParams(localVideoView.getLayoutParams());

            // 使用屏幕 宽高做为计算基础

            int screenWidth = getContext2().getResources().getDisplayMetrics().widthPixels;

            // With a 1920px wide screen, the width is 384, 384 / 1.7777777777777777 truncates to
            // 216, and diff = (512 - 216) / 2 = 148. The video is therefore 216 high, with top and
            // bottom margins of -148.
            widthLayoutParams.width = (int) (screenWidth * 0.2);
            int windowHeight = (int) (widthLayoutParams.width / 1.7777777777777777);
            int diff = 4 * widthLayoutParams.width / 3 - windowHeight;
            diff /= 2;
            widthLayoutParams.height = windowHeight;
            widthLayoutParams.topMargin = widthLayoutParams.bottomMargin = -diff;
            widthLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        }

        localVideoView.setLayoutParams(widthLayoutParams);

        // Recomputed from the cached width because the earlier windowHeight only exists inside the
        // if block. The frame image is that size plus the border dimension b, e.g. 384 + b by 216
        // + b.
        int windowHeight = (int) (widthLayoutParams.width / 1.7777777777777777);
        int paleHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_pad_receiver_localvideo_bianjie);
        RelativeLayout.LayoutParams windowParams = (RelativeLayout.LayoutParams) videoIv.getLayoutParams();
        windowParams.width = widthLayoutParams.width + paleHeight;
        windowParams.height = windowHeight + paleHeight;

        videoIv.setLayoutParams(windowParams);
        // topLayout gets fresh params of the frame's size, which drops any rules it had.
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(windowParams.width, windowParams.height));

        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) borderLayout.getLayoutParams();
        // The border strip is a fraction of the video height: 216 / 2.3 truncates to 93.
        relLayoutParams.height = (int) (widthLayoutParams.height / 2.3);
        borderLayout.setLayoutParams(relLayoutParams);
    }

    /**
     * Pins the root to the parent's bottom-left corner at the current margins with wrap_content
     * size; it casts the root's params, so the root must sit in a RelativeLayout.
     */
    private void updateFloatingPosition() {

        RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        temp.leftMargin = marginLeft;
        temp.bottomMargin = marginBottom;
        temp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        temp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        temp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        temp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

        rootView.setLayoutParams(temp);
    }

    /**
     * Same sizing as the landscape version but based on screen height. For example, 1080px gives
     * width 216, height 121, diff (288 - 121) / 2 = 83 and a border strip of 52.
     */
    private void applyPortraitLayout() {
        if (heightLayoutParams == null) {
            heightLayoutParams = new RelativeLayout.LayoutParams(localVideoView.getLayoutParams());

            // 使用屏幕 宽高做为计算基础
            int screenHeight = getContext2().getResources().getDisplayMetrics().heightPixels;

            heightLayoutParams.width = (int) ((screenHeight) * 0.2);
            int windowHeight = (int) (heightLayoutParams.width / 1.7777777777777777);
            int diff = 4 * heightLayoutParams.width / 3 - windowHeight;
            diff /= 2;
            heightLayoutParams.height = windowHeight;
            heightLayoutParams.topMargin = heightLayoutParams.bottomMargin = -diff;
            heightLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        }

        localVideoView.setLayoutParams(heightLayoutParams);

        int windowHeight = (int) (heightLayoutParams.width / 1.7777777777777777);
        //用去自己拼出视频和背景之间的距离
        int paleHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_pad_receiver_localvideo_bianjie);
        RelativeLayout.LayoutParams windowParams = (RelativeLayout.LayoutParams) videoIv.getLayoutParams();
        windowParams.width = heightLayoutParams.width + paleHeight;
        windowParams.height = windowHeight + paleHeight;
        videoIv.setLayoutParams(windowParams);
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(windowParams.width, windowParams.height));

        RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) borderLayout.getLayoutParams();
        relLayoutParams.height = (int) (heightLayoutParams.height / 2.3);
        borderLayout.setLayoutParams(relLayoutParams);
    }

    @SuppressLint("WrongConstant")
    private void setVideoVisible(boolean visible) {
        videoIv.setVisibility(visible ? View.VISIBLE : View.GONE);
        borderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * The work runs later from the view's message queue, and detached is checked at that point, so
     * hiding in between cancels it. Any requested orientation other than portrait, including
     * unspecified, takes the landscape sizing.
     */
    public void scheduleLayoutUpdate() {
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                if (!detached) {
                    if (((Activity) getContext2()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        applyPortraitLayout();
                    } else {
                        applyLandscapeLayout();
                    }

                    // Margins go back to the default dimension on every update, so a dragged
                    // position is not kept.
                    resetMargins();
                    setVisible(true);
                }
            }
        });
    }

    /**
     * Removes the window from parentLayout and stops drag handling; setting the flag makes posted
     * updates and applyOrientation skip this instance.
     */
    public void hideFloatingVideo() {
        setVideoVisible(false);
        rootView.setOnTouchListener(null);
        parentLayout.removeView(rootView);

        // 离开主界面
        detached = true;
    }

    @SuppressLint("WrongConstant")
    public void showFloatingVideo() {
        // Does nothing unless hideFloatingVideo ran first. It re-applies the sizing for the
        // current orientation and reuses the last margins instead of resetting them.
        if (detached) {
            setVideoVisible(true);
            rootView.setOnTouchListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (((Activity) getContext2()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                applyPortraitLayout();
            } else {
                applyLandscapeLayout();
            }

            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

            View controlLayout = parentLayout.findViewById(R.id.vote_ly);
            // indexOfChild gives -1 when vote_ly is absent, which appends the window at the end of
            // the child list. Otherwise the window goes right after vote_ly, so it draws above it.
            int index = parentLayout.indexOfChild(controlLayout);

            // 尝试移除
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

            if (index >= 0) {
                parentLayout.addView(rootView, index + 1, params);
            } else {
                parentLayout.addView(rootView, params);
            }

            detached = false;
        }
    }

    public void openLocalVideo() {
        RtLiveRoom.getInstance().setLocalVideoView2(localVideoView);
    }

    public void setMicEnabled(boolean enable) {
        micController.setMicVisible(enable);
    }

    public void applyOrientation(int o) {
        // The crop mode is set on every call. Resizing happens only when the camera is open, the
        // user is not the host and the window is attached; any o other than the portrait constant
        // uses the landscape sizing.
        localVideoView.setOrientation(GenseeUtils.getCropMode(o));
        GenseeLog.d("RTLive test video setOrientation isVideoOpen" + RtLiveRoom.getInstance().isCameraOpened());
        if (RtLiveRoom.getInstance().isCameraOpened() && !RtLiveRoom.getInstance().isHostRole() && !detached) {
            if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                applyPortraitLayout();
            } else {
                applyLandscapeLayout();
            }

            resetMargins();
        }
    }

    @SuppressLint("WrongConstant")
    public void setVideoViewVisible(boolean visible) {
        localVideoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViews(Object bundle) {
        localVideoView = findView(R.id.receiverlocalvideoview);
        localVideoView.setOnCameraPermissionListener(this);

        videoIv = findView(R.id.receiverlocalvideoviewIv);

        closeIv = findView(R.id.receiverLocalVideoCloseIv);

        topLayout = findView(R.id.tmpTop);
        borderLayout = findView(R.id.border_rl);
        // Needs videoIv, topLayout and borderLayout from above, since the sizing methods write to
        // them. 2 is not the portrait constant, so the landscape sizing applies if the camera
        // guard passes.
        applyOrientation(2);
        rootView.setOnTouchListener(this);

        // The mic area is found under the root view; onTouch forwards taps inside it to
        // triggerMicClick.
        micController = new MicHolder(rootView.findViewById(R.id.receiverLocalVideo_mic_rel), false);
    }


    @Override
    public int onCameraPermissionCheck(Context context, String videoMode) {
        return 0;
    }

    @Override
    public void onCameraPermission() {
        // 拒绝
        if (CameraPermissionChecker.isCameraDenied()) {
            //系统已拒绝权
            post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).showMessage(
                            getString2(R.string.gl_package_no_camera_perssmion),
                            getString2(R.string.gl_i_known)
                    );
                }
            });
        } else {
            RuntimePermissions.reopenCameraIfAllowed((BaseActivity) getActivity(), localVideoView);
        }
    }

    public void onOrientationChange(int o) {

    }

    @SuppressLint("WrongConstant")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // onTouch reaches this on a tap over closeIv. It closes the room camera and hides the root
        // with GONE, rather than the 1x1 shrink used by setVisible(false).
        if (v.getId() == R.id.receiverLocalVideoCloseIv) {
            // 关闭摄像头
            RtLiveRoom.getInstance().closeCamera();
            rootView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * These static accessors let other classes read the detached flag and call the private sizing
     * methods.
     */
    public static boolean isDetached(ReceiverLocalVideo receiverLocalVideo) {
        return receiverLocalVideo.detached;
    }

    public static void applyPortraitLayoutOf(ReceiverLocalVideo receiverLocalVideo) {
        receiverLocalVideo.applyPortraitLayout();
    }

    public static void applyLandscapeLayoutOf(ReceiverLocalVideo receiverLocalVideo) {
        receiverLocalVideo.applyLandscapeLayout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with ACTION_MASK strips the pointer index bits, so multi-touch events still
        // match the cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the deltas stay correct while the view
                // moves under the finger.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                downX = lastX;
                downY = lastY;
                downTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX();
                int dy = (int) event.getRawY();

                int dbx = dx - lastX;
                int dby = dy - lastY;
                // The horizontal delta is added straight to the left margin, then clamped so the
                // window stays between 0 and parentLayout.getRight().
                marginLeft += dbx;

                // 控制
                if (marginLeft < 0) {
                    marginLeft = 0;
                }

                if (marginLeft + rootView.getWidth() > parentLayout.getRight()) {
                    marginLeft = parentLayout.getRight() - rootView.getWidth();
                }

                // Screen y grows downward while the margin is measured up from the bottom, so the
                // delta is subtracted. A move from y 800 to 780 gives -20, which raises
                // marginBottom by 20 and lifts the window 20px.
                marginBottom -= dby;
                // 控制
                if (marginBottom <= 0) {
                    marginBottom = 0;
                }

                if (marginBottom + rootView.getHeight() >= parentLayout.getBottom()) {
                    marginBottom = parentLayout.getBottom() - rootView.getHeight();
                }

                // Saved so the next move applies only the new step, not the whole distance since
                // the touch began.
                lastX = dx;
                lastY = dy;

                updateFloatingPosition();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never counts as a tap.
                break;
            case MotionEvent.ACTION_UP:
                dx = (int) event.getRawX();
                dy = (int) event.getRawY();

                long downUp = Calendar.getInstance().getTimeInMillis();
                // A tap stays within 10px of the down point on both axes and lasts at most 300ms.
                // For example, down at (100,200) and up at (108,195) after 250ms counts.
                boolean clickFilter = (
                        Math.abs(dx - downX) <= tapSlop
                                && Math.abs(dy - downY) <= tapSlop);
                if (clickFilter && ((downUp - downTime) <= tapTimeout)) {
                    // 判断是否是击按钮
                    // 获取左上角坐标
                    int[] cloLoc = new int[2];
                    // The hit test checks the down point against the close icon's screen
                    // rectangle, with edges inclusive. The mic check below runs on its own, so a
                    // point inside both areas triggers both.
                    closeIv.getLocationOnScreen(cloLoc);
                    // 获包含区
                    if (downX >= cloLoc[0] && downX <= (cloLoc[0] + closeIv.getWidth()) && downY >= cloLoc[1] && downY <= (cloLoc[1] + closeIv.getHeight())) {
                        onClick(closeIv);
                    }

                    if (micController != null) {
                        cloLoc = new int[2];
                        micController.getRootView().getLocationOnScreen(cloLoc);
                        if (downX >= cloLoc[0] && downX <= (cloLoc[0] + micController.getRootView().getWidth()) && downY >= cloLoc[1] && downY <= (cloLoc[1] + micController.getRootView().getHeight())) {
                            micController.triggerMicClick();
                        }
                    }
                }
                default:break;
        }

        // Returning true for every event keeps the whole gesture coming to this listener.
        return true;
    }


    @Override
    public void setVisible(boolean visible) {
        // Hiding shrinks an attached root to 1x1 instead of changing its visibility, and does
        // nothing when the root has no parent. Showing defers to BaseView.
        if (!visible) {
            // 缩到 1x1，不占布局空间
            if (rootView.getParent() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                layoutParams.width = 1;
                layoutParams.height = 1;
                rootView.setLayoutParams(layoutParams);
            }
        } else {
            super.setVisible(true);
        }
    }

    public void switchCamera() {
        if (localVideoView != null) {
            localVideoView.doCameraSwitch();
        }
    }

    public RelativeLayout getTopLayout() {
        return topLayout;
    }


    public LocalVideoViewEx getLocalVideoView() {
        return localVideoView;
    }

    public void resetMargins() {
        // Both margins take the same dimension value and are applied together through
        // updateFloatingPosition.
        marginLeft = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_pad_receiver_localvideo_margin);
        marginBottom = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_pad_receiver_localvideo_margin);

        updateFloatingPosition();
    }
}
