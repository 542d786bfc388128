/*
 * Supplies course list rows to a header/footer recycler adapter as its item delegate. Each row
 * loads a logo image and shows the title with the first match of the search keyword coloured. It
 * also shows the organisation, the teachers, a study-count label, a trial badge and a price. Every
 * visibility is set on both branches because recycled holders keep their old state. updateData
 * swaps the list and the keyword together, and taps go to an optional listener and the analytics
 * tracker.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import app.callback.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class OpenClassListCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<OpenClassListCourseIntermediary.OpenLessonViewHolder> {
    public Context context;
    public List<OpenClassListBean.DataBean> items;
    public OnItemClickListener itemClickListener;
    public String keyword;

    public OpenClassListCourseIntermediary(Context context, List<OpenClassListBean.DataBean> items, String keyword) {
        this.keyword = keyword;
        this.context = context;
        this.items = items;
    }

    /**
     * Builds loader options using RGB_565 bitmaps, a default drawable for an empty URI or a failed
     * load, and both memory and disk caching.
     */
    private DisplayImageOptions createDisplayImageOptions() {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable.play_video_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }



    @Override
    public int getItemCount() {
        // Needs a non-null items list, since size() is called directly.
        return items.size();
    }

    /**
     * Empties the caller's list object in place; a null or empty list is left unchanged.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public OpenLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.open_class_item_layout, parent, false);
        return new OpenLessonViewHolder(convertView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OpenLessonViewHolder holder, int position) {
        OpenClassListBean.DataBean itemBean = items.get(position);
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        holder.mIvImage.setAdjustViewBounds(true);
        holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, itemBean.getLogoPath(), holder.mIvImage, 0);
        String title = itemBean.getName();
        // An empty keyword or title skips highlighting and shows the title as plain text.
        if (CommonUtils.isEmpty(keyword) || CommonUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
        } else {
            // indexOf is case-sensitive and finds only the first match. For title "Java and Java"
            // and keyword "Java", start is 0 and the span covers characters 0 to 3, so the second
            // match stays plain.
            int start = title.indexOf(keyword);
            if (start != -1 && start + keyword.length() <= title.length()) {
                SpannableString spannableString = new SpannableString(title);
                // The span end is exclusive; for keyword "ab" found at 5, the coloured range is 5
                // up to 7, which covers characters 5 and 6.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724)),
                        start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(spannableString);
            } else {
                holder.tvTitle.setText(title);
            }
        }
        // Only the row at position 0 hides the divider, and every other row shows it.
        if (position == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        holder.tvOrg.setText(itemBean.getOrgName());
        holder.tvExaming.setText(itemBean.getTeachers());

        // A count of 0 hides the label, and any other value shows it with the text chosen below.
        int studyIdds = itemBean.getStudentNum();
        if (studyIdds != 0) {
            holder.tvStudyPeople.setVisibility(View.VISIBLE);
            // Counts 1 to 9999 show the number followed by the people_study text. 10000 and above
            // switch to ten_thousand_people_study instead of a number.
            if (studyIdds < 10000) {
                // The int is concatenated with the resource string, so 250 shows as "250" followed
                // by that text.
                holder.tvStudyPeople.setText(itemBean.getStudentNum() + context.getString(R.string.people_study));
            } else {
                holder.tvStudyPeople.setText(context.getString(R.string.ten_thousand_people_study));
            }
        } else {
            holder.tvStudyPeople.setVisibility(View.GONE);
        }

        if (itemBean.getAudition() == 0) {   // 0-是可以试听；1-否
            holder.ivTryLesson.setVisibility(View.VISIBLE);
        } else {
            holder.ivTryLesson.setVisibility(View.GONE);
        }

        // 都隐藏的时候，隐藏下面这条内容
        if (holder.tvStudyPeople.getVisibility() == View.GONE) {
            holder.rlStudyBottom.setVisibility(View.GONE);
        } else {
            holder.rlStudyBottom.setVisibility(View.VISIBLE);
        }

        // For enrollType 0, the price shows only when freeConfig is not 0 and the price string is
        // non-empty, e.g. "99" shows as "¥99". In every other case the view ends hidden, even
        // though the free text is set first.
        if (itemBean.getEnrollType() == 0) { //  enrollType ; 0-收费 1-免费
            holder.tvPrice.setVisibility(View.VISIBLE);
            if (itemBean.getFreeConfig() == 0) { // 0-全部是免费，1-部分是免费
                holder.tvPrice.setText(R.string.free);
                holder.tvPrice.setVisibility(View.GONE);
            } else {
                if (!CommonUtils.isEmpty(itemBean.getPrice())) {
                    holder.tvPrice.setText("¥" + itemBean.getPrice());
                    holder.tvPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tvPrice.setText(R.string.free);
                    holder.tvPrice.setVisibility(View.GONE);
                }
            }
        } else {
            // Any other enrollType hides the price without changing its text.
            holder.tvPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list reference and the keyword together, and rows use the new keyword the next
     * time they are bound.
     */
    public void updateData(List<OpenClassListBean.DataBean> mList, String keyword) {
        this.keyword = keyword;
        this.items = mList;
    }

    public class OpenLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        public ImageView mIvImage;  // 图片

        @BindView(R.id.rl_study_bottom)
        public RelativeLayout rlStudyBottom;

        @BindView(R.id.tv_study_people)
        public TextView tvStudyPeople;  // 人数

        @BindView(R.id.iv_try_lesson)
        public ImageView ivTryLesson;  // 试听


        @BindView(R.id.tv_title)
        public TextView tvTitle;  // 标题

        @BindView(R.id.tv_org)
        public TextView tvOrg;//机构

        @BindView(R.id.tv_examing)
        public TextView tvExaming;//老师

        @BindView(R.id.view_line)
        public View viewLine;

        @BindView(R.id.tv_price)
        public TextView tvPrice;//课程价格

        public OpenLessonViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching binding class, and must run before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at click time; RecyclerView returns
                        // NO_POSITION (-1) when the holder has no current adapter position, and
                        // the listener receives that value unchanged.
                        itemClickListener.onItemClick(v, OpenLessonViewHolder.this.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The listener is read on each click, so replacing it affects holders that already exist.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
