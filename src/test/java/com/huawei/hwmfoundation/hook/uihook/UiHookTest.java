package com.huawei.hwmfoundation.hook.uihook;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import yk.c;

/**
 * A click woven as the meeting screens weave theirs (join point from the factory, body in a
 * closure) goes through UiHook: the listeners hear of the page and the view, then the body runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UiHookTest {
    private static c.b clickPart;
    private final List<String> heard = new ArrayList<>();
    private int bodyRuns;

    private final UiHookListener listener = new UiHookListener() {
        @Override public void onPageClose(String page) { }
        @Override public void onPageStart(String page) { }
        @Override public void onReceiverRegister(String host, String receiver) { }
        @Override public void onReceiverUnregister(String host, String receiver) { }
        @Override public void onStatusViewClick(String page, String resourceIdName, String status) { }

        @Override
        public void onViewClick(String page, String resourceIdName) {
            heard.add(page + "/" + resourceIdName);
        }
    };

    @After
    public void tearDown() {
        UiHookDispatcher.UI_HOOK_LISTENERS.remove(listener);
    }

    @Test
    public void wovenClickIsReportedThenItsBodyRuns() throws Throwable {
        UiHookDispatcher.addHookListener(listener);
        View view = new View(RuntimeEnvironment.getApplication());
        view.setId(android.R.id.button1);

        click(view);

        assertEquals(1, bodyRuns);
        assertEquals(List.of(UiHookTest.class.getName() + "/button1"), heard);
    }

    // What the weaving puts in an onClick(View): the join point, then the hook around the body.
    private void click(View view) throws Throwable {
        if (clickPart == null) {
            el.e factory = new el.e("UiHookTest.java", UiHookTest.class);
            clickPart = factory.V("method-execution", factory.S("1", "onClick",
                    UiHookTest.class.getName(), "android.view.View", "view", "", "void"), 40);
        }
        c joinPoint = el.e.F(clickPart, this, this, view);
        UiHook.aspectOf().aroundJoinClickPoint(new cl.a(new Object[]{this, view, joinPoint}) {
            @Override
            public Object run(Object[] args) {
                ((UiHookTest) this.state[0]).bodyRuns++;
                return null;
            }
        }.linkClosureAndJoinPoint(69648));
    }
}
