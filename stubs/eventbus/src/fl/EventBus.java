/*
 * Stand-in for the shrunk name "fl.EventBus" under which the code also calls greenrobot EventBus
 * (org.greenrobot:eventbus, served): f() is the shrunk bus of fl.c, getDefault() the real one;
 * both are the same default bus.
 */
package fl;

public final class EventBus {
    private EventBus() {
    }

    public static c f() {
        return c.f();
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
