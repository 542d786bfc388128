package com.huawei.hwmbiz.feedback;

import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

/**
 * Feedback of the user to the operations server.
 */
public interface FeedbackApi extends UnClearableApi {
    /**
     * Sends a quick feedback of a failure (login, conference ...) with its error text; emits
     * whether the server took it.
     */
    Observable<Boolean> submitQuickFeedback(FeedbackType feedbackType, String errorInfo);

    /**
     * Packs the files of a folder into one zip beside it (named zipName, or as the folder when
     * empty), with the logs when asked; gives the zip's path, or "" when nothing could be packed.
     */
    String compressFeedbackFile(String fileDir, String zipName, boolean isContainLog);
}
