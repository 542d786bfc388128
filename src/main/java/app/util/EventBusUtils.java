package app.util;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import fl.c;

/**
 * EventBus工具类
 */
public class EventBusUtils {

    /**
     * 通过构建器配置事件总线
     */
    public static void resetBus() {
        c.b().q(false).i();
    }

    /**
     * 发送EventBus事件
     */
    public static void postEvent(EventMessage event) {
        c.f().q(event);
    }

    /**
     * 检查订阅事件者是否注册EventBus事件并且注册事件
     */
    public static void register(Object subscriber) {
        // Classes without BindEventBus are skipped without notice, so register and unregister must
        // see the same annotation.
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (!c.f().o(subscriber)) {
                c.f().v(subscriber);
            }
        }
    }

    /**
     * 发送订阅事件
     */
    public static void postStickyEvent(EventMessage event) {
        c.f().t(event);
    }

    /**
     * 消除订阅事件
     */
    public static void removeStickyEvent() {
        EventMessage stickyEvent = c.f().i(EventMessage.class);
        if (stickyEvent != null) {
            c.f().y(stickyEvent);
        }
    }

    /**
     * 解注册
     */
    public static void unregister(Object subscriber) {
        // This mirrors register: a subscriber whose class is not annotated is never unregistered
        // here.
        if (subscriber.getClass().isAnnotationPresent(BindEventBus.class)) {
            if (c.f().o(subscriber)) {
                c.f().A(subscriber);
            }
        }
    }
}
