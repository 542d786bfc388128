/*
 * Shows a medal animation with an x-count label for each batch of praises posted on RxBus. Count
 * events are received on the main thread. If no animation is running, the count plays at once;
 * otherwise it waits in a queue. Each animation end starts the next queued count, and the view
 * hides when the queue is empty or the animation is cancelled.
 */
package app.live.praise;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.live.genseelib.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

public class PraiseMedalHolder extends BaseView {

    public LottieAnimationView medalAnimView;
    /**
     * True from the start of a play until the queue drains or the animation is cancelled; it
     * decides whether a new count queues or plays.
     */
    public AtomicBoolean playing = new AtomicBoolean(false);
    public ConcurrentLinkedQueue<RxEvents.PraiseCountEvent> pendingQueue = new ConcurrentLinkedQueue<RxEvents.PraiseCountEvent>();
    public TextView effectNameView;

    public PraiseMedalHolder(View itemView, Object viewModel) {
        super(itemView, viewModel);
    }

    @Override
    public void onPreInit(Object viewModel) {

    }

    @Override
    public void onBindViews(Object viewModel) {
        medalAnimView = (LottieAnimationView) findView(R.id.praiseMedalAnimView);
        medalAnimView.setRenderMode(RenderMode.HARDWARE);
        medalAnimView.setAnimation("praise.json");
        effectNameView = (TextView) findView(R.id.praise_effect_name_tv);
        // The subscription is handed to DisposableManager, which takes over disposing it.
        Disposable disposable = RxBus.getInstance().toObservable(RxEvents.PraiseCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.PraiseCountEvent>() {
                    @Override
                    public void accept(RxEvents.PraiseCountEvent praiseCountEvent) throws Exception {
                        enqueueOrPlay(praiseCountEvent);
                    }
                });
        DisposableManager.getInstance().add(disposable);
    }

    @Override
    public void onClick(View view) {

    }

    private void enqueueOrPlay(RxEvents.PraiseCountEvent event) {
        if (event == null) {
            return;
        }
        // Counts arriving during an animation wait in FIFO order; for example, counts 2 and 5
        // arriving mid-play are shown as x2 and then x5.
        if (!playing.get()) {
            playing.set(true);
            playEffect(event);
        } else {
            pendingQueue.offer(event);
        }
    }

    private void playEffect(RxEvents.PraiseCountEvent event) {
        effectNameView.setText("x" + event.getCount());
        setVisible(true);
        // A fresh listener is attached for each play, and all listeners are removed when the
        // animation ends or is cancelled, so one end event triggers only one follow-up play.
        medalAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                medalAnimView.removeAllAnimatorListeners();
                if (pendingQueue.size() > 0) {
                    playEffect(pendingQueue.poll());
                } else {
                    playing.set(false);
                    setVisible(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling hides the view but keeps the queued counts; they play after the next
                // count's animation ends.
                medalAnimView.removeAllAnimatorListeners();
                playing.set(false);
                setVisible(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        medalAnimView.playAnimation();
    }
}
