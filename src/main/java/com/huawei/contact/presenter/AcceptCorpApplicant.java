/*
 * Serializes approval requests for corporate applicants through a one-slot blocking queue. A
 * caller gets the shared instance from getInstance and calls acceptCorpApplicant. That method
 * moves to a background thread, tries for up to 40 seconds to put a token into the queue, then
 * forwards the id to the native login API whether or not it got the slot. When the native call
 * reports success or failure, the caller's callback runs first. The token is then taken back out,
 * but only if this request had placed it, which frees the slot for the next waiting request.
 */
package com.huawei.contact.presenter;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 创建安全企业审批队列，保证进入审批列表
 *
 */
public class AcceptCorpApplicant {
    public static final String TAG = AcceptCorpApplicant.class.getSimpleName();

    /**
     * Seconds a request waits for the queue slot before going ahead without it.
     */
    public static final int BLOCKING_TIME = 40;

    public static volatile AcceptCorpApplicant mInstance;

    /**
     * Capacity of one: while the single token is in the queue a request is in flight, so a second
     * offer blocks until the first request's callback removes it.
     */
    public final BlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);

    /**
     * 获取审批实例
     *
     * @return 实例
     */
    public static AcceptCorpApplicant getInstance() {
        // Double-checked locking: the volatile read skips the class lock once the instance exists,
        // and the second read inside the lock stops two threads from each creating one.
        AcceptCorpApplicant instance = mInstance;
        if (instance == null) {
            synchronized (AcceptCorpApplicant.class) {
                instance = mInstance;
                if (instance == null) {
                    mInstance = instance = new AcceptCorpApplicant();
                }
            }
        }
        return instance;
    }

    /**
     * 审批入队列
     *
     * @param id       审批id
     * @param callback 结果回调
     */
    public void acceptCorpApplicant(String id, SdkCallback<Void> callback) {
        Foundation.getThreadHandle().start(new Runnable() {
            @Override
            public void run() {
                boolean offered = false;
                try {
                    offered = queue.offer(0, BLOCKING_TIME, TimeUnit.SECONDS);
                } catch (InterruptedException exception) {
                    HCLog.e(TAG, "Thread is interruted: " + exception.toString());
                }
                // Copied into a final so the anonymous callbacks can read it; a request that timed
                // out or was interrupted still runs, but it must not remove a token it never
                // placed.
                final boolean acquired = offered;

                PrivateNativeSDK.getPrivateLoginApi().acceptCorpApplicant(id, new SdkCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        callback.onSuccess(result);

                        try {
                            if (acquired) {
                                queue.poll(40, TimeUnit.SECONDS);
                            }
                        } catch (InterruptedException exception) {
                            HCLog.e(TAG, "Thread is interruted: " + exception.toString());
                        }
                    }

                    @Override
                    public void onFailed(SDKERR sdkerr) {
                        callback.onFailed(sdkerr);

                        try {
                            if (acquired) {
                                queue.poll(40, TimeUnit.SECONDS);
                            }
                        } catch (InterruptedException exception) {
                            HCLog.e(TAG, "Thread is interruted: " + exception.toString());
                        }
                    }
                });
            }
        });
    }
}
