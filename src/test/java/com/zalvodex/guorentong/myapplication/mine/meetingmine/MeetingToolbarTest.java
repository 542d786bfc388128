/*
 * Robolectric tests that sign a student in, book a conference through the native SDK, join it by
 * the app's my-meetings join flow and then check the in-meeting screen: its toolbar and more menu,
 * camera switch, signal details, settings page with the host's lock, meeting details and several
 * dialogs. Each test runs in order: the rules and signIn prepare the process, enter books and
 * joins and stores the booked id in confId, and later helpers (openMore, tapItem, openSettings,
 * openDetails, valueBeside, picture) act on the screen that enter returns. After each test,
 * turnCameraOff resets the camera state, which outlives the test in the JVM.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.view.activity.ConfSettingActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.CameraPosition;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The in-meeting toolbar that the join from my meetings configures (MainToolbarMenuStrategy). */
@RunWith(RobolectricTestRunner.class)
public class MeetingToolbarTest {
    /**
     * Gives each test the server whose store signIn seeds with the account and token.
     */
    @Rule
    public ServerRule serverRule = new ServerRule();
    /**
     * Resets the SDK and app state before each test; afterwards it destroys the screen opened
     * through openMeetingScreen, leaves any conference and signs out of the meeting service.
     */
    @Rule
    public MeetingProcess process = new MeetingProcess();

    /**
     * Used through shadowOf to read the activity each step starts and to grant permissions, and to
     * reach the clipboard service.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Must come before enter: the join checks the network, which this sets to Wi-Fi, and needs
        // the account known to the meeting service.
        MeetingProcess.signIn(serverRule.server.store);
    }

    @After
    public void turnCameraOff() {
        // the device stand-in lives on in the JVM: the next test's camera starts off, to the front
        if (NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON) {
            // Turned off first, so the next test's camera starts off.
            NativeSDK.getDeviceMgrApi().openCamera(false);
        }
        // Only a back camera is switched; switching a front one would leave it on the back for the
        // next test.
        if (NativeSDK.getDeviceMgrApi().getUsingCameraPosition() == CameraPosition.CAMERA_POSITION_BACK) {
            NativeSDK.getDeviceMgrApi().switchCamera();
        }
    }

    /**
     * Set by each call of enter and read later by openDetails and the assertions; null before
     * enter.
     */
    private String confId;

    /** My meetings -> join -> id, name, password: the meeting screen the join opens. */
    private InMeetingActivity enter(String password) {
        // The booked attendee password is "123456", which tests pass to enter to join as an
        // attendee.
        confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        // The word "host" is replaced with the conference's host password, so the join makes the
        // user host; any other string is typed as given.
        MeetingProcess.join(confId, "host".equals(password) ? NativeSDK.getConfMgrApi().getConf(confId).hostPwd : password);
        // The join starts the in-meeting screen; its intent is the app's next started activity,
        // read only once the SDK reports being in the conference.
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        // Opened through the rule so that its after() destroys the screen even when an assertion
        // fails.
        InMeetingActivity screen = process.openMeetingScreen(shadowOf(app).getNextStartedActivity());
        ServerRule.waitFor(() -> true);
        return screen;
    }

    /** Toolbar -> more: the menu the user sees. */
    static PopupDialog openMore(InMeetingActivity screen) {
        // Taps the toolbar button labelled with the more string, as a user would.
        MeetingJoinActivityTest.tapToolbar(screen, R.string.hwmconf_toolbar_btn_more_str);
        // The sheet shows as a dialog; the cast below is made only once the latest dialog is a
        // PopupDialog.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        return (PopupDialog) ShadowDialog.getLatestDialog();
    }

    /** Toolbar -> more -> the item of that id, tapped by its label where the user sees it. */
    private static void tapMore(InMeetingActivity screen, int id) {
        tapItem(openMore(screen), id);
    }

    /** Taps the sheet's item of that id by the label it shows. */
    static void tapItem(PopupDialog sheet, int id) {
        // Finds the item's position in the sheet's list; for example, with items chat, hands up
        // and recording, the hands-up id gives position 1. No check stops the loop when the id is
        // absent.
        int position = 0;
        while (sheet.popupDialogListAdapter.itemList.get(position).getId() != id) {
            position++;
        }
        View root = sheet.getWindow().getDecorView();
        // Called for its layout of the window as a phone's; its result is unused. Without it the
        // rows have no holders or size to read.
        PersonalTab.shown(root, "");
        RecyclerView items = sheet.findViewById(R.id.hwmconf_popupdialog_recyclerview);
        // The label is read from the row the list shows, so the tap below finds the item by the
        // text the user sees.
        TextView label = items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.more_menu_content);
        // not a fast second tap after the one that opened the sheet
        FastClickJudge.lastClickTime = 0;
        // The tap climbs from the label to the first view with a click listener.
        MeetingListActivityTest.tap(root, label.getText().toString());
        ServerRule.waitFor(() -> true);
    }

    @Test
    public void theJoinShowsTheAppsOwnToolbarAndMoreMenu() {
        // The booked attendee password, so this user joins as an attendee.
        InMeetingActivity screen = enter("123456");
        View toolbar = screen.findViewById(R.id.conf_toolbar);
        // the meeting's id as the user reads and gives it on, not masked
        assertTrue(PersonalTab.shows(screen, screen.getString(com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id, confId)));
        // the app's evaluation and feedback items stand in the toolbar, the SDK's AR camera does not
        assertNotNull(toolbar.findViewById(com.zalvodex.guorentong.myapplication.R.id.conf_menu_custom1));
        assertNotNull(toolbar.findViewById(com.zalvodex.guorentong.myapplication.R.id.conf_menu_custom2));
        assertNull(toolbar.findViewById(R.id.hwmconf_inmeeting_ar_camera_menu));
        // Ids in the order the sheet lists them; the assertion below checks both the set and the
        // order.
        List<Integer> ids = new ArrayList<>();
        for (PopWindowItem item : openMore(screen).popupDialogListAdapter.itemList) {
            ids.add(item.getId());
        }
        // the camera direction is not in the menu: the SDK always drops it there (see below)
        assertEquals(Arrays.asList(R.id.hwmconf_inmeeting_chat_btn, R.id.hwmconf_inmeeting_hands_up_toast,
                R.id.hwmconf_inmeeting_recording_start, R.id.hwmconf_inmeeting_conf_setting,
                com.zalvodex.guorentong.myapplication.R.id.conf_menu_custom1), ids);
    }

    @Test
    public void theSwitchOverTheVideoTurnsToTheOtherCamera() {
        // Without these permissions the camera button cannot turn the camera on.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera has index 0 and the front index 1; the assertion below still expects the
        // front camera first.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        InMeetingActivity screen = enter("123456");
        View switchCamera = screen.findViewById(R.id.hwmconf_switch_camera);
        assertFalse(switchCamera.isShown()); // only with the camera on
        MeetingJoinActivityTest.tapToolbar(screen, R.string.hwmconf_toolbar_btn_camera_str);
        ServerRule.waitFor(() -> NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
        ServerRule.waitFor(switchCamera::isShown);
        assertEquals(CameraPosition.CAMERA_POSITION_FRONT, NativeSDK.getDeviceMgrApi().getUsingCameraPosition());
        // the switch is a picture of real size where the user sees it
        android.widget.ImageView picture = switchCamera.findViewById(R.id.hwmconf_switch_camera_component_wrapper);
        // Lays the window out as a phone's so that the picture's size can be checked.
        PersonalTab.shown(screen.getWindow().getDecorView(), "");
        assertTrue(picture.isShown() && picture.getDrawable() != null && picture.getWidth() > 0 && picture.getHeight() > 0);
        // A direct click on the picture; turnCameraOff later switches the camera back to the
        // front.
        picture.performClick();
        assertEquals(CameraPosition.CAMERA_POSITION_BACK, NativeSDK.getDeviceMgrApi().getUsingCameraPosition());
    }

    @Test
    public void theSignalPictureOpensTheSignalDetailsThatTheirCloseShuts() {
        InMeetingActivity screen = enter("123456");
        View window = screen.getWindow().getDecorView();
        // The signal picture inside the toolbar; its parent, not the picture, takes the tap below.
        android.widget.ImageView signal = screen.findViewById(R.id.conf_toolbar).findViewById(R.id.signal_image_2);
        PersonalTab.shown(window, "");
        assertTrue(signal.isShown() && signal.getDrawable() != null && signal.getWidth() > 0 && signal.getHeight() > 0);
        ((View) signal.getParent()).performClick();
        View details = screen.findViewById(R.id.conf_qos);
        ServerRule.waitFor(details::isShown);
        assertTrue(details.isShown());
        // The close button is found by the app's own string, not the SDK's.
        MeetingListActivityTest.tap(window, screen.getString(com.zalvodex.guorentong.myapplication.R.string.close));
        ServerRule.waitFor(() -> !details.isShown());
        assertFalse(details.isShown());
    }

    @Test
    public void theMoreMenuRaisesAndLowersTheHand() {
        InMeetingActivity screen = enter("123456");
        // The same menu item toggles: the first tap raises the hand and the second lowers it.
        tapMore(screen, R.id.hwmconf_inmeeting_hands_up_toast);
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getSelfHandup());
        assertTrue(NativeSDK.getConfStateApi().getSelfHandup());
        tapMore(screen, R.id.hwmconf_inmeeting_hands_up_toast);
        ServerRule.waitFor(() -> !NativeSDK.getConfStateApi().getSelfHandup());
        assertFalse(NativeSDK.getConfStateApi().getSelfHandup());
    }

    /** Joins with that password; toolbar -> more -> settings: the meeting's settings page. */
    private ConfSettingActivity openSettings(String password) {
        tapMore(enter(password), R.id.hwmconf_inmeeting_conf_setting);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Checks where the intent leads before building the page from it.
        assertEquals(ConfSettingActivity.class.getName(), next.getComponent().getClassName());
        ConfSettingActivity settings = Robolectric.buildActivity(ConfSettingActivity.class, next).setup().get();
        ServerRule.waitFor(() -> true);
        return settings;
    }

    @Test
    public void theHostLocksTheMeetingInTheSettings() {
        ConfSettingActivity settings = openSettings("host");
        // the page is the one the app's toolbar builds: its own switch stands among the SDK's
        assertNotNull(settings.findViewById(com.zalvodex.guorentong.myapplication.R.id.conf_setting_menu_test1));
        // Unlocked before the tap, so the later true comes from the switch.
        assertFalse(ConfUIConfig.getInstance().isConfLocked());
        // the lock's switch stands beside its label on the page; a finger's tap: the page acts only on a pressed switch
        View label = PersonalTab.shown(settings.getWindow().getDecorView(), settings.getString(R.string.hwmconf_lock));
        View lock = settings.findViewById(R.id.hwmconf_confsetting_lock_meeting);
        // The switch must share the label's parent, so it sits in the same row.
        assertTrue(lock.isShown() && lock.getWidth() > 0 && lock.getHeight() > 0 && lock.getParent() == label.getParent());
        // And lie to the label's right.
        assertTrue(label.getRight() <= lock.getLeft());
        lock.setPressed(true);
        lock.performClick();
        lock.setPressed(false);
        ServerRule.waitFor(() -> ConfUIConfig.getInstance().isConfLocked());
        assertTrue(ConfUIConfig.getInstance().isConfLocked());
    }

    @Test
    public void anAttendeeHasNoLockInTheSettings() {
        ConfSettingActivity settings = openSettings("123456");
        // The attendee's page has no lock switch at all, not just a hidden one.
        assertNull(settings.findViewById(R.id.hwmconf_confsetting_lock_meeting));
    }

    @Test
    public void theSettingsLoseTheLockWhenTheHostGivesUpTheChair() {
        ConfSettingActivity settings = openSettings("host");
        assertNotNull(settings.findViewById(R.id.hwmconf_confsetting_lock_meeting));
        // The callbacks are empty; the outcome is checked on the page itself afterwards.
        NativeSDK.getConfCtrlApi().releaseHostRole(new com.huawei.hwmsdk.common.SdkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onFailed(com.huawei.hwmsdk.enums.SDKERR error) {
            }
        });
        ServerRule.waitFor(() -> true);
        // the page is built anew for the attendee, not added under the host's old one
        assertNull(settings.findViewById(R.id.hwmconf_confsetting_lock_meeting));
    }

    @Test
    public void thePasswordDialogsConfirmRunsTheConfirmAction() {
        InMeetingActivity screen = enter("123456");
        // A one-element array, so the lambdas can record which action ran.
        String[] ran = new String[1];
        screen.showPwdEditDialog("", "", (dialog, button, which) -> ran[0] = "confirm",
                (dialog, button, which) -> ran[0] = "cancel");
        ServerRule.waitFor(() -> true);
        com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog dialog =
                (com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog) ShadowDialog.getLatestDialog();
        // Text is entered before the confirm, as a user would type a new password.
        dialog.mEditText.setText("654321");
        MeetingListActivityTest.tap(dialog.getWindow().getDecorView(), screen.getString(R.string.hwmconf_dialog_confirm_btn_str));
        assertEquals("confirm", ran[0]);
    }

    @Test
    public void aMemberAsksForRecordingFromTheSheetAndIsToldWhenNoHostCanAnswer() {
        InMeetingActivity screen = enter("123456");
        tapMore(screen, R.id.hwmconf_inmeeting_recording_start);
        // the recording sheet at the foot of the screen, its request button labelled
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's own opening tap would otherwise make this one a fast second tap.
        FastClickJudge.lastClickTime = 0;
        MeetingListActivityTest.tap(sheet, screen.getString(R.string.hwmconf_request_record));
        ServerRule.waitFor(() -> true);
        // The latest dialog is now the request to the host, not the sheet.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(ask, screen.getString(R.string.hwmconf_request_host_start_cloudrecord)));
        MeetingListActivityTest.tap(ask, screen.getString(R.string.hwmconf_send_request));
        // With no host in the conference the request ends in a toast; its text is read through
        // MeetingControlsTest.
        ServerRule.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.hwmconf_nohost), MeetingControlsTest.toast());
    }

    /** The picture with this description where the user sees it: of real size, with a picture of its own. */
    private static android.widget.ImageView picture(View window, String description) {
        PersonalTab.shown(window, "");
        // Matches the content description; exactly one view must carry it, with the description as
        // the failure message.
        ArrayList<View> found = new ArrayList<>();
        window.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(description, 1, found.size());
        android.widget.ImageView picture = (android.widget.ImageView) found.get(0);
        assertTrue(description, picture.isShown() && picture.getDrawable() != null && picture.getWidth() > 0 && picture.getHeight() > 0);
        return picture;
    }

    /** The title bar's meeting ID -> the details under it. */
    static View openDetails(InMeetingActivity screen, String confId) {
        // Returns the window rather than the details, since valueBeside and picture search the
        // whole window.
        View window = screen.getWindow().getDecorView();
        MeetingListActivityTest.tap(window, screen.getString(com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id, confId));
        View details = screen.findViewById(R.id.toolbar_conf_detail);
        ServerRule.waitFor(details::isShown);
        return window;
    }

    /** The value the details show right of their label. */
    private static String valueBeside(View window, String label) {
        TextView shown = PersonalTab.shown(window, label);
        assertNotNull("no " + label, shown);
        android.view.ViewGroup row = (android.view.ViewGroup) shown.getParent();
        // The value is the label's next sibling in the same row and must lie right of it.
        TextView value = (TextView) row.getChildAt(row.indexOfChild(shown) + 1);
        assertTrue(value.isShown() && value.getLeft() >= shown.getRight());
        return value.getText().toString();
    }

    @Test
    public void aMemberSeesTheLabelledIdAndPasswordButNotTheHostPassword() {
        InMeetingActivity screen = enter("123456");
        View window = openDetails(screen, confId);
        // Both the id and the password are shown in the same grouped form that formatConfId gives.
        assertEquals(StringUtil.formatConfId(confId), valueBeside(window, screen.getString(R.string.hwmconf_conf_detail_id)));
        assertEquals(StringUtil.formatConfId("123456"), valueBeside(window, screen.getString(R.string.hwmconf_join_input_pwd_title)));
        // A member sees no host-password label at all.
        assertNull(PersonalTab.shown(window, screen.getString(R.string.hwmconf_request_chairman_pwd_hint)));
        // the copy icon beside the ID puts the ID on the clipboard
        picture(window, screen.getString(R.string.hwmconf_im_copy)).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds the raw id, not the grouped form shown.
        assertEquals(confId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theHostsEyeShowsTheMaskedHostPassword() {
        InMeetingActivity screen = enter("host");
        View window = openDetails(screen, confId);
        String hostPwd = NativeSDK.getConfMgrApi().getConf(confId).hostPwd;
        String label = screen.getString(R.string.hwmconf_request_chairman_pwd_hint);
        // Every digit is masked before grouping: for example, a host password of 654321 becomes
        // "******" and is then grouped like an id.
        assertEquals(StringUtil.formatConfId(hostPwd.replaceAll("\\d", "*")), valueBeside(window, label));
        // The eye picture reveals the same password unmasked, in the same grouping.
        picture(window, screen.getString(R.string.hwmconf_toolbar_show_host_pwd)).performClick();
        assertEquals(StringUtil.formatConfId(hostPwd), valueBeside(window, label));
    }

    @Test
    public void theMinimizeButtonFirstAsksForTheFloatingWindowPermission() {
        InMeetingActivity screen = enter("123456");
        picture(screen.getWindow().getDecorView(), screen.getString(R.string.hwmconf_toolbar_minimize)).performClick();
        // The minimize tap first asks for the floating-window permission in a dialog.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(PersonalTab.shown(ask, screen.getString(com.huawei.cloudlink.permission.R.string.hwmconf_apply_folat_win_permission_tip)));
        // Asking does not leave the conference.
        assertTrue(NativeSDK.getConfMgrApi().isInConf());
    }

}
