/*
 * Binds the small-window views and turns their buttons into PanelListener callbacks. It serves as
 * the controller's SmallHost: close and switch taps found by the controller go through onClick,
 * the same path as a direct click on the open button. A restore request toggles the bar, which is
 * the small-window layout itself. A nested SmallPanel is a second bar over the open-button row,
 * and it slides in from the left only in some layout modes.
 */
package player.smallwindow;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.norroto.AutoHideBar;

/**
 * 全屏小窗口的UI显示和操作
 */
public class SmallWindowHolder extends AutoHideBar implements SmallWindowController.SmallHost {

    /**
     * bar控制器
     */
    public SmallPanel smallPanel;

    /**
     * 全屏小窗口
     */
    public RelativeLayout fullScreenSmallLayout;

    /**
     * 文档模式布局
     */
    public RelativeLayout docSmallLayout;

    /**
     * 打开全屏小窗口
     */
    public ImageView openButton;

    /**
     * 关闭全屏小窗口
     */
    public ImageView closeButton;

    /**
     * 切换全屏小窗口
     */
    public ImageView switchButton;
    public SmallWindowHolder.PanelListener listener;

    public SmallWindowHolder(View view, Object args) {
        super(view, args);
    }

    public RelativeLayout getDocLayout() {
        return docSmallLayout;
    }

    /**
     * 显示小窗体
     */
    @SuppressLint("WrongConstant")
    public void setSmallVisible(boolean visible) {
        // The document-mode layout is optional and follows the same visibility. Showing calls
        // keepBarShown, then scheduleHide, on the bar.
        fullScreenSmallLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (docSmallLayout != null) {
            docSmallLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            keepBarShown();
            scheduleHide();
        }
    }

    @SuppressLint("WrongConstant")
    public void setOpenButtonVisible(boolean visible) {
        openButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isSmallShowing() {
        // False until onBindViews has found the layout.
        return fullScreenSmallLayout != null && fullScreenSmallLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public ImageView getCloseButton() {
        return closeButton;
    }

    @Override
    public ImageView getSwitchButton() {
        return switchButton;
    }

    /**
     * Routing through onClick gives the tap the same id dispatch and click tracking as a real
     * click.
     */
    @Override
    public void onCloseButtonTapped() {
        onClick(closeButton);
    }

    @Override
    public void onSwitchTapped() {
        onClick(switchButton);
    }

    @Override
    public void onRestoreRequested() {
        toggleBar();
    }

    public void hideSmallPanelNow() {
        smallPanel.toggleBar();
    }


    public interface PanelListener {
        /**
         * 打开全屏小窗口
         */
        void onOpenSmall();

        /**
         * 关闭全屏小窗口
         */
        void onCloseSmall();

        /**
         * 切换全屏小窗口
         */
        void onSwitchSmall();
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreInit(Object args) {
    }

    /**
     * Only the open button gets this click listener; close and switch clicks arrive from the
     * controller's hit test. barView is assigned only after the layout is found, since the bar
     * methods act on it.
     */
    @Override
    public void onBindViews(Object args) {
        super.onBindViews(args);
        openButton = (ImageView) findView(R.id.openSmall);
        openButton.setOnClickListener(this);

        closeButton = (ImageView) findView(R.id.fullscreen_small_close);
        switchButton = (ImageView) findView(R.id.fullscreen_small_switch);

        fullScreenSmallLayout = (RelativeLayout) findView(R.id.full_screen_small_rl);
        docSmallLayout = (RelativeLayout) findView(R.id.doc_full_screen_small_rl);

        barView = fullScreenSmallLayout;

        View rlopenSmall = findView(R.id.rlopenSmall);
        smallPanel = new SmallPanel(rlopenSmall, null);
    }

    @Override
    public void notifyVisibility(int visibility) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ids other than the three buttons do nothing, but every click is still passed to the
        // click tracker.
        int id = view.getId();
        if (id == R.id.openSmall) {
            handleOpen();
        } else if (id == R.id.fullscreen_small_close) {
            handleClose();
        } else if (id == R.id.fullscreen_small_switch) {
            handleSwitch();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void dockSmallPanel() {
        smallPanel.keepBarShown();
    }

    public void undockSmallPanel() {
        smallPanel.scheduleHide();
    }

    public void resetSmallPanel() {
        smallPanel.hideBarNow();
    }

    public void showSmallPanel() {
        // showBar() makes the panel visible, sliding it in if it is laid out.
        smallPanel.showBar();
    }

    @SuppressLint("WrongConstant")
    private void handleOpen() {
        // The open button is hidden before the listener is told, so it stays hidden even when
        // there is no listener.
        openButton.setVisibility(View.GONE);
        if (listener != null) {
            listener.onOpenSmall();
        }
    }

    private void handleClose() {
        if (listener != null) {
            listener.onCloseSmall();
        }
    }

    private void handleSwitch() {
        if (listener != null) {
            listener.onSwitchSmall();
        }
    }

    /**
     * A bar whose view is the open-button row itself, passed in as realView.
     */
    public class SmallPanel extends AutoHideBar {

        public SmallPanel(View realView, Object args) {
            super(realView, args);
            barView = realView;
        }

        @Override
        public void onPreInit(Object args) {
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void showBar() {
            // The context must be the live activity class cast here, or this throws
            // ClassCastException. The panel shows only when layout mode bit 1 is set and bit 8 is
            // clear: mode 1 or 3 shows it, and 9 does not.
            LiveAcitivity liveAcitivity = (LiveAcitivity) getContext2();
            int layoutMode = liveAcitivity.getLayoutMode();
            if ((layoutMode & 1) == 1 && (layoutMode & 8) != 8) {
                if (barView.getVisibility() != View.VISIBLE) {
                    barView.setVisibility(View.VISIBLE);
                    // A zero width means the view has not been laid out yet, so it is made visible
                    // without the slide.
                    if (barView.getWidth() > 0) {
                        ViewAnimations.slideInFromLeft(barView);
                    }
                }
                notifyVisibility(View.VISIBLE);
            }
        }

        @Override
        @SuppressLint("WrongConstant")
        public void hideBar() {
            // Nothing happens when the panel is already gone. A laid-out panel is handed to
            // slideLeftAndHide, and an unmeasured one is set to GONE directly.
            if (barView.getVisibility() != View.GONE) {
                if (barView.getWidth() > 0) {
                    ViewAnimations.slideLeftAndHide(barView);
                } else {
                    barView.setVisibility(View.GONE);
                }
                notifyVisibility(View.GONE);
            }
        }

        @Override
        public void notifyVisibility(int visibility) {
        }
    }
}
