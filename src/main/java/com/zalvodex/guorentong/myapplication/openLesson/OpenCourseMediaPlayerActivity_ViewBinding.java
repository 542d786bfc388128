/*
 * Connects the views of the open-course player screen to the fields of
 * OpenCourseMediaPlayerActivity and later releases them, following the ButterKnife Unbinder
 * contract. The one-argument constructor searches for views under the window's decor view. The
 * two-argument constructor searches under any given root and assigns 27 fields in turn. unbind
 * drops the held target first and then sets each of the same fields back to null, so binding and
 * unbinding must stay matched field by field whenever views are added or removed.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.video.GrtPlayer;

public class OpenCourseMediaPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    public OpenCourseMediaPlayerActivity target;

    @UiThread
    public OpenCourseMediaPlayerActivity_ViewBinding(OpenCourseMediaPlayerActivity target) {
        // Uses the whole window's view tree as the search root, so this form works only after the
        // activity's content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenCourseMediaPlayerActivity_ViewBinding(OpenCourseMediaPlayerActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from the layout
        // or the view is not of the stated type. A layout change that drops any of these ids
        // therefore stops the screen from binding at all.
        target.ivIntroduce = Utils.findRequiredViewAsType(source, R.id.iv_introduce, "field 'ivIntroduce'", ImageView.class);
        target.ivDescBack = Utils.findRequiredViewAsType(source, R.id.iv_desc_back, "field 'ivDescBack'", ImageView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSecondLine = Utils.findRequiredViewAsType(source, R.id.tv_second_line, "field 'tvSecondLine'", TextView.class);
        target.tvThreeLine = Utils.findRequiredViewAsType(source, R.id.tv_three_line, "field 'tvThreeLine'", TextView.class);
        target.tvFourLineLeft = Utils.findRequiredViewAsType(source, R.id.tv_four_line_left, "field 'tvFourLineLeft'", TextView.class);
        target.tvFourLineRight = Utils.findRequiredViewAsType(source, R.id.tv_four_line_right, "field 'tvFourLineRight'", TextView.class);
        target.llFourLine = Utils.findRequiredViewAsType(source, R.id.ll_four_line, "field 'llFourLine'", LinearLayout.class);
        target.rlTopIntroduce = Utils.findRequiredViewAsType(source, R.id.rl_top_introduce, "field 'rlTopIntroduce'", RelativeLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvEnrollTime = Utils.findRequiredViewAsType(source, R.id.tv_enroll_time, "field 'tvEnrollTime'", TextView.class);
        target.llEnrollInfo = Utils.findRequiredViewAsType(source, R.id.ll_enroll_info, "field 'llEnrollInfo'", LinearLayout.class);
        target.rlEnrollInfo = Utils.findRequiredViewAsType(source, R.id.rl_enroll_info, "field 'rlEnrollInfo'", RelativeLayout.class);
        target.rlTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'rlTopLayout'", RelativeLayout.class);
        target.flBottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_bottom_layout, "field 'flBottomLayout'", FrameLayout.class);
        target.tvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'tvAudition'", TextView.class);
        target.tvEnroll = Utils.findRequiredViewAsType(source, R.id.tv_enroll, "field 'tvEnroll'", TextView.class);
        target.llAuditionEnroll = Utils.findRequiredViewAsType(source, R.id.ll_audition_enroll, "field 'llAuditionEnroll'", LinearLayout.class);
        target.llBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'llBottomButton'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.ivBigPlay = Utils.findRequiredViewAsType(source, R.id.iv_big_play, "field 'ivBigPlay'", ImageView.class);
        // grtPlayer is bound as the app's own GrtPlayer view type, so the view under grt_player in
        // the layout must be that class or a subclass of it.
        target.grtPlayer = Utils.findRequiredViewAsType(source, R.id.grt_player, "field 'grtPlayer'", GrtPlayer.class);
        target.rlMediaPlayer = Utils.findRequiredViewAsType(source, R.id.rl_media_player, "field 'rlMediaPlayer'", RelativeLayout.class);
        target.rlPlayDefaultOperate = Utils.findRequiredViewAsType(source, R.id.rl_play_default_operate, "field 'rlPlayDefaultOperate'", RelativeLayout.class);
        target.ivPlayDefaultBack = Utils.findRequiredViewAsType(source, R.id.iv_play_default_back, "field 'ivPlayDefaultBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenCourseMediaPlayerActivity target = this.target;
        // A second call throws instead of doing nothing, which makes double unbinding visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so this binding cannot be
        // unbound a second time even if clearing stops partway.
        this.target = null;

        // Clearing the fields removes the activity's references to its views; any code that reads
        // these fields after unbind gets null.
        target.ivIntroduce = null;
        target.ivDescBack = null;
        target.tvShare = null;
        target.rlTop = null;
        target.tvTitle = null;
        target.tvSecondLine = null;
        target.tvThreeLine = null;
        target.tvFourLineLeft = null;
        target.tvFourLineRight = null;
        target.llFourLine = null;
        target.rlTopIntroduce = null;
        target.tvPrice = null;
        target.tvEnrollTime = null;
        target.llEnrollInfo = null;
        target.rlEnrollInfo = null;
        target.rlTopLayout = null;
        target.flBottomLayout = null;
        target.tvAudition = null;
        target.tvEnroll = null;
        target.llAuditionEnroll = null;
        target.llBottomButton = null;
        target.llBottom = null;
        target.ivBigPlay = null;
        target.grtPlayer = null;
        target.rlMediaPlayer = null;
        target.rlPlayDefaultOperate = null;
        target.ivPlayDefaultBack = null;
    }
}
