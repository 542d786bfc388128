/*
 * Shows a queue of web pages in a full-screen, non-cancelable dialog, one URL at a time. Callers
 * queue URLs with addUrl before the dialog is shown. onActivityCreated wires the views and loads
 * the head of the list, which it keeps in the url field. The back button first walks the web
 * view's own history, then drops the head and loads the next queued URL, and dismisses only when
 * one URL is left. Pull-to-refresh reloads url, and the spinner stops when a load reaches 100%.
 * The queue survives recreation through the saved-instance bundle and is emptied on dismiss.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import live.common.LiveLog;

import com.live.genseelib.R;
import com.live.genseelib.view.myWebView.ThirdVoteWebView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ThirdVoteDialogFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Implemented by the host activity to learn that the dialog was dismissed; onDismiss finds it
     * with instanceof, so no registration call is needed.
     */
    public interface ThirdVoteDismissListener {

        void onThirdVoteDismissed(DialogInterface dialogInt);
    }

    public Activity activity;
    public View rootView;

    public ThirdVoteWebView webView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Pending page URLs in arrival order, with index 0 being the page on screen; shared by addUrl,
     * removeUrl, the back button and the save/restore pair.
     */
    public List<String> voteUrlList = new ArrayList<>();

    public ImageView backImage;

    /**
     * Bundle key under which onSaveInstanceState stores the queue and onCreate reads it back.
     */
    public static final String thirdVoteUrlKey = "thirdVoteUrl";

    /**
     * The queued URL currently loaded; refresh reloads this value, not whatever page the web view
     * has navigated to since.
     */
    public String url;

    public ThirdVoteDialogFragment() {

    }

    public static ThirdVoteDialogFragment newInstance() {
        return new ThirdVoteDialogFragment();
    }

    /**
     * Appends to the end of the queue; must run at least once before onActivityCreated, which
     * reads index 0 and throws IndexOutOfBoundsException on an empty list.
     */
    public void addUrl(String url) {
        voteUrlList.add(url);
    }

    /**
     * Removes by index, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeUrl(int position) {
        voteUrlList.remove(position);
        LiveLog.logWarn("ThirdVoteDialogFragment","removeUrl: voteUrlList.size:"+voteUrlList.size());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is set by onCreateView, which the fragment lifecycle runs before this method.
        webView = (ThirdVoteWebView) rootView.findViewById(R.id.webView);
        backImage = (ImageView) rootView.findViewById(R.id.baseBackIv);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlWebView);
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        // Example: with queue [A, B], A is loaded now and B waits until the back button has used
        // up A's history.
        url = voteUrlList.get(0);
        LiveLog.logWarn("ThirdVoteDialogFragment","onActivityCreated: thirdVoteUrl:"+url);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Example: with queue [A, B] and no history, A is removed and B becomes url
                    // and loads; with queue [B] the dialog closes instead.
                    if (voteUrlList.size() > 1) {
                        removeUrl(0);
                        url = voteUrlList.get(0);
                        webView.loadUrl(url);
                        JSHookAop.loadUrl(webView,url);
                        // History is wiped a second after the new load starts, so back presses on
                        // the new page cannot return to pages of the previous URL.
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        }, 1000);
                    } else {
                        // onDismiss also empties the queue, so the list ends up empty either way
                        // once the dialog closes.
                        dismissAllowingStateLoss();
                        voteUrlList.clear();
                    }
                }
                // The click is reported to the Sensors Data auto-track helper after navigation has
                // been handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        webView.setMyOnProgressChangListener(new ThirdVoteWebView.ProgressChangeListener() {
            @Override
            public void onProgressUpdated(WebView webView, int newProgress) {
                // Only a complete load ends the swipe spinner; intermediate progress values leave
                // it running.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView,url);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which inflates with this activity instead of the supplied
        // inflater.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyMiddleDialogStyle);
        // On recreation the queue is refilled from the bundle, so onActivityCreated finds the same
        // head URL again; a first creation starts empty and relies on addUrl.
        if (savedInstanceState != null) {
            ArrayList<String> savedUrls = savedInstanceState.getStringArrayList(thirdVoteUrlKey);
            if (savedUrls != null) {
                voteUrlList.addAll(savedUrls);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy is stored, so later changes to the live list do not alter the saved state.
        outState.putStringArrayList(thirdVoteUrlKey, new ArrayList<>(voteUrlList));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.imvote_third_vote_dialog, null);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // A dismissed instance starts with an empty queue if shown again, so URLs must be added
        // anew before the next show.
        voteUrlList.clear();
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ThirdVoteDismissListener) {
            ((ThirdVoteDismissListener) parentActivity).onThirdVoteDismissed(dialogInterface);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the queued URL itself, so refreshing after navigating to another page inside it
        // returns to that URL.
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView,url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the full screen. setCancelable(false) is applied last, so
        // the back key does not close the dialog and the back image's dismiss path is the way out.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the change to the Sensors Data tracking helper; the other
        // @SensorsDataInstrumented overrides below do the same for pause, resume, view creation
        // and the visibility hint.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
