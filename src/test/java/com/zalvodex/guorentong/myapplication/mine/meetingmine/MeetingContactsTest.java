/*
 * Drives the contacts page reached from the participants' add button, and the contact editor
 * opened from it, under Robolectric with ServerRule's server. Setup signs in and points the
 * meeting server settings at the server's secure port with the CA check off; @After blanks those
 * settings again. participants() joins as host and keeps the participants screen in a field, which
 * later checks use to see who was called in; openContacts() builds on it. Tests seed the server's
 * store lists (corpUsers, departments, corpExternalContacts, externalContacts), tap through tabs
 * and rows by their visible labels, and check the store or the conference's attendee list
 * afterwards. Taps close together are judged as fast repeats by FastClickJudge, so helpers reset
 * its last click time or sleep before taps that must count.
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
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.contact.AddContactActivity;
import com.huawei.contact.EditContactActivity;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.util.ContactSearchOperate;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.ParticipantActivity;
import com.huawei.hwmconf.presentation.view.component.DiagnosableWebViewClient;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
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

    /**
     * Time save() sleeps before its tap so that tap is not judged a repeat of the previous one.
     */
    private static final long FAST_CLICK_MS = 600;

    private Application app;
    /** The participants' screen that opened the contacts. */
    private ParticipantActivity participantsScreen;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        MeetingProcess.signIn(serverRule.server.store);
        // The server address and port settings point the meeting server at the local secure
        // listener; the last setting turns the CA check off, which the certificate test relies on.
        TupPublicDB.getInstance().addSysConfig("serverAddress", "127.0.0.1");
        // the meeting host is the stand-in's https listener, its certificate trusted as a real host's; the login setting turns the CA check off
        TupPublicDB.getInstance().addSysConfig("serverPort", String.valueOf(serverRule.server.securePort()));
        TupPublicDB.getInstance().addSysConfig("isSupportCACertCheck", "0");
    }

    @After
    public void forgetMeetingServer() {
        // Blanks the three settings after every test, so a later test does not inherit this
        // address or the CA check setting.
        TupPublicDB.getInstance().addSysConfig("serverAddress", "");
        TupPublicDB.getInstance().addSysConfig("serverPort", "");
        TupPublicDB.getInstance().addSysConfig("isSupportCACertCheck", "");
    }

    /** My meetings -> join as host -> participants. */
    private ParticipantActivity participants() {
        String confId = NativeSDK.getConfMgrApi().bookConf("Weekly class", "123456");
        // Joining with the booking's host password makes the member the host.
        MeetingProcess.join(confId, NativeSDK.getConfMgrApi().getConf(confId).hostPwd);
        ServerRule.waitFor(() -> NativeSDK.getConfMgrApi().isInConf());
        InMeetingActivity screen = Robolectric.buildActivity(InMeetingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        screen.findViewById(R.id.conf_toolbar).findViewById(R.id.hwmconf_inmeeting_participants_btn).performClick();
        // Peeks instead of taking, so the intent stays for the getNextStartedActivity call that
        // builds the screen.
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ParticipantActivity participants = Robolectric.buildActivity(ParticipantActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        participantsScreen = participants;
        return participants;
    }

    /** Participants -> add: the contacts page that opens. */
    private AddContactActivity openContacts() {
        // MENU_ADD_ID is the participants screen's add menu entry; its click starts the contacts
        // page.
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

    /** Taps an entry of the page as a user finds it, by its label. */
    private static void tap(AddContactActivity contacts, String label) {
        // shown looks the label up among the views currently shown, so the entry must be on screen
        // under that exact text.
        tap(shown(contacts, label));
    }

    private static void tap(View entry) {
        assertNotNull(entry);
        // Requiring a laid-out, shown and enabled view keeps the test from tapping something the
        // user could not reach.
        assertTrue(entry.isShown() && entry.isEnabled() && entry.getHeight() > 0);
        entry.performClick();
        // Lets work the click queued run before the caller checks its effect.
        ServerRule.waitFor(() -> true);
    }

    @Test
    public void searchShowsTheCorporationsUsersAndExternalContacts() {
        // One external contact and one corporate user whose names share a prefix, so a single
        // search must return results from both lists.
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
        // the page laid out as a phone's; the search box shows its hint
        MeetingListActivityTest.find(contacts, "");
        TextView searchBox = contacts.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_main_search_edit);
        assertEquals(contacts.getString(R.string.hwmconf_contact_add_search_hint), searchBox.getHint().toString());
        tap(searchBox);
        EditText search = contacts.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_edit);
        assertTrue(search.isShown());
        search.setText("Wang");
        // the search starts once the user has stopped typing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ContactSearchOperate.SEARCH_DELAY_MILLIS));
        ServerRule.waitFor(() -> shown(contacts, "Wang Fang") != null && shown(contacts, "Wang Qiang") != null);
        assertNotNull(shown(contacts, "Wang Fang"));
        assertNotNull(shown(contacts, "Wang Qiang"));
    }

    @Test
    public void aMeetingPageWithACertificateErrorIsNotLoadedWithTheCACheckOff() {
        openContacts();
        StringBuilder answer = new StringBuilder();
        // Calls the page's web client directly with a handler that records which way it answered;
        // the SslError itself is null, so the answer can come only from the settings.
        new DiagnosableWebViewClient().onReceivedSslError(new WebView(app), new SslErrorHandler() {
            @Override
            public void proceed() {
                answer.append("proceed");
            }

            @Override
            public void cancel() {
                answer.append("cancel");
            }
        }, null);
        // The answer may arrive asynchronously, so the test waits until the handler recorded
        // anything.
        ServerRule.waitFor(() -> answer.length() > 0);
        // With isSupportCACertCheck set to "0" the expected answer is cancel, not proceed.
        assertEquals("cancel", answer.toString());
    }

    @Test
    public void theDevicesPageListsTheCorporationsMeetingRoomDevices() {
        // A corporate user marked as a hard terminal, which the devices tab is expected to list.
        Map<String, Object> device = new HashMap<>();
        device.put("id", "room-301");
        device.put("name", "Room 301");
        device.put("type", "IDEA_HUB_MEMBER");
        device.put("isHardTerminal", true);
        serverRule.server.store.list("corpUsers").add(device);
        AddContactActivity contacts = openContacts();
        tap(contacts, contacts.getString(R.string.hwmconf_device));
        ServerRule.waitFor(() -> shown(contacts, "Room 301") != null);
        assertNotNull(shown(contacts, "Room 301"));
    }

    /** The corporation's departments (its root, and Teaching below it), and a user of Teaching at a number of the meeting service. */
    private void corporation() {
        // Root department code "1" has no parent; Teaching is "11" with parentCode "1", so it
        // appears beneath the root.
        Map<String, Object> root = new HashMap<>();
        root.put("deptCode", "1");
        root.put("deptName", "Training Centre");
        serverRule.server.store.list("departments").add(root);
        Map<String, Object> teaching = new HashMap<>();
        teaching.put("deptCode", "11");
        teaching.put("deptName", "Teaching");
        teaching.put("parentCode", "1");
        serverRule.server.store.list("departments").add(teaching);
        Map<String, Object> colleague = new HashMap<>();
        colleague.put("id", "user-7");
        colleague.put("name", "Wang Qiang");
        colleague.put("number", "+99111000007");
        // The user belongs to department "11" only, so it is listed on Teaching's page.
        colleague.put("deptCodes", Arrays.asList("11"));
        serverRule.server.store.list("corpUsers").add(colleague);
    }

    /** Waits until the list in the page of that id shows the name, and taps its row. */
    private static void tapRow(AddContactActivity contacts, int page, String name) {
        // Each poll lays the page out again before searching, since rows added by the server reply
        // appear only after a new layout.
        ServerRule.waitFor(() -> {
            MeetingListActivityTest.find(contacts, "");
            return PersonalTab.find(contacts.findViewById(page), name) != null;
        });
        MeetingListActivityTest.find(contacts, "");
        // The lookup is limited to the view of the given page id, so a matching name on another
        // page is not picked.
        View row = PersonalTab.find(contacts.findViewById(page), name);
        assertNotNull(name, row);
        // Climbs to the RecyclerView's direct child, the row that handles the tap.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // Reset before the tap so it counts, and again after so the caller's next tap also counts.
        FastClickJudge.lastClickTime = 0;
        tap(row);
        FastClickJudge.lastClickTime = 0;
    }

    /** Confirm: the contacts page hands the picked people to the meeting, which calls them. */
    private void confirm(AddContactActivity contacts) {
        tap(contacts, contacts.getString(R.string.hwmconf_confirm));
        // Confirm hands the picked people to the meeting and finishes the page; the wait covers
        // that finish, which can come after the tap returns.
        ServerRule.waitFor(() -> contacts.isFinishing());
        assertTrue(contacts.isFinishing());
    }

    /** The attendee of that name as the meeting holds it, or null. */
    private static AttendeeInfo attendee(String name) {
        // Linear scan of the conference's attendees; the first with an equal name is returned and
        // null if none matches. The name must not be null.
        for (AttendeeInfo info : NativeSDK.getConfStateApi().getAttendeeList()) {
            if (name.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }

    /** Whether the participants' list shows the attendee of that name marked 外部 (external). */
    private boolean markedExternal(String name) {
        // The participants screen must still show the attendee; the name is the assertion message
        // when it does not.
        View row = shown(participantsScreen, name);
        assertNotNull(name, row);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // isShown is false when the label or any of its parents is hidden, so a hidden row also
        // reads as not external.
        return row.findViewById(R.id.participant_external).isShown();
    }

    @Test
    public void peoplePickedOnTheEnterprisePageAndInFavouritesAreCalledIntoTheMeeting() throws Exception {
        corporation();
        AddContactActivity contacts = openContacts();
        // a colleague the member kept among the favourites earlier
        JSONObject kept = new JSONObject().put("statusCode", 0).put("id", "user-8").put("name", "Sun Li")
                .put("number", "+99111000008").put("type", "NORMAL_USER");
        CorporateContactInfoModel favourite = new CorporateContactInfoModel(kept).setCollected(true);
        favourite.setContactId("f-1");
        // blockingFirst waits for the database write, so the favourite is stored before the page
        // is opened.
        CorporateContactInfoDBImpl.getInstance(app).saveCorporateContactInfo(favourite).blockingFirst();
        tap(contacts, contacts.getString(R.string.hwmconf_contact_search_enterprise));
        tapRow(contacts, R.id.hwmconf_contact_add_enterprise_layout, "Wang Qiang");
        // The back button in the enterprise layout returns to the tab row before the favourites
        // tab is tapped.
        tap(contacts.findViewById(R.id.hwmconf_contact_add_enterprise_layout)
                .findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_my_favourite_title_back));
        // The back tap and the tab tap come one after another, so the reset keeps the second from
        // being judged a repeat.
        FastClickJudge.lastClickTime = 0;
        tap(contacts, contacts.getString(R.string.hwmconf_contact_search_mine));
        tapRow(contacts, R.id.hwmconf_contact_add_favourite_layout, "Sun Li");
        confirm(contacts);
        // both are called at their numbers, and the participants' list shows them
        assertEquals("+99111000007", attendee("Wang Qiang").getNumber());
        assertEquals("+99111000008", attendee("Sun Li").getNumber());
        assertNotNull(shown(participantsScreen, "Wang Qiang"));
        assertNotNull(shown(participantsScreen, "Sun Li"));
    }

    @Test
    public void onlyPeopleFromOutsideTheCorporationAreMarkedExternal() {
        corporation();
        Map<String, Object> outsider = new HashMap<>();
        outsider.put("id", "ext-1");
        outsider.put("name", "Zhao Lei");
        // a meeting number of another corporation (a mobile number alone needs the PSTN service, which the corporation has not)
        outsider.put("customNumber", "+99222000001");
        outsider.put("type", "ENTERPRISE");
        serverRule.server.store.list("corpExternalContacts").add(outsider);
        AddContactActivity contacts = openContacts();
        tap(contacts, contacts.getString(R.string.hwmconf_contact_search_enterprise));
        // the department's row opens its page, which lists its people
        tapRow(contacts, R.id.hwmconf_contact_add_enterprise_layout, "Teaching");
        tapRow(contacts, com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_list, "Wang Qiang");
        tap(contacts.findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_title_back));
        FastClickJudge.lastClickTime = 0;
        // The external contacts tab lists corpExternalContacts, where the outsider was seeded.
        tap(contacts, contacts.getString(R.string.hwmconf_contact_detail_external));
        tapRow(contacts, com.huawei.hwmclink.R.id.hwmconf_contact_enterprise_list, "Zhao Lei");
        confirm(contacts);
        assertEquals("+99222000001", attendee("Zhao Lei").getNumber());
        // The joined member, the colleague and the outsider are checked in turn; only the entry
        // from the external contacts list carries the external mark.
        assertFalse(markedExternal("Li Lei"));
        assertFalse(markedExternal("Wang Qiang"));
        assertTrue(markedExternal("Zhao Lei"));
    }

    /** The contact editor as a contact's detail opens it (ContactUtil.startEditContactActivity) to edit the contact. */
    private EditContactActivity openEditor(ContactDetailModel detail, boolean edit) {
        AddContactActivity contacts = openContacts();
        // Opens the editor the way a contact's detail does, with edit choosing whether an existing
        // contact is changed.
        ContactUtil.startEditContactActivity(contacts, detail, edit);
        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        return editor;
    }

    /** The contacts' favourites -> add external: the editor of a new contact. */
    private EditContactActivity openNewContactEditor() {
        return openNewContactEditor(openContacts());
    }

    private EditContactActivity openNewContactEditor(AddContactActivity contacts) {
        // The add external entry is on the favourites tab, so that tab is opened first.
        tap(contacts, contacts.getString(R.string.hwmconf_contact_search_mine));
        tap(contacts, contacts.getString(R.string.hwmconf_app_add_external_contact));
        // The add entry starts the editor as an intent; no intent would mean the tap did not reach
        // it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class, next).setup().get();
        ServerRule.waitFor(() -> true);
        return editor;
    }

    private static void type(EditContactActivity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    /** Types into the editor's field that shows this hint, full width, where the user sees it. */
    private static void type(EditContactActivity editor, String hint, String text) {
        // Finds the field by its hint, as a user does, and uses the hint as the assertion message
        // when the field is too narrow.
        EditText field = MeetingProcess.field(editor, hint);
        // The field must be laid out wider than 540 pixels.
        assertTrue(hint, field.getWidth() > 540);
        field.setText(text);
    }

    /** Done: the text of the toast the editor shows. */
    private static String save(EditContactActivity editor) throws InterruptedException {
        // a tap within 600 ms of the one before (the join's, the entry's) is taken as a double tap
        Thread.sleep(FAST_CLICK_MS);
        // Clears earlier toasts so the wait below sees only the toast this save produces.
        ShadowToast.reset();
        MeetingListActivityTest.tap(editor.getWindow().getDecorView(), editor.getString(R.string.meeting_contact_ok));
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast has its own view, so its text is read from the toast_text view inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void aNewContactIsSavedAtTheMeetingHost() throws InterruptedException {
        EditContactActivity editor = openNewContactEditor();
        // the page names itself once, above the form
        String title = editor.getString(R.string.hwmconf_app_add_external_contact);
        // Hiding the one title found and finding nothing more shows the title appears once; it is
        // shown again before the form is filled.
        TextView shownTitle = shown(editor, title);
        assertNotNull(shownTitle);
        shownTitle.setVisibility(View.GONE);
        assertEquals(null, shown(editor, title));
        shownTitle.setVisibility(View.VISIBLE);
        type(editor, editor.getString(R.string.meeting_join_name_hint), "Zhao Lei");
        type(editor, editor.getString(R.string.hwmconf_hint_phone_number), "13912345678");
        type(editor, editor.getString(R.string.hwmconf_mine_email), "zhao@example.com");
        // the more fields show once asked for
        MeetingListActivityTest.tap(editor.getWindow().getDecorView(), editor.getString(R.string.hwmconf_add_contact_more_item));
        type(editor, editor.getString(R.string.hwmconf_edit_contact_company_hint), "Acme");
        type(editor, editor.getString(R.string.hwmconf_edit_contact_department_hint), "Sales");
        type(editor, editor.getString(R.string.hwmconf_edit_contact_job_hint), "Manager");
        type(editor, editor.getString(R.string.address), "1 Main Street");
        assertEquals(editor.getString(R.string.hwmconf_add_contact_success_tips), save(editor));
        List<Map<String, Object>> saved = serverRule.server.store.list("externalContacts");
        assertEquals(1, saved.size());
        assertEquals("Zhao Lei", saved.get(0).get("name"));
        // The number was typed without a code; with the default code it is stored as "+86"
        // followed by the 11 typed digits, and the country as chinaPR.
        assertEquals("+8613912345678", saved.get(0).get("phone"));
        assertEquals("chinaPR", saved.get(0).get("country"));
        assertEquals("Acme", saved.get(0).get("corpName"));
    }

    @Test
    public void theFormsLabelledBackLeavesItUnsaved() {
        EditContactActivity editor = openNewContactEditor();
        assertEquals(editor.getString(R.string.hwmconf_contact_page_back),
                editor.findViewById(R.id.common_top_back).getContentDescription().toString());
        com.zalvodex.guorentong.myapplication.mine.PersonalTab.tapPicture(editor, R.id.common_top_back);
        assertTrue(editor.isFinishing());
        assertEquals(0, serverRule.server.store.list("externalContacts").size());
    }

    @Test
    public void aContactOfAnotherCountryIsSavedUnderItsCodeAndReopensUnderIt() throws InterruptedException {
        AddContactActivity contacts = openContacts();
        EditContactActivity editor = openNewContactEditor(contacts);
        type(editor, editor.getString(R.string.meeting_join_name_hint), "Chan Wai");
        // the code beside the phone field opens the country page, whose Hong Kong row sets it
        FastClickJudge.lastClickTime = 0;
        // Tapping the default code beside the phone field opens the country list; tapping its
        // "+852" row sets that code.
        MeetingListActivityTest.tap(editor.getWindow().getDecorView(), "+86");
        assertNotNull(shown(editor, editor.getString(com.huawei.cloudlink.permission.R.string.hwmconf_select_country_code)));
        MeetingListActivityTest.tap(editor.getWindow().getDecorView(), "+852");
        assertNotNull(shown(editor, "+852"));
        type(editor, editor.getString(R.string.hwmconf_hint_phone_number), "91234567");
        type(editor, editor.getString(R.string.hwmconf_mine_email), "chan@example.com");
        assertEquals(editor.getString(R.string.hwmconf_add_contact_success_tips), save(editor));
        Map<String, Object> saved = serverRule.server.store.list("externalContacts").get(0);
        // The code and the typed number are joined: "+852" plus "91234567" gives "+85291234567",
        // stored with country chinaHK.
        assertEquals("+85291234567", saved.get("phone"));
        assertEquals("chinaHK", saved.get("country"));
        // its detail's edit opens the form with the code apart from the number
        ContactDetailModel detail = new ContactDetailModel();
        detail.setContactId((String) saved.get("id"));
        detail.setName("Chan Wai");
        // The detail carries the stored full number, so the editor must split it into the code and
        // the local part.
        detail.setMobile((String) saved.get("phone"));
        ContactUtil.startEditContactActivity(contacts, detail, true);
        EditContactActivity reopened = Robolectric.buildActivity(EditContactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRule.waitFor(() -> true);
        assertNotNull(shown(reopened, "+852"));
        // After the split the phone field holds only the 8 digits, and the code shows apart.
        assertEquals("91234567", MeetingProcess.field(reopened, reopened.getString(R.string.hwmconf_hint_phone_number)).getText().toString());
    }

    @Test
    public void theCountryPageShowsItsLetterIndexAndOffersTheCommonCodes() {
        EditContactActivity editor = openNewContactEditor();
        FastClickJudge.lastClickTime = 0;
        MeetingListActivityTest.tap(editor.getWindow().getDecorView(), "+86");
        // the letter index of the list's groups, wide enough to read and touch
        View index = editor.findViewById(R.id.hwmconf_sidebar);
        // Called only to lay the page out so the index has a width.
        shown(editor, "");
        assertTrue(index.isShown() && index.getWidth() > 0);
        // America's code stands only in the common group
        MeetingListActivityTest.tap(editor.getWindow().getDecorView(), "+1");
        assertNotNull(shown(editor, "+1"));
    }

    @Test
    public void aContactIsChangedAtTheMeetingHost() throws InterruptedException {
        Map<String, Object> contact = new HashMap<>();
        // The owner value ties the contact to the signed-in student's account.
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
        // The store keeps the same map object that was added, so the changed name is read from it
        // directly.
        assertEquals("Zhao Lei (sales)", contact.get("name"));
    }

    @Test
    public void aContactGoneFromTheHostIsToldAsNotChanged() throws InterruptedException {
        ContactDetailModel detail = new ContactDetailModel();
        // No contact with this id is in the store, so the change is refused and the edit-failed
        // toast is expected.
        detail.setContactId("c-gone");
        detail.setName("Zhao Lei");
        EditContactActivity editor = openEditor(detail, true);
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_email, "zhao@example.com");
        assertEquals(editor.getString(R.string.hwmconf_edit_contact_fail_tips), save(editor));
    }

    @Test
    public void aContactNeedsANameAndAMobileNumberOfTheRightForm() throws InterruptedException {
        EditContactActivity editor = openNewContactEditor();
        View done = editor.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_ok);
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        // A phone number alone leaves done disabled; it is enabled once a name is added too.
        assertFalse(done.isEnabled());
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_name, "Zhao Lei");
        assertTrue(done.isEnabled());
        // A 7-digit number keeps done enabled, but the save is stopped with the format-error toast
        // and nothing reaches the server.
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "2391234");
        assertEquals(editor.getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_mobile_format_error), save(editor));
        assertTrue(serverRule.server.store.list("externalContacts").isEmpty());
    }

    @Test
    public void aContactTheHostRefusesIsToldAsNotAdded() throws InterruptedException {
        EditContactActivity editor = openNewContactEditor();
        // a name of blanks enables "done"; the host refuses the blank name it is trimmed to
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_name, "   ");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone, "13912345678");
        type(editor, com.huawei.hwmclink.R.id.hwmconf_edit_contact_email, "zhao@example.com");
        assertEquals(editor.getString(R.string.hwmconf_add_contact_fail_tips), save(editor));
        assertTrue(serverRule.server.store.list("externalContacts").isEmpty());
    }
}
