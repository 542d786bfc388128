package com.zalvodex.guorentong.myapplication.project.offlineclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * Clock-in at an offline class: from the project's offline classes the user opens a class's
 * sign-in; the device position (the location SDK stand-in's, set here) must lie within the
 * class's sign-in range, and the server records the sign-in, or its refusal reaches the user. A
 * scanned sign-in code opens the class for a member of its project.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCourseDescActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;
    private Map<String, Object> course;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "131", ExaminationContent.Offline_Classes, "线下课");
        long now = System.currentTimeMillis();
        course = new LinkedHashMap<>();
        course.put("id", "71");
        course.put("itemId", "131");
        course.put("name", "现场教学：社区治理");
        course.put("location", "市委党校");
        course.put("teachers", "王老师");
        course.put("period", "2");
        course.put("startTime", String.valueOf(now - 3600000L));
        course.put("endTime", String.valueOf(now + 7200000L));
        course.put("courseState", 1);
        course.put("latitude", "39.9042");
        course.put("longitude", "116.4074");
        course.put("clockDistance", "200");
        course.put("signoutFlag", "0");
        course.put("signinTimeBegin", now - 3600000L);
        course.put("signinTimeEnd", now + 3600000L);
        course.put("accountAccount", 30);
        course.put("commentFlag", 0);
        store.list("offlineCourses").add(course);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The time that the offline classes' row of the class showed. */
    private String listedTime;

    /** Opens the first class's sign-in from the offline classes, and lets the next position fix come in. */
    private OfflineCourseDescActivity openSignIn() {
        OfflineClassesActivity classes = StageItemOpener.open(OfflineClassesActivity.class);
        View row = StageItemOpener.firstRow(classes.findViewById(R.id.rv_offline_classes));
        listedTime = ((TextView) row.findViewById(R.id.tv_item_time)).getText().toString();
        StageItemOpener.tap(row.findViewById(R.id.tv_sign_in));
        OfflineCourseDescActivity desc = StageItemOpener.next(OfflineCourseDescActivity.class);
        TextView title = desc.findViewById(R.id.tvTitle);
        ServerRule.waitFor(() -> title.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return desc;
    }

    @Test
    public void signsInWithinTheRange() {
        LocationClient.setPosition(39.9050, 116.4080, 10f);
        OfflineCourseDescActivity desc = openSignIn();
        assertEquals("现场教学：社区治理", ((TextView) desc.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("200米", ((TextView) desc.findViewById(R.id.tvSignInRange)).getText().toString());
        // each figure after its key
        assertTrue(PersonalTab.shows(desc, "签到范围") && PersonalTab.shows(desc, "签到人数"));
        // the class's time under its key, as the list showed it
        assertTrue(listedTime.contains("至"));
        assertTrue(PersonalTab.shows(desc, "授课时间") && PersonalTab.shows(desc, listedTime));
        // the page shows its sign-in button where the user sees it
        assertTrue(PersonalTab.shows(desc, desc.getString(R.string.sign_in_now)));
        TextView button = desc.findViewById(R.id.tvPositive);
        StageItemOpener.tap(button);
        ServerRule.waitFor(() -> desc.getString(R.string.checked_in).contentEquals(button.getText()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.list("offlineSigns").size());
        assertEquals("1/30", ((TextView) desc.findViewById(R.id.tvSignInPercent)).getText().toString());
    }

    /** The class page that messageSheet opened. */
    private OfflineCourseDescActivity screen;

    /** Taps sign-in, within the range, at a class that asks for a message; its message sheet opens. */
    private View messageSheet() {
        course.put("commentFlag", 1);
        LocationClient.setPosition(39.9050, 116.4080, 10f);
        screen = openSignIn();
        StageItemOpener.tap(screen.findViewById(R.id.tvPositive));
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = screen.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        assertTrue(sheet.isShown());
        return sheet;
    }

    @Test
    public void aClassThatAsksForAMessageSignsInWithIt() {
        View sheet = messageSheet();
        ((EditText) sheet.findViewById(R.id.etOfflineCourseContent)).setText("准时到达");
        assertEquals("4/200", ((TextView) sheet.findViewById(R.id.tvSize)).getText().toString());
        PersonalTab.find(sheet, "提交").performClick();
        ServerRule.waitFor(() -> store.list("offlineSigns").size() == 1);
        assertEquals("准时到达", store.list("offlineSigns").get(0).get("comment"));
    }

    @Test
    public void theMessageSheetClosesWithoutSigningIn() {
        // the sheet can't be cancelled: its close icon is the way out, and nothing is sent
        View close = messageSheet().findViewById(R.id.rl_close);
        assertTrue(close.isShown() && close.isEnabled());
        StageItemOpener.tap(close);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Dialog"));
        assertTrue(store.list("offlineSigns").isEmpty());
    }

    @Test
    public void outsideTheRangeNothingIsSent() {
        LocationClient.setPosition(39.9300, 116.4074, 10f);
        OfflineCourseDescActivity desc = openSignIn();
        StageItemOpener.tap(desc.findViewById(R.id.tvPositive));
        assertEquals("您不在签到范围", ShadowToast.getTextOfLatestToast());
        assertTrue(store.list("offlineSigns").isEmpty());
    }

    @Test
    public void aRefusalOfTheServerIsShown() {
        course.put("signinTimeBegin", System.currentTimeMillis() + 3600000L);
        LocationClient.setPosition(39.9050, 116.4080, 10f);
        OfflineCourseDescActivity desc = openSignIn();
        StageItemOpener.tap(desc.findViewById(R.id.tvPositive));
        ServerRule.waitFor(() -> "不在签到时间内".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("不在签到时间内", ShadowToast.getTextOfLatestToast());
        assertTrue(store.list("offlineSigns").isEmpty());
    }

    @Test
    public void refusingTheLocationShowsTheWarning() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OfflineCourseDescActivity desc = openSignIn();
        // the app's own notice first; the user goes on, then refuses the system's question
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing()) {
                StageItemOpener.tap(((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(desc).getLastRequestedPermission();
        desc.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("当前应用缺少必要权限", ShadowToast.getTextOfLatestToast());
    }

    /** Scans a class's sign-in code on the main screen; returns the screen it opened. */
    private static OfflineCourseDescActivity scan() {
        // the scan handler keeps the first screen it was given, as in one run of the app
        app.util.ScanResultUtils.setInstance(null);
        com.zalvodex.guorentong.myapplication.MainActivity main =
                org.robolectric.Robolectric.buildActivity(com.zalvodex.guorentong.myapplication.MainActivity.class).setup().get();
        main.onActivityResult(273, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("scanResult",
                new com.huawei.hms.ml.scan.HmsScan("https://www.training-site.example/m/course-offline-signin/301/course/71?orgId=1&classId=7")));
        return StageItemOpener.next(OfflineCourseDescActivity.class);
    }

    @Test
    public void aScannedCodeSignsAMemberIn() {
        LocationClient.setPosition(39.9050, 116.4080, 10f);
        OfflineCourseDescActivity desc = scan();
        TextView title = desc.findViewById(R.id.tvTitle);
        ServerRule.waitFor(() -> title.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView button = desc.findViewById(R.id.tvPositive);
        StageItemOpener.tap(button);
        ServerRule.waitFor(() -> desc.getString(R.string.checked_in).contentEquals(button.getText()));
        assertEquals(1, store.list("offlineSigns").size());
    }

    @Test
    public void aScannedCodeOfAnotherProjectSaysSo() {
        store.list("project.members").clear();
        OfflineCourseDescActivity desc = scan();
        TextView empty = desc.findViewById(R.id.tv_empty);
        ServerRule.waitFor(() -> empty.getText().length() > 0);
        assertEquals(desc.getString(R.string.no_item_scan), empty.getText().toString());
        assertTrue(store.list("offlineSigns").isEmpty());
        // its button leads to the study tab
        assertTrue(PersonalTab.shows(desc, "去学习"));
        StageItemOpener.tap(PersonalTab.find(desc.getWindow().getDecorView(), "去学习"));
        android.content.Intent study = shadowOf(desc).getNextStartedActivity();
        assertEquals(com.zalvodex.guorentong.myapplication.MainActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(1, study.getIntExtra("currCheckedId", 0));
    }
}
