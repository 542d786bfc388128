/*
 * Shows a course or open-class detail page in a MyWebView with pull-to-refresh, choosing the page
 * from string tags in the arguments. onActivityCreated reads the tags and the ids or the project
 * they select, then calls initWebView. initWebView wires the refresh layout and link interception
 * and loads the URL built by ApiUrls. The chosen address stays in url, for onRefresh and for links
 * handed to LinkHandler.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.LinkHandler;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "CourseDetailFragment";
    @BindView(R.id.course_detail_webview)
    public MyWebView webView;
    public String courseId = "";
    public String segmentId;
    public String url = "";
    public String openClassId;
    public String openClassTag;
    public FragmentActivity activity;
    public OpenClassListBean.DataBean dataBean;
    /*******************下拉刷新***************/
    public SwipeRefreshLayout refreshLayout;
    /**************课程体系*****************/
    public Project project;
    /**
     * Both stay -1 unless the open-class branch reads them; there, getInt gives 0 for a missing
     * key.
     */
    public int auditionTag = -1;
    public int studyProgressTag = -1; //课程进展状态
    /**
     * Read from the arguments. The exact value openProjectTag selects the branch that reads the
     * serialized Project.
     */
    public String openProjectTag;

    public CourseDetailFragment() {

    }

    //WebView，手动设置为不展示进度条，以及WebView相关参数设置
    private void initWebView(){
        // Found by id in the root view rather than bound. It is null when the layout lacks srl_h5.
        refreshLayout = rootView.findViewById(R.id.srl_h5);
        if(refreshLayout != null){
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            refreshLayout.setProgressViewEndTarget(true,360);
            // Refresh gestures work only while scrollY is 0. Scrolled 40 pixels down, a downward
            // drag moves the page instead.
            webView.setChangeStatusListener(() -> {
                if(webView.getScrollY() == 0){
                    refreshLayout.setEnabled(true);
                }else{
                    refreshLayout.setEnabled(false);
                }
            });
        }
        refreshLayout.setOnRefreshListener(this);

        //webView 中禁止显示进度条
        webView.getProgressbar().setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);


        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                // Stops the refresh spinner once a load reports 100 percent.
                if(newProgress == 100){
                    hideRefreshIndicator();
                }
            }
        });
        //拦截WebView Url请求
        webView.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if(!CommonUtils.isBlockedUrl(url) && !url.startsWith("haleyaction://")){
                    //不是http或者https的不处理
                    if(!url.startsWith("https://") && !url.startsWith("http://")){
                        return true;
                    }
                    if(url.contains("/o/tplay")){
                        LinkHandler.getInstance().handleLink(CourseDetailFragment.this.url, url , getActivity());
                    }else{
                        webView.loadUrl(url);
                        JSHookAop.loadUrl(webView, url);
                    }
                }
                return true;

            }

            @Override
            //适用版本 api 21 以上 Android 5.0以上
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Applies the same rules to the request URL. Below Lollipop it returns true and
                // loads nothing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    String url = request.getUrl().toString();

                    if(!CommonUtils.isBlockedUrl(url) && !url.startsWith("haleyaction://")){
                        //不是http或者https的不处理
                        if(!url.startsWith("https://") && !url.startsWith("http://")){
                            return true;
                        }
                        if(url.contains("/o/tplay")){
                            LinkHandler.getInstance().handleLink(CourseDetailFragment.this.url, url, getActivity());
                        }else{
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                    }
                }
                return true;
            }
        });
        Map<String, String> header=new HashMap();
        header.put("u-token", User.getInstance().getUserToken(activity));
        header.put("User-Agent","grtapp,android-V1.0.0");
        url = "";
        // Only the exact tag value openClassTag selects the open-class URL. Every other case, the
        // project branch included, builds a course URL from courseId and segmentId.
        if (openClassTag !=null && "openClassTag".equals(openClassTag)) {
            url = ApiUrls.getInstance().openDetailUrl(activity, openClassId);
        } else {
            url = ApiUrls.getInstance().demandDetailUrl(activity, courseId, segmentId);
        }
        // An empty address skips the load and also leaves onRefresh doing nothing.
        if (!url.isEmpty()) {
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is kept for the token lookup and the URL builders in initWebView.
        activity = getActivity();
        // Tags are checked in order: the open-class tag wins over the project tag, and with
        // neither tag the course ids are read.
        openClassTag = getArguments().getString("openClassTag");
        openProjectTag = getArguments().getString("openProjectTag");
        if (openClassTag !=null && "openClassTag".equals(openClassTag)) {
            openClassId = getArguments().getString("openClassId");
            auditionTag = getArguments().getInt("auditionTag");
            studyProgressTag = getArguments().getInt("studyProgressTag");
        } else if (openProjectTag !=null && "openProjectTag".equals(openProjectTag)) {
            // This branch leaves courseId at its empty default and segmentId null, and initWebView
            // passes both to demandDetailUrl.
            project = (Project) getArguments().getSerializable("openProject");
        } else {
            courseId = getArguments().getString("courseId");
            segmentId = getArguments().getString("segmentId");
        }
        initWebView();
    }

    public static CourseDetailFragment newInstance( int Events, String openClassId, String project_course_id, String segment_id){
        Bundle args = new Bundle();
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 隐藏刷新指示器
     */
    private void hideRefreshIndicator() {
        // Does nothing when the layout had no srl_h5 view.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the page chosen in initWebView; nothing happens while url is empty.
        if (!url.isEmpty()) {
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_detail_layout;
    }

}
