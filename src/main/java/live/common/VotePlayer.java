/*
 * A Gensee Player that passes itself to a GSCustomVoteView as its module handle. A null view is
 * skipped.
 */
package live.common;

import com.gensee.player.Player;
import com.live.genseelib.fragement.GSCustomVoteView;

public class VotePlayer extends Player {

    public void bindVoteView(GSCustomVoteView gsVotateView) {
        if (gsVotateView != null) {
            gsVotateView.setModuleHandle(this);
        }
    }
}
