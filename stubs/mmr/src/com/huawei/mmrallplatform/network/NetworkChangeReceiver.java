/*
 * Stand-in for the media engine platform's network watch (com.huawei.mmrallplatform.network, which
 * the tree does not hold): a receiver of the system's connectivity broadcasts that tells each
 * registered observer the new network type (NetworkUtils' codes).
 */
package com.huawei.mmrallplatform.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /** Told the network type after each change. */
    public interface Observer {
        void onNetworkChanged(int networkType);
    }

    private static final List<Observer> OBSERVERS = new CopyOnWriteArrayList<>();

    private static NetworkChangeReceiver receiver;

    public static void registerObserver(Observer observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void unregisterObserver(Observer observer) {
        OBSERVERS.remove(observer);
    }

    public static synchronized void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetworkUtils.getNetworkType(context).code;
        for (Observer observer : OBSERVERS) {
            observer.onNetworkChanged(type);
        }
    }
}
