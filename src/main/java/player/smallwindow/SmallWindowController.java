/*
 * Positions a draggable small video window inside a container and handles touches on it. Margins
 * come from resource defaults or a saved state and are clamped to the container and a bottom
 * strip. The PositionListener, which places the view, is told of the new margins, except after
 * clampToScreen. While dragging is allowed, quick taps are hit-tested against the host's close and
 * switch buttons, and other events go to a gesture detector whose confirmed single tap asks the
 * host to restore. onBindViews must run first, since it sets the container and the detector.
 */
package player.smallwindow;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chat.manager.RtLiveRoom;
import app.live.overlay.VolumeBrightnessOverlay;
import app.videogroup.VideosManager;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import java.util.Calendar;

/**
 * 全屏小窗口的位置与触摸处理
 */
public class SmallWindowController extends VolumeBrightnessOverlay {

    /**
     * gestureListener
     */
    public GestureListener gestureListener2;

    /**
     * gestureDetector
     */
    public GestureDetector gestureDetector2;

    /**
     * Raw screen position and time of the last ACTION_DOWN. ACTION_UP compares against them to
     * tell a tap from a drag, and hit-tests the buttons at this point.
     */
    public int downX;

    public int downY;

    public long downTime;

    public static final String LEFT_MARGIN_KEY = "SMALL_LEFT_MARGIN";
    public static final String TOP_MARGIN_KEY = "SMALL_TOP_MARGIN";
    /**
     * Current window offsets inside the container, in pixels. They are saved and restored under
     * the two keys above.
     */
    public int leftMargin = 0;
    public int topMargin = 0;
    /**
     * Raw pointer position at the previous down or move event, used for each move's delta.
     */
    public int lastX2 = 0;
    public int lastY2 = 0;

    /**
     * 底部margin
     */
    public int bottomMargin = 0;

    /**
     * 左边margin
     */
    public int minLeft = 0;
    /**
     * Container the window is clamped to. It comes from the onBindViews argument, which must be a
     * RelativeLayout.
     */
    public RelativeLayout container;

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    /**
     * A release counts as a tap only if it lies within 10 px of the down point on each axis and
     * comes within 300 ms of it.
     */
    public static int tapSlop = 10;
    public static int tapTimeout = 300;
    public SmallHost host;
    public PositionListener positionListener;

    /**
     * Implemented by the holder that owns the close and switch buttons. onTouch reads the buttons'
     * screen bounds and reports taps on them.
     */
    public interface SmallHost {
        void onCloseButtonTapped();

        void onSwitchTapped();

        void onRestoreRequested();

        boolean isSmallShowing();

        ImageView getCloseButton();

        ImageView getSwitchButton();
    }

    public interface PositionListener {
        boolean canDrag();

        void onPositionChanged(int x, int y);
    }

    public void setHost(SmallHost host) {
        this.host = host;
    }

    /**
     * The window is sized as the aligned thumb width by a 16:9 height, for example 320 by 180. Its
     * top is placed so that its bottom sits showBottom above the screen's bottom edge: a 1080 px
     * tall screen with showBottom 40 gives top 860. The listener is not notified here.
     */
    public void initDefaultPosition() {
        int width = GenseeUtils.getAlignedThumbWidth(getContext2());
        int height = width * 9 / 16;

        Resources r = getContext2().getResources();
        leftMargin = r.getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_left);
        leftMargin = Math.max(leftMargin, minLeft);
        int showBottom = r.getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_bottom);
        if (RtLiveRoom.getInstance().isDocReady() && VideosManager.getInstance().hasAnyAsker()
                && RtLiveRoom.getInstance().isTrainingClient() && !GenseeUtils.isPad(getActivity())) {
            // 留出文档标签的高度
            showBottom += r.getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
        }
        DisplayMetrics outMetrics = r.getDisplayMetrics();
        topMargin = outMetrics.heightPixels - height - showBottom;
    }

    /**
     * Recomputes the default position and pushes it to the listener, replacing any dragged
     * position.
     */
    public void refreshPosition(int orientation) {
        initDefaultPosition();
        if (positionListener != null) {
            positionListener.onPositionChanged(leftMargin, topMargin);
        }
    }

    public void setPosition(int left, int top) {
        this.leftMargin = left;
        this.topMargin = top;
        positionListener.onPositionChanged(leftMargin, topMargin);
    }

    /**
     * Reads the margins saved by onCreateState; a missing key yields 0, and a null bundle leaves
     * the current margins as they are.
     */
    public void restorePosition(Bundle inState) {
        if (inState != null) {
            leftMargin = inState.getInt(LEFT_MARGIN_KEY, 0);
            topMargin = inState.getInt(TOP_MARGIN_KEY, 0);
            if (positionListener != null) {
                positionListener.onPositionChanged(leftMargin, topMargin);
            }
        }
    }

    /**
     * Stores the new limits and pulls the window back inside them. The left margin is raised to
     * minLeft, and the top is lowered so that the 16:9 window ends bottomMargin above the
     * container's bottom. The right edge is not checked here.
     */
    public void setMargins(int bottomMargin, int minLeft) {
        this.bottomMargin = bottomMargin;
        this.minLeft = minLeft;
        if (leftMargin < minLeft) {
            leftMargin = minLeft;
        }
        int width = GenseeUtils.getAlignedThumbWidth(getContext2());
        int height = width * 9 / 16;
        if (topMargin + height > container.getBottom() - bottomMargin) {
            topMargin = container.getBottom() - height - bottomMargin;
        }
        if (positionListener != null) {
            positionListener.onPositionChanged(leftMargin, topMargin);
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public SmallWindowController(View realView, Object args) {
        super(realView, args);
    }

    /**
     * The detector and its listener are created only on the first bind, so rebinding keeps the
     * same detector.
     */
    @Override
    public void onBindViews(Object args) {
        super.onBindViews(args);
        container = (RelativeLayout) args;
        if (gestureDetector2 == null) {
            gestureListener2 = new GestureListener();
            gestureDetector2 = new GestureDetector(getContext2(), gestureListener2);
        }
    }

    @Override
    public void onCreateState(Bundle outState) {
        super.onCreateState(outState);
        outState.putInt(LEFT_MARGIN_KEY, leftMargin);
        outState.putInt(TOP_MARGIN_KEY, topMargin);
    }

    /**
     * When the listener is missing or refuses dragging, the event goes to the superclass handler
     * instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (positionListener != null && positionListener.canDrag()) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastX2 = (int) event.getRawX();
                    lastY2 = (int) event.getRawY();
                    downX = lastX2;
                    downY = lastY2;
                    downTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx2 = (int) event.getRawX();
                    int dy2 = (int) event.getRawY();
                    int distanceX2 = dx2 - lastX2;
                    int distanceY2 = dy2 - lastY2;
                    leftMargin = leftMargin + distanceX2;

                    // Left is clamped first to minLeft, then to the container's right edge minus
                    // the view width. When the view is wider than the room, the right clamp wins
                    // and left can fall below minLeft. Example: right 1000, width 300 and left 750
                    // give left 700.
                    if (leftMargin < minLeft) {
                        leftMargin = minLeft;
                    }

                    if (leftMargin + rootView.getWidth() > container.getRight()) {
                        leftMargin = (container.getRight() - rootView.getWidth());
                    }
                    // Top is kept between 0 and the container bottom minus bottomMargin minus the
                    // view height, and the bottom limit is applied last.
                    topMargin = topMargin + distanceY2;
                    if (topMargin < 0) {
                        topMargin = 0;
                    }

                    if (topMargin + rootView.getHeight() > container.getBottom() - bottomMargin) {
                        topMargin = (container.getBottom() - rootView.getHeight() - bottomMargin);
                    }
                    lastX2 = dx2;
                    lastY2 = dy2;
                    positionListener.onPositionChanged(leftMargin, topMargin);
                    break;
                case MotionEvent.ACTION_UP:
                    // Without a host, the release is consumed and never reaches the gesture
                    // detector.
                    if (host == null) {
                        return true;
                    }
                    if (!host.isSmallShowing()) {
                        break;
                    }
                    int dx = (int) event.getRawX();
                    int dy = (int) event.getRawY();
                    long upTime = Calendar.getInstance().getTimeInMillis();
                    // Example: a release 12 px from the down point, or 350 ms after it, is taken
                    // as the end of a drag and is not checked against the buttons.
                    if (Math.abs(dx - downX) > tapSlop
                            || Math.abs(dy - downY) > tapSlop
                            || upTime - downTime > tapTimeout) {
                        break;
                    }
                    int[] loc = new int[2];

                    ImageView btn = host.getCloseButton();
                    if (btn != null) {
                        btn.getLocationOnScreen(loc);
                        // Hit-testing uses the down point, not the release point, and the bounds
                        // include the right and bottom edges. The close button is tested before
                        // the switch button, and returning here keeps the release from the gesture
                        // detector.
                        if (downX >= loc[0]
                                && downX <= loc[0] + btn.getWidth()
                                && downY >= loc[1]
                                && downY <= loc[1] + btn.getHeight()) {
                            host.onCloseButtonTapped();
                            return true;
                        }
                    }

                    btn = host.getSwitchButton();
                    btn.getLocationOnScreen(loc);
                    if (downX >= loc[0]
                            && downX <= loc[0] + btn.getWidth()
                            && downY >= loc[1]
                            && downY <= loc[1] + btn.getHeight()) {
                        host.onSwitchTapped();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            // Every event not returned early above reaches the detector, whose confirmed single
            // tap triggers onRestoreRequested.
            gestureDetector2.onTouchEvent(event);
            return true;
        } else {
            return super.onTouch(v, event);
        }
    }

    /**
     * Pulls the window back from the bottom and right edges, using the 16:9 size derived from the
     * thumb width. It only changes the fields and does not notify the listener, and it does not
     * check the top or left.
     */
    public void clampToScreen() {
        int width = GenseeUtils.getAlignedThumbWidth(getContext2());
        int height = width * 9 / 16;
        if (topMargin + height > container.getBottom() - bottomMargin) {
            topMargin = container.getBottom() - height - bottomMargin;
        }
        if (leftMargin + width > container.getRight()) {
            leftMargin = (container.getRight() - width);
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (getHost(SmallWindowController.this) != null) {
                getHost(SmallWindowController.this).onRestoreRequested();
            }
            return true;
        }
    }

    public static SmallHost getHost(SmallWindowController smallWindowController) {

        return smallWindowController.host;
    }
}
