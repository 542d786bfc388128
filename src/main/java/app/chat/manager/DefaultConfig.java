package app.chat.manager;

import com.gensee.common.RTSharedPref;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;

import app.live.praise.PraiseState;
import app.live.praise.PraiseUserManager;
import app.praise.UserProvider;
import app.videogroup.UserInfoProvider;
import app.videogroup.VideoPanelPresenter;

/**
 * The room's users and its praise and medal settings, as the praise and medal panels ask for
 * them: read from the joined room, its user list and the room's preferences.
 */
public enum DefaultConfig implements UserProvider, PraiseUserManager, PraiseState, UserInfoProvider,
        VideoPanelPresenter.VideoStateListener {
    INSTANCE;

    /** The pad's video: turned on by the room, paused with the screen. */
    private boolean videoEnabled;
    private boolean videoPaused;

    /** The same instance, under the name the pad screen uses. */
    public static final DefaultConfig settings = INSTANCE;

    @Override
    public UserInfo getSelfInfo() {
        return RtLiveRoom.getInstance().getSelfUser();
    }

    @Override
    public UserInfo getCurrentUser() {
        return getSelfInfo();
    }

    @Override
    public long getCurrentUserId() {
        UserInfo self = getSelfInfo();
        return self == null ? 0 : self.getId();
    }

    @Override
    public UserInfo findUser(long userId) {
        return UserManager.getIns().getUserByUserId(userId);
    }

    @Override
    public UserInfo getUserById(long userId) {
        return findUser(userId);
    }

    @Override
    public void updateUser(UserInfo userInfo) {
        UserManager.getIns().addUser(userInfo);
    }

    @Override
    public void addUser(UserInfo userInfo) {
        updateUser(userInfo);
    }

    @Override
    public void removeUser(long userId) {
        UserManager.getIns().removeUser(userId);
    }

    @Override
    public void refresh() {
        // The user list is the room's own: it is always current.
    }

    /** Attendees only watch: neither host nor panelist. */
    @Override
    public boolean isGuest() {
        return !isHost() && !RtLiveRoom.getInstance().isPanelistRole();
    }

    @Override
    public boolean isAttendee() {
        return isGuest();
    }

    @Override
    public boolean isHost() {
        return RtLiveRoom.getInstance().isHostRole();
    }

    @Override
    public boolean isSelfHost() {
        return isHost();
    }

    @Override
    public boolean isPraiseEnabled() {
        return RTSharedPref.getIns().getInt("praise.enable", 0) == 1;
    }

    /** Medals are shown when the room has them turned on. */
    @Override
    public boolean isVisible() {
        return RTSharedPref.getIns().getInt("medal.enable", 0) == 1;
    }

    @Override
    public boolean isMedalEnable() {
        return isVisible();
    }

    @Override
    public boolean isSiteTraining() {
        return RtLiveRoom.getInstance().isTrainingClient();
    }

    /** The user on the rostrum, whom praise and medals go to; 0 when nobody holds it. */
    @Override
    public long getPraiseCount() {
        return RtLiveRoom.getInstance().getRostrumId();
    }

    @Override
    public boolean isEnabled() {
        return isPraiseEnabled() && RtLiveRoom.getInstance().isTrainingClient();
    }

    /** Praise goes to someone else on the rostrum. */
    @Override
    public boolean isAllowed() {
        long rostrum = getPraiseCount();
        return isEnabled() && rostrum != 0 && rostrum != getCurrentUserId();
    }

    @Override
    public boolean isPraiseAllowed() {
        return isAllowed();
    }

    /** The video in focus is the rostrum holder's. */
    @Override
    public UserInfo getUserInfo() {
        return findUser(getPraiseCount());
    }

    @Override
    public void onEnabled() {
        videoEnabled = true;
    }

    @Override
    public void onDisabled() {
        videoEnabled = false;
    }

    @Override
    public void onResumed() {
        videoPaused = false;
    }

    @Override
    public void onPaused() {
        videoPaused = true;
    }

    @Override
    public boolean isVideoAllowed() {
        return videoEnabled;
    }

    @Override
    public boolean isVideoPlaying() {
        return videoEnabled && !videoPaused;
    }
}
