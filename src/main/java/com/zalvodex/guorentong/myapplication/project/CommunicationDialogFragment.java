/*
 * A reply dialog anchored to the bottom of the screen: the user types a reply, the text is posted
 * to one of three server endpoints chosen by the reply type, and unsent text is kept as a
 * per-account draft in a local comment store. onCreateView creates the store and fills the editor
 * from the newest saved draft, or from the default text for type 85. It also sets up a length cap,
 * an emoji check and the send button. Sending swaps the button for a progress bar until the HTTP
 * callback restores it and passes the result to the caller's CommentCallback. Every dismissal runs
 * onDismiss, which either deletes the draft for this reply id and type or replaces it with the
 * current trimmed text, so it relies on onCreateView having already set up commentStore and
 * inputEdit.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyDialogFragment;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.EmojiFilter;

import java.util.List;
import java.util.regex.Matcher;

import app.comment.CommentDatabase;
import app.comment.CommentCallback;

import org.apache.http.Header;

/**
 * All reply settings are held in fields set by the argument constructors, not in the arguments
 * Bundle, so an instance built with the no-argument constructor keeps field defaults (type 0,
 * maxLength 0, null client and callback).
 */
public class CommunicationDialogFragment extends ProxyDialogFragment {

    private static final String TAG = CommunicationDialogFragment.class.getSimpleName();

    public static int defaultMaxLength = 200;

    public static int requestTimeout = 5000;

    /**
     * Besides the draft key, type picks the request: 85 goes to postBbsReply, 44 posts to the
     * daily reply URL with level added, and 47 posts to the communication reply URL.
     */
    private int type; // 回复评论的类型，type = 85 为交流区回复
    /**
     * The hard cap on input length: afterTextChanged cuts longer text back to it, and the counter
     * shows maxLength minus the current length.
     */
    private int maxLength;//设置回复最大值
    private String defaultContent;//设置默认语
    private String replyId;//回复的id
    private String level;//回复评论的版块
    /**
     * Filled by loadDraft; only its last element is used as the text to restore.
     */
    private List<CommentDataBean> comments;//从评论草稿箱中获得对于的评论子列表

    private long segmentId;
    private long itemId;
    private String bbsId;
    private TextView sendButton;
    private View rootView;
    private AsyncHttpClient httpClient;
    private EditText inputEdit;
    /**
     * The draft row most recently written by saveComment.
     */
    private CommentDataBean pendingComment;
    private ProgressBar progressBar;
    private CommentCallback callback;

    /**
     * Created in onCreateView and read again in onDismiss, so the view must have been created
     * before the dialog is dismissed.
     */
    private CommentDatabase commentStore;

    public CommunicationDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommunicationDialogFragment(int type, int maxLength, AsyncHttpClient httpClient, long segmentId, long itemId, String bbsId, String replyId, String level, CommentCallback callback) {
        this.type = type;
        this.maxLength = maxLength;
        this.httpClient = httpClient;
        this.segmentId = segmentId;
        this.itemId = itemId;
        this.bbsId = bbsId;
        this.replyId = replyId;
        this.level = level;
        this.defaultContent = defaultContent;
        this.callback = callback;
    }

    /**
     * Full constructor; defaultContent is shown only for type 85, and only when no saved draft
     * exists for this reply.
     */
    @SuppressLint("ValidFragment")
    public CommunicationDialogFragment(int type, int maxLength, AsyncHttpClient httpClient, long segmentId, long itemId, String bbsId, String replyId, String level, String defaultContent, CommentCallback callback) {
        this.type = type;
        this.maxLength = maxLength;
        this.httpClient = httpClient;
        this.segmentId = segmentId;
        this.itemId = itemId;
        this.bbsId = bbsId;
        this.replyId = replyId;
        this.level = level;
        this.defaultContent = defaultContent;
        this.callback = callback;
    }

    /**
     * 删除草稿箱中对应的回复内容
     *
     * @param replyId   回复的id
     * @param type      回复的类别
     */
    private void saveDraft(String replyId, int type) {
        // Deletes every stored row matching this reply id and type. It runs alone when the input
        // is blank and before each insert in saveComment.
        commentStore.deleteByReplyIdAndType(replyId, type);
    }

    /**
     * 保存评论草稿内容至草稿箱中
     *
     * @param replyId 回复的id
     * @param content 内容
     * @param type    类别
     * @param level   评论的等级
     */
    private void saveComment(String replyId, String content, int type, String level) {
        // Deleting before inserting means each dismissal leaves a single latest row for this reply
        // id and type, instead of adding another row every time the dialog closes.
        saveDraft(replyId, type);
        // The row is keyed by the current account, so drafts written under one login are not
        // loaded for another account on the same device.
        pendingComment = new CommentDataBean(User.getInstance().getAccount(MyApplication.instance), replyId, content, type, level);
        commentStore.insertComment(pendingComment);
    }

    /**
     * 打开评论的时候，加载之前所编辑的评论草稿
     *
     * @param context
     * @param type    评论类别
     * @param replyId 回复的id
     * @return 显示评论的默认内容
     */
    private String loadDraft(Context context, int type, String replyId) {
        // Looks up drafts by account, type and reply id; the code treats the last entry returned
        // as the newest, so rows "a" then "ab" restore "ab".
        comments = commentStore.queryComments(User.getInstance().getAccount(context), type, replyId);
        if (comments != null && comments.size() > 0) {
            return comments.get(comments.size() - 1).content;
        } else if (this.type == 85) {
            return defaultContent;
        } else {
            return "";
        }
    }

    /**
     * 发送 交流区回复
     *
     * @param activity
     * @param type       回复的类别
     * @param httpClient
     * @param bbsId      回复的bbs
     * @param itemId     回复的itemId
     * @param content    回复的内容
     */
    public void postBbsReply(final Activity activity, final int type, AsyncHttpClient httpClient, String bbsId, long itemId, String content,
                             final CommentCallback callback) {
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("bbsId", bbsId);
        // The reply id sent here comes from the field replyId, not from a method parameter.
        params.put("id", this.replyId);
        params.put("content", content);
        String url = ApiUrls.getInstance().editCommunicationReplyUrl(activity);
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // activity已结束时不再处理
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // If the views or the callback are null here, the exception is caught and a
                // network-error toast is shown in place of the callback.
                try {
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    callback.onFailure(statusCode, headers, errorResponse, e);
                } catch (Exception e1) {
                    CommonUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] rawHeaders, byte[] rawJsonResponse) {
                // activity已结束时不再处理
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    // The text is cleared before dismissing, so onDismiss finds empty input and
                    // deletes the draft instead of saving the reply that was just sent.
                    inputEdit.getText().clear();
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    // dismissAllowingStateLoss is used because the response may arrive after the
                    // activity has saved its state, when a plain dismiss would throw.
                    CommunicationDialogFragment.this.dismissAllowingStateLoss();
                    callback.onSuccess(statusCode, rawHeaders, rawJsonResponse);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 发送回复
     *
     * @param activity
     * @param type        回复类别
     * @param httpClient
     * @param segmentId   回复的segId
     * @param itemId      回复的itemId
     * @param bbsId       回复的评论的bbsId
     * @param replyId     回复的id
     * @param content     回复的内容
     * @param level       回复的等级
     * @param callback    返回值
     */
    public void postSegmentReply(final Activity activity, final int type, AsyncHttpClient httpClient, long segmentId, long itemId, String bbsId, String replyId, String content, String level,
                                 final CommentCallback callback) {
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("segId", segmentId);
        params.put("itemId", itemId);
        params.put("bbsId", bbsId);
        params.put("content", content);
        params.put("replyId", replyId);
        // 需要根据type来改变url
        String url = "";
        // Type 44 adds the level parameter and uses the daily URL, 47 uses the communication URL,
        // and any other value leaves url as the empty string.
        if (type == 44) {
            params.put("level", level);
            url = ApiUrls.getInstance().dailySaveReplyUrl(activity);
        } else if (type == 47) {
            url = ApiUrls.getInstance().communicationSaveReplyUrl(activity);
        }
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // activity已结束时不再处理
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    callback.onFailure(statusCode, headers, errorResponse, e);
                } catch (Exception e1) {
                    CommonUtils.showToast(activity, activity.getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] rawHeaders, byte[] rawJsonResponse) {
                // activity已结束时不再处理
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                try {
                    inputEdit.getText().clear();
                    progressBar.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    CommunicationDialogFragment.this.dismissAllowingStateLoss();
                    callback.onSuccess(statusCode, rawHeaders, rawJsonResponse);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Input is trimmed first, so text made only of spaces counts as empty and deletes the
        // draft instead of saving it.
        if (CommonUtils.isEmpty(inputEdit.getText().toString().trim())) {
            saveDraft(replyId, type);
        } else {
            saveComment(replyId, inputEdit.getText().toString().trim(), type, level);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is removed before the layout is attached so that the dialog shows only the
        // inflated reply view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_fragment_common_reply, container);
        commentStore = new CommentDatabase(getContext());

        TextView cancelBtn = rootView.findViewById(R.id.tv_cancel);
        final TextView countTextView = rootView.findViewById(R.id.tv_reply_count);
        countTextView.setText(String.valueOf(maxLength));
        sendButton = rootView.findViewById(R.id.tv_send);
        // Send stays disabled until the editor holds non-blank text, either from a restored draft
        // or from typing.
        sendButton.setEnabled(false);
        progressBar = rootView.findViewById(R.id.pb_sending);

        inputEdit = rootView.findViewById(R.id.et_quiz_content);
        inputEdit.getText().clear();
        inputEdit.setHint(R.string.please_input_reply_content);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        String draft = loadDraft(getActivity(), type, replyId);
        if (!CommonUtils.isEmpty(draft)) {
            inputEdit.setText(draft);
            // Places the cursor after the restored draft so that typing continues at its end.
            inputEdit.setSelection(draft.length());
            sendButton.setEnabled(true);
        }
        // The watcher is added after the draft is filled in, so the prefill itself does not
        // trigger the length check or the counter update.
        inputEdit.addTextChangedListener(new TextWatcher() {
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
                if (s.length() > maxLength) {
                    CommonUtils.showToast(getActivity(), String.format(getActivity().getString(R.string.edit_max_communication), maxLength));
                    // The deletion trims the text to the cap. With maxLength 200, pasting 230
                    // characters removes characters 200 to 230; that edit runs the watcher again
                    // with length 200, which takes the else branch and sets the counter to 0.
                    s.delete(maxLength, s.length());
                } else {
                    countTextView.setText("" + (maxLength - s.length()));
                }

                // Send is enabled only while the trimmed text is non-empty, so whitespace alone
                // keeps it off.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationDialogFragment.this.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rpContent = inputEdit.getText().toString().trim();
                if (rpContent != null && !rpContent.equals("")) {
                    // Any single match of the emoji pattern blocks the whole send, and the button
                    // stays visible so the user can edit.
                    Matcher emojiMatcher = EmojiFilter.EMOJI_PATTERN.matcher(rpContent);
                    if (emojiMatcher.find()) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_support_emoji));
                        return;
                    }
                    // The send button is hidden behind the progress bar so it cannot be tapped
                    // again until the response callback makes it visible.
                    progressBar.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    // Type 85 goes to the bbs edit endpoint; every other type goes through
                    // postSegmentReply, which picks its URL by type.
                    if (type == 85) {
                        postBbsReply(getActivity(), type, httpClient, bbsId, itemId, inputEdit.getText().toString().trim(), callback);
                    } else {
                        postSegmentReply(getActivity(), type, httpClient, segmentId, itemId, bbsId, replyId, inputEdit.getText().toString().trim(), level, callback);
                    }
                } else {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.please_input_content));
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The dialog is closed only on key release, and returning true consumes the event
                // so the default back handling does not run as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    CommunicationDialogFragment.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inputEdit != null) {
            // The 200 ms delay gives the dialog window time to take focus before the keyboard is
            // toggled. Because it toggles, the keyboard is shown only if it is hidden at that
            // moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取InputMethodManager，并切换软键盘显示
                    InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is bottom-aligned, full-width and has a transparent background, and
        // ADJUST_PAN shifts the window so the input stays above the soft keyboard.
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Adds nothing beyond the base show; the dialog's setup happens later in onCreateView and
        // onStart.
        super.show(manager, tag);
    }
}
