package com.gensee.routine;

/* Stand-in for the Gensee streaming SDK class UserInfo, which no registry serves: only the members the app calls. */
public class UserInfo {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PRESENTOR = 2;
    public static final int ROLE_PANELIST = 4;
    public static final int ROLE_ATTENDEE = 8;
    public static final int ROLE_ASSISTANT = 16;
    public static final int ROLE_ATTENDEE_WEB = 32;

    public static final int CLIENT_PC = 1;
    public static final int CLIENT_MAC = 2;
    public static final int CLIENT_ANDROID_PHONE = 3;
    public static final int CLIENT_ANDROID_PAD = 4;
    public static final int CLIENT_IPHONE = 5;
    public static final int CLIENT_IPAD = 6;

    private long id;
    private String name;
    private long userId;
    private int role = ROLE_ATTENDEE;
    /**
     * Only update ever changes client, audioOpen, videoOpen, webAudio, audioDevice and videoDevice
     * in this stub. So every record reports an Android phone client, closed audio and video, and
     * present devices. In the SDK, each record carries that user's own state.
     */
    private int client = CLIENT_ANDROID_PHONE;
    private boolean audioOpen;
    private boolean videoOpen;
    private boolean webAudio;
    private boolean chatMute;
    private boolean audioDevice = true;
    private boolean videoDevice = true;

    public UserInfo() { }

    public UserInfo(long id, String name, int role) {
        this.id = id;
        this.name = name;
        this.userId = id;
        this.role = role;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public void setChatMute(boolean mute) { this.chatMute = mute; }

    public boolean IsHost() { return (role & ROLE_HOST) != 0; }
    public boolean IsPresentor() { return (role & ROLE_PRESENTOR) != 0; }
    public boolean IsPanelist() { return (role & ROLE_PANELIST) != 0; }
    public boolean IsAttendeeWeb() { return (role & ROLE_ATTENDEE_WEB) != 0; }
    public boolean isHost() { return IsHost(); }
    public boolean isPresenter() { return IsPresentor(); }
    public boolean isAssistant() { return (role & ROLE_ASSISTANT) != 0; }
    public boolean isAttendee() { return (role & (ROLE_ATTENDEE | ROLE_ATTENDEE_WEB)) != 0; }
    public boolean IsAudioOpen() { return audioOpen; }
    public boolean IsVideoOpen() { return videoOpen; }
    public boolean IsWebAudio() { return webAudio; }
    public boolean IsChatMute() { return chatMute; }
    public boolean hasAudioDevice() { return audioDevice; }
    public boolean hasVideoDevice() { return videoDevice; }
    public boolean IsPcClient() { return client == CLIENT_PC; }
    public boolean IsMacClient() { return client == CLIENT_MAC; }
    public boolean IsAndroidPhoneClient() { return client == CLIENT_ANDROID_PHONE; }
    public boolean IsAndroidPadClient() { return client == CLIENT_ANDROID_PAD; }
    public boolean IsIPhoneClient() { return client == CLIENT_IPHONE; }
    public boolean IsIPadClient() { return client == CLIENT_IPAD; }

    @Override
    public String toString() { return "UserInfo[" + id + "," + name + "]"; }

    /** Takes every field of the newer record of the same user. */
    public void update(UserInfo other) {
        this.id = other.id;
        this.name = other.name;
        this.userId = other.userId;
        this.role = other.role;
        this.client = other.client;
        this.audioOpen = other.audioOpen;
        this.videoOpen = other.videoOpen;
        this.webAudio = other.webAudio;
        this.chatMute = other.chatMute;
        this.audioDevice = other.audioDevice;
        this.videoDevice = other.videoDevice;
    }
}
