package app.wxcallback;

import android.content.Context;

/**
 * Stand-in for the payment plug-in that takes an order's payment data (MessageEvent) to the payment
 * app of its channel and tells the registered callback how the payment ended. Payment apps and
 * their services can't be had here, so every request ends unpaid: the callback hears at once that
 * the request could not be sent. Only the members the app calls.
 */
public class CallbackRegistry {
    /** The code of a payment request that never reached a payment app. */
    public static final String CODE_NOT_SENT = "1002";

    /** How a payment ended: its code ("0000" paid) and the payment app's answer. */
    public interface Callback {
        void onResult(String code, String result);
    }

    private static volatile CallbackRegistry instance;
    private Callback callback;

    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public static CallbackRegistry from(Context context) {
        return getInstance(context);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Hands the payment request on; with no payment app here it ends unpaid at once. */
    public void send(MessageEvent event) {
        if (callback != null) {
            callback.onResult(CODE_NOT_SENT, "{\"channel\":\"" + event.type + "\",\"paid\":false}");
        }
    }
}
