package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.ExaminationBottomSheetDialogFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;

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

    @Test
    public void takingAnExamOpensItsPaper() {
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "96");
        exam.put("itemId", "506");
        exam.put("projectId", "301");
        exam.put("name", "结业考试");
        serverRule.server.store.list("project.exams").add(exam);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(506, "6", "考试"));
        Examination2Activity activity = Robolectric.buildActivity(Examination2Activity.class, intent).setup().get();
        RecyclerView list = activity.rvExamination;
        ServerRule.waitFor(() -> activity.examList.size() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int row = ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getHeaderCount();
        DoubleClickGuard.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_big_operator).performClick();
        // the exam's instructions, then the confirm of the kind of attempt
        shadowOf(Looper.getMainLooper()).idle();
        ExaminationBottomSheetDialogFragment2 instructions = (ExaminationBottomSheetDialogFragment2) activity.getSupportFragmentManager().findFragmentByTag("Dialog");
        instructions.gotItButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent paper = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExaminationDescV2Activity.class.getName(), paper.getComponent().getClassName());
        assertEquals(48, paper.getIntExtra("questionState", 0));
    }
}
