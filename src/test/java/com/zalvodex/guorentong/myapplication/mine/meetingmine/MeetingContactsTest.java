package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.contact.AddContactActivity;
import com.huawei.contact.EditContactActivity;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The meeting's contacts, reached from the participants' "add" in a conference joined in my meetings. */
@RunWith(RobolectricTestRunner.class)
public class MeetingContactsTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    private static final long FAST_CLICK_MS = 600;

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        MeetingProcess.signIn(serverRule.server.store);
        TupPublicDB.getInstance().addSysConfig("serverAddress", "127.0.0.1");
        // the meeting host is the stand-in's https listener, its key self-signed: the login setting turns the CA check off
        TupPublicDB.getInstance().addSysConfig("serverPort", String.valueOf(serverRule.server.securePort()));
        TupPublicDB.getInstance().addSysConfig("isSupportCACertCheck", "0");
    }

    @After
    public void forgetMeetingServer() {
        TupPublicDB.getInstance().addSysConfig("serverAddress", "");
        TupPublicDB.getInstance().addSysConfig("serverPort", "");
        TupPublicDB.getInstance().addSysConfig("isSupportCACertCheck", "");
    }

    /** My meetings -> join as host -> participants. */
    private ParticipantActivity participants() {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        MeetingProcess.join(confId, NativeSDK.getConfMgrApi().getConf(confId).hostPwd);
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        InMeetingActivity screen = Robolectric.buildActivity(InMeetingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        screen.findViewById(R.id.conf_toolbar).findViewById(R.id.hwmconf_inmeeting_participants_btn).performClick();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ParticipantActivity participants = Robolectric.buildActivity(ParticipantActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        return participants;
    }

    /** Participants -> add: the contacts page that opens. */
    private AddContactActivity openContacts() {
        participants().findViewById(ParticipantActivity.MENU_ADD_ID).performClick();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());
        AddContactActivity contacts = Robolectric.buildActivity(AddContactActivity.class, next).setup().get();
        ServerRule.waitFor(() -> true);
        // the page's next tap is not a fast second tap after the one that opened it
        FastClickJudge.lastClickTime = 0;
        return contacts;
    }

    @Test
    public void searchShowsTheCorporationsUsersAndExternalContacts() {
        Map<String, Object> contact = new HashMap<>();
        contact.put("id", "ext-1");
        contact.put("name", "Wang Fang");
        contact.put("phone", "+8613912345678");
        contact.put("type", "ENTERPRISE");
        serverRule.server.store.list("corpExternalContacts").add(contact);
        Map<String, Object> colleague = new HashMap<>();
        colleague.put("id", "user-7");
        colleague.put("name", "Wang Qiang");
        serverRule.server.store.list("corpUsers").add(colleague);
        AddContactActivity contacts = openContacts();
        contacts.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_search_edit).performClick();
        ((EditText) contacts.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_edit)).setText("Wang");
        ServerRule.waitFor(() -> contacts.mAddSearchContact.globalContactList.size() > 1);
        List<String> names = new ArrayList<>();
        for (ContactModel found : contacts.mAddSearchContact.globalContactList) {
            names.add(found.getName());
        }
        assertTrue(names.toString(), names.contains("Wang Fang"));
        assertTrue(names.toString(), names.contains("Wang Qiang"));
    }

    @Test
    public void theDevicesPageListsTheCorporationsMeetingRoomDevices() {
        Map<String, Object> device = new HashMap<>();
        device.put("id", "room-301");
        device.put("name", "Room 301");
        device.put("type", "IDEA_HUB_MEMBER");
        device.put("isHardTerminal", true);
        serverRule.server.store.list("corpUsers").add(device);
        AddContactActivity contacts = openContacts();
        contacts.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_hard_terminal).performClick();
        ServerRule.waitFor(() -> !contacts.mAddHardTerminalContact.contactModels.isEmpty());
        assertEquals(View.VISIBLE, contacts.mAddHardTerminalContact.getVisibility());
        assertEquals("Room 301", contacts.mAddHardTerminalContact.contactModels.get(0).getName());
    }

    /** The contact editor as the contacts open it (ContactUtil.startEditContactActivity), for a new contact or to edit one. */
    private EditContactActivity openEditor(ContactDetailModel detail, boolean edit) {
        AddContactActivity contacts = openContacts();
        ContactUtil.startEditContactActivity(contacts, detail, edit);
        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        return editor;
    }

    private static void type(EditContactActivity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    /** Done: the text of the toast the editor shows. */
    private static String save(EditContactActivity editor) throws InterruptedException {
        // a tap within 600 ms of the one before (the join's, the entry's) is taken as a double tap
        Thread.sleep(FAST_CLICK_MS);
        ShadowToast.reset();
        editor.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_ok).performClick();
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void aNewContactIsSavedAtTheMeetingHost() throws InterruptedException {
        EditContactActivity editor = openEditor(new ContactDetailModel(), false);
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_name, "Zhao Lei");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_email, "zhao@example.com");
        assertEquals(editor.getString(R.string.hwmconf_add_contact_success_tips), save(editor));
        List<Map<String, Object>> saved = serverRule.server.store.list("externalContacts");
        assertEquals(1, saved.size());
        assertEquals("Zhao Lei", saved.get(0).get("name"));
        assertEquals("+8613912345678", saved.get(0).get("phone"));
    }

    @Test
    public void aContactIsChangedAtTheMeetingHost() throws InterruptedException {
        Map<String, Object> contact = new HashMap<>();
        contact.put("owner", "token-" + serverRule.server.store.findAccount("student").id);
        contact.put("id", "c-1");
        contact.put("name", "Zhao Lei");
        serverRule.server.store.list("externalContacts").add(contact);
        ContactDetailModel detail = new ContactDetailModel();
        detail.setContactId("c-1");
        detail.setName("Zhao Lei");
        EditContactActivity editor = openEditor(detail, true);
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_name, "Zhao Lei (sales)");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_email, "zhao@example.com");
        assertEquals(editor.getString(R.string.hwmconf_edit_contact_success_tips), save(editor));
        assertEquals("Zhao Lei (sales)", contact.get("name"));
    }

    @Test
    public void aContactGoneFromTheHostIsToldAsNotChanged() throws InterruptedException {
        ContactDetailModel detail = new ContactDetailModel();
        detail.setContactId("c-gone");
        detail.setName("Zhao Lei");
        EditContactActivity editor = openEditor(detail, true);
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_email, "zhao@example.com");
        assertEquals(editor.getString(R.string.hwmconf_edit_contact_fail_tips), save(editor));
    }

    @Test
    public void aContactNeedsANameAndAMobileNumberOfTheRightForm() throws InterruptedException {
        EditContactActivity editor = openEditor(new ContactDetailModel(), false);
        View done = editor.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_ok);
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        assertFalse(done.isEnabled());
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_name, "Zhao Lei");
        assertTrue(done.isEnabled());
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "2391234");
        assertEquals(editor.getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_mobile_format_error), save(editor));
        assertTrue(serverRule.server.store.list("externalContacts").isEmpty());
    }

    @Test
    public void aContactTheHostRefusesIsToldAsNotAdded() throws InterruptedException {
        EditContactActivity editor = openEditor(new ContactDetailModel(), false);
        // a name of blanks enables "done"; the host refuses the blank name it is trimmed to
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_name, "   ");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_email, "zhao@example.com");
        assertEquals(editor.getString(R.string.hwmconf_add_contact_fail_tips), save(editor));
        assertTrue(serverRule.server.store.list("externalContacts").isEmpty());
    }
}
