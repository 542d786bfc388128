package app.listener;

import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;

/**
 * A course study screen that hosts clock-in dialogs: the clock-in code keeps the dialog that is
 * showing through it, and the time limit and time correction dialogs guard against stacking on it.
 */
public interface TjzjActionListener {
    BaseClockInDialogFragment getClockInDialog();

    void setClockInDialog(BaseClockInDialogFragment dialogFragment);
}
