package app.live.ui2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.panel.RoutineCallback;
import app.doc.VodDocHolder;
import app.player.ui.VodVideoHolder;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;

/**
 * Top bar of the playback screen: title, back and battery, over the layout bits of uiMode that
 * VodActivity reads (bit 1 fullscreen, bit 2 video in fullscreen, bit 4 doc in the first tab).
 */
public class TopFloatView extends ToolbarHolder implements RoutineCallback {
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

    /**
     * The document's switch, the video's double tap and its control bar's 全屏 ask this bar for
     * the page, as the live rooms' presenters ask their top bars.
     */
    public void setDocHolder(VodDocHolder docHolder) {
        this.docHolder = docHolder;
        docHolder.setPageListener(this);
    }

    public void setVideoHolder(VodVideoHolder videoHolder) {
        this.videoHolder = videoHolder;
        videoHolder.updateRoomInfo(this);
        videoHolder.listener.setFullScreenListener(this);
    }

    /**
     * Page 1 is the video, any other the document: bit 2 picks it and landscape is asked for, and
     * the turn lays it over the screen through VodActivity.enterFullScreen. In fullscreen the call
     * leaves it, as back does.
     */
    @Override
    public void setCurrentPage(int page) {
        if (!handleBackPressed()) {
            setUiModeFlag(2, page == 1);
            ((Activity) getContext2()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * In fullscreen the bar shows and hides with the side bar of the page that fills the screen;
     * out of it the bar always shows.
     */
    @Override
    public void setLayout(int page, int visibility) {
        if ((uiMode & 1) != 1) {
            topBar.setVisibility(View.VISIBLE);
        } else if (isModeSupported(page)) {
            topBar.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * In fullscreen bit 2 says whether the video (page 1) or the document (page 2) fills it.
     */
    @Override
    public boolean isModeSupported(int page) {
        return (page == 1) == ((uiMode & 2) == 2);
    }

    /**
     * The recorded room neither swaps its pages in place nor floats a small one, so nothing calls
     * these two.
     */
    @Override
    public void setMode(int mode) {
    }

    @Override
    public void setModeEnabled(int mode, boolean enable) {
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
