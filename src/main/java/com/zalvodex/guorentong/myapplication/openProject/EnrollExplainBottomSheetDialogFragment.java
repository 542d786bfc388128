/*
 * Shows a bottom sheet that renders a caller-supplied description as rich text in a bundled HTML
 * page, and holds the user back with a countdown before they may continue. newInstance stores the
 * text in the arguments, onCreateView configures the WebView, and onActivityCreated reads the text
 * and loads the page. When the page finishes loading, its show function receives the text. onStart
 * starts a 10-second countdown that keeps the continue button disabled and gray until it ends.
 * Tapping continue dismisses the sheet and, when the host is ProjectDetailH5Activity, hands over
 * to its onEnrollClick.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import org.json.JSONObject;

import java.util.ArrayList;

public class EnrollExplainBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public RelativeLayout closeLayout;
    public View rootView;
    public BottomSheetDialogFragmentListView listView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    public String description = "";
    public WebView webView;
    public ArrayList<String> itemList;
    public TextView continueButton;
    /**
     * The description travels in the arguments bundle under "desc", so it is restored with the
     * fragment rather than kept only in a field; the sheet opens expanded, and 0.64 is handed to
     * the base sheet's setRatio.
     */
    public static EnrollExplainBottomSheetDialogFragment newInstance(String desc) {
        EnrollExplainBottomSheetDialogFragment dialogFragment = new EnrollExplainBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("desc",desc);

        dialogFragment.setArguments(bundle);
        dialogFragment.setInitialState(BottomSheetBehavior.STATE_EXPANDED);
        dialogFragment.setRatio(0.64);

        return dialogFragment;
    }
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_enroll_explain, container, false);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        webView = (WebView)rootView.findViewById(R.id.web_view);
        continueButton = (TextView) rootView.findViewById(R.id.tv_got_it);
        // JavaScript has to be on because onPageFinished calls the page's show function through
        // evaluateJavascript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//启用内置缩放装置
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//默认缩放大小
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
               // JSONObject.quote turns the text into an escaped JavaScript string literal, so
               // quotes or line breaks cannot break the script; a"b becomes "a\"b". description is
               // read in onActivityCreated before the page load starts, so it is set by the time
               // loading finishes.
               webView.evaluateJavascript("show(" + JSONObject.quote(description) + ")", null);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing "desc" falls back to "", so the show call always receives a string literal.
        description = getArguments().getString("desc","");
        closeLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        getArguments();
        // Loading the bundled page is what later fires onPageFinished and pushes the description
        // into it.
        webView.loadUrl("file:///android_asset/richText/richText.html");
        JSHookAop.loadUrl(webView, "file:///android_asset/richText/richText.html");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the 10-second wait
        // restarts then as well.
        int delaySeconds = 10;
        startCountdown(delaySeconds);
    }

    /**
     * 展示倒数读秒
     */
    private void startCountdown(int delaySeconds) {
        // Each tick gets the remaining seconds and keeps the button disabled; a tick of 7 shows
        // 继续报名（7s）. Returning null satisfies the callback's return type.
        CountdownUtil.INSTANCE.countSeconds(this, delaySeconds, tickSeconds -> {
            // 倒计时读秒回调
            // 将按钮修改成灰色不可点击状态
            continueButton.setEnabled(false);
            //修改按钮文本信息
            continueButton.setText(String.format("继续报名（%ds）", tickSeconds));
            // 将按钮修改成灰色 手动修改背景色
            continueButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe));
            return null;
        }, () -> {
            // 倒计时结束回调
            // 修改按钮文本信息
            continueButton.setEnabled(true);
            continueButton.setText("继续报名");
            // 将按钮修改成蓝色
            continueButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe));

            return null;
        });
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // The sheet is dismissed first; the enroll step then continues only on a
            // ProjectDetailH5Activity host, and any other host simply sees the sheet close.
            case R.id.tv_got_it:
                closeDialog();
                if (getActivity() instanceof ProjectDetailH5Activity) {
                   ((ProjectDetailH5Activity) getActivity()).onEnrollClick();
                }
                break;
            case R.id.rl_close:
                closeDialog();
                break;
        }
        // Analytics records every click, including ids that matched no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void closeDialog() {
        dismiss();
    }
}
