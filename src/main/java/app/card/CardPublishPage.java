/*
 * Drives an in-room answer card panel. A CardForwarder delivers publish, result and end events,
 * and each one is posted to the view's queue before it shows the answer options, shows the result
 * summary with a pie chart, or hides everything. While a card is open, clicks on the option views
 * fill selectedIndexes, updateSubmitState enables the commit button only when that list is
 * non-empty, and submitAnswer sends the ids through RtLiveRoom and sets submitted on success.
 * showResult later reads selectedIndexes and submitted to show the user's answer and whether it
 * matches the marked answers. The lock icon swaps the panel for an optional tip view bound by
 * bindTipView, and clicking that tip brings the panel back.
 */
package app.card;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card2.CardForwarder;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import com.gensee.card.Card;
import com.gensee.taskret.OnTaskRet;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import d3.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Acts both as the panel's view holder and as the card listener. Option ids from the card are kept
 * as view tags and list entries, and the result screen treats them as 1-based positions, so id 1
 * is A and id 2 is B.
 */
public class CardPublishPage extends BaseView implements CardForwarder.CardListener {

    /**
     * Shown only on the result screen, where clicking it hides the panel; the lock icon takes its
     * place on the answering screen.
     */
    public ImageView closeIcon;
    public ImageView lockIcon;

    /**
     * Container for the answering screen; it and resultLayout are switched together so only one of
     * them is visible at a time.
     */
    public LinearLayout publishLayout;
    /**
     * Rebuilt for every published card: it is cleared, then filled with a freshly inflated
     * judgment layout or lettered choice layout.
     */
    public LinearLayout optionsLayout;
    public Button commitButton;
    public TextView multipleChoiceText;
    /**
     * Reassigned by showCard from each newly inflated lettered layout, so these point at the
     * current card's views; clearChoiceSelection needs all six of them set.
     */
    public TextView choiceAText;
    public TextView choiceBText;
    public TextView choiceCText;
    public TextView choiceDText;
    public TextView choiceEText;
    public TextView choiceFText;
    /**
     * Optional view set by bindTipView; every use of it checks for null first.
     */
    public View tipView;

    public LinearLayout resultLayout;
    public LinearLayout resultOptionsLayout;
    public LinearLayout teachLayout;
    public ImageView teachIcon;
    public TextView teachText;
    public TextView myAnswerText;
    public ImageView myAnswerIcon;
    public TextView totalText;
    public LinearLayout bottomTipLayout;
    public ImageView bottomIcon;
    public TextView bottomText;

    //data
    public boolean submitted = false;
    /**
     * Option ids the user has picked, in click order. The list is cleared when a card opens, and
     * also when results arrive unless submitted is true.
     */
    public List<Integer> selectedIndexes;
    /**
     * Taken from the constructor argument, which also holds this page as its listener.
     */
    public CardForwarder presenter;
    /**
     * The card currently being answered. toggleChoice ignores clicks while it is null and reads
     * its type to choose between single and multiple choice.
     */
    public Card card;

    public CardPublishPage(View rootView, Object args) {
        super(rootView, args);

        // args must be the CardForwarder, because the cast fails for any other object. Registering
        // here means card events reach this page from construction on.
        presenter = (CardForwarder) args;
        presenter.setListener(this);

        selectedIndexes = new ArrayList<>();
    }

    /**
     * Used when a card ends: it closes the panel and also the tip, so neither stays visible for a
     * finished card.
     */
    private void hideCardAndTip() {
        hideAnswerPanel();
        if (tipView != null)
            tipView.setVisibility(View.GONE);
    }

    /**
     * Updates selectedIndexes for a click on a lettered option and marks the clicked view. Type 1
     * keeps only the latest id and unselects all six letters first, so choosing B after A leaves
     * [B]. Other types toggle membership, so clicking A, C, then A again leaves [C]. Only the
     * clicked view's selected state is set, based on whether its tag id is now in the list.
     */
    private void toggleChoice(int itemId, View view) {
        if (null == card) {
            return;
        }
        //如果是单选题
        if (1 == card.getType()) {
            selectedIndexes.clear();
            selectedIndexes.add(itemId);
            clearChoiceSelection();
        } else {
            if (selectedIndexes.contains(itemId)) {
                // Wrapping the id in an Integer makes remove match by value instead of treating
                // itemId as a list index.
                selectedIndexes.remove(new Integer(itemId));
            } else
                selectedIndexes.add(itemId);
        }

        // The tag holds the same id that was passed in as itemId, so this check reflects the list
        // after the change above.
        if(selectedIndexes.contains(view.getTag())){
            view.setSelected(true);
        }else{
            view.setSelected(false);
        }

        updateSubmitState();
    }

    /**
     * Shows the answering screen for a new card. It resets any earlier selection and submit flag,
     * then builds the options. A type-1 card with exactly two items becomes a true/false pair;
     * every other card uses the lettered A to F layout.
     */
    private void showCard(final Card card) {
        // Resetting before the card is stored keeps the commit button disabled until the user
        // picks again.
        submitted = false;
        selectedIndexes.clear();
        updateSubmitState();

        this.card = card;
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }

        publishLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        lockIcon.setVisibility(View.VISIBLE);

        optionsLayout.removeAllViews();

        final int[] itemIds = card.getItemIds();
        int itemCount = card.getItemIds().length;

        // Two-item single-choice cards are treated as judgment questions: the first id goes on the
        // sure view and the second on the error view.
        if (1 == card.getType() && itemCount == 2) {
            multipleChoiceText.setVisibility(View.GONE);
            View v = LayoutInflater.from(getContext2()).inflate(R.layout.gl_card_single_judgment_layout, null);
            final TextView sureText = (TextView) v.findViewById(R.id.card_judgment_sure_tv);
            final TextView errorText = (TextView) v.findViewById(R.id.card_judgment_error_tv);

            final int sureId = itemIds[0];
            final int errorId = itemIds[1];
            sureText.setTag(sureId);
            errorText.setTag(errorId);
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing the same view twice unselects it, and selecting one always
                    // unselects the other, so the list holds at most one id and can end up empty.
                    sureText.setSelected(!sureText.isSelected());
                    errorText.setSelected(false);

                    selectedIndexes.clear();
                    if (sureText.isSelected()) selectedIndexes.add(sureId);
                    updateSubmitState();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the handler above, this one reads the selection before toggling it,
                    // so the id is added exactly when the view is about to become selected.
                    selectedIndexes.clear();
                    if (!errorText.isSelected()) selectedIndexes.add(errorId);
                    errorText.setSelected(!errorText.isSelected());
                    sureText.setSelected(false);
                    updateSubmitState();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionsLayout.addView(v, layoutParams);
        } else {

            // The multiple-choice hint appears only for cards whose type is not 1.
            if (1 == card.getType()) {
                multipleChoiceText.setVisibility(View.GONE);

            } else {
                multipleChoiceText.setVisibility(View.VISIBLE);
            }
            //得到选项的数量
            int num = itemIds.length;
            // Inflated with no parent; the layout params below set its size once it is added.
            View v = LayoutInflater.from(getContext2()).inflate(R.layout.gl_card_publish_tv_two, null);
            //设置布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            choiceAText = (TextView) v.findViewById(R.id.tv_choice_a);
            choiceBText = (TextView) v.findViewById(R.id.tv_choice_b);
            choiceCText = (TextView) v.findViewById(R.id.tv_choice_c);
            choiceDText = (TextView) v.findViewById(R.id.tv_choice_d);
            choiceEText = (TextView) v.findViewById(R.id.tv_choice_e);
            choiceFText = (TextView) v.findViewById(R.id.tv_choice_f);

            // The first three letters are always bound; D, E and F are wired only when the card
            // has more items.
            final int firstId = itemIds[0];
            final int secondId = itemIds[1];
            final int thirdId = itemIds[2];
            choiceAText.setTag( firstId);
            choiceBText.setTag(secondId);
            choiceCText.setTag(thirdId);

            choiceAText.setText("A");
            choiceBText.setText("B");
            choiceCText.setText("C");
            choiceAText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChoice(firstId, choiceAText);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            choiceBText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChoice(secondId, choiceBText);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            choiceCText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleChoice(thirdId, choiceCText);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            //选择数量大于3项
            if (num > 3) {
                // With four items, D is shown and tagged with itemIds[3], while E and F are left
                // as the layout defines them.
                choiceDText.setVisibility(View.VISIBLE);
                choiceDText.setText("D");
                final int fourthId = itemIds[3];
                choiceDText.setTag(fourthId);
                choiceDText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleChoice(fourthId, choiceDText);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            //选择数量大于4项
            if (num > 4) {
                choiceEText.setVisibility(View.VISIBLE);
                choiceEText.setText("E");
                final int fifthId = itemIds[4];
                choiceEText.setTag(fifthId);
                choiceEText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleChoice(fifthId, choiceEText);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            if (num > 5) {
                choiceFText.setVisibility(View.VISIBLE);
                choiceFText.setText("F");
                final int sixthId = itemIds[5];
                choiceFText.setTag(sixthId);
                choiceFText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleChoice(sixthId, choiceFText);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            optionsLayout.addView(v, params);
        }
    }

    /**
     * Switches to the result screen. count is the number of participants, itemsCount holds how
     * many people chose each position, and itemsResult marks the positions of the teacher's answer
     * with values above zero. The same test as in showCard (type 1 with at most two items) chooses
     * between the judgment view and the lettered view.
     */
    private void showResult(int cardType,int count,int[] itemsCount,int[] itemsResult){
        //未提交选项清空
        if(!submitted){
            // Without this, picks that were made but never submitted would be shown as the user's
            // answer and graded.
            selectedIndexes.clear();
        }

        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
        publishLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
        lockIcon.setVisibility(View.GONE);

        if (tipView != null)
            tipView.setVisibility(View.GONE);

        // The length of itemsResult sets how many positions are read below, both for the teacher's
        // answer and for the chart.
        int itemNum = itemsResult.length;

        //总人数
        totalText.setText(String.format(getString2(R.string.gl_card_attent_count),count));
        //我的答案
        boolean isMine = selectedIndexes.size()> 0 ? true : false;
        String myAnswer = "";
        String teachAnswer = "";
        if(isMine){
            myAnswerText.setVisibility(View.GONE);
            // For a judgment card the icon's selected state follows whether the first pick is id
            // 1, the true item, rather than showing a letter.
            if(1 == cardType && itemNum<=2){
                myAnswerIcon.setVisibility(View.GONE);
                myAnswerText.setText(getString2(R.string.gl_card_result_publish_my)+" ");
                myAnswerIcon.setSelected(selectedIndexes.get(0) == 1 ? true : false);
            }else{
                myAnswerIcon.setVisibility(View.GONE);
                // Each id becomes a letter by 'A' + id - 1, so picks [3, 1] give "CA"; the
                // lettered branch sorts this later.
                Iterator<Integer> iterator = selectedIndexes.iterator();
               while (iterator.hasNext()){
                   myAnswer += (char) ('A' + iterator.next() - 1);
               }
                myAnswerText.setText(getString2(R.string.gl_card_result_publish_my)+" "+myAnswer);
            }
        }else{
            myAnswerIcon.setVisibility(View.GONE);
            myAnswerText.setVisibility(View.GONE);
        }

        // A teacher answer exists when any position is marked above zero. With none, the teacher
        // row and the verdict are both hidden.
        boolean isTeach = false;
        for(int n : itemsResult){
            if(n>0){
                isTeach = true;
                break;
            }
        }

       if(isTeach){
           teachLayout.setVisibility(View.VISIBLE);
           teachText.setVisibility(View.VISIBLE);
           //教师答案判断题
           if(1 == cardType && itemNum<=2){
               teachIcon.setVisibility(View.VISIBLE);
               teachText.setText(getString2(R.string.gl_card_result_publish_teach)+" ");
               // If both positions are marked, the second check runs last and leaves the icon
               // unselected.
               if(itemsResult[0]>0){
                   teachIcon.setSelected(true);
               }
               if(itemsResult[1]>0){
                   teachIcon.setSelected(false);
               }
           }else{
               teachIcon.setVisibility(View.GONE);
               // Position i becomes the letter 'A' + i, so marks {0, 2, 1} give "BC".
               for(int i=0;i<itemNum;i++){
                  if(itemsResult[i]>0){
                      teachAnswer += (char) ('A' + i);
                  }
               }
               teachText.setText(getString2(R.string.gl_card_result_publish_teach)+" "+teachAnswer);
           }
       }else{
           teachLayout.setVisibility(View.GONE);
           teachText.setVisibility(View.GONE);
           teachIcon.setVisibility(View.GONE);
       }

       //底部提示的显示
        boolean isCorrect = false;
        // The bottom tip gives a verdict only when there is a teacher answer and the user has an
        // answer; otherwise it is hidden, so no earlier card's verdict stays.
        bottomTipLayout.setVisibility(isTeach && selectedIndexes.size()>0 ? View.VISIBLE : View.GONE);
        // Correct means an exact set match: every pick, read at position id - 1, must be marked,
        // and every marked position must be picked. With marks {1, 0, 1}, picks [1, 3] are
        // correct. Picks [1] pass the first loop but fail the second because position 3 is
        // missing. Picks [1, 2] fail the first loop.
        if(isTeach && selectedIndexes.size()>0){
            if(selectedIndexes.size()>0){
                isCorrect = true;
                for (Integer it : selectedIndexes) {
                    if(itemsResult[it.intValue()-1]<1){
                        isCorrect = false;
                        break;
                    }
                }
                //如果选择答案都正确，还要判断是否有未选择的正确答案
                if(isCorrect){
                    for(int i=0;i<itemNum;i++){
                        //如果选择的正确答案有一个未选择，直接为错误
                        if(itemsResult[i]>0 && !selectedIndexes.contains(i+1)){
                            isCorrect = false;
                            break;
                        }
                    }
                }
            }
            bottomIcon.setSelected(isCorrect);
            bottomText.setText(getString2(isCorrect ? R.string.gl_card_result_success : R.string.gl_vote_count_failure));
            bottomText.setTextColor(isCorrect? getContext2().getResources().getColor(R.color.gl_card_page_result_success): getContext2().getResources().getColor(R.color.gl_card_page_result_failure));
        }

        //清理选项
        resultOptionsLayout.removeAllViews();

        //添加自定义的布局
        View resultItemView= LayoutInflater.from(getContext2()).inflate(R.layout.gl_card_result_publish_item_two_layout, null);
        //设置布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A fresh item layout replaces the previous one each time, so no chart or counts from an
        // earlier result remain.
        resultOptionsLayout.addView(resultItemView, params);

        PieChart mChart=resultItemView.findViewById(R.id.pieChart);
        LinearLayout judgmentLayout=resultItemView.findViewById(R.id.ll_judgment);
        LinearLayout choiceLayout=resultItemView.findViewById(R.id.ll_choice);
        TextView judgmentYes=resultItemView.findViewById(R.id.tv_judgment_number);
        //判断题对的占比
        TextView judgmentYs=resultItemView.findViewById(R.id.tv_judgment_percentage);
        TextView judgmentErrorNumber=resultItemView.findViewById(R.id.tv_error_number);
        TextView judgmentErrorPercentage=resultItemView.findViewById(R.id.tv_error_percentage);
        LinearLayout itme_a=resultItemView.findViewById(R.id.ll_itme_a);
        LinearLayout itme_b=resultItemView.findViewById(R.id.ll_itme_b);
        LinearLayout itme_c=resultItemView.findViewById(R.id.ll_itme_c);
        LinearLayout itme_d=resultItemView.findViewById(R.id.ll_itme_d);
        LinearLayout itme_e=resultItemView.findViewById(R.id.ll_itme_e);
        LinearLayout itme_f=resultItemView.findViewById(R.id.ll_itme_f);
        //itme_a的选择人数
        TextView number_itme_a=resultItemView.findViewById(R.id.tv_number_itme_a);
        TextView number_itme_b=resultItemView.findViewById(R.id.tv_number_itme_b);
        TextView number_itme_c=resultItemView.findViewById(R.id.tv_number_itme_c);
        TextView number_itme_d=resultItemView.findViewById(R.id.tv_number_itme_d);
        TextView number_itme_e=resultItemView.findViewById(R.id.tv_number_itme_e);
        TextView number_itme_f=resultItemView.findViewById(R.id.tv_number_itme_f);
        //itme_a的占比
        TextView percentage_itme_a=resultItemView.findViewById(R.id.tv_percentage_itme_a);
        TextView percentage_itme_b=resultItemView.findViewById(R.id.tv_percentage_itme_b);
        TextView percentage_itme_c=resultItemView.findViewById(R.id.tv_percentage_itme_c);
        TextView percentage_itme_d=resultItemView.findViewById(R.id.tv_percentage_itme_d);
        TextView percentage_itme_e=resultItemView.findViewById(R.id.tv_percentage_itme_e);
        TextView percentage_itme_f=resultItemView.findViewById(R.id.tv_percentage_itme_f);

        //正确错误标志图片
        ImageView img_correct=resultItemView.findViewById(R.id.img_judgment_correct);
        ImageView img_error=resultItemView.findViewById(R.id.img_judgment_error);
        // 对 takes the mark the teacher's 对 shows (the selected one), 错 the other.
        img_correct.setSelected(true);
        //暂无数据
        TextView noData=resultItemView.findViewById(R.id.tv_no_data);
        TextView myAnswerView=resultItemView.findViewById(R.id.my_answer);
        TextView tv_unit=resultItemView.findViewById(R.id.tv_unit);


        // The data set wraps this list, so the entries added below are what the chart draws.
        ArrayList<PieEntry> entries = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(entries, "Label");
        //判断题
        if(1 == cardType && itemNum<=2){
            // With no participants, a single grey slice of value 1 fills the ring and the no-data
            // text replaces the counts; otherwise each position gets its own slice.
            judgmentLayout.setVisibility(View.VISIBLE);
            choiceLayout.setVisibility(View.GONE);
            if(count<=0){
                judgmentYs.setText(0+"%");
                judgmentErrorPercentage.setText(0+"%");
                noData.setVisibility(View.VISIBLE);
                judgmentLayout.setVisibility(View.GONE);
                dataSet.setColors(ColorTemplate.rgb("e6e6e6"));
                entries.add(new PieEntry(1));
            }else{
                noData.setVisibility(View.GONE);
                judgmentLayout.setVisibility(View.VISIBLE);
                // Percentages use integer division, so 1 of 3 shows 33% and 2 of 3 shows 66%.
                // Slice values are computed the same way and then widened to float, so they are
                // whole numbers.
                judgmentYs.setText(itemsCount[0]*100/count + "%");
                judgmentErrorPercentage.setText(itemsCount[1]*100/count + "%");
                for (int i = 0; i < itemNum; i++) {
                    float stockStatus = itemsCount[i]*100/count;
                    entries.add(new PieEntry(stockStatus));
                }
                dataSet.setColors(ColorTemplate.rgb("#52C41A"),ColorTemplate.rgb("#EE242E"),ColorTemplate.rgb("#FFC123"),ColorTemplate.rgb("#9254de"),ColorTemplate.rgb("#fc7a2c"),ColorTemplate.rgb("#f7517f"));
            }
            judgmentYes.setText(itemsCount[0]+"");
            judgmentErrorNumber.setText(itemsCount[1]+"");
            //我的答案
            if(!isMine){
                myAnswerView.setText("——");
                myAnswerView.setVisibility(View.VISIBLE);
                img_correct.setVisibility(View.GONE);
                img_error.setVisibility(View.GONE);
            }else{
                myAnswerView.setVisibility(View.GONE);
                //我的选择是否是正确的
                boolean isOption = selectedIndexes.get(0)==1 ? true : false;
                // When there is an answer, the mark next to the counts depends on whether the pick
                // was id 1, the true item.
                if(isOption){
                    img_correct.setVisibility(View.VISIBLE);
                    img_error.setVisibility(View.GONE);
                }else{
                    img_correct.setVisibility(View.GONE);
                    img_error.setVisibility(View.VISIBLE);
                }
            }

        }else{
            //选择题
            judgmentLayout.setVisibility(View.GONE);
            // The lettered branch also covers type-1 cards with more than two items.
            img_correct.setVisibility(View.GONE);
            img_error.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.VISIBLE);
            myAnswerView.setVisibility(View.VISIBLE);
            // The first three counts are written for every card; the D to F rows below use the
            // same zero-participant guard as A to C.
            number_itme_a.setText(itemsCount[0] + "");
            number_itme_b.setText(itemsCount[1] + "");
            number_itme_c.setText(itemsCount[2] + "");
            if (count <= 0) {
                choiceLayout.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                percentage_itme_a.setText(0+"%");
                percentage_itme_b.setText(0+"%");
                percentage_itme_c.setText(0+"%");
                dataSet.setColors(ColorTemplate.rgb("e6e6e6"));
                entries.add(new PieEntry(1));
            }else{
                choiceLayout.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                percentage_itme_a.setText(itemsCount[0] * 100 / count + "%");
                percentage_itme_b.setText(itemsCount[1] * 100 / count + "%");
                percentage_itme_c.setText(itemsCount[2] * 100 / count + "%");
                for (int i = 0; i < itemNum; i++) {
                    float stockStatus = itemsCount[i]*100/count;
                    entries.add(new PieEntry(stockStatus));
                }
                dataSet.setColors(ColorTemplate.rgb("#3b70ff"),ColorTemplate.rgb("#52c41a"),ColorTemplate.rgb("#FFC123"),ColorTemplate.rgb("#9254de"),ColorTemplate.rgb("#fc7a2c"),ColorTemplate.rgb("#f7517f"));
            }
            if(itemNum>3){
                itme_d.setVisibility(View.VISIBLE);
                number_itme_d.setText(itemsCount[3]+"");
                if (count <= 0) {
                    percentage_itme_d.setText(0+"%");
                }else{
                    percentage_itme_d.setText(itemsCount[3]*100/count+"%");
                }
            }
            if(itemNum>4){
                itme_e.setVisibility(View.VISIBLE);
                number_itme_e.setText(itemsCount[4]+"");
                if (count <= 0) {
                    percentage_itme_e.setText(0+"%");
                }else{
                    percentage_itme_e.setText(itemsCount[4]*100/count+"%");
                }
            }
            if(itemNum>5){
                itme_f.setVisibility(View.VISIBLE);
                number_itme_f.setText(itemsCount[5]+"");
                if (count <= 0) {
                    percentage_itme_f.setText(0+"%");
                }else{
                    percentage_itme_f.setText(itemsCount[5]*100/count+"%");
                }
            }

            //我的答案
            if(!isMine){
               myAnswerView.setText("——");
            }else{
                // Sorts the letters that were built earlier in click order, so picks C then A
                // display as "AC".
                char[] arr = myAnswer.toCharArray();
                Arrays.sort(arr);
                myAnswer="";
                for (int i = 0; i < arr.length; i++) {
                    myAnswer+=arr[i];
                }
                StringBuffer sb = new StringBuffer(myAnswer);
                // Inserts a space after each letter except the last, so "ABCD" becomes "A B C D",
                // which has length 7.
                for (int i = 1; sb.length() > 1 && i < sb.length(); i += 2) {
                    sb.insert(i, " ");
                }

                // Past six characters, the space at index 5 is replaced by a line break. "A B C D"
                // then shows as "A B C" over "D", and six letters split three and three.
                if(sb.length()>6){
                    sb.insert(6,"\n");
                    sb.deleteCharAt(5);
                }

                myAnswerView.setText(sb);
            }
        }

        // The styling below applies to both branches; the colors set on the data set are given to
        // the slices in entry order.
        PieData pieData = new PieData(dataSet);
        Description label = new Description();
        label.setEnabled(false);
        //remove description
        mChart.setDescription(label);
        //透明圈的颜色
        mChart.setTransparentCircleColor(Color.WHITE);
        //透明圈的透明度 0-255 数值越小越透明
        mChart.setTransparentCircleAlpha(110);
        //设置中心空实心的半径
        mChart.setHoleRadius(90f);
        //设置透明半径
        mChart.setTransparentCircleRadius(90f);
        //旋转角度
        mChart.setRotationAngle(-90);
        //数据集样式
        dataSet.setValueLinePart1OffsetPercentage(80);
        dataSet.setValueLineColor(Color.LTGRAY);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineWidth(1);
        dataSet.setDrawValues(true);
        mChart.getLegend().setEnabled(false);
        //extra offsets for the entire chart
        mChart.setExtraOffsets(0,0f, 0, 0f);
        // 禁止旋转
        mChart.setRotationEnabled(false);
        // 设置是否可以触摸中间的扇形块，使该快突出，true可以，false不可以
        mChart.setHighlightPerTapEnabled(false);
        //执行绘制动画。
        mChart.animateY(1400, Easing.EaseInOutQuad);
        mChart.setDrawEntryLabels(true);
        // false 表示不显示文字
        mChart.setDrawCenterText(false);
        mChart.setCenterTextColor(ColorTemplate.rgb("#666666"));
        mChart.setCenterTextSize(17);

        // Tapping a slice does not highlight it, which matches the tap highlight already turned
        // off on the chart.
        pieData.setHighlightEnabled(false);
        pieData.setValueFormatter(new j());

        pieData.setValueTextSize(10);
        pieData.setValueTextColor(0xff444444);
        // setData comes after all the styling, and postInvalidate then requests a redraw with the
        // new data.
        mChart.setData(pieData);
        //刷新
        mChart.postInvalidate();

    }

    /**
     * The commit button is dimmed (background alpha 100 of 255) and disabled whenever nothing is
     * picked, and fully opaque and enabled otherwise. Every change to selectedIndexes on this page
     * is followed by this call except the clear in showResult.
     */
    private void updateSubmitState() {
        if (selectedIndexes.isEmpty()) {
            commitButton.getBackground().setAlpha(100);
            commitButton.setEnabled(false);
        } else {
            commitButton.getBackground().setAlpha(255);
            commitButton.setEnabled(true);
        }
    }

    /**
     * Hides only the panel; the card and the current selection are kept, so the tip view or a
     * later result can show them again.
     */
    private void hideAnswerPanel() {
        if (rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the picks into an int array in click order and submits them; the panel closes only on
     * success.
     */
    private void submitAnswer() {
        int[] arr = new int[selectedIndexes.size()];
        Iterator iterator = selectedIndexes.iterator();
        int i=0;
        while (iterator.hasNext()) {
            arr[i] = (int)iterator.next();
            i++;
        }

        // The callback's UI work goes through post, so it runs on the view's queue, in order with
        // the posted card events.
        RtLiveRoom.getInstance().submitCard(arr, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int retCode, String s) {
                // On failure the panel stays open with the picks intact, so the user can press
                // commit again.
                if(!success){
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity)getContext2()).showMessage(getString2(R.string.gl_vote_comment_failure), getString2(R.string.gl_i_known));
                        }
                    });
                }else{
                    //提交成功
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Setting submitted before the results arrive stops showResult from
                            // clearing selectedIndexes, which is how the submitted answer gets
                            // shown and graded.
                            submitted=true;
                            hideAnswerPanel();
                        }
                    });
                }
            }
        });
    }

    /**
     * Expects a lettered layout to have been inflated already, since showCard sets all six fields
     * together.
     */
    private void clearChoiceSelection() {
        choiceAText.setSelected(false);
        choiceBText.setSelected(false);
        choiceCText.setSelected(false);
        choiceDText.setSelected(false);
        choiceEText.setSelected(false);
        choiceFText.setSelected(false);
    }

    /**
     * The lock icon collapses the panel into the tip view, and the tip's click handler reverses
     * this.
     */
    private void showTipPanel() {
        if (tipView != null)
            tipView.setVisibility(View.VISIBLE);
        hideAnswerPanel();
    }

    /**
     * 绑定提示按钮
     */
    public void bindTipView(View view) {
        // The tip view may be null, in which case locking only hides the panel.
        tipView = view;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipView.setVisibility(View.GONE);
                    // Shows the panel again without rebuilding it, so the current selection is
                    // still in place.
                    rootView.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Looks up the fixed views once. Close, lock and commit send their clicks to onClick on this
     * page, while the option views get their own handlers in showCard.
     */
    @Override
    public void onBindViews(Object arg) {
        closeIcon = (ImageView) findView(R.id.card_page_close_iv);
        closeIcon.setOnClickListener(this);
        lockIcon = (ImageView) findView(R.id.card_page_suojin_iv);
        lockIcon.setOnClickListener(this);

        publishLayout = (LinearLayout) findView(R.id.card_publish_ly);
        optionsLayout = (LinearLayout) findView(R.id.card_publish_option_ly);
        commitButton = (Button) findView(R.id.card_publish_commit_btn);
        commitButton.setOnClickListener(this);

        resultLayout = (LinearLayout) findView(R.id.card_result_publish_ly);
        resultOptionsLayout = (LinearLayout) findView(R.id.card_result_publish_options_ly);
        teachText = (TextView) findView(R.id.card_result_publish_teach_tv);
        teachIcon = (ImageView) findView(R.id.card_result_publish_teach_iv);
        teachLayout = (LinearLayout) findView(R.id.card_result_publish_teach_ly);
        myAnswerText = (TextView) findView(R.id.card_result_publish_my_tv);
        myAnswerIcon = (ImageView) findView(R.id.card_result_publish_my_iv);
        totalText = (TextView) findView(R.id.card_result_publish_total_tv);
        bottomIcon = (ImageView) findView(R.id.card_result_publish_bottom_iv);
        bottomText = (TextView) findView(R.id.card_result_publish_bottom_tv);
        bottomTipLayout = (LinearLayout) findView(R.id.card_result_publish_bottom_tip_ly);
        multipleChoiceText = (TextView) findView(R.id.multiple_choice_tv);
    }

    @Override
    public void onPreInit(Object arg) {

    }

    /**
     * Like the other listener callbacks, this posts its work to the view instead of touching views
     * directly, so events run in arrival order on the view's queue.
     */
    @Override
    public void onCardEnd() {
        post(new Runnable() {
            @Override
            public void run() {
                hideCardAndTip();
            }
        });


    }

    /**
     * The card is captured as final so the posted runnable shows the card that arrived with this
     * event.
     */
    @Override
    public void onCardPublish(final Card card) {
        post(new Runnable() {
            @Override
            public void run() {
                showCard(card);
            }
        });

    }


    /**
     * The arrays are passed on as received, and showResult reads them by position.
     */
    @Override
    public void onCardResultPublish(final int cardType,final int count,final int[] itemsCount,final int[] itemsResult) {
        post(new Runnable() {
            @Override
            public void run() {
                showResult(cardType,count,itemsCount,itemsResult);
            }
        });
    }

    /**
     * Dispatches by view id; the tracking call runs for every click, including ids not listed
     * here.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.card_publish_commit_btn) {
            submitAnswer();
        } else if (viewId == R.id.card_page_close_iv) {
            hideAnswerPanel();
        } else if (viewId == R.id.card_page_suojin_iv) {
          showTipPanel();
        }

       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
