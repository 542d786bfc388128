/*
 * Declares one accessor that hands back the current UserInfo.
 */
package app.videogroup;

import com.gensee.routine.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo();
}
