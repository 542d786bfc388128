package com.huawei.hwmfoundation.cache;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;

import io.reactivex.rxjava3.core.Observable;

/**
 * Base class for a named cache whose value comes from a subclass's forceLoad, with an
 * AtomicSyncLock deciding whether a checkLoadData call loads fresh data or emits the current
 * cacheData. Loaded data passes through setCacheData, which runs the beforeSetNewCacheData and
 * afterSetNewCacheData hooks around the assignment. getCacheDataAsyncBlockForceLoad swaps in a new
 * lock before checking again, and release drops both the lock and the data.
 */
public abstract class AbsCache<T> {
    public T cacheData;
    public AtomicSyncLock syncLock = null;
    public String name;

    public abstract Observable<T> forceLoad();

    public abstract void beforeSetNewCacheData(T newCache);

    public boolean afterSetNewCacheData(T oldCache, T newCache) {
        return false;
    }

    public AbsCache(String name) {
        this.name = name;
        syncLock = new AtomicSyncLock(name);
    }

    public final Observable<T> checkLoadData() {
        Observable<T> originalLoader = Observable.create(emitter -> {
            // When the lock reports that no load is needed, the existing cacheData is emitted
            // through the lock and forceLoad is not called.
            boolean shouldLoad = syncLock.shouldDoAndTryLockWhenAction();
            if (!shouldLoad) {
                syncLock.onNext(emitter, cacheData);
            } else {
                forceLoad().subscribe(data -> {
                    // Stores the loaded value, running the subclass hooks, before it is emitted,
                    // so subscribers and getCacheData see the same data.
                    setCacheData(data);
                    syncLock.onNext(emitter, data);
                }, e -> {
                    syncLock.onError(emitter, e);
                });
            }
        });

        // Both subscription and delivery run on the thread handle's sub-thread scheduler. The
        // inner subscription is registered as the outer emitter's disposable, so disposing
        // downstream also disposes the load.
        return Observable.create(emitter -> emitter.setDisposable(originalLoader.subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(Foundation.getThreadHandle().getSubThreadSchedule()).subscribe(emitter::onNext, emitter::onError, emitter::onComplete)));
    }

    public final Observable<T> getCacheDataAsyncBlockForceLoad() {
        // The old lock is unlocked and replaced, so the following check runs against a fresh lock
        // state rather than the previous one.
        syncLock.tryUnlock();
        syncLock = null;
        syncLock = new AtomicSyncLock(name);
        return checkLoadData();
    }

    public final Observable<T> getCacheDataAsyncBlock() {
        return checkLoadData();
    }

    public final T getCacheData() {
        return cacheData;
    }

    public final void setCacheData(T cacheData) {
        T oldCache = this.cacheData;
        beforeSetNewCacheData(cacheData);
        this.cacheData = cacheData;
        afterSetNewCacheData(oldCache, cacheData);
    }

    public final AtomicSyncLock getAtomicSyncLock() {
        return this.syncLock;
    }

    public void release() {
        this.syncLock = null;
        this.cacheData = null;
    }
}
