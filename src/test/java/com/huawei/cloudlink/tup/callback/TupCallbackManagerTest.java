/*
 * Tests drive the shared TupCallbackManager singleton through its register calls and
 * trigeCallback, then count what each Recorder received. Keys come from CallBackId:
 * buildNativeCallbackId gives a native key, and buildCallbackId ties a reply's rsp and sno to a
 * web program id before the reply arrives. The singleton keeps its state across tests, so the
 * web-program tests remove their program at the end.
 */
package com.huawei.cloudlink.tup.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * How TUP replies and notifications reach their callbacks: a reply to a native call by its
 * callback key, once; a reply to a web program by the program's callback; a notification by its
 * notify id and to every web program.
 */
@RunWith(RobolectricTestRunner.class)
public class TupCallbackManagerTest {
    /**
     * Recorder stores each callback as "type:data" in arrival order, so a test checks deliveries
     * by counting entries.
     */
    private static final class Recorder implements TupCallback {
        final List<String> received = new ArrayList<>();

        @Override
        public void onCallback(int type, String data) {
            received.add(type + ":" + data);
        }
    }

    @Test
    public void nativeReplyReachesTheFirstCallbackOnceAndRepeatsAreDropped() {
        TupCallbackManager manager = TupCallbackManager.getInstance();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // The key is built from the same rsp 101 and sno 80 that the reply below carries.
        String key = CallBackId.buildNativeCallbackId(101, 80);
        manager.addApiCallback(key, first);
        // A second callback under the same key does not replace the first: the assertions expect
        // the first to get the reply and the second to get nothing.
        manager.addApiCallback(key, second);

        String reply = "{\"rsp\":101,\"sno\":80,\"result\":0}";
        // 80 is the reply's sno. The repeated call with the same reply must reach nobody, because
        // the first delivery uses up the key.
        manager.trigeCallback(80, reply);
        manager.trigeCallback(80, reply);

        assertEquals(1, first.received.size());
        assertEquals(0, second.received.size());
    }

    @Test
    public void webProgramReplyIsDeliveredOnceWhileTheProgramStaysRegistered() {
        TupCallbackManager manager = TupCallbackManager.getInstance();
        Recorder program = new Recorder();
        manager.addJsCallback("program-1", program);
        // This binds rsp 202 with sno 81 to program-1 before the reply comes; its return value is
        // not needed here.
        CallBackId.buildCallbackId(202, 81, "program-1");

        String reply = "{\"rsp\":202,\"sno\":81,\"result\":0}";
        manager.trigeCallback(81, reply);
        // The expected count of 2 comes from three steps: the first reply is delivered, the repeat
        // is dropped, and a new binding of rsp 203 to the same sno 81 allows one more delivery
        // while the program stays registered.
        manager.trigeCallback(81, reply);
        CallBackId.buildCallbackId(203, 81, "program-1");
        manager.trigeCallback(81, "{\"rsp\":203,\"sno\":81,\"result\":0}");

        assertEquals(2, program.received.size());
        manager.removeJsCallback("program-1");
    }

    @Test
    public void notificationGoesToItsGlobalCallbackAndToEveryWebProgram() {
        TupCallbackManager manager = TupCallbackManager.getInstance();
        Recorder loginNotify = new Recorder();
        Recorder otherNotify = new Recorder();
        Recorder program = new Recorder();
        manager.addGlobalCallback(7001, loginNotify);
        manager.addGlobalCallback(7002, otherNotify);
        manager.addJsCallback("program-2", program);

        // This reply has sno 0 and a notify field. Notify 7001 must reach only loginNotify, and
        // program-2 gets it too without any id binding.
        manager.trigeCallback(0, "{\"notify\":7001,\"param\":{}}");

        assertEquals(1, loginNotify.received.size());
        assertEquals(0, otherNotify.received.size());
        assertEquals(1, program.received.size());
        manager.removeJsCallback("program-2");
    }
}
