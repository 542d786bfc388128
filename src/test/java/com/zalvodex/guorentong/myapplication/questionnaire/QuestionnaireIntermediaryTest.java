/*
 * Parses a two-row questionnaire list from JSON into the bean, hands its data list to
 * QuestionnaireIntermediary, then creates and binds one view holder per row against a FrameLayout
 * parent. The first row has startTime, endTime and state 1, and is checked for title, source text,
 * a formatted time window and a visible state label. The second row has no endTime and state 0,
 * and is checked for the no-limit text and a hidden label.
 */
package com.zalvodex.guorentong.myapplication.questionnaire;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvodex.guorentong.myapplication.bean.QuestionnaireListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.JsonUtils;

/** The questionnaire rows: the answer window and the "to answer" label, from the list as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireIntermediaryTest {
    /**
     * Robolectric's application context, used for the adapter, the parent layout and view
     * inflation.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowShowsTheWindowOrNoLimitAndTheLabelOnlyForStateOne() {
        // Noon UTC, so the dates are the same in any zone the machine has.
        String json = "{\"success\":true,\"page\":{\"totalCount\":\"2\"},\"data\":["
                + "{\"questionnaireTitle\":\"Course survey\",\"sourceFlag\":\"Project A\",\"startTime\":\"1709294400000\","
                + "\"endTime\":\"1711886400000\",\"state\":1},"
                + "{\"questionnaireTitle\":\"Open survey\",\"sourceFlag\":\"Studio\",\"startTime\":\"1709294400000\",\"state\":0}]}";
        // The times arrive as strings of epoch milliseconds, and totalCount arrives as a string,
        // as in the server's answer.
        QuestionnaireListBean bean = JsonUtils.fromJson(json, QuestionnaireListBean.class);
        QuestionnaireIntermediary intermediary = new QuestionnaireIntermediary(context, bean.getData());
        FrameLayout parent = new FrameLayout(context);

        // Each row gets its own holder, so binding the second row does not overwrite the views
        // checked for the first.
        QuestionnaireIntermediary.QuestionnaireViewHolder windowed = intermediary.onCreateViewHolder(parent, 0);
        intermediary.onBindViewHolder(windowed, 0);
        assertEquals("Course survey", windowed.tvQuestionnaireTitle.getText().toString());
        // The source flag is shown after a fixed prefix.
        assertEquals("来自-Project A", windowed.tvQuestionnaireSourceFlag.getText().toString());
        // Each time is formatted as year-month-day, with " 至 " between the start and the end.
        assertEquals("2024-03-01 至 2024-03-31", windowed.tvQuestionnaireTime.getText().toString());
        assertEquals(View.VISIBLE, windowed.tvQuestionnaireState.getVisibility());

        QuestionnaireIntermediary.QuestionnaireViewHolder open = intermediary.onCreateViewHolder(parent, 0);
        intermediary.onBindViewHolder(open, 1);
        // Row 1 has no endTime, so the time cell is expected to show the no-limit text in place of
        // a window.
        assertEquals("不限时", open.tvQuestionnaireTime.getText().toString());
        assertEquals(View.GONE, open.tvQuestionnaireState.getVisibility());
    }
}
