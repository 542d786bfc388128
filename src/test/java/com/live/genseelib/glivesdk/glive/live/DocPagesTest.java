package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.room.RtSdk;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.chat.manager.RtLiveRoom;
import app.doc.DocHolder;
import liveroom.LiveRoomLauncher;
import liveroom.LiveRoomLauncherTest;

/** A host presenting a document turns to a page picked from its page list. */
@RunWith(RobolectricTestRunner.class)
public class DocPagesTest {

    @Test
    public void theHostTurnsToAPagePickedFromTheList() {
        LiveRoomLauncherTest.onlineDevice();
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        InitParam param = new InitParam();
        param.setDomain("127.0.0.1");
        param.setNumber("12345678");
        param.setNickName("teacher");
        param.setServiceType(ServiceType.WEBCAST);
        GSLiveConfig config = new GSLiveConfig();
        config.setLiveMode(LiveMode.PUBLISH_VIDEO_DOC);
        LiveRoomLauncher.launchRoom(course, param, config, 0);
        ShadowLooper.idleMainLooper();
        ActivityController<LiveAcitivity> controller = Robolectric.buildActivity(LiveAcitivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        LiveAcitivity room = controller.get();
        RtSdk.DocModule docs = RtLiveRoom.getInstance().getRtSdk().getDocModule();
        docs.openDoc("lesson.pdf", 3);
        ShadowLooper.idleMainLooper();
        DocHolder doc = (DocHolder) room.docPresenter;
        assertEquals(View.VISIBLE, doc.pageSelectBottomView.getVisibility());

        doc.pageSelectBottomView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(doc.pageSelector.isVisible3());
        GridView pages = doc.pageSelector.pageGrid;
        assertEquals(3, pages.getAdapter().getCount());
        View third = pages.getAdapter().getView(2, null, pages);
        assertEquals("3", ((TextView) third.findViewById(R.id.page_index_tv)).getText().toString());
        third.findViewById(R.id.page_index_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, docs.getCurrentDoc().getCurrentPageIndex());
        assertFalse(doc.pageSelector.isVisible3());

        // The host leaves by back and the dialog's exit.
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().getRtSdk().isJoined());
        controller.pause().stop().destroy();
    }
}
