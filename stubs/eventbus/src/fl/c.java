/*
 * Stand-in for the shrunk name "fl.c" under which the code calls greenrobot EventBus
 * (org.greenrobot:eventbus, served): a thin class that hands every call on to the real bus.
 */
package fl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

public class c {
    private static volatile c defaultInstance;
    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    /** EventBus.getDefault(). */
    public static c f() {
        if (defaultInstance == null) {
            synchronized (c.class) {
                if (defaultInstance == null) {
                    defaultInstance = new c(EventBus.getDefault());
                }
            }
        }
        return defaultInstance;
    }

    /** EventBus.builder(). */
    public static Builder b() {
        return new Builder(EventBus.builder());
    }

    /** post */
    public void q(Object event) {
        bus.post(event);
    }

    /** postSticky */
    public void t(Object event) {
        bus.postSticky(event);
    }

    /** register */
    public void v(Object subscriber) {
        bus.register(subscriber);
    }

    /** unregister */
    public void A(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** isRegistered */
    public boolean o(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** getStickyEvent */
    public <T> T i(Class<T> eventType) {
        return bus.getStickyEvent(eventType);
    }

    /** removeStickyEvent(Class) */
    public <T> T x(Class<T> eventType) {
        return bus.removeStickyEvent(eventType);
    }

    /** removeStickyEvent(Object) */
    public boolean y(Object event) {
        return bus.removeStickyEvent(event);
    }

    /** removeAllStickyEvents */
    public void w() {
        bus.removeAllStickyEvents();
    }

    /** EventBusBuilder. */
    public static class Builder {
        private final EventBusBuilder builder;

        Builder(EventBusBuilder builder) {
            this.builder = builder;
        }

        /** logNoSubscriberMessages */
        public Builder q(boolean log) {
            builder.logNoSubscriberMessages(log);
            return this;
        }

        /** installDefaultEventBus: the built bus becomes the one f() hands out. */
        public c i() {
            synchronized (c.class) {
                defaultInstance = new c(builder.installDefaultEventBus());
            }
            return defaultInstance;
        }
    }
}
