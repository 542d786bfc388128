/*
 * Supplies the pages of a ViewPager on the meeting video screen: first a short list of main pages
 * (shared content, AR, large video, audience speaker or a waiting screen), then gallery pages
 * built from GalleryVideoPagerEntity data. A position below mainFragments.size() maps to that
 * list; a later position maps to galleryPageList at position minus that size, and the gallery
 * fragment made for it is cached in galleryFragmentsMap under the same absolute position. Setting
 * ignoreGalleryPage hides the gallery pages from the count. Each switch method rebuilds
 * mainFragments and calls notifyDataSetChanged, after which getItemPosition uses each fragment's
 * position flag to decide which pages the pager recreates. setViewPager must be called before any
 * method that reads the pager's current item.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwmbiz.eventbus.ArAssistingState;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.model.ConfAttendeeEntity;
import com.huawei.hwmconf.presentation.model.GalleryVideoMode;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.InMeetingUtils;
import com.huawei.hwmconf.presentation.view.component.SwitchPager;
import com.huawei.hwmconf.presentation.view.fragment.AttendeeWaitingBeforeConfFragment;
import com.huawei.hwmconf.presentation.view.fragment.AttendeeWaitingRoomFragment;
import com.huawei.hwmconf.presentation.view.fragment.AudienceSpeakerFragment;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.WaitingRoomFragment;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.SDKERR;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPageAdapter extends FragmentStatePagerAdapter implements ZoomAdapter, ViewPagerStrategy {
    public static final String TAG = "VideoPageAdapter";
    /**
     * Codes taken by switchViews; a code with no matching case there is ignored.
     */
    public final static int SWITCH_VIDEO = 0;
    public final static int SWITCH_BFCP = 1;
    public final static int SWITCH_DATACONF = 2;
    public final static int SWITCH_BFCP_SEND = 3;
    public final static int SWITCH_ONLY_DATACONF = 4;               //辅流全屏
    public final static int SWITCH_WAITING_ROOM = 5;                //Webinar嘉宾 等待室
    public final static int SWITCH_AR = 6;                          //增强现实

    /**
     * Main pages always take the first positions, in the order they were added.
     */
    public List<Fragment> mainFragments = new ArrayList<>();// 分享、AR、大视频
    /**
     * Keys are absolute pager positions that include the main-page offset, not gallery list
     * indexes; entries are created by getItem or preloadNext and removed by destroyItem.
     */
    public Map<Integer, BaseFragment> galleryFragmentsMap = new HashMap<>();// 宫格视频map
    /**
     * Entry i is shown at position mainFragments.size() + i while gallery pages are not ignored.
     */
    public List<GalleryVideoPagerEntity> galleryPageList = new ArrayList<>();// 宫格视频信息

    public LargeVideoFragment mLargeVideoFragment;
    public DataFragment mDataFragment;
    public AudienceSpeakerFragment mAudienceSpeakerFragment;
    public GalleryVideoMode galleryVideoMode;
    /**
     * Last selected position, which onPageSelected compares with the new one to tell the swipe
     * direction; clearList and refreshViewPager reset it to 0.
     */
    public int currentPosition;
    /**
     * When true, getCount counts only mainFragments, while galleryPageList keeps its entries.
     */
    public boolean ignoreGalleryPage = false;
    public ViewPager viewPager;

    public Fragment mArFragment;

    /**
     * Only the large-video fragment is made here; the data, audience-speaker and AR fragments are
     * made on first use by their getters.
     */
    public VideoPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mLargeVideoFragment = LargeVideoFragment.newInstance();
    }

    /**
     * Leaves ignoreGalleryPage and the cached fragment fields unchanged and does not notify the
     * pager; callers do that.
     */
    private void clearList() {
        mainFragments.clear();
        galleryPageList.clear();
        galleryFragmentsMap.clear();
        currentPosition = 0;
    }

    private DataFragment getDataFragment() {
        if (mDataFragment == null) {
            mDataFragment = DataFragment.newInstance();
        }
        return mDataFragment;
    }

    /**
     * Cached after the first call, so the start/join page type is fixed when it is built;
     * switchArFragment nulls the field to force a new one.
     */
    private Fragment getArFragment() {
        if (mArFragment == null) {
            HCLog.i(TAG, "userId:" + InMeetingUtils.getGeneralWatchUserId());
            if (ConfUIState.getInstance().isArAssistCreator()) {
                HCLog.i(TAG, "start ar assist");
                mArFragment = ArUtil.getArFragment(InMeetingUtils.getArWatchId(), AR_PAGE_TYPE_START);
            } else {
                HCLog.i(TAG, "join ar assist");
                mArFragment = ArUtil.getArFragment(InMeetingUtils.getArWatchId(), AR_PAGE_TYPE_JOIN);
            }
        }
        return mArFragment;
    }

    private AudienceSpeakerFragment getAudienceSpeakerFragment() {
        if (mAudienceSpeakerFragment == null) {
            mAudienceSpeakerFragment = AudienceSpeakerFragment.newInstance();
        }
        return mAudienceSpeakerFragment;
    }

    public void clear() {
        HCLog.i(TAG, "[SvcConf_Key_Log] SvcPagerAdapter clear");
        clearList();
        notifyDataSetChanged();
    }

    public void clearData() {
        // The pager is notified before the cached fragments are cleared and dropped, so it sees
        // empty lists first.
        clearList();
        notifyDataSetChanged();

        if (mLargeVideoFragment != null) {
            mLargeVideoFragment.clearData();
            mLargeVideoFragment = null;
        }
        if (mDataFragment != null) {
            mDataFragment.clearData();
            mDataFragment = null;
        }
        if (mAudienceSpeakerFragment != null) {
            mAudienceSpeakerFragment.clearData();
            mAudienceSpeakerFragment = null;
        }
        if (mArFragment != null) {
            mArFragment = null;
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
    @Override
    public int getCount() {
        return getValidPageSize();
    }

    /**
     * Example: 2 main pages and 3 gallery entries give 5; with ignoreGalleryPage set they give 2.
     */
    private int getValidPageSize() {
        if (ignoreGalleryPage) {
            return mainFragments.size();
        }
        return mainFragments.size() + galleryPageList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..count-1, or an empty adapter, yields null.
        if (getValidPageSize() == 0 || position >= getValidPageSize() || position < 0) {
            return null;
        }
        if (position < mainFragments.size()) {
            return mainFragments.get(position);
        }
        if (galleryFragmentsMap.containsKey(position)) {
            return galleryFragmentsMap.get(position);
        }
        // Example: with 2 main pages, position 3 reads galleryPageList entry 1.
        int pagerListPos = position - mainFragments.size();
        GalleryVideoPagerEntity galleryVideoPagerEntity = galleryPageList.get(pagerListPos);
        // 宫格页不预加载，在用到的时候才加载
        GalleryVideoFragment fragment = GalleryVideoFragment
                .newInstance(galleryVideoPagerEntity.getAttendeeList(), galleryVideoPagerEntity.getPagerNo(),
                        galleryVideoMode);
        // Cached so that later lookups by position (currentPager, onPageSelected, getCurrFragment)
        // find the same instance.
        galleryFragmentsMap.put(position, fragment);
        return fragment;
    }

    /**
     * 生成 item 标识，当返回 POSITION_NONE 时，则重新绑定数据
     *
     * @param object 需要更新的页面
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment found in neither mainFragments nor the visible gallery cache gets
        // POSITION_NONE, so the pager destroys it; a known fragment returns its own flag, which
        // setFragmentPositionNone sets to POSITION_NONE and processCurrentPage sets to
        // POSITION_UNCHANGED. Objects that are not BaseFragment are always reported as gone.
        if (object instanceof BaseFragment) {
            if (!mainFragments.contains(object) && (ignoreGalleryPage
                    || !galleryFragmentsMap.containsValue(object))) {
                HCLog.i(TAG, " Fragments not contains object: " + object);
                return POSITION_NONE;
            }
            HCLog.i(TAG, " getItemPosition: " + ((BaseFragment) object).getIsPositionChanged() + " object: " + object);
            return ((BaseFragment) object).getIsPositionChanged();
        }
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        HCLog.i(TAG, "  destroyItem  pos: " + position + " object: " + object);
        super.destroyItem(container, position, object);
        // Only gallery positions are evicted, so getItem builds a fresh gallery fragment next
        // time; main fragments stay in their list.
        if (!ignoreGalleryPage && position >= mainFragments.size()) {
            galleryFragmentsMap.remove(position);
        }
    }

    public void setFragmentPositionNone() {
        // getDataFragment creates the data fragment if it does not exist yet, so it is always
        // flagged too.
        mLargeVideoFragment.setIsPositionChanged(POSITION_NONE);
        getDataFragment().setIsPositionChanged(POSITION_NONE);
        if (!ignoreGalleryPage) {
            // Loops over the whole page count, so keys at main positions are probed as well; only
            // cached gallery fragments are flagged.
            int galleryPageSize = getValidPageSize();
            for (int i = 0; i < galleryPageSize; i++) {
                BaseFragment galleryFragment = galleryFragmentsMap.get(i);
                if (galleryFragment != null) {
                    galleryFragment.setIsPositionChanged(POSITION_NONE);
                }
            }
        }
    }

    public void onPageSelected(int position) {
        Fragment selectedFragment;
        // A gallery position that has not been cached yet gives null, and then neither the
        // callback, the preload nor the currentPosition update happens.
        if (mainFragments.size() > position) {
            selectedFragment = mainFragments.get(position);
        } else {
            selectedFragment = galleryFragmentsMap.get(position);
        }
        if (selectedFragment != null && selectedFragment instanceof BaseFragment) {
            ((BaseFragment) selectedFragment).onPageSelected();
            if (position != currentPosition) {
                // Example: moving from 2 to 3 preloads 4, moving from 2 to 1 preloads 0, which
                // preloadNext skips as a main page.
                int preloadIndex = position > currentPosition ? position + 1 : position - 1;
                preloadNext(preloadIndex);
                currentPosition = position;
            }
        }
    }

    @Override
    public SwitchPager currentPager(int position) {
        if (mainFragments == null || mainFragments.size() == 0) {
            return null;
        } else if (position > getValidPageSize()) {
            return null;
        } else {
            if (position == getValidPageSize()) {
                position -= 1;
            }
            if (position < mainFragments.size()) {
                Fragment mainItem = mainFragments.get(position);
                if (mainItem instanceof BaseFragment) {
                    return (BaseFragment) mainItem;
                }
            }
            // Null when that gallery page has not been cached yet.
            return galleryFragmentsMap.get(position);
        }
    }

    public void startMultiStreamScanRequest(int position) {
        Fragment multiFragment = null;
        if (position < mainFragments.size()) {
            multiFragment = mainFragments.get(position);
        } else if (!ignoreGalleryPage && position < getValidPageSize()) {
            multiFragment = galleryFragmentsMap.get(position);
        } else {
            HCLog.i(TAG, "ignoreGalleryPage : " + ignoreGalleryPage + " position : " + position
                    + " size : " + getValidPageSize());
        }
        if (multiFragment instanceof BaseFragment) {
            ((BaseFragment) multiFragment).startMultiStreamScanRequest();
        }
    }

    public Fragment getCurrFragment() {
        int pagerSize = getValidPageSize();
        if (pagerSize == 0)  {
            return null;
        }
        int position = viewPager.getCurrentItem();
        if (position < mainFragments.size()) {
            return mainFragments.get(position);
        } else if (galleryFragmentsMap.containsKey(position)) {
            return galleryFragmentsMap.get(position);
        }
        // Reached when the current item is a gallery page that has not been instantiated yet; the
        // stack trace is logged to show the caller.
        HCLog.e(TAG, "failed get current GalleryFragment from map " + Log.getStackTraceString(new Throwable()));
        return null;
    }

    /**
     * 获取当前宫格视频页码
     * - 因为第一页有可能是分享，所以要判断有没有分享
     *
     * @return 当前宫格视频页码
     */
    public int getCurrentGalleryVideoPagerNo() {
        // Gallery page numbers start at 1, and 0 means a main page is shown. Example: with the
        // data fragment first, item 3 gives page 2 and items 0 to 1 give 0; without it, item 3
        // gives page 3.
        if (ConfUIConfig.getInstance().isAudience()) {
            return getAudienceCurrentGalleryVideoPagerNo();
        }
        int currentPos = viewPager.getCurrentItem();
        int pagerNo = 0;
        Fragment firstFragment = getItem(0);
        if (firstFragment instanceof DataFragment) {
            if (currentPos > 1) {
                pagerNo = currentPos - 1;
            }
        } else {
            if (currentPos > 0) {
                pagerNo = currentPos;
            }
        }
        return pagerNo;
    }

    /**
     * 获取观众当前宫格视频页码
     *
     * @return 当前宫格视频页码
     */
    private int getAudienceCurrentGalleryVideoPagerNo() {
        // initViewPager adds no main pages for an audience, so item 0 is the first gallery page,
        // numbered 1.
        return viewPager.getCurrentItem() + 1;
    }

    /**
     * 设置宫格视频Mode
     *
     * @param pagerList        宫格 page
     * @param galleryVideoMode 宫格视频Mode
     */
    @Override
    public void initViewPager(List<GalleryVideoPagerEntity> pagerList, GalleryVideoMode galleryVideoMode) {
        HCLog.i(TAG, " initViewPager galleryVideoMode: " + galleryVideoMode);
        this.galleryVideoMode = galleryVideoMode;
        // Rebuilds from scratch; for a non-audience user the data page comes first only while
        // someone else shares, then the large video; gallery fragments are made again on demand.
        clearList();
        ignoreGalleryPage = false;
        if (!ConfUIConfig.getInstance().isAudience()) {
            if (ConfShareUtil.isOtherSharing()) {
                mainFragments.add(getDataFragment());
            }
            mainFragments.add(mLargeVideoFragment);
        }
        if (pagerList != null && pagerList.size() > 0) {
            galleryPageList.addAll(pagerList);
        }
        notifyDataSetChanged();
    }

    /**
     * 通知 page 更新数据
     *
     * @param pagerList        宫格 page
     * @param galleryVideoMode 宫格视频Mode
     */
    @Override
    public void refreshViewPager(List<GalleryVideoPagerEntity> pagerList, GalleryVideoMode galleryVideoMode) {
        HCLog.i(TAG, " start refreshViewPager galleryVideoMode: " + galleryVideoMode);
        this.galleryVideoMode = galleryVideoMode;
        // An empty or null list leaves ignoreGalleryPage as it was.
        galleryPageList.clear();
        currentPosition = 0;
        if (pagerList != null && pagerList.size() > 0) {
            galleryPageList.addAll(pagerList);
            ignoreGalleryPage = false;
        }

        // The current page number and fragment must be read before the lists are rebuilt, because
        // getCurrentGalleryVideoPagerNo checks getItem(0) against the old mainFragments.
        int currentPos = viewPager.getCurrentItem();
        GalleryVideoFragment fragment = null;
        int pagerNo = getCurrentGalleryVideoPagerNo();
        // pagerNo 0 means a main page is showing, so no gallery fragment is carried over.
        boolean isFragmentExist = pagerNo > 0 && galleryFragmentsMap.containsKey(currentPos);
        if (isFragmentExist) {
            fragment = (GalleryVideoFragment) galleryFragmentsMap.get(currentPos);
        }
        // The data page is kept in front only if it was already first; any AR or waiting page in
        // mainFragments is dropped.
        if (getItem(0) instanceof DataFragment) {
            mainFragments.clear();
            mainFragments.add(getDataFragment());
        } else {
            mainFragments.clear();
        }
        // All cached gallery fragments are dropped except the current one, which
        // processCurrentPage may put back.
        galleryFragmentsMap.clear();
        if (!ConfUIConfig.getInstance().isAudience()) {
            mainFragments.add(mLargeVideoFragment);
        }
        for (int i = 0; i < galleryPageList.size(); i++) {
            GalleryVideoPagerEntity galleryVideoPagerEntity = galleryPageList.get(i);
            if (galleryVideoPagerEntity.getPagerNo() == pagerNo) {
                // New position of the current page; if no entry has its page number, the old
                // fragment is dropped and getItem builds a new one.
                int index = i + mainFragments.size();
                processCurrentPage(fragment, galleryVideoPagerEntity, pagerNo, index, galleryVideoMode);
                break;
            }
        }
        HCLog.i(TAG, " refreshViewPager end and mainFragments size =" + mainFragments.size());
        notifyDataSetChanged();
    }

    public void switchViews(int which) {
        switch (which) {
            case SWITCH_VIDEO:
                switchVideoFragment();
                break;
            case SWITCH_DATACONF:
                switchDataConfFragment();
                break;
            case SWITCH_ONLY_DATACONF:
                switchOnlyDataConf();
                break;
            case SWITCH_WAITING_ROOM:
                switchOnlyWebinarAudienceWaitingRoom();
                break;
            case SWITCH_AR:
                switchArFragment();
                break;
            default:
                break;
        }
    }

    // 切换到大视频界面
    public void switchVideoFragment() {
        HCLog.i(TAG, " switchVideoFragment ");
        // Flags the old fragments before clearing so getItemPosition makes the pager recreate them
        // after the notify.
        setFragmentPositionNone();
        mainFragments.clear();
        setVideoData(GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF);
    }

    // 切换到共享视频界面
    private void switchDataConfFragment() {
        HCLog.i(TAG, " switchDataConfFragment");
        setFragmentPositionNone();
        mainFragments.clear();
        mainFragments.add(getDataFragment());
        setVideoData(GalleryVideoMode.FOUR_VIDEO_CONTAINS_SELF);
    }

    // 只切换到辅流
    private void switchOnlyDataConf() {
        HCLog.i(TAG, " switchOnlyDataConf ");
        mainFragments.clear();
        mainFragments.add(getDataFragment());
        // Only the shared content is shown; galleryPageList keeps its entries but is hidden.
        ignoreGalleryPage = true;
        notifyDataSetChanged();
    }

    public void switchOnlyLargeVideo() {
        HCLog.i(TAG, " switchOnlyLargeVideo isAudience: " + ConfUIConfig.getInstance().isAudience());
        // Unlike the other single-page switches, clearList also empties the gallery list and
        // cache.
        clearList();
        if (ConfUIConfig.getInstance().isAudience()) {
            mainFragments.add(getAudienceSpeakerFragment());
        } else {
            mainFragments.add(mLargeVideoFragment);
        }
        ignoreGalleryPage = true;
        notifyDataSetChanged();
    }

    /**
     * Webinar嘉宾 等待室
     */
    public void switchOnlyWebinarAudienceWaitingRoom() {
        HCLog.i(TAG, " switchOnlyWebinarAudienceWaitingRoom ");
        mainFragments.clear();
        mainFragments.add(WaitingRoomFragment.newInstance());
        ignoreGalleryPage = true;
        notifyDataSetChanged();
    }

    /**
     * 仅显示会前等待页
     */
    public void switchOnlyAttendeeWaitingBeforeConf() {
        HCLog.i(TAG, " switchOnlyAttendeeWaitingBeforeConf ");
        mainFragments.clear();
        mainFragments.add(AttendeeWaitingBeforeConfFragment.newInstance());
        ignoreGalleryPage = true;
        notifyDataSetChanged();
    }

    /**
     * 仅显示与会者等待室
     */
    public void switchOnlyAttendeeWaitingRoom() {
        HCLog.i(TAG, " switchOnlyAttendeeWaitingRoom ");
        mainFragments.clear();
        mainFragments.add(AttendeeWaitingRoomFragment.newInstance());
        ignoreGalleryPage = true;
        notifyDataSetChanged();
    }

    /**
     * 设置大小宫格视频数据。
     *
     * @param galleryVideoMode GalleryVideoMode
     */
    private void setVideoData(GalleryVideoMode galleryVideoMode) {
        this.galleryVideoMode = galleryVideoMode;
        mainFragments.add(mLargeVideoFragment);
        ignoreGalleryPage = false;
        HCLog.i(TAG, " setVideoData end and mainFragments size = " + mainFragments.size());
        notifyDataSetChanged();
    }

    private void processCurrentPage(GalleryVideoFragment fragment, GalleryVideoPagerEntity galleryVideoPagerEntity,
            int pagerNo, int index, GalleryVideoMode galleryVideoMode) {
        if (fragment != null) {
            //当前页面仍然存在
            List<ConfAttendeeEntity> attendeeList = galleryVideoPagerEntity.getAttendeeList();
            HCLog.i(TAG, " refreshViewPager  pagerNo: " + pagerNo);
            // POSITION_UNCHANGED keeps the reused fragment in place instead of having the pager
            // recreate it.
            fragment.setIsPositionChanged(POSITION_UNCHANGED);
            fragment.updatePagerInfo(attendeeList, galleryVideoMode);
            // Stored under its new position, which can differ from the old one when the main pages
            // changed.
            galleryFragmentsMap.put(index, fragment);
        }
    }

    /**
     * 预加载相邻页
     *
     * @param position 需要预加载的页面位置
     */
    private void preloadNext(int position) {
        // Main positions, negative positions and hidden gallery pages are skipped.
        if (position < mainFragments.size() || ignoreGalleryPage) {
            HCLog.i(TAG, "no need to preload " + position);
            return;
        }
        if (position < getValidPageSize()) {
            // The fragment is only cached here; the pager receives it later through getItem.
            if (!galleryFragmentsMap.containsKey(position)) {
                GalleryVideoPagerEntity galleryVideoPagerEntity = galleryPageList.get(position - mainFragments.size());
                GalleryVideoFragment fragment = GalleryVideoFragment
                        .newInstance(galleryVideoPagerEntity.getAttendeeList(), galleryVideoPagerEntity.getPagerNo(),
                                galleryVideoMode);
                galleryFragmentsMap.put(position, fragment);
            }
        } else {
            HCLog.i(TAG, "no need to preload out of size ");
        }
    }

    public static final int AR_PAGE_TYPE_START = 0;
    public static final int AR_PAGE_TYPE_JOIN = 1;

    private void switchArFragment() {
        HCLog.i(TAG, " switchArFragment");
        // Nulling it first makes getArFragment build a new fragment with the current creator or
        // join role.
        mArFragment = null;
        mainFragments.clear();
        mainFragments.add(getArFragment());
        ignoreGalleryPage = true;

        // Only the creator asks the SDK to start AR assist; the result is just logged and the
        // pager is notified without waiting for it.
        if (ConfUIState.getInstance().isArAssistCreator()) {
            PrivateNativeSDK.getPrivateConfArAssistApi().startArAssist(ArAssistState.AR_ASSIST_STATE_PREPARE, new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    HCLog.i(TAG, " start ar succeed");
                }

                @Override
                public void onFailed(SDKERR code) {
                    HCLog.i(TAG, " start ar failed:" + code);
                }
            });
        }

        notifyDataSetChanged();
    }

    /**
     * Used while AR assisting: setup matches initViewPager except that an AR page replaces the
     * large video, and refreshes are ignored so the AR page is not rebuilt.
     */
    public ViewPagerStrategy mArViewPagerStrategy = new ViewPagerStrategy() {

        @Override
        public void initViewPager(List<GalleryVideoPagerEntity> pagerList, GalleryVideoMode galleryVideoMode) {
            HCLog.i(TAG, "init view page when ar assisting");
            VideoPageAdapter.this.galleryVideoMode = galleryVideoMode;
            clearList();
            ignoreGalleryPage = false;
            if (!ConfUIConfig.getInstance().isAudience()) {
                if (ConfShareUtil.isOtherSharing()) {
                    mainFragments.add(getDataFragment());
                }
                if (ConfUIState.getInstance().isArAssistCreator()) {
                    mArFragment = ArUtil.getArFragment(InMeetingUtils.getArWatchId(), AR_PAGE_TYPE_START);
                } else {
                    mArFragment = ArUtil.getArFragment(InMeetingUtils.getArWatchId(), AR_PAGE_TYPE_JOIN);
                }
                mainFragments.add(mArFragment);
                // ar已经开始 + 自己作为被邀请者join
                EventBus.getDefault().post(new ArAssistingState("ar_already_start_when_attendee_join"));
            }
            if (pagerList != null && pagerList.size() > 0) {
                galleryPageList.addAll(pagerList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void refreshViewPager(List<GalleryVideoPagerEntity> pagerList, GalleryVideoMode galleryVideoMode) {
            HCLog.i(TAG, "not refresh page since in ar assist");
        }
    };

    @Override
    @Nullable
    public Parcelable saveState() {
        // Returning null means the pager restores no fragment state, so pages are rebuilt from the
        // adapter's lists.
        HCLog.w(TAG, "VideoPageAdapter saveState return null");
        return null;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        HCLog.i(TAG, " instantiateItem  pos: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void notifyDataSetChanged() {
        HCLog.i(TAG, " notifyDataSetChanged ");
        super.notifyDataSetChanged();
    }

    public ViewPagerStrategy getViewPagerStrategy() {
        // Checked on each call, so the AR strategy is returned only while AR assisting is active.
        if (ArUtil.isArAssisting()) {
            return mArViewPagerStrategy;
        }
        return this;
    }
}
