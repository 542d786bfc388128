package com.huawei.hwmcommonui.ui.popup.loading;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loading队列控制
 *
 */
public class GlobalLoadingController {

    /**
     * Static and shared across the process; every builder and loading uses this one queue.
     */
    public static Queue<GlobalLoading> loadingQueue = new LinkedBlockingQueue<>();

    /**
     * add loading to queue
     *
     * @param loading loading
     */
    public static void addLoading(GlobalLoading loading) {
        loadingQueue.add(loading);
    }

    /**
     * dismiss current loading
     */
    public static void dismissLoading() {
        // GlobalLoading.dismiss removes the loading again; removing an absent element does
        // nothing.
        if (!loadingQueue.isEmpty()) {
            GlobalLoading loading = loadingQueue.remove();
            loading.dismiss();
        }
    }

    /**
     * remove loading from queue
     *
     * @param loading loading
     */
    public static void removeLoading(GlobalLoading loading) {
        loadingQueue.remove(loading);
    }

    /**
     * get Queue size
     */
    public static int getLoadingSize() {
        return loadingQueue.size();
    }
}
