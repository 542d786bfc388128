package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.SubscriberMethod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The meeting SDK subscribes anonymous classes to EventBus. Android invokes their public
 * subscriber methods by reflection; a JVM refuses that on a class that is not public. For the
 * tests the default bus gets an index that hands EventBus those methods made accessible.
 */
final class MeetingEvents {
    private MeetingEvents() {
    }

    static void installDefaultBus() throws Exception {
        SubscriberInfoIndex index = type -> {
            List<SubscriberMethod> methods = new ArrayList<>();
            for (Method m : type.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(new SubscriberMethod(m, m.getParameterTypes()[0], s.threadMode(), s.priority(), s.sticky()));
                }
            }
            SubscriberMethod[] found = methods.toArray(new SubscriberMethod[0]);
            return new SubscriberInfo() {
                @Override
                public Class<?> getSubscriberClass() {
                    return type;
                }

                @Override
                public SubscriberMethod[] getSubscriberMethods() {
                    return found;
                }

                @Override
                public SubscriberInfo getSuperSubscriberInfo() {
                    return null;
                }

                @Override
                public boolean shouldCheckSuperclass() {
                    return true;
                }
            };
        };
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, EventBus.builder().addIndex(index).build());
    }
}
