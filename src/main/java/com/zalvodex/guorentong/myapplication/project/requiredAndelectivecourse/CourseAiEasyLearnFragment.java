/*
 * Shows AI course content for one video in a web view and handles audio focus around it.
 * newInstance stores the course name and video id, and onActivityCreated builds the page address
 * from them and loads it. Chapter-play events of type 56 reload the page with the event's name and
 * video id. requestAudioFocus takes transient focus when the fragment pauses or an event of type
 * 63 arrives, and onResume gives it back, so audioManager is non-null only from a request until
 * the next resume.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.CourseAiDataBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.LogUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class CourseAiEasyLearnFragment extends BaseFragment {

    @BindView(R.id.mwv_ai_easy)
    public MyWebView mwv_ai_easy;
    public String courseName;
    public String videoId;

    /**
     * Both are replaced on each requestAudioFocus call; the listener is what the system uses to
     * match an abandon call to the earlier request.
     */
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_ai_easy_learn_fragment;
    }

    private void loadAiContent() {

        Bundle arguments = getArguments();
        if(arguments != null){
            videoId = arguments.getString("videoId");
            courseName = arguments.getString("courseName");
        }

        // Course name is encoded so spaces and symbols stay inside the title value, e.g. "Intro &
        // Basics" becomes Intro%20%26%20Basics rather than splitting the query at &; the video id
        // goes in as it is.
        String url = "https://www.course-portal.example/m/no-auth/aiContent/1764821312799842306/" + videoId + "?platformId=13145854983311&title="+ Uri.encode(courseName) +"&amplify=1";
        LogUtils2.e("TAG","CourseAiEasyLearnFragment---url----" + url);
        mwv_ai_easy.loadUrl(url);
        JSHookAop.loadUrl(mwv_ai_easy, url);
    }

    public static CourseAiEasyLearnFragment newInstance(String courseName, String videoId) {
        CourseAiEasyLearnFragment fragment = new CourseAiEasyLearnFragment();
        Bundle args = new Bundle();
        args.putString("courseName", courseName);
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAiContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mwv_ai_easy != null){
            mwv_ai_easy.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {

        if (eventMessage.getEventType() == 56) {//接收播放某个章节的消息

            Object data = eventMessage.getData();
            CourseAiDataBean bean = (CourseAiDataBean) data;
            // Event values serve only this load; the courseName and videoId fields keep the values
            // from the arguments.
            String name = bean.getName();
            String videoId = bean.getVideoId();

            String url = "https://www.course-portal.example/m/no-auth/aiContent/1764821312799842306/" + videoId + "?platformId=13145854983311&title="+ Uri.encode(name) +"&amplify=1";
            LogUtils2.e("TAG","CourseAiEasyLearnFragment11---url----" + url);
            mwv_ai_easy.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_easy, url);

        }else if(eventMessage.getEventType() == 63){//申请音频焦点
            requestAudioFocus();
        }

    }

    @Override
    public void onPause() {

        // Focus is requested before the superclass and web view pauses, so other focus holders get
        // a transient loss while this screen is paused.
        requestAudioFocus();

        super.onPause();
        if(mwv_ai_easy != null){
            mwv_ai_easy.onPause();
        }

    }

    @Override
    public void onResume() {

        // Abandons the focus taken in onPause and nulls the manager, so the next requestAudioFocus
        // skips its abandon step; the listener object stays set.
        if(audioManager!=null){
            audioManager.abandonAudioFocus(listener);
            audioManager=null;
        }

        super.onResume();
        if(mwv_ai_easy != null){
            mwv_ai_easy.onResume();
            // resumeTimers acts on every WebView in the process, not just this one.
            mwv_ai_easy.resumeTimers();
        }

    }

    //申请焦点方法
    public void requestAudioFocus(){
        // Any request still held with the current listener is released first; after onResume
        // audioManager is null and this step is skipped.
        if(audioManager != null && listener != null){
            audioManager.abandonAudioFocus(listener);
        }
        // getActivity() must be non-null here, so the fragment has to be attached.
        audioManager = (AudioManager)
                getActivity().getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                //焦点变化时不做处理
            }
        };

        // Transient gain on the music stream asks current holders to pause for a while rather than
        // stop for good.
        audioManager.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);


    }

}
