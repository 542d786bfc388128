/*
 * Supplies the layout and view ids that the adapter library's load-more footer uses for its
 * loading, failed and finished states, and has the finished view hidden rather than shown.
 */
package app.photo;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalvodex.guorentong.myapplication.R;

public class LoadMoreFooter extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.rv_foot_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.rv_foot_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public boolean isLoadEndGone() {
        return true;
    }
}
