package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The exams of a project item, opened from the project home. */
@RunWith(RobolectricTestRunner.class)
public class Examination2ActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void anExamNotYetTakenIsListedToBeTaken() {
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "96");
        exam.put("itemId", "506");
        exam.put("projectId", "301");
        exam.put("name", "结业考试");
        exam.put("duration", 30);
        exam.put("passScore", "60");
        serverRule.server.store.list("project.exams").add(exam);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        ServerRule.waitFor(() -> activity.examList.size() == 1);
        ExamListResponseDataX listed = activity.examList.get(0);
        assertEquals("结业考试", listed.getName());
        assertEquals(ExamListViewModel.ITEM_TYPE_2, listed.getCustomItemType());
    }
}
