/*
 * Draws a course menu list with three row kinds (chapter, section and lesson), chosen from each
 * item's type string. A lesson row shows either a document entry or a playable lesson. For a
 * playable lesson, the title colour, play icon, trial tag, duration text and progress ring depend
 * on transcoding state, mode, displayMode, playStatus and the selected position. Callers change
 * the selection through setSelectedPosition or clearSelection and the play status through
 * setPlayStatus, and each of these redraws every row. The separator lines above chapter and lesson
 * rows depend on a parentId of "0" and on the type of the row before.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData;
import com.live.genseelib.glivesdk.view.RoundProgressBar;

import app.util.CommonUtils;

import java.util.List;

public class CourseMenuAdapter extends BaseQuickAdapter<LessonMenuListResponseData, BaseViewHolder> {
    public Context context;
    /**
     * convert compares only against 1, so any other value takes the normal-viewing branch with the
     * progress ring.
     */
    public int mode = 1;//1试听模式，2，正常观看
    /**
     * In convert, 13 greys document rows, and 12 with playStatus 0 hides the progress ring; any
     * other value draws documents like 12.
     */
    public int displayMode;
    /**
     * Replaced by setSelectedPosition and reset to getData() each time a playable lesson row is
     * bound, where it is used to read the row just above.
     */
    public List<LessonMenuListResponseData> dataList;
    /**
     * Read only in normal mode when displayMode is 12: a value of 0 hides the progress ring.
     */
    public int playStatus = 1;

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
        this.notifyDataSetChanged();
    }

    /**
     * The list becomes the adapter's data and is also kept in dataList. The context must be an
     * Activity, because the transcoding branch of convert casts it for dp2px.
     */
    public CourseMenuAdapter(@Nullable List<LessonMenuListResponseData> data, Context context, int mode,int displayMode) {
        super(data);
        this.context = context;
        this.mode = mode;
        this.displayMode = displayMode;
        this.dataList = data;
        setMultiTypeDelegate(new MultiTypeDelegate<LessonMenuListResponseData>() {
            @Override
            public int getItemType(LessonMenuListResponseData lessonMenuListResponseData) {
                // Type "1" maps to a chapter and "2" to a section; any other string, including an
                // empty one, maps to a lesson. getType must not return null, because equals is
                // called on it.
                int result;
                if (lessonMenuListResponseData.getType().equals("1")) {
                    result = 1;
                } else if (lessonMenuListResponseData.getType().equals("2")) {
                    result = 2;
                } else {
                    result = 3;
                }
                return result;
            }
        });

        // The numbers returned above must match these registrations, which pick the layout for
        // each row kind.
        getMultiTypeDelegate().registerItemType(1, R.layout.item_chapter).registerItemType(2, R.layout.item_section).registerItemType(3, R.layout.item_menu_lesson);
    }

    /**
     * A value of -1 skips the selection overlay in convert, so each lesson keeps the colours from
     * its state alone.
     */
    public void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The position is compared with each row's layout position during binding; passing a list here
     * does not change the adapter's data.
     */
    public void setSelectedPosition(int selectedPosition, List<LessonMenuListResponseData> dataList) {
        this.selectedPosition = selectedPosition;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public int selectedPosition = -1;

    @Override
    public void convert(BaseViewHolder helper, LessonMenuListResponseData item) {
        View llDocument;
        View tvTranDoc;
        View llLesson;
        View tvAudition;
        TextView tvLessonName;
        TextView tvTime;
        TextView tvLearningPro;
        RoundProgressBar seekBar;
        // The switch uses the type registered by the delegate, so for each row exactly one of the
        // layouts' views is filled in.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_menu_chapter, item.getTag() + ":" + item.getName());
                //章与上一个章的间隔线
                View chapterLineTop = helper.getView(R.id.chapter_line_top);
                // The top line shows only for a top-level chapter (parentId "0") that is not the
                // first row; for example, position 0 hides it and position 5 shows it. A null
                // parentId hides it.
                int layoutPosition = helper.getLayoutPosition();
                String parentId = item.getParentId();
                if (parentId != null && parentId.equals("0")) {
                    if (layoutPosition >= 1) {
                        chapterLineTop.setVisibility(View.VISIBLE);
                    } else {
                        chapterLineTop.setVisibility(View.GONE);
                    }
                } else {
                    chapterLineTop.setVisibility(View.GONE);
                }
                break;
            case 2:
                helper.setText(R.id.tv_menu_section, item.getTag() + ":" + item.getName());
                break;
            case 3:
                View view = helper.getView(R.id.course_line_top);
                View courseView = helper.getView(R.id.course_view_id);
                llDocument = helper.getView(R.id.ll_document);
                tvTranDoc = helper.getView(R.id.tv_trans);
                llLesson = helper.getView(R.id.ll_lesson);
                tvAudition = helper.getView(R.id.tv_audition);
                helper.getView(R.id.iv_complete);

                // Courseware type 1 is shown as a document entry; any other value is shown as a
                // playable lesson.
                if (item.getCoursewareType()==1) {
                    llDocument.setVisibility(View.VISIBLE);
                    llLesson.setVisibility(View.GONE);
                    helper.setText(R.id.tv_document, item.getName());
                    // Only transState "2" hides the tv_trans marker; null or any other value shows
                    // it.
                    if(item.getTransState()!=null && "2".equals(item.getTransState()))
                        tvTranDoc.setVisibility(View.GONE);
                    else tvTranDoc.setVisibility(View.VISIBLE);

                    if(displayMode == 13){
                        helper.setTextColor(R.id.tv_document,mContext.getResources().getColor(R.color.gray_99));
                        helper.setImageResource(R.id.iv_document,R.drawable.document_gray);
                    }else if(displayMode == 12){
                        helper.setTextColor(R.id.tv_document,mContext.getResources().getColor(R.color.gray_33));
                        helper.setImageResource(R.id.iv_document,R.drawable.document_black);
                    }else {
                        helper.setTextColor(R.id.tv_document,mContext.getResources().getColor(R.color.gray_33));
                        helper.setImageResource(R.id.iv_document,R.drawable.document_black);
                    }
                }else {
                    llDocument.setVisibility(View.GONE);
                    llLesson.setVisibility(View.VISIBLE);
                    helper.setText(cn.jzvd.R.id.tv_title, item.getName());
                    tvLessonName = helper.getView(cn.jzvd.R.id.tv_title);
                    tvTime = helper.getView(R.id.tv_course_time);
                    tvLearningPro = helper.getView(R.id.tv_course_progress);
                    tvLearningPro.setVisibility(View.GONE);
                    seekBar = helper.getView(R.id.roundProgressBar);
                    // States "0", "1" and "3" count as transcoding. The row gets a grey title, a
                    // red "转码中" label with an icon, and a grey play icon, with the progress
                    // hidden. The trial tag shows only when the free time is positive.
                    if(item.getTransState()!=null && ("0".equals(item.getTransState())||"1".equals(item.getTransState())||"3".equals(item.getTransState()))){
                        tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                        tvTime.setText("转码中");
                        tvTime.setTextColor(context.getResources().getColor(R.color.color_f60000));
                        tvTime.setCompoundDrawablePadding(CommonUtils.dp2px(5, (Activity) context));
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.transcoding), null, null, null);
                        tvLearningPro.setVisibility(View.GONE);
                        helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                        seekBar.setVisibility(View.GONE);
                        if(item.getOpencourseFreetime()>0) tvAudition.setVisibility(View.VISIBLE);
                        else tvAudition.setVisibility(View.GONE);
                    }else {
                        tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_33));

                        // Rows are reused, so the icon and padding from the transcoding branch
                        // must be cleared here, or a finished lesson would keep the transcoding
                        // icon.
                        tvTime.setCompoundDrawablePadding(0);
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tvTime.setTextColor(context.getResources().getColor(R.color.gray_99));
                        tvTime.setText("时长：" + item.getDurationText());

                        // In mode 1 the ring and trial tag stay hidden; only the title colour and
                        // icon mark whether the lesson has free time (black) or not (grey).
                        if (mode == 1) {
                            seekBar.setVisibility(View.GONE);
                            if (item.getOpencourseFreetime()>0) {
                                tvAudition.setVisibility(View.GONE);//免费
                                tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                            } else {
                                tvAudition.setVisibility(View.GONE);//不是免费
                                tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                            }
                        } else {//正常播放模式，显示进度
                            tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                            // The check at 211 hides the ring only when displayMode is 12 and
                            // playStatus is 0; every other combination shows it.
                            if(displayMode == 12 && playStatus==0){
                                seekBar.setVisibility(View.GONE);
                            }else {
                                seekBar.setVisibility(View.VISIBLE);
                            }
                            tvAudition.setVisibility(View.GONE);

                            helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                            // Progress is a fraction of 1. For example, 1.2 gives 100, 0.456 gives
                            // (int)45.6 = 45, and -0.3 gives -30, which is clamped to 0.
                            if (item.getProgress() >= 1)
                                seekBar.setProgress(100);
                            else {
                                int progress = (int) (item.getProgress() * 100);
                                if (progress >= 0)
                                    seekBar.setProgress(progress);
                                else
                                    seekBar.setProgress(0);
                            }
                        }
                    }

                    // This overlay runs after the state branch, so it overrides the colours set
                    // there. The selected row turns blue unless it is transcoding, and then it
                    // goes back to grey.
                    if (selectedPosition != -1) {
                        if (selectedPosition == helper.getLayoutPosition()) {
                            helper.setTextColor(cn.jzvd.R.id.tv_title, context.getResources().getColor(R.color.blue_4D83EF));
                            helper.setImageResource(R.id.iv_play, R.drawable.play_blue);

                            //当前正在转码的课程不更换图标
                            if(item.getTransState()!=null && ("0".equals(item.getTransState())||"1".equals(item.getTransState())||"3".equals(item.getTransState()))){
                                tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                            }
                        } else {
                            // Rows that are not selected get their mode colours again, because a
                            // reused view may still be blue from an earlier selection. Transcoding
                            // rows are then forced to grey.
                            if (mode == 1) {
                                if (item.getOpencourseFreetime()>0) {
                                    tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                    helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                                } else {
                                    tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                    helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                                }
                            } else {//正常播放模式，显示进度
                                tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_33));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_black);
                            }
                            //当前正在转码的课程不更换图标
                            if(item.getTransState()!=null && ("0".equals(item.getTransState())||"1".equals(item.getTransState())||"3".equals(item.getTransState()))){
                                tvLessonName.setTextColor(mContext.getResources().getColor(R.color.gray_99));
                                helper.setImageResource(R.id.iv_play, R.drawable.play_gray);
                            }
                        }
                    }
                    //课与上一个课的间隔线
                    dataList = getData();
                    // Only playable lessons reach this point. For a top-level lesson after the
                    // first row, if the row above has the same type string, the inner
                    // course_view_id is shown; if not, the top line is shown. For example, a
                    // lesson at position 3 right after a chapter at 2 shows course_line_top. Any
                    // other case shows course_view_id.
                    int layoutPosition1 = helper.getLayoutPosition();
                    String parentId1 = item.getParentId();
                    if (parentId1 != null && parentId1.equals("0")) {
                        if (layoutPosition1 >= 1) {
                            if (dataList.get(layoutPosition1 - 1).getType().equals(item.getType())) {
                                view.setVisibility(View.GONE);
                                courseView.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.VISIBLE);
                                courseView.setVisibility(View.GONE);
                            }
                        } else {
                            view.setVisibility(View.GONE);
                            courseView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                        courseView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                helper.setText(cn.jzvd.R.id.tv_title, item.getName());
                break;
        }
    }

}
