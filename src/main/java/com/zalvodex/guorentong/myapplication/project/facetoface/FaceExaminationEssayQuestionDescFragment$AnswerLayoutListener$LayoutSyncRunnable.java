/*
 * Runs after a layout pass to refresh the answer area's visible height and, in the editable modes
 * 48 and 53, to show and enable the full-screen button only when the edit text's laid-out text is
 * taller than that height. With the listener's scroll flag set, the height comes from the answer
 * scroll view's current height minus its vertical padding; otherwise it reuses the answerHeight
 * captured in loadArguments.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;

public class FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener$LayoutSyncRunnable implements Runnable {
  public final FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener listener;

  public FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener$LayoutSyncRunnable(FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.scroll) {
      FaceExaminationEssayQuestionDescFragment.setAnswerViewportHeight(listener.fragment,
              listener.fragment.nsvAnswer.getHeight()
                      - listener.fragment.nsvAnswer.getPaddingTop()
                      - listener.fragment.nsvAnswer.getPaddingBottom());
    } else {
      FaceExaminationEssayQuestionDescFragment.setAnswerViewportHeight(listener.fragment,
              FaceExaminationEssayQuestionDescFragment.getAnswerHeight(listener.fragment));
    }
    if (FaceExaminationEssayQuestionDescFragment.getDisplayMode(listener.fragment) == 48
            || FaceExaminationEssayQuestionDescFragment.getDisplayMode(listener.fragment) == 53) {
      // Example: a viewport of 300 px and a text layout 420 px tall makes the button visible and
      // clickable; at 280 px it becomes invisible but still takes up space.
      if (listener.fragment.etAnswer.getLayout().getHeight()
              > FaceExaminationEssayQuestionDescFragment.getAnswerViewportHeight(listener.fragment)) {
        listener.fragment.ivFullScreen.setVisibility(View.VISIBLE);
        listener.fragment.ivFullScreen.setEnabled(true);
      } else {
        listener.fragment.ivFullScreen.setVisibility(View.INVISIBLE);
        listener.fragment.ivFullScreen.setEnabled(false);
      }
    }
  }
}
