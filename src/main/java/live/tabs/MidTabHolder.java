package live.tabs;

import android.view.View;

import com.live.genseelib.R;

import app.doc.LiveDocPanel;
import app.praise.SortFilter;

/**
 * The live room's tabs: content, chat, Q&A, intro and users. The chat tab is marked (activated)
 * while new messages wait unseen, the content tab while a document page turned unseen; the praise
 * ranking shows only beside chat and Q&A.
 */
public class MidTabHolder extends BaseTabHolder implements SortFilter, LiveDocPanel.DocPageListener {

    public MidTabHolder(View rootView, Object data) {
        super(rootView, data);
    }

    public void showNewMessageTip(boolean show) {
        View chatTab = findView(R.id.lyTab2);
        if (chatTab != null) {
            chatTab.setActivated(show && getActiveTabId() != R.id.lyTab2);
        }
    }

    @Override
    public void selectTab(int tabId) {
        super.selectTab(tabId);
        if (tabId == R.id.lyTab2) {
            showNewMessageTip(false);
        }
        View contentTab = findView(R.id.lyTab1);
        if (tabId == R.id.lyTab1 && contentTab != null) {
            contentTab.setActivated(false);
        }
    }

    /** Told from the document's thread: the mark is set on the panel's. */
    @Override
    public void onDocPageChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                View contentTab = findView(R.id.lyTab1);
                if (contentTab != null && getActiveTabId() != R.id.lyTab1) {
                    contentTab.setActivated(true);
                }
            }
        });
    }

    @Override
    public boolean isSortEnabled() {
        return getActiveTabId() != R.id.lyTab2 && getActiveTabId() != R.id.lyTab3;
    }
}
