package com.gensee.net;

import com.gensee.entity.AccessResEntity;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class AbsRoomSite, which no registry serves: only the members the app calls. */
/*
 * Resolves a room on its site from the InitParam and hands out the join parameter. The site here
 * is this stand-in: a room needs a domain and a number (or a live id), is named by the subject it
 * was given, and a room with a join password is entered only with it.
 */
public abstract class AbsRoomSite {
    public static final int ERR_DOMAIN = -100;
    public static final int ERR_PARAM = -107;
    public static final int ERR_PWD = 16;

    protected boolean attendeeOnly;
    protected boolean hostJoinOnly;
    private static final Map<String, String> roomPasswords = new HashMap<>();
    private static final Map<String, String> roomSubjects = new HashMap<>();

    /** A room of the site that asks for a password (the site's own setting). */
    public static void setRoomPassword(String number, String pwd) { roomPasswords.put(number, pwd); }

    /** The subject a room of the site is given (the site's own setting); a room given none is named by its number. */
    public static void setRoomSubject(String number, String subject) { roomSubjects.put(number, subject); }

    private static final Map<String, String> roomTipAmounts = new HashMap<>();

    /** A room of the site with tipping on, paid online, offering the given amounts in yuan ("3,8.8,18", or "" for none); null turns it off (the site's own setting). */
    public static void setRoomTipping(String number, String amounts) { roomTipAmounts.put(number, amounts); }

    public void setbAttendeeOnly(boolean attendeeOnly) { this.attendeeOnly = attendeeOnly; }

    public void setHostJoinOnly(boolean hostJoinOnly) { this.hostJoinOnly = hostJoinOnly; }

    protected abstract void onErr(int errCode);

    protected abstract void onInited(String inviteMsg);

    public boolean onAccessResult(AccessResEntity entity) { return false; }

    public void onLoginEnd(LoginResEntity entity) { }

    public void initWithGensee(InitParam param) {
        String number = param.getNumber() != null ? param.getNumber() : param.getLiveId();
        if (param.getDomain() == null || param.getDomain().isEmpty()) {
            onErr(ERR_DOMAIN);
            return;
        }
        if (number == null || number.isEmpty()) {
            onErr(ERR_PARAM);
            return;
        }
        String pwd = roomPasswords.get(number);
        AccessResEntity access = new AccessResEntity();
        access.setWebcastId(number);
        String subject = roomSubjects.get(number);
        access.setSubject(subject == null ? number : subject);
        access.setLoginTag("0");
        access.setWatchword(pwd == null ? "0" : "1");
        if (onAccessResult(access)) {
            return;
        }
        if (pwd != null && !pwd.equals(param.getJoinPwd())) {
            onErr(ERR_PWD);
            return;
        }
        String tipAmounts = roomTipAmounts.get(number);
        onInited("ConfID=" + number + "\nSubject=" + access.getSubject() + "\nNickName=" + (param.getNickName() == null ? "" : param.getNickName())
                + "\nUserID=" + (param.getUserId() == 0 ? "" : String.valueOf(param.getUserId()))
                + "\nRole=" + (hostJoinOnly ? "host" : "attendee") + "\n"
                + (tipAmounts == null ? "" : "dashang.enable=1\npay.ol.type.1.enable=1\nreward.range=" + tipAmounts + "\n"));
    }
}
