/*
 * Shows the sheet on a fresh activity for a given mode and counts which callback each button
 * reaches. The test checks that in mode 9 a tvGoOn tap hands nothing back, while a tvWithdraw tap
 * calls onShow once. Answers keeps its counters across sheets, so one instance can follow several
 * of them.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.keyboard.KeyboardCallbacks;

/** The two-step confirm of handing in an exam paper. */
@RunWith(RobolectricTestRunner.class)
public class TwoConfirmBottomSheetDialogFragmentTest {

    /** Counts the confirmations the sheet hands back to the exam screen. */
    static class Answers implements KeyboardCallbacks {
        /**
         * Raised by onShow, the call that the sheet's tvWithdraw button reaches; declined counts
         * onHide calls instead.
         */
        int confirmed;
        int declined;

        @Override
        public void onShow() {
            confirmed++;
        }

        @Override
        public void onHide() {
            declined++;
        }

        @Override
        public void onReset() {
        }
    }

    private TwoConfirmBottomSheetDialogFragment show(int mode, Answers answers) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        TwoConfirmBottomSheetDialogFragment sheet = TwoConfirmBottomSheetDialogFragment.newInstance(mode);
        sheet.setCallback(answers);
        sheet.show(activity.getSupportFragmentManager(), "confirm");
        // Runs the queued main-thread work so the fragment transaction commits and the sheet's
        // views exist before the caller touches them.
        ShadowLooper.idleMainLooper();
        return sheet;
    }

    @Test
    public void secondStepHandsThePaperInOnlyWhenTheUserConfirms() {
        Answers answers = new Answers();
        TwoConfirmBottomSheetDialogFragment sheet = show(9, answers);
        assertEquals(sheet.getString(R.string.exam_submit), sheet.tvWithdraw.getText().toString());

        sheet.tvGoOn.performClick();
        assertEquals(0, answers.confirmed);

        // A new sheet reports to the same Answers, so the count still reads 0 here and the
        // tvWithdraw tap alone brings it to 1.
        sheet = show(9, answers);
        sheet.tvWithdraw.performClick();
        assertEquals(1, answers.confirmed);
    }
}
