package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.manager.RtLiveRoom;
import app.doc.DocHolder;
import app.popup.MoreMenuPopup;
import liveroom.LiveRoomLauncherTest;

/**
 * A host's landscape room: the live is started, paused and resumed from the screen's own controls;
 * documents are presented, where a tap on the page shows its bar, whose buttons pick a page or
 * another document.
 */
@RunWith(RobolectricTestRunner.class)
public class DocPagesTest {

    private ActivityController<LiveAcitivity> controller;
    private LiveAcitivity room;
    private RtSdk.DocModule docs;
    private DocHolder doc;

    @Before
    public void hostARoom() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
        ShadowLooper.idleMainLooper();
        room = controller.get();
        docs = RtLiveRoom.getInstance().getRtSdk().getDocModule();
        doc = (DocHolder) room.docPresenter;
    }

    /** The host leaves by back and the dialog's exit. */
    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
    }

    /** Once the bar that the document showed has hidden itself, taps the page, which shows it again, then the bar's button by its picture. */
    private void tapOnBar(ImageView button) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LiveRoomJobsTest.touch(room, doc.getDocView());
        assertNotNull(button.getDrawable());
        LiveRoomJobsTest.click(button);
    }

    /** Opens the top bar's more page and taps its live item, which reads the label. */
    private void tapLiveItem(int label) {
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.imgMore));
        TextView item = PersonalTab.find(room.findViewById(R.id.moreLiveControlGv), room.getString(label));
        assertNotNull(room.getString(label), item);
        LiveRoomJobsTest.click((View) item.getParent());
    }

    /** The host starts the live by 开始直播, pauses it from the more page, sees 恢复直播 and resumes it; the room hears both. */
    @Test
    public void theHostStartsPausesAndResumesTheLive() {
        TextView start = room.findViewById(R.id.btnStart);
        LiveRoomJobsTest.frame();
        assertEquals(room.getString(R.string.gl_start_live), start.getText().toString());
        LiveRoomJobsTest.touch(room, start);
        assertFalse(start.isShown());
        assertTrue(RtLiveRoom.getInstance().isLiveStarted());
        // The top bar's more menu offers the same pause while the live runs.
        assertEquals(room.getString(R.string.gl_pause_live), new MoreMenuPopup(room, null).liveContentText.getText().toString());
        tapLiveItem(R.string.gl_pause_live);
        LiveRoomJobsTest.frame();
        assertTrue(start.isShown());
        assertEquals(room.getString(R.string.gl_resume_live), start.getText().toString());
        tapLiveItem(R.string.gl_resume_live);
        assertFalse(start.isShown());
        List<String> said = RtLiveRoom.getInstance().getRtSdk().getBroadcasts();
        assertEquals(Arrays.asList(room.getString(R.string.gl_live_pause), room.getString(R.string.gl_live_resume)),
                said.subList(said.size() - 2, said.size()));
    }

    @Test
    public void theHostTurnsToAPagePickedFromTheList() {
        docs.openDoc("lesson.pdf", 3);
        ShadowLooper.idleMainLooper();
        tapOnBar(doc.pageSelectBottomView);
        assertTrue(doc.pageSelector.isVisible3());
        GridView pages = doc.pageSelector.pageGrid;
        assertEquals(3, pages.getAdapter().getCount());
        LiveRoomJobsTest.frame();
        LiveRoomJobsTest.click(PersonalTab.find(pages, "3"));
        assertEquals(2, docs.getCurrentDoc().getCurrentPageIndex());
        assertFalse(doc.pageSelector.isVisible3());
    }

    @Test
    public void theHostBringsUpADocumentPickedFromTheDocumentList() {
        docs.openDoc("lesson.pdf", 3);
        docs.openDoc("notes.pptx", 2);
        ShadowLooper.idleMainLooper();
        assertEquals("notes.pptx", docs.getCurrentDoc().getDocName());
        tapOnBar(doc.docSelectBottomView);
        View picker = room.findViewById(R.id.doc_select_rl);
        LiveRoomJobsTest.frame();
        assertNotNull(PersonalTab.find(picker, "notes"));
        // Each document shows its type's picture over its name; a tap on the picture brings it up.
        View lesson = (View) PersonalTab.find(picker, "lesson").getParent();
        ImageView picture = lesson.findViewById(R.id.doc_iv);
        assertNotNull(picture.getBackground());
        LiveRoomJobsTest.click(picture);
        assertEquals("lesson.pdf", docs.getCurrentDoc().getDocName());
        assertFalse(picker.isShown());
    }

    @Test
    public void theLabelButtonOpensTheLabelBarWithThePenReady() {
        docs.openDoc("lesson.pdf", 3);
        ShadowLooper.idleMainLooper();
        tapOnBar(doc.labelBottomView);
        app.doc.VideoDocLabelHolder labels = room.docPageLayer;
        assertTrue(labels.penButton.isShown() && labels.penButton.getBackground() != null && labels.penButton.isSelected());
        assertEquals(com.gensee.doc.CtrlMode.EDIT, labels.docView.getCtrlMode());
    }

    /** A student's question reaches the host's Q&A tab, which publishes it; its labelled reply takes the host's answer, shown under it. */
    @Test
    public void aStudentsQuestionIsAnsweredByTheLabelledReply() {
        RtSdk sdk = RtLiveRoom.getInstance().getRtSdk();
        UserInfo student = new UserInfo(20, "li lei", UserInfo.ROLE_ATTENDEE);
        sdk.userJoin(student);
        QaQuestion asked = sdk.ask(student, "what is a vector?");
        ShadowLooper.idleMainLooper();
        LiveRoomJobsTest.click(room.findViewById(R.id.lyTab3));
        View qa = room.findViewById(R.id.qa_ly);
        LiveRoomJobsTest.frame();
        // Its labelled 发布问题 publishes it to the room; the row then offers 取消发布.
        LiveRoomJobsTest.click(PersonalTab.find(qa, room.getString(R.string.gl_qa_publish_q)));
        assertTrue(asked.isbPublished());
        LiveRoomJobsTest.frame();
        assertNotNull(PersonalTab.find(qa, room.getString(R.string.gl_qa_cancel_q)));
        LiveRoomJobsTest.click(PersonalTab.find(qa, room.getString(R.string.gl_qa_reply)));
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("an arrow");
        LiveRoomJobsTest.click(room.findViewById(R.id.chat_send_tv));
        assertEquals("an arrow", asked.getQaAnswerList().get(0).getStrAnswerContent());
        LiveRoomJobsTest.frame();
        TextView answer = PersonalTab.find(qa, "an arrow");
        assertTrue(answer != null && answer.getHeight() > 0);
    }
}
