/*
 * Drives the in-meeting chat under Robolectric with ServerRule's server. Every test signs in, then
 * goes through openChat, which books and joins a conference, opens the toolbar's "more" popup and
 * taps its chat item, and then types and sends through the chat screen's views. The chat logs in
 * to the message server and sends on its own thread, so tests poll with ServerRule.waitFor for the
 * login and for a message's final status before asserting. Messages are read from the history
 * ListView's adapter (lastMessage) or from its rows, which rowOf and failTip reach once the list
 * has a layout.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingListActivityTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.model.ItemType;
import com.huawei.hwmchat.view.activity.ConfMsgActivity;
import com.huawei.hwmchat.view.fragment.ChatFragment;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialog;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.imsdk.HwMClient;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The meeting chat, opened from the in-meeting screen's chat button. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    private Application app;

    @Before
    public void signIn() {
        // Set before signIn's other steps and used by openChat to read the next started activity
        // and by the chat test's content resolver write.
        app = RuntimeEnvironment.getApplication();
        MeetingProcess.signIn(serverRule.server.store);
        // the chat's login names the device by its id, which a device always has
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    /** Joins a booked conference from my meetings and taps the chat button of its toolbar. */
    private ConfMsgActivity openChat() {
        // The conference is booked with the same password that join uses next, so the member
        // enters it as an attendee of this booking.
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        MeetingProcess.join(confId, "123456");
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        // The join starts the in-meeting screen as an intent, which Robolectric only records; the
        // activity is built here from that recorded intent.
        InMeetingActivity meeting = Robolectric.buildActivity(InMeetingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The condition is already true, so this returns on waitFor's first check, after whatever
        // waitFor runs before checking.
        ServerRule.waitFor(() -> true);
        // the chat is in the toolbar's "more" menu
        meeting.findViewById(R.id.conf_toolbar).findViewById(R.id.hwmconf_inmeeting_more_btn).performClick();
        // The popup opens as a dialog, so it is found through ShadowDialog rather than in the
        // meeting screen's views.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        PopupDialog more = (PopupDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = more.findViewById(R.id.hwmconf_popupdialog_recyclerview);
        // A RecyclerView creates view holders only when laid out; without this measure and layout
        // pass at 720 pixels wide, findViewHolderForAdapterPosition below returns null.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, 720, items.getMeasuredHeight());
        int position = 0;
        // Scans the popup's items for the chat button's id; if none matches, get runs past the end
        // of the list and the test fails there.
        while (more.popupDialogListAdapter.itemList.get(position).getId() != R.id.hwmconf_inmeeting_chat_btn) {
            position++;
        }
        // The chat item must be among the rows laid out above, or there is no view holder to
        // click.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Taking the started intent also removes it, so a later getNextStartedActivity sees only
        // activities started after this.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ConfMsgActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(ConfMsgActivity.class, chat).setup().get();
    }

    @Test
    public void aMessageSentInTheChatIsShownInIt() {
        ConfMsgActivity chat = openChat();
        // Sending before the chat's own login has finished would not exercise the success path
        // this test checks.
        ServerRule.waitFor(() -> HwMClient.getInstance().currentLoginStatus() == HwMClient.LOGIN_STATUS_LOGINED);
        ((EditText) chat.findViewById(R.id.et_txt_input)).setText("Hello class");
        chat.findViewById(R.id.hwmconf_confmsg_message_send).performClick();
        ListView history = chat.findViewById(R.id.lvChatHistory);
        // The message is added to the list first and its status changes later, so the wait checks
        // both that a last item exists and that its status is the success one.
        ServerRule.waitFor(() -> lastMessage(history) != null
                && ChatItemModel.STATUS_SEND_SUCCESS.equals(lastMessage(history).getStatus()));
        assertEquals(ItemType.MsgSendText, lastMessage(history).getItemType());
        assertEquals("Hello class", lastMessage(history).getContent().toString());
        assertEquals(ChatItemModel.STATUS_SEND_SUCCESS, lastMessage(history).getStatus());
        // under the name the member joined with, not marked external: the member is of the conference's corporation
        assertFalse(rowOf(shown(chat, "Li Lei")).findViewById(R.id.txt_label_external).isShown());
    }

    @Test
    public void sendIsOffUntilTheInputHoldsMoreThanSpaces() {
        ConfMsgActivity chat = openChat();
        EditText input = chat.findViewById(R.id.et_txt_input);
        View send = chat.findViewById(R.id.hwmconf_confmsg_message_send);
        // Three spaces only: the input counts as empty and send stays disabled.
        input.setText("   ");
        assertFalse(send.isEnabled());
        // Any non-space character enables send even with spaces around it.
        input.setText(" hi ");
        assertTrue(send.isEnabled());
    }

    @Test
    public void aMessageTheServerDidNotTakeIsMarkedFailed() {
        ConfMsgActivity chat = openChat();
        // the chat's login (on the message thread) is done; then the connection to the message server is gone
        ServerRule.waitFor(() -> HwMClient.getInstance().currentLoginStatus() == HwMClient.LOGIN_STATUS_LOGINED);
        // Logging out only after the login completed makes the send fail at the server instead of
        // waiting for a login.
        HwMClient.getInstance().hwMLogoutMsgServer();
        ((EditText) chat.findViewById(R.id.et_txt_input)).setText("Hello class");
        chat.findViewById(R.id.hwmconf_confmsg_message_send).performClick();
        ListView history = chat.findViewById(R.id.lvChatHistory);
        // the message thread marks the message; the list shows it once the main thread is told
        ServerRule.waitFor(() -> lastMessage(history) != null
                && ChatItemModel.STATUS_SEND_FAILED.equals(lastMessage(history).getStatus()) && failTip(history) == View.VISIBLE);
        assertEquals(ChatItemModel.STATUS_SEND_FAILED, lastMessage(history).getStatus());
        assertEquals(View.VISIBLE, failTip(history));
    }

    @Test
    public void aPrivateMessageGoesToTheAttendeeChosenInThePicker() {
        ConfMsgActivity chat = openChat();
        // The returned value is the attendee's user id, used later with getAttendeeByUserId to
        // fetch the uuid the private message must target.
        int attendee = NativeSDK.getConfStateApi().addAttendee("Han Mei");
        ServerRule.waitFor(() -> HwMClient.getInstance().currentLoginStatus() == HwMClient.LOGIN_STATUS_LOGINED);
        View target = chat.findViewById(R.id.ll_select);
        assertTrue(target.isShown() && target.isEnabled());
        target.performClick();
        // the picker lists everyone and the attendee; a tap on the attendee's row chooses them
        ServerRule.waitFor(() -> shown(chat, "Han Mei") != null);
        assertNotNull(shown(chat, chat.getString(R.string.meeting_chat_everyone)));
        View row = shown(chat, "Han Mei");
        // Climbs from the name's TextView to the picker's row, the direct child of the
        // RecyclerView, which is the view that handles the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Choosing someone returns the screen to the chat fragment; typing before that would go to
        // a view that is not the chat input.
        ServerRule.waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.fragment_layout)
                instanceof ChatFragment);
        ((EditText) chat.findViewById(R.id.et_txt_input)).setText("Hello Han");
        chat.findViewById(R.id.hwmconf_confmsg_message_send).performClick();
        ListView history = chat.findViewById(R.id.lvChatHistory);
        ServerRule.waitFor(() -> lastMessage(history) != null
                && ChatItemModel.STATUS_SEND_SUCCESS.equals(lastMessage(history).getStatus()));
        // the message went to the attendee alone, and its row says so
        assertEquals(ChatItemModel.STATUS_SEND_SUCCESS, lastMessage(history).getStatus());
        // The target is compared by uuid, not name, so it must be the attendee that addAttendee
        // created.
        assertEquals(NativeSDK.getConfStateApi().getAttendeeByUserId(attendee).getUserUuid(),
                lastMessage(history).getPrivateChatTarget().getUserUuid());
        assertNotNull(shown(chat, "Hello Han"));
        assertNotNull(shown(chat, chat.getString(R.string.hwmconf_private_chat)));
        assertNotNull(shown(chat, "Han Mei"));
    }

    /** The row of the list that holds the shown view. */
    private static View rowOf(View shown) {
        // Fails with a clear assertion when the name is not shown, instead of a
        // NullPointerException in the loop.
        assertNotNull(shown);
        View row = shown;
        // Stops at the child of the ListView, the row. The view must lie inside a ListView, or the
        // climb reaches a parent that is not a View and the cast fails.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The visibility of the failure mark on the list's last row, laid out as a phone's. */
    private static int failTip(ListView history) {
        // Exact 720 by 1280 measure specs give the ListView a height, so it creates row views for
        // the items that fit; without layout getChildCount is 0.
        history.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 720, 1280);
        // The last child is the last row laid out within the 1280-pixel height. With no rows the
        // index is -1, getChildAt returns null and GONE is reported.
        View row = history.getChildAt(history.getChildCount() - 1);
        return row == null ? View.GONE : row.findViewById(R.id.fail_tip_head).getVisibility();
    }

    private static ChatItemModel lastMessage(ListView history) {
        // A null adapter counts as an empty list, so lastMessage returns null until the history
        // has items; waiting callers check for null before reading a status.
        int count = history.getAdapter() == null ? 0 : history.getAdapter().getCount();
        return count == 0 ? null : (ChatItemModel) history.getAdapter().getItem(count - 1);
    }
}
