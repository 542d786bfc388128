package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Joining a conference by id and password from my meetings' "join meeting" screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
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
    }

    /** My meetings -> join: id, name, then the password in the dialog. */
    private void join(String confId, String password) {
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        list.findViewById(R.id.ll_head_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        MeetingJoinActivity join = Robolectric.buildActivity(MeetingJoinActivity.class, next).setup().get();
        ((EditText) join.findViewById(R.id.etMeetingID)).setText(confId);
        ((EditText) join.findViewById(R.id.etMeetingName)).setText("Li Lei");
        join.findViewById(R.id.btnAddMeeting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void joiningABookedConferenceOpensTheMeetingScreen() {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        join(confId, "123456");
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertNotNull(meeting);
        assertEquals(InMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("Weekly class", NativeSDK.getConfStateApi().getMeetingInfo().getConfSubject());
        InMeetingActivity screen = Robolectric.buildActivity(InMeetingActivity.class, meeting).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void joiningAConferenceThatDoesNotExistTellsSo() {
        join("98765432", "123456");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加入会议失败: Meeting not exist or ended", ShadowToast.getTextOfLatestToast());
    }
}
