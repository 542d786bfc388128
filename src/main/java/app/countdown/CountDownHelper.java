/*
 * Runs a repeating count from a 250 ms RxJava interval and reports progress through optional
 * callbacks. start resets the shared static counters, replaces any earlier subscription and
 * registers the lifecycle observer. Each tick calls onTick on the main thread, which computes
 * tickCount times speedMultiplier plus originalTime. When that total reaches 120, onTick fires
 * onFlag, and every second flag it also fires onSecondFlag. applySpeed folds the current total
 * into originalTime so that a speed change keeps what has been counted so far, and stop or the
 * owner's ON_DESTROY disposes the subscription.
 */
package app.countdown;


import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util.LogUtils2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CountDownHelper {
    /**
     * Thresholds reached since onSecondFlag last ran; onTick sets it back to 0 once it reaches 2.
     */
    public static long flagCount;
    /**
     * Scales each tick's contribution; at 1.0 every 250 ms tick adds one unit to the total.
     */
    public static float speedMultiplier = 1.0F;
    /**
     * The live interval subscription; null before start and after stop or ON_DESTROY.
     */
    @Nullable
    public static Disposable subscription;
    @NotNull
    public static final CountDownHelper instance = new CountDownHelper();
    /**
     * Total carried over by applySpeed, added unscaled to every later computation until the next
     * threshold or start.
     */
    public static long originalTime;
    public static boolean running;
    /**
     * Ticks since the last start, threshold or speed change; onTick uses it and then increments it
     * as its final step.
     */
    public static long tickCount;
    public static long totalTime;
    /**
     * A single observer shared by every owner; it reacts only to ON_DESTROY.
     */
    @NotNull
    public static final GenericLifecycleObserver lifecycleObserver = CountDownHelper::onLifecycleEvent;

    public final float getSpeedMultiplier() {
        return speedMultiplier;
    }

    public final void setSpeedMultiplier(float speedMultiplier) {
        CountDownHelper.speedMultiplier = speedMultiplier;
    }

    public final long getOriginalTime() {
        return originalTime;
    }

    public final void setOriginalTime(long originalTime) {
        CountDownHelper.originalTime = originalTime;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void setRunning(boolean running) {
        CountDownHelper.running = running;
    }

    public final long getFlagCount() {
        return flagCount;
    }

    public final long getTickCount() {
        return tickCount;
    }

    public final long getTotalTime() {
        return totalTime;
    }

    public final void setFlagCount(long flagCount) {
        CountDownHelper.flagCount = flagCount;
    }

    public final void setTickCount(long tickCount) {
        CountDownHelper.tickCount = tickCount;
    }

    public final void setTotalTime(long totalTime) {
        CountDownHelper.totalTime = totalTime;
    }

    /**
     * Later ticks count from the carried total at the new rate: with totalTime 40 and newSpeed 2,
     * the next tick computes 0*2+40=40, then 42, 44 and so on.
     */
    public final void applySpeed(float newSpeed) {
        this.speedMultiplier = newSpeed;
        originalTime= totalTime;
        tickCount = (long)0;
    }

    /**
     * Clears running and disposes the subscription only if it is still live; the lifecycle
     * observer stays registered.
     */
    public final void stop() {
        running = false;
        Disposable current = subscription;
        if (current != null && !current.isDisposed()){
            current = subscription;
            if (current != null) {
                current.dispose();
            }
            subscription = null;
        }
    }

    public final void start(@NotNull LifecycleOwner lifecycleOwner, @Nullable final Function0<Unit> onFlag, @Nullable final Function0<Unit> onCompletion, @Nullable final Function0<Unit> onSecondFlag) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        flagCount = 0L;
        tickCount = 0L;
        totalTime = 0L;
        originalTime = 0L;
        running = true;
        // Removed here and added again after the new subscription exists, so this owner's
        // ON_DESTROY disposes the new stream.
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        // Disposing the old interval keeps two streams from driving the same static counters.
        if (subscription != null) {
            subscription.dispose();
        }
        // one tick every 250 ms, delivered on the main thread
        subscription = Observable.interval(0L, 250L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTick(onFlag, onSecondFlag, tick), CountDownHelper::onError, () -> onComplete(onCompletion));
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
    }

    public static final void onTick(Function0<Unit> onFlag, Function0<Unit> onSecondFlag, Long aLong) {
        running = true;
        // elapsed ticks scaled by the speed multiplier, plus the carried-over time
        long totalSeconds = (long)(tickCount * speedMultiplier + originalTime);
        totalTime = totalSeconds  ;

        LogUtils2.e("TAG","countDownlite---totalTime----"+totalTime);
        LogUtils2.e("TAG","countDownlite---originalTime----"+originalTime);

        // Every counter restarts here, but the increment at the end leaves tickCount at 1, so the
        // next threshold comes 119 ticks later at speed 1.
        if (totalSeconds>= 2 * 60L ) {
            tickCount = 0L;
            totalTime = 0L;
            originalTime = 0L;
            ++flagCount;

            if (onFlag != null) {
                onFlag.invoke();
            }
            LogUtils2.e("TAG","countDownlite---timeFlag  / 4---- 30");
        }
        LogUtils2.e("TAG","countDownlite---timeFlag----"+flagCount);
        // Two thresholds trigger onSecondFlag, and flagCount returns to 0 for the next pair.
        if (flagCount >= 2 ) {
            if (onSecondFlag != null) {
                onSecondFlag.invoke();
            }
            flagCount = 0L;
            LogUtils2.e("TAG","countDownlite---timeFlag  / 4---- 60");
        }

        tickCount +=1  ;
    }

    public static final void onError(Throwable throwable) {
        running = false;
        throwable.printStackTrace();
    }

    public static final void onComplete(Function0<Unit> onCompletion) {
        running = false;
        if(onCompletion != null){
            onCompletion.invoke();
        }
    }

    /**
     * On the owner's ON_DESTROY this does the same disposal as stop, so the interval cannot
     * outlive the owner.
     */
    public static final void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event == Lifecycle.Event.ON_DESTROY){
            running = false;
            Disposable current = subscription;
            boolean active = false;
            if(current != null && !current.isDisposed()){
                active = true;
            }

            if(active){
                current = subscription;
                if(current != null){
                    current.dispose();
                }

                subscription = null;
            }
        }
    }

    /**
     * Each set bit replaces one callback with null before calling start: 2 for onFlag, 4 for
     * onCompletion, 8 for onSecondFlag. For example, mask 6 keeps only onSecondFlag. Bit 1 and
     * marker are ignored.
     */
    public static void startWithDefaults(CountDownHelper helper, LifecycleOwner owner, Function0<Unit> onFlag, Function0<Unit> onCompletion, Function0<Unit> onSecondFlag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onFlag = null;
        }

        if ((mask & 4) != 0) {
            onCompletion = null;
        }

        if ((mask & 8) != 0) {
            onSecondFlag = null;
        }

        helper.start(owner, onFlag, onCompletion, onSecondFlag);
    }
}
