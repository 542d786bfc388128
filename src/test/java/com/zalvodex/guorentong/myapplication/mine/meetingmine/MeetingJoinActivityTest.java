package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** Joining a conference by id and password from the "join meeting" screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void joiningAConferenceThatDoesNotExistTellsSo() throws Exception {
        MeetingEvents.installDefaultBus();
        Application app = RuntimeEnvironment.getApplication();
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", store.issueToken(account)).commit();
        // the phone is on Wi-Fi: the meeting checks the network before it joins
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // the meeting service knows the platform's user by the id the platform signs for
        IHwmPrivateLogin.getInstance().acceptAccount(account.id, null);

        MeetingJoinActivity join = Robolectric.buildActivity(MeetingJoinActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.etMeetingID)).setText("98765432");
        ((EditText) join.findViewById(R.id.etMeetingName)).setText("Li Lei");
        join.findViewById(R.id.btnAddMeeting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("123456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // signed in to the meeting service with the platform's authorisation, the join reaches the
        // conference service, which holds no conference of that id
        assertEquals("加入会议失败: Meeting not exist or ended", ShadowToast.getTextOfLatestToast());
    }
}
