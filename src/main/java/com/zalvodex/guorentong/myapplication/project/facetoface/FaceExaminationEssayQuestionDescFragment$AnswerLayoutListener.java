/*
 * A one-shot global-layout listener that the fragment attaches to the activity's content view. On
 * the first layout pass it unregisters itself. In modes 48 or 53 it then queues the viewport sync
 * on the edit text and, 200 ms later, the scroll runnable on the essay scroll view. In any other
 * mode it hides the full-screen button entirely. Any exception thrown along the way is swallowed.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.view.View;
import android.view.ViewTreeObserver;

public class FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceExaminationEssayQuestionDescFragment fragment;
    /**
     * Set to true only by hideQuestionLayout; the sync and scroll runnables both branch on it.
     */
    public final boolean scroll;

    public FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener(FaceExaminationEssayQuestionDescFragment fragment,
                         boolean scroll) {
      this.fragment = fragment;
      this.scroll = scroll;
    }

    @Override
    public void onGlobalLayout() {
      try {
        // Removing the listener first keeps it to one run per addLayoutListener call; without
        // this, every later layout pass would post the runnables again.
        FaceExaminationEssayQuestionDescFragment.getRootView(fragment).getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        if (FaceExaminationEssayQuestionDescFragment.getDisplayMode(fragment) == 48
                || FaceExaminationEssayQuestionDescFragment.getDisplayMode(fragment) == 53)// 可编辑状态
        {
          fragment.etAnswer.post(new FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener$LayoutSyncRunnable(this));

          fragment.nsvEssay.postDelayed(new FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener$ScrollRunnable(this), 200L);
        } else {
          fragment.ivFullScreen.setVisibility(View.GONE);
        }
      } catch (Exception ex) {
      }
    }
  }
