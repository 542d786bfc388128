package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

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

        sheet = show(9, answers);
        sheet.tvWithdraw.performClick();
        assertEquals(1, answers.confirmed);
    }

    @Test
    public void unansweredQuestionsTurnTheSubmitButtonIntoALinkInTheWarning() {
        Answers answers = new Answers();
        TwoConfirmBottomSheetDialogFragment sheet = show(11, answers);
        assertFalse(sheet.tvWithdraw.isEnabled());
        assertEquals(View.VISIBLE, sheet.tvTips.getVisibility());
        String submit = sheet.getString(R.string.exam_submit_tips);
        CharSequence tips = sheet.tvTips.getText();
        assertEquals(sheet.getString(R.string.exam_no_finish_tips) + submit, tips.toString());

        ClickableSpan[] links = ((Spanned) tips).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(submit, tips.subSequence(((Spanned) tips).getSpanStart(links[0]), ((Spanned) tips).getSpanEnd(links[0])).toString());
        links[0].onClick(sheet.tvTips);
        assertTrue(answers.confirmed == 1 && answers.declined == 0);
    }
}
