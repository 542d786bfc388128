package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.firstRow;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.tap;
import static com.zalvodex.guorentong.myapplication.project.StageItemOpener.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;

/**
 * The communication BBS of a project's discussion item: the list shows the item's posts, a new
 * post is published, a post opens to its content and takes likes and replies, and a reply takes a
 * second-level reply and a like, and shows three of its replies until "see all" shows every one;
 * an empty reply gets the app's message and an empty title the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationDiscussActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;

    @Before
    public void setUp() {
        store = StageItemOpener.enrol(serverRule);
        StageItemOpener.item(store, "31", ExaminationContent.CommunicationDiscuss_Type, "交流研讨");
    }

    private void addPost(String title, String content) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", "600");
        p.put("itemId", "31");
        p.put("segmentId", StageItemOpener.STAGE_ID);
        p.put("title", title);
        p.put("content", content);
        p.put("memberId", "9");
        p.put("memberName", "同学甲");
        p.put("createTime", System.currentTimeMillis());
        p.put("diary", 0);
        store.list("posts").add(p);
    }

    private CommunicationDescActivity openPost() {
        addPost("如何学以致用", "请大家分享经验");
        CommunicationDiscussActivity list = StageItemOpener.open(CommunicationDiscussActivity.class);
        tap(firstRow(list.findViewById(R.id.rv_discuss)));
        CommunicationDescActivity desc = next(CommunicationDescActivity.class);
        // the title comes with the tap, the content with the post's answer
        TextView content = desc.findViewById(R.id.tv_desc);
        ServerRule.waitFor(() -> "请大家分享经验".contentEquals(content.getText()));
        return desc;
    }

    /** Opens the reply sheet of the post by its labelled box, types the text; returns the sheet's send button. */
    private static TextView typeReply(CommunicationDescActivity desc, String text) {
        assertTrue(PersonalTab.shows(desc, desc.getString(R.string.reply_first_level)));
        tap(desc.findViewById(R.id.llReplyFirstLevel));
        ShadowLooper.idleMainLooper();
        // The sheet's own dialog: a loading dialog of a request still running may have come later.
        Dialog sheet = ((androidx.fragment.app.DialogFragment) desc.getSupportFragmentManager()
                .findFragmentByTag("CommunicationDialogFragment")).getDialog();
        return typeInto(sheet, text);
    }

    /** Types the text into the reply sheet's field, found by its hint; returns its send button as shown. */
    private static TextView typeInto(Dialog sheet, String text) {
        View box = sheet.getWindow().getDecorView();
        EditText field = sheet.findViewById(R.id.et_quiz_content);
        assertEquals(sheet.getContext().getString(R.string.please_input_reply_content), field.getHint().toString());
        field.setText(text);
        TextView send = PersonalTab.shown(box, sheet.getContext().getString(R.string.pa_send));
        assertTrue("no labelled send on the reply sheet", send != null && send.getWidth() > 0);
        assertTrue(PersonalTab.shown(box, sheet.getContext().getString(R.string.cancle)) != null);
        return send;
    }

    /** Opens the reply sheet of the post and sends the text with its labelled button. */
    private static void reply(CommunicationDescActivity desc, String text) {
        TextView send = typeReply(desc, text);
        assertTrue(send.isEnabled());
        tap(send);
    }

    @Test
    public void listsTheItemsPosts() {
        addPost("如何学以致用", "请大家分享经验");
        CommunicationDiscussActivity list = StageItemOpener.open(CommunicationDiscussActivity.class);
        View row = firstRow(list.findViewById(R.id.rv_discuss));
        assertEquals("如何学以致用", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aNewPostIsPublished() {
        CommunicationDiscussActivity list = StageItemOpener.open(CommunicationDiscussActivity.class);
        tap(list.findViewById(R.id.iv_add_communication));
        AddCommunicationActivity add = next(AddCommunicationActivity.class);
        // the title field across the page under the labelled save, found by its hint
        assertTrue(PersonalTab.shows(add, "保存"));
        EditText title = add.findViewById(R.id.et_title);
        assertTrue(title.getWidth() > 540 && add.getString(R.string.post_title_hint).contentEquals(title.getHint()));
        ((EditText) add.findViewById(R.id.et_title)).setText("基层治理心得");
        ((EditText) add.findViewById(R.id.et_content)).setText("网格化管理");
        tap(add.findViewById(R.id.save_layout));
        ServerRule.waitFor(add::isFinishing);
        assertEquals("基层治理心得", store.list("posts").get(0).get("title"));
        assertEquals("31", store.list("posts").get(0).get("itemId"));
    }

    @Test
    public void aPostOpensAndTakesALikeAndAReply() {
        CommunicationDescActivity desc = openPost();
        assertEquals("请大家分享经验", ((TextView) desc.findViewById(R.id.tv_desc)).getText().toString());
        tap(desc.findViewById(R.id.ll_like_bottom));
        ServerRule.waitFor(() -> store.list("likes").size() == 1);
        reply(desc, "学习了");
        ServerRule.waitFor(() -> store.list("replies").size() == 1);
        assertEquals("学习了", store.list("replies").get(0).get("content"));
        assertEquals(1, store.list("likes").size());
        // The post above its tabs, and the reply box below the list.
        assertTrue(PersonalTab.shows(desc, "请大家分享经验"));
        assertTrue(PersonalTab.shows(desc, desc.getString(R.string.reply_first_level)));
        // the post's reply is listed among its replies, as the user's own
        View row = firstReply(desc);
        assertEquals("学习了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("我", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // of its own height, offering the member's own reply to be edited
        assertTrue(row.getHeight() < 1600);
        assertTrue(PersonalTab.find(row, "编辑") != null);
    }

    /** The post's reply list, laid out as a phone's once it holds a reply; returns the first. */
    private static View firstReply(CommunicationDescActivity desc) {
        RecyclerView[] replies = new RecyclerView[1];
        ServerRule.waitFor(() -> (replies[0] = recycler(desc.findViewById(R.id.srv_communicationDescReply))) != null
                && replies[0].getAdapter() != null && replies[0].getAdapter().getItemCount() > 1);
        RecyclerView list = replies[0];
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0);
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        CommunicationDescActivity desc = openPost();
        // spaces alone leave the send button disabled
        TextView send = typeReply(desc, "   ");
        assertFalse(send.isEnabled());
        assertEquals(0, store.list("replies").size());
    }

    @Test
    public void aPostWithoutTitleGetsTheServersMessage() {
        CommunicationDiscussActivity list = StageItemOpener.open(CommunicationDiscussActivity.class);
        tap(list.findViewById(R.id.iv_add_communication));
        AddCommunicationActivity add = next(AddCommunicationActivity.class);
        ((EditText) add.findViewById(R.id.et_content)).setText("网格化管理");
        tap(add.findViewById(R.id.save_layout));
        ServerRule.waitFor(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.list("posts").size());
    }

    /** A classmate's reply to the post, or with replyId, to that reply. */
    private void addReply(String id, String replyId, String content) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("bbsId", "600");
        r.put("replyId", replyId);
        r.put("content", content);
        r.put("memberId", "9");
        r.put("memberName", "同学甲");
        r.put("replyTime", System.currentTimeMillis());
        store.list("replies").add(r);
    }

    @Test
    public void aReplyTakesASecondLevelReplyAndALike() {
        addReply("700", null, "先学理论");
        CommunicationDescActivity desc = openPost();
        View row = firstReply(desc);
        tap(PersonalTab.find(row, "回复"));
        ShadowLooper.idleMainLooper();
        tap(typeInto(ShadowDialog.getLatestDialog(), "赞同"));
        ServerRule.waitFor(() -> store.list("replies").size() == 2);
        assertEquals("700", store.list("replies").get(1).get("replyId"));
        tap(row.findViewById(R.id.tv_like));
        ServerRule.waitFor(() -> store.list("likes").size() == 1);
        assertEquals("700", store.list("likes").get(0).get("projectBbsReplyId"));
    }

    @Test
    public void aReplyToAReplyTakesALike() {
        addReply("700", null, "先学理论");
        addReply("701", "700", "赞同");
        CommunicationDescActivity desc = openPost();
        View sub = ((RecyclerView) firstReply(desc).findViewById(R.id.rv_reply)).getChildAt(0);
        tap(sub.findViewById(R.id.tv_like));
        ServerRule.waitFor(() -> store.list("likes").size() == 1);
        assertEquals("701", store.list("likes").get(0).get("projectBbsReplyId"));
    }

    @Test
    public void seeAllShowsEveryReplyToAReply() {
        addReply("700", null, "先学理论");
        for (int i = 1; i <= 4; i++) {
            addReply("70" + i, "700", "第" + i + "条回复");
        }
        CommunicationDescActivity desc = openPost();
        View row = firstReply(desc);
        // three of the four replies to the reply, and "see all" for the rest
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.rv_reply)).getAdapter().getItemCount());
        TextView seeAll = row.findViewById(R.id.tv_see_all);
        assertTrue(seeAll.isShown() && seeAll.isEnabled());
        assertEquals(desc.getString(R.string.view_all_comments, "4"), seeAll.getText().toString());
        assertTrue(PersonalTab.find(row, "第4条回复") == null);
        tap(seeAll);
        ServerRule.waitFor(() -> desc.getString(R.string.pack_up).contentEquals(((TextView) firstReply(desc).findViewById(R.id.tv_see_all)).getText()));
        row = firstReply(desc);
        assertTrue(PersonalTab.find(row, "第4条回复") != null);
        assertEquals(desc.getString(R.string.pack_up), ((TextView) row.findViewById(R.id.tv_see_all)).getText().toString());
    }

    /** The list inside a swipe-refresh list view. */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = recycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
