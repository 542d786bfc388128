/*
 * Drives a praise panel that shows a name, a count and a tip icon. Its visibility depends on the
 * praise state, the panel state, an enabled flag and whether lod playback is running. onBindViews
 * looks up the three views and subscribes to PraiseRefreshEvent, and each event calls
 * refresh(false) on the main thread. The subscription is handed to DisposableManager. Once
 * setPraiseInfo has been called, the panel can only be shown while setEnabled(true) is in effect.
 * onPraiseCountChanged and onPraiseUserChanged post UI updates that set the count and a truncated
 * name.
 */
package live.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.chat.panel.BaseView;
import app.chat.panel.PanelState;
import app.chat.manager.RtLiveRoom;
import app.live.praise.PraiseState;
import app.praise.PraiseRecord;
import app.live.praise.PraiseUser;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

public class MedalPraiseHolder extends BaseView {

    public TextView nameView;

    public TextView countView;

    public ImageView tipView;

    public boolean enabled;

    public PraiseState praiseInfo;

    public PanelState roomInfo;

    public MedalPraiseHolder(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    public void onBindViews(Object obj) {
        nameView = (TextView) findView(R.id.medal_praise_name_tv);
        countView = (TextView) findView(R.id.medal_praise_count_tv);
        tipView = (ImageView) findView(R.id.medal_praise_tip_tv);

        // observeOn moves events to the main thread before refresh touches views.
        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.PraiseRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.PraiseRefreshEvent>() {
                    @Override
                    public void accept(RxEvents.PraiseRefreshEvent praiseRecord) throws Exception {
                        refresh(false);
                    }
                });
        DisposableManager.getInstance().add(disposable);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPreInit(Object obj) {

    }

    @Override
    public void setVisible(boolean visible) {
        // Without praiseInfo the argument is used as given. With it, the argument can only allow
        // showing, never force it.
        if (praiseInfo != null) {
            boolean hasPopup = false;
            // A missing roomInfo counts as no popup showing.
            if (roomInfo != null) {
                hasPopup = roomInfo.isShowing();
            }
            final long id = praiseInfo.getPraiseCount();
            boolean praiseEnabled = praiseInfo.isPraiseEnabled();
            // To show, all of these must hold: no popup, the argument true, enabled true, and one
            // of two cases. Either praise is enabled and isHost is true, or praise is disabled,
            // the count is above 0 and isVisible is true. For example, praise disabled, count 3,
            // isVisible true, enabled and no popup gives shown.
            if (!hasPopup && ((praiseEnabled && visible && enabled && praiseInfo.isHost()) ||
                    (id > 0 && !praiseEnabled && visible && enabled && praiseInfo.isVisible()))) {
                visible = true;
            } else {
                visible = false;
            }
        }
        // Lod playback forces the panel hidden, whatever the checks above decided.
        super.setVisible(!visible || RtLiveRoom.getInstance().isLodPlaying() ? false : true);

    }

    public void refresh(boolean force) {
        // Here force goes straight to setVisible, so once praiseInfo is set, refresh(false) always
        // hides the panel. Subclasses may override this.
        setVisible(force);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRoomInfo(PanelState roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setPraiseInfo(PraiseState praiseInfo) {
        this.praiseInfo = praiseInfo;
    }

    public View getPraiseTipView() {
        View tipView = null;

        // praiseInfo and roomInfo must both be set before this call, or a NullPointerException is
        // thrown.
        final long id = praiseInfo.getPraiseCount();
        boolean praiseEnabled = praiseInfo.isPraiseEnabled();
        // Unlike setVisible, this reads roomInfo.isEnabled rather than isShowing, and it ignores
        // the enabled flag and lod playback.
        boolean hasPopup = roomInfo.isEnabled();
        if (hasPopup) {
            return null;
        }
        // Returns the root view under the same praise rule that setVisible uses, and null
        // otherwise.
        if ((praiseEnabled && praiseInfo.isHost()) || (id > 0 && !praiseEnabled && praiseInfo.isVisible())) {
            tipView = rootView;
        }
        return tipView;
    }

    /**
     * Runs through post. A count of -1 is shown as 0, and the name goes through truncateName.
     * setVisible(true) is still subject to its rules.
     */
    public void onPraiseCountChanged(final PraiseRecord praise) {
        // post defers the work to the view's message queue, so praise is read when the Runnable
        // runs, not when this method is called.
        post(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                countView.setText(((praise.getCount() == -1 ? 0 : praise.getCount()) + ""));
                // Each update resets the tip icon to unselected.
                tipView.setSelected(false);
                nameView.setText(GenseeUtils.truncateName(praise.getName()));
            }
        });
    }

    public void onPraiseUserChanged(final PraiseUser praiseUser) {
        // Same UI update as onPraiseCountChanged, with the count and name taken from a PraiseUser.
        post(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                countView.setText(((praiseUser.getCount() == -1 ? 0 : praiseUser.getCount()) + ""));
                tipView.setSelected(false);
                nameView.setText(GenseeUtils.truncateName(praiseUser.getName()));
            }
        });
    }
}
