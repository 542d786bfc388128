/*
 * Bottom sheet that prompts the user to go through certification. Its close control dismisses it,
 * and its confirm control launches CertificationActivity and then dismisses it. newInstance
 * configures the sheet through the base class, onCreateView inflates the layout and looks up the
 * controls, and onActivityCreated attaches the click handlers to them.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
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
import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import java.util.ArrayList;

public class CertificationBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public ArrayList<String> items;
    public RelativeLayout closeLayout;

    public View rootView;
    public TextView headerView;
    public TextView commentTextView;
    public TextView gotItTextView;
    public BottomSheetDialogFragmentListView listView;
    public TextView descriptionView;
    private void dismissDialog() {
        this.dismiss();
    }

    /**
     * Creates the sheet with an empty argument bundle and passes initial state 3 and ratio 0.579
     * to the base class before it is shown.
     */
    public static CertificationBottomSheetDialogFragment newInstance() {
        CertificationBottomSheetDialogFragment fragment = new CertificationBottomSheetDialogFragment();
        Bundle arg = new Bundle();

        fragment.setArguments(arg);
        fragment.setInitialState(3);
        fragment.setRatio(0.579);

        return fragment;
    }

    /**
     * Runs after onCreateView, so closeLayout and gotItTextView are already set; a layout lacking
     * either id would make these calls throw.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        closeLayout.setOnClickListener(this);
        gotItTextView.setOnClickListener(this);
        this.getArguments();


    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                this.dismissDialog();
                break;

            case R.id.tv_got_it:
                // The launch happens before dismissal and uses the fragment's current activity as
                // the starting context.
                CertificationActivity.Companion.launch(getActivity(), 1, "", "", "", 2);
                this.dismissDialog();
                break;
        }
        // Every click, handled or not, is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching; only the close, comment and confirm
        // views are looked up.
        rootView = inflater.inflate(R.layout.dialog_go_certification, container, false);
        closeLayout = rootView.findViewById(R.id.rl_close);
        commentTextView = rootView.findViewById(R.id.tv_comment);
        gotItTextView = rootView.findViewById(R.id.tv_got_it);

        return rootView;
    }
}
