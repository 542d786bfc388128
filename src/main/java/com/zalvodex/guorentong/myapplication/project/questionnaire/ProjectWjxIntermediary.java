/*
 * Supplies rows for a questionnaire list inside a header/footer RecyclerView adapter, which calls
 * the delegate methods for count, holder creation and binding. Each row shows the questionnaire
 * name behind a rounded tag. The tag is red for state 1 and green for every other state. The list
 * and the click listener are held by reference and read each time a row is bound or clicked. Row
 * clicks go from each holder through the listener field to the caller, then to analytics tracking.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectWjxList;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

import app.photo.RoundTagSpan;

public class ProjectWjxIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<ProjectWjxIntermediary.CourseLessonViewHolder> {

    public Context context;
    public OnItemClickListener listener;


    /**
     * The caller's list, not a copy; setItems and clearItems act on that same object.
     */
    public List<ProjectWjxList> items;


    public void setItems(List<ProjectWjxList> items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor that the inner holder's click handler uses to reach the current listener.
     */
    public static OnItemClickListener getListener(ProjectWjxIntermediary intermediary) {
        return intermediary.listener;
    }

    public ProjectWjxIntermediary(Context context, List<ProjectWjxList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so a single view type suffices.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // items must be non-null here; the constructor and setItems accept null, and that would
        // fail at this call.
        return items.size();
    }


    /**
     * Empties the shared list in place, which also empties it for any other holder of that list; a
     * null or empty list is left alone.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }


    @Override
    public ProjectWjxIntermediary.CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.project_wjx_item_layout, null);
        return new ProjectWjxIntermediary.CourseLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectWjxIntermediary.CourseLessonViewHolder holder, int position) {
        ProjectWjxList item = items.get(position);
        String title = item.getName();
        // State 1 picks the red "not participating" tag; any other value, including unknown ones,
        // gets the green "participated" tag.
        if (item.getState() == 1) {
            String tag = context.getString(R.string.participating_not);

            RoundTagSpan roundTagSpan = new RoundTagSpan(context, context.getResources().getColor(R.color.color_e2241d), context.getResources().getColor(R.color.white), tag);
            // The tag height comes from a dimension resource, so it scales with screen density;
            // the padding of 5 is a raw number passed to the span.
            roundTagSpan.setTagHeight(context.getResources().getDimension(R.dimen.dp_20));
            roundTagSpan.setVerticalPadding(5);

            // The leading "1" is a placeholder character that the span covers and draws over. For
            // example, the title "Survey" becomes "1Survey", and the span over [0,1) draws the tag
            // in place of "1" before the name.
            SpannableString titleString = new SpannableString("1" + title);
            titleString.setSpan(roundTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleTextView.setText(titleString);
        } else {
            String tag = context.getString(R.string.participated);

            RoundTagSpan roundTagSpan = new RoundTagSpan(context, context.getResources().getColor(R.color.color_07cb99), context.getResources().getColor(R.color.white), tag);
            roundTagSpan.setTagHeight(context.getResources().getDimension(R.dimen.dp_20));
            roundTagSpan.setVerticalPadding(5);

            SpannableString titleString = new SpannableString("1" + title);
            titleString.setSpan(roundTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleTextView.setText(titleString);
        }
    }


    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.project_wjx_title)
        public TextView titleTextView;

        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is on the whole row, and it is looked up on every click, so a listener
            // set after the rows are created still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (ProjectWjxIntermediary.getListener(ProjectWjxIntermediary.this) != null) {
                        // Reports the holder's current adapter position, not the position it had
                        // when it was bound.
                        ProjectWjxIntermediary.getListener(ProjectWjxIntermediary.this).onItemClick(v, getPosition());
                    }
                    // Analytics tracking runs on every click, whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
