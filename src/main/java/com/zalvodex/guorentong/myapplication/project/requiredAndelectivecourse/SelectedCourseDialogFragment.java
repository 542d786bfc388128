/*
 * A bottom-anchored dialog that lists the courses in SelectiveChooseActivity.selectedCourses and
 * their summed duration, and lets the user remove one course, remove all, or confirm. newInstance
 * stores offsetY and courseTime as arguments, and onCreate reads them back. onActivityCreated
 * sizes the panel, wires the buttons and builds the list; onStart then makes the window
 * transparent, full width and flush with the bottom edge. Every change to the shared static list
 * is reported to the host activity cast to SelectionCallback, and on dismissal the host cast to
 * DismissCallback is told, so the host must implement both interfaces and be a
 * SelectiveChooseActivity.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import java.util.List;

public class SelectedCourseDialogFragment extends BaseDialogFragment {
    public static final String TAG = SelectedCourseDialogFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores offsetY.
     */
    public static String offsetKey = "Y";
    public RelativeLayout dialogLayout;
    public RelativeLayout mainLayout;
    /**
     * Pixels added to half the screen height to get the panel height; stays 0 when no arguments
     * were set.
     */
    public int offsetY;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TextView allDeleteTextView, courseTimeTextView, confirmTextView;
    /**
     * Passed as the second value into the total-time label, exactly as the caller supplied it.
     */
    public String courseTime;
    /**
     * Sum of the parsed durations of all selected courses, rebuilt by updateTotalTime on each
     * call.
     */
    public int totalTime;
    public static String selectedListKey = "selectedList";
    public static String courseTimeKey = "courseTime";
    /**
     * Reassigned from getActivity() before each use instead of once, so it always points at the
     * current host.
     */
    public SelectionCallback callback;

    /**
     * Receives the shared static list itself after each removal, not a snapshot of it.
     */
    public interface SelectionCallback {
        void onSelectedListChanged(List<SelectiveCourse.DataBean> list);
    }

    public interface DismissCallback {
        void onDismiss();
    }


    /**
     * Values go through the arguments Bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static SelectedCourseDialogFragment newInstance(int offsetY, String courseTime) {
        SelectedCourseDialogFragment dialogFragment = new SelectedCourseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(offsetKey, offsetY);
        bundle.putString(courseTimeKey, courseTime);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.selected_course_dialog_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dialogLayout = rootView.findViewById(R.id.rl_dialog);
        mainLayout = rootView.findViewById(R.id.rl_main);
        ViewGroup.LayoutParams dialogLayoutParams = dialogLayout.getLayoutParams();
        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        dialogLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a 1920-pixel-high screen with offsetY 100 gives a panel 960 + 100 = 1060
        // pixels high.
        dialogLayoutParams.height = outMetrics.heightPixels / 2 + offsetY;

        dialogLayout.setLayoutParams(dialogLayoutParams);


        recyclerView = rootView.findViewById(R.id.rv_select_course);
        allDeleteTextView = rootView.findViewById(R.id.tv_all_delete);
        courseTimeTextView = rootView.findViewById(R.id.tv_course_time);
        // This must run after courseTimeTextView is found, because updateTotalTime writes the
        // label into it.
        updateTotalTime();
        confirmTextView = rootView.findViewById(R.id.tv_confirm);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((SelectiveChooseActivity) getActivity()).showSubmitDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        allDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The list view is not refreshed after the clear; the host is notified and the
                // dialog closes instead.
                SelectiveChooseActivity.selectedCourses.clear();
                callback = (SelectionCallback) getActivity();
                callback.onSelectedListChanged(SelectiveChooseActivity.selectedCourses);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        courseTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the static list itself, so removing by index there and calling
        // notifyItemRemoved keeps the rows and the data aligned.
        SelectedCourseAdapter selectedAdapter = new SelectedCourseAdapter(R.layout.item_selected_course, SelectiveChooseActivity.selectedCourses);
        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // The position comes from the tapped row and indexes directly into the shared
                    // list.
                    SelectiveChooseActivity.selectedCourses.remove(position);
                    selectedAdapter.notifyItemRemoved(position);
                    callback = (SelectionCallback) getActivity();
                    callback.onSelectedListChanged(SelectiveChooseActivity.selectedCourses);
                    // The total is recomputed after every removal so the label matches the rows
                    // that remain.
                    updateTotalTime();
                    // When the last course is removed, the host is notified a second time with the
                    // now empty list, and the dialog closes.
                    if (SelectiveChooseActivity.selectedCourses.size() == 0) {
                        callback = (SelectionCallback) getActivity();
                        callback.onSelectedListChanged(SelectiveChooseActivity.selectedCourses);
                        dismiss();
                    }
                }

            }
        });
        selectedAdapter.openLoadAnimation();
        // The second call selects the slide-in-from-left animation for rows as they appear.
        selectedAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setAdapter(selectedAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, and the given style supplies the theme.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlgDim);
        Bundle args = getArguments();
        // Without arguments, offsetY stays 0 and courseTime stays null.
        if (args != null) {
            offsetY = args.getInt(offsetKey);
            courseTime=args.getString(courseTimeKey);
        }

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The same host is then cast to DismissCallback, so it must implement both callback
        // interfaces.
        callback = (SelectionCallback) getActivity();
        // No dismiss callback is sent while the host activity is finishing.
        if (!getActivity().isFinishing()) {
            ((DismissCallback) callback).onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 去背景
        Window window = getDialog().getWindow();
        // A transparent background means only what the dialog layout itself draws is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with y set to 0 pins the window flush to the bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.y = 0;
        params.dimAmount = 0.0f;
        // 设置背后的布局不变暗
        window.setAttributes(params);
    }

    /**
     * 本方法用于更新课程时长
     */
    public void updateTotalTime() {
        // The total is reset first so that repeated calls do not accumulate; a duration that is
        // not an integer string makes parseInt throw NumberFormatException.
        totalTime = 0;
        for (int i = 0; i < SelectiveChooseActivity.selectedCourses.size(); i++) {
            int duration = Integer.parseInt(SelectiveChooseActivity.selectedCourses.get(i).getDuration());
            totalTime += duration;
        }
        // Durations "90" and "45" sum to 135, and integer division passes 2 as the first format
        // value.
        String timeText = String.format(getResources().getString(R.string.select_lesson_all_time), totalTime / 60, courseTime);
        courseTimeTextView.setText(timeText);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.DialogAnimFromBottom;
    }
}
