/*
 * Binds question-and-answer messages into list rows. createView inflates the row layout and stores
 * the context that bound rows later use for colors and drawables, so it must run before any row
 * binds. createViewHolder wraps each row in a QaViewHolder: initView looks up its child views
 * once, and initValue fills them for one position. Each row shows either a question-only layout,
 * while the message has no answer, or an answer layout. Both layouts read the listener for
 * question flags, list width and expansion state, and report copy requests and height changes back
 * through it.
 */
package app.qa2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.routine.UserInfo;
import com.gensee.utils.DateUtil;
import com.gensee.utils.StringUtil;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;

public class QaAdapter extends BaseQaAdapter {

    /**
     * Set on every createView call and null before the first one; initValue dereferences it
     * without a check.
     */
    public Context context;

    @Override
    public View createView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's layout attributes are not resolved against one.
        return LayoutInflater.from(context).inflate(R.layout.gl_qa_item_layout, null);
    }


    @Override
    public AbstractViewHolder createViewHolder(View convertView) {
        return new QaViewHolder(convertView);
    }

    public class QaViewHolder extends AbstractViewHolder {

        public LinearLayout questionOnlyLayout;

        public TextView questionTipText;

        public TextView questionTimeText;

        public TextView questionContentText;

        public LinearLayout answerLayout;

        public TextView answerTipText;

        public TextView answerTimeText;

        public TextView answerContentText;

        public TextView answerQuestionContentText;

        public TextView answerExpandIcon;

        public TextView answerQuestionTwoText;

        public QaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            questionOnlyLayout = itemView.findViewById(R.id.qa_only_question_ly);
            questionTipText = itemView.findViewById(R.id.qa_only_question_tip_tv);
            questionTimeText = itemView.findViewById(R.id.qa_only_question_time_tv);
            questionContentText = itemView.findViewById(R.id.qa_only_question_content_tv);
            answerLayout = itemView.findViewById(R.id.qa_answer_ly);
            answerTipText = itemView.findViewById(R.id.qa_answer_tip_tv);
            answerTimeText = itemView.findViewById(R.id.qa_answer_time_tv);
            answerContentText = itemView.findViewById(R.id.qa_answer_content_tv);
            answerQuestionContentText = itemView.findViewById(R.id.qa_answer_question_content_tv);
            answerExpandIcon = itemView.findViewById(R.id.qa_answer_question_expand_iv);
            answerQuestionTwoText = itemView.findViewById(R.id.qa_answer_question_content_tv_two);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void initValue(final int position) {
            // With no listener the row is not bound at all and keeps whatever its views showed
            // before.
            if (null == listener) {
                return;
            }

            // Items must be RtQaMsg; any other item type throws ClassCastException here.
            final RtQaMsg msg = (RtQaMsg) getItem(position);

            String answer = msg.getAnswer();

            // 设置时间颜色
            questionTimeText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_time")));
            answerTimeText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_time")));

            // Colors and the expand drawable are looked up by name through ResManager on every
            // bind.
            questionTipText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_question_tip")));
            answerTipText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_question_tip")));

            questionContentText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_content")));
            answerContentText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_content")));

            answerQuestionContentText.setTextColor(context.getResources().getColor(ResManager.getColorId("gl_qa_item_answer_question")));

            // The expand drawable goes in the right-hand slot of the text view.
            answerExpandIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(ResManager.getDrawableId("gl_selector_qa_expand_iv")), null);

            // An empty answer picks the question-only layout; any answer text picks the answer
            // layout.
            if (StringUtil.isEmpty(answer)) {
                questionOnlyLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);

                UserInfo selfInfo = RtLiveRoom.getInstance().getSelfUser();
                // When the self user is unknown, the asker is always shown by name.
                if (selfInfo != null && msg.getQuestOwnerId() == selfInfo.getId()) {
                    questionTipText.setText(getLocalizedString(R.string.gl_chat_me) + " " + getLocalizedString(R.string.gl_qa_wen));
                } else {
                    String name = GenseeUtils.truncateTo12Chars(msg.getQuestOwnerName());
                    questionTipText.setText(name + " " + getLocalizedString(R.string.gl_qa_wen));
                }

                long questTimeStamp = msg.getQuestTimgstamp();
                // Only positive timestamps are formatted, and the formatted date must be at least
                // 11 characters long because only the text after that point is shown.
                if (questTimeStamp > 0) {
                    questionTimeText.setText(DateUtil.getStringDateShort(questTimeStamp).substring(11));
                } else {
                    questionTimeText.setText("");
                }

                questionContentText.setText(msg.getQuestion());
                // The long press is consumed even when the listener cannot show a copy menu.
                questionContentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener instanceof QaInteractionListener) {
                            ((QaInteractionListener) listener).showCopyMenu(v, msg.getQuestion());
                        }
                        return true;
                    }
                });

                if (null != listener) {
                    byte flag = listener.getQuestionFlags(msg.getQuestId());
                    // Flag is a signed byte, so a value with its high bit set is negative and
                    // skipped. Among the bits only the highest one counts: flag 0x06 has both 0x04
                    // and 0x02 set, and 0x04 is tested first, so only the replying label is
                    // appended.
                    if (flag > 0) {
                        String content = msg.getQuestion();
                        // 比较优先级，有一个生效即可
                        if ((flag & 0x04) == 0x04) {
                            // 正在回答
                            content += " " + getLocalizedString(R.string.gl_qa_voice_replying);
                        } else if ((flag & 0x02) == 0x02) {
                            // 已回答
                            content += " " + getLocalizedString(R.string.gl_qa_voice_replied);
                        } else if ((flag & 0x01) == 0x01) {
                            // 可回答
                            content += " " + getLocalizedString(R.string.gl_qa_voice_reply);
                        }

                        // The span colors only the appended label, from the end of the question to
                        // the end of content. For flag 0x08 no branch matches, content equals the
                        // question, and the span is empty.
                        SpannableStringBuilder style = new SpannableStringBuilder(content);
                        // This color is resolved through the activity found from the view, not
                        // through the stored context.
                        style.setSpan(
                            new ForegroundColorSpan(GenseeUtils.getActivityFromView(questionContentText).getResources().getColor(R.color.gl_qa_item_question_voice)),
                            msg.getQuestion().length(),
                            content.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        questionContentText.setText(style);
                    }
                }
            } else {
                questionOnlyLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);
                // The asker's name is truncated before it is used in the tip text.
                String questionOwner = GenseeUtils.truncateTo12Chars(msg.getQuestOwnerName());

                UserInfo selfInfo = RtLiveRoom.getInstance().getSelfUser();
                if (selfInfo != null && msg.getQuestOwnerId() == selfInfo.getId()) {
                    // When the current user asked, their name is replaced by the localized word
                    // for oneself.
                    questionOwner = getLocalizedString(R.string.gl_chat_me);
                }
                // Built as the answerer's truncated name, the reply word, then the asker.
                String tipText = GenseeUtils.truncateTo12Chars(msg.getAnswerOwner()) + " " + getLocalizedString(R.string.gl_qa_reply) + " " + questionOwner;
                answerTipText.setText(tipText);

                // Same time handling as the question-only branch.
                long answerTime = msg.getAnswerTimestamp();
                if (answerTime > 0) {
                    answerTimeText.setText(DateUtil.getStringDateShort(answerTime).substring(11));
                } else {
                    answerTimeText.setText("");
                }
                answerContentText.setText(msg.getAnswer());
                // Long-pressing the answer offers to copy the answer text, not the question.
                answerContentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener instanceof QaInteractionListener) {
                            ((QaInteractionListener) listener).showCopyMenu(v, msg.getAnswer());
                        }
                        return true;
                    }
                });

                // Holds only the asker label and colon; the question itself goes into the second
                // text view.
                String questionText = GenseeUtils.truncateTo12Chars(msg.getQuestOwnerName()) + " " + getLocalizedString(R.string.gl_qa_wen) + ": ";
                if (selfInfo != null && msg.getQuestOwnerId() == selfInfo.getId()) {
                    questionText = getLocalizedString(R.string.gl_chat_me) + " " + getLocalizedString(R.string.gl_qa_wen) + ": ";
                }
                // Show the expand icon only when the question does not fit into one line
                float width = answerQuestionContentText.getPaint().measureText(questionText);
                // The width tested is that of the label in questionText. The limit is the list
                // width minus twice the horizontal item dimension minus 24 px. For a list width of
                // 1080 and a dimension of 30 the limit is 1080 - 60 - 24 = 996, so a label wider
                // than 996 px shows the icon.
                if (width > listener.getListWidth() - GenseeUtils.getActivityFromView(answerContentText).getResources()
                    .getDimensionPixelSize(R.dimen.gl_qa_item_hor) * 2 - 24) {
                    answerExpandIcon.setVisibility(View.VISIBLE);
                } else {
                    answerExpandIcon.setVisibility(View.GONE);
                }
                answerQuestionContentText.setText(questionText);
                answerQuestionTwoText.setText(msg.getQuestion());
                // Long-pressing the label copies the full question.
                answerQuestionContentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener instanceof QaInteractionListener) {
                            ((QaInteractionListener) listener).showCopyMenu(v, msg.getQuestion());
                        }
                        return true;
                    }
                });

                // Expansion is stored by the listener under the answer id, so it survives
                // rebinding. The collapsed state is a single line.
                boolean isExpaned = listener.isAnswerExpanded(msg.getAnswerId());
                answerQuestionContentText.setSingleLine(!isExpaned);
                answerExpandIcon.setSelected(isExpaned);

                // The click handler reads the stored state again instead of the icon's selected
                // flag. It then flips the icon and the line mode, saves the new state, and reports
                // the height.
                answerExpandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isExpanded = listener.isAnswerExpanded(msg.getAnswerId());

                        answerExpandIcon.setSelected(!isExpanded);
                        answerQuestionContentText.setSingleLine(isExpanded);
                        // 存储展开信息
                        listener.setAnswerExpanded(msg.getAnswerId(), !isExpanded);
                        // position is the one captured when the row was bound, and listener here
                        // is the same field the outer adapter holds.
                        getOuterAdapter().listener.onItemHeightChanged(position, answerQuestionContentText.getHeight());
                    }
                });

            }
        }

        /**
         * Lets the holder reach its enclosing adapter explicitly.
         */
        final QaAdapter getOuterAdapter() {
            return QaAdapter.this;
        }

        /**
         * Resolves the string through the activity found from the row view, so localized resources
         * come from that activity.
         */
        private String getLocalizedString(int resId) {
            return GenseeUtils.getActivityFromView(questionOnlyLayout).getResources().getString(resId);
        }
    }

    /**
     * Optional richer listener: long presses open a copy menu only when the registered listener
     * implements this interface.
     */
    public interface QaInteractionListener extends BaseQaAdapter.QaActionListener {

        /**
         * Receives the pressed view and the text to offer for copying.
         */
        void showCopyMenu(View v, String text);

        void onQuestionClicked(String questId);
    }
}
