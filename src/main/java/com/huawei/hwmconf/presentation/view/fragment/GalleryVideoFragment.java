/*
 * Shows one page of a meeting's video gallery as a fixed set of video slot entities, one per
 * attendee plus empty placeholders, bound to frame views inside a flow layout. newInstance fills
 * the attendee list and slot entities before the fragment is attached. onCreateView then binds
 * slots to frames and lays out the grid for the current orientation. If this is the visible
 * current page, it also positions the slots and asks the native SDK to watch each remote
 * attendee's stream. Visibility changes and updatePagerInfo re-run this work, and the attendee
 * list and slot list share indices, so slot i shows attendee i.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.presenter.GalleryVideoPresenter;
import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.FlowVideoLayout;
import com.huawei.hwmconf.presentation.view.component.LocalVideoEntity;
import com.huawei.hwmconf.presentation.view.component.SmallVideoEntity;
import com.huawei.hwmconf.presentation.view.component.VideoEntity;
import com.huawei.hwmconf.presentation.view.component.VideoView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.GeneralWatchType;
import com.huawei.hwmsdk.model.param.GeneralWatchItemParamEx;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryVideoFragment extends BaseFragment implements GalleryVideoView {
    public static final String TAG = GalleryVideoFragment.class.getSimpleName();
    /**
     * Slot count per page; the initial 4 is replaced in the constructor by the per-page maximum
     * from ConfUIState, and it sets how many placeholder slots are padded in.
     */
    public int maxVideoNum = 4;
    /**
     * Inflated once and kept across view recreation, so later onCreateView calls reuse it instead
     * of inflating again.
     */
    public View parent;
    public FlowVideoLayout flowVideoLayout;

    /**
     * Slot entities created once in setGalleryVideoPagerEntity; their count never changes
     * afterwards, and updatePagerInfo rejects lists longer than it.
     */
    public List<VideoEntity> mVideoEntityList = new ArrayList<>();
    public List<ConfAttendeeEntity> mAttendeeList = new ArrayList<>();
    public GalleryVideoPresenter mGalleryVideoPresenter;

    public RelativeLayout rootLayout;

    public int mPagerNo;
    // userVisible是否onVisible
    public volatile boolean mUserVisibleHint = true;
    /**
     * Set in onActivityCreated and cleared in onDestroy; setUserVisibleHint only starts rendering
     * work once this is true, since earlier the view may not exist.
     */
    public boolean isViewInitFinished = false;

    public GalleryVideoMode mGalleryVideoMode = GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF;
    /**
     * Slot index to frame view id; with 16 entries it caps how many slots can be bound to a frame.
     */
    public Map<Integer, Integer> mVideoLayoutMap = new HashMap<Integer, Integer>() {
        {
            put(0, R.id.frame0);
            put(1, R.id.frame1);
            put(2, R.id.frame2);
            put(3, R.id.frame3);
            put(4, R.id.frame4);
            put(5, R.id.frame5);
            put(6, R.id.frame6);
            put(7, R.id.frame7);
            put(8, R.id.frame8);
            put(9, R.id.frame9);
            put(10, R.id.frame10);
            put(11, R.id.frame11);
            put(12, R.id.frame12);
            put(13, R.id.frame13);
            put(14, R.id.frame14);
            put(15, R.id.frame15);
        }
    };

    public GalleryVideoFragment() {
        maxVideoNum = ConfUIState.getInstance().getMaxUserNumInOneGalleryPage();
    }

    /**
     * Binds each slot to its frame by index; slots at index 16 or beyond have no frame and are
     * left unbound.
     */
    private void createVideoViews() {
        HCLog.i(TAG, "createVideoViews:" + mVideoEntityList.size());
        for (int i = 0; i < mVideoEntityList.size(); i++) {
            if (i >= mVideoLayoutMap.size()) {
                return;
            }
            mVideoEntityList.get(i).createVideoView((VideoView) parent.findViewById(mVideoLayoutMap.get(i)));
        }
    }

    private void destroyVideoViews() {
        for (int i = 0; i < mVideoEntityList.size(); i++) {
            mVideoEntityList.get(i).destroyVideoView();
        }
    }

    /**
     * 根据userId得到VideoEntity
     * @param userId int
     * @return VideoEntity
     */
    private VideoEntity getVideoEntityByUserId(int userId) {
        if (mVideoEntityList != null) {
            for (VideoEntity videoEntity : mVideoEntityList) {
                if (videoEntity.getUserId() == userId) {
                    return videoEntity;
                }
            }
        }

        HCLog.w(TAG, " getVideoViewByUserId not find videoView by userId ");
        return null;
    }

    /**
     * Marks every slot visible before positioning them, then posts a notice through the message
     * handler only while attached to an activity.
     */
    private void initViews() {
        HCLog.i(TAG, " initViews pagerNo: " + mPagerNo + "size: " + mAttendeeList.size());
        setVideoViewsVisibleHint(true);
        updateVideoViewsPosition();
        if (getActivity() != null) {
            ConfMsgHandler.getInstance().noticeDataChange(900003, Boolean.TRUE);
        }
    }

    /**
     * A watch request is sent only outside video float mode, where the float window issues its
     * own, and only once the flow layout exists, since its column count picks the resolution.
     */
    private boolean isNeedStartMultiStreamScanRequest() {
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            HCLog.i(TAG, "now isVideoFloatMode, do not send ScanRequest, let float window deal with it");
            return false;
        }
        if (mAttendeeList == null) {
            HCLog.e(TAG, "mAttendeeList is null");
            return false;
        }
        if (flowVideoLayout == null) {
            HCLog.e(TAG, "flowVideoLayout is null");
            return false;
        }

        return true;
    }

    /**
     * True only when the new list is non-empty and differs from the current one in size or in any
     * user id at the same position. For example, current [5, 7] with new [5, 9] gives true, new
     * [5, 7] gives false, and an empty or null list gives false.
     */
    private boolean isSelectWatch(List<ConfAttendeeEntity> attendeeList) {
        boolean needScan = false;
        if (attendeeList != null && !attendeeList.isEmpty()) {
            if (attendeeList.size() == mAttendeeList.size()) {
                for (int i = 0; i < attendeeList.size(); i++) {
                    if (mAttendeeList.get(i).getUserId() != attendeeList.get(i).getUserId()) {
                        needScan = true;
                        break;
                    }
                }
            } else {
                needScan = true;
            }
        }
        return needScan;
    }

    /**
     * The presenter is created here, before the fragment reaches onCreate, so onCreate and
     * onDestroy can forward to it.
     */
    public static GalleryVideoFragment newInstance(List<ConfAttendeeEntity> attendeeList,
                                                   int pagerNo, GalleryVideoMode galleryVideoMode) {
        GalleryVideoFragment fragment = new GalleryVideoFragment();
        fragment.setGalleryVideoPagerEntity(attendeeList, pagerNo, galleryVideoMode);
        fragment.setPresenter();
        return fragment;
    }

    private VideoEntity newVideoEntity(int index, boolean isLocal, int userId, int maxNum) {
        return isLocal ? new LocalVideoEntity(index, userId, maxNum) :
                new SmallVideoEntity(index, userId, maxNum);
    }

    /**
     * Slots are told about the rotation even when the flow layout is not ready. The grid is then
     * rebuilt from the attendee count, child sizes are recomputed for landscape or portrait, and
     * slots are repositioned.
     */
    private void onOrientationChange(int orientation) {
        videoEntityOrientationChange();
        if (flowVideoLayout == null || flowVideoLayout.getLayoutParams() == null) {
            return;
        }
        flowVideoLayout.initGridData(mAttendeeList.size());

        boolean isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
        flowVideoLayout.initChildViewSize(getActivity(), isLand, parent, mVideoLayoutMap);
        updateVideoViewsPosition();
    }

    private void setGalleryVideoPagerEntity(List<ConfAttendeeEntity> attendeeList,
                                            int pagerNo, GalleryVideoMode galleryVideoMode) {
        mGalleryVideoMode = galleryVideoMode;
        if (attendeeList != null) {
            mAttendeeList.addAll(attendeeList);
        }
        mPagerNo = pagerNo;
        int index;
        // One slot per attendee; the attendee marked as self gets a local slot, others a remote
        // one, and each is told the attendee count.
        for (index = 0; index < mAttendeeList.size(); index++) {
            ConfAttendeeEntity attendeeInfo = mAttendeeList.get(index);
            VideoEntity videoViewEntity = newVideoEntity(index, attendeeInfo.isSelf(),
                    attendeeInfo.getUserId(), mAttendeeList.size());
            mVideoEntityList.add(videoViewEntity);
        }

        // Pads with empty slots (user id -1) up to maxVideoNum. For example, 3 attendees and
        // maxVideoNum 4 give slots 0 to 2 for people and slot 3 empty; 5 attendees add no padding.
        for (index = mAttendeeList.size(); index < maxVideoNum; index++) {
            VideoEntity videoViewEntity = newVideoEntity(index, false, -1, mAttendeeList.size());
            mVideoEntityList.add(videoViewEntity);
        }
    }

    private void setVideoViewsVisibleHint(boolean isVisibleToUser) {
        for (VideoEntity videoEntity : mVideoEntityList) {
            videoEntity.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Slots keep their positions and only swap user ids. A slot whose attendee changed is
     * refreshed, and slots past the attendee count are set to -1 so their video is cleared. Both
     * loops stop at the slot list size.
     */
    private void updateVideoEntity(GalleryVideoMode galleryVideoMode) {
        mGalleryVideoMode = galleryVideoMode;
        int index;
        // 刷新下成员名称信息
        for (index = 0; index < mAttendeeList.size(); index++) {
            if (index >= mVideoEntityList.size()) {
                break;
            }
            if (mAttendeeList.get(index).getUserId() != mVideoEntityList.get(index).getUserId()) {
                mVideoEntityList.get(index).refreshUserId(mAttendeeList.get(index).getUserId());
            }
        }

        for (index = mAttendeeList.size(); index < maxVideoNum; index++) {
            if (index >= mVideoEntityList.size()) {
                break;
            }
            mVideoEntityList.get(index).refreshUserId(-1); // 如果原来有人的，刷为没人，清掉视频将视频窗口置空
        }
    }

    /**
     * The toolbar state is read from the activity only when it is an InMeetingView; otherwise
     * slots are positioned as if the toolbar is hidden.
     */
    private void updateVideoViewsPosition() {
        boolean isToolbarShow = false;
        if (getActivity() instanceof InMeetingView) {
            isToolbarShow = ((InMeetingView) getActivity()).isToolbarShow();
        }
        for (VideoEntity videoEntity : mVideoEntityList) {
            videoEntity.setVideoNum(mAttendeeList.size());
            videoEntity.setLastRowChangeWithToolBar(flowVideoLayout.isLastRowChangeWithToolBar());
            videoEntity.updateVideoViewPosition(isToolbarShow);
        }
    }

    /**
     * video播放层发生旋转处理
     */
    private void videoEntityOrientationChange() {
        if (mVideoEntityList != null) {
            for (int i = 0; i < mVideoEntityList.size(); i++) {
                VideoEntity videoEntity = mVideoEntityList.get(i);
                if (videoEntity != null) {
                    videoEntity.onOrientationChange();
                }
            }
        }
    }

    public List<ConfAttendeeEntity> getAttendeeList() {
        return mAttendeeList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, "enter onActivityCreated ");
        super.onActivityCreated(savedInstanceState);
        isViewInitFinished = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation = " + newConfig.orientation + " mPagerNo: " + mPagerNo);

        onOrientationChange(newConfig.orientation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate  pagerNo = " + mPagerNo + " mGalleryVideoMode: " + mGalleryVideoMode);
        super.onCreate(savedInstanceState);

        if (mGalleryVideoPresenter != null) {
            mGalleryVideoPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      Bundle savedInstanceState) {
        if (null == parent) {
            parent = inflater.inflate(R.layout.hwmconf_fragment_gallery_video_layout, container, false);
            rootLayout = parent.findViewById(R.id.root_layout);
            // A tap on the page background is forwarded as a notice through the message handler
            // and reported to the click-tracking helper.
            rootLayout.setOnClickListener(v -> {
                ConfMsgHandler.getInstance().noticeDataChange(900002, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            flowVideoLayout = parent.findViewById(R.id.flow_video_layout);
        }

        // Slots are rebound to frames on every view creation, since onDestroyView unbinds them.
        createVideoViews();
        int orientation = LayoutUtil.getOrientation(getActivity());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
        }
        HCLog.i(TAG, " onCreateView savedInstanceState flag = " + mPagerNo
                + " getUserVisibileHint = " + getUserVisibleHint());
        // 创建view时，先初始化
        if (mUserVisibleHint) {
            // Defaults to page 1 when detached. With an activity present, it is cast to
            // InMeetingView without a check, so the host activity must implement it.
            int currPagerNo = 1;
            if (null != getActivity()) {
                currPagerNo = ((InMeetingView) getActivity()).getCurrentGalleryVideoPagerNo();
            }
            HCLog.i(TAG, " onCreateView currPagerNo = " + currPagerNo + " pagerNo = " + mPagerNo);
            // Pages built ahead of time by the pager also pass through here, so only the page
            // currently shown starts rendering and requests streams.
            if (currPagerNo == mPagerNo) {
                initViews();
                startMultiStreamScanRequest();
            }
        }
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isViewInitFinished = false;
        HCLog.i(TAG, " onDestroy pagerNo: " + mPagerNo);
        if (mGalleryVideoPresenter != null) {
            mGalleryVideoPresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        HCLog.i(TAG, " onDestroyView pagerNo: " + mPagerNo);
        super.onDestroyView();
        // Unbinds slots from their frames; the cached parent view survives and is reused by the
        // next onCreateView.
        destroyVideoViews();
    }

    /**
     * Refreshes the surface views of this page's attendees.
     */
    public void refreshSurfaceView() {
        // Only slots matching an attendee are refreshed; empty placeholder slots are skipped.
        for (ConfAttendeeEntity entity : mAttendeeList) {
            VideoEntity videoEntity = getVideoEntityByUserId(entity.getUserId());
            if (null != videoEntity) {
                videoEntity.refreshSurfaceView();
            }
        }
    }

    @Override
    public void restoreView() {
        startMultiStreamScanRequest();
    }

    public void setPresenter() {
        mGalleryVideoPresenter = new GalleryVideoPresenter(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mUserVisibleHint = isVisibleToUser;
        HCLog.i(TAG, " isViewInitFinished: " + isViewInitFinished
                + " isVisibleToUser: " + isVisibleToUser + " mPageNo: " + mPagerNo);
        // Becoming visible after the activity is created repositions slots and resends the watch
        // request. Becoming hidden only clears each slot's visible flag and sends no request.
        if (isViewInitFinished && this.mUserVisibleHint) {
            // 可见
            initViews();
            startMultiStreamScanRequest();
        }
        if (!isVisibleToUser) {
            // 不可见
            setVideoViewsVisibleHint(false);
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        if (!isNeedStartMultiStreamScanRequest()) {
            return;
        }
        HCLog.i(TAG, " startMultiStreamScanRequest. " + mAttendeeList.toString());
        List<GeneralWatchItemParamEx> generalWatchItemParamExList = new ArrayList<>();
        // Fewer columns mean larger tiles, so the requested resolution drops as columns grow. One
        // column asks for high, two for standard, and three for smooth.
        int columnNum = flowVideoLayout.getColumnNum();

        GeneralWatchResolutionLevel generalWatchResolutionLevel;
        switch (columnNum) {
            case 1:
                generalWatchResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_HIGH;
                break;
            case 2:
                generalWatchResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_STANDARD;
                break;
            case 3:
                generalWatchResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_SMOOTH;
                break;
            default:
                // Four or more columns ask for the lowest level, but fall back to smooth when the
                // meeting reports no 90p support. If meeting info is unavailable, the lowest level
                // is kept.
                generalWatchResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ;

                MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
                if (meetingInfo != null) {
                    HCLog.i(TAG, "isSupport 90p:" + meetingInfo.getIsSupport90P());
                    if (!meetingInfo.getIsSupport90P()) {
                        generalWatchResolutionLevel = GeneralWatchResolutionLevel.WATCH_RESOLUTION_SMOOTH;
                    }
                }

                break;
        }
        for (ConfAttendeeEntity attendeeInfo : mAttendeeList) {
            // The local attendee is shown through the local call view and is not added to the
            // watch list.
            if (attendeeInfo.isSelf()) {
                // 本端
                VideoEntity selfVideoEntity = getVideoEntityByUserId(attendeeInfo.getUserId());
                if (null != selfVideoEntity) {
                    selfVideoEntity.setSurfaceView(RenderManager.getIns().getLocalCallView());
                }
                HCLog.i(TAG, "GeneralWatch add self video to gallery");
            } else {
                // 成员
                SurfaceView surfaceView = RenderManager.getIns().getNormalSurfaceView(attendeeInfo.getUserId());
                // A missing surface for any remote attendee ends the method here, so generalWatch
                // is not called for any attendee on this pass.
                if (surfaceView == null) {
                    HCLog.e(TAG, "can't get a normal surface view from render manager");
                    return;
                }

                HCLog.i(TAG, "get a normal surface view " + surfaceView.hashCode() + " handle "
                        + RenderManager.getIns().getIndexFromSurfaceView(surfaceView));
                GeneralWatchItemParamEx generalWatchItemParamEx = new GeneralWatchItemParamEx();
                generalWatchItemParamEx.setUserId(attendeeInfo.getUserId());
                generalWatchItemParamEx.setResolutionLevel(generalWatchResolutionLevel);
                generalWatchItemParamEx.setSurfaceView(surfaceView);
                generalWatchItemParamEx.setWatchType(GeneralWatchType.NORMAL);
                generalWatchItemParamExList.add(generalWatchItemParamEx);

                // 获取VideoEntity去绑定NormalSurfaceView
                VideoEntity videoEntity = getVideoEntityByUserId(attendeeInfo.getUserId());
                if (videoEntity != null) {
                    HCLog.i(TAG, "bind surface view " + surfaceView.hashCode()
                            + " to video entity " + videoEntity.hashCode());
                    videoEntity.setSurfaceView(surfaceView);
                }
            }
        }

        StringBuilder sbLog = new StringBuilder();
        for (GeneralWatchItemParamEx itemParamEx : generalWatchItemParamExList) {
            sbLog.append("GeneralWatch userId: ").append(itemParamEx.getUserId())
                    .append(" surfaceView: ").append(itemParamEx.getSurfaceView().hashCode())
                    .append(" resolutionLevel: ").append(itemParamEx.getResolutionLevel())
                    .append(" watchType: ").append(itemParamEx.getWatchType());
        }
        HCLog.i(TAG, sbLog.toString());

        // The list holds one item per remote attendee of this page, and an empty list is still
        // sent when the page holds only the local user.
        NativeSDK.getConfCtrlApi().generalWatch(generalWatchItemParamExList);

        // After each gallery watch request, the data-share watch parameter is set off at the
        // lowest resolution level.
        PrivateNativeSDK.getPrivateConfCtrlApi()
                .setDataShareWatchParam(false, GeneralWatchResolutionLevel.WATCH_RESOLUTION_FUZZ);
    }

    /**
     * 更新当前页数据
     * @param attendeeList     页数据，成员信息
     * @param galleryVideoMode galleryVideoMode变化
     */
    public void updatePagerInfo(List<ConfAttendeeEntity> attendeeList, GalleryVideoMode galleryVideoMode) {
        // A list with more members than existing slots cannot be shown, because slots are only
        // created at construction. A usage counter is recorded with the conference id, and the
        // page is left unchanged.
        if (attendeeList != null && attendeeList.size() > mVideoEntityList.size()) {
            ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            String confId = meetingInfo != null ? meetingInfo.getConfId() : null;
            Foundation.getUTHandle().addUTActionCounter("ut_event_gallery_page_num_crash_observer",
                    null, confId);
            return;
        }

        // Computed before the attendee list is replaced, because it compares the new list against
        // the current one.
        boolean isSelectWatch = isSelectWatch(attendeeList);

        mAttendeeList.clear();
        mAttendeeList.addAll(attendeeList);
        // 若是横版，会影响窗口布局
        int orientation = LayoutUtil.getOrientation(getActivity());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            onOrientationChange(Configuration.ORIENTATION_PORTRAIT);
        }

        // 更新成员名字信息，清空视频等
        updateVideoEntity(galleryVideoMode);
        // 申请Scan
        if (isSelectWatch) {
            startMultiStreamScanRequest();
        }
        HCLog.i(TAG, " updatePagerInfo is called, mPagerNo=" + mPagerNo);
    }
}
