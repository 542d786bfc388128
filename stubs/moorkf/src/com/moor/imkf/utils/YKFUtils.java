/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.moor.imkf.utils;

import android.app.Application;

/** Hands the SDK the application it runs in. */
public class YKFUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
