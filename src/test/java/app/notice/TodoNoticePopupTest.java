/*
 * Seeds the test server's store with one account and one unread to-do, signs that account in,
 * opens MainActivity and waits for the study tab's to-do popup. One test taps the to-do text. It
 * checks that the popup closes, that the server marks the to-do read, and that the linked page
 * opens with the ids from the to-do's hyperlink. The other test taps the more arrow and checks
 * that the to-do list opens while the to-do stays unread.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.studio.StudentInfoPublishActivity;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** The study tab's to-do notice: tapping it marks the to-do read and opens what it links to; "more" opens the list. */
@RunWith(RobolectricTestRunner.class)
public class TodoNoticePopupTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The to-do's own map in the store, kept so the tests can read the readFlag the server writes
     * back into it.
     */
    private Map<String, Object> todo;

    private StudyFragment studyTabWithAStudioToDo() {
        Store store = server.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        todo = new LinkedHashMap<>();
        todo.put("id", "t1");
        todo.put("userId", account.id);
        todo.put("content", "请发布学员信息");
        // 1 is the unread state here; the tap test expects 0 once the to-do is read.
        todo.put("readFlag", 1);
        todo.put("urlName", "23");
        // These ids reach the linked page as its orgId and id extras.
        todo.put("hyperlink", "{\"orgId\":\"s1\",\"id\":\"r1\"}");
        store.list("mine.todos").add(todo);
        // Stores a token the server issued for this account, so the app's requests are made as
        // this user.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));
        // The popup is kept in a static slot with the screen it was first made for: a fresh one for this screen.
        TodoNoticePopup.setInstance(null);
        ServerRule.setDefaultEventBus(null);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) screen.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        // The popup shows only after the tab has fetched the to-do, so the test waits for it
        // instead of checking at once.
        ServerRule.waitFor(() -> study.popupWindow != null && study.popupWindow.isShowing());
        return study;
    }

    @Test
    public void aStudioToDoOpensTheStudentInfoPublishPageAndIsRead() {
        StudyFragment study = studyTabWithAStudioToDo();
        // the to-do's text where the user sees it in the popup
        TextView notice = PersonalTab.shown(study.popupWindow.getContentView().getRootView(), "请发布学员信息");
        assertEquals(R.id.tvNotice, notice.getId());
        notice.performClick();
        assertFalse(study.popupWindow.isShowing());
        // The read mark reaches the server after the tap rather than with it, so the flag is
        // polled.
        ServerRule.waitFor(() -> Integer.valueOf(0).equals(todo.get("readFlag")));
        assertEquals(0, todo.get("readFlag"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentInfoPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("orgId"));
        assertEquals("r1", next.getStringExtra("id"));
    }

    @Test
    public void moreOpensTheToDoList() {
        StudyFragment study = studyTabWithAStudioToDo();
        // the more arrow, a picture beside the to-do
        PersonalTab.shown(study.popupWindow.getContentView().getRootView(), "请发布学员信息");
        ImageView more = study.popupWindow.getContentView().findViewById(R.id.ivMore);
        // The arrow must be on screen with a picture and a real size; a view that is present but
        // blank or collapsed fails here.
        assertTrue(more.isShown() && more.getDrawable() != null && more.getWidth() > 0 && more.getHeight() > 0);
        more.performClick();
        assertFalse(study.popupWindow.isShowing());
        assertEquals(TodoListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Opening the list does not mark the to-do read.
        assertEquals(1, todo.get("readFlag"));
    }
}
