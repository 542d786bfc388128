/*
 * Binds one conference participant, identified by a user id, to one VideoView tile in a video
 * grid. createVideoView attaches the tile, adds an avatar and registers for EventBus toolbar
 * events and SDK video-info callbacks, and destroyVideoView undoes all of this. setUserVisibleHint
 * and refreshUserId pull the participant's full state from NativeSDK's conference state API into
 * the tile, while the callback handlers push single changes, filtered through the subclass's
 * isNeedProcess. videoNum and columnNum describe the square grid, which decides whether this
 * tile's bottom margin follows the toolbar.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.VideoInfoNotifyCallback;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.model.result.NameInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class VideoEntity {
    public static final String TAG = "VideoEntity";

    public SurfaceView mSurfaceView;

    public VideoView mVideoView;

    /**
     * Marks a tile with no participant: refreshUserId with this value blanks the tile, and
     * setUserVisibleHint skips every negative id.
     */
    public static final int INIT_USER_ID = -1;

    public int mIndex;

    public int mUserId;

    public boolean isVisibleToUser = false;

    /**
     * The default of 4 yields columnNum 2 through initGridData, which matches the field default
     * below.
     */
    public int videoNum = 4;

    public int columnNum = 2;

    /**
     * When false, every tile keeps the small fixed bottom margin whatever row it is in.
     */
    public boolean lastRowChangeWithToolBar = true;

    public VideoEntity(int index, int userId) {
        mIndex = index;
        mUserId = userId;
        // Derives columnNum from videoNum, so columnNum is never left at its field default.
        initGridData();
    }

    public VideoEntity(int index, int userId, int videoNum) {
        mIndex = index;
        mUserId = userId;
        this.videoNum = videoNum;
        initGridData();
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
        initGridData();
    }

    public void setLastRowChangeWithToolBar(boolean lastRowChangeWithToolBar) {
        this.lastRowChangeWithToolBar = lastRowChangeWithToolBar;
    }

    // Smallest square grid whose cell count holds videoNum videos
    private void initGridData() {
        this.columnNum = 1;
        // Zero or negative counts leave a single column and skip the loop.
        if (this.videoNum <= 0) {
            return;
        }
        int tempColumnNum = this.columnNum;
        // Example: videoNum 5 gives 1*1 < 5 so 2, then 2*2 < 5 so 3, then 3*3 >= 5 stops with
        // columnNum 3.
        while (this.videoNum > this.columnNum * this.columnNum) {
            tempColumnNum++;
            this.columnNum = tempColumnNum;
        }
    }

    /**
     * Must be balanced by destroyVideoView, which unregisters the listeners added here; the user
     * id is set on the view before the avatar and listeners so the first events already see the
     * right id.
     */
    public void createVideoView(VideoView view) {
        HCLog.i(TAG, " setVideoView mUserId: " + mUserId);
        mVideoView = view;

        if (view != null) {
            view.setUserId(mUserId);
        }

        addAvatarView();

        addListener();
    }

    public void destroyVideoView() {
        // Hides the loading circle while the view is still attached, before the listeners and the
        // view reference are dropped.
        updateProcessCircleLayout(false);

        removeListener();

        if (mVideoView != null) {
            mVideoView.removeSurfaceView();
            mVideoView = null;
        }
    }

    public @IdRes int getAvatarImageId() {
        return R.id.hwmconf_gallery_avatar_img;
    }

    public View getAvatarView() {
        // Builds a new avatar view on every call, tagged with getAvatarImageId so a subclass can
        // override the id.
        ImageView avatarImageView = new CircleImageView(Utils.getApp());
        avatarImageView.setAdjustViewBounds(true);
        avatarImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        avatarImageView.setId(getAvatarImageId());

        return avatarImageView;
    }

    public ViewGroup.LayoutParams getAvatarLayoutParams() {
        // Fixed 80dp square, converted to pixels with the app's display density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, Utils.getApp().getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, Utils.getApp().getResources().getDisplayMetrics()));
        // -1 is RelativeLayout.TRUE, so the avatar is centred in the tile.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        return layoutParams;
    }

    private void addAvatarView() {
        if (mVideoView != null) {
            mVideoView.addAvatarView(getAvatarView(), getAvatarLayoutParams());
        }
    }

    private void updateLayoutWhenVisibleToUser() {
        // Every state query is keyed by mUserId, so the tile reflects whichever participant it was
        // most recently assigned.
        StreamType streamType = NativeSDK.getConfStateApi().getVideoStreamTypeByUserId(mUserId, false);
        boolean isMute = NativeSDK.getConfStateApi().getVideoIsMuteByUserId(mUserId, false);
        boolean isHandsUp = NativeSDK.getConfStateApi().getVideoIsHandupByUserId(mUserId, false);
        boolean isProcessCircle = NativeSDK.getConfStateApi().getVideoIsLoadingByUserId(mUserId, false);
        boolean isHighLight = NativeSDK.getConfStateApi().getVideoIsMaxSpeakerByUserId(mUserId);
        NameInfo nameInfoObj = NativeSDK.getConfStateApi().getVideoNameByUserId(mUserId, false);
        // A missing name record shows an empty name instead of failing.
        String name = (nameInfoObj != null) ? nameInfoObj.getName() : "";
        HCLog.i(TAG, " streamType " + streamType.getValue() + " isMute " + isMute + " isHandsUp " + isHandsUp
                + " isProcessCircle " + isProcessCircle + " isHighLight: " + isHighLight
                + " name: " + StringUtil.formatName(name));

        updateNameLayout(name);

        updateStatusImgLayout(isHandsUp, isMute);

        updateAvatarLayout(streamType);

        updateProcessCircleLayout(isProcessCircle);

        // The surface is attached only when both exist; otherwise setSurfaceView attaches it
        // later.
        if (mSurfaceView != null && mVideoView != null) {
            mVideoView.addSurfaceView(mSurfaceView, isLocalVideo());
        }
    }

    private void updateLayoutWhenInvisibleToUser() {
        // This also clears mSurfaceView, so showing the tile again needs a fresh setSurfaceView
        // before video appears.
        removeSurfaceView();

        updateProcessCircleLayout(false);
    }

    public abstract boolean isLocalVideo();

    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser + " mUserId: " + mUserId);
        // The flag is stored before the guard, so handlers that check isVisibleToUser see it even
        // when no view is attached yet.
        this.isVisibleToUser = isVisibleToUser;

        if ((mVideoView == null) || getUserId() < 0) {
            HCLog.w(TAG, " setUserVisibleHint mVideoView is null ");
            return;
        }

        if (isVisibleToUser) {
            updateLayoutWhenVisibleToUser();
        } else {
            updateLayoutWhenInvisibleToUser();
        }

    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * Unlike setUserVisibleHint, this pulls the full state for a valid id whether or not the tile
     * is currently visible.
     */
    public void refreshUserId(int userId) {
        mUserId = userId;

        if (mVideoView != null) {
            mVideoView.setUserId(userId);
        }

        if (userId == INIT_USER_ID) {
            setContainerLayoutInvisibility();
        } else {
            updateLayoutWhenVisibleToUser();
        }
    }

    /**
     * Detaches and reattaches the current surface on the same view, passing the local flag again.
     */
    public void refreshSurfaceView() {
        if (mVideoView != null) {
            mVideoView.removeSurfaceView();
            mVideoView.addSurfaceView(mSurfaceView, isLocalVideo());
        }
    }

    private void removeSurfaceView() {
        HCLog.i(TAG, " removeSurfaceView " + mSurfaceView + " mUserId: " + mUserId);
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }

        if (mVideoView != null) {
            mVideoView.removeSurfaceView();
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;

        // A null surface only clears the field here; the view's attached surface stays until
        // removeSurfaceView runs.
        if (mVideoView != null && surfaceView != null) {
            mVideoView.addSurfaceView(mSurfaceView, isLocalVideo());
        }
    }

    public void updateAvatarLayout(StreamType streamType) {
        if (mVideoView != null) {
            mVideoView.updateAvatarLayout(streamType);
        }
    }

    public void updateNameLayout(String name) {
        if (mVideoView != null) {
            mVideoView.updateNameLayout(name, isLocalVideo());
        }
    }

    public void updateStatusImgLayout(boolean isHandsUp, boolean isMute) {
        if (mVideoView != null) {
            mVideoView.updateStatusImgLayout(isHandsUp, isMute);
        }
    }

    public void updateProcessCircleLayout(boolean isFreeze) {
        if (mVideoView != null) {
            mVideoView.updateProcessCircleLayout(isFreeze);
        }
    }

    // Items in the last grid row move with the toolbar when enabled
    public void updateVideoViewPosition(boolean visible) {
        // Index of the first cell in the last row: with columnNum 2 it is 2, so tiles 2 and 3 move
        // with the toolbar.
        int lastRowSize = columnNum * (columnNum - 1);
        if (mVideoView != null) {
            // Example: last-row tile with the toolbar shown gets 52dp, hidden gets 8dp; any other
            // tile, or any tile when the flag is off, gets 2dp.
            float bottom = lastRowChangeWithToolBar && mIndex >= lastRowSize ? (visible ? 52 : 8) : 2.0F;
            mVideoView.updateVideoViewPosition(DensityUtil.dp2px(bottom));
        }
    }

    public abstract boolean isNeedProcess(int userId);

    public VideoInfoNotifyCallback getDefaultVideoInfoNotify() {
        return mVideoInfoNotifyCallback;
    }

    public abstract void addVideoInfoNotifyCallback();

    public abstract void removeVideoInfoNotifyCallback();

    private void addListener() {
        EventBus.getDefault().register(this);

        addVideoInfoNotifyCallback();
    }

    private void removeListener() {
        EventBus.getDefault().unregister(this);

        removeVideoInfoNotifyCallback();
    }

    /**
     * The callback parameters named mUserId shadow the field and carry the event's user id, which
     * each handler compares through isNeedProcess.
     */
    public VideoInfoNotifyCallback mVideoInfoNotifyCallback = new VideoInfoNotifyCallback() {
        @Override
        public void onVideoNameChanged(int mUserId, String name) {
            handleVideoNameChanged(mUserId, name);
        }

        @Override
        public void onVideoIsMaxSpeakerChanged(int mUserId) {
            // This event bypasses isNeedProcess: every tile receives it and turns its highlight on
            // or off by comparing ids.
            handleVideoIsHighLightChanged(mUserId);
        }

        @Override
        public void onVideoIsHandupChanged(int mUserId, boolean isHandupChanged) {
            handleVideoIsHandupChanged(mUserId, isHandupChanged);
        }

        @Override
        public void onVideoIsLoadingChanged(int mUserId, boolean isLoadingChanged) {
            handleVideoIsProcessCircleChanged(mUserId, isLoadingChanged);
        }

        @Override
        public void onVideoStreamTypeChanged(int mUserId, StreamType streamType) {
            handleVideoHasCameraStreamChanged(mUserId, streamType);
        }

        @Override
        public void onVideoNetQualityChanged(int mUserId, int netQualityLevel) {
            handleVideoNetQualityChanged(mUserId, netQualityLevel);
        }

        @Override
        public void onVideoIsMuteChanged(int mUserId, boolean isMuteChanged) {
            handleVideoIsMuteChanged(mUserId, isMuteChanged);
        }
    };

    private void handleVideoNetQualityChanged(int userId, int netQualityLevel) {
        if (!isNeedProcess(userId)) {
            return;
        }
        HCLog.i(TAG, " handleVideoNetQualityChanged mUserId " + mUserId + " level: " + netQualityLevel);
        if (mVideoView != null) {
            mVideoView.updateNetQuality(netQualityLevel);
        }
    }

    private void handleVideoHasCameraStreamChanged(int userId, StreamType streamType) {
        if (!isNeedProcess(userId)) {
            return;
        }
        updateAvatarLayout(streamType);
    }

    private void handleVideoIsProcessCircleChanged(int userId, boolean isProcessCircleChanged) {
        if (!isNeedProcess(userId)) {
            return;
        }
        // Loading changes are dropped while hidden because becoming invisible forces the circle
        // off; becoming visible re-reads the loading state.
        if (!isVisibleToUser) {
            HCLog.w(TAG, " handleVideoIsProcessCircleChanged isInVisibleToUser not deal ");
            return;
        }
        HCLog.i(TAG, " handleVideoIsProcessCircleChanged mUserId " + mUserId
                + " isProcess: " + isProcessCircleChanged);
        updateProcessCircleLayout(isProcessCircleChanged);
    }

    private void handleVideoIsHandupChanged(int userId, boolean isHandupChanged) {
        if (!isNeedProcess(userId)) {
            return;
        }
        // The mute flag is re-read from the SDK so that a raise-hand event does not reset the mute
        // icon.
        boolean isMute = NativeSDK.getConfStateApi().getVideoIsMuteByUserId(mUserId, false);
        HCLog.i(TAG, " handleVideoIsHandupChanged mUserId " + mUserId
                + " isMute: " + isMute + " isHandsUp: " + isHandupChanged);

        updateStatusImgLayout(isHandupChanged, isMute);
    }

    private void handleVideoIsMuteChanged(int userId, boolean isMuteChanged) {
        if (!isNeedProcess(userId)) {
            return;
        }
        // Re-reads the hand-up flag for the same reason, so a mute event keeps the raised-hand
        // icon.
        boolean isHandsUp = NativeSDK.getConfStateApi().getVideoIsHandupByUserId(mUserId, false);
        updateStatusImgLayout(isHandsUp, isMuteChanged);
    }

    private void handleVideoNameChanged(int userId, String name) {
        if (!isNeedProcess(userId)) {
            return;
        }
        HCLog.i(TAG, " handleVideoNameChanged mUserId " + mUserId + " name: " + StringUtil.formatName(name));
        updateNameLayout(name);
    }

    public void onOrientationChange() {
        if (mVideoView != null) {
            mVideoView.onOrientationChange();
        }
    }

    /**
     * Sticky delivery means register in createVideoView immediately delivers the last posted
     * ToolbarState, so a new tile is placed correctly at once; MAIN keeps the view update on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberToolbarState(ToolbarState toolbarState) {
        updateVideoViewPosition(toolbarState.isShow());
    }

    private void handleVideoIsHighLightChanged(int userId) {
        HCLog.i(TAG, " handleVideoIsHighLightChanged mUserId " + mUserId + " userId: " + userId);
        if (mVideoView != null) {
            mVideoView.updateHighLightLayout(mUserId == userId);
        }
    }

    /**
     * Resets the tile to a blank camera-style state with no name or icons, then detaches the
     * surface and hides the loading circle; nothing happens without a view.
     */
    public void setContainerLayoutInvisibility() {
        if (mVideoView != null) {
            updateNameLayout("");

            updateAvatarLayout(StreamType.STREAM_TYPE_VIDEO);

            updateStatusImgLayout(false, false);

            updateLayoutWhenInvisibleToUser();
        }
    }

}
