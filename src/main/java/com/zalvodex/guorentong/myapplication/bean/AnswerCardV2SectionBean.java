package com.zalvodex.guorentong.myapplication.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * An entry of the exam answer card (version 2): a header naming a question type, or a question
 * with its place (order) in the exam's question list, which the card jumps to when tapped.
 */
public class AnswerCardV2SectionBean extends SectionEntity<QuestionListV2Bean> {
    public boolean isMore;
    public int order;

    public AnswerCardV2SectionBean(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public AnswerCardV2SectionBean(QuestionListV2Bean question, int order) {
        super(question);
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
