/*
 * A praise holder that shows the name of the user whose id is the value from getPraiseCount,
 * looked up through UserManager. When that value is 0 or below, both texts are cleared. On top of
 * the parent's subscription it subscribes to PraiseUserRefreshEvent, and each event calls
 * updateUserName on the main thread. Its refresh makes overall visibility depend only on that
 * value, while the tip and count follow the praise-enabled rule. Its setVisible switches the root
 * view directly, without the parent's checks.
 */
package live.medal;

import android.annotation.SuppressLint;
import android.view.View;

import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

public class MedalUserHolder extends MedalPraiseHolder {


    public MedalUserHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    /**
     * Does nothing until setPraiseInfo has been called.
     */
    private void updateUserName() {
        if (praiseInfo != null) {
            final long id = praiseInfo.getPraiseCount();
            refresh(id > 0 ? true : false);
            if (id > 0) {
                UserInfo user = UserManager.getIns().getUserByUserId(id);
                // If the id matches no known user, the previous name and count text stay as they
                // were.
                if (user != null) {
                    nameView.setText(user.getName());
                    countView.setText("");
                }
            } else {
                nameView.setText("");
                countView.setText("");
            }
        }
    }

    public static void refreshUser(MedalUserHolder holder) {
        holder.updateUserName();
    }

    @Override
    public void onBindViews(Object obj) {
        super.onBindViews(obj);
        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.PraiseUserRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.PraiseUserRefreshEvent>() {
                    @Override
                    public void accept(RxEvents.PraiseUserRefreshEvent praiseState) throws Exception {
                        refreshUser(MedalUserHolder.this);
                    }
                });
        DisposableManager.getInstance().add(disposable);
    }

    /**
     * Writes only when the visibility actually changes, and hides with GONE. Since the parent's
     * rules and the lod check are skipped, the posted updates in onPraiseCountChanged and
     * onPraiseUserChanged always show the view in this class.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else if (View.GONE != rootView.getVisibility()) {
            rootView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void refresh(boolean visible) {
        // Without praiseInfo the argument passes through to setVisible unchanged. With it, the
        // argument is replaced, so refresh(false) from the parent's event still shows the holder
        // when the value is above 0.
        if (praiseInfo != null) {
            boolean visibleState = false;
            final long id = praiseInfo.getPraiseCount();
            // 整体是否显示只取决于是否已有点赞用户
            visible = id > 0 ? true : false;

            boolean praiseEnabled = praiseInfo.isPraiseEnabled();
            // Same praise rule as the parent's getPraiseTipView, without the popup check. For
            // example, a host with praise enabled and a value of 0 gets a visible tip and count,
            // yet the holder itself stays hidden.
            if ((praiseEnabled && praiseInfo.isHost()) || (id > 0 && !praiseEnabled && praiseInfo.isVisible())) {
                visibleState = true;
            } else {
                visibleState = false;
            }
            tipView.setVisibility(visibleState ? View.VISIBLE : View.GONE);
            countView.setVisibility(visibleState ? View.VISIBLE : View.GONE);
        }
        setVisible(visible);
    }
}
