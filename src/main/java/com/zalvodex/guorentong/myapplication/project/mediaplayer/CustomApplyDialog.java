/*
 * Shows a rounded dialog that lists declare types. A tap on an item passes that item to the
 * caller's listener and closes the dialog, and the close area only closes it. The list and
 * listener are kept by the constructor and used only in onCreate, when the views are built. With a
 * null listener, item taps do nothing and the dialog stays open.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListData;
import com.zalvodex.guorentong.myapplication.project.adapter.CustomApplyAdapter;

import java.util.List;

public class CustomApplyDialog extends Dialog {
    public Context context;
    public LinearLayout closeLayout;
    public RecyclerView recyclerView;
    public CustomApplyAdapter adapter;
    public List<DeclareTypeListData> declareTypes;
    public CustomApplyAdapter.ItemClickListener listener;

    public CustomApplyDialog(@NonNull Context context, List<DeclareTypeListData> declareTypes, CustomApplyAdapter.ItemClickListener listener) {
        super(context, R.style.RoundCornerDialog);
        this.context = context;
        this.listener = listener;
        this.declareTypes = declareTypes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_apply);

        closeLayout = findViewById(R.id.ll_close);
        recyclerView = findViewById(R.id.rv_apply_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This wraps the caller's listener so that the dialog closes right after the listener gets
        // the item; without the wrapper a selection would leave it open.
        adapter = new CustomApplyAdapter(declareTypes, new CustomApplyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(DeclareTypeListData response) {
                if (listener != null) {
                    listener.onItemClick(response);
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                // The Sensors Data auto-track helper records the click after the dialog has been
                // dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
