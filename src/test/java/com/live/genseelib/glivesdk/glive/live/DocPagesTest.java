package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.chat.manager.RtLiveRoom;
import app.doc.DocHolder;
import liveroom.LiveRoomLauncherTest;

/** A host presenting a document turns to a page picked from its page list. */
@RunWith(RobolectricTestRunner.class)
public class DocPagesTest {

    @Test
    public void theHostTurnsToAPagePickedFromTheList() {
        LiveRoomLauncherTest.onlineDevice();
        ActivityController<LiveAcitivity> controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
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
