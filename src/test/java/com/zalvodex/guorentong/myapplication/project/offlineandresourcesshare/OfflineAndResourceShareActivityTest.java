package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * An offline activity of a training project: its item opens a screen that says the activity is
 * done offline.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineAndResourceShareActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void anOfflineActivitySaysItIsDoneOffline() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "71", ExaminationContent.OfflineActivity_Type, "线下活动");
        OfflineAndResourceShareActivity activity = StageItemOpener.open(OfflineAndResourceShareActivity.class);
        // the activity is done offline: the screen says so in place of its page
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.offlineactivity_webview).getVisibility());
        assertEquals(activity.getString(R.string.offline_activity), ((TextView) activity.findViewById(R.id.do_atpc_change_textview)).getText().toString());
    }
}
