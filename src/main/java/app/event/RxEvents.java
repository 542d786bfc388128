package app.event;

import com.gensee.routine.UserInfo;

/**
 * The events of the live room's bus (RxBus).
 */
public class RxEvents {

    /** A user's details changed in the room. */
    public static class UserChangedEvent {
        public final UserInfo user;

        public UserChangedEvent(UserInfo user) {
            this.user = user;
        }
    }

    /** A student answered the roll call. */
    public static class StudentAckEvent {
        public final long userId;

        public StudentAckEvent(long userId) {
            this.userId = userId;
        }
    }

    public static class CameraOpenedEvent {
    }

    public static class AudioLevelEvent {
        public final int level;
        public final long userId;

        public AudioLevelEvent(int level, long userId) {
            this.level = level;
            this.userId = userId;
        }
    }

    /** An asker seat changed hands (posted by the video manager; the video panels observe it as
     * the asker data). */
    public static class AskerChangedEvent extends AskDataEvent {
        public AskerChangedEvent(long oldUserId, long userId) {
            super(oldUserId, userId);
        }
    }

    /** The rostrum user's document arrived (true) or was taken away (false). */
    public static class DocReceivedEvent {
        public final boolean received;

        public DocReceivedEvent(boolean received) {
            this.received = received;
        }
    }

    public static class HardEncodeEvent {
        public final boolean enabled;

        public HardEncodeEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class MedalEvent {
        public final String userName;
        public final long userId;

        public MedalEvent(String userName, long userId) {
            this.userName = userName;
            this.userId = userId;
        }

        public String getName() {
            return userName;
        }
    }

    public static class PraiseCountEvent {
        public final int count;

        public PraiseCountEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    public static class RollCallEndEvent {
    }

    public static class VideosResetEvent {
    }

    /** One praise from a user to another, with its text, as the praise view shows it. */
    public static class PraisePairEvent {
        public final long toUserId;
        public final String toUserName;
        public final long fromUserId;
        public final String fromUserName;
        public final String text;

        public PraisePairEvent(long toUserId, String toUserName, long fromUserId, String fromUserName, String text) {
            this.toUserId = toUserId;
            this.toUserName = toUserName;
            this.fromUserId = fromUserId;
            this.fromUserName = fromUserName;
            this.text = text;
        }
    }

    /** A user in the small class asked to speak, with the data of the ask. */
    public static class AskDataEvent {
        /** The seat's user before; 0 when it was empty. */
        public final long previousUserId;
        /** The seat's user now; 0 when it was left. */
        public final long userId;

        public AskDataEvent(long previousUserId, long userId) {
            this.previousUserId = previousUserId;
            this.userId = userId;
        }
    }

    public static class HardDecoderEvent {
        public final boolean hardDecoder;

        public HardDecoderEvent(boolean hardDecoder) {
            this.hardDecoder = hardDecoder;
        }
    }

    public static class UserInfoEvent {
        public final UserInfo userInfo;

        public UserInfoEvent(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class PraiseRefreshEvent {
    }

    public static class PraiseUserRefreshEvent {
    }

    public static class RefreshEvent {
    }

    public static class UserListChangedEvent {
    }

    public static class VideoClearEvent {
    }

    public static class VideoStartedEvent {
    }
}
