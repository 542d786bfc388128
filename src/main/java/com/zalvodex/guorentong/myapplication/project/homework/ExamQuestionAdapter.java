/*
 * Supplies a view pager with one question page per entry in the questions list, building each page
 * fragment from a QuestionListV2Bean according to its type code. The list and the paper and exam
 * modes are set by a constructor or replaced through updateQuestions or updateQuestionsWithItem,
 * and both calls refresh the pager. As the pager moves between pages, setPrimaryItem records the
 * fragment on screen so callers can reach it through getPrimaryFragment.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionAdapter extends FragmentPagerAdapter {

    /**
     * Starts as an empty list, so an adapter built with the one-argument constructor reports zero
     * pages until updateQuestions supplies data.
     */
    public List<QuestionListV2Bean> questions = new ArrayList<>();
    /**
     * Holds the page fragment the pager currently shows; it stays null until the pager first picks
     * a primary item.
     */
    public Fragment primaryFragment;

    public int examMode;
    public int paperMode;
    public String title;
    public Context context;
    public HomeworkTodoBean.DataBean.ItemBean homeworkItem;

    public ExamQuestionAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * examMode is not taken here, so it keeps the int default of 0 until updateQuestions sets it.
     */
    public ExamQuestionAdapter(Context context, FragmentManager fm, List<QuestionListV2Bean> questions, int paperMode, HomeworkTodoBean.DataBean.ItemBean homeworkItem) {
        super(fm);
        this.context = context;
        this.questions = questions;
        this.paperMode = paperMode;
        this.homeworkItem = homeworkItem;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    /**
     * notifyDataSetChanged makes the pager read getCount again after the list and both modes have
     * been swapped.
     */
    public void updateQuestions(List<QuestionListV2Bean> questions, int examMode, int paperMode) {
        this.questions = questions;
        this.examMode = examMode;
        this.paperMode = paperMode;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike updateQuestions, this keeps the current examMode and paperMode and swaps only the
     * list and homework item.
     */
    public void updateQuestionsWithItem(List<QuestionListV2Bean> questions, HomeworkTodoBean.DataBean.ItemBean homeworkItem) {
        this.questions = questions;
        this.homeworkItem = homeworkItem;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Fragment getItem(int position) {
        ExaminationBaseDescFragment fragment;
        // Each page receives the total count along with its own position, so page 3 of 10 gets
        // position 2 and count 10.
        int count = questions.size();
        QuestionListV2Bean data = questions.get(position);

        String types = data.getTypes();
        String myAnswr = data.getMyAnswer();
        double totalScore = data.getTypeTotalScore();
        String typeName = data.getTypeName();
        ArrayList<AnswerFilesV2Bean> myFiles = data.getMyAnswerFiles();
        boolean correctFlag = data.isCorrectFlag();

        // Question types without a known code fall back to the essay page
        if (!CommonUtils.isEmpty(types)) {
            // Example: code "1" builds ExaminationMultiDescFragment, while an unlisted code such
            // as "7" reaches default and gets the same essay page as "3".
            switch (types) {
                case "0":
                    // The three choice-style pages take correctFlag, while the essay pages take
                    // the answer files and homework item instead.
                    fragment = ExaminationSingleDescFragment.newInstance(context, data, position, count, paperMode, totalScore, typeName, myAnswr, correctFlag, examMode);
                    break;

                case "1":
                    fragment = ExaminationMultiDescFragment.newInstance(context, data, position, count, paperMode, totalScore, typeName, myAnswr, correctFlag, examMode);
                    break;

                case "2":
                    fragment = ExaminationJudgeDescFragment.newInstance(context, data, position, count, paperMode, totalScore, typeName, myAnswr, correctFlag, examMode);
                    break;

                case "3":
                    fragment = ExaminationEssayQuestionDescFragment.newInstance(context, data, position, count, paperMode, totalScore, typeName, myAnswr, myFiles, examMode, homeworkItem);
                    break;

                default:
                    fragment = ExaminationEssayQuestionDescFragment.newInstance(context, data, position, count, paperMode, totalScore, typeName, myAnswr, myFiles, examMode, homeworkItem);
                    break;
            }
        } else {
            fragment = ExaminationEssayQuestionDescFragment.newInstance(context, data, position, count, paperMode, totalScore, typeName, myAnswr, myFiles, examMode, homeworkItem);
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever returns Fragment instances, and the field is
        // updated before the superclass call runs.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
