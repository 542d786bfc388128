package app.live.videolist;

import app.praise.PraiseRecord;

/**
 * 奖章UI层与数据层关联接口
 */
public interface UserStatusListener {
    /**
     * 用户奖章显示和隐藏
     */
    void onUserStatus(PraiseRecord record);

}
