package com.huawei.hwmfoundation.hook.uihook;

import java.util.ArrayList;
import java.util.List;

/**
 * ui hook dispatcher
 * 
 */
public class UiHookDispatcher {
    /**
     * Listeners are never removed, so each one stays for the life of the process. The same
     * listener added twice is notified twice.
     */
    public static final List<UiHookListener> UI_HOOK_LISTENERS = new ArrayList<>();

    /**
     * add hook listen
     *
     * @param uiHookListener UiHookListener
     */
    public static void addHookListener(UiHookListener uiHookListener) {
        // A null listener is not rejected and would make every later dispatch throw
        // NullPointerException.
        UI_HOOK_LISTENERS.add(uiHookListener);
    }

    /**
     * dispatch page start
     *
     * @param pagePosition String
     */
    public static void dispatchPageStart(String pagePosition) {
        // Listeners run synchronously on the caller's thread, before the hooked method body. A
        // slow listener delays the page or click it reports.
        if (UI_HOOK_LISTENERS != null && UI_HOOK_LISTENERS.size() > 0) {
            // size() is re-read on each pass, so a listener added during dispatch is also called
            // in the same round.
            for (int i = 0; i < UI_HOOK_LISTENERS.size(); i++) {
                UI_HOOK_LISTENERS.get(i).onPageStart(pagePosition);
            }
        }
    }

    /**
     * dispatch page close
     *
     * @param pagePosition String
     */
    public static void dispatchPageClose(String pagePosition) {
        if (UI_HOOK_LISTENERS != null && UI_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < UI_HOOK_LISTENERS.size(); i++) {
                UI_HOOK_LISTENERS.get(i).onPageClose(pagePosition);
            }
        }
    }

    /**
     * dispatch receiver register
     *
     * @param pagePosition String
     * @param action String
     */
    public static void dispatchReceiverRegister(String pagePosition, String action) {
        if (UI_HOOK_LISTENERS != null && UI_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < UI_HOOK_LISTENERS.size(); i++) {
                UI_HOOK_LISTENERS.get(i).onReceiverRegister(pagePosition, action);
            }
        }
    }

    /**
     * dispatch receiver unregister
     *
     * @param pagePosition String
     * @param action String
     */
    public static void dispatchReceiverUnregister(String pagePosition, String action) {
        if (UI_HOOK_LISTENERS != null && UI_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < UI_HOOK_LISTENERS.size(); i++) {
                UI_HOOK_LISTENERS.get(i).onReceiverUnregister(pagePosition, action);
            }
        }
    }

    /**
     * dispatch switch view click
     *
     * @param pagePosition String
     * @param viewName String
     * @param operation String
     */
    public static void dispatchSwitchViewClick(String pagePosition, String viewName, String operation) {
        if (UI_HOOK_LISTENERS != null && UI_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < UI_HOOK_LISTENERS.size(); i++) {
                UI_HOOK_LISTENERS.get(i).onStatusViewClick(pagePosition, viewName, operation);
            }
        }
    }

    /**
     * dispatch view click
     *
     * @param pagePosition String
     * @param viewName String
     */
    public static void dispatchViewClick(String pagePosition, String viewName) {
        if (UI_HOOK_LISTENERS != null && UI_HOOK_LISTENERS.size() > 0) {
            for (int i = 0; i < UI_HOOK_LISTENERS.size(); i++) {
                UI_HOOK_LISTENERS.get(i).onViewClick(pagePosition, viewName);
            }
        }
    }
}
