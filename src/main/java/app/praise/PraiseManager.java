/*
 * Receives praise events from the live session and keeps a map of praise records by user id, plus
 * a flag telling whether anyone has praised. Full lists and single-praise notices go to the
 * PraiseCallback, and each notice also posts a MedalEvent on the event bus. Record changes are
 * pushed to both the callback and the external user-status listener. Records are only updated for
 * user ids already in the map, which getRecord adds.
 */
package app.praise;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

import app.live.videolist.UserStatusListener;
import app.event.RxBus;
import app.event.RxEvents;

import live.medal.MedalPraiseListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p/>
 * 功能：点赞相关操作实现
 */
public class PraiseManager implements MedalPraiseListener {
    /**
     * key:userId val:点赞记录
     */
    public Map<Long, PraiseRecord> records = new ConcurrentHashMap<>();
    /**
     * 是否有人点赞
     */
    public AtomicBoolean hasPraised = new AtomicBoolean(false);

    public PraiseCallback callback;

    public UserStatusListener externalListener;

    @Override
    public void onPraiseInfo(int i, PraiseUserInfo praiseUserInfo) {
        if (null == praiseUserInfo) {
            return;
        }
        updateRecord(praiseUserInfo);
    }

    @Override
    public void onPraiseTotal(int result, int total) {

    }

    @Override
    public void onPraiseRecvList(int result, PraiseInfo[] praiseInfos) {
        // Set before the callback is notified. An empty list clears the flag.
        hasPraised.set(praiseInfos.length > 0);
        if (callback != null) {
            callback.onPraiseList(praiseInfos);
        }
    }

    /**
     * When the praised user is the current user, the medal event carries the callback's self name
     * instead of the reported user name. The event is posted before the record is updated.
     */
    @Override
    public void onPraiseNotify(int i, PraiseUserInfo old, PraiseUserInfo cur) {
        if (null == cur) {
            return;
        }
        String curName = cur.getUserName();
        if (null != callback) {
            UserInfo selfInfo = callback.getSelfInfo();
            if (null != selfInfo && selfInfo.getId() == cur.getUserId()) {
                curName = callback.getSelfName();
            }
        }
        RxBus.getInstance().post(new RxEvents.MedalEvent(curName, cur.getUserId()));
        if (null != cur) {
            updateRecord(cur);
            // A single notice marks praise as present, even if the last full list was empty.
            hasPraised.set(true);
            if (null != callback) {
                callback.onPraiseUser(cur);
            }
        }
    }

    /**
     * 获取用户点赞record
     * @param userId 用户id
     * @return 点赞record
     */
    public PraiseRecord getRecord(Long userId) {
        // For an unknown id this stores a placeholder with an empty name, a count of -1 and a user
        // id of -1, so the result is never null and later updateRecord calls for that id take
        // effect.
        if (!records.containsKey(userId)) {
            records.put(userId, new PraiseRecord("", -1, -1));
        }
        return records.get(userId);
    }

    /**
     * 更新已有的点赞记录
     * @param info      点赞用户
     */
    private void updateRecord(PraiseUserInfo info) {
        // Ids with no entry are ignored; only getRecord creates entries.
        if (records.containsKey(info.getUserId())) {
            PraiseRecord record = records.get(info.getUserId());
            if (null == record) {
                record = new PraiseRecord(info.getUserName(), info.getRecv(), info.getUserId());
                records.put(info.getUserId(), record);
            } else {
                record.setName(info.getUserName());
                record.setCount(info.getRecv());
                record.setUserId(info.getUserId());
            }
            if (callback != null) {
                callback.onPraiseUpdate(record);
            }
            if (null != externalListener) {
                externalListener.onUserStatus(record);
            }
        }

    }

    /**
     * 判断是否已经点赞
     */
    public boolean hasPraised() {
        return hasPraised.get();
    }

    public void setCallback(PraiseCallback callback) {
        this.callback = callback;
    }

    public void setExternalListener(UserStatusListener externalListener) {
        this.externalListener = externalListener;
    }
}
