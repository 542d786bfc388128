/*
 * Process-wide registry that maps integer action codes to view observers and delivers data changes
 * to them through a shared GlobalHandler. Observers register per action. noticeDataChange wraps
 * each observer, the action and the data in a GlobalHandlerAdapter and sends it as a Message, so
 * delivery happens on the handler's thread rather than in the caller. initUiRes must run first,
 * because until the handler exists, notices and posted runnables are silently dropped. The
 * registry methods share one lock on the instance.
 */
package com.huawei.hwmconf.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.huawei.hwmconf.sdk.common.GlobalHandler;
import com.huawei.hwmconf.sdk.common.GlobalHandlerAdapter;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class ConfMsgHandler {
    public static final String TAG = ConfMsgHandler.class.getSimpleName();

    /**
     * Keyed by action code; each list holds observers without duplicates, as judged by contains.
     */
    public Map<Integer, List<IViewDataObserver>> mObservedList;

    public GlobalHandler mGlobalHandler;

    public static ConfMsgHandler getInstance() {
        return ConfMsgHandlerHolder.INSTANCE;
    }

    private ConfMsgHandler() {
        HCLog.i(TAG, " ConfMsgHandler " + this);
        mObservedList = new HashMap<Integer, List<IViewDataObserver>>();
    }

    public synchronized void registerObserver(int action, IViewDataObserver observer) {
        List<IViewDataObserver> observerList = mObservedList.get(action);
        if (observerList == null) {
            observerList = new ArrayList<IViewDataObserver>();
            mObservedList.put(action, observerList);
        }

        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    public synchronized GlobalHandler getGlobalHandler() {
        return mGlobalHandler;
    }

    /**
     * Removes the observer from one action's list only; unknown actions are ignored.
     */
    public synchronized void unRgegisterObserver(int action, IViewDataObserver observer) {
        List<IViewDataObserver> observerList = mObservedList.get(action);
        if (observerList != null) {
            observerList.remove(observer);
        }
    }

    /**
     * Builds a fresh Message and adapter per observer so each delivery carries its own target.
     * Null observers are skipped.
     */
    public synchronized void noticeDataChange(Integer action, Object data) {
        List<IViewDataObserver> observerList = mObservedList.get(action);
        if (observerList == null) {
            return;
        }
        Handler handler = mGlobalHandler;
        for (IViewDataObserver observer : observerList) {
            if (observer == null) {
                continue;
            }
            GlobalHandlerAdapter adapter = new GlobalHandlerAdapter(observer, action.intValue(), data);
            Message msg = Message.obtain();
            msg.obj = adapter;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Removes the observer from every action list, matching by identity rather than equals, and
     * removes at most one entry per list.
     */
    public synchronized void unregistDataChangeListenerObj(IViewDataObserver observer) {
        for (Map.Entry<Integer, List<IViewDataObserver>> entry : mObservedList.entrySet()) {
            List<IViewDataObserver> obsList = entry.getValue();
            int index = -1;
            for (int i = 0; i < obsList.size(); i++) {
                if (observer == obsList.get(i)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                obsList.remove(index);
            }
        }
    }

    /**
     * Creates the handler once; later calls keep the existing one.
     */
    public synchronized void initUiRes() {
        if (mGlobalHandler == null) {
            mGlobalHandler = new GlobalHandler();
        }
    }

    /**
     * Reads the field once into a local so the null check and the post use the same handler. The
     * runnable is dropped when initUiRes has not run.
     */
    public void runOnMainThread(Runnable run) {
        Handler handler = mGlobalHandler;
        if (handler != null) {
            handler.post(run);
        }
    }

    public void postDelayed(Runnable r, long delayMillis) {
        Handler handler = mGlobalHandler;
        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }

    /**
     * The holder class delays creating the singleton until getInstance first touches it, and class
     * initialization ensures a single instance.
     */
    public static class ConfMsgHandlerHolder {
        public static final ConfMsgHandler INSTANCE = new ConfMsgHandler();
    }
}
