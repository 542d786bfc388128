/*
 * Wraps the default EventBus so callers can post events, post and clear sticky events, and
 * register or unregister subscribers. Register and unregister act only on subscribers whose class
 * has the BindEventBus annotation. Each checks the registration state first, so calling either one
 * twice has no further effect.
 */
package app.util;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus工具类
 */
public class EventBusUtils {

    /**
     * 通过构建器配置事件总线
     */
    public static void resetBus() {
        // installDefaultEventBus throws if getDefault() has already created the default bus, so
        // this must run before any other method here. It also turns off logging for events that
        // have no subscriber.
        EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();
    }

    /**
     * 发送EventBus事件
     */
    public static void postEvent(EventMessage event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 检查订阅事件者是否注册EventBus事件并且注册事件
     */
    public static void register(Object subscriber) {
        // Classes without BindEventBus are skipped without error. The isRegistered check is needed
        // because EventBus throws when the same subscriber registers twice.
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        }
    }

    /**
     * 发送订阅事件
     */
    public static void postStickyEvent(EventMessage event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 消除订阅事件
     */
    public static void removeStickyEvent() {
        // Looks up the sticky event stored under EventMessage.class only. When none has been
        // posted, the lookup gives null and nothing is removed.
        EventMessage stickyEvent = EventBus.getDefault().getStickyEvent(EventMessage.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * 解注册
     */
    public static void unregister(Object subscriber) {
        // Unregistering a subscriber that is not registered is skipped rather than passed to
        // EventBus.
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }
}
