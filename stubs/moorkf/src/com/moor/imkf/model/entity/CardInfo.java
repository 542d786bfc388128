/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.moor.imkf.model.entity;

/** A goods card shown in the chat: picture, title, name, content and link. */
public class CardInfo {
    public final String icon;
    public final String title;
    public final String name;
    public final String content;
    public final String url;

    public CardInfo(String icon, String title, String name, String content, String url) {
        this.icon = icon;
        this.title = title;
        this.name = name;
        this.content = content;
        this.url = url;
    }
}
