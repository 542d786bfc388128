/*
 * Tracks the small-class seats (one rostrum and four asker keys) as user IDs in a map, and the
 * list of users currently publishing video. Seat changes reach it through setRoleUser, which
 * updates the VideoGroupManager slots in room mode 0 or posts an AskerChangedEvent otherwise, and
 * through updateRole, which opens or closes the local mic and camera and reports the local role
 * transition to the VideosHost. Remote asker video is displayed or hidden through the RT SDK only
 * after enableWithMode has set active, and displayed only while not paused. onVideoFrame routes
 * frames to the slot grid and to an optional FrameListener.
 */
package app.videogroup;

import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.beauty.IGSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;

import app.chat.manager.RtLiveRoom;
import app.event.RxBus;
import app.event.RxEvents;
import app.webcast.WebcastPrefs;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 中枢类：管理小班课中的视频流分配，
 * 负责角色状态机、摄像头权限处理以及观察者通知。
 */
public class VideosManager {
    private static final String TAG = "VideosManager";
    /** 未占用任何角色。 */
    public static final int ROLE_NONE = 0;
    /** 讲台席位。 */
    public static final int ROLE_ROSTRUM = 1;
    /** 提问者席位。 */
    public static final int ROLE_ASKER = 2;

    /** 关闭状态。 */
    public static final int STATE_OFF = 0;
    /** 开启状态。 */
    public static final int STATE_ON = 1;

    public interface FrameListener
    {
        void onFrame(long userId, int width, int height, byte[] buffer);
    }

    public interface VideosHost {
        void onRoleChanged(int oldRole, int newRole);

        IGSLocalVideoView getLocalVideoView();

        BaseActivity getActivity();
    }

    private static class ManagerHolder {
        private static VideosManager instance = new VideosManager();

        public static VideosManager get() {
            return instance;
        }
    }

    public static VideosManager getInstance() {
        return ManagerHolder.get();
    }

    /**
     * The host receives role transitions and supplies the activity and local preview used for
     * camera permission requests.
     */
    private VideosHost listener;
    /** 已有视频流的用户 ID 列表。 */
    private List<Long> videoUserIds = new CopyOnWriteArrayList<>();

    /**
     * While true, startUserVideo displays nothing, but stopUserVideo still works.
     */
    private volatile boolean paused = false;
    /** 是否已启用，由 enableWithMode 打开。 */
    private volatile boolean active = false;

    private boolean rostrumEnabled;
    private int roomMode;
    private FrameListener frameListener;

    /**
     * Seat key to user ID; -1 (after reset) and 0 (written when a seat is released) both mean
     * empty. The seat keys are filled by resetRoles, so lookups on them never unbox null, but any
     * other key passed to a lookup does.
     */
    private Map<String, Long> roleMap = new HashMap<>();

    private void resetRoles() {
        roleMap.put("user.rostrum", -1L);
        roleMap.put("user.asker", -1L);
        roleMap.put("user.asker.1", -1L);
        roleMap.put("user.asker.2", -1L);
        roleMap.put("user.asker.3", -1L);

        roleMap.put("asker.anno", 1L);
    }

    private VideosManager() {
        resetRoles();
    }

    /** 当前房间模式是否为 0。 */
    private boolean isPublicMode() {
        return this.roomMode == 0;
    }

    /** 将角色切换事件转发给监听器，由监听器决定 UI 更新。 */
    private void notifyRoleChanged(int old, int current) {
        if (listener != null) {
            listener.onRoleChanged(old, current);
        }
    }

    /**
     * The local user's own ID is never displayed, and nothing is displayed while inactive or
     * paused.
     */
    private void startUserVideo(long userId) {
        if (active) {
            UserInfo user = RtLiveRoom.getInstance().getSelfUser();
            boolean isSelf = (user != null && user.getId() == userId);

            if (!paused && !isSelf) {
                RtLiveRoom.getInstance().getRtSdk().displayVideo(userId, null);
            }
        }
    }

    /**
     * The only place that sets active to true; destroy clears it again.
     */
    public void enableWithMode(int roomMode) {
        this.active = true;
        this.roomMode = roomMode;
    }

    /**
     * Stopping ignores paused, so pauseVideos can use it.
     */
    private void stopUserVideo(long userId) {
        if (active) {
            RtLiveRoom.getInstance().getRtSdk().unDisplayVideo(userId, null);
        }
    }

    public void setListener(VideosHost listener) {
        this.listener = listener;
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    /** 麦克风与摄像头均未开启时，检查并申请摄像头权限。 */
    private void checkCameraPermission() {
        // Runs only when the mic is disabled, the camera is closed and a host is set; without the
        // camera a message is shown, otherwise both camera and record permissions are requested.
        if (RtLiveRoom.getInstance().isMicDisabled()
                && RtLiveRoom.getInstance().isCameraClosed()
                && listener != null) {
            BaseActivity activity = listener.getActivity();
            IGSLocalVideoView videoView = listener.getLocalVideoView();
            if (CameraPermissionChecker.canRequest(activity) && CameraPermissionChecker.lacksCameraPermission(activity)) {
                if (CameraPermissionChecker.isCameraUnavailable()) {
                    activity.showMessage(activity.getString(R.string.gl_package_no_camera_perssmion),
                            activity.getString(R.string.gl_i_known));
                } else {
                    RuntimePermissions.requestCameraAndRecord(activity, videoView);
                }
            }
        }
    }

    /** 公有方法：将指定角色的用户 ID 分配给对应席位。 */
    public void setRoleUser(String key, long userId) {
        // Example in room mode 0: asker.1 holds 5 and setRoleUser("user.asker.1", 8) runs; slot 5
        // is removed and slot 8 is added, placed first if 8 is the local user and selected if 8
        // already publishes video. With userId 0 the old slot is only removed.
        boolean change = true;
        boolean roleKey = isRoleKey(key);
        // The comparison reads the old holder before the map is updated, so an unchanged holder
        // causes no slot work.
        if (roleKey && active && (roleMap.get(key) == userId)) {
            change = false;
        }

        if (roleKey && active && change) {
            long old = roleMap.get(key);
            // Any mode other than 0 leaves the grid alone and only posts the old and new holder as
            // an event.
            if (isPublicMode()) {
                if (userId == 0) {
                    VideoGroupManager.getInstance().removeSlot(old);
                } else {

                    VideoGroupManager.getInstance().removeSlot(old);

                    UserInfo user = RtLiveRoom.getInstance().getSelfUser();
                    boolean isSelf = (user != null && user.getId() == userId);
                    VideoGroupManager.getInstance().addSlot(userId, isSelf,
                            videoUserIds.contains(userId));
                }
            } else {
                RxBus.getInstance().post(new RxEvents.AskerChangedEvent(old, userId));
            }
        }

        // The map is written for every key and even when inactive, so the rostrum key, which
        // isRoleKey rejects, is tracked here too.
        roleMap.put(key, userId);

        tryShowVideo(userId);
    }

    /** 判断用户是否属于 ask 范畴，如果是的话，显示该 ask 的视频 */
    private void tryShowVideo(Long userId) {
        // All three conditions must hold: active, the user publishes video, and the user sits in
        // an asker seat.
        if (active && videoUserIds.contains(userId) && isAskerUser(userId)) {
            VideoGroupManager.getInstance().setSlotSelected(userId, true);
            startUserVideo(userId);
        }
    }

    /** 记录拥有视频流的用户，并尝试显示其视频。 */
    public void addVideo(UserInfo user) {
        // Ignored while inactive; a duplicate is logged instead of added, and display is still
        // attempted.
        if (active) {
            if (!videoUserIds.contains(user.getId())) {
                videoUserIds.add(user.getId());
            } else {
                GenseeLog.w(TAG, "addVideo user.getId() = " + user.getId());
            }

            tryShowVideo(user.getId());
        }
    }

    public void setRostrumEnabled(boolean enabled) {
        this.rostrumEnabled = enabled;
    }

    public boolean isRostrumEnabled() {
        return rostrumEnabled;
    }

    public boolean isRoleKey(String key) {
        // The rostrum key does not count; only the four asker keys do.
        boolean roleKey = ("user.asker".equals(key) || "user.asker.1".equals(key) || "user.asker.2".equals(key) || "user.asker.3".equals(key));

        return roleKey;
    }

    /** 暂停显示提问者的视频。 */
    public void pauseVideos() {
        if (active) {
            // Set before the loop, so startUserVideo stays suppressed from here on; only asker
            // users' video is hidden.
            paused = true;

            for (Long id : videoUserIds) {
                if (isAskerUser(id)) {
                    stopUserVideo(id);
                }
            }
        }
    }

    /** 恢复显示提问者的视频。 */
    public void resumeVideos() {
        if (active) {
            // Cleared before the loop, because startUserVideo checks it for each user.
            paused = false;

            for (Long id : videoUserIds) {
                if (isAskerUser(id)) {
                    startUserVideo(id);
                }
            }
        }
    }

    /**
     * Seats are checked in order asker, .1, .2, .3, and the first match wins; the empty string
     * means the user holds no asker seat.
     */
    public String getRoleKeyForUser(long userId) {
        String roleKey = "";
        if (roleMap.get("user.asker") == userId) {
            roleKey = "user.asker";
        }

        if ("".equals(roleKey)) {
            if (roleMap.get("user.asker.1") == userId) {
                roleKey = "user.asker.1";
            }
        }

        if ("".equals(roleKey)) {
            if (roleMap.get("user.asker.2") == userId) {
                roleKey = "user.asker.2";
            }
        }

        if ("".equals(roleKey)) {
            if (roleMap.get("user.asker.3") == userId) {
                roleKey = "user.asker.3";
            }
        }

        return roleKey;
    }

    /**
     * Returns the first seat holding 0 or less: with asker = 7 and asker.1 = -1 it returns
     * "user.asker.1"; the empty string means all four seats are taken.
     */
    public String getFreeRoleKey() {
        String roleKey = "";
        if (roleMap.get("user.asker") <= 0) {
            roleKey = "user.asker";
        } else if (roleMap.get("user.asker.1") <= 0) {
            roleKey = "user.asker.1";
        } else if (roleMap.get("user.asker.2") <= 0) {
            roleKey = "user.asker.2";
        } else if (roleMap.get("user.asker.3") <= 0) {
            roleKey = "user.asker.3";
        }
        return roleKey;
    }

    /** 公有方法：根据角色名字获取用户ID。 */
    public Long getRoleUserId(String roleKey) {
        return roleMap.get(roleKey);
    }

    /** 公有方法：获取所有拥有视频流的用户。 */
    public List<Long> getVideoUserIds() {
        return videoUserIds;
    }

    /** 公有方法：释放某个用户可能占有的角色。*/
    public void releaseRole(long userId) {
        // Writes 0 to the room data for the user's seat and leaves the local map untouched.
        String roleKey = getRoleKeyForUser(userId);

        if (!"".equals(roleKey)) {
            RtLiveRoom.getInstance().setRoomData(roleKey, 0);
        }
    }

    public void assignRole(long userId) {
        // Writes the user into the first free seat of the room data; nothing happens when every
        // seat is taken.
        String roleKey = getFreeRoleKey();
        if (!"".equals(roleKey)) {
            RtLiveRoom.getInstance().setRoomData(roleKey, userId);
        }
    }


    /** 用户自身当前是否拥有 ask 权限 */
    public boolean isSelfAsker() {
        UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
        if (userInfo == null) {
            return false;
        }
        return getInstance().isAskerUser(userInfo.getId());
    }

    /** 用户自身是否占据 rostrum 席位。 */
    public boolean isSelfRostrum() {
        UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
        if (null == userInfo) {
            return false;
        }
        return getInstance().isRostrumUser(userInfo);
    }


    /** 指定用户是否占据 Rostrum 席位。*/
    public boolean isRostrumUser(UserInfo user) {
        if (null == user) {
            return false;
        }
        long userId = user.getId();
        boolean isRostrum = (roleMap.get("user.rostrum") == userId);
        return isRostrum;
    }

    public boolean hasAnyAsker() {
        // Only positive IDs count as occupied, so -1 and 0 both read as empty.
        return roleMap.get("user.asker") > 0
                || roleMap.get("user.asker.1") > 0
                || roleMap.get("user.asker.2") > 0
                || roleMap.get("user.asker.3") > 0;
    }

    public boolean isAskerUser(long userId) {
        boolean ask = (roleMap.get("user.asker") == userId);
        boolean ask1 = (roleMap.get("user.asker.1") == userId);
        boolean ask2 = (roleMap.get("user.asker.2") == userId);
        boolean ask3 = (roleMap.get("user.asker.3") == userId);
        return ask || ask1 || ask2 || ask3;
    }

    /** 更新用户的角色类型，以及状态。 */
    public void updateRole(String key, long userId) {
        // Compares against the map's current values, so it must run before setRoleUser stores the
        // new value for this key in order to see the previous holder.
        UserInfo self = RtLiveRoom.getInstance().getSelfUser();

        if ("user.rostrum".equals(key)) {
            // The rostrum seat was vacated: acts only if the map still shows the local user there
            // and they hold no asker seat, then the doc event, mic, camera and host are switched
            // off.
            if (userId == 0) {
                if (self != null && getInstance().getRoleUserId("user.rostrum") == self.getId() && !isSelfAsker()) {
                    RxBus.getInstance().post(new RxEvents.DocReceivedEvent(false));
                    RtLiveRoom.getInstance().getRtSdk().audioCloseMic(null);
                    RtLiveRoom.getInstance().closeCamera();

                    notifyRoleChanged(ROLE_ROSTRUM, ROLE_NONE);
                }
            } else if (self != null && userId == self.getId()) {
                RxBus.getInstance().post(new RxEvents.DocReceivedEvent(true));

                boolean askerRole = false;
                if (getInstance().isAskerUser(userId)) {
                    String roleKey = getRoleKeyForUser(userId);
                    if (!"".equals(roleKey)) {
                        RtLiveRoom.getInstance().getRtSdk().roomSetData(roleKey, 0, null);
                    }
                    askerRole = true;
                }
                RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);

                checkCameraPermission();

                if (RtLiveRoom.getInstance().isMicDisabled()) {
                    // While the map does not yet show the local user on the rostrum the mic opens
                    // at once; otherwise it opens only if MIC_STATUS is 1, and the early return
                    // then also skips reporting the role change.
                    if (getInstance().getRoleUserId("user.rostrum") != self.getId() || 1 == WebcastPrefs.getInstance().getInt("MIC_STATUS")) {
                        RtLiveRoom.getInstance().openMic();
                    } else {
                        return;
                    }
                }

                if (RtLiveRoom.getInstance().isCameraClosed()) {
                    // Same rule for the camera with CAMERA_STATUS; VIDEO_SELF_ACTIVED is saved as
                    // 1 before opening.
                    if (getInstance().getRoleUserId("user.rostrum") != self.getId() || 1 == WebcastPrefs.getInstance().getInt("CAMERA_STATUS")) {
                        WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", 1);
                        RtLiveRoom.getInstance().openCameraIfAllowed();
                    } else {
                        return;
                    }
                } else {
                    // With the camera already open, the local video is activated instead.
                    RtLiveRoom.getInstance().getRtSdk().videoActive(self.getId(), true, null);
                }

                // The old role is asker only if the local user sat in an asker seat before this
                // change.
                notifyRoleChanged(askerRole ? ROLE_ASKER : ROLE_NONE, ROLE_ROSTRUM);
            } else if (self != null && getInstance().getRoleUserId("user.rostrum") == self.getId() && self.getId() != userId ) {
                RtLiveRoom.getInstance().getRtSdk().audioCloseMic(null);
                RtLiveRoom.getInstance().closeCamera();

                notifyRoleChanged(ROLE_ROSTRUM, ROLE_NONE);
            }
        } else if (self != null && ("user.asker".equals(key) || "user.asker.1".equals(key) || "user.asker.2".equals(key) || "user.asker.3".equals(key))) {
            if (userId == 0) {
                // Acts only if the vacated seat was the local user's and they are not on the
                // rostrum.
                if (getInstance().getRoleUserId(key) == self.getId() && getInstance().getRoleUserId("user.rostrum") != self.getId()) {
                    RtLiveRoom.getInstance().getRtSdk().audioCloseMic(null);
                    RtLiveRoom.getInstance().closeCamera();

                    notifyRoleChanged(ROLE_ASKER, ROLE_NONE);
                }
            } else if (userId == self.getId()) {
                boolean rostrumRole = false;

                // The local user moves from rostrum to asker: the rostrum seat is cleared in room
                // data and VIDEO_SELF_ACTIVED is reset to 0.
                if (getInstance().getRoleUserId("user.rostrum") == userId) {
                    RxBus.getInstance().post(new RxEvents.DocReceivedEvent(false));
                    RtLiveRoom.getInstance().getRtSdk().roomSetData("user.rostrum", 0, null);

                    WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", 0);

                    rostrumRole = true;
                }

                checkCameraPermission();

                if (RtLiveRoom.getInstance().isMicDisabled()) {
                    // isSelfAsker reads the map, so before it shows the new seat the mic opens at
                    // once; afterwards it opens only if MIC_STATUS is 1, and otherwise the method
                    // returns without reporting the change.
                    if (!isSelfAsker() || 1 == WebcastPrefs.getInstance().getInt("MIC_STATUS")) {
                        RtLiveRoom.getInstance().openMic();
                    } else {
                        return;
                    }
                }

                if (RtLiveRoom.getInstance().isCameraClosed()) {
                    if (!isSelfAsker() || 1 == WebcastPrefs.getInstance().getInt("CAMERA_STATUS")) {
                        RtLiveRoom.getInstance().openCameraIfAllowed();
                    } else {
                        return;
                    }
                } else if (RtLiveRoom.getInstance().isSelfVideoActive()) {
                    RtLiveRoom.getInstance().getRtSdk().videoActive(self.getId(), false, null);
                }

                // The hand is lowered only when the device steps above did not return early.
                RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);

                notifyRoleChanged(rostrumRole ? ROLE_ROSTRUM : ROLE_NONE, ROLE_ASKER);
            } else if (userId != self.getId() && getInstance().getRoleUserId(key) == self.getId()) {
                RtLiveRoom.getInstance().getRtSdk().audioCloseMic(null);
                RtLiveRoom.getInstance().closeCamera();

                notifyRoleChanged(ROLE_ASKER, ROLE_NONE);
            }
        }
    }

    /** 重置席位与视频用户，停用并解除监听器。 */
    public void destroy() {
        if (roleMap != null) {
            resetRoles();
        }

        // After this, active is false, so video and seat handling stay off until enableWithMode
        // runs; the slot grid is not touched.
        videoUserIds.clear();
        active = false;
        setListener(null);
    }

    public void releaseAll() {
        // Role changes are reported before the seats are reset, because both checks read the map;
        // a user on both seats triggers both reports.
        if (isSelfRostrum()) {
            notifyRoleChanged(ROLE_ROSTRUM, ROLE_NONE);
        }

        if (isSelfAsker()) {
            notifyRoleChanged(ROLE_ASKER, ROLE_NONE);
        }

        if (roleMap != null) {
            resetRoles();
        }

        videoUserIds.clear();

        // Unlike destroy, this also empties the slot grid and posts a reset event, but leaves
        // active and the host as they are.
        VideoGroupManager.getInstance().releaseAll();
        RxBus.getInstance().post(new RxEvents.VideosResetEvent());
    }

    public void onVideoFrame(long userId, int width, int height, int frameType, float rate, byte[] buffer)
    {
        // Frames from the RT room's video-active user skip the grid, while the frame listener
        // receives every frame.
        if (userId != RtLiveRoom.getInstance().getVideoActiveId()) {
            VideoGroupManager.getInstance().deliverFrame(userId, width, height, frameType, rate, buffer);
        }

        if (frameListener != null) frameListener.onFrame(userId, width, height, buffer);
    }

    /** 当停止接收特定用户的媒体流时触发。 */
    public void removeVideo(Long userId) {
        if (active) {
            // Removal is by value; the slot is deselected and display is stopped even when the ID
            // was never recorded.
            if (videoUserIds.contains(userId)) {
                videoUserIds.remove(userId);
            } else {
                GenseeLog.w(TAG, "removeVideo userId = " + userId);
            }
            VideoGroupManager.getInstance().setSlotSelected(userId, false);
            stopUserVideo(userId);
        }
    }
}
