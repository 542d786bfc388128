/*
 * Checks how AnswerCardV2Adapter draws each question's cell. It builds section beans directly,
 * with no server: question() wraps one QuestionListV2Bean as a section, and cell() makes and binds
 * a view holder for a single position under a given question state. The assertions read the
 * number's text colour and the state icon's drawable resource. Under state 51 right and wrong
 * answers are coloured and given icons; under state 49 answered questions are blue, unanswered
 * ones grey, and the icon is hidden.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardV2SectionBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The exam answer card: how each question's cell shows the state of the user's answer. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardV2AdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static AnswerCardV2SectionBean question(int number, String types, String myAnswer, boolean correct) {
        QuestionListV2Bean q = new QuestionListV2Bean();
        q.setWantNumber(number);
        q.setTypes(types);
        q.setMyAnswer(myAnswer);
        q.setCorrectFlag(correct);
        // The section's index is one less than the question's number, so question 1 is index 0.
        return new AnswerCardV2SectionBean(q, number - 1);
    }

    private View cell(List<AnswerCardV2SectionBean> sections, int questionState, int position) {
        AnswerCardV2Adapter adapter = new AnswerCardV2Adapter(R.layout.item_answer_card, R.layout.item_answer_card_head,
                sections, questionState, 0);
        FrameLayout parent = new FrameLayout(context);
        // The view type comes from the position, so a header section gets the head layout and a
        // question the cell layout.
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private int numberColor(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_user_result)).getCurrentTextColor();
    }

    private int icon(View cell) {
        // Robolectric's shadow gives the resource id the drawable was created from, which is
        // compared with R.drawable.right or R.drawable.error.
        return shadowOf(((ImageView) cell.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reviewedPaperMarksRightAnswersBlueAndWrongOnesRed() {
        List<AnswerCardV2SectionBean> sections = new ArrayList<>();
        // A header section takes position 0, so the two questions sit at positions 1 and 2.
        sections.add(new AnswerCardV2SectionBean(true, "单选题", true));
        sections.add(question(1, "0", "[\"a1\"]", true));
        sections.add(question(2, "0", "[\"b2\"]", false));

        View right = cell(sections, 51, 1);
        assertEquals("1", ((TextView) right.findViewById(R.id.tv_user_result)).getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.color_ff4d83ef), numberColor(right));
        assertEquals(R.drawable.right, icon(right));

        View wrong = cell(sections, 51, 2);
        assertEquals(ContextCompat.getColor(context, R.color.color_ff6262), numberColor(wrong));
        assertEquals(R.drawable.error, icon(wrong));
    }

    @Test
    public void handedInPaperGreysUnansweredQuestions() {
        List<AnswerCardV2SectionBean> sections = new ArrayList<>();
        sections.add(question(1, "1", "[\"a1\",\"a3\"]", false));
        // An empty JSON array as the answer counts as unanswered and is drawn grey.
        sections.add(question(2, "1", "[]", false));
        sections.add(question(3, "3", "我的作答", false));

        int answered = ContextCompat.getColor(context, R.color.color_ff4d83ef);
        int unanswered = ContextCompat.getColor(context, R.color.color_a9a9a9);
        assertEquals(answered, numberColor(cell(sections, 49, 0)));
        assertEquals(unanswered, numberColor(cell(sections, 49, 1)));
        // an essay counts as answered by its text
        assertEquals(answered, numberColor(cell(sections, 49, 2)));
        assertEquals(View.INVISIBLE, cell(sections, 49, 0).findViewById(R.id.iv_state).getVisibility());
    }
}
