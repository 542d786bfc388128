/*
 * A monitor-guarded gate lets one thread run an initialization while concurrent callers wait, and
 * once a run succeeds later callers skip it. A caller asks shouldDoAndTryLockWhenAction, runs the
 * work only on true, then reports the outcome through tryUnlockWithResultState or one of the
 * emitter helpers. Reporting records success, clears the in-progress flag and wakes any waiters. A
 * failed run leaves the lock uninitialized, so the next caller runs the work again, and release
 * resets everything.
 */
package com.huawei.hwmfoundation.lock;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * [description]: 该类为初始化锁措施: "第一次初始化加锁，后续初始化不做加锁"
 */
public class AtomicSyncLock {

    public static final String TAG = com.huawei.hwmfoundation.lock.AtomicSyncLock.class.getSimpleName();

    public String syncLockName;

    /**
     * Set only by a reported success; while true, shouldDoAndTryLockWhenAction returns false
     * without waiting.
     */
    public AtomicBoolean isInited = new AtomicBoolean(false);

    /**
     * Marks that a thread is inside wait(), so unlocking calls notifyAll only when someone may be
     * waiting.
     */
    public AtomicBoolean hasWaite = new AtomicBoolean(false);

    /**
     * True from a true return of shouldDoAndTryLockWhenAction until the outcome is reported; other
     * callers wait while it holds.
     */
    public AtomicBoolean isInIniting = new AtomicBoolean(false);

    public AtomicSyncLock(String lockName) {
        this.syncLockName = lockName;
    }

    /**
     * [description]: 异步生成器调用onComplete方法时，可以调用该方法做锁的清除
     */
    public void onComplete(ObservableEmitter e) {
        if (e == null) {
            return;
        }
        e.onComplete();
        // Emitting onComplete, like onNext, counts as success; a null emitter returns early and
        // leaves the lock held.
        tryUnlock();
    }

    /**
     * [description]: 异步生成器调用onError方法时，可以调用该方法做锁的清除
     */
    public void onError(ObservableEmitter e, Throwable throwable) {
        if (e == null) {
            return;
        }
        e.onError(throwable);
        // Reported as failure, so a waiting or later caller gets true and retries the
        // initialization.
        tryUnlockWithResultState(false);
    }

    /**
     * [description]: 异步生成器调用onNext方法时，可以调用该方法做锁的清除
     */
    public void onNext(ObservableEmitter e, Object value) {
        if (e == null) {
            return;
        }
        e.onNext(value);
        tryUnlock();
    }

    @SuppressWarnings("unused")
    public void release() {
        // Unlocking first wakes any waiters before the flags are cleared, leaving the next call
        // free to initialize again.
        tryUnlock();
        synchronized (this) {
            isInited.set(false);
            isInIniting.set(false);
            hasWaite.set(false);
        }
    }

    /**
     * [description]: 试图加锁，防止反复初始化（不同线程同时执行）
     * [return]: 判断是否执行实际的执行逻辑，比如初始化方法中的执行语句等
     * 当[return true]时，代表可以操作实际的代码，反之则代表不做任何处理
     */
    public boolean shouldDoAndTryLockWhenAction() {
        synchronized (this) {
            // Waits only while another thread is mid-initialization and nothing has succeeded yet.
            // It waits in a loop, so after a wake-up or an interrupt the state is checked again;
            // an interrupt is restored once waiting ends.
            boolean interrupted = false;
            while (!isInited.get() && isInIniting.get()) {
                hasWaite.set(true);
                try { // 其他线程正在初始化，等待其完成
                    wait(); // 释放对象监视器并等待唤醒
                } catch (InterruptedException e) {
                    HCLog.e(TAG, "[tryLockWhenInAction]: " + e.toString());
                    interrupted = true;
                }
                hasWaite.set(false);
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Example: thread A finds both flags false, claims isInIniting and returns true, and
            // thread B waits. If A reports false, B wakes, finds isInited still false, claims the
            // flag itself and also returns true.
            if (!isInited.get()) {
                isInIniting.set(true);
            }
            return !isInited.get();
        }
    }

    public void tryUnlock() {
        tryUnlockWithResultState(true);
    }

    /**
     * [description]: 初始化方法执行完毕(不论执行结果success如何)后，调用当前方法
     */
    public void tryUnlockWithResultState(boolean success) {
        synchronized (this) {
            isInited.set(success);
            isInIniting.set(false);
            if (hasWaite.get()) {
                try {
                    notifyAll();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, "<" + syncLockName + ">" + "9: notifyAll ======hasWaite: " + e.toString());
                }
            }
        }
    }
}
