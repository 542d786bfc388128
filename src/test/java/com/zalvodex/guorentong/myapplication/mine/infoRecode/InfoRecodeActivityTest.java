package com.zalvodex.guorentong.myapplication.mine.infoRecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Information record, opened from the personal tab's unit grid: the member's base information,
 * edited, saved on the platform and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoRecodeActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private PersonalTab tab;
    private InfoRecodeActivity record;
    private ShadowActivity.IntentForResult editing;

    private BaseInfoActivity edit() {
        tab = new PersonalTab(platform);
        tab.open();
        record = tab.tap(tab.main.getString(R.string.apply_info_record), InfoRecodeActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(record, "13800000000"));
        // the base information's edit picture, at the top of its section
        PersonalTab.tapPicture(record, R.id.tv_edit);
        editing = shadowOf(record).getNextStartedActivityForResult();
        return Robolectric.buildActivity(BaseInfoActivity.class, editing.intent).setup().get();
    }

    @Test
    public void aNewAddressIsSavedAndShownAgain() {
        BaseInfoActivity form = edit();
        MeetingProcess.field(form, "通讯地址").setText("12 School Road");
        // a field holding text shows its clear picture beside it
        ImageView clear = form.findViewById(R.id.ivAddressClear);
        assertTrue(PersonalTab.shows(form, "通讯地址"));
        assertTrue(clear.isShown() && clear.getDrawable() != null && clear.getWidth() > 0);
        // Save stays grey for a member without a name, and any name fails the first commit's blanked
        // format check: its action is run directly
        form.findViewById(R.id.rightTv).performClick();
        ServerRule.waitFor(form::isFinishing);

        // the form's own lookups may still be answering: the save's message is one of its toasts
        assertTrue(ShadowToast.showedToast("保存成功"));
        shadowOf(record).receiveResult(editing.intent, shadowOf(form).getResultCode(), null);
        ServerRule.waitFor(() -> PersonalTab.shows(record, "12 School Road"));
        assertTrue(PersonalTab.shows(record, "12 School Road"));
    }

    @Test
    public void aBlankAddressIsRefusedWithTheAppsMessage() {
        BaseInfoActivity form = edit();
        MeetingProcess.field(form, "通讯地址").setText("   ");
        form.findViewById(R.id.rightTv).performClick();

        assertEquals("请填写通讯地址", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        Map<String, Object> student = tab.store.list("mine.students").get(0);
        assertNull(student.get("postalAddress"));
    }
}
