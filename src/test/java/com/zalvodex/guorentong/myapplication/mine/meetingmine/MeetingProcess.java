package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.api.HttpClientManager;
import http.sender.HttpSender;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.junit.rules.ExternalResource;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import server.Store;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a new app process starts with, for each meeting test (Robolectric runs every test's app in
 * the same JVM): a fresh default EventBus, dropped after the test; the meeting SDK not yet set up,
 * so that it is set up on this test's application; no HTTP client made for an earlier test's
 * application (it reads the user's token from its context), nor caches of the meeting service's
 * data and settings; the conference screens' state as before any conference (main room, no vote),
 * with the built-in toolbars and no menu listener; no tap remembered by the click guards; no meeting screen open, no
 * conference joined (the chat's private target back at everyone) and nobody signed in to the meeting
 * service when the test ends; the HTTP library's client not yet made.
 * The meeting SDK subscribes anonymous classes to the bus; Android invokes a public method of a
 * class that is not public, a desktop JVM refuses to. So the bus gets an index that hands it the
 * public subscriber methods of such classes made accessible (other classes are found as EventBus
 * finds them).
 */
public final class MeetingProcess extends ExternalResource {
    private static final SubscriberInfoIndex NON_PUBLIC_CLASSES = type -> {
        if (Modifier.isPublic(type.getModifiers())) {
            return null;
        }
        List<SubscriberMethod> methods = new ArrayList<>();
        for (Method m : type.getDeclaredMethods()) {
            Subscribe s = m.getAnnotation(Subscribe.class);
            if (s != null && Modifier.isPublic(m.getModifiers()) && m.getParameterTypes().length == 1) {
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

    private ActivityController<InMeetingActivity> meetingScreen;

    /** The in-meeting screen the join started, shown; it goes when the test ends, as when the conference is left. */
    public InMeetingActivity openMeetingScreen(Intent started) {
        meetingScreen = Robolectric.buildActivity(InMeetingActivity.class, started).setup();
        return meetingScreen.get();
    }

    /** The in-meeting screen goes, as the system destroys one that has finished. */
    public void closeMeetingScreen() {
        meetingScreen.pause().stop().destroy();
        meetingScreen = null;
    }

    /** The in-meeting screen opened last. */
    public InMeetingActivity meetingScreen() {
        return meetingScreen.get();
    }

    @Override
    protected void before() throws Throwable {
        ServerRule.setDefaultEventBus(EventBus.builder().addIndex(NON_PUBLIC_CLASSES).build());
        Field sdkInit = HWMSdk.class.getDeclaredField("isInit");
        sdkInit.setAccessible(true);
        sdkInit.set(null, false);
        // nor its native layer pre-set (its loggers among them: the set-up above clears the foundation's)
        SdkPreInit.getInstance().isInit = false;
        HWMBizSdk.sApplication = null;
        HttpClientManager.instance = null;
        ConfUIState.getInstance().resetConfUIState();
        // the toolbars and the menu listener an earlier test's SDK set-up gave the conference UI
        ConfUI.toolBarMenuProxy = new ToolBarMenuProxy();
        ConfUI.setOnMenuItemClickListener(null);
        ApiFactory.getInstance().releaseCacheInstance();
        // the HTTP library's client is made anew, and follows the CA check setting on this bus
        HttpSender.resetClient();
        HttpSender.setSupportCACertCheck(true);
        if (!EventBus.getDefault().isRegistered(HttpSender.LOCK)) {
            EventBus.getDefault().register(HttpSender.LOCK);
        }
        // nor the crash handler an earlier test's start set up (the analytics SDK's, which ends the JVM)
        Thread.setDefaultUncaughtExceptionHandler(null);
        // nor the time of an earlier test's tap, which the meeting screens' fast-tap guard keeps
        FastClickJudge.lastClickTime = 0;
        // nor the times of an earlier test's taps that the meeting views' click throttle keeps
        Field throttled = ThrottleUtil.class.getDeclaredField("LAST_TIMES");
        throttled.setAccessible(true);
        ((Map<?, ?>) throttled.get(null)).clear();
        // nor the marking that an earlier test's meeting screen switched on when it opened another
        // screen: each screen made while it is on is closed when a meeting screen shows again
        HCActivityManager.getInstance().setMarkedWaitingForFinished(false);
        // nor the screens an earlier test left alive: a new process tracks none
        HCActivityManager.getActivityStack().clear();
    }

    @Override
    protected void after() {
        if (meetingScreen != null) {
            meetingScreen.pause().stop().destroy();
            meetingScreen = null;
        }
        if (NativeSDK.getConfMgrApi().isInConf()) {
            // the private-chat target a chat chose goes with the conference, as the app's clean-up at its end does
            PrivateChatManager.INSTANCE.resetChatTarget();
            NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                }

                @Override
                public void onFailed(SDKERR error) {
                }
            });
        }
        // the meeting service signs the user out, as a new process finds it
        IHwmPrivateLogin.getInstance().signOut();
        ServerRule.setDefaultEventBus(null);
    }

    /** Signs a student in on the platform and at the meeting service, on a phone on Wi-Fi (the meeting checks the network before it joins). */
    public static void signIn(Store store) {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", store.issueToken(account)).commit();
        joinable(account);
    }

    /** My meetings -> join: id, name, then the password in the dialog. */
    public static void join(String confId, String password) {
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        // the entry and the fields as a user finds them, by their labels and hints
        MeetingListActivityTest.tap(list.getWindow().getDecorView(), list.getString(R.string.meeting_join_add));
        MeetingJoinActivity join = Robolectric.buildActivity(MeetingJoinActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        field(join, join.getString(R.string.meeting_join_id_hint)).setText(confId);
        field(join, join.getString(R.string.meeting_join_name_hint)).setText("Li Lei");
        MeetingListActivityTest.tap(join.getWindow().getDecorView(), join.getString(R.string.meeting_join_add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(password);
        MeetingListActivityTest.tap(dialog.getWindow().getDecorView(), "确定");
    }

    /** The input field of the screen that shows this hint where the user sees it, laid out as a phone's. */
    public static EditText field(android.app.Activity screen, String hint) {
        return field(screen.getWindow().getDecorView(), hint);
    }

    /** The input field of the view (a screen's or a dialog's) that shows this hint where the user sees it, laid out as a phone's. */
    public static EditText field(View root, String hint) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        EditText found = hinted(root, hint);
        if (found == null) {
            throw new AssertionError("no field hinted " + hint);
        }
        return found;
    }

    private static EditText hinted(View view, String hint) {
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint()) && view.isShown()
                && view.getWidth() > 0 && view.getHeight() > 0) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = hinted(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The platform's signed-in account may join meetings: a phone on Wi-Fi, known to the meeting service. */
    public static void joinable(Store.Account account) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // the meeting service knows the platform's user by the id the platform signs for
        IHwmPrivateLogin.getInstance().acceptAccount(account.id, null);
    }
}
