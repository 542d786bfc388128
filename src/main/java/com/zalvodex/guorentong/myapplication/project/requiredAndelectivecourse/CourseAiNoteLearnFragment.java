/*
 * Shows AI notes for one video of a course in a web view and passes the host player's state to the
 * page when the page asks. onAttach requires the host activity to implement PlayerControlListener
 * and keeps it. onActivityCreated then sets up the web view and loads the note page built from the
 * course id, video id and course name in the arguments. The web view client intercepts every
 * navigation, and a custom-scheme address containing appAiNote makes pushProgressToWeb send
 * progress, ended state and AI-open state to a page function. A chapter-play event reloads the
 * page for the event's video under the stored course id.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.jzvd.custom.PlayerControlListener;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CourseAiDataBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.LogUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseAiNoteLearnFragment extends BaseFragment {

    @BindView(R.id.mwv_ai_note)
    public MyWebView mwv_ai_note;
    public String courseId;
    public String videoId;
    public String courseName;
    /**
     * Host activity, set in onAttach; supplies the values pushProgressToWeb sends.
     */
    public PlayerControlListener playerListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_ai_note_learn;
    }

    /**
     * 上传学习进度到HTML5的JS中，为了更新页面进度
     */
    private void pushProgressToWeb() {
        // Either may be null before attach or after the binding is cleared; then nothing is sent
        // and only a log line is written.
        if (playerListener != null && mwv_ai_note != null) {
            long currentProgress = playerListener.getCurrentProgress();
            boolean isCurrentEnded = playerListener.getCurrentEnded();
            boolean isAiEnabled = playerListener.getAiOpenState();

            LogUtils2.e("TAG", "CourseAiNoteLearnFragment"+"---currentProgress----" + currentProgress+"---isCurrentEnded---"+isCurrentEnded+"---isAiEnabled---"+isAiEnabled);


            // Builds a literal call, e.g. progress 125000, not ended, AI on gives
            // createAiNoteHandler(125000, false, true); so the page receives plain number and
            // boolean literals.
            String jsMethodCall = String.format("createAiNoteHandler(%d, %b, %b);", currentProgress,isCurrentEnded,isAiEnabled);
            // Evaluation runs asynchronously in the page; the callback gets the function's result
            // as a string and does nothing with it.
            mwv_ai_note.evaluateJavascript(jsMethodCall, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // 这里可以处理JS执行结果，如果有的话
                }
            });
        } else {
            LogUtils2.e("TAG", "UploadProgress: ----activityCallback or webView is null");
        }
    }


    private void loadNoteUrl() {

        Bundle arguments = getArguments();
        if(arguments != null){
            courseId = arguments.getString("courseId");
            videoId = arguments.getString("videoId");
            courseName = arguments.getString("courseName");
        }

        // JavaScript must stay on for the page to run and for evaluateJavascript to reach
        // createAiNoteHandler; file access is off for this page.
        mwv_ai_note.getSettings().setJavaScriptEnabled(true);
        mwv_ai_note.getSettings().setAllowFileAccess(false);
        mwv_ai_note.getSettings().setAllowFileAccessFromFileURLs(false);
        mwv_ai_note.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mwv_ai_note.setProgressbarVisible(true);
        mwv_ai_note.setWebViewClient(new WebViewClient() {

            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load rather than going on.
                handler.cancel();
            }

            // Returning true for every URL keeps the web view from navigating anywhere, plain
            // links included; only the checked scheme with appAiNote in it triggers a progress
            // push.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!CommonUtils.isEmpty(url) && url.startsWith("haleyaction://") && url.contains("appAiNote")) {
                    pushProgressToWeb();
                }
                return true;
            }

            // Same check for the request-based callback, taking the address from the request.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (!CommonUtils.isEmpty(url) && url.startsWith("haleyaction://") && url.contains("appAiNote")) {
                        pushProgressToWeb();
                    }
                }

                return true;
            }
        });

        // Address is the ApiUrls base, then a fixed path segment, the course id and the video id;
        // only the title is encoded, e.g. "Notes & Tips" becomes Notes%20%26%20Tips.
        String url = ApiUrls.getInstance().aiCourseNoteUrl(getActivity()) + "1764821312799842306/" + courseId + "/" + videoId + "?platformId=13145854983311&title="+ Uri.encode(courseName) +"&amplify=1";
        LogUtils2.e("TAG","CourseAiNoteLearnFragment---url----" + url);
        mwv_ai_note.loadUrl(url);
        JSHookAop.loadUrl(mwv_ai_note, url);
    }

    public static CourseAiNoteLearnFragment newInstance(String courseName, String courseId, String videoId) {
        CourseAiNoteLearnFragment fragment = new CourseAiNoteLearnFragment();
        Bundle args = new Bundle();
        args.putString("courseName", courseName);
        args.putString("courseId", courseId);
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNoteUrl();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time instead of later, when the page asks
        // for progress.
        if (context instanceof PlayerControlListener) {
            playerListener = (PlayerControlListener) context;
        } else {
            throw new IllegalStateException("Host activity must implement PlayerControlListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mwv_ai_note != null){
            mwv_ai_note.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {

        if (eventMessage.getEventType() == 56) {//接收播放某个章节的消息

            Object data = eventMessage.getData();
            // Cast throws ClassCastException if the event data is not a CourseAiDataBean.
            CourseAiDataBean bean = (CourseAiDataBean) data;
            String name = bean.getName();
            String videoId = bean.getVideoId();

            // Course id from the arguments is kept, so an event only switches the video within the
            // same course; the name and video id come from the event and are not stored.
            String url = ApiUrls.getInstance().aiCourseNoteUrl(getActivity()) + "1764821312799842306/" + courseId + "/" + videoId + "?platformId=13145854983311&title="+ Uri.encode(name) +"&amplify=1";
            LogUtils2.e("TAG","CourseAiNoteLearnFragment11---url----" + url);
            mwv_ai_note.loadUrl(url);
            JSHookAop.loadUrl(mwv_ai_note, url);
        }

    }

}
