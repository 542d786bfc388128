package com.zalvodex.guorentong.myapplication.project.studyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.DoubleClickGuard;
import server.Store;

/** The learning file of a project, opened from the project menu, lists its stages with their items. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void listsTheStagesItems() {
        Store store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        DoubleClickGuard.lastClickTime = 0;
        home.findViewById(R.id.tvGeadMenu).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DoubleClickGuard.lastClickTime = 0;
        menu.findViewById(R.id.tvLearningfile).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StudyRecordActivity record = Robolectric.buildActivity(StudyRecordActivity.class, next).setup().get();
        RecyclerView list = record.findViewById(R.id.rv);
        // the header, the stage and its item
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // The list fills the screen under the title, the stage's row with its name.
        assertTrue(PersonalTab.shows(record, "第一阶段"));
        assertEquals("第一阶段", text(list, R.id.tvStageName));
    }

    /** The text of the first row's view of that id. */
    private static String text(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view.getText().toString();
            }
        }
        return null;
    }
}
