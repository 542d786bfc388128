/*
 * Shows a given details string in a rounded dialog. The string is put into the text view when the
 * dialog is created, and a tap anywhere on the root layout closes the dialog and reports the click
 * to analytics. The constructor only stores its arguments. The listener and adapter fields are not
 * used by anything in this class.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.adapter.UserSelAdapter;

public class UserDetailsDialog extends Dialog {
    public Context context;
    public UserSelAdapter.UserSelListener listener;
    public String details;
    public LinearLayout rootLayout;
    public TextView detailsView;
    public UserSelAdapter adapter;


    /**
     * Stores the text and listener. The views are bound only when onCreate runs.
     */
    public UserDetailsDialog(@NonNull Context context, String details, UserSelAdapter.UserSelListener listener) {
        super(context, R.style.RoundCornerDialog);
        this.context = context;
        this.listener = listener;
        this.details = details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_details);

        rootLayout = findViewById(R.id.llUserDetails);
        detailsView = findViewById(R.id.tvUserDetails);
        // The text is set once at creation, so later changes to the details field do not reach a
        // dialog that is already built.
        detailsView.setText(details);
        // The whole root layout acts as the dismiss target, so tapping the text also closes the
        // dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
