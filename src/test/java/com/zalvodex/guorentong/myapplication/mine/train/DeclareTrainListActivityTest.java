package com.zalvodex.guorentong.myapplication.mine.train;

import static org.junit.Assert.assertTrue;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Training experience, opened from the personal tab's unit grid: the member's declared experiences. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTrainListActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    @Test
    public void theDeclaredExperiencesAreListedWithTheirAuditState() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.trainExperiences", "id", "e1", "userId", tab.member.id, "projectName", "Summer training",
                "auditState", 1, "reportType", 7, "type", 1, "createTime", 1765000000000L);
        tab.open();
        DeclareTrainListActivity list = tab.tap(tab.main.getString(R.string.apply_train_experience), DeclareTrainListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Summer training"));

        assertTrue(PersonalTab.shows(list, "Summer training"));
        assertTrue(PersonalTab.shows(list, "已通过"));
    }
}
