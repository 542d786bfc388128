/*
 * Acts as one process-wide broadcast receiver: once registered with a Context for locale-change
 * broadcasts, each delivery pushes a ring language derived from the current locale to the native
 * conference API and then hands the new locale to every registered observer. The static methods
 * all work on the single INSTANCE, so registering the receiver and adding observers are
 * independent steps, and observers hear nothing until registerReceiver has run. Observers sit in a
 * copy-on-write list, so adding or removing one during a notification does not disturb the loop in
 * progress.
 */
package com.huawei.hwmbiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocaleChangeReceiver extends BroadcastReceiver {
    public static final String TAG = LocaleChangeReceiver.class.getSimpleName();

    public final CopyOnWriteArrayList<LocaleChangeObserver> mObservers = new CopyOnWriteArrayList<>();

    /**
     * The nested holder creates INSTANCE on the first static call that touches it, and the JVM's
     * class initialisation makes that creation happen once.
     */
    public static class InstanceHolder {
        public static final LocaleChangeReceiver INSTANCE = new LocaleChangeReceiver();
    }

    private void notifyObservers(Locale locale) {
        // Iterates a snapshot of the list, so an observer removed mid-loop may still get this one
        // call.
        for (LocaleChangeObserver observer : mObservers) {
            if (null != observer) {
                observer.localeChanged(locale);
            }
        }
    }

    public static void registerReceiver(Context context) {
        if (null == context) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Registers the shared INSTANCE, so the matching unregisterReceiver must use a context
        // that registered it.
        context.registerReceiver(InstanceHolder.INSTANCE, intentFilter);
    }

    public static void removeObserver(LocaleChangeObserver observer) {
        if (null == observer) {
            HCLog.i(TAG, "remove Locale Change Observer failed!");
            return;
        }
        InstanceHolder.INSTANCE.mObservers.remove(observer);
    }

    public static void setObserver(LocaleChangeObserver observer) {
        // Duplicates are refused, so each observer is called at most once per broadcast.
        if (null == observer || InstanceHolder.INSTANCE.mObservers.contains(observer)) {
            HCLog.i(TAG, "register Locale Change Observer failed!");
            return;
        }
        InstanceHolder.INSTANCE.mObservers.add(observer);
    }

    public static void unregisterReceiver(Context context) {
        if (null == context) {
            return;
        }
        // Android throws IllegalArgumentException if INSTANCE is not currently registered with
        // this context.
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        HCLog.i(TAG, "receive locale change event!");
        // The IVR language is updated for any intent delivered here, before the action is checked.
        NativeSDK.getConfMgrApi().setIvrLanguage(LanguageUtil.getRingLanguage(LanguageUtil.getLocale(context)));
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            // The locale is read again from the context rather than from the intent.
            notifyObservers(LanguageUtil.getLocale(context));
            return;
        }

    }
}
