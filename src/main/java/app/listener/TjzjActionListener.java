package app.listener;

import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;

/**
 * A course study screen that hosts clock-in dialogs: the clock-in code keeps the dialog that is
 * showing through it, and the time limit and time correction dialogs guard against stacking on it.
 */
public interface TjzjActionListener {
    BaseClockInDialogFragment getClockInDialog();

    void setClockInDialog(BaseClockInDialogFragment dialogFragment);

    /** Turns a study screen that plays in landscape back to portrait, so a clock-in shows upright. */
    default void exitLandscape() {
        if (this instanceof android.app.Activity) {
            ((android.app.Activity) this).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Called before a clock-in dialog is shown in the foreground: a dialog still held from an
     * earlier clock-in that no longer shows is let go, so the clock-in code builds a fresh one.
     */
    default void prepareClockInDialog() {
        BaseClockInDialogFragment dialog = getClockInDialog();
        if (dialog != null && (dialog.getDialog() == null || !dialog.getDialog().isShowing())) {
            setClockInDialog(null);
        }
    }

    /** Pauses the screen's video; screens that play one override it. */
    default void onPauseVideo() {
    }
}
