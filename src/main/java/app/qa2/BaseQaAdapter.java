/*
 * Base adapter for question-and-answer lists that keeps one callback object. Subclasses use it to
 * read and store answer expansion, the list width, item height changes and per-question flags.
 */
package app.qa2;

import com.gensee.adapter.AbstractAdapter;

public abstract class BaseQaAdapter extends AbstractAdapter {

    public QaActionListener listener;

    public void setListener(QaActionListener listener) {
        this.listener = listener;
    }

    public interface QaActionListener {
        boolean isAnswerExpanded(String answerId);

        void setAnswerExpanded(String answerId, boolean isExpanded);

        int getListWidth();

        void onItemHeightChanged(int position, int height);

        byte getQuestionFlags(String questId);
    }
}
