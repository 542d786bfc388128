/*
 * Abstracts lookup, addition and removal of room users, plus host, attendee and praise-permission
 * checks.
 */
package app.live.praise;

import com.gensee.routine.UserInfo;

public interface PraiseUserManager {

    long getCurrentUserId();

    UserInfo getUserById(long userId);

    UserInfo getCurrentUser();

    boolean isSelfHost();

    boolean isPraiseAllowed();

    void addUser(UserInfo userInfo);

    void removeUser(long userId);

    boolean isAttendee();
}
