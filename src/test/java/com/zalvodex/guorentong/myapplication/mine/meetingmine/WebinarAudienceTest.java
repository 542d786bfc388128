/*
 * Robolectric tests that sign in, book a conference through NativeSDK, mark it a webinar and join
 * it with its host password. They then open the webinar's participants screen from the in-meeting
 * toolbar and act on a second user through that user's popup sheet. participantsOfAWebinarWith
 * builds this state and returns the screen. tapSheetItem opens the user's sheet and clicks the
 * entry with a given menu id. One test moves the guest to the audience; the other first lets the
 * audience join, after a confirm dialog, and then brings the member back as an attendee.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialog;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.WebinarParticipantActivity;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A webinar joined as its host from my meetings: the participants screen moves a guest to the audience. */
@RunWith(RobolectricTestRunner.class)
public class WebinarAudienceTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    /** My meetings -> join -> id, name, the host password: the webinar's participants, another user in it. */
    private WebinarParticipantActivity participantsOfAWebinarWith(String name) {
        Application app = RuntimeEnvironment.getApplication();
        MeetingProcess.signIn(serverRule.server.store);
        // The id returned by bookConf is the handle for each later conference call here.
        String confId = NativeSDK.getConfMgrApi().bookConf("Open class", "123456");
        NativeSDK.getConfMgrApi().getConf(confId).setIsWebinar(true);
        // The booked conference's host password makes this user join as host.
        MeetingProcess.join(confId, NativeSDK.getConfMgrApi().getConf(confId).hostPwd);
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        // The intent the app started after joining is handed to the rule, which returns the
        // in-meeting screen.
        InMeetingActivity screen = process.openMeetingScreen(shadowOf(app).getNextStartedActivity());
        ServerRule.waitFor(() -> true);
        // The other user is added only once the meeting screen is up.
        NativeSDK.getConfStateApi().addAttendee(name);
        // a webinar's screen shows the webinar's toolbar
        screen.findViewById(R.id.webinar_toolbar).findViewById(R.id.hwmconf_inmeeting_participants_btn).performClick();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebinarParticipantActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the started intent gives it the same extras the app passed.
        WebinarParticipantActivity participants = Robolectric.buildActivity(WebinarParticipantActivity.class, next).setup().get();
        ServerRule.waitFor(() -> MeetingListActivityTest.find(participants, name) != null);
        return participants;
    }

    /** Taps the user's row in the shown list, then the item of that id on the sheet of what can be done to them. */
    private static void tapSheetItem(WebinarParticipantActivity participants, String name, int id) {
        View row = MeetingListActivityTest.find(participants, name);
        // The text view showing the name may not be clickable itself, so the walk climbs parents
        // until one has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        PopupDialog sheet = (PopupDialog) ShadowDialog.getLatestDialog();
        int position = 0;
        // Linear search by menu id over the sheet's items; an id not on the sheet makes get throw
        // IndexOutOfBoundsException.
        while (sheet.popupDialogListAdapter.itemList.get(position).getId() != id) {
            position++;
        }
        // not a fast second tap: the sheet's guard keeps the time of a tap of an earlier test
        FastClickJudge.lastClickTime = 0;
        RecyclerView items = sheet.findViewById(R.id.hwmconf_popupdialog_recyclerview);
        // Without a measure and layout pass the list creates no view holders, and
        // findViewHolderForAdapterPosition would return null; 720 wide with unspecified height
        // lays every item out.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, 720, items.getMeasuredHeight());
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theHostMovesAGuestToTheAudience() {
        WebinarParticipantActivity participants = participantsOfAWebinarWith("Han Meimei");
        tapSheetItem(participants, "Han Meimei", R.id.hwmconf_menu_set_attendee);
        // The move is asynchronous, so the test waits for the audience count before checking the
        // list.
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getConfAudienceSize() == 1);

        assertEquals("Han Meimei", NativeSDK.getConfStateApi().getAudienceList().get(0).getName());
        assertEquals(ConfRole.ROLE_AUDIENCE, NativeSDK.getConfStateApi().getAudienceList().get(0).getRole());
        // the audience tab counts them
        assertEquals(String.format(participants.getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_num), 1),
                participants.mAdapter.getPageTitle(1).toString());
    }

    @Test
    public void onceTheAudienceMayJoinTheHostBringsAnAudienceMemberBackAmongTheGuests() {
        WebinarParticipantActivity participants = participantsOfAWebinarWith("Han Meimei");
        // The second attendee's user id is kept because the role is looked up by that id after the
        // user returns.
        int id = NativeSDK.getConfStateApi().getAttendeeList().get(1).getUserId();
        tapSheetItem(participants, "Han Meimei", R.id.hwmconf_menu_set_attendee);
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getConfAudienceSize() == 1);
        // the audience tab: its list shows once the host lets the audience in, after asking
        participants.mViewPager.setCurrentItem(1);
        ServerRule.waitFor(() -> true);
        // Tapping the enable view raises a dialog, and its confirm button, found by its text in
        // the dialog's window, completes the change.
        participants.mAudienceFragment.getView().findViewById(R.id.hwmconf_webinar_enable_view).performClick();
        ServerRule.waitFor(() -> true);
        MeetingListActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                participants.getString(R.string.hwmconf_dialog_confirm_btn_str)).performClick();
        // The member is moved back only after the conference reports that the audience may join.
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin());

        tapSheetItem(participants, "Han Meimei", R.id.hwmconf_menu_set_panelist);
        ServerRule.waitFor(() -> NativeSDK.getConfStateApi().getConfAudienceSize() == 0);
        assertEquals(0, NativeSDK.getConfStateApi().getConfAudienceSize());
        // Looking the user up by id confirms the same person is an attendee again, not just that
        // the audience emptied.
        assertEquals(ConfRole.ROLE_ATTENDEE, NativeSDK.getConfStateApi().getAttendeeByUserId(id).getRole());
    }
}
