/*
 * Lays out the small-class video slots that VideoGroupManager delivers through the
 * java.util.Observer update callback as a vertical column inside a FrameLayout root, each row
 * maxSize/5 high with a 16:9 width. A tag on moreView chooses between showing only the first slot
 * with a "more" bar or all slots with a "hide" bar; tapping either bar flips the tag and calls
 * notifySnapshot. Each slot carries a lazily created MedalPraiseHolder whose text and visibility
 * are refreshed on layout, on an RxBus RefreshEvent and on onUserStatus callbacks. The focused
 * user's slot also receives contentHolder's video view.
 */
package app.live.videolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.praise.PraiseManager;
import app.praise.PraiseRecord;
import app.praise.UserProvider;
import app.videogroup.UserInfoProvider;
import app.videogroup.VideoGroupManager;
import app.videogroup.VideoSlot;
import app.videogroup.VideoSlotView;
import app.webcast.WebcastPrefs;
import app.live.ui.ReceiverLocalVideo;
import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SmallClassVideosHolder extends BaseView implements Observer, UserStatusListener {
    public static final String TAG = "SmallClassVideosHolder";

    /**
     * moreView's tag holds the layout mode: HIDE_TAG shows only the first slot with the "more" bar
     * below it, and EXPAND_TAG shows every slot with the "hide" bar at the bottom. hideView never
     * carries a mode tag of its own.
     */
    public static final String EXPAND_TAG = "expand";
    public static final String HIDE_TAG = "hide";

    public View hideView;
    public View moreView;
    public int hideHeight;
    public int moreHeight;
    public int margin;

    /**
     * Copy of the last non-empty list given to updateVideos; medal refreshes and onUserStatus walk
     * it, and clearVideos empties it.
     */
    public List<VideoSlot> videoList = new ArrayList<>();
    public PraiseManager dataSource;
    public UserProvider userManager;
    public ReceiverLocalVideo contentHolder;
    /**
     * Size saved by setVisible(false), valid only while sizeSaved is true.
     */
    public int savedWidth;
    public int savedHeight;
    private boolean sizeSaved;
    public UserInfoProvider focusedVideo;

    public SmallClassVideosHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    /**
     * Only calls notifySnapshot on VideoGroupManager; no view is changed here.
     */
    public void stopVideos() {
        VideoGroupManager.getInstance().notifySnapshot();
    }

    public void setDataSource(PraiseManager dataSource) {
        // updateMedalPraise reads dataSource whenever medals are allowed and enabled, so this has
        // to be set before such a refresh runs.
        this.dataSource = dataSource;
        this.dataSource.setExternalListener(this);
    }

    public void setUserManager(UserProvider userManager) {
        this.userManager = userManager;
    }

    public void setFocusedVideo(UserInfoProvider provider) {
        this.focusedVideo = provider;
    }

    @Override
    public void onPreInit(Object obj) {

    }


    @Override
    public void onBindViews(Object obj) {
        // contentHolder stays null unless the resource object is a ReceiverLocalVideo, and in that
        // case attachFocusedVideo does nothing.
        if (obj != null && obj instanceof ReceiverLocalVideo) {
            contentHolder = (ReceiverLocalVideo) obj;
        }
        // Registers for VideoGroupManager's slot lists, which arrive in update.
        VideoGroupManager.getInstance().subscribe(this);

        moreView = LayoutInflater.from(getContext2()).inflate(R.layout.gl_smallclass_multi_more_layout, null);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Switches to expanded mode; the bar removes itself, and notifySnapshot lets the
                // next updateVideos pass lay out all slots.
                moreView.setTag(EXPAND_TAG);
                ((FrameLayout) rootView).removeView(moreView);
                VideoGroupManager.getInstance().notifySnapshot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        moreView.setTag(HIDE_TAG);

        hideView = LayoutInflater.from(getContext2()).inflate(R.layout.gl_smallclass_multi_hide_layout, null);
        hideView.findViewById(R.id.hidely).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The mode tag lives on moreView, so collapsing sets it there even though hideView
                // was the view tapped.
                moreView.setTag(HIDE_TAG);
                ((FrameLayout) rootView).removeView(hideView);
                VideoGroupManager.getInstance().notifySnapshot();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Pixel sizes are read once here and used by updateVideos for the two bar heights and the
        // gap around the "more" bar.
        moreHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_smallclass_multi_more);
        hideHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_smallclass_multi_hide);
        margin = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_smallclass_multi_more_margint);
        // A RefreshEvent only re-applies medal visibility to the current slots; the handler runs
        // on the main thread, and the subscription is handed to DisposableManager.
        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.RefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.RefreshEvent>() {
                    @Override
                    public void accept(RxEvents.RefreshEvent refreshEvent) throws Exception {
                        refreshMedalViews();
                    }
                });
        DisposableManager.getInstance().add(disposable);
    }

    /**
     * 刷新所有奖章挂件
     */
    private void refreshMedalViews() {
        for (VideoSlot video : videoList) {
            updateMedalView(video);
        }
    }

    /**
     * 刷新视频
     */
    private void updateVideos(List<VideoSlot> videos) {
        // A single slot with user id -1 and no slot view counts as an empty list and clears
        // everything, just like a real empty list below.
        if (videos.size() == 1 && videos.get(0).getUserId() ==  -1 && videos.get(0).getSlotView() == null) {
            clearVideos();
            return;
        }

        if (videos.size() <= 0) {
            clearVideos();
            return;
        }

        videoList.clear();
        videoList.addAll(videos);

        // Each row is maxSize/5 pixels high; for example, a maxSize of 500 gives 100-pixel rows.
        int lineMargin = VideoGroupManager.getInstance().getMaxSize() / 5;
        String tag = (String) moreView.getTag();
        boolean isTagHide = isHideTag(tag);
        boolean isTagExpand = isExpandTag(tag);
        int count = videos.size();
        FrameLayout parent = (FrameLayout) rootView;
        int height = 0;
        //删除不需要的view
        removeStaleVideoViews(videos, parent);

        //控制显示个数
        int len = count;
        // In collapsed mode with more than one slot, only the first slot is placed.
        if (isTagHide && count > 1) {
            len = 1;
        }
        //设置视频显示
        for (int index = 0; index < len; index++) {
            VideoSlot video = videos.get(index);
            updateVideoByIndex(video, index);
        }
        height = len * lineMargin;
        // Collapsed example: 3 slots, rows of 100, moreHeight 40 and margin 8 give a height of
        // 100+40+16 = 156, with the "more" bar at top 108.
        if (isTagHide && count > 1) {//展开更多
            if (moreView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, moreHeight);
                params.topMargin = lineMargin + this.margin;
                params.bottomMargin = this.margin;
                parent.addView(moreView, params);
            }
            height += moreHeight + this.margin * 2;
        } else if (isTagExpand) {//收起
            // Expanded with only one slot left falls back to collapsed mode and drops the "hide"
            // bar; the height stays at one row.
            if (videos.size() == 1) {
                moreView.setTag(HIDE_TAG);
                ((FrameLayout) rootView).removeView(hideView);
            } else {
                // Expanded with several slots always uses four rows of height whatever the count
                // (400 for 100-pixel rows), with the "hide" bar along the bottom at top 400 -
                // hideHeight. Removing and then re-adding makes hideView the last child, so it is
                // drawn over the slots.
                height = 4 * lineMargin;
                parent.removeView(hideView);
                if (hideView.getParent() == null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hideHeight);
                    params.topMargin = height - hideHeight;
                    parent.addView(hideView, params);
                }
            }
        }

        //设置高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        // The root height comes from the branch taken above; when neither tag matches, it is
        // simply len rows.
        params.height = height;
        rootView.setLayoutParams(params);

        // This is true only in collapsed mode; passing just the first len slots removes the views
        // of the slots that are now hidden.
        if (count > len) {//清除不需要的显示
            List<VideoSlot> needRemove = new ArrayList<>();
            for (int index = 0; index < len; index++) {
                needRemove.add(videos.get(index));
            }
            if (needRemove.size() > 0) {
                removeStaleVideoViews(needRemove, parent);
            }
        }
    }

    /**
     * 删除不需要的
     */
    private void removeStaleVideoViews(List<VideoSlot> videos, FrameLayout parent) {
        // Only children tagged with a Long are compared as user ids; the "more" and "hide" bars
        // carry a String tag or none and are left in place.
        int childCount = parent.getChildCount();
        List<View> removeList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof Long) {
                boolean exist = false;
                long userID = (Long) view.getTag();
                for (VideoSlot video : videos) {
                    if (video.getUserId() == userID) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    removeList.add(view);
                }
            }
        }
        // Views are removed after the scan so that child indexes stay stable while iterating.
        for (View view : removeList) {
            parent.removeView(view);
        }
    }

    /**
     * 判断是否为焦点视频
     */
    private boolean isFocusedVideo(VideoSlot video) {
        // False when no focused provider or no user info is set.
        return focusedVideo != null &&
                focusedVideo.getUserInfo() != null &&
                video.getUserId() == focusedVideo.getUserInfo().getId();
    }

    /**
     * 是否展开多人列表标签
     */
    private boolean isExpandTag(String tag) {
        return EXPAND_TAG.equals(tag);
    }

    /**
     * 是否隐藏多人列表标签
     */
    private boolean isHideTag(String tag) {
        return HIDE_TAG.equals(tag);
    }

    /**
     * 清除视频
     */
    private void clearVideos() {
        // Empties each slot's local layout, which may hold contentHolder's view after
        // attachFocusedVideo, before the list is dropped.
        for (VideoSlot video : videoList) {
            video.getSlotView().getLocalLayout().removeAllViews();
        }
        videoList.clear();
        // Resets to collapsed mode so the next non-empty list starts with one visible slot.
        moreView.setTag(HIDE_TAG);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(params);
        ((FrameLayout) rootView).removeAllViews();
    }

    /**
     * 刷新奖章名牌
     */
    private void updateMedalView(VideoSlot video) {
        // The medal count and tip show only when the user provider reports both allowed and
        // enabled; the name label is not affected.
        boolean isMedalSet = userManager.isAllowed() && userManager.isEnabled();
        VideoSlotView slotView = video.getSlotView();
        MedalPraiseHolder praiseHolder = slotView.getRenderer();
        // The badge holder is created on first use from the slot's medalRl view and cached on the
        // slot view, so this method and updateMedalPraise share one instance whichever runs first.
        if (praiseHolder == null) {
            praiseHolder = new MedalPraiseHolder(slotView.getRootView().findViewById(R.id.medalRl), null);
            slotView.setRenderer(praiseHolder);
        }
        praiseHolder.setPraiseVisible(isMedalSet);
    }

    /**
     * 榜单更新
     */
    @Override
    public void onUserStatus(final PraiseRecord userStatusEvent) {
        // The lookup and refresh run inside a Runnable passed to post; every slot whose user id
        // matches the record's is refreshed, so duplicate slots for one user all update.
        post(new Runnable() {
            @Override
            public void run() {
                for (VideoSlot video : videoList) {
                    if (video.getUserId() == userStatusEvent.getUserId()) {
                        updateMedalPraise(video);
                    }
                }
            }
        });
    }

    /**
     * 按坐标顺序刷新视频小窗
     */
    private void updateVideoByIndex(VideoSlot video, int index) {
        if (!video.isSelected()) {
            video.getSlotView().resetRender();
        }

        video.setDecodeVisible(WebcastPrefs.getInstance().getBoolean("glive.pub.video.decode.type"));

        int maxVideoSize = VideoGroupManager.getInstance().getMaxSize();
        //16:9
        int width = (int) (maxVideoSize / 5 * 1.7777777777777777);
        int heigt = maxVideoSize / 5;
        int top = 0;
        int left = 0;

        //添加新的／移动视频
        View childView = video.getSlotView().getRootView();
        // A slot that is already attached is only moved to its row; a new one is added at the left
        // edge of its row.
        if (childView == null) {
            GenseeLog.w(TAG, "updateVideoByIndex childView is null");
        } else if (childView.getParent() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childView.getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top + index * heigt;
            childView.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, heigt);
            params.leftMargin = left;
            params.topMargin = top + index * heigt;
            // Index 0 puts the focused slot first among the children, so in the FrameLayout it is
            // drawn beneath the later ones.
            if (isFocusedVideo(video)) {
                //焦点视频插入到第一个位置
                ((FrameLayout) rootView).addView(childView, 0, params);
            } else {
                ((FrameLayout) rootView).addView(childView, params);
            }
        }

        //设置焦点视频
        if (focusedVideo != null &&
                focusedVideo.getUserInfo() != null &&
                video.getUserId() == focusedVideo.getUserInfo().getId()) {
            // Moves contentHolder's view into the focused user's slot each time that slot is laid
            // out.
            attachFocusedVideo(video.getSlotView(), index, focusedVideo.getUserInfo());
        }

        //奖章刷新
        updateMedalPraise(video);
        updateMedalView(video);
    }

    /**
     * 设置焦点视频
     */
    private void attachFocusedVideo(VideoSlotView videoSlotView, int index, UserInfo userInfo) {
        // Without a ReceiverLocalVideo from onBindViews, there is nothing to move.
        if (contentHolder == null) {
            return;
        }
        RelativeLayout videoPresenterLayout = videoSlotView.getLocalLayout();
        ViewGroup parent = (ViewGroup) contentHolder.getRootView().getParent();
        // The inner video and top layouts are made to fill contentHolder's root so that it scales
        // to the slot size.
        contentHolder.getLocalVideoView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentHolder.getTopLayout().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the view sits elsewhere, it is detached, the floating video is hidden, and it is
        // added filling the slot; if it is already in this slot, only its layout params are reset.
        if (parent != videoPresenterLayout) {
            if (parent != null) {
                parent.removeView(contentHolder.getRootView());
                //隐藏悬浮画面
                contentHolder.hideFloatingVideo();
            }
            videoPresenterLayout.addView(contentHolder.getRootView(), params);
        } else {
            contentHolder.getRootView().setLayoutParams(params);
        }
    }

    /**
     * 刷新排行榜
     */
    private void updateMedalPraise(VideoSlot video) {
        VideoSlotView slotView = video.getSlotView();
        MedalPraiseHolder praiseHolder = slotView.getRenderer();
        if (praiseHolder == null) {
            praiseHolder = new MedalPraiseHolder(slotView.getRootView().findViewById(R.id.medalRl), null);
            slotView.setRenderer(praiseHolder);
        }
        boolean ok = userManager.isAllowed() && userManager.isEnabled();
        UserInfo user = null;
        // The name comes from the user provider and stays empty when the user is not found.
        String userName = "";
        if (userManager != null && (user = userManager.findUser(video.getUserId()))!= null) {
            userName = user.getName();
        }
        if (ok) {
            PraiseRecord rec = dataSource.getRecord(video.getUserId());
            // A record with a user id above 0 counts as real, and its name is replaced by a
            // non-empty provider name that differs from it. Otherwise, a zero-count record with
            // the provider name is shown and the user is removed from the provider.
            if (rec.getUserId() > 0) {
                if (!"".equals(userName)) {
                    if (!userName.equals(rec.getName())) {
                        rec.setName(userName);
                    }
                }
                praiseHolder.showPraise(rec);
            } else {
                praiseHolder.showPraise(new PraiseRecord(userName, 0, video.getUserId()));
                userManager.removeUser(video.getUserId());
            }
        } else {
            // With medals off, the name is shown with count 0 only when one is known; the count
            // view itself is hidden by updateMedalView.
            if (!"".equals(userName)) {
                praiseHolder.showPraise(new PraiseRecord(userName, 0, video.getUserId()));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置view显示或者隐藏
     */
    @Override
    public void setVisible(boolean show) {
        // Hiding shrinks the root to 1x1 instead of GONE and saves the old size once. Showing
        // restores that size only if one was saved; otherwise the current size is kept.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        if (!show) {
            if (!sizeSaved) {
                savedWidth = lp.width;
                savedHeight = lp.height;
                sizeSaved = true;
            }
            lp.width = 1;
            lp.height = 1;
        } else if (sizeSaved) {
            lp.width = savedWidth;
            lp.height = savedHeight;
            // Clearing the flag lets the next hide capture the size current at that time, which
            // updateVideos may have changed.
            sizeSaved = false;
        }
        rootView.setLayoutParams(lp);
    }

    @Override
    public void update(Observable o, Object data) {
        // The Observable data is taken as the slot list; updateVideos runs inline on the main
        // thread and through post otherwise, using the same list object.
        final List<VideoSlot> videos = (List<VideoSlot>) data;
        if (GenseeUtils.isMainThread()) {
            updateVideos(videos);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    updateVideos(videos);
                }
            });
        }
    }
}
