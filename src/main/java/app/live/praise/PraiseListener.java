/*
 * Callbacks a praise tracker uses to format praise text and report remaining praises and per-user
 * received counts.
 */
package app.live.praise;

import com.gensee.praise.PraiseUserInfo;

import java.util.List;

public interface PraiseListener {
    String buildPraiseText(long srcUserId, String srcUserName, long destUserId, String destUserName);

    void onRemainUpdated(int remainCount);
    void onPraiseListUpdated(List<PraiseUserInfo> praiseUsers);
    void onPraiseUserUpdated(PraiseUser praiseUser);
}
