/*
 * Receives praise list and update notifications from PraiseManager, and supplies the current
 * user's info and display name used when that user is praised.
 */
package app.praise;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

public interface PraiseCallback {
    void onPraiseList(PraiseInfo[] praises);

    void onPraiseUpdate(PraiseRecord record);

    void onPraiseUser(PraiseUserInfo user);
    /**
     * 获取当前用户userInfo
     */
    public UserInfo getSelfInfo();
    /**
     * 获取当前用户名
     */
    public String getSelfName();
}
