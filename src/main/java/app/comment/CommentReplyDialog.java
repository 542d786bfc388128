/*
 * Shows a bottom popup for writing a reply, posts it to the server, and keeps an unsent reply as a
 * local draft. show builds or reuses the popup, restores the last draft for the user, type and
 * reply id, and wires up a length counter and the send button. Sending calls postComment, which on
 * success clears the text and draft and closes the popup. On any dismissal the trimmed text is
 * saved as the single draft for that reply id and type, or the draft is deleted when the text is
 * empty.
 */
package app.comment;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.EmojiFilter;

import java.util.List;

import org.apache.http.Header;

public class CommentReplyDialog {

    public View contentView;
    public EditText inputEdit;
    public TextView sendButton;
    public ProgressBar progressBar;
    public PopupWindow popupWindow;
    /**
     * Single shared instance; its popup and views are inflated with the activity of the first show
     * call and reused afterwards.
     */
    public static CommentReplyDialog instance;
    public CommentDatabase database;
    public List<CommentDataBean> comments;
    public CommentDataBean pendingComment;
    private TextWatcher textWatcher;

    private void deleteComments(String s, int i) {
        database.deleteByReplyIdAndType(s, i);
    }

    public static CommentReplyDialog getInstance() {
        if (instance == null) {
            instance = new CommentReplyDialog();
        }
        return instance;
    }

    /**
     * Deletes every row for this reply id and type, whatever the user, before inserting, so the
     * pair keeps one draft row.
     */
    private void saveComment(Context context, String replyId, String content, int type, String level) {
        deleteComments(replyId, type);
        pendingComment = new CommentDataBean(
                User.getInstance().getAccount(context),
                replyId,
                content,
                type,
                level
        );
        database.insertComment(pendingComment);
    }

    /**
     * Returns the content of the last row the query yields, or an empty string when there is none.
     */
    private String queryLastContent(Context context, int type, String replyId) {
        comments = database.queryComments(User.getInstance().getAccount(context), type, replyId);
        String lastComment = "";
        if (comments != null && comments.size() > 0) {
            lastComment = comments.get(comments.size() - 1).content;
        }
        return lastComment;
    }

    @SuppressLint("WrongConstant")
    public void show(Activity activity, View anchorView, int type, int maxLength, AsyncHttpClient asyncHttpClient, long segId, long itemId, String bbsId, String replyId, String level, CommentCallback commentCallback) {
        InputMethodManager imm = (InputMethodManager) anchorView.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // A new database wrapper is made on each show so it uses this activity's context.
        database = new CommentDatabase(activity);

        // Views are inflated only on the first show; later calls look up the same widgets again
        // and reset their state below.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_common_reply, null, false);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView cancelTextView = contentView.findViewById(R.id.tv_cancel);

        TextView replyCountTextView = contentView.findViewById(R.id.tv_reply_count);
        // The counter starts at maxLength.
        replyCountTextView.setText(String.valueOf(maxLength));

        sendButton = contentView.findViewById(R.id.tv_send);
        sendButton.setEnabled(false);

        progressBar = contentView.findViewById(R.id.pb_sending);
        inputEdit = contentView.findViewById(R.id.et_quiz_content);
        progressBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        // The text field is reused, so the watcher from an earlier show is removed first;
        // otherwise it would keep firing with the old maxLength and views. The clear below runs
        // while no watcher is attached, which is why the counter is set by hand above.
        if (textWatcher != null) {
            inputEdit.removeTextChangedListener(textWatcher);
        }
        inputEdit.getText().clear();
        inputEdit.setHint(R.string.please_input_reply_content);

        textWatcher = new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // Trims input past maxLength. Changing the Editable here calls afterTextChanged
                // again, and that call takes the else branch: with maxLength 200, pasting up to
                // 210 characters deletes the last 10 and the repeat call shows 0.
                if (editable.length() > maxLength) {
                    CommonUtils.showMessage(activity, String.format(activity.getString(R.string.edit_max_communication), maxLength));
                    editable.delete(maxLength, editable.length());
                } else {
                    // The counter shows maxLength minus the length. For example, with maxLength
                    // 200, 15 characters shows 185.
                    replyCountTextView.setText(maxLength - editable.length() + "");
                }
                // Send stays disabled for whitespace-only text, matching the trimmed check in the
                // click handler.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.length() > maxLength) {
                    CommonUtils.showMessage(activity, String.format(activity.getString(R.string.edit_max_communication), maxLength));
                }
            }
        };
        inputEdit.addTextChangedListener(textWatcher);

        // The draft is restored after the watcher is attached, so the counter and send button
        // reflect it at once, and a draft longer than maxLength is cut back like typed text.
        String lastContent = queryLastContent(activity, type, replyId);
        if (!CommonUtils.isEmpty(lastContent)) {
            inputEdit.setText(lastContent);
        }
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content is trimmed before the empty and emoji checks; the text sent is trimmed
                // the same way.
                String content = inputEdit.getText().toString().trim();
                if (content == null || content.equals("")) {
                    CommonUtils.showMessage(activity, activity.getString(R.string.please_input_content));
                } else if (EmojiFilter.emojiPattern.matcher(content).find()) {
                    CommonUtils.showMessage(activity, activity.getString(R.string.no_support_emoji));
                } else {
                    // The progress bar replaces the send button until a response handler swaps
                    // them back, so a second tap cannot send again meanwhile.
                    progressBar.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    postComment(activity, type, asyncHttpClient, segId, itemId, bbsId, replyId, inputEdit.getText().toString().trim(), level, commentCallback);
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // setSoftInputMode keeps one mode, so the ADJUST_RESIZE value set next is the one in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Dims the activity behind the popup; the dismiss listener sets it back to fully opaque.
        setActivityAlpha(activity, 0.5f);
        // Runs on every dismissal, including cancel, the back key, an outside touch and a
        // successful send.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlpha(activity, 1.0f);
                if (CommonUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    deleteComments(replyId, type);
                } else {
                    saveComment(activity, replyId, inputEdit.getText().toString().trim(), type, level);
                }
            }
        });
        // Only the key-up of back closes the popup and is consumed; key-down and other keys pass
        // through.
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        //延后显示弹窗
        Handler handler = new Handler();
        // showAtLocation runs on a later turn of the calling thread's message loop, after show has
        // returned and all setup is done.
        handler.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Alpha 1.0 is fully opaque and 0.5 half transparent; the value applies to the whole activity
     * window.
     */
    public void setActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sends the reply as form parameters. Type 44 also sends level and uses the daily reply URL;
     * type 47 uses the communication reply URL and sends no level.
     */
    public void postComment(Activity activity, int type, AsyncHttpClient asyncHttpClient, long segId, long itemId, String bbsId, String replyId, String content, String level, CommentCallback commentCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", User.getInstance().getProjectID(activity));
        requestParams.put("segId", segId);
        requestParams.put("itemId", itemId);
        requestParams.put("bbsId", bbsId);
        requestParams.put("content", content);
        requestParams.put("replyId", replyId);
        String url = "";
        if (type == 44) {
            requestParams.put("level", level);
            url = ApiUrls.getInstance().dailySaveReplyUrl(activity);
        } else if (type == 47) {
            url = ApiUrls.getInstance().communicationSaveReplyUrl(activity);
        }
        asyncHttpClient.post(url, requestParams, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the popup stays open with its text, so the user can retry; only the
                // button state is restored before the callback.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        commentCallback.onFailure(i, headers, bytes, throwable);
                    } catch (Exception e) {
                        // Any exception from the view updates or the callback is reported as a
                        // network message.
                        CommonUtils.showMessage(activity, activity.getString(R.string.net_abnormal));
                    }
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        // The text is cleared before dismiss so the dismiss listener finds it
                        // empty and deletes the draft instead of saving the sent reply again.
                        inputEdit.getText().clear();
                        deleteComments(replyId, type);
                        progressBar.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);
                        popupWindow.dismiss();
                        commentCallback.onSuccess(i, headers, bytes);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
