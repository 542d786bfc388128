/*
 * Turns vertical swipes on the root view into brightness and volume changes, and single and double
 * taps into callback events. onTouch classifies each gesture once it has moved 10 px from the
 * press. Vertical moves are summed, and every 50 px of travel is passed to SwipeAdjuster.onSwipe.
 * onSwipe acts only when both the press and the current point lie in the left third, which changes
 * window brightness, or in the right third, which changes music stream volume. Horizontal drags
 * call onHorizontalSeek every 60 px; it does nothing here and is left for subclasses. Every event
 * also reaches a GestureDetector for tap detection, and lifting or cancelling hides the panels and
 * resets the gesture state.
 */
package app.live.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.panel.BaseView;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;

/**
 * 声音音量覆盖层
 *
 */
@SuppressLint("WrongConstant")
public class VolumeBrightnessOverlay extends BaseView implements View.OnTouchListener {

    private LinearLayout volumeBrightnessLayout, volumeLayout, brightnessLayout;
    private GestureDetector gestureDetector;
    private SwipeAdjuster gestureListener;
    protected VolumeBrightnessCallback callback;
    private TextView volumeText, brightnessText;
    private ImageView volumeIcon;
    /**
     * Vertical travel, in pixels, summed before each swipe step; volume also changes by one step
     * per this many pixels.
     */
    private final int swipeThreshold = 50;
    /**
     * Pixels of vertical travel that equal the full brightness range from 0 to 1.
     */
    private final int brightnessSwipeRange = 600;
    private final int touchSlop = 10;
    /**
     * The gesture mode stays fixed from the first move past touchSlop until the finger lifts.
     */
    private static final int SCROLL_NONE = 0, SCROLL_VERTICAL = 1, SCROLL_HORIZONTAL = 2;
    protected int scrollMode = SCROLL_NONE;
    private float lastX = 0, lastY = 0;
    private float accumulatedDy = 0;
    /**
     * A copy of the press event, kept because the framework reuses the events it delivers; onSwipe
     * reads its raw X to pick the screen third.
     */
    protected MotionEvent downEvent;
    /**
     * Horizontal offset from the press at the time of the last seek call.
     */
    private int lastSeekX = 0;

    public VolumeBrightnessOverlay(View mainView, Object param) {
        super(mainView, param);
    }

    @Override
    public void onPreInit(Object param) {
    }

    @Override
    public void onBindViews(Object param) {
        volumeBrightnessLayout = (LinearLayout) findView(R.id.volume_bright_ly);
        volumeLayout = (LinearLayout) findView(R.id.volume_ly);
        volumeIcon = (ImageView) findView(R.id.volume_iv);
        volumeText = (TextView) findView(R.id.volume_tv);
        brightnessLayout = (LinearLayout) findView(R.id.bright_ly);
        brightnessText = (TextView) findView(R.id.bright_tv);

        // Built only once, so binding again keeps the same listener.
        if (null == gestureDetector) {
            gestureListener = new SwipeAdjuster();
            gestureDetector = new GestureDetector(getContext2(), gestureListener);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downEvent = MotionEvent.obtain(motionEvent);
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                accumulatedDy = 0;
                scrollMode = SCROLL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are not updated while the mode is undecided, so the distance
                // here is measured from the press point.
                if (scrollMode == SCROLL_NONE) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    float dy = Math.abs(y - lastY);
                    float dx = Math.abs(x - lastX);
                    Double dis = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    if (dis >= touchSlop) {
                        // Example: a move of 3 px across and 12 px down gives a distance of about
                        // 12.4, which is at least 10, and dy > dx, so the gesture becomes
                        // vertical; ties are treated as horizontal.
                        scrollMode = (dy > dx) ? SCROLL_VERTICAL : SCROLL_HORIZONTAL;
                    }
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                } else if (scrollMode == SCROLL_VERTICAL) {
                    handleScroll(motionEvent);
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                } else {
                    if (downEvent != null) {
                        int deltaX = (int) (motionEvent.getRawX() - downEvent.getRawX());
                        // Example: with lastSeekX at 0, a drag to 65 px calls onHorizontalSeek and
                        // stores 65; the next call then needs 125 px or less than 6 px.
                        if (Math.abs(deltaX - lastSeekX) >= 60) {
                            onHorizontalSeek(motionEvent);
                            lastSeekX = deltaX;
                        }
                    }
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            // CANCEL shares this path so an interrupted gesture still hides the panels and resets
            // the mode.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastX = 0;
                if (volumeBrightnessLayout != null)
                    volumeBrightnessLayout.setVisibility(View.GONE);
                if (brightnessLayout != null)
                    brightnessLayout.setVisibility(View.GONE);
                if (volumeLayout != null)
                    volumeLayout.setVisibility(View.GONE);
                scrollMode = SCROLL_NONE;
                lastSeekX = 0;
                break;
        }
        // Reached only for press, lift and cancel, since every move branch returns earlier; the
        // detector needs these events for its tap callbacks.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    // 针对屏幕均分成三份，滑动事件只可作用于左一、右三
    public class SwipeAdjuster extends GestureDetector.SimpleOnGestureListener {
        /**
         * Looked up once by getAudioManager, which also sets maxVolume.
         */
        private AudioManager audio = null;
        private int maxVolume = -1;
        private ContentResolver contentResolver;

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (callback != null) {
                callback.onDoubleTapped();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (callback != null) {
                callback.onSingleTapped();
            }
            return true;
        }

        private float getScreenBrightness() {
            try {
                // Returns the window's own brightness override, or -1 on failure; -1 matches
                // BRIGHTNESS_OVERRIDE_NONE, so the caller then falls back to the system setting.
                WindowManager.LayoutParams lp = ((Activity) getContext2()).getWindow().getAttributes();
                return lp.screenBrightness;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        private AudioManager getAudioManager() {
            if (null == audio) {
                audio = (AudioManager) getContext2().getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            return audio;
        }

        private int getCurrentVolume() {
            AudioManager audioManager = getAudioManager();
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            return current;
        }

        private int getSystemBrightness() {
            // The system setting uses a scale of 0 to 255; -1 is returned when it cannot be read.
            return Settings.System.getInt(getContext2().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1);
        }

        private void showMutedIcon() {
            volumeText.setText(R.string.gl_mute_volume);
            volumeIcon.setSelected(true);
        }

        private void showBrightnessPercent(int percent) {
            brightnessText.setText(percent + "%");
        }

        private void showVolumePercent(int percent) {
            volumeText.setText(percent + "%");
            volumeIcon.setSelected(false);
        }

        private void setScreenBrightness(float bright) {
            try {
                WindowManager.LayoutParams lp = ((Activity) getContext2()).getWindow().getAttributes();
                lp.screenBrightness = bright;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void adjustBrightness(float percent) {
            float screenBright = getScreenBrightness();
            // With no window override, the starting value is the system value scaled to 0..1: a
            // setting of 128 gives 0.502, shown as 50%.
            if (screenBright == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                int systemBright = getSystemBrightness();
                screenBright = systemBright / 255.0f;
            }
            // The percentage shown is the value from before this step is applied.
            int brightPercent = (int) (screenBright * 100);
            showBrightnessPercent(brightPercent);
            // Example: from 0.502, a 120 px swipe up gives 120 / 600 = 0.2, so the target is
            // 0.702; the target is clamped to 0..1, and nothing is written when the value already
            // sits at that limit.
            float targetBright = screenBright + (percent);
            if (targetBright < 0) {
                if (screenBright == 0.0f) {
                    return;
                }
                targetBright = 0.0f;
            } else if (targetBright > 1.0f) {
                if (screenBright == 1.0f) {
                    return;
                }
                targetBright = 1.0f;
            }
            applyScreenBrightness(targetBright);
        }

        private void applyScreenBrightness(float screenBright) {
            Activity activity = (Activity) getContext2();
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = screenBright;
            // The changed attributes take effect only once they are set back on the window.
            window.setAttributes(lp);
        }

        private void adjustVolume(int percent) {
            int currentVolume = getCurrentVolume();
            // Example: volume 7 of 15 shows 700 / 15 = 46%; a volume of 0 shows the mute icon
            // instead.
            int volumePercent = (currentVolume * 100) / maxVolume;
            if (volumePercent <= 0) {
                showMutedIcon();
            } else {
                showVolumePercent(volumePercent);
            }
            // percent is a count of volume steps, not a percentage; the sum is clamped to
            // 0..maxVolume, and nothing is set when the volume already sits at that limit.
            int targetVolume = currentVolume + percent;
            if (targetVolume < 0) {
                if (currentVolume == 0) {
                    return;
                }
                targetVolume = 0;
            } else if (targetVolume > maxVolume) {
                if (currentVolume == maxVolume) {
                    return;
                }
                targetVolume = maxVolume;
            }
            // The audio field is set by this point because getCurrentVolume above went through
            // getAudioManager.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
            // Reads the volume back so the panel shows the level the system actually applied.
            currentVolume = getCurrentVolume();
            volumePercent = (currentVolume * 100) / maxVolume;
            if (volumePercent <= 0) {
                showMutedIcon();
            } else {
                showVolumePercent(volumePercent);
            }
        }

        /**
         * Shows the container with only the brightness panel; onSwipe uses this for left-third
         * swipes.
         */
        private void showVolumeLayout() {
            volumeBrightnessLayout.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the container with only the volume panel; onSwipe uses this for right-third
         * swipes.
         */
        private void showBrightnessLayout() {
            volumeBrightnessLayout.setVisibility(View.VISIBLE);
            volumeLayout.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.GONE);
        }

        public void onSwipe(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            GenseeLog.i("compute distanceY = " + distanceY);
            // Swipes do nothing until a callback is set and it allows swiping.
            if (null == callback || !callback.isSwipeEnabled()) {
                return;
            }
            float x1 = e1.getRawX();
            float x2 = e2.getRawX();
            View rootView = VolumeBrightnessOverlay.this.rootView;
            int width = rootView.getWidth();
            float leftEdge = width / 3f;
            float rightEdge = width - width / 3f;
            // Both the press and the current raw X must lie in the same outer third of the root
            // view's width; a gesture in the middle third, or one that crosses a boundary, changes
            // nothing.
            if (x1 < leftEdge && x2 < leftEdge) {
                showVolumeLayout();
                adjustBrightness(distanceY / brightnessSwipeRange);
            } else if (x1 > rightEdge && x2 > rightEdge) {
                showBrightnessLayout();
                // The cast applies to distanceY before the division, so 120 px gives 120 / 50 = 2
                // volume steps; handleScroll calls only once travel reaches 50 px, so each call
                // moves at least one step.
                adjustVolume((int) distanceY / swipeThreshold);
            }
        }
    }

    private void handleScroll(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        // Previous Y minus current Y, so moving up is positive and raises brightness or volume.
        float deltaY = lastY - currentY;
        accumulatedDy += deltaY;
        boolean reset = false;
        // Travel is summed until it reaches swipeThreshold in either direction, then passed on as
        // one step and cleared.
        if (gestureListener != null && Math.abs(accumulatedDy) >= swipeThreshold) {
            float cumulativeDy = accumulatedDy;
            reset = true;
            if (downEvent != null) {
                gestureListener.onSwipe(downEvent, event, currentX - lastX, cumulativeDy);
            }
        }
        if (reset) {
            accumulatedDy = 0;
        }
        lastX = currentX;
        lastY = currentY;
    }

    /**
     * Called every 60 px of horizontal drag; it is empty here so that subclasses can override it.
     */
    public void onHorizontalSeek(MotionEvent event) {
    }

    public void setCallback(VolumeBrightnessCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host: it turns swipes on or off and receives confirmed single taps and
     * double taps.
     */
    public interface VolumeBrightnessCallback {
        boolean isSwipeEnabled();

        void onSingleTapped();

        void onDoubleTapped();
    }
}
