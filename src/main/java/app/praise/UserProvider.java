/*
 * Supplies the current user's identity and guest state, looks up, updates and removes users by id,
 * and reports feature switches. PraiseView uses it to name and remove the current user's praise
 * record.
 */
package app.praise;

import com.gensee.routine.UserInfo;

/**
 * <p/>
 * 提供用户列表数据
 */
public interface UserProvider {
    /**
     * 是否为旁听
     *
     * @return true 旁听
     */
    boolean isGuest();

    /**
     * 获取当前用户userInfo
     */
    UserInfo getSelfInfo();

    long getCurrentUserId();

    UserInfo findUser(long userId);

    boolean isEnabled();

    boolean isAllowed();

    void refresh();

    /**
     * 更新用户
     */
    void updateUser(UserInfo userInfo);

    /**
     * 删除用户
     */
    void removeUser(long userId);


    /**
     * 是否支持开启勋章功能
     */
    boolean isMedalEnable();

    /**
     * 是否为培训站点
     */
    boolean isSiteTraining();
}
