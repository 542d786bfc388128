/*
 * Fills the live-room introduction panel with three sections from a LiveInfo: description,
 * schedule and speaker. onBindViews looks up the views, onViewReady themes them through colours
 * that ResManager finds by name, and showLiveInfo fills the text and hides any section whose text
 * is empty. Two divider lines are shown only when a visible section sits above them. If the panel
 * becomes visible before any LiveInfo has been stored, setVisible asks the room SDK for it.
 */
package app.live.intro;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.entity.LiveInfo;
import com.gensee.utils.StringUtil;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

public class LiveIntroHolder extends BaseView {

    public TextView introText;
    public TextView planText;
    public TextView speakerText;
    public TextView introTitle;
    public TextView planTitle;
    public TextView speakerTitle;
    public View introLine1;
    public View introLine2;
    public TextView introLine1Text;
    public TextView introLine2Text;
    public LinearLayout descriptionLayout;
    public LinearLayout planLayout;
    public LinearLayout speakerLayout;
    public LiveInfo liveInfo;

    public LiveIntroHolder(View rootView, Object viewData) {
        super(rootView, viewData);
    }

    @Override
    public void onPreInit(Object viewData) {
    }

    @Override
    public void onBindViews(Object viewData) {
        descriptionLayout = (LinearLayout) findView(R.id.ll_description);
        introText = (TextView) findView(R.id.tv_introdution);
        introTitle = (TextView) findView(R.id.tv_introdution_title);
        planLayout = (LinearLayout) findView(R.id.ll_plan);
        planText = (TextView) findView(R.id.tv_plan);
        planTitle = (TextView) findView(R.id.tv_plan_title);
        speakerLayout = (LinearLayout) findView(R.id.ll_speaker);
        speakerText = (TextView) findView(R.id.tv_speaker);
        speakerTitle = (TextView) findView(R.id.tv_speaker_title);

        // Each divider id is looked up twice, once as a plain View given a background in
        // onViewReady and once as a TextView whose visibility showLiveInfo sets, so both fields
        // point at the same view.
        introLine1 = findView(R.id.tv_introdution_line1);
        introLine2 = findView(R.id.tv_introdution_line2);
        introLine1Text = (TextView) findView(R.id.tv_introdution_line1);
        introLine2Text = (TextView) findView(R.id.tv_introdution_line2);

    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // All body texts share one colour name and all titles another, so changing those two
        // resources re-themes all three sections together.
        introText.setTextColor(getContext2().getResources().getColor((ResManager.getColorId("gl_tv_introdution_color"))));
        introTitle.setTextColor(getContext2().getResources().getColor((ResManager.getColorId("gl_tv_introdution_title_color"))));
        planText.setTextColor(getContext2().getResources().getColor((ResManager.getColorId("gl_tv_introdution_color"))));
        planTitle.setTextColor(getContext2().getResources().getColor((ResManager.getColorId("gl_tv_introdution_title_color"))));
        speakerText.setTextColor(getContext2().getResources().getColor((ResManager.getColorId("gl_tv_introdution_color"))));
        speakerTitle.setTextColor(getContext2().getResources().getColor((ResManager.getColorId("gl_tv_introdution_title_color"))));

        introLine1.setBackgroundResource(ResManager.getColorId("gl_tv_introdution_line_color"));
        introLine2.setBackgroundResource(ResManager.getColorId("gl_tv_introdution_line_color"));

        // The panel background comes from its own colour name, separate from the text and divider
        // colours.
        rootView.setBackgroundResource(ResManager.getColorId("gl_mid_tab_bg_nor"));
    }

    @SuppressLint("WrongConstant")
    public void showLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;

        String full_intro = liveInfo.getScheduleInfo() + ":" +
                liveInfo.getDescription() + ":" +
                liveInfo.getSpeakerInfo();



        String plan = liveInfo.getScheduleInfo();
        String description = liveInfo.getDescription();
        String speaker = liveInfo.getSpeakerInfo();

        // A null or empty description hides its whole section, title included, instead of showing
        // a blank block.
        if(!StringUtil.isEmpty(description)){
            // Html.fromHtml collapses raw line breaks, so each CRLF pair becomes a <br /> tag; a
            // bare \n is left as it is.
            description = description.replace("\r\n","<br />");
            descriptionLayout.setVisibility(View.VISIBLE);
            introText.setText(Html.fromHtml(description));
        }else{
            descriptionLayout.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(plan)) {
            plan = plan.replace("\r\n", "<br />");
            planLayout.setVisibility(View.VISIBLE);
            // The divider above the schedule appears only when the description section above it is
            // showing.
            introLine1Text.setVisibility(StringUtil.isEmpty(description) ? View.GONE : View.VISIBLE);

            planText.setText(Html.fromHtml(plan));

        } else {
            planLayout.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(speaker)) {
            speaker = speaker.replace("\r\n", "<br />");
            speakerLayout.setVisibility(View.VISIBLE);
            // The divider above the speaker appears when either section above is showing. For
            // example, with an empty description, plan "A" and speaker "B": the plan section shows
            // without line1, and line2 shows because plan is not empty.
            introLine2Text.setVisibility(StringUtil.isEmpty(description) && StringUtil.isEmpty(plan) ? View.GONE : View.VISIBLE);
            speakerText.setText(Html.fromHtml(speaker));
        } else {
            speakerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are only reported to the Sensors Data auto-track helper; nothing else is done
        // with them.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVisible(boolean visible) {
        // Only a show with no stored info calls getLiveInfo on the room SDK; after showLiveInfo
        // has stored one, later shows skip it.
        if (visible && liveInfo == null) {
            RtLiveRoom.getInstance().getRtSdk().getLiveInfo();
        }
        super.setVisible(visible);
    }
}
