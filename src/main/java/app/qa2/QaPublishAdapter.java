/*
 * Binds host-side question items. Each item holds a publish toggle, a reply button and long-click
 * copy targets that call QaItemActionListener. initValue shows a question-only layout when the
 * latest answer text is empty. Otherwise it shows an answered layout, with a nested list of all
 * answers. mContext is set in createView and used for every colour lookup, so createView must run
 * before any binding.
 */
package app.qa2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractViewHolder;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.utils.DateUtil;
import com.gensee.utils.StringUtil;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.RoundCornerButton;
import com.live.genseelib.glivesdk.view.nestlistview.NestFullListView;

import app.adapter2.BaseListAdapter;
import app.adapter2.ViewHolder;
import app.animation.ClickDebounce;
import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;

public class QaPublishAdapter extends BaseQaAdapter {
    public QaItemActionListener actionListener;
    /**
     * Set only in createView; getContext returns null until then.
     */
    public Context mContext;

    public QaPublishAdapter() {

    }

    @Override
    public View createView(Context context) {
        mContext = context;
        // The item view is inflated without a parent.
        return LayoutInflater.from(context).inflate(R.layout.gl_qa_publish_item_layout, null);
    }

    @Override
    public AbstractViewHolder createViewHolder(View rootView) {
        return new QuestionViewHolder(rootView);
    }

    public void setActionListener(QaItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public class QuestionViewHolder extends AbstractViewHolder {
        public LinearLayout onlyQuestionLayout;

        public TextView onlyQuestionTipView;
        public TextView onlyQuestionTimeView;
        public TextView onlyQuestionContentView;

        public LinearLayout answerLayout;
        public TextView answerQuestionContentView;
        public TextView answerQuestionTipView;
        public TextView answerQuestionTimeView;
        public NestFullListView answerListView;
        public View answer2Layout;
        public RoundCornerButton sameQuestionButton;
        public RoundCornerButton publishButton;
        public RoundCornerButton replyButton;



        public QuestionViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void initView(View rootView) {
            onlyQuestionLayout = (LinearLayout) rootView.findViewById(R.id.qa_only_question_ly);
            onlyQuestionTipView = (TextView) rootView.findViewById(R.id.qa_only_question_tip_tv);
            onlyQuestionTimeView = (TextView) rootView.findViewById(R.id.qa_only_question_time_tv);
            onlyQuestionContentView = (TextView) rootView.findViewById(R.id.qa_only_question_content_tv);

            answerLayout = (LinearLayout) rootView.findViewById(R.id.qa_answer_ly);
            answerQuestionContentView = (TextView) rootView.findViewById(R.id.qa_answer_question_content_tv);
            answerQuestionTipView = (TextView) rootView.findViewById(R.id.qa_answer_question_tip_tv);
            answerQuestionTimeView = (TextView) rootView.findViewById(R.id.qa_answer_question_time_tv);
            answer2Layout = rootView.findViewById(R.id.qa_answer2_ly);
            sameQuestionButton = (RoundCornerButton) rootView.findViewById(R.id.btnSameQ);
            publishButton = (RoundCornerButton) rootView.findViewById(R.id.btnPublishQ);
            replyButton = (RoundCornerButton) rootView.findViewById(R.id.btnReplyQ);
            answerListView = (NestFullListView) rootView.findViewById(R.id.answerList);


        }

        @SuppressLint("WrongConstant")
        @Override
        public void initValue(int pos) {
            // The latest answer's text decides which of the two layouts is shown; getLatestAnswer
            // is used without a null check.
            final QaQuestion question = (QaQuestion) getItem(pos);
            String answer = question.getLatestAnswer().getStrAnswerContent();
            // Colours are looked up by name through ResManager on every bind, so each reused view
            // gets the current palette.
            onlyQuestionTimeView.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_time")));
            onlyQuestionTipView.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_question_tip")));
            onlyQuestionContentView.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_content")));

            answerQuestionContentView.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_answer_question")));
            answerQuestionTipView.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_question_tip")));
            answerQuestionTimeView.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_time")));


            answer2Layout.setBackgroundResource(ResManager.getDrawableId("gl_shape_grey_bg_corner_2"));
            sameQuestionButton.setNormalColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_black")));
            sameQuestionButton.setPressedColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_black")));

            publishButton.setTextColorList(Color.WHITE, getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_blue")));
            publishButton.setNormalColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_blue")));
            publishButton.setStrokeColorList(getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_blue")),
                    getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_blue")));

            replyButton.setNormalColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_blue")));
            replyButton.setPressedColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_btn_bg_blue")));
            // The button's selected state mirrors the published flag, and its text shows the
            // cancel action when the question is published.
            publishButton.setSelected(question.isbPublished());
            publishButton.setText(question.isbPublished() ? R.string.gl_qa_cancel_q : R.string.gl_qa_publish_q);

            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the inverse of the current selection, then the button
                    // flips locally without waiting for a server update. Example: for an
                    // unpublished question, onPublishToggled(id, true) is sent and the button
                    // switches to its cancel text. Nothing happens on a rapid tap or with no
                    // listener.
                    if (!ClickDebounce.isRapidTap()) {
                        if (actionListener != null) {
                            actionListener.onPublishToggled(question.getStrQuestionId(), !publishButton.isSelected());
                            publishButton.setSelected(!publishButton.isSelected());
                            publishButton.setText(publishButton.isSelected() ? R.string.gl_qa_cancel_q : R.string.gl_qa_publish_q);

                        }
                    }
                }
            });
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onReplyClicked(question.getStrQuestionId() + "");

                    }
                }
            });
            // An empty answer string selects the question-only layout.
            if (StringUtil.isEmpty(answer)) {
                onlyQuestionLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);


                UserInfo selfUserInfo = RtLiveRoom.getInstance().getSelfUser();

                // The asker is labelled as the user when the owner id matches the self user;
                // otherwise the truncated owner name is used.
                if (selfUserInfo != null && question.getLlQuestionOwnerId() == selfUserInfo.getId()) {
                    onlyQuestionTipView.setText(getStringRes(R.string.gl_chat_me) + " " + getStringRes(R.string.gl_qa_wen));
                } else {
                    onlyQuestionTipView.setText(GenseeUtils.truncateName(question.getStrQuestionOwnerName()) + " " + getStringRes(R.string.gl_qa_wen));

                }
                long quesTime = question.getDwQuestionTime();
                // Only the characters from index 11 of the formatted date are shown. A time of 0
                // or less shows no time.
                if (quesTime > 0) {
                    onlyQuestionTimeView.setText(DateUtil.getStringDateShort(quesTime).substring(11));
                } else {
                    onlyQuestionTimeView.setText("");
                }
                onlyQuestionContentView.setText(question.getStrQuestionContent());
                // Returning true consumes the long click, so no normal click follows.
                onlyQuestionContentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (actionListener != null) {
                            actionListener.onContentLongClick(v, question.getStrQuestionContent());
                        }
                        return true;
                    }
                });
                if (actionListener != null) {
                    // Bits are checked in the order 4, 2, 1, so the highest one wins. Example:
                    // state 6 shows the replying text. A positive state with none of these bits,
                    // such as 8, adds no suffix and leaves an empty span.
                    byte vioState = actionListener.getVoiceState(question.getStrQuestionId());
                    if (vioState > 0) {
                        String qVio = question.getStrQuestionContent();
                        // 4: 正在语音回复，2: 已语音回复，1: 待语音回复
                        if ((vioState & 4) == 4) {
                            qVio += (" " + getStringRes(R.string.gl_qa_voice_replying));
                        } else if ((vioState & 2) == 2) {
                            qVio += (" " + getStringRes(R.string.gl_qa_voice_replied));
                        } else if ((vioState & 1) == 1) {
                            qVio += (" " + getStringRes(R.string.gl_qa_voice_reply));
                        }
                        SpannableStringBuilder style = new SpannableStringBuilder(qVio);
                        // The colour span starts at the end of the original content, so only the
                        // appended voice label is coloured.
                        style.setSpan(new ForegroundColorSpan(GenseeUtils.getActivityFromView(onlyQuestionContentView).getResources().getColor(R.color.gl_qa_item_question_voice)), question.getStrQuestionContent().length(), qVio.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        onlyQuestionContentView.setText(style);
                    }
                }

            } else {
                onlyQuestionLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                // The owner name is truncated before it is used, unless it is replaced by the
                // label for the user.
                final String ownerName = GenseeUtils.truncateName(question.getStrQuestionOwnerName());
                String tmp = ownerName;
                final UserInfo selfUserInfo = RtLiveRoom.getInstance().getSelfUser();
                if (selfUserInfo != null && question.getLlQuestionOwnerId() == selfUserInfo.getId()) {
                    tmp = getStringRes(R.string.gl_chat_me);
                }
                tmp += " " + getStringRes(R.string.gl_qa_wen);
                answerQuestionTipView.setText(tmp);
                long quesTime = question.getDwQuestionTime();
                if (quesTime > 0) {
                    answerQuestionTimeView.setText(DateUtil.getStringDateShort(quesTime).substring(11));
                } else {
                    answerQuestionTimeView.setText("");
                }
                answerQuestionContentView.setText(question.getStrQuestionContent());
                answerQuestionContentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (actionListener != null) {
                            actionListener.onContentLongClick(v, question.getStrQuestionContent());
                        }
                        return true;
                    }
                });

                // pos indexes the question's answer list, which is the same list given to the
                // nested adapter below.
                answerListView.setOnNestItemLongClickListener(new NestFullListView.OnNestItemLongClickListener() {
                    @Override
                    public void onNestItemLongClick(View nestItemParent, final int pos) {
                        if (actionListener != null) {
                            View v = nestItemParent.findViewById(R.id.qa_answer_content_tv);
                            actionListener.onContentLongClick(v, ((QaAnswer) question.getQaAnswerList().get(pos)).getStrAnswerContent());
                        }

                    }
                });
                // A new adapter is built on every bind over the question's full answer list. Each
                // answer is labelled with the label for the user when its owner id matches the
                // self user.
                answerListView.setAdapter(new BaseListAdapter<QaAnswer>(R.layout.gl_qa_publish_answer_item, question.getQaAnswerList()) {
                    @Override
                    public void bindItem(int pos, final QaAnswer answer2, ViewHolder holder) {
                        String tmp2 = answer2.getStrAnswerOwnerName();
                        if (selfUserInfo != null && answer2.getLlAnswerOwnerId() == selfUserInfo.getId()) {
                            tmp2 = getStringRes(R.string.gl_chat_me);
                        }
                        holder.setText2(R.id.qa_answer_tip_tv, tmp2);
                        long sec = answer2.getDwAnswerTime();
                        // An answer time of 0 or less shows no time, matching the question rows.
                        if (sec > 0) {
                            holder.setText2(R.id.qa_answer_time_tv, DateUtil.getStringDateShort(sec).substring(11));
                        } else {
                            holder.setText2(R.id.qa_answer_time_tv, "");
                        }
                        holder.setText2(R.id.qa_answer_content_tv, answer2.getStrAnswerContent());

                        TextView tipText = (TextView) holder.findView(R.id.qa_answer_tip_tv);
                        TextView timeText = (TextView) holder.findView(R.id.qa_answer_time_tv);
                        TextView contentText = (TextView) holder.findView(R.id.qa_answer_content_tv);

                        tipText.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_question_tip")));
                        timeText.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_time")));
                        contentText.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_qa_item_content")));
                    }
                });
            }

        }

        /**
         * Strings are resolved through the activity that holds onlyQuestionLayout, not through
         * mContext.
         */
        private String getStringRes(int resourceId) {
            return GenseeUtils.getActivityFromView(onlyQuestionLayout).getResources().getString(resourceId);
        }

    }

    /**
     * The holder calls these methods for item actions; getVoiceState supplies the voice bit flags
     * that the question-only layout renders.
     */
    public interface QaItemActionListener {
        void onPublishToggled(String questionId, boolean toPublish);

        void onReplyClicked(String questionId);

        byte getVoiceState(String questionId);

        void onContentLongClick(View contentView, String content);
    }
    private Context getContext() {
        return mContext;
    }
}
