/*
 * Displays a course or open-class detail page in a MyWebView with pull-to-refresh. The factory
 * methods put an event code and ids into the arguments. onActivityCreated reads them back and
 * calls initWebView, which wires the refresh layout, intercepts links, builds the page URL from
 * ApiUrls and loads it with a user-token header. The chosen address stays in url, where onRefresh
 * reloads it and the link handler passes it along as the current page. onDestroyView releases the
 * WebView.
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
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.LinkHandler;

import java.util.HashMap;
import java.util.Map;

public class CourseDescFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "CourseDetailFragment";
    @BindView(R.id.course_detail_webview)
    public MyWebView webView;
    /**
     * Event code read from the arguments: 13 selects the open-class URL, and any other value
     * selects the course-and-segment URL.
     */
    public int eventType;
    public String courseId = "";
    public String segmentId;
    /**
     * Address chosen in initWebView. While it is empty, both the first load and onRefresh are
     * skipped.
     */
    public String url = "";
    public String openClassId;
    public String openClassTag;
    public FragmentActivity activity;
    public OpenClassListBean.DataBean dataBean;
    /*******************下拉刷新***************/
    public SwipeRefreshLayout refreshLayout;

    public CourseDescFragment() {

    }

    /**
     * Stores the event code and all three ids under fixed keys. onActivityCreated reads only the
     * ids that match the code, so the nulls passed for the other branch are never read.
     */
    public static CourseDescFragment newInstance(int Events, String openClassId, String project_course_id, String segment_id){
        Bundle args = new Bundle();
        args.putInt("Events", Events);
        args.putString("openClassId", openClassId);
        args.putString("projectCourseId", project_course_id);
        args.putString("segmentId", segment_id);
        CourseDescFragment fragment = new CourseDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CourseDescFragment newInstanceForOpenClass(String openClassId) {
        // Code 13 sends onActivityCreated and initWebView down the open-class branch.
        return newInstance(13, openClassId, null, null);
    }

    public static CourseDescFragment newInstanceForProject(String project_course_id, String segment_id) {
        // Code 72 is not 13, so this fragment takes the course-and-segment branch.
        return newInstance(72, null, project_course_id, segment_id);
    }

    //WebView，手动设置为不展示进度条，以及WebView相关参数设置
    private void initWebView(){
        refreshLayout = rootView.findViewById(R.id.srl_h5);
        // Pull-to-refresh is enabled only while the page sits at scrollY 0. At scrollY 40, for
        // example, a downward drag scrolls the page instead of starting a refresh. MyWebView
        // invokes this listener on each change it reports.
        if(refreshLayout != null){
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            refreshLayout.setProgressViewEndTarget(true,360);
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
                // A refresh started by onRefresh keeps the spinner showing until a load reports
                // 100 percent, and then hides it.
                if(newProgress == 100){
                    hideRefreshIndicator();
                }
            }
        });
        //拦截WebView Url请求
        webView.setWebViewClient(new WebViewClient() {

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
                        LinkHandler.getInstance().handleLink(CourseDescFragment.this.url, url , getActivity());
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
                // Applies the String overload's rules to the request URL. Below Lollipop it
                // returns true and loads nothing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    String url = request.getUrl().toString();

                    if(!CommonUtils.isBlockedUrl(url) && !url.startsWith("haleyaction://")){
                        //不是http或者https的不处理
                        if(!url.startsWith("https://") && !url.startsWith("http://")){
                            return true;
                        }
                        if(url.contains("/o/tplay")){
                            LinkHandler.getInstance().handleLink(CourseDescFragment.this.url, url, getActivity());
                        }else{
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }
                    }
                }
                return true;
            }
        });
        // Only the first load sends this header map: the user's token from User and a fixed
        // User-Agent value.
        Map<String, String> header=new HashMap();
        header.put("u-token", User.getInstance().getUserToken(activity));
        header.put("User-Agent","grtapp,android-V1.0.0");
        url = "";
        if (eventType == 13) {
            url = ApiUrls.getInstance().openDetailUrl(activity, openClassId);
        } else {
            url = ApiUrls.getInstance().demandDetailUrl(activity, courseId, segmentId);
        }
        if (!url.isEmpty()) {
            webView.loadUrl(url, header);
            JSHookAop.loadUrl(webView, url);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is captured first because the token lookup and both URL builders take it.
        activity = getActivity();
        // If the arguments lack Events, getInt gives 0, which takes the course branch.
        eventType = getArguments().getInt("Events");
        if (eventType == 13) {
            openClassId = getArguments().getString("openClassId");
        } else {
            courseId = getArguments().getString("projectCourseId");
            segmentId = getArguments().getString("segmentId");
        }
        initWebView();
    }

    @Override
    public void onDestroyView() {
        // Tears down the WebView before the superclass's own onDestroyView runs. The null check
        // skips the release when the field is not set.
        releaseWebView();
        super.onDestroyView();
    }

    private void releaseWebView() {
        if (webView != null) {
            // Detaches the chrome client, turns JavaScript off and clears the cache, disk files
            // included, before destroy. After destroy the view must not be used again.
            webView.setWebChromeClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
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
        // Reloads the stored url with a plain loadUrl, without the header map that the first load
        // sent.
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
