/*
 * Praise record holding a user's name, received count and id.
 */
package app.live.praise;

import live.medal.MedalPraiseCount;

public class PraiseUser extends MedalPraiseCount {

    public PraiseUser(String name, int count, long userId) {
        super(name, count, userId);
    }
}
