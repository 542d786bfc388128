/*
 * Praise record for one user, built from a nickname, a praise count and a user id.
 */
package app.praise;

import live.medal.MedalPraiseCount;

/**
 * <p/>
 * 点赞记录封装
 */
public class PraiseRecord extends MedalPraiseCount {
    public PraiseRecord(String userNick, int count, long userId) {
        super(userNick, count, userId);
    }
}
