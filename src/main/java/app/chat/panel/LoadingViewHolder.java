/*
 * Shows and hides a loading overlay holding two child states, a progress bar and a
 * network-disconnected notice, inside one container. setVisible(true) reveals only the container,
 * so showProgress and showDisconnected call it first and then choose which child is visible;
 * setVisible(false) hides the container and both children.
 */
package app.chat.panel;

import android.view.View;
import android.view.ViewGroup;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadingViewHolder extends BaseView {

    public View loadView;
    public View loadProgress;
    public View progressBar;
    public View netDisconnectedView;

    public LoadingViewHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onBindViews(Object data) {
        loadView = findView(R.id.linLoadView);
        loadProgress = findView(R.id.linLoadPro);
        progressBar = findView(R.id.lyProgressBar);
        netDisconnectedView = findView(R.id.linLoadNetDisconnected);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPreInit(Object data) {

    }

    /**
     * Container on, spinner off, disconnect notice on.
     */
    public void showDisconnected() {
        setVisible(true);
        progressBar.setVisibility(View.GONE);
        setNetDisconnectedVisible(true);
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            if (loadView.getVisibility() != View.VISIBLE) {
                loadView.setVisibility(View.VISIBLE);
            }
        } else {

            // Each view is changed only when its visibility differs, so repeated hides do no extra
            // work.
            if (View.GONE != loadView.getVisibility()) {
                loadView.setVisibility(View.GONE);
            }

            if (View.GONE != netDisconnectedView.getVisibility()) {
                setNetDisconnectedVisible(false);
            }

            if (View.GONE != progressBar.getVisibility()) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void showOnTop() {
        // Moves the root above its siblings so the overlay draws on top.
        rootView.bringToFront();
    }

    public void setNetDisconnectedVisible(boolean isVisible) {
        if (isVisible) {
            if (netDisconnectedView.getVisibility() != View.VISIBLE) {
                netDisconnectedView.setVisibility(View.VISIBLE);
            }
        } else {
            if (netDisconnectedView.getVisibility() != View.GONE) {
                netDisconnectedView.setVisibility(View.GONE);
            }
        }
    }


    public void setProgressLayout(ViewGroup.LayoutParams params) {
        // Resizes or repositions only the progress area, not the whole overlay.
        loadProgress.setLayoutParams(params);
    }

    public void showProgress() {
        setVisible(true);
        // Container on, spinner on, disconnect notice off.
        progressBar.setVisibility(View.VISIBLE);
        setNetDisconnectedVisible(false);
    }
}
