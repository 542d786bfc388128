/*
 * Connects a CourseLessonViewHolder's seven view fields to the views inside one list row and later
 * releases them. ButterKnife.bind in the holder's constructor creates this binding from the row
 * view. unbind detaches it, and the holder reference also shows whether the binding is still live.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.live.genseelib.glivesdk.view.RoundProgressBar;

public class RequiredElectiveIntermediary$CourseLessonViewHolder_ViewBinding implements Unbinder {
    public RequiredElectiveIntermediary.CourseLessonViewHolder holder;

    @UiThread
    public RequiredElectiveIntermediary$CourseLessonViewHolder_ViewBinding(RequiredElectiveIntermediary.CourseLessonViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup searches source by id and casts the view to the given class.
        // findRequiredViewAsType throws if the id is absent, and the quoted field description goes
        // into its message. Two fields use ids that differ from their names: course_long_TextView
        // uses course_long, and host_man_TextView uses host_man.
        holder.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        holder.course_title_textView = Utils.findRequiredViewAsType(source, R.id.course_title_textView, "field 'course_title_textView'", TextView.class);
        holder.course_long_TextView = Utils.findRequiredViewAsType(source, R.id.course_long, "field 'course_long_TextView'", TextView.class);
        holder.host_man_TextView = Utils.findRequiredViewAsType(source, R.id.host_man, "field 'host_man_TextView'", TextView.class);
        holder.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
        holder.tvNoTiming = Utils.findRequiredViewAsType(source, R.id.tvNoTiming, "field 'tvNoTiming'", TextView.class);
        holder.imgItme = Utils.findRequiredViewAsType(source, R.id.img_itme, "field 'imgItme'", ImageView.class);    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local and this.holder is nulled before the fields are cleared,
        // so a second unbind throws instead of clearing an already-cleared holder.
        RequiredElectiveIntermediary.CourseLessonViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mIvImage = null;
        holder.course_title_textView = null;
        holder.course_long_TextView = null;
        holder.host_man_TextView = null;
        holder.roundProgressBar = null;
        holder.tvNoTiming = null;
        holder.imgItme = null;
    }
}
