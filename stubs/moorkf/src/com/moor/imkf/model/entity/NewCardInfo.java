/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.moor.imkf.model.entity;

import java.util.List;

/** An order card shown in the chat, built with its Builder. */
public class NewCardInfo {
    public String title;
    public String subTitle;
    public String price;
    public String img;
    public String target;
    public String otherTitleOne;
    public String otherTitleTwo;
    public String otherTitleThree;
    public NewCardInfoAttrs attrOne;
    public NewCardInfoAttrs attrTwo;
    public List<NewCardInfoTags> tags;

    public static class Builder {
        private final NewCardInfo card = new NewCardInfo();

        public Builder setTitle(String title) {
            card.title = title;
            return this;
        }

        public Builder setSub_title(String subTitle) {
            card.subTitle = subTitle;
            return this;
        }

        public Builder setPrice(String price) {
            card.price = price;
            return this;
        }

        public Builder setImg(String img) {
            card.img = img;
            return this;
        }

        public Builder setTarget(String target) {
            card.target = target;
            return this;
        }

        public Builder setOther_title_one(String text) {
            card.otherTitleOne = text;
            return this;
        }

        public Builder setOther_title_two(String text) {
            card.otherTitleTwo = text;
            return this;
        }

        public Builder setOther_title_three(String text) {
            card.otherTitleThree = text;
            return this;
        }

        public Builder setAttr_one(NewCardInfoAttrs attr) {
            card.attrOne = attr;
            return this;
        }

        public Builder setAttr_two(NewCardInfoAttrs attr) {
            card.attrTwo = attr;
            return this;
        }

        public Builder setTags(List<NewCardInfoTags> tags) {
            card.tags = tags;
            return this;
        }

        public NewCardInfo build() {
            return card;
        }
    }
}
