/*
 * Displays one conference attendee as a tile: a video surface container, an avatar area, a
 * rotating loading image and a status bar with name, network signal and hand-up or mute icon, all
 * found in the inflated layout. Callers assign the attendee with setUserId and then feed surfaces,
 * avatar views and state through the update methods. The stored user id drives every SDK lookup
 * here: avatar identifiers, self detection, the loading check and the double-tap target. setUserId
 * must come before addAvatarView, because addAvatarView fills in the self tile only when the
 * stored id matches the local user. Touches on the video container pass through a GestureDetector,
 * and single or double taps post messages through ConfMsgHandler.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.NameInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.TimerTask;

public class VideoView extends RelativeLayout implements GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    public static final String TAG = VideoView.class.getSimpleName();

    /**
     * -1 means no attendee is assigned yet; onDoubleTap ignores taps while it holds this value.
     */
    public int mUserId = -1;

    /**
     * Raw name last applied, without the self suffix, so that updateNameLayout can skip repeated
     * calls with the same name.
     */
    public String mName = "";

    /**
     * Text actually shown, including the self suffix; onOrientationChange reapplies it after
     * changing the width limit.
     */
    public String mDisplayName = "";

    public RelativeLayout mVideoContainerLayout;

    /**
     * Receives every touch from the video container through onTouch and reports taps back to this
     * view's OnDoubleTapListener methods.
     */
    public GestureDetector gestureDetector;

    public RelativeLayout mAvatarContainerLayout;

    /**
     * Set by addAvatarView to the added view itself or to its first direct ImageView child; while
     * it is null, setAvatarImg does nothing.
     */
    public ImageView mAvatarImg;

    public ImageView mProcessImg;

    /**
     * Replaced on each start and reset to null on stop, so at most one loading timer is held at a
     * time.
     */
    public TimerUtil mProcessCircleTimer = null;

    /**
     * Created lazily on the first loading display, then cancelled and dropped when loading ends.
     */
    public ObjectAnimator mCircleAnimator = null;

    public RelativeLayout mStatusContainerLayout;

    public TextView mNameTv;

    public ImageView mStatusImg;

    public Drawable mMuteDrawable;

    public Drawable mHandUpDrawable;

    public View foregroundLayout;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * All constructors end here; the init steps must follow inflateLayout, because each one looks
     * up children of the inflated layout.
     */
    public VideoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        inflateLayout(context);

        initVideoContainerLayout();
        initAvatarContainerLayout();
        initProcessLayout();
        initStatusContainerLayout();
    }

    private void inflateLayout(Context context) {
        View.inflate(context, R.layout.hwmconf_video_layout, this);
        foregroundLayout = findViewById(R.id.hwmconf_view_foreground);
    }

    private void initVideoContainerLayout() {
        mVideoContainerLayout = (RelativeLayout) findViewById(R.id.video_container_layout);
        mVideoContainerLayout.setOnTouchListener(this);
        // The plain SimpleOnGestureListener does nothing itself; the tap callbacks come through
        // the double-tap listener set on the next line.
        gestureDetector = new GestureDetector(Utils.getApp(),new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(this);
    }

    private void initAvatarContainerLayout() {
        mAvatarContainerLayout = (RelativeLayout) findViewById(R.id.avatar_contain_layout);
    }

    private void initProcessLayout() {
        mProcessImg = (ImageView) findViewById(R.id.decode_process_img);
    }

    private void initStatusContainerLayout() {
        mStatusContainerLayout = (RelativeLayout) findViewById(R.id.status_contain_layout);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mStatusImg = (ImageView) findViewById(R.id.status_img);
        mMuteDrawable = this.getResources().getDrawable(R.drawable.hwmconf_vector_drawable_mute);
        mHandUpDrawable = this.getResources().getDrawable(R.drawable.hwmconf_vector_drawable_hand_up);
        if (mMuteDrawable != null) {
            mMuteDrawable.setBounds(0, 0, mMuteDrawable.getIntrinsicWidth(), mMuteDrawable.getIntrinsicHeight());
        }
        if (mHandUpDrawable != null) {
            mHandUpDrawable.setBounds(0, 0, mHandUpDrawable.getIntrinsicWidth(), mHandUpDrawable.getIntrinsicHeight());
        }
    }

    public void addSurfaceView(SurfaceView surfaceView, boolean bIsCameraSurface) {
        // Only index 0 is compared, so passing the surface that is already first returns early
        // instead of adding it twice.
        if (mVideoContainerLayout != null && mVideoContainerLayout.getChildAt(0) == surfaceView) {
            HCLog.i(TAG, " surfaceview is already added. ");
            return;
        }

        LayoutUtil.addViewToContain(surfaceView, mVideoContainerLayout);

        // Only camera surfaces get the outline call; other surfaces are added unchanged.
        if (bIsCameraSurface) {
            LayoutUtil.setSurfaceOutlineRound(surfaceView, false);
        }
    }

    public void addAvatarView(View view, ViewGroup.LayoutParams params) {
        if (mAvatarContainerLayout == null) {
            HCLog.e(TAG, " addAvatarView mAvatarContainerLayout is null ");
            return;
        }
        mAvatarContainerLayout.addView(view, params);
        // The search covers direct children only; an ImageView nested deeper is not found and
        // leaves mAvatarImg unchanged.
        if (view instanceof ImageView) {
            mAvatarImg = (ImageView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof ImageView) {
                    mAvatarImg = (ImageView) childView;
                    break;
                }
            }
        }
        // Uses the current mUserId, so a user id set after this call does not populate the self
        // tile.
        initSelfLayout();
    }

    public void removeSurfaceView() {
        if (mVideoContainerLayout != null) {
            mVideoContainerLayout.removeAllViews();
        }
    }

    public void setUserId(int userId) {
        HCLog.i(TAG, " userId: " + userId);
        mUserId = userId;
    }

    public void updateHighLightLayout(boolean isHighLight) {
        if (foregroundLayout != null) {
            // Activated is set on every call; only the selected state switches between highlighted
            // and normal.
            foregroundLayout.setActivated(true);
            if (isHighLight) {
                foregroundLayout.setSelected(true);
            } else {
                foregroundLayout.setSelected(false);
            }
        }
    }

    public void updateAvatarLayout(StreamType streamType) {
        // Only the picture stream type shows the avatar. Other types make the container INVISIBLE,
        // which keeps its layout space.
        if (streamType == StreamType.STREAM_TYPE_PICTURE) {
            String userUuid = "";
            String accountId = "";
            String number = "";
            AttendeeBaseInfo attendeeBaseInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(mUserId);
            // If the SDK has no attendee for this id, all three identifiers stay empty and
            // setAvatarImg falls back to the default portrait.
            if (attendeeBaseInfo != null) {
                userUuid = attendeeBaseInfo.getUserUuid();
                accountId = attendeeBaseInfo.getThirdAccount();
                number = attendeeBaseInfo.getNumber();
            }
            setAvatarContainerLayoutVisibility(VISIBLE);
            setAvatarImg(userUuid, accountId, number);
        } else {
            setAvatarContainerLayoutVisibility(INVISIBLE);
        }
    }

    public void updateProcessCircleLayout(boolean isLoading) {
        // Loading starts the timer without showing the spinner at once; stopping cancels the timer
        // and hides the spinner right away.
        if (isLoading) {
            startProcessCircleTimer();
        } else {
            stopProcessCircleTimer();
            setProcessCircleImg(false);
        }
    }

    public void updateNetQuality(int netQuality) {
        if (mNameTv != null) {
            // Clears any earlier signal icon first, so a quality of 2 or more leaves the name with
            // no icon.
            mNameTv.setCompoundDrawables(null, null, null, null);
        }
        // Only values below 2 get an icon: for example 1 shows getSignalImage(1), while 3 shows
        // nothing.
        if (netQuality < 2) {
            Drawable netBitmap = ConfAttendeeEntity.getSignalImage(netQuality);
            if (netBitmap != null) {
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is
                // applied first.
                netBitmap.setBounds(0, 0, netBitmap.getIntrinsicWidth(), netBitmap.getIntrinsicHeight());
                if (mNameTv != null) {
                    mNameTv.setCompoundDrawables(netBitmap, null, null, null);
                }
            }
        }
    }

    public void updateStatusImgLayout(boolean isHandsUp, boolean isMute) {
        setStatusContainerLayoutVisibility(VISIBLE);
        // Hand-up takes priority over mute; when neither holds, null clears the icon.
        setStatusImg(isHandsUp ? mHandUpDrawable : (isMute ?  mMuteDrawable : null));
    }

    public void updateNameLayout(String name, boolean bMe) {
        setStatusContainerLayoutVisibility(VISIBLE);
        if (name == null) {
            return;
        }
        // The check uses the raw name before any suffix is added, so a call with the same name and
        // a different bMe leaves the text as it is.
        if (name.equals(mName)) {
           return;
        }
        mName = name;
        if (bMe) {
            // For the local user the name becomes the name plus a space plus the fixed "me" string
            // resource.
            name += " " + Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_me_fixed);
        }
        mDisplayName = name;
        setName(name);
    }

    public void onOrientationChange() {
        if (mNameTv != null) {
            // Caps the name at a third of the screen width minus 20 dp; for example 1080 px at
            // density 3 gives 360 - 60 = 300 px. The name is then set again so the emoji
            // ellipsizing works to the new width.
            mNameTv.setMaxWidth(LayoutUtil.getScreenWidth(getContext()) / 3 - DensityUtil.dp2px(20f));
            setName(mDisplayName);
        }
    }

    public void updateVideoViewPosition(int bottom) {
        if (mStatusContainerLayout != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) mStatusContainerLayout.getLayoutParams();
            if (params != null) {
                // The margin is in pixels and moves the status bar up from the tile's bottom edge.
                params.bottomMargin = bottom;
            }
            mStatusContainerLayout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Posts message 900002 with no payload; returning true marks the tap as handled.
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        HCLog.i(TAG, " onDoubleTap " + mUserId);
        // Audience members and an unassigned tile do nothing on double tap but still consume it.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE) {
            return true;
        }
        if (mUserId == -1) {
            return true;
        }
        // Builds the watch request for this tile's user id with mode 1 and posts it as message
        // 400011.
        WatchInfoModel attendee = new WatchInfoModel(mUserId, 1);
        attendee.setMode(1);
        ConfMsgHandler.getInstance().noticeDataChange(400011, attendee);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the events inside a double tap unhandled here; the double tap
        // itself is handled in onDoubleTap.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Always returns true so the container keeps receiving the rest of each gesture, which the
        // detector needs to recognize taps.
        return true;
    }

    private void initSelfLayout() {
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        // Runs only for the local user's own tile; other tiles get their state through the public
        // update methods.
        if (selfConstantInfo != null && selfConstantInfo.getUserId() == mUserId) {
            HCLog.d(TAG, "initSelfAvatar found my info");
            StreamType streamType = NativeSDK.getConfStateApi().getVideoStreamTypeByUserId(mUserId, false);
            boolean isMute = NativeSDK.getConfStateApi().getVideoIsMuteByUserId(mUserId, false);
            boolean isHandsUp = NativeSDK.getConfStateApi().getVideoIsHandupByUserId(mUserId, false);
            String name = "";
            NameInfo nameInfo = NativeSDK.getConfStateApi().getVideoNameByUserId(mUserId, false);
            if (nameInfo != null) {
                name = nameInfo.getName();
            }
            HCLog.i(TAG, " streamType " + streamType.getValue() + " isMute " + isMute +
                    " isHandsUp " + isHandsUp + " name: " + StringUtil.formatName(name));
            // Passing true adds the self suffix to the name.
            updateNameLayout(name, true);
            updateStatusImgLayout(isHandsUp, isMute);
            updateAvatarLayout(streamType);
        }
    }

    private void setAvatarContainerLayoutVisibility(int visibility) {
        if (mAvatarContainerLayout != null) {
            mAvatarContainerLayout.setVisibility(visibility);
        }
    }

    private void setAvatarImg(String userUuid, String accountId, String number) {
        if (mAvatarImg == null) {
            return;
        }
        // An anonymous join, or all three identifiers empty, uses the default portrait without any
        // query.
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)
            || (StringUtil.isEmpty(userUuid) && StringUtil.isEmpty(accountId) && StringUtil.isEmpty(number))) {
            mAvatarImg.setImageResource(R.drawable.hwmconf_default_headportrait);
            return;
        }
        // Sets the download type before the query below runs.
        ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
        // The contact avatar query runs on the foundation sub-thread scheduler, and the bitmap is
        // applied on the main thread; an error sets the default portrait.
        Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(userUuid, accountId, number))
            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((bitmap) -> {
                if (mAvatarImg != null) {
                    mAvatarImg.setImageBitmap(bitmap);
                }
            }, (throwable) -> {
                mAvatarImg.setImageResource(R.drawable.hwmconf_default_headportrait);
            });
    }

    private void setName(String name) {
        if (mNameTv != null) {
            mNameTv.setText(name);
            TextViewUtil.ellipsizeEmoji(mNameTv, name);
        }
    }

    private void setStatusImg(Drawable resId) {
        if (mStatusImg != null) {
            mStatusImg.setImageDrawable(resId);
        }
    }

    private void setStatusContainerLayoutVisibility(int visibility) {
        if (mStatusContainerLayout != null) {
            mStatusContainerLayout.setVisibility(visibility);
        }
    }

    private void startProcessCircleTimer() {
        HCLog.i(TAG, " enter startProcessCircleTimer ");
        // Stopping any earlier timer first keeps a single pending task per tile.
        stopProcessCircleTimer();
        mProcessCircleTimer = new TimerUtil("process_circle");
        mProcessCircleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer task hops to the main thread before touching views, then shows or
                // hides the spinner from the SDK's current loading flag for mUserId.
                HwmContext.getInstance().runOnMainThread(()->{
                    boolean isLoading = NativeSDK.getConfStateApi().getVideoIsLoadingByUserId(mUserId, false);;
                    setProcessCircleImg(isLoading);
                });
            }
        }, (long)(10000));
    }

    private void stopProcessCircleTimer() {
        HCLog.i(TAG, " enter stopProcessCircleTimer ");
        if (mProcessCircleTimer != null) {
            // Purge, then cancel, then null, so the next start always creates a fresh timer.
            mProcessCircleTimer.purge();
            mProcessCircleTimer.cancel();
            mProcessCircleTimer = null;
        }
    }

    private void setProcessCircleImg(boolean isProcess) {
        HCLog.i(TAG, " setProcessCircleImg userId: " + mUserId + " isProcess: " + isProcess);
        if (mProcessImg != null) {
            // GONE rather than INVISIBLE releases the spinner's layout space while hidden.
            mProcessImg.setVisibility(isProcess ? VISIBLE : GONE);
            if (isProcess) {
                // An existing animator is restarted rather than rebuilt.
                if (mCircleAnimator != null) {
                    mCircleAnimator.start();
                } else {
                    mCircleAnimator = ObjectAnimator.ofFloat(mProcessImg, "rotation", 0f, 360f);
                    mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    /** 匀速线性插值器，为了重复旋转时操作是没有时间间隔的 */
                    mCircleAnimator.setInterpolator(new LinearInterpolator());
                    // One full 0 to 360 degree turn every 2000 ms, repeated without end until
                    // cancelled.
                    mCircleAnimator.setDuration(2000);
                    mCircleAnimator.start();
                }
            } else {
                if (mCircleAnimator != null) {
                    // Cancelling stops the rotation; dropping the reference makes the next loading
                    // display build a new animator.
                    mCircleAnimator.cancel();
                    mCircleAnimator = null;
                }
            }
        }
    }
}
