/*
 * Section adapter for the answer card grid. Header entries show the section title. Each question
 * entry shows its number, and its text color, background and right/wrong icon are chosen from
 * questionState and displayState. For states 48, 49 and 53, a question looks answered or
 * unanswered. For state 51, it is marked right or wrong unless displayState is 1. Questions of
 * type "3" are judged by typed text, attached files or score. Other types are judged by the parsed
 * answer list or the correctness flag.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardV2SectionBean;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import app.util.CommonUtils;
import app.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * 答题卡Adapter
 */
public class AnswerCardV2Adapter extends BaseSectionQuickAdapter<AnswerCardV2SectionBean,

        BaseViewHolder> {

    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;
    /**
     * Fixed at construction. It only matters when questionState is 51.
     */
    public final int displayState;
    public int questionState;

    /**
     * layoutResId is the layout for question cells and sectionHeadResId the layout for header
     * rows. The list mixes both kinds of entry.
     */
    public AnswerCardV2Adapter(int layoutResId, int sectionHeadResId, List<AnswerCardV2SectionBean>

            data, int questionState, int displayState) {
        super(layoutResId, sectionHeadResId, data);
        this.questionState = questionState;
        this.displayState = displayState;
    }


    @Override
    public void convert(BaseViewHolder helper, AnswerCardV2SectionBean item) {
        // For non-header entries, the question is carried in the section bean's t field.
        QuestionListV2Bean questionList = item.t;
        String type = questionList.getTypes();
        // Appending an empty string turns the number into a String, so the text overload of
        // setText is used.
        helper.setText(R.id.tv_user_result, questionList.getWantNumber() + "");
        String myAnswer = questionList.getMyAnswer();
        double myScore = questionList.getMyScore();
        // The anonymous TypeToken subclass keeps the generic List<String> type, so Gson can parse
        // a JSON array of strings.
        Type collectionType = new TypeToken<List<String>>() {
        }.getType();
        // Starts as an empty list, so an empty answer counts as unanswered without parsing. For
        // example, an answer of ["A","C"] parses to two entries and is styled as answered.
        List<String> mySubmitArray = new ArrayList<>();
        if (!CommonUtils.isEmpty(myAnswer)) {
            mySubmitArray = (List<String>) JsonUtils.fromJsonWithType(myAnswer, collectionType);
        }

        // Only the type "3" branches read the attached files.
        ArrayList<AnswerFilesV2Bean> myAnswerFiles = questionList.getMyAnswerFiles();

        switch (questionState) {

            case 49:

                // In this state the right/wrong icon is hidden, and only answered versus
                // unanswered is shown.
                helper.setVisible(R.id.iv_state, false);
                if (CommonUtils.isEqual(type, "3")) {
                    // A type "3" question counts as answered if it has either typed text or at
                    // least one attached file. If neither is present it gets the grey style.
                    if (CommonUtils.isEmpty(myAnswer) && (myAnswerFiles == null || myAnswerFiles.size() == 0)) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f5f5f5);

                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f2f5fd);

                    }
                } else {
                    // The null check covers a parse that returns null as well as an empty array.
                    if (mySubmitArray == null || mySubmitArray.size() == 0) {

                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f5f5f5);

                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f2f5fd);
                    }
                }
                break;

            case 51:
                // With displayState 1, every question gets the blue style and no icon, whatever
                // its correctness.
                if (displayState == 1) {
                    helper.setVisible(R.id.iv_state, false);
                    helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                            .color.color_ff4d83ef));
                    helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                } else {
                    // The correctness flag is only used for types other than "3".
                    boolean correctFlag = questionList.isCorrectFlag();

                    if (CommonUtils.isEqual(type, "3")) {
                        // Type "3" is judged by score instead. Any positive score, for example
                        // 0.5, gets the right icon and blue style, and 0 or less gets the error
                        // icon and red style.
                        if (myScore > 0) {
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                    .color.color_ff4d83ef));
                            helper.setImageResource(R.id.iv_state, R.drawable.right);
                            helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                    .bg_round_solid_f2f5fd);
                        } else {
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                    .color.color_ff6262));
                            helper.setImageResource(R.id.iv_state, R.drawable.error);
                            helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                    .bg_round_solid_fee7e7);
                        }
                    } else {
                        // For these types the icon is made visible before its image is set.
                        helper.setVisible(R.id.iv_state, true);
                        if (correctFlag) {
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                    .color.color_ff4d83ef));
                            helper.setImageResource(R.id.iv_state, R.drawable.right);
                            helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_f2f5fd);
                        } else {
                            helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                    .color.color_ff6262));
                            helper.setImageResource(R.id.iv_state, R.drawable.error);
                            helper.setBackgroundRes(R.id.tv_user_result, R.drawable.bg_round_solid_fee7e7);
                        }
                    }
                }
                break;

            // States 48 and 53 share the same answered/unanswered styling as state 49.
            case 48:
            case 53:

                helper.setVisible(R.id.iv_state, false);
                if (CommonUtils.isEqual(type, "3")) {
                    if (CommonUtils.isEmpty(myAnswer) && (myAnswerFiles == null || myAnswerFiles.size() == 0)) {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f5f5f5);

                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f2f5fd);

                    }
                } else {
                    if (mySubmitArray == null || mySubmitArray.size() == 0) {

                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_a9a9a9));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f5f5f5);

                    } else {
                        helper.setTextColor(R.id.tv_user_result, mContext.getResources().getColor(R
                                .color.color_ff4d83ef));
                        helper.setBackgroundRes(R.id.tv_user_result, R.drawable
                                .bg_round_solid_f2f5fd);
                    }
                }

                break;


            // Any other questionState only sets the number text and leaves colors, background and
            // icon as they are.
            default:
                break;
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, AnswerCardV2SectionBean item) {
        // Header entries carry their section title in the header field.
        helper.setText(R.id.tv_header, item.header);
    }
}
