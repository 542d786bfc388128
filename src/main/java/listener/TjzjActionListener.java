package listener;

import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;

/**
 * A course screen that shows clock-in dialogs over its player and keeps the one showing, so that
 * helpers (ClockInPlugin, the time-limit and time-correction dialogs) can find it. The screens
 * name the accessor pair differently (getClockInDialog, currentClockInDialog,
 * getCurrentClockInDialog, getClockInFragment); each overrides one pair and the others hand on
 * to it.
 */
public interface TjzjActionListener {

    default BaseClockInDialogFragment getClockInDialog() {
        return currentClockInDialog();
    }

    default void setClockInDialog(BaseClockInDialogFragment dialogFragment) {
        setCurrentClockInDialog(dialogFragment);
    }

    default BaseClockInDialogFragment currentClockInDialog() {
        return getCurrentClockInDialog();
    }

    default BaseClockInDialogFragment getCurrentClockInDialog() {
        return getClockInFragment();
    }

    default void setCurrentClockInDialog(BaseClockInDialogFragment dialogFragment) {
        setClockInFragment(dialogFragment);
    }

    default BaseClockInDialogFragment getClockInFragment() {
        return getClockInDialog();
    }

    default void setClockInFragment(BaseClockInDialogFragment dialogFragment) {
        setClockInDialog(dialogFragment);
    }
}
