/*
 * Lets only one corporate-applicant list query reach the native login API at a time, using a
 * one-slot blocking queue as a lock. Each query moves to a background thread and waits for the
 * slot: 40 seconds for pending applications, 50 for rejected ones. If the slot is not obtained,
 * including for any other status, the caller's callback gets SDKERR_UNKOWN on the main thread and
 * the native API is not called. Otherwise the native result goes to the callback, after which the
 * slot is freed for the next waiting query.
 */
package com.huawei.contact.presenter;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.CorpApplicantStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.QueryCorpApplicantListParam;
import com.huawei.hwmsdk.model.result.CorpApplicantList;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 查询申请列表队列，保证一次只有一个申请列表在进行操作
 *
 */
public class QueryCorpApplicantQueue {
    public static final String TAG = QueryCorpApplicantQueue.class.getSimpleName();

    /**
     * 查询申请列表超时时间，单位秒
     */
    public static final int BLOCKING_TIME = 40;

    /**
     * 查询请列表被拒绝的超时时间，单位秒
     * 排队在查询超时时间后面
     */
    public static final int REJECTED_BLOCKING_TIME = 50;

    public static volatile QueryCorpApplicantQueue mInstance;

    public final BlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1);

    /**
     * 获取审批实例
     *
     * @return 实例
     */
    public static QueryCorpApplicantQueue getInstance() {
        // The same double-checked locking as AcceptCorpApplicant, but with its own lock and queue,
        // so queries and approvals never wait on each other.
        QueryCorpApplicantQueue instance = mInstance;
        if (instance == null) {
            synchronized (QueryCorpApplicantQueue.class) {
                instance = mInstance;
                if (instance == null) {
                    mInstance = instance = new QueryCorpApplicantQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 查询安全企业申请列表入队列
     *
     * @param queryCorpApplicantListParam 查询申请列表参数
     * @param callback                    结果回调
     */
    public void queryCorpApplicantList(QueryCorpApplicantListParam queryCorpApplicantListParam,
                                       SdkCallback<CorpApplicantList> callback) {
        Foundation.getThreadHandle().start(new Runnable() {
            @Override
            public void run() {
                // Despite the name, true means the slot was taken. It stays false for statuses
                // other than the two handled, on timeout and on interruption, and each of these
                // ends in failure.
                boolean isRejected = false;
                try {
                    if (queryCorpApplicantListParam.getStatus() == CorpApplicantStatus.APPLY_APPLICANT) {
                        // 排队进入队列，等待结果回调后出队列
                        isRejected = queue.offer(0, BLOCKING_TIME, TimeUnit.SECONDS);
                    } else if (queryCorpApplicantListParam.getStatus() == CorpApplicantStatus.APPLY_REJECT) {
                        //排队进入队列，使用更长的等待时间
                        isRejected = queue.offer(0, REJECTED_BLOCKING_TIME, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException exception) {
                    HCLog.e(TAG, "Thread is interruted: " + exception.toString());
                }

                if (!isRejected) {
                    HCLog.e(TAG, " queryCorpApplicantList onFailed, BlockingQueue offer failed ");
                    // Posted to the main thread, whereas the success and failure handlers below
                    // call the callback directly from the native callback without posting.
                    HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(SDKERR.SDKERR_UNKOWN));
                    return;
                }

                // Runs only while this query holds the slot, so any other query offered meanwhile
                // keeps waiting until one of the handlers below polls.
                PrivateNativeSDK.getPrivateLoginApi().queryCorpApplicantList(queryCorpApplicantListParam,
                        new SdkCallback<CorpApplicantList>() {
                            @Override
                            public void onSuccess(CorpApplicantList result) {
                                callback.onSuccess(result);

                                try {
                                    // Frees the slot only after the caller has been notified,
                                    // which lets the next waiting query's offer succeed.
                                    queue.poll(BLOCKING_TIME, TimeUnit.SECONDS);
                                } catch (InterruptedException exception) {
                                    HCLog.e(TAG, "Thread is interruted: " + exception.toString());
                                }
                            }

                            @Override
                            public void onFailed(SDKERR sdkerr) {
                                callback.onFailed(sdkerr);

                                try {
                                    // The failure path frees the slot too; without this poll, one
                                    // failed query would block every later one until its offer
                                    // timed out.
                                    queue.poll(BLOCKING_TIME, TimeUnit.SECONDS);
                                } catch (InterruptedException exception) {
                                    HCLog.e(TAG, "Thread is interruted: " + exception.toString());
                                }
                            }
                        });
            }
        });
    }
}
