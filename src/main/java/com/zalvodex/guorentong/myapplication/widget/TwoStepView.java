/*
 * Draws a two-circle step indicator with three states, each built by restyling a fixed set of
 * child views inflated from one layout. The constructor inflates and binds the children, then
 * shows the first state. setStep picks one of three show methods, and each one sets the
 * background, visibility and label color of the same views, so the result never depends on the
 * previous state. Every show method ends by notifying the listener, if one is set.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvodex.guorentong.myapplication.R;

public class TwoStepView extends ConstraintLayout {

    /**
     * These are the values setStep accepts and the listener receives. The second and third states
     * both highlight the second circle, and the third swaps its number for its icon.
     */
    public static final int STATE_FIRST = 0;
    public static final int STATE_SECOND = 1;
    public static final int STATE_THIRD = 2;

    public Context context;

    public ViewGroup root;

    public FrameLayout firstCircle;
    public TextView firstCheck;
    public ImageView firstIcon;
    public View firstLine;
    public View secondLine;
    public View connector;
    public FrameLayout secondCircle;
    public TextView secondNumber;
    public ImageView secondIcon;
    public TextView firstLabel;
    public TextView secondLabel;

    public StepChangeListener stepListener;

    public TwoStepView(Context context) {
        this(context, null);
    }

    public TwoStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Because this view is passed as the parent, inflate attaches the layout inside it and
        // returns this view, so root and this are the same object.
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_two_step, this);
        firstCircle = root.findViewById(R.id.first_circle);
        firstCheck = root.findViewById(R.id.first_check);
        firstIcon = root.findViewById(R.id.first_icon);
        firstLine = root.findViewById(R.id.first_line);
        secondLine = root.findViewById(R.id.second_line);
        connector = root.findViewById(R.id.connector);
        secondCircle = root.findViewById(R.id.second_circle);
        secondNumber = root.findViewById(R.id.second_number);
        secondIcon = root.findViewById(R.id.second_icon);
        firstLabel = root.findViewById(R.id.step_first_label);
        secondLabel = root.findViewById(R.id.step_second_label);

        // Runs before any listener can be set, so this initial state is never reported.
        setStep(TwoStepView.STATE_FIRST);
    }

    public void setStep(int step) {
        switch (step) {
            case STATE_FIRST:
                showStepOne();
                break;
            case STATE_SECOND:
                showStepTwo();
                break;
            case STATE_THIRD:
                showStepThree();
                break;
            // Any unknown value falls back to the first state, and the listener then gets
            // STATE_FIRST rather than the value passed.
            default:
                showStepOne();
        }
    }

    /**
     * In the first state, the first circle is highlighted with its check text, and the first line
     * is highlighted. The second line, second circle and second label are gray, with the number
     * showing. The connector is hidden in all three states.
     */
    private void showStepOne() {

        firstCircle.setBackground(getResources().getDrawable(R.drawable.circle_3e7efe));
        firstCheck.setVisibility(VISIBLE);
        firstIcon.setVisibility(GONE);
        firstLabel.setTextColor(getResources().getColor(R.color.color_3e7efe));

        firstLine.setVisibility(VISIBLE);
        secondLine.setVisibility(VISIBLE);
        connector.setVisibility(GONE);
        firstLine.setBackground(getResources().getDrawable(R.drawable.rect_4d83ef));
        secondLine.setBackground(getResources().getDrawable(R.drawable.rect_e9e9e9));

        secondCircle.setBackground(getResources().getDrawable(R.drawable.circle_e9e9e9));
        secondNumber.setVisibility(VISIBLE);
        secondIcon.setVisibility(GONE);
        secondLabel.setTextColor(getResources().getColor(R.color.color_e9e9e9));

        if (stepListener != null) {
            stepListener.onStepChanged(STATE_FIRST);
        }

    }

    /**
     * In the second state, the first circle shows its icon instead of the check, and both lines
     * and the second label are highlighted. The second circle gets a darker background but still
     * shows its number.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void showStepTwo() {

        firstCircle.setBackground(getResources().getDrawable(R.drawable.circle_3e7efe));
        firstCheck.setVisibility(GONE);
        firstIcon.setVisibility(VISIBLE);
        firstLabel.setTextColor(getResources().getColor(R.color.color_3e7efe));

        firstLine.setVisibility(VISIBLE);
        secondLine.setVisibility(VISIBLE);
        connector.setVisibility(GONE);
        firstLine.setBackground(getResources().getDrawable(R.drawable.rect_4d83ef));
        secondLine.setBackground(getResources().getDrawable(R.drawable.rect_4d83ef));

        secondCircle.setBackground(getResources().getDrawable(R.drawable.circle_1155de));
        secondNumber.setVisibility(VISIBLE);
        secondIcon.setVisibility(GONE);
        secondLabel.setTextColor(getResources().getColor(R.color.color_3e7efe));

        if (stepListener != null) {
            stepListener.onStepChanged(STATE_SECOND);
        }

    }

    /**
     * The third state matches the second, except that the second circle shows its icon in place of
     * the number.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void showStepThree() {

        firstCircle.setBackground(getResources().getDrawable(R.drawable.circle_3e7efe));
        firstCheck.setVisibility(GONE);
        firstIcon.setVisibility(VISIBLE);
        firstLabel.setTextColor(getResources().getColor(R.color.color_3e7efe));

        firstLine.setVisibility(VISIBLE);
        secondLine.setVisibility(VISIBLE);
        connector.setVisibility(GONE);
        firstLine.setBackground(getResources().getDrawable(R.drawable.rect_4d83ef));
        secondLine.setBackground(getResources().getDrawable(R.drawable.rect_4d83ef));

        secondCircle.setBackground(getResources().getDrawable(R.drawable.circle_1155de));
        secondNumber.setVisibility(GONE);
        secondIcon.setVisibility(VISIBLE);
        secondLabel.setTextColor(getResources().getColor(R.color.color_3e7efe));

        if (stepListener != null) {
            stepListener.onStepChanged(STATE_THIRD);
        }

    }

    /**
     * Changes only the label text; its color stays as set by the current state.
     */
    public void setFirstText(String text) {
        firstLabel.setText(text);
    }

    public void setSecondText(String text) {
        secondLabel.setText(text);
    }

    public void setStepChangeListener(StepChangeListener stepChangeListener) {
        this.stepListener = stepChangeListener;
    }

    /**
     * Called synchronously at the end of each state change, on the thread that called setStep,
     * with the constant of the state actually shown.
     */
    public interface StepChangeListener {
        void onStepChanged(int step);
    }

}
