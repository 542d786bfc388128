package com.live.genseelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's questions: a question shows alone until its answer comes, then with the answer
 * beneath it, in the place it first took.
 */
public class GSImplQaView extends ListView {
    private final List<String> questionIds = new ArrayList<>();
    private final ArrayAdapter<String> questions;

    public GSImplQaView(Context context) {
        this(context, null);
    }

    public GSImplQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        questions = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(questions);
    }

    public void onQa(String questionId, String question, String answer) {
        String line = answer == null ? question : question + "\n" + answer;
        int index = questionIds.indexOf(questionId);
        if (index < 0) {
            questionIds.add(questionId);
            questions.add(line);
        } else {
            questions.remove(questions.getItem(index));
            questions.insert(line, index);
        }
    }
}
