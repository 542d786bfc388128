/*
 * Screen for writing a titled post and either submitting it as new or saving edits to an existing
 * one, chosen by the integer fromTag read from the launching Intent in onCreate. The top-right
 * save action runs onRightClick, which checks the length limits and emoji, disables the save
 * control, then posts a form with the user token header to the add or edit endpoint. Both response
 * handlers re-enable the control and show a toast; on success they return RESULT_OK and finish.
 * For new posts, onPause stores the inputs as a local draft through the presenter and onResume
 * reloads it into empty fields; edit mode prefills from a parcelled bean and skips drafts.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.callback.ResponseHandler;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.EmojiFilter;
import app.util.JsonUtils;

import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.Header;

import app.communication.CommunicationPresenter;

/**
 * 添加信息
 *
 */

public class AddCommunicationActivity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Title cap, enforced twice: the title TextWatcher truncates while typing, and onRightClick
     * checks again on save.
     */
    public static final int MAX_TITLE_LENGTH = 50;
    /**
     * Content cap, enforced the same two ways as the title cap.
     */
    public static final int MAX_CONTENT_LENGTH = 5000;
    /**
     * Id of the post being edited; read only when fromTag is 84 and sent as the "id" form field.
     */
    public String bbsId;
    /**
     * Read from the "segId" and "itemId" extras, defaulting to 0; sent with new posts and used as
     * keys when deleting and querying drafts.
     */
    public long segmentId, itemId;
    /**
     * Mode selector: 47 submits a new post and keeps drafts, 84 edits an existing post;
     * refreshData also accepts 44. Defaults to 47 when the extra is absent.
     */
    public int fromTag;
    /**
     * Draft store used by refreshData, saveDraft and onResume; created with this activity at field
     * initialisation.
     */
    public CommunicationPresenter presenter = new CommunicationPresenter(this);
    public String pageTitle;
    /**
     * Holds the draft last restored in restoreDraft or last inserted in saveDraft.
     */
    public AddCommunicationDataBean draft;
    /**
     * Snapshots of the field text, set only in restoreDraft. onCreate runs before the first
     * onResume, so there they still hold their initial value when the edit prefill checks them.
     */
    public String savedTitle, savedContent;
    /**
     * When true, the next onResume skips restoring the draft; onResume resets it to false every
     * time.
     */
    public boolean skipNextLoad = false;
    /**
     * Post passed in the "communicationBeanFlag" extra in edit mode; its title and content prefill
     * the fields.
     */
    public CommunicationDescBean.DataBean.VoBean communicationBean;


    /**
     * Assigned by AddCommunicationActivity_ViewBinding from the et_title and et_content views.
     */
    @BindView(R.id.et_title)
    public EditText etTitle;
    @BindView(R.id.et_content)
    public EditText etContent;

    /**
     * Static entry point used by the submit success callback; it delegates to the private
     * clearInputs.
     */
    public static void clearInputsOf(AddCommunicationActivity activity) {
        activity.clearInputs();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_communication;
    }

    /**
     * Empties both fields and then deletes stored drafts, so a text that was just published is not
     * restored later.
     */
    private void clearInputs() {
        etTitle.getText().clear();
        etContent.getText().clear();
        refreshData();
    }


    /**
     * Every close, including after a successful save, uses a fade-out exit animation with no enter
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onRightClick() {
        // Only the first failing check shows a toast, and nothing is sent: a 51-character title
        // reports the title limit even when the content is also too long. The emoji check runs
        // only on the content.
        super.onRightClick();
        String tempString;
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (title.length() > MAX_TITLE_LENGTH) {
            tempString = String.format(getString(R.string.communication_title_input_max), MAX_TITLE_LENGTH);
            CommonUtils.showToast(this, tempString);
        } else if (content != null && content.length() > MAX_CONTENT_LENGTH) {
            tempString = String.format(getString(R.string.communication_content_input_max), MAX_CONTENT_LENGTH);
            CommonUtils.showToast(this, tempString);
        } else {
            if (containsEmoji(content)) {
                return;
            }
            // Blocks repeat taps while a request is pending; each response handler turns the
            // control back on.
            saveLayout.setEnabled(false);
            if (fromTag == 47) {
                submitCommunication(title, content);
            } else if (fromTag == 84) {
                updateBbsPost(bbsId, title, content);
            }
        }
    }

    /*
     * **********************************************对应的接口调用区域****************************************************
     * V
     * 修改保存通讯
     * V
     * */
    private void updateBbsPost(final String discussId, String title, String content) {
        // Posts id, projectId, content and title to the edit URL. The u-token header is added to
        // the shared httpClient before each request.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("id", discussId);
        params.put("projectId", User.getInstance().getProjectID(AddCommunicationActivity.this));
        params.put("content", content);
        params.put("title", title);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().editCommunicationUrl(this), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Skips all view and toast work once the activity is finishing or destroyed,
                // because the response may arrive after the screen has closed.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        saveLayout.setEnabled(true);
                        hideLoading();
                        // A non-empty body is parsed as BaseBean. Only an unsuccessful result with
                        // a non-empty message shows the server's text; every other case, including
                        // a parse exception, shows publish_fault.
                        if (responseBody != null && responseBody.length != 0) {
                            hideLoading();
                            String msg = new String(responseBody);
                            BaseBean resultBean = JsonUtils.fromJson(msg, BaseBean.class);
                            if (!resultBean.isSuccess()) {
                                if (!CommonUtils.isEmpty(resultBean.getMessage())) {
                                    CommonUtils.showToast(AddCommunicationActivity.this, resultBean.getMessage());
                                } else {
                                    CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                                }
                            } else {
                                CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                            }
                        } else {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } catch (Exception xe) {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // hideLoading runs after the try block, so the spinner clears whether parsing
                // succeeds or throws. RESULT_OK tells the caller that the edit was saved.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        saveLayout.setEnabled(true);
                        // new String(bytes) decodes with the platform default charset.
                        String msg = new String(responseBody);
                        CommunicationReplyBean responseBean = JsonUtils.fromJson(msg, CommunicationReplyBean.class);
                        if (responseBean.isSuccess()) {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        // Routes the top-bar back action through onBackPressed, so it leaves the screen the same
        // way as the system back key.
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNavigationEnabled(false);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);

        // With no extras, fromTag falls back to 47 and both ids to 0, so the screen behaves as a
        // new post with zero ids.
        Intent intent = getIntent();
        if (intent != null) {
            fromTag = intent.getIntExtra("fromTag", 47);
            if (fromTag == 47) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                pageTitle = intent.getStringExtra("title");

            } else if (fromTag == 84) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                bbsId = intent.getStringExtra("bbsId");
                pageTitle = intent.getStringExtra("title");
                communicationBean = intent.getParcelableExtra("communicationBeanFlag");
                // Each field is filled from the bean only when the snapshot is empty and the bean
                // has text for that field.
                if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(communicationBean.getTitle())) {
                    etTitle.setText(communicationBean.getTitle());
                }
                if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(communicationBean.getContent())) {
                    etContent.setText(communicationBean.getContent());
                }
            }
        }
        refreshLayout.setEnabled(false);
        setWhiteStatusBar();
        // Puts focus in the title and asks the window to show the soft keyboard on entry.
        focusAndShowKeyboard(etTitle);
        setupSaveButton();

        etTitle.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 60 characters shows the toast, keeps the first 50 and moves the cursor
                // to the end. setText fires this watcher again, but the length is then 50, so it
                // does not loop.
                if (s.length() > MAX_TITLE_LENGTH) {
                    String tempString = String.format(getString(R.string.communication_title_input_max), MAX_TITLE_LENGTH);
                    CommonUtils.showToast(AddCommunicationActivity.this, tempString);
                    String text = s.toString().substring(0, MAX_TITLE_LENGTH);
                    etTitle.setText(text);
                    etTitle.setSelection(text.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // Same truncation as the title watcher, at 5000 characters: the toast is shown,
                // the text is cut and the cursor is placed at the end.
                if (editable.length() > MAX_CONTENT_LENGTH) {
                    String tempString = String.format(getString(R.string.communication_content_input_max), MAX_CONTENT_LENGTH);
                    CommonUtils.showToast(AddCommunicationActivity.this, tempString);
                    String text = editable.toString().substring(0, MAX_CONTENT_LENGTH);
                    etContent.setText(text);
                    etContent.setSelection(text.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

    }

    /*************************************************************************************************************************
     * 配置保存按钮的文字
     ************************************************************************************************************************/
    private void setupSaveButton() {
        // Shows the save control, uses the title from the Intent as the page heading, and styles
        // the right-hand text with padding, blue colour and 15sp size.
        saveLayout.setVisibility(View.VISIBLE);
        titleView.setText(pageTitle);
        rightTopText.setText("保存");
        int paddingX = (int) getResources().getDimension(R.dimen.dp_7);
        int paddingY = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(paddingX, paddingY, paddingX, paddingY);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }


    /*************************************************************************************************************************
     * 判断是否包含emoji
     ************************************************************************************************************************/
    private boolean containsEmoji(String source) {
        // find() matches an emoji anywhere in the text. On a match this method shows the toast
        // itself, so the caller only has to return.
        Matcher emojiMatcher = EmojiFilter.EMOJI_PATTERN.matcher(source);
        if (emojiMatcher.find()) {
            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.no_support_emoji));
            return true;
        }
        return false;
    }

    /*************************************************************************************************************************
     * 保存通讯
     ************************************************************************************************************************/
    private void submitCommunication(String title, String content) {
        // Posts projectId, segId, itemId, title and content to the add URL, with the same u-token
        // header handling as the edit request.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(AddCommunicationActivity.this));
        params.put("segId", segmentId);
        params.put("itemId", itemId);
        params.put("title", title);
        params.put("content", content);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().addCommunicationUrl(this);
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        saveLayout.setEnabled(true);
                        hideLoading();
                        if (responseBody != null && responseBody.length != 0) {
                            hideLoading();
                            String msg = new String(responseBody);
                            BaseBean resultBean = JsonUtils.fromJson(msg, BaseBean.class);
                            if (!resultBean.isSuccess()) {
                                if (!CommonUtils.isEmpty(resultBean.getMessage())) {
                                    CommonUtils.showToast(AddCommunicationActivity.this, resultBean.getMessage());
                                } else {
                                    CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                                }
                            } else {
                                CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                            }
                        } else {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } catch (Exception xe) {
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        saveLayout.setEnabled(true);
                        String msg = new String(responseBody);
                        CommunicationReplyBean responseBean = JsonUtils.fromJson(msg, CommunicationReplyBean.class);
                        if (responseBean.isSuccess()) {
                            // Inputs are cleared before finish. The onPause that follows then
                            // calls saveDraft, finds both fields empty and stores no draft of the
                            // published text.
                            clearInputsOf(AddCommunicationActivity.this);
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_success));
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(AddCommunicationActivity.this, getString(R.string.publish_fault));
                    }
                    hideLoading();
                }
            }
        });
    }

    private void refreshData() {
        // Deletes drafts for the current project, item and segment only when fromTag is 44 or 47;
        // any other value, such as 84, does nothing.
        if (fromTag == 44) {
            presenter.deleteDrafts(44, String.valueOf(User.getInstance().getProjectID(this)), String.valueOf(itemId), String.valueOf(segmentId));
        } else if (fromTag == 47) {
            presenter.deleteDrafts(47, String.valueOf(User.getInstance().getProjectID(this)), String.valueOf(itemId), String.valueOf(segmentId));
        }
    }

    private void saveDraft() {
        // Delete-then-insert keeps only the current text as the draft. If both fields are empty,
        // the old draft is still deleted and nothing replaces it.
        refreshData();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // Drafts are written only in new-post mode (47).
        if (fromTag == 47) {
            if (CommonUtils.isEmpty(title) && CommonUtils.isEmpty(content)) {
                return;
            } else {
                draft = new AddCommunicationDataBean(User.getInstance().getAccount(this), title, content, 47, "" +
                        User.getInstance().getProjectID(this), "" + segmentId, "" + itemId);
                presenter.insertDraft(draft);
            }
        }
    }

    private void restoreDraft(List<AddCommunicationDataBean> drafts) {
        // The last element of the list is taken as the draft to restore.
        if (drafts != null && drafts.size() > 0) {
            draft = drafts.get(drafts.size() - 1);
            savedTitle = etTitle.getText().toString();
            savedContent = etContent.getText().toString();
            String draftTitle = draft.title;
            String draftContent = draft.content;
            // A field is filled only when it is currently empty, so text that survived the pause
            // is not overwritten. For example, a field holding "abc" keeps it, while an empty
            // content field gets the draft's content.
            if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(draftTitle)) {
                etTitle.setText(draftTitle);
            }
            if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(draftContent)) {
                etContent.setText(draftContent);
            }
        }
    }

    private void focusAndShowKeyboard(EditText view) {
        view.requestFocus();
        // SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard when this window gets
        // focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the draft each time the screen leaves the foreground, including right before it
        // finishes.
        saveDraft();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edit mode never loads drafts.
        if (fromTag == 84) {
            return;
        }
        if (!skipNextLoad) {
            // Looks up drafts by account, project, item, segment and mode, then fills only the
            // fields that are empty.
            restoreDraft(presenter.queryDrafts(User.getInstance().getAccount(this), String.valueOf(User.getInstance().getProjectID(this)), String.valueOf(itemId), String.valueOf(segmentId), fromTag));
        }
        skipNextLoad = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No view id has a case here, so a click only reaches the Sensors Data click tracking
        // below.
        switch (v.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
