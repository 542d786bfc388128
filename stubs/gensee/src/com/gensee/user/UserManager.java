package com.gensee.user;

import com.gensee.routine.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class UserManager, which no registry serves: only the members the app calls. */
public class UserManager {
    private static final UserManager INS = new UserManager();
    private final Map<Long, UserInfo> users = new LinkedHashMap<>();
    private UserInfo myUserInfo;

    public static UserManager getIns() { return INS; }

    public synchronized void addUser(UserInfo user) { users.put(user.getId(), user); }
    public synchronized void removeUser(long id) { users.remove(id); }
    public synchronized void clear() { users.clear(); myUserInfo = null; }
    public synchronized void setMyUserInfo(UserInfo self) { myUserInfo = self; if (self != null) addUser(self); }
    public synchronized UserInfo getMyUserInfo() { return myUserInfo; }
    public synchronized UserInfo getUserByUserId(long id) { return users.get(id); }
    public synchronized List<UserInfo> getUserList() { return new ArrayList<>(users.values()); }
    public synchronized int getUserCount() { return users.size(); }
    public synchronized String getUserNameByUserId(long id) {
        UserInfo u = users.get(id);
        return u == null ? "" : u.getName();
    }
}
