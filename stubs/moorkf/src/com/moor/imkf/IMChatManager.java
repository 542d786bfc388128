/*
 * Stand-in for the 7moor customer-service chat SDK (com.m7.imkfsdk, com.moor.imkf), which no
 * registry here serves: an outside chat service that can not be reached from this machine. It
 * keeps what the app hands it (visitor, cards) and opens no chat; the unread count is always 0.
 */
package com.moor.imkf;

import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.NewCardInfo;

import org.json.JSONObject;

/** The chat session's visitor details, cards and unread messages. */
public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private CardInfo cardInfo;
    private NewCardInfo newCardInfo;
    private JSONObject userParams;

    /** Told how many messages the visitor has not read. */
    public interface OnUnReadCountListener {
        void getUnRead(int count);
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /** No message can arrive from an unreachable service: the count is 0. */
    public void getMsgUnReadCountFromService(String appId, String userName, String userId, OnUnReadCountListener listener) {
        listener.getUnRead(0);
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setNewCardInfo(NewCardInfo newCardInfo) {
        this.newCardInfo = newCardInfo;
    }

    public void setUserOtherParams(String level, JSONObject userParams, boolean isVip, JSONObject levelParams) {
        this.userParams = userParams;
    }
}
