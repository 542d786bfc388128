/*
 * Copies view references out of an inflated fragment layout into the public fields of a
 * MineFragment, and later sets them all back to null. The constructor looks up each view by id in
 * the given root and assigns it, so the fragment can use those fields only once this object is
 * built. unbind must then be called exactly once, because a second call finds target cleared and
 * throws.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, so the owner keeps this object and calls unbind when the
 * views go away; between construction and unbind, target is non-null.
 */
public class MineFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null exactly while the bindings are live; unbind reads a null value here as a repeated
     * call.
     */
    public MineFragment target;

    /**
     * Each lookup goes through Utils.findRequiredViewAsType, which fails if the id is absent from
     * source or the view is not of the requested class. Quoted text such as "field 'minePic'"
     * names the field in that failure, and every field after the failing one stays unassigned.
     */
    @UiThread
    public MineFragment_ViewBinding( MineFragment target, View source )
    {
        this.target = target;

        // The avatar is cast to the app's own CircleImageView, so the layout must declare that
        // widget under mine_pic.
        target.minePic = Utils.findRequiredViewAsType( source, R.id.mine_pic, "field 'minePic'", CircleImageView.class );
        target.nameTextview = Utils.findRequiredViewAsType( source, R.id.nameTextview, "field 'nameTextview'", TextView.class );
        // From here on the rows come in groups of three: an icon ImageView, a label TextView and
        // the RelativeLayout that wraps them, for example iv_person_data, person_data and
        // rl_person_data.
        target.ivPersonData = Utils.findRequiredViewAsType( source, R.id.iv_person_data, "field 'ivPersonData'", ImageView.class );
        target.personData = Utils.findRequiredViewAsType( source, R.id.person_data, "field 'personData'", TextView.class );
        target.rlPersonData = Utils.findRequiredViewAsType( source, R.id.rl_person_data, "field 'rlPersonData'", RelativeLayout.class );
        target.ivUpdatePassword = Utils.findRequiredViewAsType( source, R.id.iv_update_password, "field 'ivUpdatePassword'", ImageView.class );
        target.updatePassword = Utils.findRequiredViewAsType( source, R.id.update_password, "field 'updatePassword'", TextView.class );
        target.rlUpdatePassword = Utils.findRequiredViewAsType( source, R.id.rl_update_password, "field 'rlUpdatePassword'", RelativeLayout.class );
        target.ivMyCache = Utils.findRequiredViewAsType( source, R.id.iv_my_cache, "field 'ivMyCache'", ImageView.class );
        target.myCache = Utils.findRequiredViewAsType( source, R.id.my_cache, "field 'myCache'", TextView.class );
        target.rlMyCache = Utils.findRequiredViewAsType( source, R.id.rl_my_cache, "field 'rlMyCache'", RelativeLayout.class );
        target.ivStudyRecord = Utils.findRequiredViewAsType( source, R.id.iv_study_record, "field 'ivStudyRecord'", ImageView.class );
        target.studyRecord = Utils.findRequiredViewAsType( source, R.id.study_record, "field 'studyRecord'", TextView.class );
        target.rlStudyRecord = Utils.findRequiredViewAsType( source, R.id.rl_study_record, "field 'rlStudyRecord'", RelativeLayout.class );
        target.ivMessageCenter = Utils.findRequiredViewAsType( source, R.id.iv_message_center, "field 'ivMessageCenter'", ImageView.class );
        target.messageCenter = Utils.findRequiredViewAsType( source, R.id.message_center, "field 'messageCenter'", TextView.class );
        target.rlMessageCenter = Utils.findRequiredViewAsType( source, R.id.rl_message_center, "field 'rlMessageCenter'", RelativeLayout.class );
        target.ivAccountOrder = Utils.findRequiredViewAsType( source, R.id.iv_account_order, "field 'ivAccountOrder'", ImageView.class );
        target.tvAccountOrder = Utils.findRequiredViewAsType( source, R.id.tv_account_order, "field 'tvAccountOrder'", TextView.class );
        target.rlAccountOrder = Utils.findRequiredViewAsType( source, R.id.rl_account_order, "field 'rlAccountOrder'", RelativeLayout.class );
        target.ivCommonQuestion = Utils.findRequiredViewAsType( source, R.id.iv_common_question, "field 'ivCommonQuestion'", ImageView.class );
        target.commonQuestion = Utils.findRequiredViewAsType( source, R.id.common_question, "field 'commonQuestion'", TextView.class );
        target.rlCommonQuestion = Utils.findRequiredViewAsType( source, R.id.rl_common_question, "field 'rlCommonQuestion'", RelativeLayout.class );
        target.ivSettingTextview = Utils.findRequiredViewAsType( source, R.id.iv_setting_textview, "field 'ivSettingTextview'", ImageView.class );
        target.settingTextview = Utils.findRequiredViewAsType( source, R.id.setting_textview, "field 'settingTextview'", TextView.class );
        target.rlSettingTextview = Utils.findRequiredViewAsType( source, R.id.rl_setting_textview, "field 'rlSettingTextview'", RelativeLayout.class );
        // The last two lookups break the three-view pattern: a row layout and a state TextView,
        // with no icon field.
        target.rlCertificationTextview = Utils.findRequiredViewAsType( source, R.id.rl_certification_textview, "field 'rlCertificationTextview'", RelativeLayout.class );
        target.tvCertificationState = Utils.findRequiredViewAsType( source, R.id.tv_certification_state, "field 'tvCertificationState'", TextView.class );
    }

    /**
     * Annotated CallSuper, so a subclass that overrides this must call it to have the fields
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind()
    {
        // Read into a local so the field can be cleared before the fragment's fields are nulled.
        MineFragment target = this.target;
        if( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing the field before the assignments below means any later unbind stops at the
        // exception above.
        this.target = null;

        // Nulling every field drops the fragment's references to the old views, so it no longer
        // holds that view hierarchy; any use of these fields after unbind sees null.
        target.minePic = null;
        target.nameTextview = null;
        target.ivPersonData = null;
        target.personData = null;
        target.rlPersonData = null;
        target.ivUpdatePassword = null;
        target.updatePassword = null;
        target.rlUpdatePassword = null;
        target.ivMyCache = null;
        target.myCache = null;
        target.rlMyCache = null;
        target.ivStudyRecord = null;
        target.studyRecord = null;
        target.rlStudyRecord = null;
        target.ivMessageCenter = null;
        target.messageCenter = null;
        target.rlMessageCenter = null;
        target.ivAccountOrder = null;
        target.tvAccountOrder = null;
        target.rlAccountOrder = null;
        target.ivCommonQuestion = null;
        target.commonQuestion = null;
        target.rlCommonQuestion = null;
        target.ivSettingTextview = null;
        target.settingTextview = null;
        target.rlSettingTextview = null;
        target.rlCertificationTextview = null;
        target.tvCertificationState = null;
    }
}
