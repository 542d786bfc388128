/*
 * Holds the content of one notification: a tap intent, a title, a text and a small icon resource
 * id. HWNotificationManager copies these into a Notification.Builder.
 */
package com.huawei.hwmfoundation.foregroundservice.entity;

import android.app.PendingIntent;

/**
 * A mutable holder with no validation of its fields.
 */
public class Message {
    //pendingIntent
    public PendingIntent intent;
    //通知标题
    public String contentTitle;
    //通知内容
    public String contentText;
    //通知图标
    public int smallIcon;

    public Message(PendingIntent intent, String contentTitle, String contentText, int smallIcon) {
        this.intent = intent;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.smallIcon = smallIcon;
    }


    /**
     * Leaves the intent and texts null and the icon 0; a null intent just means no tap action is
     * set.
     */
    public Message() {
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
