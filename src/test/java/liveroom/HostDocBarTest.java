package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivityTest;
import com.live.genseelib.glivesdk.glive.live.PublishVideoHostTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivityTest;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.chat.manager.RtLiveRoom;
import app.doc.DocHolder;

/**
 * The video-and-document host's document bar, each control pressed by its word, and its time,
 * signal and members in one box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HostDocBarTest {

    private ActivityController<LiveAcitivity> controller;

    /** The video-and-document host's room with a three-page document brought up. */
    private LiveAcitivity openDocRoom() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
        RtLiveRoom.getInstance().getRtSdk().getDocModule().openDoc("lesson.pdf", 3);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** 页码 opens the page picker, whose page 2 turns the document there; 文档 opens the document picker. */
    @Test
    public void thePageAndDocumentPickersOpenByTheirWords() {
        LiveAcitivity room = openDocRoom();
        DocHolder doc = (DocHolder) room.docPresenter;
        RtSdk.DocModule docs = RtLiveRoom.getInstance().getRtSdk().getDocModule();
        assertTrue(PersonalTab.shows(room, room.getString(R.string.hwmconf_anno_pen)));
        PureVideoLiveActivityTest.tap(room, R.string.gl_doc_page);
        assertTrue(doc.pageSelector.isVisible3());
        LiveRoomJobsTest.click(PersonalTab.find(doc.pageSelector.pageGrid, "2"));
        assertEquals(1, docs.getCurrentDoc().getCurrentPageIndex());

        PureVideoLiveActivityTest.tap(room, R.string.gl_doc);
        LiveRoomJobsTest.frame();
        View picker = room.findViewById(R.id.doc_select_rl);
        assertNotNull(PersonalTab.find(picker, "lesson"));
        // back first closes the picker
        room.onBackPressed();
        assertFalse(picker.isShown());
        LiveRoomLauncherTest.leave(controller);
    }

    /** The device turns back as the room asked, and the portrait room is back: its tabs over the document, the count box hidden. */
    private void assertPortraitRoom(LiveAcitivity room) {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        LiveRoomLauncherTest.turn(controller, "+port");
        View tabs = room.findViewById(R.id.midTabs);
        assertTrue(tabs.isShown());
        // the document under the tabs, clear of the video above them
        assertTrue(PortraitLiveActivityTest.place(room.findViewById(R.id.docView)).top >= PortraitLiveActivityTest.place(tabs).bottom);
        assertEquals(room.getWindow().getDecorView().getWidth(), room.findViewById(R.id.docView).getWidth());
        assertFalse(((DocHolder) room.docPresenter).getRootView().findViewById(R.id.count_rl).isShown());
    }

    /**
     * The page shows no bare member count: the time, signal and members (under their word) lie in one box, which
     * the portrait room keeps hidden. 全屏 turns the room: in landscape a tap on the page shows the side bar (画笔,
     * 文档, 页码, 弹幕, 全屏) and the box, read whole clear of the bar; 全屏 there, and back after a second 全屏, each bring the portrait room (tabs, document, chat and its input) back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theCountsLieInOneBoxAndFullScreenGoesBothWays() {
        LiveAcitivity room = openDocRoom();
        RtLiveRoom.getInstance().getRtSdk().hostSetting("chat.barrage.enable", 1);
        DocHolder doc = (DocHolder) room.docPresenter;
        View box = doc.getRootView().findViewById(R.id.count_rl);
        for (int id : new int[] {R.id.count_live_time_tv, R.id.count_single_iv, R.id.count_users_tv}) {
            assertSame(box, box.findViewById(id).getParent());
        }
        LiveRoomJobsTest.frame();
        assertFalse(box.isShown());
        PureVideoLiveActivityTest.tap(room, R.string.gl_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        LiveRoomLauncherTest.turn(controller, "+land");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        LiveRoomJobsTest.touch(room, doc.getDocView());
        int[] words = {R.string.hwmconf_anno_pen, R.string.gl_doc, R.string.gl_doc_page,
                R.string.hwmconf_bubble_message_mode, R.string.gl_full_screen};
        TextView[] labels = new TextView[words.length];
        for (int i = 0; i < words.length; i++) {
            labels[i] = PersonalTab.find(doc.rightBar, room.getString(words[i]));
            assertTrue(room.getString(words[i]), labels[i] != null && labels[i].getWidth() > 0);
        }
        assertNotNull(PersonalTab.find(box, room.getString(R.string.gl_achieved_users)));
        PublishVideoHostTest.assertReadsWholeClearOf(box, labels);
        LiveRoomJobsTest.touch(room, PersonalTab.find(doc.rightBar, room.getString(R.string.gl_full_screen)));
        assertPortraitRoom(room);

        PureVideoLiveActivityTest.tap(room, R.string.gl_full_screen);
        LiveRoomLauncherTest.turn(controller, "+land");
        room.onBackPressed();
        assertPortraitRoom(room);
        // the chat under its tab takes input again
        LiveRoomJobsTest.touch(room, PersonalTab.find(room.findViewById(R.id.midTabs), room.getString(R.string.live_tab_chat)));
        assertTrue(room.findViewById(R.id.chat_content_edt).isShown());
        LiveRoomLauncherTest.leave(controller);
    }
}
