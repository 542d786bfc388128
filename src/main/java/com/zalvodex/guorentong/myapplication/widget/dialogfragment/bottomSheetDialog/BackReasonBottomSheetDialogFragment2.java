/*
 * A bottom sheet that shows a reason text under a title and is closed by either of two buttons.
 * The two factories store the reason, and optionally the title, in the fragment arguments and fix
 * the height ratio at 0.579. onCreateView inflates the layout and caches the views.
 * onActivityCreated then reads the arguments and fills those views, so it depends on onCreateView
 * having run first.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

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

import app.util.CommonUtils;

public class BackReasonBottomSheetDialogFragment2 extends BaseBottomSheetFragment2 implements View.OnClickListener{

    public TextView commentView;

    public TextView gotItView;

    public RelativeLayout closeLayout;

    /**
     * Whenever arguments exist, backReason and title are reread from them in onActivityCreated,
     * which overwrites these fields, with null if a key is absent.
     */
    public String backReason;

    public View rootView;

    public String title;

    public TextView titleView;

    private void dismissDialog(){
        this.dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_back_reason, container, false);
        closeLayout = rootView.findViewById(R.id.rl_close);
        commentView = rootView.findViewById(R.id.tv_comment);
        gotItView = rootView.findViewById(R.id.tv_got_it);
        titleView = rootView.findViewById(R.id.tv_title);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            backReason = bundle.getString("homeWorkBackReason");
            title = bundle.getString("title");
        }
        // A null or empty title falls back to the fixed default heading, so a sheet made by
        // createWithReason always shows that heading.
        if(null!=title&&!title.isEmpty()){
            titleView.setText(title);
        } else {
            titleView.setText("审核原因");
        }
        // A null or empty reason shows a placeholder, centred and pushed down by the dp_50
        // dimension in pixels. Otherwise the reason is shown with no gravity.
        if (!CommonUtils.isEmpty(backReason)) {
            commentView.setText(backReason);
            commentView.setGravity(Gravity.NO_GRAVITY);
        } else {
            int padding = (int) getResources().getDimension(R.dimen.dp_50);
            commentView.setPadding(0, padding, 0, 0);
            commentView.setText("无");
            commentView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        closeLayout.setOnClickListener(this);
        gotItView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both ids dismiss. The tracking call after the switch runs for every click, including ids
        // that match neither case.
        switch (view.getId()) {
            case R.id.rl_close:
                dismissDialog();
                break;
            case R.id.tv_got_it:
                dismissDialog();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static BackReasonBottomSheetDialogFragment2 createWithReason(String reason) {
        Bundle bundle = new Bundle();
        BackReasonBottomSheetDialogFragment2 dialog = new BackReasonBottomSheetDialogFragment2();
        bundle.putString("homeWorkBackReason", reason);
        dialog.setArguments(bundle);
        // The base class sizes the sheet in onStart as this fraction of the display height; a 1920
        // px display gives int(1920 × 0.579) = 1111 px.
        dialog.setRatio(0.579);
        return dialog;
    }
    public static BackReasonBottomSheetDialogFragment2 createWithReasonAndTitle(String reason,String title) {
        Bundle bundle = new Bundle();
        BackReasonBottomSheetDialogFragment2 dialog = new BackReasonBottomSheetDialogFragment2();
        bundle.putString("homeWorkBackReason", reason);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        dialog.setRatio(0.579);
        return dialog;
    }
}
