/*
 * Posted 200 ms after the layout listener fires; only when that listener was created with scroll
 * set does it smoothly scroll the outer essay scroll view down by the answer scroll view's
 * measured height.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

public class FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener$ScrollRunnable implements Runnable {
    public final FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener listener;

    public FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener$ScrollRunnable(FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener listener) {
      this.listener = listener;
    }

    @Override
    public void run() {
      if (listener.scroll) {
        listener.fragment.nsvEssay.smoothScrollTo(0,
                listener.fragment.nsvAnswer.getMeasuredHeight());
      }
    }
  }
