package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.gensee.room.RtSdk;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivityTest;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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

    /**
     * The page shows no bare member count: the time, signal and members lie in one box, which the
     * portrait room keeps hidden; 全屏 asks the device for landscape.
     */
    @Test
    public void theCountsLieInOneBoxAndFullScreenAsksForLandscape() {
        LiveAcitivity room = openDocRoom();
        View box = room.findViewById(R.id.count_rl);
        for (int id : new int[] {R.id.count_live_time_tv, R.id.count_single_iv, R.id.count_users_tv}) {
            assertSame(box, room.findViewById(id).getParent());
        }
        LiveRoomJobsTest.frame();
        assertFalse(room.findViewById(R.id.count_users_tv).isShown());
        PureVideoLiveActivityTest.tap(room, R.string.gl_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        LiveRoomLauncherTest.leave(controller);
    }
}
