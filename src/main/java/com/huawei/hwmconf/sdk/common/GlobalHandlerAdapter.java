package com.huawei.hwmconf.sdk.common;

/**
 * One data change on its way to one observer: who is told, the action code and the data.
 */
public class GlobalHandlerAdapter {
    private final IViewDataObserver observer;
    private final int action;
    private final Object data;

    public GlobalHandlerAdapter(IViewDataObserver observer, int action, Object data) {
        this.observer = observer;
        this.action = action;
        this.data = data;
    }

    /** Hands the change to the observer. */
    public void deliver() {
        observer.viewDataChanged(action, data);
    }
}
