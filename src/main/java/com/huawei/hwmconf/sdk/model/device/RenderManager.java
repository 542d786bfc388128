/*
 * Creates, tracks and releases the SurfaceView render windows of a video call, and pushes their
 * window and display-mode settings to the native device API. Creation and index lookup go through
 * a RenderProxy picked by mConfServerType, except for the data view, which always uses the MCU
 * proxy. initVideoRender(context, type) sets the server type, then creates one local view, one
 * large remote view and a pool of small remote views whose proxy indices go into remoteRenderList.
 * getNormalSurfaceView and rebuild share usedRemoteRenderList and surfaceViewMap to hand pool
 * views to users. unInitRender hides and drops the views, then resets flags and modes to their
 * defaults.
 */
package com.huawei.hwmconf.sdk.model.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.enums.VideoWndOrientation;
import com.huawei.hwmsdk.enums.VideoWndType;
import com.huawei.hwmsdk.model.param.GeneralWatchItemParam;
import com.huawei.hwmsdk.model.param.VideoControlParam;
import com.huawei.hwmsdk.model.result.RemoteVideoRenderInfo;
import com.huawei.hwmsdk.model.result.VideoRenderDisplayModeInfo;
import com.huawei.hwmsdk.model.result.VideoWndBasicInfo;
import com.huawei.media.video.ViERenderer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * videoRender 模块
 *
 */


public class RenderManager {
    @SuppressLint("TagDeclaration")
    public static final String TAG = "RenderManager";

    /**
     * Singleton instance, created on the first getIns call.
     */
    public static RenderManager ins;

    /**
     * Small remote pool size on smart-rooms clients; getSurfaceViewSize picks between this, the
     * tablet size and SURFACE_VIEW_SIZE (9 elsewhere).
     */
    public final static int MAX_SURFACE_VIEW_SIZE = 16;

    public final static int PAD_MAX_SURFACE_VIEW_SIZE = 16;

    public final static int SURFACE_VIEW_SIZE = 9;

    /**
     * Offset between a proxy index and the render id the native SDK uses in RTC mode.
     * updateVideoWindow adds it and rebuild subtracts it, so proxy index 3 becomes render 10003
     * and back.
     */
    public final static int RTC_RENDER_START_INDEX = 10000;

    /**
     * 记录远端Render,避免重复
     */
    public final List<Integer> remoteRenderList = new ArrayList<Integer>();

    /**
     * 记录正在用的远端Render,用于快速判断是否可用
     */
    public final List<Integer> usedRemoteRenderList = new LinkedList<Integer>();

    /**
     * User id to the small remote view given to that user by rebuild; getNormalSurfaceView removes
     * entries as it hands them out.
     */
    public final Map<Integer, SurfaceView> surfaceViewMap = new HashMap<>();

    /**
     * 本地创建的RENDER.
     */
    public SurfaceView localSurfaceView;

    /**
     * 远端总屏的视频流控件.
     */
    public SurfaceView remoteLargeSurfaceView;

    /**
     * 数据预览流的视频流.
     */
    public SurfaceView dataSurfaceView;

    /**
     * Stops initVideoRender from creating a second set of views; clearResources sets it back to
     * false.
     */
    public boolean isVideoRenderInitialized = false;

    /**
     * Same guard for initDataRender.
     */
    public boolean isDataRenderInitialized = false;

    /**
     * 本地和远端总屏显示方式的变量，默认填充模式和按比例适应屏幕模式
     */
    public VideoWndDisplayMode localRenderDisPlayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_CROP;

    /**
     * Only while this is AUTO_ADAPT does setRemoteVideoRender report orientation changes to the
     * SDK.
     */
    public VideoWndDisplayMode remoteRenderDisPlayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT;

    /**
     * Last orientation sent by setRemoteVideoRender, shared by all remote views; it is null after
     * clearResources, so the next size change is always reported.
     */
    public VideoWndOrientation lastVideoWndOrientation;

    /**
     * Conf Server Type
     */
    public ConfServerType mConfServerType = ConfServerType.MCU;

    /**
     * Surface lifecycle listener added to every created view; it holds the view weakly so the
     * listener does not keep it reachable. Only remote views pass isNeedSetRotation=true, which
     * forwards each new size to setRemoteVideoRender.
     */
    public static class SimpleSurfaceCallBack implements SurfaceHolder.Callback {
        public final WeakReference<SurfaceView> mSurfaceView;

        public final int mIndex;

        public final boolean isNeedSetRotation;

        public SimpleSurfaceCallBack(SurfaceView surfaceView, int index, boolean isNeedSetRotation) {
            mSurfaceView = new WeakReference<>(surfaceView);
            mIndex = index;
            this.isNeedSetRotation = isNeedSetRotation;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            HCLog.i(TAG, " surfaceCreated " + mIndex + " surface: " + (holder == null ? "" : holder.getSurface()));
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            SurfaceView surfaceView = mSurfaceView.get();
            // Stays at 0*0 in the log when the view has already been collected.
            int[] location = new int[2];
            if (surfaceView != null) {
                surfaceView.getLocationOnScreen(location);
            }
            HCLog.i(TAG, " surfaceChanged " + mIndex + " surface: " + (holder == null ? "" : holder.getSurface())
                + " width: " + width + " height: " + height + " locationOnScreen:" + location[0] + "*" + location[1]);
            if (isNeedSetRotation) {
                // A static nested class has no outer instance, so it reaches the manager through
                // the singleton.
                RenderManager.getIns().setRemoteVideoRender(width, height, mIndex);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            HCLog.i(TAG, " surfaceDestroyed " + mIndex + " surface: " + (holder == null ? "" : holder.getSurface()));
        }
    }

    /**
     * Scans the pool in creation order and claims the first index not yet in use, e.g. pool
     * [5,6,7] with used [5] returns 6 and used becomes [5,6]. Returns 0 when every index is used
     * or the pool is empty.
     */
    private int assignRemoteHandle() {
        HCLog.i(TAG, "assignRemoteHandle before assign : " + usedRemoteRenderList.toString());
        boolean isFound = false;
        int handle = 0;
        for (int i = 0; i < remoteRenderList.size(); i++) {
            handle = remoteRenderList.get(i);
            if (!usedRemoteRenderList.contains(handle)) {
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            HCLog.i(TAG, "assignRemoteHandle not found unused handle ");
            return 0;
        }
        usedRemoteRenderList.add(handle);
        return handle;
    }

    /**
     * Resets server type, flags and display modes to their field defaults. unInitRender runs it
     * after clearSurfaceViews because that method still needs the current server type to reach the
     * right proxy.
     */
    private void clearResources() {
        isVideoRenderInitialized = false;
        isDataRenderInitialized = false;
        lastVideoWndOrientation = null;
        mConfServerType = ConfServerType.MCU;
        localRenderDisPlayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_CROP;
        remoteRenderDisPlayMode = VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT;
    }

    /**
     * On smart-rooms clients views are not hidden, only their references dropped.
     */
    private void clearSurfaceViews() {
        if (localSurfaceView != null) {
            if (!isSmartRooms()) {
                localSurfaceView.setVisibility(View.GONE);
            }
            localSurfaceView = null;
        }

        if (remoteLargeSurfaceView != null) {
            if (!isSmartRooms()) {
                remoteLargeSurfaceView.setVisibility(View.GONE);
            }
            remoteLargeSurfaceView = null;
        }

        // Pool views are looked up by index through the current proxy, so this must run before the
        // lists are cleared below.
        for (int i = 0; i < remoteRenderList.size(); i++) {
            Object surfaceObject = getRenderProxy().getSurfaceFromIndex(remoteRenderList.get(i));
            if (surfaceObject instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) surfaceObject;
                if (!isSmartRooms()) {
                    surfaceView.setVisibility(View.GONE);
                }
            }
        }

        // The data view was created by the MCU proxy whatever the server type, so it is cleared
        // there.
        if (dataSurfaceView != null) {
            RenderProxyFactory.getRenderProxy(ConfServerType.MCU).clearSurfaceResources();
            dataSurfaceView = null;
        }

        getRenderProxy().clearSurfaceResources();

        // Cleared last because the loop above reads remoteRenderList.
        usedRemoteRenderList.clear();
        remoteRenderList.clear();
        surfaceViewMap.clear();
    }

    /**
     * Always built by the MCU proxy with the same true flag as createLocalRender; its listener
     * does not report size changes.
     */
    private SurfaceView createDataRender(Context context) {
        // RTC不使用该接口创建render
        SurfaceView dataView =
             RenderProxyFactory.getRenderProxy(ConfServerType.MCU).createRender(context, true);
        int index = RenderProxyFactory.getRenderProxy(ConfServerType.MCU).getIndexOfSurface(dataView);
        dataView.getHolder().addCallback(new SimpleSurfaceCallBack(dataView, index, false));
        return dataView;
    }

    /**
     * Smart-rooms clients use the proxy's dedicated local-render call. Media-overlay z-order
     * places this view above other video surfaces without going above the window.
     */
    private SurfaceView createLocalRender(Context context) {
        SurfaceView surfaceView;
        if (isSmartRooms()) {
            surfaceView = getRenderProxy().createLocalRender(context, true);
        } else {
            surfaceView = getRenderProxy().createRender(context, true);
        }
        surfaceView.setZOrderOnTop(false);
        surfaceView.setZOrderMediaOverlay(true);
        int index = getRenderProxy().getIndexOfSurface(surfaceView);
        surfaceView.getHolder().addCallback(new SimpleSurfaceCallBack(surfaceView, index, false));
        return surfaceView;
    }

    /**
     * The OpenGL flag depends on client type and VO setting; the listener reports size changes so
     * orientation can follow the view.
     */
    private SurfaceView createRemoteRender(Context context) {
        SurfaceView surfaceView = getRenderProxy().createRender(context, isSupportOpenGL2());
        int index = getRenderProxy().getIndexOfSurface(surfaceView);
        surfaceView.getHolder().addCallback(new SimpleSurfaceCallBack(surfaceView, index, true));
        return surfaceView;
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static RenderManager getIns() {
        if (ins == null) {
            ins = new RenderManager();
        }
        return ins;
    }

    /**
     * Follows mConfServerType at call time, so indices read before and after a server-type change
     * may come from different proxies.
     */
    private RenderProxy getRenderProxy() {
        return RenderProxyFactory.getRenderProxy(mConfServerType);
    }

    /**
     * Smart-rooms first, then tablet, then phone: 16, 16 or 9 small remote views.
     */
    private int getSurfaceViewSize(Context context) {
        if (isSmartRooms()) {
            return MAX_SURFACE_VIEW_SIZE;
        }
        if (LayoutUtil.isTablet(context)) {
            return PAD_MAX_SURFACE_VIEW_SIZE;
        }
        return SURFACE_VIEW_SIZE;
    }

    private boolean isSmartRooms() {
        return SdkPreInit.getInstance().getClientType() == ClientType.CLIENT_SAMRTROOMS;
    }

    /**
     * Smart-rooms clients use OpenGL 2 only when VO is disabled; every other client always does.
     */
    private boolean isSupportOpenGL2() {
        if (isSmartRooms()) {
            return !TupConfig.isIsEnableVO();
        } else {
            return true;
        }
    }

    /**
     * Surface尺寸变化时调用，告知SDK当前视频渲染窗口的大小，用于自适应输出角度.
     *
     * @param width 窗口宽度
     * @param height 窗口高度
     * @param render 渲染窗口
     */
    private void setRemoteVideoRender(int width, int height, int render) {
        // 参数非法时，不处理
        if (render <= 0) {
            HCLog.e(TAG, " The render is illegal. ");
            return;
        }
        if (width <= 0 || height <= 0) {
            HCLog.e(TAG, " The width or height are illegal. ");
            return;
        }
        // In crop or other fixed modes the SDK is not told about orientation here.
        if (this.remoteRenderDisPlayMode != VideoWndDisplayMode.VIDEO_WND_DISPLAY_AUTO_ADAPT) {
            return;
        }

        RemoteVideoRenderInfo infoParam = new RemoteVideoRenderInfo();
        // Width at least height counts as landscape, so 1280x720 and 720x720 are landscape and
        // 720x1280 is portrait.
        VideoWndOrientation videoWndOrientation =
                (width >= height ? VideoWndOrientation.VIDEO_WND_LANDSCAPE : VideoWndOrientation.VIDEO_WND_PORTRAIT);
        // Only a change from the last reported orientation is sent; lastVideoWndOrientation is
        // shared by every remote view.
        if (lastVideoWndOrientation == videoWndOrientation) {
            return;
        }
        lastVideoWndOrientation = videoWndOrientation;
        infoParam.setRender(render);
        infoParam.setOrientation(videoWndOrientation);
        SDKERR ret = PrivateNativeSDK.getPrivateDeviceMgrApi().setRemoteVideoRender(infoParam);
        if (ret != SDKERR.SDKERR_SUCCESS) {
            HCLog.e(TAG,
                    " setRemoteVideoRender is failed, currentVideoWndRotation = "
                        + videoWndOrientation + ", render = " + render);
        }
    }

    /**
     * 控制视频接收与发送.
     *
     * @param module 控制操作所属模块,参见VideoControlParam.
     * @param operation 控制操作,参见VideoControlParam.
     */
    private int videoControl(int module, int operation) {
        // Returns the numeric value of the SDK result code.
        VideoControlParam param = new VideoControlParam();
        param.setModule(module);
        param.setOperation(operation);
        SDKERR ret = PrivateNativeSDK.getPrivateDeviceMgrApi().videoControl(param);
        return ret.getValue();
    }

    /**
     * 控制远端渲染模块的视频接收.
     *
     * @param renderIndex 远端渲染Index.
     * @param isRecv 是否接收视频,true:接收,false:不接收.
     */
    public void controlRender(int renderIndex, boolean isRecv) {
        // 4: 接收, 8: 不接收
        int operation = (isRecv) ? 4 : 8;
        // Same request as controlRenderVideo, but the result is discarded.
        VideoControlParam param = new VideoControlParam();
        param.setModule(renderIndex);
        param.setOperation(operation);
        PrivateNativeSDK.getPrivateDeviceMgrApi().videoControl(param);
    }

    /**
     * Maps isRecvVideo to 4 (receive) or 8 (stop) and returns the SDK result value.
     */
    public int controlRenderVideo(int render, boolean isRecvVideo) {
        int operation = isRecvVideo ? 4 : 8;
        return videoControl(render, operation);
    }

    public ConfServerType getConfServerType() {
        return mConfServerType;
    }

    /**
     * Looked up through the MCU proxy, matching how createDataRender built the view.
     */
    public int getDataRenderIndex() {
        return RenderProxyFactory.getRenderProxy(ConfServerType.MCU).getIndexOfSurface(dataSurfaceView);
    }

    public SurfaceView getDataSurfaceView() {
        return dataSurfaceView;
    }

    public int getIndexFromSurfaceView(SurfaceView surfaceView) {
        return getRenderProxy().getIndexOfSurface(surfaceView);
    }

    public SurfaceView getLocalCallView() {
        return localSurfaceView;
    }

    /**
     * 获取本地Render Index
     *
     * @return 本地渲染Index
     */
    public int getLocalRenderIndex() {
        // updateVideoWindow treats an index of -1 as no window and skips it.
        return getRenderProxy().getIndexOfSurface(localSurfaceView);
    }

    /**
     * 获取小流视频的SurfaceView
     *
     * @param uid 远端小流视频用户UID
     * @return 对应的SurfaceView，无可用时返回null
     */
    public synchronized SurfaceView getNormalSurfaceView(int uid) {
        // Prefers the view already mapped to uid, then a free pool view, then one taken from
        // another mapped user. Returns null only when the pool is fully used and the map is empty.
        // A view taken from the map keeps its index in usedRemoteRenderList.
        SurfaceView ret = surfaceViewMap.get(uid);
        if (ret != null) {
            HCLog.i(TAG, "userId already exist, return surface view from map");
            surfaceViewMap.remove(uid);
            return ret;
        }
        int index = assignRemoteHandle();
        if (index != 0) {
            HCLog.i(TAG, "return unused surface view");
            return getSurfaceViewFromIndex(index);
        } else if (surfaceViewMap.size() != 0) {
            HCLog.i(TAG, "no unused surface view, return a used surface view");
            // HashMap iteration order is unspecified, so which user loses its view is not defined.
            Integer keyInMap = surfaceViewMap.keySet().iterator().next();
            SurfaceView removed = surfaceViewMap.get(keyInMap);
            surfaceViewMap.remove(keyInMap);
            return removed;
        }
        HCLog.i(TAG, "run out of surface view, return null");
        return null;
    }

    public int getRemoteLargeRenderIndex() {
        return getRenderProxy().getIndexOfSurface(remoteLargeSurfaceView);
    }

    public SurfaceView getRemoteLargeSurfView() {
        return remoteLargeSurfaceView;
    }

    public SurfaceView getSurfaceViewFromIndex(int index) {
        // Cast of whatever the current proxy stores at that index.
        return (SurfaceView)getRenderProxy().getSurfaceFromIndex(index);
    }

    /**
     * 初始化数据视频流.
     * @param context context
     */
    public void initDataRender(Context context) {
        // The data render is created only on smart-rooms clients; elsewhere this does nothing.
        if (!isSmartRooms()) {
            return;
        }
        if (isDataRenderInitialized) {
            HCLog.w(TAG, "initDataRender data render is already init.");
            return;
        }

        // Set before creation, so a second call returns early even while this one is still
        // creating the view.
        isDataRenderInitialized = true;
        // data render 保持opengl 2.0初始化
        dataSurfaceView = createDataRender(context);

        HCLog.i(TAG, " initDataRender data index: " + RenderProxyFactory
            .getRenderProxy(ConfServerType.MCU).getIndexOfSurface(dataSurfaceView));
    }

    /**
     * 初始化视频渲染.
     *
     * @param context 上下文.
     */
    public void initVideoRender(Context context, ConfServerType confServerType) {
        HCLog.i(TAG, " initRender confServerType: " + confServerType);
        // Set first so every view below is created and indexed through the proxy for this server
        // type.
        mConfServerType = confServerType;
        initVideoRender(context);
        setVideoWindows();
        setLocalSurfaceView();
    }

    public boolean isRtc() {
        return mConfServerType == ConfServerType.RTC;
    }

    public boolean isVideoInit() {
        return this.isVideoRenderInitialized;
    }

    /**
     * 重建远端小流Render信息.
     *
     * @param generalWatchItemParamList 订阅列表.
     */
    public synchronized void rebuild(List<GeneralWatchItemParam> generalWatchItemParamList) {
        // Rebuilds pool bookkeeping from the SDK watch list: used indices and user-to-view entries
        // are replaced, not merged.
        if (generalWatchItemParamList == null) {
            HCLog.e(TAG, "generalWatchItemParamList == null");
            return;
        }

        usedRemoteRenderList.clear();
        surfaceViewMap.clear();

        int index;

        int remoteLargeRenderIndex = getRemoteLargeRenderIndex();

        for (GeneralWatchItemParam param : generalWatchItemParamList) {
            index = param.getRender();
            // RTC render ids carry the offset, e.g. 10004 becomes pool index 4.
            if (index >= RTC_RENDER_START_INDEX) {
                index = index - RTC_RENDER_START_INDEX;
            }

            // The large remote view is not a pool view, so it never enters the used list or the
            // user map.
            if (index == remoteLargeRenderIndex) {
                continue;
            }
            usedRemoteRenderList.add(index);
            surfaceViewMap.put(param.getUserId(), (SurfaceView) getRenderProxy().getSurfaceFromIndex(index));
        }
    }

    /**
     * Sets a static ViERenderer flag that setLocalSurfaceView reads.
     */
    public void setEnableLocalPreviewViaVo(boolean isOneInstMode) {
        HCLog.i(TAG, "setEnableLocalPreviewViaVo: " + isOneInstMode);
        ViERenderer.setEnablePreviewViaVo(isOneInstMode);
    }

    public void setLocalSurfaceView() {
        // The local preview index is handed to the SDK only when preview via VO is enabled.
        if (!ViERenderer.isEnablePreviewViaVo()) {
            return;
        }

        int localIndex = getRenderProxy().getIndexOfSurface(localSurfaceView);
        HCLog.i(TAG, "setLocalSurfaceView index: " + localIndex);
        PrivateNativeSDK.getPrivateDeviceMgrApi().setVideoPreview(localIndex);
    }

    /**
     * 设置呼叫界面视频显示模式.
     *
     * @param localVideoWndDisplayMode 本地视频显示模式
     * @param remoteVideoWndDisplayMode 远端视频显示模式
     * @return 设置结果
     */
    public SDKERR setRenderDisPlayMode(VideoWndDisplayMode localVideoWndDisplayMode,
        VideoWndDisplayMode remoteVideoWndDisplayMode) {
        HCLog.i(TAG, "localRenderDisPlayMode:" + localVideoWndDisplayMode
                + " remoteRenderDisPlayMode:" + remoteVideoWndDisplayMode);
        // A null argument keeps the current mode; both null does nothing and reports success.
        if (localVideoWndDisplayMode == null && remoteVideoWndDisplayMode == null) {
            return SDKERR.SDKERR_SUCCESS;
        }
        if (localVideoWndDisplayMode != null) {
            localRenderDisPlayMode = localVideoWndDisplayMode;
        }
        if (remoteVideoWndDisplayMode != null) {
            remoteRenderDisPlayMode = remoteVideoWndDisplayMode;
        }
        // Before initialization the modes are only stored; initVideoRender applies them later
        // through updateWindows.
        if (isVideoRenderInitialized) {
            return updateRender();
        }
        return SDKERR.SDKERR_SUCCESS;
    }

    /**
     * 设置vodeo画面属性.
     *
     * @param videoWndType 类型:远端(0),本地(1)
     * @param render 渲染窗口
     */
    public SDKERR setVideoRenderInfo(int videoWndType, VideoWndDisplayMode videoWndDisplayMode, int render) {
        VideoRenderDisplayModeInfo videoRenderDisplayModeInfo = new VideoRenderDisplayModeInfo();
        boolean isMagicWindowsLayout = false;
        // Orientation comes from the application configuration, but a magic-window layout on the
        // current activity forces landscape.
        int ori = SdkPreInit.getInstance().getApplication().getResources().getConfiguration().orientation;
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity != null) {
            isMagicWindowsLayout = LayoutUtil.isUseMagicWindow(activity);
        }
        // Anything other than portrait, including undefined, is treated as landscape.
        VideoWndOrientation videoWndOrientation = isMagicWindowsLayout ? VideoWndOrientation.VIDEO_WND_LANDSCAPE :
                (ori == Configuration.ORIENTATION_PORTRAIT) ? VideoWndOrientation.VIDEO_WND_PORTRAIT :
                VideoWndOrientation.VIDEO_WND_LANDSCAPE;
        // Type 1 is the local window and type 0 a remote one; only the remote case also reports
        // orientation for the render.
        if (videoWndType == 1) {
            videoRenderDisplayModeInfo.setRenderType(VideoWndType.VIDEO_WND_LOCAL);
            videoRenderDisplayModeInfo.setDisplayType(videoWndDisplayMode);
        } else if (videoWndType == 0) {
            videoRenderDisplayModeInfo.setRenderType(VideoWndType.VIDEO_WND_REMOTE);
            videoRenderDisplayModeInfo.setDisplayType(videoWndDisplayMode);
            RemoteVideoRenderInfo remoteVideoRenderInfo = new RemoteVideoRenderInfo();
            remoteVideoRenderInfo.setRender(render);
            remoteVideoRenderInfo.setOrientation(videoWndOrientation);
            // A failure here is only logged; the returned result is the display-mode call's.
            SDKERR ret = PrivateNativeSDK.getPrivateDeviceMgrApi().setRemoteVideoRender(remoteVideoRenderInfo);
            if (ret != SDKERR.SDKERR_SUCCESS) {
                HCLog.e(TAG, "setRemoteVideoRender failed videoWndOrientation = " + videoWndOrientation
                    + " displayType = " + videoWndDisplayMode);
            }
        }
        SDKERR ret = PrivateNativeSDK.getPrivateDeviceMgrApi().setVideoDisplayMode(videoRenderDisplayModeInfo);
        if (ret != SDKERR.SDKERR_SUCCESS) {
            HCLog.e(TAG, "setVideoDisplayMode failed windowType = " + videoWndType
                    + " displayType = " + videoWndDisplayMode);
        }
        return ret;
    }

    public void setVideoWindows() {
        HCLog.i(TAG, " setVideoWindows ");
        updateWindows();
    }

    /**
     * Only smart-rooms clients switch decoding on both the MCU and the shared renderer, then apply
     * preview-via-VO and the context.
     */
    public void switchRenderMode(boolean useNativeDecode, boolean enablePreviewViaVo, Context context) {
        if (isSmartRooms()) {
            com.huawei.media.mcuvideo.ViERenderer.setRemoteRenderUseMediaCodecPreview(useNativeDecode);
            ViERenderer.setRemoteRenderUseMediaCodecPreview(useNativeDecode);
            setEnableLocalPreviewViaVo(enablePreviewViaVo);
            ViERenderer.setApplicationContext(context);
        }
    }

    /**
     * 释放渲染窗口资源.
     *
     */
    public void unInitRender() {
        HCLog.i(TAG, "start unInitRender ");
        // Views first, then flags and server type; see clearResources for why the order matters.
        clearSurfaceViews();
        clearResources();
        HCLog.i(TAG, "end unInitRender ");
    }

    /**
     * 刷新本地Render窗口
     */
    public void updateLocalWindow() {
        updateVideoWindow(1,
                getLocalRenderIndex(), getLocalCallView(), localRenderDisPlayMode);
    }

    public SurfaceView getLocalHideView() {
        return null;
    }

    /**
     * 设置SurfaceView状态信息
     *
     * @return 设置结果
     */
    public SDKERR updateRender() {
        // Local first; a failure stops before the large remote view is updated.
        SDKERR ret = setVideoRenderInfo(1, localRenderDisPlayMode, getLocalRenderIndex());
        if (ret != SDKERR.SDKERR_SUCCESS) {
            return ret;
        }
        return setVideoRenderInfo(0, remoteRenderDisPlayMode, getRemoteLargeRenderIndex());
    }

    /**
     * 以窗口类型刷新Render窗口
     */
    public void updateVideoWindow(int windowType, int index, SurfaceView callView, VideoWndDisplayMode displayMode) {
        HCLog.i(TAG, "enter updateVideoWindow videoWndType: " + windowType
                + " index: " + index + " displayType: " + displayMode);
        // Index -1 means no such view, so nothing is sent to the SDK.
        if (index == -1) {
            return;
        }
        VideoWndBasicInfo videoParam = new VideoWndBasicInfo();
        videoParam.setDisplayType(displayMode);
        videoParam.setRender(index);
        videoParam.setWndSizeType(windowType);
        // RTC renders need the offset id plus the view itself; e.g. index 2 is sent as 10002 with
        // its SurfaceView.
        if (isRtc()) {
            videoParam.setRender(index + RTC_RENDER_START_INDEX);
            videoParam.setRenderView(callView);
        }

        // One window description is sent per call.
        int viewCount = 1;
        PrivateNativeSDK.getPrivateDeviceMgrApi().setVideoWindow(viewCount, videoParam);
        // Receives the raw proxy index, not the RTC-offset id.
        setVideoRenderInfo(windowType, displayMode, index);
    }

    /**
     * 刷新Render窗口
     */
    public void updateWindows() {
        /**刷新本地视频窗口**/
        updateVideoWindow(1,
                getLocalRenderIndex(), getLocalCallView(), localRenderDisPlayMode);
        /**刷新远端总屏视频窗口**/
        int remoteLargeIndex = getRemoteLargeRenderIndex();
        // The large remote view gets its display info here and again inside updateVideoWindow.
        setVideoRenderInfo(0, remoteRenderDisPlayMode, remoteLargeIndex);
        updateVideoWindow(0,
                remoteLargeIndex, getSurfaceViewFromIndex(remoteLargeIndex), remoteRenderDisPlayMode);
        /**刷新每一个远端小流视频窗口**/
        for (int i = 0; i < remoteRenderList.size(); i++) {
            // Every pool view gets the remote display mode, whether or not it is assigned to a
            // user.
            updateVideoWindow(0,
                    remoteRenderList.get(i),
                    getSurfaceViewFromIndex(remoteRenderList.get(i)),
                    remoteRenderDisPlayMode);
        }
    }

    /**
     * 初始化视频渲染.
     *
     * @param context 上下文.
     */
    public void initVideoRender(Context context) {
        // Views are created through the current proxy, so mConfServerType must already be set; the
        // two-argument overload does that.
        if (isVideoRenderInitialized) {
            HCLog.w(TAG, "initVideoRender video render is already init.");
            return;
        }
        HCLog.i(TAG, "start initVideoRender ");
        // Set before creation so a repeated call returns early.
        isVideoRenderInitialized = true;

        StringBuilder sb = new StringBuilder();

        //local
        localSurfaceView = createLocalRender(context);

        //远端总屏
        remoteLargeSurfaceView = createRemoteRender(context);

        //log
        sb.append("initVideoRender").append(" local index: ")
            .append(getLocalRenderIndex()).append(" remote large index: ")
            .append(getRemoteLargeRenderIndex()).append(" remote: ");

        //远端小流根据机型决定创建个数.
        for (int i = 0; i < getSurfaceViewSize(context); i++) {
            // Only the index is kept; the view is found again through the proxy when needed.
            int index =
                getRenderProxy().getIndexOfSurface(createRemoteRender(context));

            remoteRenderList.add(index);

            sb.append("[index = ").append(index).append("]");
        }
        HCLog.i(TAG, sb.toString());
        HCLog.i(TAG, "end initVideoRender ");
    }
}
