/*
 * Shows a medal animation with the recipient's name for each medal event from the event bus, one
 * event at a time. Events are delivered on the main thread. If nothing is playing, the animation
 * starts at once; otherwise the event waits in a queue. When an animation ends, the next queued
 * event plays, and once the queue is empty the view is hidden and the playing flag is cleared. The
 * views and the bus subscription are set up in onBindViews, so events can only play after it has
 * run.
 */
package app.praise;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p/>
 * 勋章效果view
 */
public class MedalEffectHolder extends BaseView {
    public LottieAnimationView animationView;
    public TextView nameText;
    /**
     * 是否正在播放
     */
    public AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * 待播放队列
     */
    public ConcurrentLinkedQueue<RxEvents.MedalEvent> pendingQueue = new ConcurrentLinkedQueue<>();

    public MedalEffectHolder(View rootView, Object object) {
        super(rootView, object);
    }

    /**
     * Null events are dropped. The flag is set before playMedal starts, so events that arrive
     * meanwhile are queued instead of starting a second run.
     */
    private void enqueueOrPlay(RxEvents.MedalEvent event) {
        if (event == null) {
            return;
        }
        if (!playing.get()) {
            playing.set(true);
            playMedal(event);
        } else {
            pendingQueue.offer(event);
        }
    }

    private void playMedal(RxEvents.MedalEvent event) {
        nameText.setText(GenseeUtils.truncateName(event.getName()) + getString2(R.string.gl_medal_receiver_msg));
        setVisible(true);

        // A new listener is attached on each play, so onAnimationEnd first removes all listeners;
        // otherwise earlier listeners would also fire and poll the queue more than once per
        // animation.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.removeAllAnimatorListeners();
                if (pendingQueue.size() > 0) {
                    RxEvents.MedalEvent medalEvent = pendingQueue.poll();
                    playMedal(medalEvent);
                } else {
                    playing.set(false);
                    setVisible(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animationView.playAnimation();
    }

    @Override
    public void onBindViews(Object save) {
        animationView = (LottieAnimationView) findView(R.id.lottieMedalAnimView);
        animationView.setRenderMode(RenderMode.HARDWARE);
        animationView.setAnimation("medal.json");
        nameText = (TextView) findView(R.id.medal_effect_name_tv);

        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.MedalEvent.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxEvents.MedalEvent>() {
            @Override
            public void accept(RxEvents.MedalEvent event) throws Exception {
                enqueueOrPlay(event);
            }
        });
        // The subscription is kept by DisposableManager rather than by this holder.
        DisposableManager.getInstance().add(disposable);
    }

    @Override
    public void onPreInit(Object o) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
