/*
 * Shows each SelectiveCourse.DataBean as one row holding the course name and a delete control. The
 * list passed in goes straight to the base adapter, so a caller that edits that list and then
 * calls a notify method keeps the rows in step.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;

import java.util.List;

public class SelectedCourseAdapter extends BaseQuickAdapter<SelectiveCourse.DataBean, BaseViewHolder> {
    public SelectedCourseAdapter(@LayoutRes int layoutResId, @Nullable List<SelectiveCourse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectiveCourse.DataBean item) {
        // Called for each bound row; registering iv_delete sends its taps, with the row position,
        // to the adapter's OnItemChildClickListener.
        helper.setText(R.id.tv_course_title,item.getName())
                .addOnClickListener(R.id.iv_delete);
    }
}
