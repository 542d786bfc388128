package app.live.ui2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.doc.VodDocHolder;
import app.player.ui.VodVideoHolder;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

/**
 * Top bar of the playback screen: title, back and battery, over the layout bits of uiMode that
 * VodActivity reads (bit 1 fullscreen, bit 2 video in fullscreen, bit 4 doc in the first tab).
 */
public class TopFloatView extends ToolbarHolder {
    public VodDocHolder docHolder;
    public VodVideoHolder videoHolder;

    public TopFloatView(View rootView, Object presenter) {
        super(rootView, presenter);
    }

    @Override
    public void onBindViews(Object presenter) {
        topBar = findView(R.id.titleLayout);
        backButton = (ImageView) topBar.findViewById(R.id.imgBack);
        bottomBar = topBar.findViewById(R.id.linPower);
        batteryIcon = (ImageView) bottomBar.findViewById(R.id.imgPower);
        batteryText = (TextView) bottomBar.findViewById(R.id.txtPowerPercent);
        titleView = (TextView) topBar.findViewById(R.id.txtTitle);
        backButton.setOnClickListener(this);
    }

    public void setDocHolder(VodDocHolder docHolder) {
        this.docHolder = docHolder;
    }

    public void setVideoHolder(VodVideoHolder videoHolder) {
        this.videoHolder = videoHolder;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Fullscreen covers the screen and shows the battery; otherwise the bar sits over the video.
     */
    public void setFullScreen(boolean full) {
        rootView.setLayoutParams(full ? getFullscreenParams() : getVideoParams());
        bottomBar.setVisibility(full ? View.VISIBLE : View.GONE);
        setBackIcon(full);
    }

    /**
     * Back leaves fullscreen first: bit 1 is cleared and portrait requested, or, when the screen
     * is already portrait, the activity lays out the portrait screen at once. Returns false when
     * not in fullscreen, so that the activity handles back itself.
     */
    public boolean handleBackPressed() {
        if ((uiMode & 1) != 1) {
            return false;
        }
        uiMode = uiMode & ~1;
        Activity activity = (Activity) getContext2();
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((VodActivity) activity).exitFullScreen(uiMode);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoHolder.onPauseLive();
        videoHolder.onResumeLive();
        docHolder.redo();
        docHolder.undo();
        return true;
    }

    public void updateState() {
        setFullScreen((uiMode & 1) == 1);
    }

    public void refresh() {
        updateLayout();
    }

    /**
     * Lays out the screen for the current bits through the activity's own fullscreen paths.
     */
    @Override
    public void updateLayout() {
        if ((uiMode & 1) == 1) {
            ((VodActivity) getContext2()).enterFullScreen(uiMode);
        } else {
            ((VodActivity) getContext2()).exitFullScreen(uiMode);
        }
    }
}
