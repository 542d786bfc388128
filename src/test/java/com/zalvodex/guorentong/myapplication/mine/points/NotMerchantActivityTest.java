/*
 * Hands the scan handler a merchant's points link from a bare activity, reads the intent it starts
 * and builds that screen from it. The test then taps the screen's learning entry and checks that
 * the screen finishes and asks the main screen to open. Robolectric's recorded intents carry the
 * flow from one activity to the next, so each step reads what the step before it started.
 */
package com.zalvodex.guorentong.myapplication.mine.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.ScanResultUtils;

/**
 * Points in this build: a merchant's points code scanned by a learner tells them they are no
 * merchant, and offers to go on learning on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotMerchantActivityTest {
    @Test
    public void aMerchantsCodeScannedByALearnerLeadsBackToLearning() {
        // A bare activity, set up through its lifecycle, is enough as the context the scan handler
        // starts from.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        new ScanResultUtils(scanner).handleScanResult("https://www.training-site.example/m/change-detail?merchantId=m1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotMerchantActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the started intent, so it sees whatever extras the scan handler
        // put on it.
        NotMerchantActivity notMerchant = Robolectric.buildActivity(NotMerchantActivity.class, next).setup().get();

        assertTrue(PersonalTab.shows(notMerchant, notMerchant.getString(R.string.not_merchant)));
        assertTrue(PersonalTab.shows(notMerchant, notMerchant.getString(R.string.enter_learning)));

        PersonalTab.find(notMerchant.getWindow().getDecorView(), notMerchant.getString(R.string.enter_learning)).performClick();

        assertTrue(notMerchant.isFinishing());
        Intent main = shadowOf(notMerchant).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of -1 makes a missing extra fail, because the expected id is 1.
        assertEquals(1, main.getIntExtra("currCheckedId", -1));
    }
}
