/*
 * Live-room variant of the message tip panel. After the base binding it registers itself as a
 * panel with the hosting live activity, if there is one. Once the views are ready it restyles the
 * system and Q&A tip bars, the top tip text and both divider lines, using resources looked up by
 * name through ResManager.
 */
package livemessage;

import android.view.View;
import android.widget.TextView;

import app.animation.ResManager;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;

/**
 *@desc: 直播房间内的消息提示
 */
public class LiveMessageTips extends MessageTips {
    public LiveMessageTips(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    public void onBindViews(Object obj) {
        super.onBindViews(obj);
        // Registration happens only when the context is that activity; under any other host the
        // panel stays unregistered.
        if (getContext2() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext2()).addPanel(this);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Colour ids are passed as background resources, so the tip bars are filled with the
        // themed colour.
        systemTipLayout.setBackgroundResource(ResManager.getColorId("gl_msg_tip_bg"));
        systemTipText.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_msg_content")));
        qaTipLayout.setBackgroundResource(ResManager.getColorId("gl_msg_tip_bg"));
        qaTipText.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_msg_content")));
        // Fetched by name here, since no field holds this view.
        TextView tipTV = (TextView) findView(ResManager.getViewId("msg_top_tip_tv"));
        tipTV.setTextColor(getContext2().getResources().getColor(ResManager.getColorId("gl_msg_other")));

        findView(ResManager.getViewId("iv_msg_tip_line")).setBackgroundResource(ResManager.getDrawableId("msg_tip_bg"));
        findView(ResManager.getViewId("iv_sys_msg_tip_line")).setBackgroundResource(ResManager.getDrawableId("msg_tip_bg"));
    }
}
