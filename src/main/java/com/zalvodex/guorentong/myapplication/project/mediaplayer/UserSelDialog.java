/*
 * Shows a list of users in a rounded dialog and reports the chosen user to the caller. onCreate
 * builds a UserSelAdapter over the given list and wraps the caller's listener. The wrapped
 * listener forwards a selection and then dismisses. A pre-draw hook keeps the list's height
 * between 200 and 500 dp, and tapping the root layout closes the dialog without a selection.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.UserSelData;
import com.zalvodex.guorentong.myapplication.project.adapter.UserSelAdapter;

import java.util.List;

public class UserSelDialog extends Dialog {
    public Context context;
    public UserSelAdapter.UserSelListener listener;
    public List<UserSelData> users;
    public RecyclerView listView;
    public UserSelAdapter adapter;
    public LinearLayout rootLayout;

    /**
     * Height bounds in dp. They are converted to pixels with the screen density before each draw.
     */
    public static final int minHeightDp = 200;
    public static final int maxHeightDp = 500;

    public UserSelDialog(@NonNull Context context, List<UserSelData> users, UserSelAdapter.UserSelListener listener) {
        super(context, R.style.RoundCornerDialog);
        this.context = context;
        this.listener = listener;
        this.users = users;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_sel);

        rootLayout = findViewById(R.id.llUserSel);
        listView = findViewById(R.id.rvUserSel);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this wrapper, not the caller's listener directly.
        adapter = new UserSelAdapter(users, new UserSelAdapter.UserSelListener() {
            @Override
            public void onUserSelected(UserSelData user) {
                // With a null listener, a selection does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onUserSelected(user);
                    dismiss();
                }
            }
        });

        listView.setAdapter(adapter);
        // The hook is never removed, so it runs before every draw and re-applies the clamp
        // whenever the list's height changes.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Both checks use this single height reading, so at most one of them changes the
                // layout params in a pass.
                int measuredHeight = listView.getHeight();
                float density = context.getResources().getDisplayMetrics().density;
                // The cast truncates. At density 2.625, 200 dp gives 525 px and 500 dp gives 1312
                // px, not 1312.5.
                int minHeightPx = (int) (minHeightDp * density);
                if (measuredHeight < minHeightPx) {
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    params.height = minHeightPx;
                    listView.setLayoutParams(params);
                }

                int maxHeightPx = (int) (maxHeightDp * density);
                // At density 2.0, a list that lays out at 1200 px is clamped to 1000 px, and a
                // list at 300 px would have been raised to 400 px by the check above.
                if (measuredHeight > maxHeightPx) {
                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    params.height = maxHeightPx;
                    listView.setLayoutParams(params);
                }
                // Returning true lets the current frame draw. The new height takes effect on a
                // later layout pass.
                return true;
            }
        });

        // Tapping outside the list area, on the root layout, dismisses the dialog without
        // notifying the listener.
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
