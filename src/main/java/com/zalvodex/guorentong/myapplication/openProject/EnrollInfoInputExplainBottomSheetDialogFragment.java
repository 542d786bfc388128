/*
 * Shows a bottom sheet that renders a caller-supplied description as rich text in a bundled HTML
 * page, for the enroll information input step. newInstance stores the text in the arguments,
 * onCreateView configures the WebView, and onActivityCreated reads the text and loads the page.
 * Once the page finishes loading, non-empty text is passed to the page's show function. Both the
 * close area and the confirm button just dismiss the sheet, and the button is usable at once.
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
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import app.util.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public class EnrollInfoInputExplainBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public RelativeLayout closeLayout;
    public View rootView;
    public BottomSheetDialogFragmentListView listView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    /**
     * Stays null until onActivityCreated reads the "desc" argument.
     */
    public String description;
    public WebView webView;
    public ArrayList<String> itemList;
    public TextView confirmButton;

    public static EnrollInfoInputExplainBottomSheetDialogFragment newInstance(String desc) {
        EnrollInfoInputExplainBottomSheetDialogFragment dialogFragment = new EnrollInfoInputExplainBottomSheetDialogFragment();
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
        rootView = inflater.inflate(R.layout.dialog_enroll_info_input_explain, container, false);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        webView = (WebView)rootView.findViewById(R.id.web_view);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_got_it);
        // JavaScript has to be on so onPageFinished can call the page's show function.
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
                // Empty text skips the script call, so the page keeps its own initial content
                // rather than being handed "".
                if (!CommonUtils.isEmpty(description)){
                    // JSONObject.quote makes an escaped JavaScript string literal, so quotes or
                    // line breaks in the text cannot break the call; a"b becomes "a\"b".
                    webView.evaluateJavascript("show(" + JSONObject.quote(description) + ")", null);
                }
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

        // The description is set before loadUrl below starts the load, so it is ready when
        // onPageFinished runs.
        description = getArguments().getString("desc","");
        closeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        webView.loadUrl("file:///android_asset/richText/richText.html");
        JSHookAop.loadUrl(webView, "file:///android_asset/richText/richText.html");
    }

    @Override
    public void onStart() {
        // Only the base behaviour runs here; with no countdown, the confirm button is enabled from
        // the start.
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm and close fall through to the same dismissal.
            case R.id.tv_got_it:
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
