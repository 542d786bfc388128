/*
 * Connects the activity's eight annotated view fields to views found by id under a root view, and
 * clears them all again in unbind. The activity's methods read these fields, and the helpers that
 * null-check them stop touching views once they are cleared.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class QuestionnaireListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that state is what makes a second unbind fail.
     */
    public QuestionnaireListActivity target;

    @UiThread
    public QuestionnaireListActivity_ViewBinding(QuestionnaireListActivity target) {
        // Uses the window's decor view as the root, so the search covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionnaireListActivity_ViewBinding(QuestionnaireListActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from the
        // layout. The typed form also requires the view to be of the given class.
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.questionnaire_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.questionnaire_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
        target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mTvEmpty'", TextView.class);
        target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionnaireListActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's view fields read null. hideLoading's delayed task
        // checks mTvEmpty for exactly this.
        target.backView = null;
        target.courseTitleTextView = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.mRlEmpty = null;
        target.mPbEmptyLoader = null;
        target.mTvEmpty = null;
        target.net_freshButton = null;
    }
}
