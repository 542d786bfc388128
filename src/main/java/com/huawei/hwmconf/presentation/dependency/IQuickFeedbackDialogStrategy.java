package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;

/**
 * Whether, and how, the quick feedback dialog shows after a meeting failed.
 */
public interface IQuickFeedbackDialogStrategy {
    boolean isShowQuickFeedbackDialog();

    /**
     * Shows the feedback dialog for the failure message. onCancel runs when the user leaves it,
     * onSubmitted once the feedback is sent. A host without a feedback dialog goes on as if the
     * user left it.
     */
    default void showQuickFeedbackDialog(Activity activity, String message, Runnable onCancel, Runnable onSubmitted) {
        onCancel.run();
    }
}
