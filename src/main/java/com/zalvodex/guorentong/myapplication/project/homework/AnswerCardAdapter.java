/*
 * Renders the answer-card grid as sections: header rows show a title, and each question cell shows
 * its number, coloured by answer or grading state. convert branches on the questionState fixed at
 * construction. In modes 48, 49 and 53 a cell is blue when something was answered and grey
 * otherwise. In grading mode 51 a cell is blue with a right mark or red with an error mark.
 * Questions whose types equal "3" are manually graded and are judged by text, files or score
 * instead of the parsed answer list.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardSectionBean;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import app.util.CommonUtils;
import app.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class AnswerCardAdapter extends BaseSectionQuickAdapter<AnswerCardSectionBean, BaseViewHolder> {
    /**
     * Set once at construction and read only in grading mode 51, where 1 draws every cell plainly
     * with no right or wrong mark.
     */
    public final int displayState;
    /**
     * Selects the branch in convert; a value matching none of its cases leaves a cell with only
     * its number set.
     */
    public int questionState;
    public static final int STATE_NONE = 0;
    public static final int STATE_PARTIAL = 1;
    public static final int STATE_COMPLETE = 2;

    /**
     * 初始化答题卡
     *
     * @param layoutResId   题目布局
     * @param sectionHeadResId   头布局
     * @param data      题目数据
     * @param questionState      答题状态：48：新答题；49:重做，51:批改
     * @param displayState      显示状态：0:所有题，1：客观题（选择、判断填空题）
     */
    public AnswerCardAdapter(int layoutResId, int sectionHeadResId, List<AnswerCardSectionBean> data, int questionState, int displayState) {
        // BaseSectionQuickAdapter inflates sectionHeadResId for header rows, which go to
        // convertHead, and layoutResId for question rows, which go to convert.
        super(layoutResId, sectionHeadResId, data);
        this.questionState = questionState;
        this.displayState = displayState;
    }
    @Override
    public void convert(BaseViewHolder helper, AnswerCardSectionBean item) {
        // Header rows never reach convert, so t here is the question the row wraps.
        QuestionListV2Bean questionListV2Bean = item.t;
        String types = questionListV2Bean.getTypes();
        // Appending "" passes text; a bare int would pick the setText overload that takes a string
        // resource id.
        helper.setText(R.id.tv_user_result,questionListV2Bean.getWantNumber()+"");
        String answersStr = questionListV2Bean.getMyAnswer();//答案
        double myScore = questionListV2Bean.getMyScore();//分数
        // The stored answer is a JSON array of strings. It is parsed only when non-empty, so a
        // missing answer keeps the empty list. For example "["A","C"]" gives two elements and
        // counts as answered, while "[]" gives none and stays grey.
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> answers = new ArrayList<>();
        if (!CommonUtils.isEmpty(answersStr)) {
            answers = JsonUtils.fromJsonWithType(answersStr, type);//一般答案，人工题用file
        }
        ArrayList<AnswerFilesV2Bean> files = questionListV2Bean.getMyAnswerFiles();//人工题答案
        boolean correctFlag = questionListV2Bean.isCorrectFlag();
        switch (questionState){
            case 49://重做
            // New and redo attempts share one branch: the mark icon is hidden and colour only
            // tells answered from unanswered.
            case 48://答题：根据答题情况
                helper.setVisible(R.id.iv_state,false);
                // A manual question counts as answered if it has either a text answer or at least
                // one attached file.
                if(CommonUtils.isEqual(types,"3")){//人工批阅
                    if(!CommonUtils.isEmpty(answersStr) || (files!=null && files.size()!=0)){
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                    }else{
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f5f5f5);
                    }
                }else{//客观批阅
                    // An objective question needs a non-empty parsed list; the null check covers a
                    // parser that returns null.
                    if(answers!=null && answers.size()!=0){
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                    }else{
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f5f5f5);
                    }
                }
                break;
            case 51://批阅，根据正误情况
                // With displayState 1, every cell in grading mode looks answered and unmarked,
                // whatever its score or correctFlag.
                if(displayState==1){//显示客观题
                    helper.setVisible(R.id.iv_state,false);
                    helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                    helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                }else{
                    if(CommonUtils.isEqual(types,"3")){//人工题：根据得分
                        // A manual question is judged by score alone: any score above 0, even 0.5,
                        // shows as right, and 0 or less shows as wrong.
                        if(myScore>0){
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                            helper.setImageResource(R.id.iv_state,R.drawable.right);
                            helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                        }else{
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff6262));
                            helper.setImageResource(R.id.iv_state,R.drawable.error);
                            helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_fee7e7);
                        }
                    }else{
                        // An objective question uses the correctFlag carried by the question, and
                        // its mark icon is made visible before the image is set.
                        helper.setVisible(R.id.iv_state,true);
                        if(correctFlag){//答对
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                            helper.setImageResource(R.id.iv_state,R.drawable.right);
                            helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                        }else{
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff6262));
                            helper.setImageResource(R.id.iv_state,R.drawable.error);
                            helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_fee7e7);
                        }
                    }
                }
                break;
            // Mode 53 colours cells exactly as answering modes 48 and 49 do, by answered or
            // unanswered.
            case 53:
                helper.setVisible(R.id.iv_state,false);
                if(CommonUtils.isEqual(types,"3")){//人工批阅
                    if(!CommonUtils.isEmpty(answersStr) || (files!=null && files.size()!=0)){
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                    }else{
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f5f5f5);
                    }
                }else{//客观批阅
                    if(answers!=null && answers.size()!=0){
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f2f5fd);
                    }else{
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result,R.drawable.bg_round_solid_f5f5f5);
                    }
                }
                break;
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, AnswerCardSectionBean item) {
        // A header row shows the section's header text, such as the type name buildSections gives
        // each group.
        helper.setText(R.id.tv_header,item.header);
    }
}
