/*
 * Tracks connectivity changes and fans them out to registered NetworkChangeObserver instances,
 * using one shared instance held in InstanceHolder. Events arrive by two independent routes: the
 * connectivity broadcast handled in onReceive after registerReceiver, and a
 * ConnectivityManager.NetworkCallback installed by registerNetworkCallback. Each route re-reads
 * the current type through NetworkUtils.getNetworkType and calls notifyObservers. Every event is
 * also recorded through Foundation's UT handle with a short label. Observers are added and removed
 * through static methods that all act on the singleton's list.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Context the network callback reads the network type with; only registerNetworkCallback sets
     * it, so until that call the callback skips observer notification and only records statistics.
     */
    public Context mContext;

    /**
     * Copy-on-write, so notifyObservers iterates a snapshot and an observer may unregister itself
     * from inside its callback without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<NetworkChangeObserver> mObservers = new CopyOnWriteArrayList<>();

    public static void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(InstanceHolder.INSTANCE, mFilter);
    }

    /**
     * Android's Context.unregisterReceiver throws IllegalArgumentException when the receiver is
     * not registered with that context, so callers must catch it.
     */
    public static void unregisterReceiver(Context context) throws Throwable {
        if (context == null) {
            return;
        }
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * Shared callback instance; it must stay the same object so a repeat registration is rejected
     * by ConnectivityManager instead of adding a second listener.
     */
    public ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // Observers are not notified here; they hear about changes only through
            // onCapabilitiesChanged and onLost.
            Foundation.getUTHandle().addUTNetworkStatus("available", null);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network,
                @NonNull NetworkCapabilities networkCapabilities) {
            if (mContext != null) {
                // The type comes from the current default connection via the context, not from the
                // network argument, so a change on any matched network reports the default
                // network's type.
                NetworkType networkType = NetworkUtils.getNetworkType(mContext);
                // The type is computed before posting; the callback runs off the main thread, and
                // observers are invoked on the main thread.
                HwmContext.getInstance().runOnMainThread(() -> notifyObservers(networkType));
            }
            Foundation.getUTHandle().addUTNetworkStatus("statusChanged", networkCapabilities);
        }

        @Override
        public void onLost(@NonNull Network network) {
            if (mContext != null) {
                // After a loss the type is re-read, so if another network is still active
                // observers get onNetworkConnected with that type rather than a disconnect.
                NetworkType networkType = NetworkUtils.getNetworkType(mContext);
                HwmContext.getInstance().runOnMainThread(() -> notifyObservers(networkType));
            }
            Foundation.getUTHandle().addUTNetworkStatus("lost", null);
        }
    };

    public static void registerNetworkCallback(Context context) {
        if (context == null) {
            return;
        }

        // Stored before registration so that, even when the callback is already registered, later
        // events read this newest context.
        InstanceHolder.INSTANCE.mContext = context;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Transport types in one request are alternatives: a network with any of Wi-Fi, cellular
        // or Ethernet matches.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        NetworkRequest networkRequest = builder.build();
        try {
            connectivityManager.registerNetworkCallback(networkRequest,
                    InstanceHolder.INSTANCE.mNetworkCallback);
        } catch (IllegalArgumentException e) {
            // The callback is already registered; it stays registered and reads the new context.
        }
    }

    public static void registerObserver(NetworkChangeObserver mObserver) {
        // The contains check makes registration idempotent; adding the same observer twice leaves
        // one entry.
        if (mObserver != null && InstanceHolder.INSTANCE.mObservers != null
                && !InstanceHolder.INSTANCE.mObservers.contains(mObserver)) {
            InstanceHolder.INSTANCE.mObservers.add(mObserver);
        }
    }

    public static void unregisterObserver(NetworkChangeObserver mObserver) {
        if (mObserver != null && InstanceHolder.INSTANCE.mObservers != null) {
            InstanceHolder.INSTANCE.mObservers.remove(mObserver);
        }
    }

    public static boolean isObserverRegistered(NetworkChangeObserver observer) {
        if (observer == null || InstanceHolder.INSTANCE.mObservers == null) {
            return false;
        }
        return InstanceHolder.INSTANCE.mObservers.contains(observer);
    }

    /**
     * Notify the observers
     *
     * @param type NetworkType
     */
    private void notifyObservers(NetworkType type) {
        // NETWORK_NO maps to onNetworkDisconnected; every other value, including NETWORK_UNKNOWN,
        // maps to onNetworkConnected with that type.
        if (type == NetworkType.NETWORK_NO) {
            for (NetworkChangeObserver observer : mObservers) {
                observer.onNetworkDisconnected();
            }
        } else {
            for (NetworkChangeObserver observer : mObservers) {
                observer.onNetworkConnected(type);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs for every broadcast, before the null-intent check.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkType networkType = NetworkUtils.getNetworkType(context);
            // Unlike the callback route, observers are notified directly on the thread delivering
            // the broadcast.
            notifyObservers(networkType);
            Foundation.getUTHandle().addUTNetworkStatus("networkChanged", null);
        }
    }

    /**
     * Singleton in JVM
     */
    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder; JVM class initialisation makes that creation
         * happen once.
         */
        public static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    }
}
