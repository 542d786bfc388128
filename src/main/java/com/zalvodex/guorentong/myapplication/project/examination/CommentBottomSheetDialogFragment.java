/*
 * Shows an exam or homework result in a bottom sheet: the score, optionally a training score and
 * grade, and the teacher's remark. newInstance packs its inputs into a Bundle and picks the
 * sheet's mode from whether the remark is empty. onCreateView inflates the layout and looks up the
 * views, and onActivityCreated, which the fragment lifecycle calls after it, reads the arguments
 * back and fills those views. fromTag chooses the layout variant: 45 can replace the score with a
 * fixed text and hides the total, while 61 swaps the exam block for the training block. The close
 * row is the only view given a click listener here, and clicking it dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import app.util.CommonUtils;

import java.util.ArrayList;

public class CommentBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements
      View.OnClickListener
{

   public BottomSheetDialogFragmentListView listView;
   public ArrayList<String> stringList;


   public View rootView;
   public double examScore;
   public TextView tvScore;
   public TextView tvTotalScore;
   public RelativeLayout rvExamHomework;
   public RelativeLayout rvTraining;
   public TextView tvTrainingGrade;
   public TextView tvTrainingScore;
   public String examRemark;
   public String scoreText;
   public int fromTag;
   public TextView tvComment;
   public RelativeLayout rlClose;
   public int scorePublishState;
   public String levelScore;
   public TextView tvTeacherComment;
   public TextView tvCommentTitle;

   private void close()
   {
      dismiss();
   }

   /**
    * Stores the inputs as fragment arguments, so they come back from getArguments after the
    * fragment is recreated. The mode depends only on the remark: an empty remark gives mode 2, any
    * other gives mode 0.
    */
   public static CommentBottomSheetDialogFragment newInstance(String answerRemark, double examScore,
         int fromTag, int scorePublishState, String levelScore)
   {
      Bundle args = new Bundle();
      CommentBottomSheetDialogFragment fragment = new CommentBottomSheetDialogFragment();
      args.putString("examRemark", answerRemark);
      args.putDouble("examScore", examScore);
      args.putInt("fromTag", fromTag);
      args.putInt("scorePublishState", scorePublishState);
      args.putString("levelScore", levelScore);
      fragment.setArguments(args);
      fragment.setInitialState(3);
      if (CommonUtils.isEmpty(answerRemark))
      {
         fragment.setMode(2);
      } else
      {
         fragment.setMode(0);
      }
      return fragment;
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      Bundle bundle = getArguments();
      if (bundle != null)
      {
         examRemark = bundle.getString("examRemark");
         // Defaults apply only to keys absent from the bundle; scorePublishState defaults to 1, so
         // a missing value never takes the unpublished branch below.
         examScore = bundle.getDouble("examScore", 0.00);
         fromTag = bundle.getInt("fromTag", 0);
         scorePublishState = bundle.getInt("scorePublishState", 1);
         levelScore = bundle.getString("levelScore");
      }
      // The formatted score is computed once and reused by the exam block and by the training
      // block's fallback.
      scoreText = CommonUtils.formatScore(examScore);
      tvScore.setText("" + scoreText);
      if (fromTag == 45)
      {
         // Only a publish state of exactly 0 replaces the score, while the total is hidden for tag
         // 45 whatever the state.
         if (scorePublishState == 0)
         {
            tvScore.setText("未公布");
         }
         tvTotalScore.setVisibility(View.GONE);
      }
      if (fromTag == 61)
      {
         rvExamHomework.setVisibility(View.GONE);
         rvTraining.setVisibility(View.VISIBLE);
         // Three cases: a value with a comma fills both score and grade; a value without one, such
         // as "A", shows it as the grade and hides the score; a null or empty value shows the
         // formatted exam score and hides the grade.
         if (levelScore != null && !levelScore.isEmpty())
         {
            // "score,grade" is split into its two parts
            if (levelScore.contains(","))
            {
               // Splitting at the first comma keeps later commas in the grade, so "85,A,B" gives
               // score "85" and grade "A,B", and "85," gives an empty grade.
               String tvLevelScore = levelScore.substring(0, levelScore.indexOf(","));
               String tvLevel = levelScore.substring(levelScore.indexOf(",") + 1);
               tvTrainingScore.setText(tvLevelScore);
               tvTrainingGrade.setText(tvLevel);
               tvTrainingGrade.setVisibility(View.VISIBLE);

            } else
            {
               tvTrainingGrade.setText(levelScore);
               tvTrainingScore.setVisibility(View.GONE);

            }

         } else
         {
            tvTrainingScore.setText("" + scoreText);
            tvTrainingGrade.setVisibility(View.GONE);

         }
      }

      // With no remark the heading is INVISIBLE and so still takes its space, while the remark
      // text is GONE and takes none.
      if (CommonUtils.isEmpty(examRemark))
      {
         tvTeacherComment.setVisibility(View.INVISIBLE);
         tvComment.setVisibility(View.GONE);

      } else
      {
         tvTeacherComment.setVisibility(View.VISIBLE);
         tvComment.setVisibility(View.VISIBLE);
         tvComment.setText(examRemark);
      }

      // rlClose was found in onCreateView, which runs first, so it is non-null here.
      rlClose.setOnClickListener(this);
   }

   @Override
   @SensorsDataInstrumented
   public void onClick(View v)
   {
      // The tracking call after this check runs for every click that reaches this listener, not
      // only for the close row.
      if (v.getId() == R.id.rl_close)
      {
         close();
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
   }


   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
         @Nullable Bundle savedInstanceState)
   {
      // attachToRoot is false because the dialog places the returned view itself; every lookup
      // here must succeed before onActivityCreated, which uses these fields without null checks.
      rootView = inflater.inflate(R.layout.dialog_teacher_comment, container, false);
      rlClose = rootView.findViewById(R.id.rl_close);
      tvScore = rootView.findViewById(R.id.tv_score);
      tvTotalScore = rootView.findViewById(R.id.tv_total_score);
      rvExamHomework = rootView.findViewById(R.id.rv_exam_homewoek);
      rvTraining = rootView.findViewById(R.id.rv_training);
      tvTrainingGrade = rootView.findViewById(R.id.tv_training_grade);
      tvTrainingScore = rootView.findViewById(R.id.tv_training_score);
      tvComment = rootView.findViewById(R.id.tv_comment);
      tvTeacherComment = rootView.findViewById(R.id.tv_teacher_comment);
      return rootView;
   }

}
