package com.zalvodex.guorentong.myapplication.project.noticebulletin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * A training project's notice bulletin, opened as the project screen's notice button opens it:
 * the list shows the project's notices from the server, newest first; a project without any
 * shows the app's "no content" message.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeBulletinListActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;

    @Before
    public void setUp() {
        store = serverRule.server.store;
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", store.issueToken(store.addAccount("student", "secret", "13800000000"))).commit();
        app.getSharedPreferences("project", Context.MODE_PRIVATE).edit()
                .putLong("projectID", 301L).putLong("classID", 7L).commit();
    }

    private void addNotice(String projectId, String title, long publishTime) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", String.valueOf(store.list("notices").size() + 1));
        n.put("projectId", projectId);
        n.put("title", title);
        n.put("publishTime", publishTime);
        store.list("notices").add(n);
    }

    private NoticeBulletinListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBulletinListActivity.class)
                .putExtra("orgId", "1").putExtra("notice_from_firstPage", 6);
        return Robolectric.buildActivity(NoticeBulletinListActivity.class, intent).setup().get();
    }


    @Test
    public void showsTheProjectsNoticesNewestFirst() {
        addNotice("301", "开班通知", 1000L);
        addNotice("302", "别的项目", 3000L);
        addNotice("301", "结业安排", 2000L);
        NoticeBulletinListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.notice_bulletin_recyclerView);
        // two notices and the footer
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals("结业安排", ((TextView) list.getChildAt(0).findViewById(R.id.noticeBulletin_title)).getText().toString());
        assertEquals("开班通知", ((TextView) list.getChildAt(1).findViewById(R.id.noticeBulletin_title)).getText().toString());
    }

    @Test
    public void aProjectWithoutNoticesSaysSo() {
        addNotice("302", "别的项目", 3000L);
        NoticeBulletinListActivity activity = open();
        TextView empty = activity.mTvEmpty; // the footer holds a tv_empty of its own
        String noContent = activity.getString(R.string.no_content_new);
        ServerRule.waitFor(() -> noContent.contentEquals(empty.getText()));
        assertEquals(noContent, empty.getText().toString());
    }
}
