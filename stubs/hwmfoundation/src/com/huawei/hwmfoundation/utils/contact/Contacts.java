package com.huawei.hwmfoundation.utils.contact;

import android.content.Context;

/**
 * Stand-in for the address book library that the meeting SDK foundation carries under this package
 * (see PhoneNumber): the entry that makes queries of the device's address book once initialised
 * with a context.
 */
public final class Contacts {
    private static volatile Context context;

    private Contacts() {
    }

    public static void initialize(Context newContext) {
        context = newContext.getApplicationContext() != null ? newContext.getApplicationContext() : newContext;
    }

    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("Contacts not initialized");
        }
        return new Query(context);
    }
}
