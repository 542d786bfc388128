/*
 * Feeds a pager one fragment per exam question, choosing the fragment class from the question's
 * type string. getItem reads the question's answer, type score, type name, files and correct flag,
 * then builds an ExaminationSingle, Multi, Judge or EssayQuestion description fragment for that
 * page. setQuestionData and setTodoData swap in a new list and notify the pager. setPrimaryItem
 * keeps the page currently shown so callers can reach it through getCurrentFragment.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionV2Adapter extends FragmentPagerAdapter
{
   public Context context;
   /**
    * Starts as an empty list, so with the one-argument constructor getCount returns 0 until data
    * is set.
    */
   public List<QuestionListV2Bean> questions = new ArrayList<>();
   public int examType;
   public String examTitle;
   public ExamTodoV2Bean.DataBean.ItemBean todoItem;
   public int answerMode;
   public Fragment currentFragment;

   public ExamQuestionV2Adapter(FragmentManager fm)
   {
      super(fm);
   }

   public Fragment getCurrentFragment()
   {
      return currentFragment;
   }

   public ExamQuestionV2Adapter(Context context, FragmentManager fm,
         List<QuestionListV2Bean> questions, int examType,
         ExamTodoV2Bean.DataBean.ItemBean todoItem)
   {
      super(fm);
      this.context = context;
      this.questions = questions;
      this.examType = examType;
      this.todoItem = todoItem;
   }

   public void setQuestionData(List<QuestionListV2Bean> list, int answerMode, int examType)
   {
      this.questions = list;
      this.answerMode = answerMode;
      this.examType = examType;
      notifyDataSetChanged();
   }

   public void setTodoData(List<QuestionListV2Bean> list, ExamTodoV2Bean.DataBean.ItemBean data)
   {
      this.questions = list;
      this.todoItem = data;
      notifyDataSetChanged();
   }

   @Override
   public int getCount()
   {
      return questions.size();
   }

   /**
    * FragmentPagerAdapter calls this only for a page whose fragment it has not yet added, so a
    * page already built keeps the question it was created with after the list changes.
    */
   @Override
   public Fragment getItem(int position)
   {
      Fragment f;
      // Each page receives both its own position and the total count.
      int count = questions.size();
      QuestionListV2Bean questionListV2Bean = questions.get(position);
      String types = questionListV2Bean.getTypes();
      String myAnswer = questionListV2Bean.getMyAnswer();
      double typeTotalScore = questionListV2Bean.getTypeTotalScore();
      String typeName = questionListV2Bean.getTypeName();
      ArrayList<AnswerFilesV2Bean> answerFiles = questionListV2Bean.getMyAnswerFiles();
      boolean judgeAnswer = questionListV2Bean.isCorrectFlag();
      if (!CommonUtils.isEmpty(types))
      {
         // The string is mapped to an int first; any value other than "0" to "3", such as "4",
         // leaves judge at -1 and falls to the default essay page, as a null or empty type does
         // through the outer else.
         int judge = -1;
         switch (types)
         {
            case "0":
               judge = 0;
               break;
            case "1":
               judge = 1;
               break;
            case "2":
               judge = 2;
               break;
            case "3":
               judge = 3;
               break;
         }

         switch (judge)
         {
            case 0:
               f = ExaminationSingleDescV2Fragment.newInstance(context, questionListV2Bean,position,
                     count,examType,typeTotalScore,typeName,myAnswer,judgeAnswer,answerMode);

               break;
            case 1:
               f = ExaminationMultiDescV2Fragment.newInstance(context,questionListV2Bean,position,
                     count,examType,typeTotalScore,typeName,myAnswer,judgeAnswer,answerMode);

               break;
            case 2:
               f = ExaminationJudgeDescV2Fragment.newInstance(context,questionListV2Bean,position,
                     count,examType,typeTotalScore,typeName,myAnswer,judgeAnswer,answerMode);
               break;
            case 3:
               f = ExaminationEssayQuestionDescV2Fragment.newInstance(context,questionListV2Bean,position,
                     count,examType,typeTotalScore,typeName,myAnswer,answerFiles,answerMode,todoItem);
               break;
            default:
               f = ExaminationEssayQuestionDescV2Fragment.newInstance(context,questionListV2Bean,position,
                     count,examType,typeTotalScore,typeName,myAnswer,answerFiles,answerMode,todoItem);
               break;
         }
      } else
      {
         f = ExaminationEssayQuestionDescV2Fragment.newInstance(context,questionListV2Bean,position,
               count,examType,typeTotalScore,typeName,myAnswer,answerFiles,answerMode,todoItem);
      }
      return f;
   }

   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object object)
   {
      // Stored before the superclass call on every call the pager makes, so getCurrentFragment
      // returns the page made primary last, or null before the first call.
      currentFragment = (Fragment) object;
      super.setPrimaryItem(container, position, object);
   }
}
