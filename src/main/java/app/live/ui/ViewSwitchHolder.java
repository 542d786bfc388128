package app.live.ui;

import android.annotation.SuppressLint;
import android.view.View;

import app.chat.panel.LoadingViewHolder;

/**
 * Changes the disconnected state of the loading holder: it hides the holder and its progress bar,
 * then shows the network-disconnected view.
 */
public class ViewSwitchHolder extends LoadingViewHolder {
    public ViewSwitchHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showDisconnected() {
        setVisible(false);
        progressBar.setVisibility(View.GONE);
        netDisconnectedView.setVisibility(View.VISIBLE);
    }
}
