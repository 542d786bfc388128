/*
 * Temporarily swaps an anchor view for a loader widget that shows a message and a progress bar,
 * creating the loader on first use and adding it to the anchor's parent with the anchor's layout
 * params. showMessage posts the swap to the anchor's queue and records it in pendingShow;
 * hideLoading clears pendingShow and swaps back at once, so a posted show that has not yet run
 * does nothing. A later showMessage supersedes earlier queued ones the same way. If the anchor has
 * no ViewGroup parent, the loader is never created and both calls do nothing.
 */
package app.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

public class LoaderView {
    public View loaderView;
    public LoaderHolder loaderHolder;
    /**
     * Set only once the loader has been added to the parent; show and hide both check it before
     * touching loaderView.
     */
    public boolean loaderInflated = false;
    public final View anchorView;
    private Runnable pendingShow;

    public LoaderView(View anchorView) {
        this.anchorView = anchorView;
    }

    public static class LoaderHolder {
        public TextView messageText;
        public ProgressBar progressBar;

        public LoaderHolder(View loader) {
            messageText = loader.findViewById(R.id.tv_loader_message);
            progressBar = loader.findViewById(R.id.pb_loader_progress);
        }
    }

    private void inflateLoader() {
        if (loaderInflated) {
            return;
        }
        ViewParent parent = anchorView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parent2 = (ViewGroup) parent;
            // Inflated without a parent, so the layout's own root params are dropped and the
            // anchor's params are used when it is added at the end of the parent.
            loaderView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.widget_active_loader, null);
            loaderHolder = new LoaderHolder(loaderView);
            ViewGroup.LayoutParams lp = anchorView.getLayoutParams();
            parent2.addView(loaderView, lp);
            loaderInflated = true;
        }
    }

    public void showMessage(final CharSequence message) {
        inflateLoader();
        if (loaderInflated) {
            Runnable show = new Runnable() {
                @Override
                public void run() {
                    // Only the most recently posted show applies; an older one, or one cancelled
                    // by hideLoading, returns here.
                    if (pendingShow != this) {
                        return;
                    }
                    pendingShow = null;
                    // The anchor's height is read before it is set GONE, so the loader keeps at
                    // least the area the anchor occupied.
                    loaderView.setMinimumHeight(anchorView.getHeight());
                    anchorView.setVisibility(View.GONE);
                    loaderView.setVisibility(View.VISIBLE);
                    loaderHolder.messageText.setText(message);
                }
            };
            pendingShow = show;
            anchorView.post(show);

        }
    }

    public void showLoading() {
        showMessage("加载中，请稍候");
    }

    /**
     * Unlike showMessage, this applies at once. A showMessage still waiting in the queue is
     * skipped when it runs.
     */
    public void hideLoading() {
        // Any queued show is cancelled first; inflateLoader follows so that hiding also works
        // before any show has run.
        pendingShow = null;
        inflateLoader();
        if (loaderInflated) {
            loaderView.setVisibility(View.GONE);
            anchorView.setVisibility(View.VISIBLE);
        }
    }


}
