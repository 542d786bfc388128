/*
 * Binds a flat list of lesson-menu items into three row layouts chosen from each item's type
 * string: chapter, section, or lesson row. Lesson rows show either a document or a video, styled
 * by classType, by displayMode and by the item's transcoding state, progress and free-listen time.
 * The selected row index lives in the static FragmentLessonMenu.lastSelectedPosition, which
 * updateSelection and clearSelection write before redrawing every row. convert reads that field on
 * each bind, so highlighting follows it without any per-row state.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import util.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuBean;
import com.zalvodex.guorentong.myapplication.widget.RoundProgressBar;

import java.util.List;

/**
 * Rows are recycled, so every branch of convert sets the visibility and colour of each view it
 * touches rather than relying on defaults.
 */
public class LessonMenuAdapter extends BaseQuickAdapter<LessonMenuBean.DataBean, BaseViewHolder> {
    //为1时不显示学习进度，其他值显示进度
    public int displayMode = 1;

    /**
     * Kept beside the base adapter's own list. convert refreshes it from getData() before reading
     * neighbours, so the value set in updateSelection is not what convert reads.
     */
    public List<LessonMenuBean.DataBean> data;

    //判断是否是公开课
    public int classType;

    /**
     * Must be an Activity, because the transcoding branch casts it for the dip-to-pixel
     * conversion.
     */
    public Context context;

    public LessonMenuAdapter(@Nullable List<LessonMenuBean.DataBean> data, Context context, int displayMode, int classType) {
        super(data);
        this.context = context;
        this.displayMode = displayMode;
        this.classType = classType;
        this.data = data;

        // getType() must be non-null for every item. "1" maps to the chapter layout, "2" to the
        // section layout, and any other string, such as "3", to the lesson layout.
        setMultiTypeDelegate(new MultiTypeDelegate<LessonMenuBean.DataBean>() {
            @Override
            public int getItemType(LessonMenuBean.DataBean bean) {

                int type;
                if (bean.getType().equals("1")) {
                    type = 1;
                } else if (bean.getType().equals("2")) {
                    type = 2;
                } else {
                    type = 3;
                }
                return type;
            }
        });

        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_chapter)
                .registerItemType(2, R.layout.item_section)
                .registerItemType(3, R.layout.item_menu_lesson);
    }

    /**
     * Setting -1 makes convert skip its highlight block, so every row shows its normal colours
     * after the full redraw.
     */
    public void clearSelection() {
        FragmentLessonMenu.lastSelectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, LessonMenuBean.DataBean item) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 1:
                // Chapter and section rows both show tag and name joined by a colon, e.g. tag
                // "Ch1" and name "Intro" give "Ch1:Intro".
                holder.setText(R.id.tv_menu_chapter, item.getTag() + ":" + item.getName());
                View chapter_line_top = holder.getView(R.id.chapter_line_top);

                int layoutPosition = holder.getLayoutPosition();

                String parentId = item.getParentId();

                // The top line appears only for a root-level chapter (parentId "0") that is not
                // the first row. A root chapter at position 0 hides it, and a nested chapter
                // always hides it.
                if (parentId != null && parentId.equals("0")) {
                    if (layoutPosition >= 1) {
                        chapter_line_top.setVisibility(View.VISIBLE);
                    } else {
                        chapter_line_top.setVisibility(View.GONE);
                    }
                } else {
                    chapter_line_top.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.setText(R.id.tv_menu_section, item.getTag() + ":" + item.getName());
                break;
            case 3:
                View course_line_top = holder.getView(R.id.course_line_top);
                View course_view_id = holder.getView(R.id.course_view_id);

                View ll_document = holder.getView(R.id.ll_document);
                View tv_trans = holder.getView(R.id.tv_trans);
                View ll_lesson = holder.getView(R.id.ll_lesson);
                View tv_audition = holder.getView(R.id.tv_audition);

                // Courseware type 1 is drawn as a document row. Any other value uses the video
                // layout in the else branch.
                if (item.getCoursewareType() == 1) {
                    //展示文档
                    ll_document.setVisibility(View.VISIBLE);
                    ll_lesson.setVisibility(View.GONE);
                    holder.setText(R.id.tv_document, item.getName());

                    String transState = item.getTransState();
                    // A null transState counts the same as any value other than "2", so the
                    // tv_trans label shows unless the state is exactly "2".
                    if (!(transState != null && "2".equals(transState))) {
                        tv_trans.setVisibility(View.VISIBLE);
                    } else {
                        tv_trans.setVisibility(View.GONE);
                    }
                    // Only classType 12 draws documents in dark text with the black icon. 13 and
                    // every other value use gray.
                    if (classType == 13) {
                        holder.setTextColor(R.id.tv_document, mContext.getResources().getColor(R.color.gray_99));
                        holder.setImageResource(R.id.iv_document, R.drawable.document_gray);
                    } else if (classType == 12) {
                        holder.setTextColor(R.id.tv_document, mContext.getResources().getColor(R.color.gray_33));
                        holder.setImageResource(R.id.iv_document, R.drawable.document_black);
                    } else {
                        holder.setTextColor(R.id.tv_document, mContext.getResources().getColor(R.color.gray_99));
                        holder.setImageResource(R.id.iv_document, R.drawable.document_gray);

                    }
                } else {
                    //展示视频
                    ll_document.setVisibility(View.GONE);
                    ll_lesson.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_title, item.getName());

                    TextView title = holder.getView(R.id.tv_title);
                    TextView duration = holder.getView(R.id.tv_course_time);
                    TextView progressText = holder.getView(R.id.tv_course_progress);
                    // Hidden by default. No branch below shows it again.
                    progressText.setVisibility(View.GONE);
                    RoundProgressBar progressBar = holder.getView(R.id.roundProgressBar);

                    // States "0" and "1" replace the duration with a red transcoding label, icon
                    // and padding, and gray out the title and play icon. The free-listen badge
                    // shows when the free time is positive.
                    if (item.getTransState() != null && ("0".equals(item.getTransState()) || ("1".equals(item.getTransState())))) {//正在转码或等待转码
                        title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                        duration.setText("转码中");
                        duration.setTextColor(context.getResources().getColor(R.color.color_f60000));
                        duration.setCompoundDrawablePadding(CommonUtils.dipToPx(5, (Activity) context));
                        duration.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.transcoding), null, null, null);
                        progressText.setVisibility(View.GONE);
                        holder.setImageResource(R.id.iv_play, R.drawable.play_gray);
                        progressBar.setVisibility(View.GONE);
                        if (item.getOpencourseFreetime() > 0) {
                            tv_audition.setVisibility(View.VISIBLE);
                        } else {
                            tv_audition.setVisibility(View.GONE);
                        }

                    } else {
                        // Padding and the compound drawable are cleared here because a recycled
                        // view may still carry the transcoding icon.
                        duration.setCompoundDrawablePadding(0);
                        duration.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        duration.setTextColor(context.getResources().getColor(R.color.gray_99));
                        duration.setText("时长：" + item.getDurationText());
                        // In mode 1 the title and play icon are dark only when free-listen time is
                        // positive. The audition badge is hidden either way.
                        if (displayMode == 1) {
                            progressBar.setVisibility(View.GONE);
                            if (item.getOpencourseFreetime() > 0) {
                                //试听时间大于0
                                tv_audition.setVisibility(View.GONE);
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                holder.setImageResource(R.id.iv_play, R.drawable.play_black);
                            } else {
                                tv_audition.setVisibility(View.GONE);
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                holder.setImageResource(R.id.iv_play, R.drawable.play_gray);

                            }
                        } else {
                            title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                            progressBar.setVisibility(View.VISIBLE);
                            tv_audition.setVisibility(View.GONE);
                            holder.setImageResource(R.id.iv_play, R.drawable.play_black);
                            //设置进度条走向
                            if (item.getProgress() >= 1) {
                                //设置100%
                                progressBar.setProgress(100);
                            }else{
                                // Progress below 1 is scaled to a percentage by truncation, e.g.
                                // 0.456 gives 45. A negative value is clamped to 0, and anything
                                // from 1 up, e.g. 1.2, is shown as 100.
                                int cc = (int) (item.getProgress() * 100);
                                if(cc  >= 0){
                                    progressBar.setProgress(cc);
                                }else{
                                    progressBar.setProgress(0);
                                }
                            }
                        }
                    }

                    // Runs after both branches above, so when a row is selected its colours
                    // override those set earlier, including on transcoding rows. The chosen row
                    // turns blue, and the others are recoloured by the displayMode rule. With -1
                    // nothing here changes.
                    int lastSelectedPosition = FragmentLessonMenu.lastSelectedPosition;
                    if (lastSelectedPosition != -1) {
                        if (lastSelectedPosition == holder.getLayoutPosition()) {
                            holder.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.blue_4D83EF));
                            holder.setImageResource(R.id.iv_play, R.drawable.play_blue);
                        } else {
                            if (displayMode == 1) {
                                if (item.getOpencourseFreetime() > 0) {
                                    title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                    holder.setImageResource(R.id.iv_play, R.drawable.play_black);
                                } else {
                                    title.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                    holder.setImageResource(R.id.iv_play, R.drawable.play_gray);
                                }
                            } else {
                                title.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                holder.setImageResource(R.id.iv_play, R.drawable.play_black);
                            }
                        }
                    }

                    // The current list from the base adapter is fetched so the previous row can be
                    // compared.
                    data = getData();
                    int layoutPosition1 = holder.getLayoutPosition();

                    String parentId1 = item.getParentId();
                    // For a root-level lesson after the first row, the previous row's type decides
                    // the separator. After a row of another type, such as a chapter "1" before a
                    // lesson "3", the top line shows and course_view_id hides. After another
                    // lesson, course_view_id shows instead.
                    if (parentId1 != null && parentId1.equals("0")) {
                        if (layoutPosition1 >= 1) {
                            LessonMenuBean.DataBean dataBean = data.get(layoutPosition1 - 1);
                            //只有当有父级的时候才会显示父级之间的横线
                            if (!dataBean.getType().equals(item.getType())) {
                                course_line_top.setVisibility(View.VISIBLE);
                                course_view_id.setVisibility(View.GONE);
                            } else {
                                course_line_top.setVisibility(View.GONE);
                                course_view_id.setVisibility(View.VISIBLE);
                            }
                        } else {
                            course_line_top.setVisibility(View.GONE);
                            course_view_id.setVisibility(View.VISIBLE);
                        }
                    }else{
                        course_line_top.setVisibility(View.GONE);
                        course_view_id.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                // The delegate above only yields 1, 2 and 3, so this branch binds any other view
                // type the base adapter produces.
                holder.setText(R.id.tv_title, item.getName());
                break;
        }
    }

    /**
     * Stores the position in the static field shared with FragmentLessonMenu and redraws all rows.
     * dt replaces only this class's data field and is not passed to the base adapter.
     */
    public void updateSelection(int position, List<LessonMenuBean.DataBean> dt) {
        FragmentLessonMenu.lastSelectedPosition = position;
        this.data = dt;
        notifyDataSetChanged();

    }
}
