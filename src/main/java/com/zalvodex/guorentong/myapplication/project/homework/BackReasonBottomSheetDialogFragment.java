/*
 * Shows a bottom sheet with the reason passed to newInstance, closed by either the close area or
 * the got-it button. The reason travels in the fragment arguments and is read back in
 * onActivityCreated, after onCreateView has found the views. An empty or missing reason shows the
 * placeholder "无", pushed down and centred.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import app.util.CommonUtils;

import java.util.ArrayList;

/**
 * 底部详情弹窗
 */
public class BackReasonBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    public ArrayList<String> dataList;
    public TextView titleView;
    public BottomSheetDialogFragmentListView listView;
    public RelativeLayout closeLayout;
    public TextView messageView;
    public TextView gotItButton;
    public View rootView;
    public String reason;
    public TextView commentView;

    private void dismissDialog() {
        //注意，需要关闭dialog调用此方法
        dismiss();
    }

    /**
     * 初始化
     *
     * @param reason      原因
     */
    public static BackReasonBottomSheetDialogFragment newInstance(String reason){
        Bundle args = new Bundle();
        BackReasonBottomSheetDialogFragment fragment = new BackReasonBottomSheetDialogFragment();
        // The key "homeWorkBackReason" must match the one onActivityCreated reads.
        args.putString("homeWorkBackReason", reason);
        fragment.setArguments(args);
        fragment.setInitialState(3);
        fragment.setRatio(0.579);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, reason stays null and the placeholder branch below is taken.
        if(bundle != null){
            reason = bundle.getString("homeWorkBackReason");
        }
        // A non-empty reason keeps default gravity. Otherwise the placeholder gets the dp_50
        // dimension as top padding, truncated to whole pixels by the int cast, and is centred
        // horizontally.
        if(!CommonUtils.isEmpty(reason)){
            commentView.setText(reason);
            commentView.setGravity(Gravity.NO_GRAVITY);
        }else{
            commentView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_50),0,0);
            commentView.setText("无");
            commentView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        closeLayout.setOnClickListener(this);
        gotItButton.setOnClickListener(this);

    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Both the close area and the got-it button only dismiss, and the click is reported to
        // tracking either way.
        switch (view.getId()) {
            case R.id.rl_close:
            case R.id.tv_got_it:
                dismissDialog();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onActivityCreated uses commentView, closeLayout and gotItButton, so these lookups must
        // run first.
        rootView = inflater.inflate(R.layout.dialog_back_reason, container, false);
        closeLayout = rootView.findViewById(R.id.rl_close);
        commentView = (TextView) rootView.findViewById(R.id.tv_comment);
        gotItButton = (TextView) rootView.findViewById(R.id.tv_got_it);

        return rootView;
    }

}
