/*
 * Binds the answer-card grid: header rows show the section text, and each question cell shows its
 * number and gets a text colour, background and right/error icon chosen by the adapter-wide
 * questionState and displayState plus the question's own data. For each cell, convert parses the
 * stored answer into a string list, then one switch on questionState picks the rule set. Type "3"
 * questions are judged by answer text, attached files or score, and other types by the parsed
 * answer list or the correct flag. The host passes both states through the constructor.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import util.CommonUtils;
import util.JsonUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardSectionBean;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import v4.TypeCapture;

public class AnswerCardAdapter extends BaseSectionQuickAdapter<AnswerCardSectionBean, BaseViewHolder> {
    /**
     * Read only in the 51 branch, where the value 1 shows every cell in the blue style with no
     * right/error icon.
     */
    public final int displayState;

    /**
     * Selects the switch branch in convert. It is not final, so a new value only affects cells
     * bound after the change.
     */
    public int questionState;

    public static final int STATE_NORMAL = 0;

    public static final int STATE_ANSWERED = 1;

    public static final int STATE_GRADED = 2;

    /**
     * The two layout ids go to the section base adapter, which inflates the first for question
     * cells and the second for header rows.
     */
    public AnswerCardAdapter(int layoutResId, int sectionHeadResId, List<AnswerCardSectionBean> data, int questionState, int displayState) {
        super(layoutResId, sectionHeadResId, data);
        this.questionState = questionState;
        this.displayState = displayState;
    }

    @Override
    public void convertHead(BaseViewHolder helper, AnswerCardSectionBean item) {
        // Header rows only carry the section text, so nothing else is bound here.
        helper.setText(R.id.tv_header, item.header);

    }

    @Override
    public void convert(BaseViewHolder helper, AnswerCardSectionBean item) {
        QuestionListBean data = item.t;
        String types = data.getTypes();
        // Concatenating with "" produces a String, so setText always takes the text overload and
        // never treats the number as a string resource id.
        helper.setText(R.id.tv_user_result, data.getWantNumber() + "");

        String myAnswer = data.getMyAnswer();
        double myScore = data.getMyScore();
        // The anonymous subclass keeps the generic List<String> type available at runtime, so the
        // JSON parser can build a list of strings from the stored answer.
        Type type = new TypeCapture<List<String>>() {
        }.getType();
        // Starts as an empty list, so a blank answer skips parsing and is treated as unanswered
        // below.
        List<String> myAnswerArr = new ArrayList<>();
        if (!CommonUtils.isEmpty(myAnswer)) {
            // If parsing returns null, the null checks in the switch still treat the cell as
            // unanswered.
            myAnswerArr = (List<String>) JsonUtils.fromJson(myAnswer, type);
        }
        ArrayList<AnswerFilesBean> myAnswerFiles = data.getMyAnswerFiles();
        switch (questionState) {
            // Answered or unanswered styling only, with the icon hidden. For type "3", any answer
            // text or at least one file counts as answered. For other types, the parsed list must
            // be non-empty: an answer of "[]" is grey for a choice question but blue for a type
            // "3" question, because the raw string is not empty.
            case 49:
                helper.setVisible(R.id.iv_state, false);
                if (CommonUtils.isEqual(types, "3")) {
                    if (CommonUtils.isEmpty(myAnswer) && (myAnswerFiles == null || myAnswerFiles.size() == 0)) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f5f5f5);
                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    }
                } else {
                    if (myAnswerArr != null && myAnswerArr.size() != 0) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f5f5f5);
                    }
                }
                break;
            // When displayState is 1, every cell gets the blue style without a verdict, and the
            // break leaves the switch before any correctness check.
            case 51:
                if (displayState == 1) {
                    helper.setVisible(R.id.iv_state, false);
                    helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                    helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    break;
                }
                boolean rightFlag = data.isCorrectFlag();    //该题是否正确
                // Type "3" questions are judged by score instead of the flag. For example, myScore
                // 0.5 gives blue with the right icon, while 0 or below gives red with the error
                // icon.
                if (CommonUtils.isEqual(types, "3")) {
                    if (myScore > 0) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setImageResource(R.id.iv_state, R.drawable.right);
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff6262));
                        helper.setImageResource(R.id.iv_state, R.drawable.error);
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_fee7e7);
                    }
                } else {
                    // Other types show the icon and take right or wrong from the question's
                    // correct flag.
                    helper.setVisible(R.id.iv_state, true);
                    if (rightFlag) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setImageResource(R.id.iv_state, R.drawable.right);
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff6262));
                        helper.setImageResource(R.id.iv_state, R.drawable.error);
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_fee7e7);
                    }
                }
                break;
            // States 48 and 53 use the same answered/unanswered rules as 49.
            case 48:
            case 53:
                helper.setVisible(R.id.iv_state, false);
                if (CommonUtils.isEqual(types, "3")) {
                    if (CommonUtils.isEmpty(myAnswer) && (myAnswerFiles == null || myAnswerFiles.size() == 0)) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f5f5f5);
                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    }
                } else {
                    if (myAnswerArr != null && myAnswerArr.size() != 0) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R.color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f5f5f5);
                    }
                }
                break;
            // Any other questionState leaves the cell with whatever the layout or the recycled
            // view already had.
            default:
                break;

        }

    }
}
