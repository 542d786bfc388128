package com.zalvodex.guorentong.myapplication.mine.train;

import static org.junit.Assert.assertTrue;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Training experience, opened from the personal tab's unit grid: the member's declared experiences and one of them. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTrainListActivityTest {
    @Rule
    public ServerRule platform = new ServerRule();

    private DeclareTrainListActivity open() {
        PersonalTab tab = new PersonalTab(platform);
        tab.add("mine.trainExperiences", "id", "e1", "userId", tab.member.id, "projectName", "Summer training",
                "auditState", 1, "reportType", 7, "type", 1, "createTime", 1765000000000L, "studyHours", 24, "trainingYear", 2025);
        tab.open();
        DeclareTrainListActivity list = tab.tap(tab.main.getString(R.string.apply_train_experience), DeclareTrainListActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(list, "Summer training"));
        return list;
    }

    @Test
    public void theDeclaredExperiencesAreListedWithTheirAuditState() {
        DeclareTrainListActivity list = open();

        assertTrue(PersonalTab.shows(list, "Summer training"));
        assertTrue(PersonalTab.shows(list, "已通过"));
    }

    @Test
    public void anExperienceOpensWithWhatWasDeclared() {
        DeclareTrainListActivity list = open();
        ((android.view.View) PersonalTab.find(list.getWindow().getDecorView(), "Summer training").getParent()).performClick();
        DeclareTrainExperienceActivity declared = PersonalTab.next(list, DeclareTrainExperienceActivity.class);
        ServerRule.waitFor(() -> PersonalTab.shows(declared, "24"));

        assertTrue(PersonalTab.shows(declared, "Summer training"));
        assertTrue(PersonalTab.shows(declared, "2025"));
    }
}
