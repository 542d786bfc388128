/*
 * Notice dialog that tells the user the course's learning record updates the next day. onCreate
 * sets a titleless custom style. After the activity exists, onActivityCreated stretches the window
 * to the full screen width, hides the title view, fills in the message and makes the left button
 * close the dialog. The three views are injected by the matching view binding class, so they are
 * usable only after binding.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

public class LiveTipsDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = LiveTipsDialogFragment.class.getSimpleName();
    @BindView(R.id.btn_left)
    public Button btnLeft;
    @BindView(R.id.tv_tip)
    public TextView titleTextView;
    @BindView(cn.jzvd.R.id.tv_title)
    public TextView contentTextView;
    public static LiveTipsDialogFragment newInstance(Bundle bundle) {
        LiveTipsDialogFragment fragment = new LiveTipsDialogFragment();
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog and its window exist at this stage because the dialog is created before
        // onActivityCreated runs.
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the window to the screen's pixel width. Only the width changes; the height and
        // position keep the style's values.
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);

        btnLeft.setOnClickListener(this);

        titleTextView.setVisibility(View.GONE);
        contentTextView.setText("该课程学习记录将在第二天更新!");
        contentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only btnLeft is registered with this listener, so every click closes the dialog. The
        // click is reported to analytics after the dismiss.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_circle_out_of_date_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called from
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CustomDlg);
        getArguments();

    }
}
