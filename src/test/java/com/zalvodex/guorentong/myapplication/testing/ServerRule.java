package com.zalvodex.guorentong.myapplication.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ApiUrls;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import server.PlatformServer;

/**
 * Starts the platform server stand-in (stubs/server) on a free loopback port for a test, and
 * points the app at it: the base URL goes into the system property {@value #BASE_URL_PROPERTY},
 * and pointHosts reads it from there into the public host fields of app.util.ApiUrls.
 * Each host keeps the path of its address (apiHost ".../api" becomes "<base>/api",
 * passportApi ".../p/passport/api" becomes "<base>/p/passport/api"), so a request reaches the
 * server at the path that the app builds: an endpoint is routed as that host path, then the
 * version path if any, then the ApiUrls template, e.g. "/api/open/app/v1/version_update".
 */
public class ServerRule extends ExternalResource {
    public static final String BASE_URL_PROPERTY = "platform.baseUrl";

    /** The hosts' addresses as the app ships them, read once before anything is pointed. */
    private static final Map<Field, String> SHIPPED = new LinkedHashMap<>();

    /** The port of the first start: later tests reuse it, as clients the app keeps across tests hold its address. */
    private static int port;

    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        try {
            server = PlatformServer.start(port);
        } catch (java.net.BindException e) {
            server = PlatformServer.start(0);
        }
        port = server.port();
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl());
        pointHosts();
    }

    @Override
    protected void after() {
        server.stop();
        // The app's HTTP clients outlive a test: connections kept open to this server go with it.
        RetrofitUtil.Companion.getInstance().getClient().connectionPool().evictAll();
        ((OkHttpClient) XuanXueRetrofitUtil.Companion.getInstance().getRetrofit().callFactory()).connectionPool().evictAll();
    }

    /** Assigns every host field of ApiUrls from the base URL in the system property. */
    public static synchronized void pointHosts() throws IllegalAccessException {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null) {
            throw new IllegalStateException(BASE_URL_PROPERTY + " is not set");
        }
        if (SHIPPED.isEmpty()) {
            for (Field f : ApiUrls.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    String value = (String) f.get(null);
                    if (value != null && value.startsWith("http")) {
                        SHIPPED.put(f, value);
                    }
                }
            }
        }
        for (Map.Entry<Field, String> e : SHIPPED.entrySet()) {
            String path = URI.create(e.getValue()).getPath();
            e.getKey().set(null, base + (path == null ? "" : path));
        }
    }

    /**
     * Makes bus the app's event bus (null: a new one on first use). The screens of earlier tests
     * are never destroyed and stay on the old bus, so they would answer this test's events: on the
     * to-do event (43) that a project list posts, the study tab of each earlier main screen asks
     * for this test's to-do too, and the first answer puts its screen into the one static to-do
     * notice popup, whose tap then opens from that screen, out of this test's sight.
     */
    public static void setDefaultEventBus(org.greenrobot.eventbus.EventBus bus) {
        try {
            Field busField = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            busField.setAccessible(true);
            busField.set(null, bus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the server's answers have been handled, 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the app's requests (the work of its io scheduler) here until the test answers them; undone by setIoSchedulerHandler(null). */
    public static Deque<Runnable> holdRequests() {
        Deque<Runnable> requests = new ConcurrentLinkedDeque<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
        return requests;
    }

    /** Answers the held requests, oldest or newest first, until none is left; true, so that waitFor can take it. */
    public static boolean answer(Deque<Runnable> requests, boolean newestFirst) {
        for (Runnable request; (request = newestFirst ? requests.pollLast() : requests.pollFirst()) != null; ) {
            request.run();
        }
        return true;
    }
}
