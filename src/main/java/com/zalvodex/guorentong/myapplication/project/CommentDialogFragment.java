/*
 * Shows a reply dialog anchored to the bottom at full width, with a text field capped at maxLength
 * characters, a live remaining-count label and a send button enabled only for non-blank text.
 * Sending rejects text that matches EmojiFilter.pattern, swaps the send button for a progress bar
 * and posts the trimmed text through the AsyncHttpClient given to the constructor. The server
 * result goes to the CommentCallback. On success the field is cleared and the dialog dismissed; on
 * failure the send button comes back so the user can retry. Views built in onCreateView sit in
 * fields shared by the text watcher, the click listeners and the response handler.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.EmojiFilter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.comment.CommentDatabase;
import app.comment.CommentCallback;

import org.apache.http.Header;

public class CommentDialogFragment extends DialogFragment {
    public static final String TAG = "CommunicationDialogFragment";

    public View rootView;
    public int maxLength;//输入框文本最大长度
    public TextView sendButton;
    public EditText contentEditText;
    public ProgressBar progressBar;
    public AsyncHttpClient httpClient;
    public CommentCallback responseCallback;//评论回调
    public String quizId;
    public String tagId;
    public List<CommentDataBean> comments;
    public CommentDataBean commentData;

    public CommentDatabase loadingDialog;

    public CommentDialogFragment() {

    }

    /**
     * Values are held only in fields, not in a Bundle, so an instance made by the no-arg
     * constructor has maxLength 0 and a null client, ids and callback.
     */
    @SuppressLint("ValidFragment")
    public CommentDialogFragment(int maxLength, AsyncHttpClient httpClient, String quizId, String tagId, CommentCallback callback) {
        this.maxLength = maxLength;
        this.httpClient = httpClient;
        this.quizId = quizId;
        this.tagId = tagId;
        this.responseCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_fragment_common_reply, container);
        loadingDialog = new CommentDatabase(getContext());

        TextView cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        final TextView replyCount = (TextView) rootView.findViewById(R.id.tv_reply_count);
        // Starts at the full allowance and counts down as text is typed.
        replyCount.setText(String.valueOf(maxLength));
        sendButton = (TextView) rootView.findViewById(R.id.tv_send);
        // Stays disabled until afterTextChanged sees non-blank text.
        sendButton.setEnabled(false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_sending);
        contentEditText = (EditText) rootView.findViewById(R.id.et_quiz_content);

        contentEditText.getText().clear();
        contentEditText.setHint(R.string.please_input_reply_content);
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > maxLength) {
                    CommonUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
                }

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                // Example with maxLength 100: pasting up to 105 characters shows a toast here,
                // after onTextChanged has already shown one, and delete removes positions 100 to
                // 104. That delete fires the watcher again with length 100, which sets the count
                // label to 0.
                if (s.length() > maxLength) {
                    CommonUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
                    s.delete(maxLength, s.length());
                } else {
                    replyCount.setText(maxLength - s.length() + "");
                }

                // Text made only of whitespace counts as empty, the same rule the send handler
                // applies after trimming.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommentDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String toString = contentEditText.getText().toString().trim();
                if (toString != null && !toString.equals("")) {
                    Pattern emoji = EmojiFilter.pattern;
                    Matcher emojiMatcher = emoji.matcher(toString);
                    if (emojiMatcher.find()) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_support_emoji));
                        // The click is tracked before the early return, so rejected sends are
                        // still recorded.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Hiding the send button prevents a second tap until a response brings it
                    // back.
                    progressBar.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    // tagId is passed as both topicId and replyId, so the request's tagId and
                    // replyId carry the same value.
                    sendComment(getActivity(), httpClient, tagId, tagId, contentEditText.getText().toString().trim(), responseCallback);
                } else {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.please_input_content));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Acts only on release of the back key, so one press dismisses once, and consumes
                // that event; all other key events return false and go on to default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                    CommentDialogFragment.this.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (contentEditText != null) {
            // Toggles the soft keyboard 100 ms after resume, and only once the edit field exists.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //得到InputMethodManager对象
                    InputMethodManager imm = (InputMethodManager) contentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //显示软键盘
                    imm.toggleSoftInput(0, 2);
                }
            }, 100);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window sits at the bottom edge at full screen width with a transparent
        // background behind the layout. Adjust-pan moves the window instead of resizing it when
        // the keyboard opens.
        Window window = getDialog().getWindow();
        int flags = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        window.setSoftInputMode(flags);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * types is always sent as 0. The URL is built from the fragment's getActivity(), while the
     * activity argument guards both callbacks.
     */
    public void sendComment(final Activity activity, AsyncHttpClient httpClient, String topicId, String replyId, String content, final CommentCallback responseCallback) {
        RequestParams params = new RequestParams();
        params.put("tagId", topicId);
        params.put("content", content);
        params.put("replyId", replyId);
        params.put("types", 0);
        httpClient.post(ApiUrls.getInstance().commonReplyUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Returns without touching views or the callback when the activity is finishing or
                // destroyed, so the caller is not notified in that case.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    contentEditText.getText().clear();
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    // dismissAllowingStateLoss does not throw if the activity has already saved
                    // its state, which a late response can reach.
                    CommentDialogFragment.this.dismissAllowingStateLoss();
                    // The callback runs after the dismissal, and any exception thrown in this
                    // block, including one from the callback, is dropped.
                    responseCallback.onSuccess(statusCode, headers, responseBody);
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    // If restoring the views or calling the callback throws, a generic
                    // network-error toast is shown instead.
                    responseCallback.onFailure(statusCode, headers, responseBody, error);
                } catch (Exception e) {
                    CommonUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * This override and the lifecycle overrides below only call super and pass the event to the
     * Sensors Data FragmentTrackHelper for page analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
