package com.zalvodex.guorentong.myapplication.firstPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.ApiUrls;
import app.util.LinkHandler;

/**
 * The main screen's home tab: the platform's home page. A link tapped in it leaves the tab and
 * opens where LinkHandler sends home-page links (firstPageJump), so the home page stays as it was.
 */
public class FirstPageFragment extends Fragment {

    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return getActivity() != null
                        && LinkHandler.getInstance().handleH5Link(url, url, getActivity(), true);
            }
        });
        webView.loadUrl(ApiUrls.h5Host);
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }
}
