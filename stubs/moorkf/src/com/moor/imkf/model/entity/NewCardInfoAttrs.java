/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.moor.imkf.model.entity;

/** A coloured label on a card. */
public class NewCardInfoAttrs {
    private String color;
    private String content;

    public NewCardInfoAttrs setColor(String color) {
        this.color = color;
        return this;
    }

    public String getColor() {
        return color;
    }

    public NewCardInfoAttrs setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }
}
