/*
 * Lays out the rows of a header/footer RecyclerView adapter from a list of studio entries, one row
 * per element of items. Each row is inflated from item_my_studio and its views are bound with
 * ButterKnife. onBindViewHolder then fills the title and date and picks the review badge from the
 * entry's state code. A click on a row goes to the listener set through setListener, along with
 * the holder's position. setData swaps the list and label that later binds read from.
 */
package com.zalvodex.guorentong.myapplication.studio;

import app.callback.OnItemClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyStudioListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class MyStudioIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<MyStudioIntermediary.LiveLessonViewHolder> {
    public OnItemClickListener listener;
    public Context context;
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * getItemCount and onBindViewHolder read this reference directly. clear() empties the same
     * list object, so a list the caller still holds is emptied too.
     */
    public List<MyStudioListBean.DataBean> items;
    public String label;
    public static final String STATE_IN_AUDIT = "1"; // 审核中
    public static final String STATE_JOINED = "2"; // 已加入
    public static final String STATE_REJECTED = "3"; // 审核未通过
    /**
     * No case in onBindViewHolder matches these codes, so rows with "4" or "5" fall to the default
     * branch.
     */
    public static final String STATE_CODE_4 = "4";
    public static final String STATE_CODE_5 = "5";

    public MyStudioIntermediary(Context context, List<MyStudioListBean.DataBean> items, String label) {
        this.context = context;
        this.items = items;
        this.label = label;
    }

    @Override
    public Object getItem(int position) {
        // Gives null for every position. Row data is read straight from items when binding.
        return null;
    }

    @Override
    public int getItemCount() {
        // items must be non-null whenever the adapter asks for a count.
        return items.size();
    }

    public void clear() {
        // A null or already empty list is left as it is.
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the single view type 0.
        return 0;
    }

    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {
        public @BindView(R.id.iv_image) ImageView ivImage;
        public @BindView(R.id.tv_title) TextView tvTitle;
        public @BindView(R.id.tv_time) TextView tvTime;
        public @BindView(R.id.rl_main_item) RelativeLayout rlMainItem;
        public @BindView(R.id.tv_review_state) TextView tvReviewState;
        public LiveLessonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is set on the whole row, so a tap anywhere in the item counts as a
            // click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read when the click happens, not when the row was bound.
                        listener.onItemClick(v, getPosition());
                    }
                    // The click is reported to analytics even when no listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public static OnItemClickListener getListener(MyStudioIntermediary myLiveLessonIntermediary) {
        return myLiveLessonIntermediary.listener;
    }

    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the layout_ attributes on the row's root are not applied,
        // and the RecyclerView supplies its default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_studio, null);
        LiveLessonViewHolder liveCourseViewHolder = new LiveLessonViewHolder(view);
        return liveCourseViewHolder;
    }

    @Override
    public void onBindViewHolder(LiveLessonViewHolder holder, int position) {
        // position must be a valid index into items.
        MyStudioListBean.DataBean bean = items.get(position);
        ImageLoader.getInstance().loadImage(context, bean.getLogoPath(), holder.ivImage, 5);
        final String insName = bean.getInsName();
        String state = bean.getState();
        String strInAudit = context.getString(R.string.in_audit);
        String strTurnDown = context.getString(R.string.no_pass);
        // An empty or null state skips the switch and is shown the same way as the default case.
        if (!CommonUtils.isEmpty(state)) {
            switch (state) {
                case STATE_IN_AUDIT:
                    // Every branch sets the badge visibility explicitly. Holders are recycled, so
                    // a badge shown for an earlier row would otherwise stay on this one.
                    holder.tvReviewState.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(insName);
                    // The apply date is formatted as yyyy-MM-dd and a fixed suffix is appended.
                    // State "3" uses the same format with a different badge text and color.
                    holder.tvTime.setText(DateUtils.formatWithPattern(bean.getApplyTime(), "yyyy-MM-dd") + "申请");
                    holder.tvReviewState.setText(strInAudit);
                    holder.tvReviewState.setTextColor(context.getResources().getColor(R.color.color_ff8c00));
                    break;
                case STATE_JOINED:
                    // Joined rows show no badge, and the date comes from the join time rather than
                    // the apply time.
                    holder.tvReviewState.setVisibility(View.GONE);
                    holder.tvTitle.setText(insName);
                    holder.tvTime.setText(DateUtils.formatWithPattern(bean.getJoinTime(), "yyyy-MM-dd") + "加入");
                    break;
                case STATE_REJECTED:
                    holder.tvReviewState.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(insName);
                    holder.tvTime.setText(DateUtils.formatWithPattern(bean.getApplyTime(), "yyyy-MM-dd") + "申请");
                    holder.tvReviewState.setText("审核未通过");
                    holder.tvReviewState.setTextColor(context.getResources().getColor(R.color.color_ff3200));
                    break;
                default:
                    // Any other non-empty code, such as "4", shows the join date with no suffix
                    // and no badge.
                    holder.tvReviewState.setVisibility(View.GONE);
                    holder.tvTitle.setText(insName);
                    holder.tvTime.setText(DateUtils.formatWithPattern(bean.getJoinTime(), "yyyy-MM-dd"));
                    break;
            }
        } else {
            holder.tvReviewState.setVisibility(View.GONE);
            holder.tvTitle.setText(insName);
            holder.tvTime.setText(DateUtils.formatWithPattern(bean.getJoinTime(), "yyyy-MM-dd"));
        }
    }

    private void showNoPassDialog(String content) {
        // Any earlier dialog is dismissed first, so at most one reason dialog from this adapter is
        // on screen.
        Dialog previous = this.dialog;
        if (previous != null) {
            previous.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(context);
        dialogBuilder.setTitle(context.getString(R.string.examing_no_pass_reason));
        dialogBuilder.setMessage(content);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the tap is passed to analytics tracking.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.create(2);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Only the references change here. Nothing in this method tells the RecyclerView to refresh
     * its rows.
     */
    public void setData(List<MyStudioListBean.DataBean> items, String label) {
        this.label = label;
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
