/*
 * Binds elective-course items to rows through BaseQuickAdapter, which calls convert once per
 * visible item with a recycled holder. Each row gets a title, duration, cover and teacher line.
 * The selection icon is then chosen in layers: a default, then the item's check state and chkMsg
 * code, then any choice recorded for the item's id in SelectiveChooseActivity's static
 * selectedMap, which is applied last and wins.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.SelectiveChooseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectiveCourseAdapter extends BaseQuickAdapter<SelectiveCourse.DataBean, BaseViewHolder> {
    public Context context;
    public Map<String, Boolean> checkedStates = new HashMap<>();


    public SelectiveCourseAdapter(Context context, @LayoutRes int layoutResId,
                                  @Nullable List<SelectiveCourse.DataBean> data) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    public void convert(BaseViewHolder helper, SelectiveCourse.DataBean item) {
        helper.setText(R.id.live_title_textView, item.getName())
                .setText(R.id.course_long, "课程时长：" + item.getDurationTxt());

        TextView bekayCategory_treacher_textView = helper.getView(R.id.tv_teacher);
        ImageView select = helper.getView(R.id.iv_select);
        ImageView imageView = helper.getView(R.id.iv_image);
        TextView unShelfStatusTextView = helper.getView(R.id.shelfUnShelfStatusTextView);
        //封面 请求网络加载图片
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().loadImage(context, item.getLogoPath(), imageView, 0);
        //老师
        StringBuilder teacher = new StringBuilder("主讲人：");
        if (item != null && item.getTeacherName() != null) {
            if (item.getTeacherName().size() == 0) {
                teacher.append("暂无");
            } else {
                for (int i = 0; i < item.getTeacherName().size(); i++) {
                    if (i < item.getTeacherName().size() - 1) {
                        teacher.append(item.getTeacherName().get(i)).append("、");
                    } else {
                        teacher.append(item.getTeacherName().get(i));
                    }
                }
            }
        } else {
            teacher.append("暂无");
        }

        bekayCategory_treacher_textView.setText(teacher.toString());

        // Rows are recycled, so the icon starts from choose_course, and every later branch sets it
        // again along with the status label's visibility.
        select.setBackgroundResource(R.drawable.choose_course);
        if (item.isChkState()) {
            unShelfStatusTextView.setVisibility(View.GONE);
            select.setBackgroundResource(R.drawable.choose_course);
        }else{
            String chkMsg = item.getChkMsg();
            if (null == chkMsg) {
                unShelfStatusTextView.setVisibility(View.GONE);
                select.setBackgroundResource(R.drawable.old_selected);
            } else {
                // chkMsg must hold plain decimal integer text, because Integer.parseInt throws
                // NumberFormatException for anything else.
                int chkMsgInt = Integer.parseInt(chkMsg);
                // Codes 3 to 5 show no_selected with a visible status label. Codes 0, 1 and 2, and
                // any other number, show old_selected with the label hidden.
                switch (chkMsgInt) {
                    //3：已下架；4：已过期；5：已禁用
                    case 0:
                        select.setBackgroundResource(R.drawable.old_selected);
                        unShelfStatusTextView.setVisibility(View.GONE);
                        break;
                    case 1:
                        select.setBackgroundResource(R.drawable.old_selected);
                        unShelfStatusTextView.setVisibility(View.GONE);
                        break;
                    case 2:
                        select.setBackgroundResource(R.drawable.old_selected);
                        unShelfStatusTextView.setVisibility(View.GONE);
                        break;
                    case 3:
                        select.setBackgroundResource(R.drawable.no_selected);
                        unShelfStatusTextView.setVisibility(View.VISIBLE);
                        unShelfStatusTextView.setText(R.string.undercarriage);
                        break;
                    case 4:
                        select.setBackgroundResource(R.drawable.no_selected);
                        unShelfStatusTextView.setVisibility(View.VISIBLE);
                        unShelfStatusTextView.setText(R.string.outDate);
                        break;
                    case 5:
                        select.setBackgroundResource(R.drawable.no_selected);
                        unShelfStatusTextView.setVisibility(View.VISIBLE);
                        unShelfStatusTextView.setText(R.string.fibbden);
                        break;
                    default:
                        select.setBackgroundResource(R.drawable.old_selected);
                        unShelfStatusTextView.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // A recorded choice replaces only the icon, not the label. With chkMsg "4" and a true
        // entry for the id, the row shows selected while the outDate label stays visible. An id
        // with no entry in the map keeps the icon set above.
        if (SelectiveChooseActivity.selectedMap != null && SelectiveChooseActivity.selectedMap.get(item.getId()) != null) {
            if (SelectiveChooseActivity.selectedMap.get(item.getId())) {
                select.setBackgroundResource(R.drawable.selected);
            } else {
                select.setBackgroundResource(R.drawable.choose_course);
            }
        }

    }

}
