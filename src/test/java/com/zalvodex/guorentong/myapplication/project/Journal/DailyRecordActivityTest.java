/*
 * Exercises a journal item through its list, its add and edit form, the category picker and the
 * detail page, all backed by the test server's store. setUp enrols the student and adds item 91
 * with a single category, 11, named 心得. addDiary and ownDiaryRow seed diary posts. Pages are
 * reached by tapping and then taking the started intent, and picker results are handed back by
 * hand through receiveResult. The edit test swaps the shared HTTP client for one with a
 * single-thread pool and restores it in finally.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.firstRow;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.tap;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.SelectCommunicationActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.HttpClientManager;
import app.util.DoubleClickGuard;
import com.loopj.android.http.AsyncHttpClient;
import java.util.concurrent.Executors;
import server.Store;

/**
 * A journal item of a training project: the list shows the item's diaries from the server, a
 * diary written in a chosen category is published and listed, and a diary opens to its content;
 * the user's own diary is edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRecordActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Set by setUp to the store that enrol returns; the tests seed and read it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "91", ExaminationContent.Journal_Type, "学习日志");
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("id", "11");
        category.put("itemId", "91");
        category.put("name", "心得");
        // The item's only category; tests that pick it take the picker's second row, because the
        // first row is all categories.
        store.list("diaryCategories").add(category);
    }

    private void addDiary(String title, String content) {
        Map<String, Object> p = new LinkedHashMap<>();
        // Ids run 500, 501 and onward from the current size of posts, so each added diary gets a
        // fresh id as long as none are removed.
        p.put("id", String.valueOf(500 + store.list("posts").size()));
        p.put("itemId", "91");
        p.put("title", title);
        p.put("content", content);
        // memberId "9" makes the diary a classmate's, as listsTheItemsDiaries expects; ownDiaryRow
        // replaces it with the student's id.
        p.put("memberId", "9");
        p.put("memberName", "同学甲");
        p.put("createTime", System.currentTimeMillis());
        p.put("diary", 1);
        store.list("posts").add(p);
    }


    @Test
    public void listsTheItemsDiaries() {
        addDiary("第一天", "开班仪式");
        DailyRecordActivity list = StageItemOpener.open(DailyRecordActivity.class);
        View row = firstRow(list.findViewById(R.id.rv_discuss), 1);
        assertEquals("第一天", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // a classmate's diary names its author and can be neither edited nor deleted
        assertEquals("作者：同学甲", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.fl_edit).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.fl_delete).getVisibility());
    }

    @Test
    public void aDiaryInAChosenCategoryIsPublished() {
        DailyRecordActivity list = StageItemOpener.open(DailyRecordActivity.class);
        tap(list.findViewById(R.id.save_layout));
        AddDailyRecordActivity add = next(AddDailyRecordActivity.class);
        // the picker offers the categories the form has been sent
        ServerRule.waitFor(() -> !add.diaryTypes.isEmpty());
        // the category row, labelled, asks for a category
        assertTrue(PersonalTab.shows(add, add.getString(R.string.diary_category)));
        assertTrue(PersonalTab.shows(add, add.getString(R.string.diary_category_pick)));
        // Tapping the category row starts the picker for a result, and the test builds the picker
        // from that recorded intent.
        tap(add.findViewById(R.id.rl_flow_category));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SelectCommunicationActivity picker = Robolectric.buildActivity(SelectCommunicationActivity.class, pick).setup().get();
        // the picker lists "all categories" first, then the item's own
        RecyclerView categories = picker.findViewById(R.id.rv_discuss);
        firstRow(categories, 1);
        assertEquals("心得", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        tap(categories.getChildAt(1));
        // The picker's result is passed to the form by hand, paired with the intent of the request
        // it answers.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(PersonalTab.shows(add, "心得"));
        ((EditText) add.findViewById(R.id.et_title)).setText("第二天");
        ((EditText) add.findViewById(R.id.et_content)).setText("分组研讨");
        tap(add.findViewById(R.id.save_layout));
        // The form finishes only after publishing, so waiting for it to finish waits for the save.
        ServerRule.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> posts = store.list("posts");
        // Index 0 is the new diary, because no posts existed before it.
        assertEquals("第二天", posts.get(0).get("title"));
        assertEquals("心得", posts.get(0).get("categoryName"));
    }

    @Test
    public void aCategoryPickedBeforeLeavingTheFormIsKept() {
        DailyRecordActivity list = StageItemOpener.open(DailyRecordActivity.class);
        tap(list.findViewById(R.id.save_layout));
        // The controller is kept, instead of using next, so the test can drive the form's
        // lifecycle itself.
        org.robolectric.android.controller.ActivityController<AddDailyRecordActivity> form = Robolectric.buildActivity(
                AddDailyRecordActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AddDailyRecordActivity add = form.get();
        ServerRule.waitFor(() -> !add.diaryTypes.isEmpty());
        // the picker covers the form while the user picks "心得"
        tap(add.findViewById(R.id.rl_flow_category));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The form is paused and stopped, as it would be when the picker covers it, before the
        // picker is built.
        form.pause().stop();
        SelectCommunicationActivity picker = Robolectric.buildActivity(SelectCommunicationActivity.class, pick).setup().get();
        RecyclerView categories = picker.findViewById(R.id.rv_discuss);
        firstRow(categories, 1);
        tap(categories.getChildAt(1));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The result reaches the form while it is stopped, and only then does the form come back
        // to the front.
        form.restart().start().resume();
        // the user leaves the app before typing anything, then comes back and writes the diary
        form.pause().stop().restart().start().resume();
        // The chosen category has to survive both returns to the foreground.
        assertTrue(PersonalTab.shows(add, "心得"));
        ((EditText) add.findViewById(R.id.et_title)).setText("第二天");
        ((EditText) add.findViewById(R.id.et_content)).setText("分组研讨");
        tap(add.findViewById(R.id.save_layout));
        ServerRule.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        assertEquals("心得", store.list("posts").get(0).get("categoryName"));
    }

    @Test
    public void aDiaryOpensToItsContent() {
        addDiary("第一天", "开班仪式");
        DailyRecordActivity list = StageItemOpener.open(DailyRecordActivity.class);
        tap(firstRow(list.findViewById(R.id.rv_discuss), 1));
        DailyRecordDescActivity desc = next(DailyRecordDescActivity.class);
        TextView content = desc.findViewById(R.id.tv_desc);
        // The content arrives after the page opens, so the test waits for it.
        ServerRule.waitFor(() -> "开班仪式".contentEquals(content.getText()));
        assertEquals("开班仪式", content.getText().toString());
        // with its author, once its replies are in
        ServerRule.waitFor(() -> PersonalTab.shows(desc, "同学甲"));
        assertTrue(PersonalTab.shows(desc, "同学甲"));
        // the labelled reply box at the page's foot takes a reply, which is listed
        DoubleClickGuard.lastClickTime = 0;
        PersonalTab.press(desc, desc.getString(R.string.reply_first_level));
        // Idling the main looper lets the dialog fragment's transaction run, so the fragment can
        // be found by its tag.
        ShadowLooper.idleMainLooper();
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) desc.getSupportFragmentManager()
                .findFragmentByTag("CommunicationDialogFragment")).getDialog();
        ((EditText) sheet.findViewById(R.id.et_quiz_content)).setText("写得真好");
        tap(PersonalTab.shown(sheet.getWindow().getDecorView(), desc.getString(R.string.pa_send)));
        ServerRule.waitFor(() -> PersonalTab.shows(desc, "写得真好"));
        assertTrue(PersonalTab.shows(desc, "写得真好"));
    }

    @Test
    public void aDiaryNeedsACategoryAndATitle() {
        DailyRecordActivity list = StageItemOpener.open(DailyRecordActivity.class);
        tap(list.findViewById(R.id.save_layout));
        AddDailyRecordActivity add = next(AddDailyRecordActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("分组研讨");
        tap(add.findViewById(R.id.save_layout));
        // With neither a category nor a title given, the toast asks for the category, so that
        // check is reported first, and nothing is stored.
        assertEquals(add.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.list("posts").size());
    }

    /** The user's own diary in the category "心得", on the item's list; returns its row. */
    private View ownDiaryRow(DailyRecordActivity[] list) {
        addDiary("第一天", "开班仪式");
        Map<String, Object> diary = store.list("posts").get(0);
        // Giving the diary the student's account id makes it the user's own, and that is what
        // shows the edit and delete controls.
        diary.put("memberId", store.findAccount("student").id);
        // temAssessLogId "11" ties the diary to category 11, which the edit test later checks is
        // kept.
        diary.put("temAssessLogId", "11");
        diary.put("categoryName", "心得");
        // The list is passed back through a one-element array, because the method's return value
        // is the row.
        list[0] = StageItemOpener.open(DailyRecordActivity.class);
        View row = firstRow(list[0].findViewById(R.id.rv_discuss), 1);
        // the user's own diary offers its edit and delete, each with its icon to tap
        assertTrue(row.findViewById(R.id.fl_edit).isShown() && row.findViewById(R.id.fl_edit).getWidth() > 0);
        assertTrue(row.findViewById(R.id.fl_delete).isShown() && row.findViewById(R.id.fl_delete).getWidth() > 0);
        return row;
    }

    @Test
    public void anOwnDiaryIsEditedInItsCategory() {
        DailyRecordActivity[] list = new DailyRecordActivity[1];
        View row = ownDiaryRow(list);
        // the project home's own start of this list is still on record
        while (shadowOf(list[0]).getNextStartedActivityForResult() != null) {
        }
        // With the older starts drained, the next start for a result recorded on the list is the
        // edit page.
        tap(row.findViewById(R.id.fl_edit));
        ServerRule.waitFor(() -> shadowOf(list[0]).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(list[0]).getNextStartedActivityForResult().intent;
        // the edit page's requests run one after another, so the categories answer after the diary
        HttpClientManager shared = HttpClientManager.instance;
        // super.createClient builds the usual client, and only its thread pool is replaced, with a
        // single thread.
        HttpClientManager.instance = new HttpClientManager(RuntimeEnvironment.getApplication()) {
            @Override
            public AsyncHttpClient createClient() {
                AsyncHttpClient client = super.createClient();
                client.setThreadPool(Executors.newSingleThreadExecutor());
                return client;
            }
        };
        try {
            AddDailyRecordActivity add = Robolectric.buildActivity(AddDailyRecordActivity.class, edit).setup().get();
            EditText title = add.findViewById(R.id.et_title);
            // Both the diary's title and the categories must have arrived before the category
            // label is checked.
            ServerRule.waitFor(() -> "第一天".contentEquals(title.getText()) && !add.diaryTypes.isEmpty());
            assertTrue(PersonalTab.shows(add, "心得"));
            title.setText("第一天补记");
            tap(add.findViewById(R.id.save_layout));
            ServerRule.waitFor(add::isFinishing);
        } finally {
            // Restored even if a wait fails, so the single-thread client does not stay in place
            // after this test.
            HttpClientManager.instance = shared;
        }
        assertEquals("第一天补记", store.list("posts").get(0).get("title"));
        // the diary keeps its category, which the reloaded list names
        assertEquals("11", store.list("posts").get(0).get("temAssessLogId"));
        // Returning RESULT_OK to the list makes it reload, after which the edited title and the
        // category appear.
        shadowOf(list[0]).receiveResult(edit, Activity.RESULT_OK, null);
        ServerRule.waitFor(() -> PersonalTab.shows(list[0], "第一天补记"));
        View edited = firstRow(list[0].findViewById(R.id.rv_discuss), 1);
        assertEquals("第一天补记", ((TextView) edited.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("分类：心得", ((TextView) edited.findViewById(R.id.tv_category)).getText().toString());
    }

    @Test
    public void anOwnDiaryIsDeleted() {
        DailyRecordActivity[] list = new DailyRecordActivity[1];
        tap(ownDiaryRow(list).findViewById(R.id.fl_delete));
        // Deleting asks for confirmation, and the latest dialog's positive button confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The delete request is asynchronous, so the test polls the store until the post is gone.
        ServerRule.waitFor(() -> store.list("posts").isEmpty());
        assertTrue(store.list("posts").isEmpty());
    }
}
