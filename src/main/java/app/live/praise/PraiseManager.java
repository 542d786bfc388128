/*
 * Tracks praise activity reported by the live SDK callbacks: the local user's remaining praise
 * count, received counts per user, and recent praise pairs. Remain updates go straight to the
 * listener. Praise pairs are batched for one second and then posted on RxBus as individual pair
 * events followed by one count event for the batch. updateUser refreshes and reports only users
 * already in the map, which getUserPraise fills with placeholders.
 */
package app.live.praise;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.manager.RtLiveRoom;
import live.medal.MedalPraiseListener;
import app.event.RxBus;
import app.event.RxEvents;

public class PraiseManager implements MedalPraiseListener {

    public static final String TAG = "PraiseImpl";

    public static final int STATE_ACTIVE = 1;

    /**
     * Holds the last remain value reported for the local user; it starts at 0, so hasRemain is
     * false until a report arrives.
     */
    public AtomicInteger remainCount = new AtomicInteger(0);
    public PraiseListener listener;
    /**
     * Praise pairs waiting for the next flush; they are touched only inside the synchronized
     * queuePraise and flush, which both lock this manager.
     */
    public List<RxEvents.PraisePairEvent> pendingPraises =
            new ArrayList<RxEvents.PraisePairEvent>();

    public Map<Long, PraiseUser> praiseUsers = new ConcurrentHashMap<Long, PraiseUser>();

    @Override
    public void onPraiseInfo(int type, PraiseUserInfo praiseUserInfo) {


        if (praiseUserInfo == null) {

            return;
        }

        // 是自己就刷新尚剩数量
        UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
        // Remain is taken only from reports about the local user; reports about others just
        // refresh their received count below.
        if (userInfo != null && praiseUserInfo.getUserId() == userInfo.getId()) {
            remainCount.set(praiseUserInfo.getRemain());
            notifyRemain();
        }
        updateUser(praiseUserInfo);

    }

    private void updateUser(PraiseUserInfo praiseUserInfo) {
        // Ids absent from the map are ignored, so a user's count is tracked only after
        // getUserPraise has registered them.
        if (praiseUsers.containsKey(praiseUserInfo.getUserId())) {
            PraiseUser praiseUser = praiseUsers.get(praiseUserInfo.getUserId());

            if (praiseUser == null) {
                praiseUser = new PraiseUser(praiseUserInfo.getUserName(), praiseUserInfo.getRecv(), praiseUserInfo.getUserId());

                praiseUsers.put(praiseUserInfo.getUserId(), praiseUser);
            } else {
                praiseUser.setName(praiseUserInfo.getUserName());
                praiseUser.setCount(praiseUserInfo.getRecv());
                praiseUser.setUserId(praiseUserInfo.getUserId());
            }
            if(listener != null){

            listener.onPraiseUserUpdated(praiseUser);
            }
        }

    }

    @Override
    public void onPraiseTotal(int type, int count) {

    }

    @Override
    public void onPraiseNotify(int type, PraiseUserInfo praiserInfo, PraiseUserInfo prairedInfo) {

        // When the local user is the praiser, the remain in this notification replaces the stored
        // value.
        if (praiserInfo != null) {
            UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
            if (userInfo != null && userInfo.getId() == praiserInfo.getUserId()) {
                remainCount.set(praiserInfo.getRemain());
                notifyRemain();
            }
        }
        if (praiserInfo != null && prairedInfo != null) {
            // 启动1s的定时器
            queuePraise(new RxEvents.PraisePairEvent(prairedInfo.getUserId(),
                    prairedInfo.getUserName(),
                    praiserInfo.getUserId(),
                    praiserInfo.getUserName(),
                    listener.buildPraiseText(praiserInfo.getUserId(), praiserInfo.getUserName(), prairedInfo.getUserId(), prairedInfo.getUserName())));

        }

        // The praised user's received count is refreshed even when the praiser info is missing.
        if (prairedInfo != null) {
            updateUser(prairedInfo);
        }
    }


    @Override
    public void onPraiseRecvList(int type, PraiseInfo[] praiseInfos) {

    }

    private synchronized void queuePraise(RxEvents.PraisePairEvent event) {

        // An empty list means no timer is pending, so the first event of a batch starts the
        // one-second timer, and events added before it fires join the same batch. For example,
        // three notifications within a second produce three pair events and one PraiseCountEvent
        // with count 3.
        if (pendingPraises.size() <= 0) {
            Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            flush();
                        }
                    });
        }

        pendingPraises.add(event);

    }

    private void notifyRemain() {
        listener.onRemainUpdated(remainCount.get());
    }

    /**
     * Runs on the io scheduler when the timer fires; holding the same lock as queuePraise keeps
     * new events from being added between posting the batch and clearing it.
     */
    private synchronized void flush() {
        Observable.fromIterable(pendingPraises).subscribe(new Consumer<RxEvents.PraisePairEvent>() {
            @Override
            public void accept(RxEvents.PraisePairEvent praisePairEvent) throws Exception {
                RxBus.getInstance().post(praisePairEvent);
            }
        });
        RxBus.getInstance().post(new RxEvents.PraiseCountEvent(pendingPraises.size()));
        pendingPraises.clear();
    }

    /**
     * For unknown ids this inserts a placeholder with an empty name and count -1, which lets
     * updateUser fill it in from later SDK reports.
     */
    public PraiseUser getUserPraise(Long userId) {
        if (!praiseUsers.containsKey(userId)) {
            praiseUsers.put(userId, new PraiseUser("", -1, -1));
        }
        return praiseUsers.get(userId);
    }

    public int getRemain() {
        return remainCount.get();
    }

    public boolean hasRemain() {
        return remainCount.get() > 0;
    }

    public void setListener(PraiseListener listener) {
        this.listener = listener;
    }


}
