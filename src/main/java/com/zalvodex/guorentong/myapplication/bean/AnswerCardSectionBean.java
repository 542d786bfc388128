package com.zalvodex.guorentong.myapplication.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One cell of a homework's answer card: a question-type header, or a question (t) with its
 * position in the paper (order), which a tap on the cell scrolls the paper to.
 */
public class AnswerCardSectionBean extends SectionEntity<QuestionListV2Bean> {
    private int order;
    private boolean more;

    public AnswerCardSectionBean(boolean isHeader, String header, boolean more) {
        super(isHeader, header);
        this.more = more;
    }

    public AnswerCardSectionBean(QuestionListV2Bean question, int order) {
        super(question);
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public boolean isMore() {
        return more;
    }
}
