/*
 * Shows a web page inside MyWebView under a native title bar, with a native text input for the
 * class group chat. The intent extra "Events" carries a string resource id that sets the title and
 * picks the URL, and "classID" is used to build the chat room URL. Only the classmate_group case
 * reveals the input bar and loads a real page, and any other id loads about:blank. The send button
 * hands the typed text to the page's JavaScript sendMsg function. A layout listener scrolls the
 * root view so the input bar stays above the soft keyboard. setupContent runs after super.onCreate
 * and uses the @BindView fields, so they must already be bound then.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import android.content.Context;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StudentGroupHtml5Activity extends BaseActivity implements View.OnClickListener{
    /**
     * On every global layout pass, the keyboard height is the root view's height minus the bottom
     * of the visible window frame. Above 100px it counts as open, and the root scrolls up by the
     * input bar's window bottom minus the visible bottom. Example: height 2000, visible bottom
     * 1200, bar top 1850 and bar height 100 give a scroll of 750, which puts the bar's bottom at
     * 1200.
     */
    public static void adjustForKeyboard(View rootView, View mChatSendLl) {
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;  // 获取键盘高度
                // 根据键盘高度动态调整根布局
                if (keypadHeight > 100) {  // 如果键盘展开
                    int[] location = new int[2];
                    mChatSendLl.getLocationInWindow(location);
                    rootView.scrollTo(0, location[1] + mChatSendLl.getHeight() - r.bottom);
                } else {
                    rootView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.student_group_layout;
    }

    public Context activityContext;

    public RelativeLayout topLayout;

    @BindView(R.id.editTextLayoutID)
    public LinearLayout editLayout;
    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;
    @BindView(R.id.editTextid)
    public EditText editText;
    @BindView(R.id.sendButton)
    public Button sendButton;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.title_back)
    public View title_backView;

    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;

    /**
     * String resource id from the "Events" extra; 0 means it is absent, and the value also selects
     * the page to load.
     */
    public int eventsTitleRes;
    /**
     * Class id from the "classID" extra, -1 when it is absent.
     */
    public long classId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        topLayout = (RelativeLayout) findViewById(R.id.html5_currency_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the title bar below the status bar.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this),0,0);
        topLayout.setLayoutParams(layoutParams);

        setupContent();
    }

    private void setupContent() {
        StudentGroupHtml5Activity.adjustForKeyboard(rootView, editLayout);
        eventsTitleRes = getIntent().getIntExtra("Events",0);
        classId = getIntent().getLongExtra("classID",-1L);
        // A value of 0 is skipped because getString(0) would throw Resources.NotFoundException.
        if(eventsTitleRes != 0){
            titleNameTextView.setText(getResources().getString(eventsTitleRes));
        }
        sendButton.setOnClickListener(this);
        title_backView.setOnClickListener(this);
        if (webView != null) {

            //得到webView的设置类，该类提供了一些方法来配置WebView
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);//允许js执行
            settings.setAllowFileAccess(false);//禁止webview访问文件数据
            settings.setAllowFileAccessFromFileURLs(false);//禁止问文件下的数据
            settings.setAllowUniversalAccessFromFileURLs(false);//禁止在初始文件下的数据访问任意原点下的内容
            settings.setUseWideViewPort(true);    //大视图模式
            settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口

            //为webView设置监听事件
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every clicked link itself, inside this
                    // view.
                    return false;//交给WebView处理url
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();//证书错误时取消加载
                }

            });

            /*当前活动webView*/
            String url = "about:blank";
            switch (eventsTitleRes){
                case R.string.classmate_group :
                    /*进入班级群，界面显示键盘*/
                    editLayout.setVisibility(View.VISIBLE);
                    url = ApiUrls.getInstance().chatRoomUrl(activityContext, classId);
                    break;
            }
            Map<String, String> headers = new HashMap<>();
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
        }



    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat click is still reported to the analytics helper but does nothing else, so
        // every path through onClick makes exactly one trackViewOnClick call.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()){
            case R.id.sendButton :
                String sendMsg = editText.getText().toString();
                if(!TextUtils.isEmpty(sendMsg)){
                    // JSONObject.quote wraps the text in quotes and escapes it. For example, He
                    // said "hi" becomes sendMsg("He said \"hi\"").
                    try {
                        // 作为转义后的JS字符串传入，避免消息内容破坏脚本
                        webView.evaluateJavascript("javascript:" + "sendMsg(" + JSONObject.quote(sendMsg) + ")",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        // evaluateJavascript delivers the script's result as a
                                        // JSON string. parseBoolean returns true only for "true",
                                        // ignoring case, so null or any other result gives false.
                                        boolean isOnChange = Boolean.parseBoolean(value);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The input is cleared whether or not anything was sent.
                editText.getText().clear();
                break;

            case R.id.title_back :
                // Calls CommonUtils.toggleSoftInput on the edit field with false before finish(),
                // while the view is still attached.
                CommonUtils.toggleSoftInput(editText, false, activityContext);
                finish();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
