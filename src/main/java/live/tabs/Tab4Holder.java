package live.tabs;

import android.view.View;

/**
 * The recorded room's four tabs: content, chapters, chat and Q&A.
 */
public class Tab4Holder extends BaseTabHolder {

    public Tab4Holder(View rootView, Object data) {
        super(rootView, data);
    }
}
