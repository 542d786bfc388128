/*
 * Drives the room's user list panel. Each UserListChangedEvent from RxBus, debounced to 300 ms,
 * fetches and sorts the user list off the main thread. Back on the main thread it reconciles the
 * video-state fields and pending audio timers, then hands the list to UserAdapter, whose rows show
 * role, client type, mute, medal and audio, video or asker toggles. Opening audio or video shows a
 * loading view and starts a timeout: 10 s per user for audio, one shared 20 s task for video. The
 * panel is also the UserVideoOverlay callback and shares the opened-video id with it.
 */
package app.room.users;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.live.overlay.UserVideoOverlay;
import app.praise.UserHolder;
import app.videogroup.VideosManager;

import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class UsersHolder extends BaseView implements UserVideoOverlay.UserVideoCallback {
    public static final String TAG = "UsersHolder";
    public RecyclerView recyclerView;
    public UserAdapter adapter;
    /**
     * Supplies the medal and training-site flags for canShowMedal and shows a user's panel; it
     * must be set with setUserController before any row is bound.
     */
    public UserHolder userController;
    public UserVideoOverlay roomListener;
    /**
     * Single shared task for the video-open timeout, created lazily, so only one video open
     * request is timed at once.
     */
    public VideoOpenTimeoutTask videoOpenTimeoutTask;
    /**
     * Audio-open timeouts keyed by user id, created on the first audio open; an entry's presence
     * makes that user's row show audio as opening.
     */
    public HashMap<Long, Runnable> pendingTimers;
    /**
     * User whose video the overlay has open, 0 for none; set by onUserSelected and cleared on
     * close, on an overlay close callback, and when the user leaves the list.
     */
    public long openedVideoUserId;
    /**
     * 成员是否全体禁音
     */
    public boolean allSilenceEnabled;
    /**
     * Last user this panel asked to open video for; reported to the overlay by getCurrentUserId
     * and cleared when that user's video closes.
     */
    public long videoRequestUserId;
    /**
     * User whose video open request is still pending, 0 for none; while it is non-zero, tapping
     * another user's video icon shows a message instead of sending a request.
     */
    public long videoOpeningUserId;

    public UsersHolder(View rootView, Object param) {
        super(rootView, param);
    }

    /**
     * Returns true only when both the medal feature and the training-site flag are on, and never
     * for hosts, assistants or web attendees; for example, with both flags true a non-web attendee
     * gets true.
     */
    public boolean canShowMedal(UserInfo user) {
        //是否支持开启勋章功能
        boolean medalEnable = userController.getProvider().isMedalEnable();
        //是否为培训站点
        boolean siteTraining = userController.getProvider().isSiteTraining();

        if (!medalEnable || !siteTraining) {
            GenseeLog.e(TAG, "medalEnable = " + medalEnable + " siteTraining=" + siteTraining);
            return false;
        }
        if (user.isHost() || user.isAssistant() || user.IsAttendeeWeb()) {
            return false;
        }
        return true;
    }


    @Override
    public void onCloseClicked() {
        // 0 is the no-video sentinel, so closing twice sends only one close request.
        if (openedVideoUserId != 0) {
            RtLiveRoom.getInstance().getRtSdk().roomCloseUserVideo(openedVideoUserId, null);
            openedVideoUserId = 0;
        }
    }

    public void showUserPanel(UserInfo user) {
        userController.updateUser(user);
    }

    public void setUserController(UserHolder userController) {
        this.userController = userController;
    }

    /**
     * Registers this panel as the overlay's listener so the UserVideoCallback methods below
     * receive its events.
     */
    public void setRoomListener(UserVideoOverlay roomListener) {
        this.roomListener = roomListener;
        this.roomListener.setListener(this);
    }

    @Override
    public void onUserSelected(long userId) {
        this.openedVideoUserId = userId;
    }

    @Override
    public void onBindViews(Object object) {
        recyclerView = (RecyclerView) findView(R.id.users_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
        adapter = new UserAdapter();
        recyclerView.setAdapter(adapter);
        // Debounce collapses a burst of change events into one refresh 300 ms after the last one.
        // flatMap runs the fetch and sort on the io scheduler, and observeOn brings the sorted
        // list back to the main thread, where the views are touched.
        Disposable subscribe = RxBus.getInstance().toObservable(RxEvents.UserListChangedEvent.class).debounce(300, TimeUnit.MILLISECONDS)
                .flatMap(new Function<RxEvents.UserListChangedEvent, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RxEvents.UserListChangedEvent userListEvent) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                // Collections.sort reorders this list in place with UserComparator
                                // before it is emitted.
                                List<UserInfo> userList = UserManager.getIns().getUserList();
                                Collections.sort(userList, new UserComparator());
                                List<UserInfo> userList1 = userList;
                                emitter.onNext(userList1);
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        List<UserInfo> userList = (List<UserInfo>) obj;
                        // Both flags start true and are cleared when the tracked user is still
                        // present among non-host users; hosts are skipped, so a tracked host id
                        // counts as absent.
                        boolean hasCancelOpenVideo = true;
                        boolean hasCancelTimeout = true;
                        for (UserInfo user : userList) {
                            if (!user.isHost()) {
                                long userId = user.getId();
                                user.IsAudioOpen();
                                if (userId == videoOpeningUserId) {
                                    hasCancelOpenVideo = false;
                                }
                                // An opening user whose video is now open is no longer pending;
                                // once videoOpeningUserId is 0, bindUser cancels the shared
                                // timeout when it sees the open video.
                                if (user.IsVideoOpen()) {
                                    if (videoOpeningUserId == userId) {
                                        videoOpeningUserId = 0;
                                    }
                                }

                                if (userId == openedVideoUserId) {
                                    hasCancelTimeout = false;
                                }
                            }
                        }
                        // The user being opened has left the list, so the pending request and its
                        // shared timeout are dropped; when no request was pending, the id is
                        // already 0 and nothing changes.
                        if (hasCancelOpenVideo) {
                            videoOpeningUserId = 0;
                            removeCallbacks(videoOpenTimeoutTask);
                        }
                        // Forgets the opened video when its user is gone, so onCloseClicked does
                        // not try to close it.
                        if (hasCancelTimeout) {
                            openedVideoUserId = 0;
                        }
                        // Timers are pruned before the adapter rebinds, so rows only see timers
                        // for users still in the list.
                        removeTimersForAbsentUsers((List<UserInfo>)obj);
                        adapter.setUsers((List<UserInfo>)obj);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // In RxJava an error ends this subscription, so list changes are no longer
                        // delivered after this log.
                        GenseeLog.i(TAG, throwable.getMessage());
                    }

                });
        // The subscription is handed to DisposableManager rather than kept in a field here.
        DisposableManager.getInstance().add(subscribe);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        rootView.setBackgroundResource(ResManager.getColorId("gl_mid_tab_bg_nor"));
        // The adapter comes from onBindViews, which must already have run; rebinding the rows
        // reapplies their ResManager skins.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any overlay close clears openedVideoUserId, but videoRequestUserId is cleared only when the
     * closed user is the one this panel requested.
     */
    @Override
    public void onUserVideoClosed(long userId) {
        openedVideoUserId = 0;
        if (userId == videoRequestUserId) {
            videoRequestUserId = 0;
        }
    }

    /**
     * Tells the overlay which user's video this panel last requested; 0 when none, or after that
     * video closed.
     */
    @Override
    public long getCurrentUserId() {
        return videoRequestUserId;
    }


    @Override
    public void onPreInit(Object obj) {

    }

    /**
     * Orders the list as the host first, then assistants, then attendees, then everyone else.
     * Inside the assistant and attendee groups, desktop (PC or Mac) comes before mobile, which
     * comes before other clients, and names compared case-insensitively decide last. For example,
     * attendees Zed on PC and amy on Android give -1, so Zed comes first despite the name.
     */
    public class UserComparator implements Comparator<UserInfo> {

        private int compareByClientType(UserInfo chatTempU, UserInfo chatTempU2) {
            int equalResult = 0;

            // Only a mixed pair returns early; a pair from the same client group is settled by the
            // name comparison at the end.
            if (isDesktopClient(chatTempU) && isDesktopClient(chatTempU2)) {
                equalResult = GenseeUtils.compareIgnoreCase(chatTempU.getName(), chatTempU2.getName());
            } else if (isDesktopClient(chatTempU)) {
                return -1;
            } else if (isDesktopClient(chatTempU2)) {
                return 1;
            }

            if (isMobileClient(chatTempU) && isMobileClient(chatTempU2)) {
                equalResult = GenseeUtils.compareIgnoreCase(chatTempU.getName(), chatTempU2.getName());
            } else if (isMobileClient(chatTempU)) {
                return -1;
            } else if (isMobileClient(chatTempU2)) {
                return 1;
            }

            equalResult = GenseeUtils.compareIgnoreCase(chatTempU.getName(), chatTempU2.getName());
            return equalResult;
        }

        private int compareByRoleType(UserInfo chatTempU, UserInfo chatTempU2) {
            int equalResult = 0;
            if (chatTempU.isHost()) {
                return -1;
            }
            if (chatTempU2.isHost()) {
                return 1;
            }

            if (chatTempU.isAssistant() && chatTempU2.isAssistant()) {
                equalResult = GenseeUtils.compareIgnoreCase(chatTempU.getName(), chatTempU2.getName());
            } else if (chatTempU.isAssistant()) {
                return -1;
            } else if (chatTempU2.isAssistant()) {
                return 1;
            }

            equalResult = GenseeUtils.compareIgnoreCase(chatTempU.getName(), chatTempU2.getName());
            return equalResult;
        }

        @Override
        public int compare(UserInfo chatTempU, UserInfo chatTempU2) {
            if (chatTempU.isHost()) {
                return -1;
            }
            if (chatTempU2.isHost()) {
                return 1;
            }

            // Two assistants or two attendees are ordered by client type and then name; in a mixed
            // pair the assistant, or else the attendee, goes first.
            if (chatTempU.isAssistant() && chatTempU2.isAssistant()) {
                return compareByClientType(chatTempU, chatTempU2);
            } else if (chatTempU.isAssistant()) {
                return -1;
            } else if (chatTempU2.isAssistant()) {
                return 1;
            }

            if (chatTempU.isAttendee() && chatTempU2.isAttendee()) {
                return compareByClientType(chatTempU, chatTempU2);
            } else if (chatTempU.isAttendee()) {
                return -1;
            } else if (chatTempU2.isAttendee()) {
                return 1;
            }

            // Reached only when neither user is host, assistant or attendee.
            int equalResult = GenseeUtils.compareIgnoreCase(chatTempU.getName(), chatTempU2.getName());
            return equalResult;
        }
    }

    /**
     * A missing map means no audio open has started yet, so no timer is pending.
     */
    private boolean hasPendingTimer(long timerId) {
        if (pendingTimers != null && pendingTimers.containsKey(timerId)) {
            return true;
        }
        return false;
    }


    private boolean isMobileClient(UserInfo user) {
        return user.IsAndroidPadClient() || user.IsAndroidPhoneClient() || user.IsIPadClient() || user.IsIPhoneClient();
    }

    private boolean isDesktopClient(UserInfo user) {
        return user.IsPcClient() || user.IsMacClient();
    }

    /**
     * 0 means no pending request, so id 0 never counts as opening.
     */
    private boolean isVideoOpeningUser(long id) {
        if (videoOpeningUserId != 0 && videoOpeningUserId == id) {
            return true;
        }
        return false;
    }

    /**
     * Shows the loading view in place of the audio icon and posts a 10 s timeout for this user; a
     * later bind that finds the audio open cancels it.
     */
    private void startAudioOpenTimeout(final ImageView audioIconTipView, final View audioTipView, final UserInfo user) {
        if (pendingTimers == null) {
            pendingTimers = new HashMap<>();
        }
        final String name = user.getName();
        // On timeout it queues a failure message with the truncated name, drops its own map entry
        // so hasPendingTimer turns false for the next bind, and calls notifyUserChanged for this
        // user.
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                String message = String.format(getString(R.string.gl_user_audio_open_fail), GenseeUtils.truncateForSubtitle(name));
                ((BaseActivity) getContext2()).enqueueMessage(message);
                pendingTimers.remove(user.getId());
                RtLiveRoom.getInstance().notifyUserChanged(user);
            }
        };
        audioIconTipView.setVisibility(View.GONE);
        audioTipView.setVisibility(View.VISIBLE);
        postDelayed(timeoutRunnable, 10000);
        // Keyed by id so cancelAudioOpenTimeout and removeTimersForAbsentUsers can find and remove
        // this runnable.
        pendingTimers.put(user.getId(), timeoutRunnable);
    }

    /**
     * Video uses one shared task: its user name is replaced, and any earlier posting is removed
     * before posting again, so only the latest request has a live 20 s timeout.
     */
    private void startVideoOpenTimeout(final ImageView videoIconTipView, final View videoTipView, final UserInfo user) {
        if (videoOpenTimeoutTask == null) {
            videoOpenTimeoutTask = new VideoOpenTimeoutTask();
        }
        videoOpenTimeoutTask.setUserName(user.getName());
        videoIconTipView.setVisibility(View.GONE);
        videoTipView.setVisibility(View.VISIBLE);
        this.removeCallbacks(videoOpenTimeoutTask);
        this.postDelayed(videoOpenTimeoutTask, 20 * 1000);
    }

    /**
     * Cancels and forgets one user's audio timeout; with no timers at all it returns at once.
     */
    private void cancelAudioOpenTimeout(long id) {
        if (pendingTimers == null || pendingTimers.size() == 0) {
            return;
        }
        this.removeCallbacks(pendingTimers.get(id));
        this.pendingTimers.remove(id);
    }

    /**
     * Cancels the audio timeouts of users no longer in the list. Ids are gathered first and
     * removed after the loop, because removing from the HashMap while iterating its entry set
     * throws ConcurrentModificationException. For example, timers for ids 3 and 8 with a list
     * holding only 3 cancel and remove 8.
     */
    private void removeTimersForAbsentUsers(List<UserInfo> users) {
        if (pendingTimers != null && pendingTimers.size() != 0) {
            List<Long> timers = new ArrayList<Long>();
            for (Iterator<Map.Entry<Long, Runnable>> it = pendingTimers.entrySet().iterator(); it.hasNext();) {
                Map.Entry<Long, Runnable> entry = it.next();
                boolean exist = false;
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getId() == entry.getKey()) {
                        exist = true;
                    }
                }
                if (!exist) {
                    this.removeCallbacks(entry.getValue());
                    timers.add(entry.getKey());
                }
            }
            for(long id : timers) {
                pendingTimers.remove(id);
            }
        }
    }

    public class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {
        public List<UserInfo> users = new ArrayList<UserInfo>();

        public List<UserInfo> getUsers() {
            return users;
        }

        /**
         * Keeps the given list itself and redraws every row; the refresh pipeline passes the
         * sorted list here.
         */
        public void setUsers(List<UserInfo> users) {
            this.users = users;
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            holder.bindUser(users.get(position));
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.gl_users_item_layout, parent, false);
            return new UserViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView tagIcon, allSilenceIcon, medalIcon, moreIcon, askerIcon;
        public TextView nameText;
        public ImageView forbidChatIcon;
        public RelativeLayout audioContainer;
        public ImageView audioIcon;
        public RelativeLayout videoContainer;
        public ImageView videoIcon;
        public ImageView dividerView;

        public UserViewHolder(View itemView) {
            super(itemView);
            tagIcon = (ImageView) itemView.findViewById(R.id.ivTag);
            forbidChatIcon = (ImageView) itemView.findViewById(R.id.ivForbidChat);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            dividerView = (ImageView) itemView.findViewById(R.id.itemDivider);
            allSilenceIcon = (ImageView) itemView.findViewById(R.id.ivUserAllSilence);
            medalIcon = (ImageView) itemView.findViewById(R.id.ivUserMedal);
            audioIcon = (ImageView) itemView.findViewById(R.id.ivUserAudio);
            videoIcon = (ImageView) itemView.findViewById(R.id.ivUserVideo);
            askerIcon = (ImageView) itemView.findViewById(R.id.ivUserAsker);
            moreIcon = (ImageView) itemView.findViewById(R.id.ivUserMore);
            audioContainer = (RelativeLayout) itemView.findViewById(R.id.pdAudioContainer);
            videoContainer = (RelativeLayout) itemView.findViewById(R.id.pdVideoContainer);
        }

        /**
         * Rebuilds a row's whole state on every bind, since rows are recycled and any view left
         * unset would keep the previous user's state.
         */
        public void bindUser(final UserInfo user) {
            boolean hasPeriphral = RtLiveRoom.getInstance().isTrainingClient();
            dividerView.setBackgroundResource(ResManager.getColorId("gl_tv_recycle_itemdivider_color"));
            UserInfo me = RtLiveRoom.getInstance().getSelfUser();
            final long userId = user.getId();
            String name = user.getName();
            // Only one suffix is added, checked in this order: self, host, then assistant. A host
            // viewing their own row sees only the self suffix, and the assistant label depends on
            // isPreviewWebUrl.
            if ((null != me && me.getId() == userId)) {
                name += "(" + getString(R.string.gl_chat_me) + ")";
            } else if (user.isHost()) {
                name += "(" + getString(R.string.gl_teacher) + ")";
            } else if (user.isAssistant()) {
                int value = RtLiveRoom.getInstance().isPreviewWebUrl() ? R.string.gl_assistant : R.string.gl_panelist;
                name += "(" + getString(value) + ")";
            }
            nameText.setText(name);
            nameText.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_tv_users_color")));

            // neither desktop nor mobile: no audio/video controls
            boolean isOtherClient = true;

            // Client type picks the tag icon; users who are neither desktop nor mobile get no
            // audio, video or asker controls below.
            if (isDesktopClient(user)) {
                isOtherClient = false;
                ResManager.setImageSkin(tagIcon, "desktop");
            } else if (isMobileClient(user)) {
                isOtherClient = false;
                ResManager.setImageSkin(tagIcon, "phone");
            } else {
                isOtherClient = true;
                ResManager.setImageSkin(tagIcon, "e");
            }

            forbidChatIcon.setVisibility(user.IsChatMute() ? View.VISIBLE : View.INVISIBLE);
            // Visibility follows canShowMedal; tapping the medal hands the user to userController.
            medalIcon.setVisibility(canShowMedal(user) ? View.VISIBLE : View.INVISIBLE);
            medalIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserPanel(user);
                }

            });
            ResManager.setImageSkin(medalIcon, "ic_user_xz");
            // The host row shows only the all-silence button, enabled by allSilenceEnabled;
            // tapping it closes audio for every non-host user in the adapter's current list whose
            // audio is open.
            if (user.isHost()) {
                allSilenceIcon.setVisibility(View.VISIBLE);
                audioIcon.setVisibility(View.GONE);
                audioContainer.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                videoContainer.setVisibility(View.GONE);
                askerIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
                ResManager.setImageSkin(allSilenceIcon, "gl_selector_user_all_silence");
                allSilenceIcon.setEnabled(allSilenceEnabled);
                allSilenceIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<UserInfo> users = adapter.getUsers();
                        for (UserInfo user : users) {
                            if (user.IsAudioOpen() && !user.isHost()) {
                                RtLiveRoom.getInstance().getRtSdk().closeUserAudio(user.getId(), null);
                            }
                        }
                    }

                });
            } else {
                if (isOtherClient) {
                    audioIcon.setVisibility(View.GONE);
                    audioContainer.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.GONE);
                    askerIcon.setVisibility(View.GONE);
                } else {
                    ResManager.setImageSkin(audioIcon, "gl_selector_user_audio_status");
                    ResManager.setImageSkin(videoIcon, "gl_selector_user_video_status");
                    ResManager.setImageSkin(askerIcon, "gl_selector_user_asker_status");

                    audioIcon.setVisibility(user.hasAudioDevice() ? View.VISIBLE : View.GONE);
                    // The old loading view is removed before a new one is inflated, so a recycled
                    // row never holds more than one.
                    audioContainer.removeAllViews();
                    View loadingView = LayoutInflater.from(getContext2()).inflate(ResManager.getLayoutId("gl_user_device_loading_layout"), null);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    audioContainer.addView(loadingView, lp);
                    // Open audio cancels any pending timeout; otherwise a pending timer means the
                    // open is in progress, so the loading view replaces the icon.
                    if (user.IsAudioOpen()) {
                        cancelAudioOpenTimeout(userId);
                        audioIcon.setSelected(true);
                        audioIcon.setVisibility(View.VISIBLE);
                        audioContainer.setVisibility(View.GONE);
                    } else {
                        boolean isAudioOpening = hasPendingTimer(userId);
                        audioContainer.setVisibility(isAudioOpening ? View.VISIBLE : View.GONE);
                        audioIcon.setVisibility(isAudioOpening ? View.GONE : View.VISIBLE);
                        audioIcon.setSelected(false);
                    }
                    audioIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While LOD is playing, a message is shown instead of toggling.
                            // Otherwise the tap closes open audio, or requests it and starts the
                            // 10 s timeout.
                            if (RtLiveRoom.getInstance().isLodPlaying()) {
                                ((BaseActivity) getContext2()).showMessage(getString(R.string.gl_lod_playing_no_audio_open), getString(R.string.gl_i_known));
                            } else {
                                if (user.IsAudioOpen()) {
                                    GenseeLog.i(TAG, "closeUserAudio userId:" + userId + ",name:" + user.getName());
                                    RtLiveRoom.getInstance().getRtSdk().closeUserAudio(userId, null);
                                } else {
                                    GenseeLog.i(TAG, "openUserAudio userId:" + userId + ",name:" + user.getName());
                                    RtLiveRoom.getInstance().getRtSdk().openUserAudio(userId, null);
                                    startAudioOpenTimeout(audioIcon, audioContainer, user);
                                }
                            }
                        }

                    });
                    // Training clients get the asker toggle in place of the video button.
                    if (hasPeriphral) {
                        videoIcon.setVisibility(View.GONE);
                        askerIcon.setVisibility(View.VISIBLE);
                        askerIcon.setSelected(VideosManager.getInstance().isAskerUser(userId));
                        askerIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A selected icon releases the role; otherwise a role is assigned
                                // only when getFreeRoleKey returns a non-empty key, and a full
                                // message is shown when it does not. The selection is set here
                                // directly, without waiting for a refresh.
                                if (v.isSelected()) {
                                    VideosManager.getInstance().releaseRole(userId);
                                    v.setSelected(false);
                                } else {
                                    String roleKey = VideosManager.getInstance().getFreeRoleKey();
                                    if (TextUtils.isEmpty(roleKey)) {
                                        ((BaseActivity) getContext2()).showMessage(getString(R.string.gl_asker_is_full), getString(R.string.gl_i_known));
                                    } else {
                                        VideosManager.getInstance().assignRole(userId);
                                        v.setSelected(true);
                                    }
                                }
                            }

                        });
                    } else {
                        askerIcon.setVisibility(View.GONE);
                        videoIcon.setVisibility(user.hasVideoDevice() ? View.VISIBLE : View.GONE);
                        videoContainer.removeAllViews();
                        View videoNom = LayoutInflater.from(getContext2()).inflate(ResManager.getLayoutId("gl_user_device_loading_layout"), null);
                        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        videoContainer.addView(videoNom, videoParams);
                        if (user.IsVideoOpen()) {
                            // The shared timeout is cancelled only when no request is pending or
                            // the pending one is this user, so another user's open request keeps
                            // its timer.
                            if (videoOpeningUserId == 0 || videoOpeningUserId == userId) {
                                removeCallbacks(videoOpenTimeoutTask);
                            }
                            videoIcon.setSelected(true);
                            videoIcon.setVisibility(View.VISIBLE);
                            videoContainer.setVisibility(View.GONE);
                        } else {
                            // Only the user with the pending request shows the loading view.
                            boolean isVideoOpening = isVideoOpeningUser(userId);
                            videoContainer.setVisibility(isVideoOpening ? View.VISIBLE : View.GONE);
                            videoIcon.setVisibility(isVideoOpening ? View.GONE : View.VISIBLE);
                            videoIcon.setSelected(false);
                        }
                        videoIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (user.IsVideoOpen()) {
                                    GenseeLog.i(TAG, "roomCloseUserVideo userId:" + userId + ",name:" + user.getName());
                                    RtLiveRoom.getInstance().getRtSdk().roomCloseUserVideo(userId, null);
                                } else {
                                    GenseeLog.i(TAG, "roomOpenUserVideo userId:" + userId + ",name:" + user.getName() + ",videoOpeningUserId:" + videoOpeningUserId);
                                    // Allows one video open request at a time. For example, with
                                    // user 5 open and no request pending, tapping user 7 closes 5,
                                    // sets videoOpeningUserId and videoRequestUserId to 7,
                                    // requests video for 7 and starts the 20 s timeout; tapping
                                    // user 9 before that ends shows a message naming user 7.
                                    if (videoOpeningUserId == 0) {
                                        videoOpeningUserId = userId;
                                        if (openedVideoUserId != 0 && openedVideoUserId != userId) {
                                            RtLiveRoom.getInstance().getRtSdk().roomCloseUserVideo(openedVideoUserId, null);
                                        }
                                        videoRequestUserId = userId;
                                        RtLiveRoom.getInstance().getRtSdk().roomOpenUserVideo(videoRequestUserId, null);
                                        startVideoOpenTimeout(videoIcon, videoContainer, user);
                                    } else {
                                        String message = getString(R.string.gl_user_video_opening);
                                        message = String.format(message, GenseeUtils.truncateForSubtitle(UserManager.getIns().getUserNameByUserId(videoOpeningUserId)));
                                        ((BaseActivity) getContext2()).showMessage(message, getString(R.string.gl_i_known));
                                    }
                                }
                            }
                        });
                    }
                }
                // Every non-host row hides all-silence and shows the more icon, whose
                // MoreClickListener captures this holder, user and id for the action dialog.
                allSilenceIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
                ResManager.setImageSkin(moreIcon, "ic_user_more");
                moreIcon.setOnClickListener(new MoreClickListener(this, user, userId));
            }
        }

        /**
         * Gives the dialog listeners the panel's context, strings and colors.
         */
        final UsersHolder getOuter() {
            return UsersHolder.this;
        }
    }


    /**
     * Shared video-open timeout; the failure message names the last user set by
     * startVideoOpenTimeout.
     */
    public class VideoOpenTimeoutTask implements Runnable {
        public String userName;

        public void setUserName(String name) {
            userName = name;
        }

        @Override
        public void run() {
            String message = getString(R.string.gl_user_video_open_fail);
            message = String.format(message, GenseeUtils.truncateForSubtitle(userName));
            ((BaseActivity) getContext2()).showMessage(message, getString(R.string.gl_i_known));
            // Clearing the pending id lets new video requests through; notifyUserChanged is called
            // with null rather than with a specific user.
            videoOpeningUserId = 0;
            RtLiveRoom.getInstance().notifyUserChanged(null);
        }
    }

}
