/*
 * Stand-in for the name "eventbus.EventHub" under which the code calls greenrobot EventBus
 * (org.greenrobot:eventbus, served): getDefault() is the real default bus.
 */
package eventbus;

public final class EventHub {
    private EventHub() {
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
