/*
 * Shows a paged list of comments for one course and lets the user publish a new one. The first
 * page loads when the activity is created, and again on swipe-to-refresh or the retry button.
 * Later pages load when the adapter asks for more or when scrolling stops on the last row, and
 * each request sends the reply time of the last loaded comment as its cursor. The `replyTime == 0`
 * case of `loadComments` drives the full-screen loading, empty and failed states, while the other
 * case drives the adapter's load-more footer. A published comment, whether from the dialog
 * fragment or the in-page popup, is parsed and inserted at the top of the list.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import app.callback.ResponseHandler;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonCommentBean;
import com.zalvodex.guorentong.myapplication.bean.LessonCommentListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.CommentDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.EmojiFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import app.comment.CommentCallback;

import org.apache.http.Header;

import app.photo.LoadMoreFooter;

public class FragmentLessonComment extends BaseFragment implements View.OnClickListener {


    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to true by every `loadComments` call and back to false only when a load-more request
     * fails. The scroll listener fetches the next page only while this is false.
     */
    public boolean loading = true;


    /**
     * Page size sent as `limit` with every list request.
     */
    public static final int pageSize = 10;
    public View popupView;
    /**
     * Maximum comment length in characters. The popup's text watcher cuts input down to this
     * length and shows how many characters are left.
     */
    public static final int maxLength = 50;
    public CircularProgressBar loadingBar;
    public RelativeLayout emptyContainer;
    public TextView emptyText;
    public Button refreshButton;
    public LessonCommentAdapter adapter;
    /**
     * Backing list for the adapter. `setComments` replaces it with the first page, and its last
     * element supplies the cursor for the next page.
     */
    public List<LessonCommentBean.DataBean.VoBean> comments = new ArrayList<>();
    /**
     * The most recently parsed list response. It is overwritten on every successful load, first
     * page or later page.
     */
    public LessonCommentListBean commentList;
    public String courseId;
    public Context context;
    public String segmentId;

    public Button commentButton;

    public PopupWindow replyPopup;
    public TextView sendView;
    public ProgressBar sendProgress;
    public InputMethodManager inputMethodManager;
    public static final String TAG = FragmentLessonComment.class.getSimpleName();
    public RelativeLayout btnContainer;
    public LinearLayoutManager layoutManager;


    /**
     * Puts both ids in the arguments bundle so that `onActivityCreated` can read them back.
     */
    public static FragmentLessonComment newInstance(String courseId,String segmentId) {
        Bundle args = new Bundle();
        FragmentLessonComment fragment = new FragmentLessonComment();
        args.putString("courseId",courseId);
        args.putString("segmentId",segmentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_comment;
    }

    /**
     * Order matters here. The ids and the token header must be set before the first request, and
     * `initViews` must bind the views before `initRecyclerView` and `loadComments` use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        courseId = getArguments().getString("courseId");
        segmentId = getArguments().getString("segmentId");
        // Every request made through the shared client from this fragment carries the user's token
        // in this header.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        initViews();
        initRecyclerView();
        loadComments(pageSize, 0);
    }

    /**
     * Wires up the list, load-more paging and swipe-to-refresh. Pages after the first are keyed by
     * the reply time of the last comment currently in `comments`.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(context);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            adapter = new LessonCommentAdapter(R.layout.item_lesson_comment, comments);
            recyclerView.setAdapter(adapter);
            // The adapter calls this as the list nears its end. It has no `loading` guard, unlike
            // the scroll listener below.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // A zero delay still defers the load to a later pass of the main message loop
                    // instead of running it inside the adapter's callback.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // With an empty list there is no cursor to send, so nothing is
                            // requested.
                            if (comments.size() != 0) {
                                loadComments(pageSize, comments.get(comments.size() - 1).getReplyTime());
                            }

                        }

                    }, 0);
                }
            }, recyclerView);


            // Makes the adapter request more while 3 items are still left before the end, rather
            // than waiting for the last row.
            adapter.setPreLoadNumber(3);

            adapter.setLoadMoreView(new LoadMoreFooter());

            // A second trigger for the next page: it fires when scrolling stops with the final
            // adapter position on screen.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Despite its name, this holds the last visible position, including a row that
                    // is only partly visible.
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // For example, with 10 rows `getItemCount()` is 10, so the condition needs
                    // position 9 visible, at least one child laid out, and the scroll state idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && visibleItemCount > 0 && lastCompletelyVisibleItemPosition == totalItemCount - 1) {
                        if (!loading) {
                            adapter.notifyLoadMoreToLoading();
                            loadComments(pageSize, comments.get(comments.size() - 1).getReplyTime());
                        }
                    }

                }
            });

        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }

        // Pull-to-refresh reloads the first page, which replaces the list rather than appending to
        // it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(pageSize, 0);
            }
        });

    }

    private void initViews() {
        commentButton = rootView.findViewById(R.id.btn_comment);
        recyclerView = rootView.findViewById(R.id.rv_comment);
        loadingBar = rootView.findViewById(R.id.pb_empty_loader);
        emptyText = rootView.findViewById(R.id.tv_empty_loader);
        refreshButton = rootView.findViewById(R.id.net_fresh);
        emptyContainer = rootView.findViewById(R.id.vg_empty_container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        btnContainer = rootView.findViewById(R.id.rl_btn);
        commentButton.setOnClickListener(this);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(pageSize, 0);
            }
        });
    }

    /**
     * `replyTime` 0 means the first page: show the full-screen loader, then replace the list on
     * success. Any other value is a cursor: append the page or update the load-more footer. The
     * `pageSize` argument is not read, because the request uses the class constant.
     */
    private void loadComments(int pageSize, long replyTime) {

        if (replyTime == 0) {
            showLoadingState();
        }
        // Set before the request is sent, so the scroll listener will not start a second load
        // while this one is pending.
        loading = true;
        RequestParams params = new RequestParams();
        params.put("tagId", courseId);
        params.put("types", 0);
        params.put("limit", FragmentLessonComment.pageSize);
        // Sent only for later pages. After a first page of 10, `_t` becomes the reply time of
        // `comments.get(9)`.
        if (replyTime != 0) {
            params.put("_t", replyTime);
        }

        httpClient.get(ApiUrls.getInstance().commonReplyUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The response may arrive after the fragment is detached. Touching its views or
                // resources then would fail, so the whole body is skipped.
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page shows the retry screen. A failed later page only marks
                    // the footer as failed and clears `loading`, so scrolling can try again.
                    if (replyTime == 0) {
                        showLoadFailed();
                    } else {
                        loading = false;
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    // A body that does not parse as a `LessonCommentListBean` throws here, on the
                    // main thread.
                    commentList = gson.fromJson(result, LessonCommentListBean.class);
                    // An empty first page keeps the full-screen container and switches it to the
                    // no-content message. A non-empty one hides the container after a short delay
                    // and replaces the list.
                    if (replyTime == 0) {
                        if (commentList.getData() == null || commentList.getData().size() == 0) {
                            showEmptyState();
                        } else {
                            hideLoadingDelayed();
                            setComments(commentList.getData());
                        }
                    } else {
                        // A non-empty later page is appended and the footer is reset for further
                        // paging. An empty or null page marks the end, so the adapter stops asking
                        // for more.
                        if (adapter != null && commentList.getData() != null && commentList.getData().size() != 0) {
                            adapter.addData(commentList.getData());
                            adapter.loadMoreComplete();
                        } else if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the full-screen container with the waiting text, no icon and the spinner, and hides
     * the retry button left over from an earlier failure.
     */
    private void showLoadingState() {
        refreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the full-screen container and spinner after 300 ms. A null `emptyText` means the views
     * were never bound, so the task does nothing.
     */
    private void hideLoadingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) {
                    return;
                }
                hideEmptyContainer();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Leaves the container visible, because `showLoadingState` showed it. Only the text, icon and
     * spinner change.
     */
    private void showEmptyState() {
        showNoContentText();
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void showNoContentText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * The retry button shown here calls `loadComments(pageSize, 0)` again.
     */
    private void showLoadFailed() {
        if (emptyText != null) {
            refreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the field and the adapter take the new list, so later cursor lookups read the same
     * items that are displayed.
     */
    private void setComments(List<LessonCommentBean.DataBean.VoBean> comments) {
        if (adapter != null) {
            this.comments = comments;
            adapter.setNewData(this.comments);
            // Turns paging off when the first page does not fill the screen, so a short list does
            // not trigger an immediate load-more.
            adapter.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                FragmentManager fragmentManager = getChildFragmentManager();
                // Passes the limit 50 and `courseId` in both id positions. The callback gets the
                // raw response of the post.
                CommentDialogFragment fragment = new CommentDialogFragment(50, httpClient, courseId, courseId, new CommentCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                        try {
                            if (isAdded()) {
                                // Hides the full-screen container, so a first comment posted onto
                                // an empty list becomes visible.
                                hideLoadingDelayed();
                                String result = new String(res);
                                Gson gson = new Gson();
                                LessonCommentBean commentBean = gson.fromJson(result, LessonCommentBean.class);
                                // The new comment goes to index 0 and the view scrolls there. Any
                                // exception while parsing or updating is caught and dropped, so no
                                // toast is shown in that case.
                                adapter.addData(0, commentBean.getData().getVo());
                                recyclerView.scrollToPosition(0);
                                adapter.disableLoadMoreIfNotFullPage(recyclerView);
                                CommonUtils.showToast(context, getActivity().getString(R.string.publish_success));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        try {
                            if (isAdded()) {
                                CommonUtils.showToast(context, getActivity().getString(R.string.publish_fail));
                            }
                        } catch (Exception e1) {
                        }
                    }
                });
                fragment.show(fragmentManager, "CommentDialogFragment");
                break;
        }
    }



    /**
     * Builds the popup once and reuses it. Every call rebinds its views, clears the input, resets
     * listeners and the send state, dims the window, and shows the popup after a short delay.
     */
    private void showCommentPopup() {
        WindowManager wm;
        if (replyPopup == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_reply, null, false);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            replyPopup = new PopupWindow(popupView, width, height);
        }
        // Views are looked up from the cached `popupView` on each call, so these locals always
        // refer to the single popup instance.
        TextView cancelView = popupView.findViewById(R.id.tv_cancel);
        final TextView replyCount = popupView.findViewById(R.id.tv_reply_count);
        sendView = popupView.findViewById(R.id.tv_send);
        sendView.setEnabled(false);
        sendProgress = popupView.findViewById(R.id.pb_sending);
        final EditText contentInput = popupView.findViewById(R.id.et_quiz_content);
        contentInput.getText().clear();
        // Checks each inserted chunk against `EmojiFilter.pattern`. Returning "" discards the
        // whole insertion, while null accepts it unchanged.
        contentInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher m = EmojiFilter.pattern.matcher(source);

                if (m.find())

                {

                    CommonUtils.showToast(context, getActivity().getString(R.string.no_support_emoji));
                    return "";
                }

                return null;
            }
        }});


        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > maxLength) {
                    CommonUtils.showToast(context, getActivity().getString(R.string.edit_max));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing or pasting past the limit trims the extra text. With 53 characters,
                // `delete(50, 53)` runs, the watcher fires again with 50 characters, and the count
                // shows 0.
                if (s.length() > maxLength) {
                    CommonUtils.showToast(context, getActivity().getString(R.string.edit_max));
                    s.delete(maxLength, s.length());
                } else {
                    replyCount.setText((maxLength - s.length()) + "");
                }
                // Send is enabled only when the text is not blank, so input made of spaces alone
                // keeps it disabled.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyPopup.dismiss();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString().trim();
                if (content == null || content.equals("")) {
                    CommonUtils.showToast(context, getActivity().getString(R.string.please_input_content));
                    return;
                }
                // A second emoji check on the whole trimmed text before sending.
                if (EmojiFilter.pattern.matcher(content).find()) {
                    CommonUtils.showToast(context, getActivity().getString(R.string.no_support_emoji));
                } else {
                    // Hides send and shows progress while the post is pending, which blocks a
                    // second tap. Both callbacks of `postComment` restore the button.
                    sendProgress.setVisibility(View.VISIBLE);
                    sendView.setVisibility(View.GONE);
                    postComment(contentInput.getText().toString().trim());

                }

            }
        });
        replyPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        replyPopup.setFocusable(true);
        replyPopup.setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a background drawable lets touches
        // outside the popup and the back key dismiss it, which older platform versions require.
        replyPopup.setBackgroundDrawable(new BitmapDrawable());
        replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Dims the activity window while the popup is open. The dismiss listener restores full
        // opacity however the popup is closed.
        setWindowAlpha(0.5f);
        replyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FragmentLessonComment.this.setWindowAlpha(1f);
            }
        });
        // The popup is shown 50 ms later, at the bottom of the window that holds `commentButton`.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                replyPopup.showAtLocation(commentButton, Gravity.BOTTOM, 0, 0);
            }
        }, 50);
    }

    /**
     * `toggleSoftInput` switches the keyboard's visibility, so calling it while the keyboard is
     * showing hides it.
     */
    private void showKeyboard() {
        Handler handler = new Handler();
        inputMethodManager = (InputMethodManager) commentButton.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Changes the alpha of the whole activity window, not only this fragment's views.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Posts to the same URL that the list is loaded from, with `courseId` as both `tagId` and
     * `replyId`. The callbacks undo the sending state set by the popup's send button.
     */
    private void postComment(String content) {
        RequestParams params = new RequestParams();
        params.put("tagId", courseId);
        params.put("content", content);
        params.put("replyId", courseId);
        params.put("types", 0);
        httpClient.post(ApiUrls.getInstance().commonReplyUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isAdded()) {
                        // Restores the send button so the user can retry. Exceptions here are
                        // caught and ignored.
                        sendProgress.setVisibility(View.GONE);
                        hideEmptyContainer();
                        sendView.setVisibility(View.VISIBLE);
                        String result = new String(responseBody);
                        CommonUtils.showToast(context, getActivity().getString(R.string.publish_fail));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isAdded()) {
                    sendProgress.setVisibility(View.GONE);
                    hideEmptyContainer();
                    sendView.setVisibility(View.VISIBLE);
                    // Closes the popup, which restores the window alpha through its dismiss
                    // listener, then inserts the returned comment at the top.
                    replyPopup.dismiss();
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    LessonCommentBean commentBean = gson.fromJson(result, LessonCommentBean.class);
                    adapter.addData(0, commentBean.getData().getVo());
                    recyclerView.scrollToPosition(0);
                    adapter.disableLoadMoreIfNotFullPage();
                    CommonUtils.showToast(context, getActivity().getString(R.string.publish_success));
                }
            }
        });

    }
}
