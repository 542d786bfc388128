/*
 * Hosts the praise area, made up of a sort button, a medal list and a medal animation, and acts as
 * the PraiseCallback of the PraiseManager passed in at binding. Praise lists and single praises
 * from the manager go to the medal list, and visibility is recalculated through post. Records for
 * the current non-guest user get their display name from the UserProvider before going to the
 * MedalPraiseHolder listener. onBindViews must run before setUserProvider, because it creates the
 * medal list, and the provider, listener and manager must be set before praise or refresh events
 * arrive.
 */
package app.praise;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.holder.medalpraise.medal.MedalListHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import live.medal.MedalPraiseHolder;

/**
 * 功能：点赞
 */
public class PraiseView extends BaseView implements PraiseCallback {
    public RelativeLayout sortLayout;
    public MedalListHolder medalList;
    public PraiseManager praiseManager;
    public MedalEffectHolder effectHolder;
    public UserProvider userProvider;
    public MedalPraiseHolder listener;
    public SortFilter sortFilter;

    public PraiseView(View rootView, Object object) {
        super(rootView, object);
    }

    /**
     * Prefers the name the provider has for the record's user id, keeps the record's own name when
     * no user is found, and then reports the record to the listener.
     */
    private void applyNickname(PraiseRecord record) {
        String name = record.getName();
        if (null != userProvider) {
            UserInfo userInfo = userProvider.findUser(record.getUserId());
            if (null != userInfo) {
                name = userInfo.getName();
            }
        }
        record.setName(name);
        listener.onPraiseCountChanged(record);
    }

    /**
     * 更新点赞列表的显隐型
     * @param isVisible 上下文状态
     */
    @SuppressLint("WrongConstant")
    public void updateVisibility(boolean isVisible) {
        if (null != sortFilter) {
            isVisible = isVisible && !sortFilter.isSortEnabled();
        }
        // The sort button shows only when the caller allows it, sorting is not enabled in the
        // filter, the medal list allows praise and someone has praised. Example: isVisible true
        // with sorting enabled gives GONE.
        boolean visibility = isVisible && medalList.canPraise() && praiseManager.hasPraised();
        sortLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getSelfName() {
        return getString2(R.string.gl_chat_me);
    }

    @Override
    public UserInfo getSelfInfo() {
        return null == userProvider ? null : userProvider.getSelfInfo();
    }

    @Override
    public void onPraiseList(final PraiseInfo[] praises) {
        medalList.loadSortedPraises(praises);
        post(new Runnable() {
            @Override
            public void run() {
                updateVisibility(praises.length > 0);
            }
        });
    }

    @Override
    public void onPraiseUpdate(PraiseRecord record) {
        // Only records for the current user are renamed, and never for a guest.
        if (record.getUserId() == userProvider.getCurrentUserId() && !userProvider.isGuest()) {
            applyNickname(record);
        }
    }

    @Override
    public void onBindViews(Object save) {
        sortLayout = (RelativeLayout) findView(R.id.medal_sort_rl);
        sortLayout.setOnClickListener(this);
        medalList = new MedalListHolder(findView(R.id.medal_list_rl), null);
        // The manager arrives as the saved object; any other value leaves praiseManager null.
        if (save instanceof PraiseManager) {
            praiseManager = (PraiseManager) save;
            praiseManager.setCallback(this);
        }

        effectHolder = new MedalEffectHolder(findView(R.id.medal_effect_rl), null);

        // Each refresh event re-runs refreshPraise on the main thread.
        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.PraiseRefreshEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxEvents.PraiseRefreshEvent>() {
            @Override
            public void accept(RxEvents.PraiseRefreshEvent praiseRefreshEvent) throws Exception {
                refreshPraise();
            }
        });
        DisposableManager.getInstance().add(disposable);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        medalList.onViewReady();
    }

    @Override
    public void onPreInit(Object o) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.medal_sort_rl) {
            medalList.showMedalList();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 刷新点赞信息
     */
    public void refreshPraise() {
        long selfUserId = userProvider.getCurrentUserId();
        PraiseRecord record = praiseManager.getRecord(selfUserId);
        // A placeholder from getRecord has a user id of -1, so a first refresh, or any refresh by
        // a guest, takes the second branch. That branch stamps the current id, reports the record
        // and removes the current user from the provider.
        if (record.getUserId() > 0 && !userProvider.isGuest()) {
            //更新名字
            applyNickname(record);
        } else {
            //初始化
            record.setUserId(selfUserId);
            applyNickname(record);
            // 删除本人
            userProvider.removeUser(selfUserId);
        }
    }

    @Override
    public void onPraiseUser(PraiseUserInfo user) {
        final PraiseUserInfo curuser = user;
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // Shows the sort button on a single praise if it is hidden, though
                // updateVisibility may still keep it hidden.
                if (sortLayout.getVisibility() != View.VISIBLE) {
                    updateVisibility(true);
                }
                medalList.onPraiseUpdate(curuser);
            }
        });

    }

    public void clearPraises() {
        medalList.refreshVisibility();
    }

    /**
     * 设置点赞列表监听接口
     */
    public void setListener(MedalPraiseHolder listener) {
        this.listener = listener;
    }

    /**
     * 设置点赞过滤器
     */
    public void setSortFilter(SortFilter sortFilter) {
        this.sortFilter = sortFilter;
    }

    public void setUserProvider(UserProvider userProvider) {
        this.userProvider = userProvider;
        medalList.setPraiseManager(userProvider);
    }

    public void setPraiseVisible(boolean visible) {
        medalList.setVisible(visible);
    }

}
