package com.gensee.common;

/* Stand-in for the Gensee streaming SDK class RoleType, which no registry serves: only the members the app calls. */
public class RoleType {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PANELIST = 2;
    public static final int ROLE_ATTENDEE = 4;

    public static boolean isHost(int role) { return (role & ROLE_HOST) == ROLE_HOST; }
    public static boolean isPanelist(int role) { return (role & ROLE_PANELIST) == ROLE_PANELIST; }
    public static boolean isAttendee(int role) { return (role & ROLE_ATTENDEE) == ROLE_ATTENDEE; }
}
