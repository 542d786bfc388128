/*
 * Shows two tip bars in a live room: a system tip that scrolls and slides in, and a Q&A bar that
 * scrolls while a voice reply plays. Each listener callback wraps its view changes in a Runnable
 * passed to post, and each one uses the fields that onBindViews sets, so binding must happen
 * first. The system bar hides itself when its text finishes scrolling, and the Q&A bar hides when
 * the voice reply stops. The host context is cast to Activity throughout, so it must be one.
 */
package livemessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.AutoScrollTextView;
import com.live.genseelib.glivesdk.view.QaScrollTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ChatAvatarListener;
import app.chat.panel.BaseView;
import app.qa2.QaManager;

@SuppressLint("WrongConstant")
public class MessageTips extends BaseView implements ChatAvatarListener.SystemTipListener, AutoScrollTextView.OnScrollFinishedListener, QaManager.QaVoiceListener {

    public LinearLayout systemTipLayout;
    public AutoScrollTextView systemTipText;
    public LinearLayout qaTipLayout;
    public QaScrollTextView qaTipText;

    public MessageTips(View rootView, Object obj) {
        super(rootView, obj);
    }

    @Override
    public void onPreInit(Object obj) {

    }

    @Override
    public void onBindViews(Object obj) {
        systemTipLayout = (LinearLayout) findView(R.id.sys_msg_tip_ly);
        systemTipText = (AutoScrollTextView) findView(R.id.sys_msg_content_tv);
        systemTipText.setOnAutoScrollTextViewListener(this);
        // Empty text primes the scrolling view with the window manager and the content colour
        // before any tip arrives.
        systemTipText.setScrollText(((Activity) getContext2()).getWindowManager(), "", getContext2().getResources().getColor(R.color.gl_msg_content));
        qaTipLayout = (LinearLayout) findView(R.id.qa_msg_tip_ly);
        qaTipText = (QaScrollTextView) findView(R.id.qa_msg_content_tv);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onScrollFinished() {
        // Called once the system tip has scrolled through; the bar stays hidden until the next
        // tip.
        systemTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSystemTip(final String tip) {
        post(new Runnable() {
            @Override
            public void run() {
                if (systemTipLayout.getVisibility() != View.VISIBLE) {
                    systemTipLayout.setVisibility(View.VISIBLE);
                }

                // Each new tip restarts the scroll and the slide-in, even if the previous tip is
                // still showing.
                systemTipText.setScrollText(((Activity) getContext2()).getWindowManager(), tip, getContext2().getResources().getColor(R.color.gl_msg_content));
                slideIn(MessageTips.this, systemTipLayout);
            }
        });
    }

    @Override
    public void onVoiceReplyStart(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                if (qaTipLayout.getVisibility() != View.VISIBLE) {
                    qaTipLayout.setVisibility(View.VISIBLE);
                }

                // The reply text is shown in quotes followed by the replying label.
                qaTipText.showScrollingText(((Activity) getContext2()).getWindowManager(), "\"" + text + "\"" + getString2(R.string.gl_qa_replying)
                        , getContext2().getResources().getColor(R.color.gl_msg_content));
            }
        });
    }

    @Override
    public void onVoiceReplyStop() {
        post(new Runnable() {
            @Override
            public void run() {
                // Only a visible bar has its scrolling stopped, so a repeated stop does nothing.
                if (qaTipLayout.getVisibility() != View.GONE) {
                    qaTipText.stopScroll();
                    qaTipLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onQaTextChanged(String text) {

    }

    public static void slideIn(MessageTips messageTips, View view) {
        messageTips.runSlideAnimation(view);
    }

    private void runSlideAnimation(View view) {
        // Starts one view-height above its final place, so the bar slides down into position over
        // one second; a bar not yet laid out has height 0 and appears without moving.
        TranslateAnimation animation = new TranslateAnimation(0,0,-view.getHeight(),0);
        animation.setDuration(1000);
        view.setAnimation(animation);
        // startNow stamps the current time as the start, so the attached animation runs from the
        // view's next draw.
        animation.startNow();
    }
}
