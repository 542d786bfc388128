/*
 * A screen for writing a daily journal entry, run either as a new entry (fromTag 44, the default)
 * or as an edit of an existing one (fromTag 55). In new mode it loads the categories for the item
 * and saves the title, content and category as a draft through the presenter on every pause. It
 * restores that draft on resume, keyed by account, project, item and segment. In edit mode it
 * skips drafts and fills the fields from the passed record and then from the server's copy. A
 * category picker started with request code 83 writes back into categoryId, and the top-right
 * button validates the fields before posting either a new entry or an edit by bbsId.
 */
package com.zalvodex.guorentong.myapplication.project.Journal;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean;
import com.zalvodex.guorentong.myapplication.bean.DailyDescBean;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.SelectCommunicationActivity;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.EmojiFilter;
import app.util.JsonUtils;
import app.util.ResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

import app.communication.CommunicationPresenter;

import app.util.LogUtils2;

/**
 * 发表日志
 * 新增日志的时候需要传入segmentId与itemId，修改日志的时候需要传入日志id，即bbsId
 */
public class AddDailyRecordActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Upper bound on content length in chars (String.length()), checked in onRightClick; a
     * 5001-char body is rejected with a toast naming 5000.
     */
    public static final int MAX_CONTENT_LENGTH = 5000;
    public static final int MAX_TITLE_LENGTH = 50;
    /**
     * Sentinel meaning no category has been chosen; onRightClick refuses to publish a new entry
     * while categoryId equals it.
     */
    public static String NO_CATEGORY_ID = "-2";

    @BindView(R.id.et_title)
    public EditText etTitle;

    @BindView(R.id.rl_flow_category)
    public RelativeLayout rlFlowCategory;
    @BindView(R.id.tv_category_title)
    public TextView tvCategoryTitle;
    @BindView(R.id.tv_flow_category)
    public TextView tvFlowCategory;
    @BindView(R.id.ll_category)
    public LinearLayout llCategory;

    @BindView(R.id.et_content)
    public EditText etContent;

    /**
     * Both ids come from the "segId" and "itemId" extras, defaulting to 0, and key the drafts and
     * the category request.
     */
    public long segmentId;
    public long itemId;
    public String bbsId;
    /**
     * Selects the mode: 44 publishes a new entry and keeps drafts, 55 edits the entry named by
     * bbsId; any other value loads nothing and never posts.
     */
    public int fromTag;
    public DailyDescBean dailyDesc;
    /**
     * Record passed in edit mode; onCreate reads its id, category and text without a null check,
     * so the "dailyRecordBeanFlag" extra is required when fromTag is 55.
     */
    public DailyDescBean.DataBean.EntityBean dailyRecord;
    /**
     * Field texts captured when a draft is restored; while they are empty, draft or server text
     * may fill the fields, so text already typed is not overwritten.
     */
    public String savedTitle;
    public String savedContent;
    /**
     * Replaced whole by loadDiaryTypes, handed to the picker and searched to show the picked
     * category's name.
     */
    public List<DiaryType> diaryTypes = new ArrayList<>();
    /**
     * Written by the intent, the passed record, the server copy, a restored draft and the picker,
     * in whatever order those arrive; the last write is what gets posted.
     */
    public String categoryId = NO_CATEGORY_ID;
    /**
     * Stores, loads and syncs drafts; every draft call is made only in new mode.
     */
    public CommunicationPresenter presenter = new CommunicationPresenter(this);
    /**
     * Last draft saved in saveDraft or restored in restoreDraft.
     */
    public AddCommunicationDataBean communicationData;
    /**
     * Set when the picker opens and cleared on the next onResume, so that return from the picker
     * skips draft restore.
     */
    public boolean categoryPickerOpened = false;

    /**
     * Runs after a successful publish, so the pause that follows finish() finds empty fields and,
     * unless the category is "-1", stores no new draft.
     */
    private void clearFields() {
        etTitle.getText().clear();
        etContent.getText().clear();
        syncDraft();
    }

    /**
     * New mode only; it is called before every draft save and after the fields are cleared.
     */
    private void syncDraft() {
        if (fromTag == 44) {
            presenter.syncDraftRecord(44,
                    String.valueOf(User.getInstance().getProjectID(this)), String.valueOf(itemId), String.valueOf(segmentId));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the category row is handled here; every click is still passed to the tracking
        // helper below.
        if (v.getId() == R.id.rl_flow_category) {
            Intent intent = new Intent(this, SelectCommunicationActivity.class);
            Bundle bundle = new Bundle();
            // The list goes by Serializable, so the picker gets its own copy of the categories
            // along with the current selection.
            bundle.putSerializable("diaryTypeList", (Serializable) diaryTypes);
            bundle.putString("categoryId", categoryId);
            intent.putExtras(bundle);
            // The result comes back in onActivityResult under the same code 83.
            startActivityForResult(intent, 83);
            categoryPickerOpened = true;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves categoryId and its label untouched.
        if (resultCode == RESULT_OK && requestCode == 83) {
            if (data != null) {
                // categoryId takes the returned value even if no listed type matches it; in that
                // case the label keeps its old text.
                categoryId = data.getStringExtra("diarySelectFlag");
                LogUtils2.d("TAG", "value===" + categoryId);
                // The loop does not stop at the first hit, so if two types share an id the last
                // one's name is shown.
                for (int i = 0; i < diaryTypes.size(); i++) {
                    if (CommonUtils.isSameId(categoryId, diaryTypes.get(i).getId())) {
                        tvFlowCategory.setText(diaryTypes.get(i).getName());
                        tvFlowCategory.setTextColor(getResources().getColor(R.color.gray_33));
                    }
                }
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_daily_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, and every bound view is used only after it.
        setNavigationEnabled(false);
        setSkipStatusBarPadding(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 44, so a plain launch opens new mode.
            fromTag = intent.getIntExtra("fromTag", 44);
            if (fromTag == 44) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                llCategory.setVisibility(View.VISIBLE);
            } else if (fromTag == 55) {
                segmentId = intent.getLongExtra("segId", 0);
                itemId = intent.getLongExtra("itemId", 0);
                bbsId = intent.getStringExtra("bbsId");
                categoryId = intent.getStringExtra("categoryId");
                // The bbsId and categoryId read here are replaced below from this record.
                dailyRecord = intent.getParcelableExtra("dailyRecordBeanFlag");
                llCategory.setVisibility(View.VISIBLE);
            }
        }
        refreshLayout.setEnabled(false);
        setWhiteStatusBar();
        titleView.setVisibility(View.GONE);
        setupViews();
        // Reads the same extra with the same default as above, so the mode does not change.
        fromTag = intent.getIntExtra("fromTag", 44);
        if (fromTag == 44) {
            loadDiaryTypes();
        } else if (fromTag == 55) {
            // The detail request is built from the intent's bbsId now; its answer arrives later
            // and rewrites bbsId, the fields and the category label.
            loadDailyRecord();
            loadDiaryTypes();
            // The record's id and category replace the intent's values until the server answer, if
            // any, replaces them again.
            bbsId = dailyRecord.getId();
            categoryId = dailyRecord.getTemAssessLogId();
            // savedTitle and savedContent are only set by restoreDraft, which never runs in edit
            // mode, so here they are empty and any non-empty record text is shown.
            if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(dailyRecord.getTitle())) {
                etTitle.setText(dailyRecord.getTitle());
            }
            if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(dailyRecord.getContent())) {
                etContent.setText(dailyRecord.getContent());
            }
        }
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("StringFormatMatches")
            public void afterTextChanged(Editable s) {

            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            @SuppressLint("StringFormatMatches")
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Every pause, including the one after finish(), tries to store a draft.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    /**
     * Edit mode keeps no drafts, so it returns before any draft is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fromTag == 55) {
            return;
        }
        // onActivityResult runs before this onResume, so restoring here would replace the picked
        // category with the one in the draft saved when the picker opened.
        if (!categoryPickerOpened) {
            restoreDraft(presenter.loadDrafts(User.getInstance().getAccount(this), String.valueOf(User.getInstance().getProjectID(this)),
                    String.valueOf(itemId), String.valueOf(segmentId), fromTag));
        }
        // Cleared after each resume, so only the one return from the picker skips the restore.
        categoryPickerOpened = false;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // The sync runs even when nothing is saved afterwards.
        syncDraft();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (fromTag == 44) {
            // Example: title "", content "", category "-2" returns without saving; the same empty
            // fields with category "-1" still store a draft.
            if (CommonUtils.isEmpty(title) && CommonUtils.isEmpty(content) && !"-1".equals(categoryId)) {
                return;
            }
            // The bean is kept in communicationData as well as handed to the presenter.
            AddCommunicationDataBean bean = communicationData = new AddCommunicationDataBean(User.getInstance().getAccount(this), title,
                    content, 44, categoryId, "" + User.getInstance().getProjectID(this), "" + segmentId, "" + itemId);
            presenter.saveDraftRecord(bean);
        }
    }

    private void restoreDraft(List<AddCommunicationDataBean> beans) {
        if (beans != null && beans.size() > 0) {
            // When several drafts are returned, the last one in the list is used.
            communicationData = beans.get(beans.size() - 1);
            // The current texts are taken before any change, so a field the user has already
            // filled keeps its text and only empty fields take the draft.
            savedTitle = etTitle.getText().toString();
            savedContent = etContent.getText().toString();
            String title = communicationData.title;
            String content = communicationData.content;
            if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(title)) {
                etTitle.setText(title);
            }
            if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(content)) {
                etContent.setText(content);
            }
            // Only new mode takes the draft's category; it may still be the sentinel, which blocks
            // publishing until a pick.
            if (fromTag == 44) {
                categoryId = communicationData.categoryId;
            }
        } else {
            // With no stored draft the category keeps the one picked on this screen, or falls back
            // to "none chosen", so a new entry cannot be published until one is picked.
            if (CommonUtils.isEmpty(categoryId)) {
                categoryId = NO_CATEGORY_ID;
            }
        }
    }

    /**
     * Fetches the stored entry for edit mode and refreshes bbsId, the fields and the category
     * label from it.
     */
    private void loadDailyRecord() {
        showLoading();
        // The token header is added on the shared client before each request in this class.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().dailyReplyDescUrl(this, bbsId), new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // The answer may land after the screen has closed; it is then dropped and the
                // views are not touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    dailyDesc = JsonUtils.fromJson(response, DailyDescBean.class);
                    DailyDescBean.DataBean.EntityBean bean = dailyDesc.getData().getEntity();
                    // The server's id replaces bbsId, so updateDailyRecord posts to the id the
                    // server returned.
                    bbsId = bean.getId();
                    // savedTitle and savedContent are empty in edit mode, so non-empty server text
                    // always replaces what the fields hold.
                    if (CommonUtils.isEmpty(savedTitle) && !CommonUtils.isEmpty(bean.getTitle())) {
                        etTitle.setText(bean.getTitle());
                    }
                    if (CommonUtils.isEmpty(savedContent) && !CommonUtils.isEmpty(bean.getContent())) {
                        etContent.setText(bean.getContent());
                    }
                    if (fromTag == 55) {
                        categoryId = bean.getTemAssessLogId();
                        // "-1" is shown as the default category instead of the name sent for it.
                        if (!CommonUtils.isEmpty(categoryId) && categoryId.equals("-1")) {
                            tvFlowCategory.setText("默认分类");
                        } else {
                            tvFlowCategory.setText(bean.getCategoryName());
                        }
                        tvFlowCategory.setTextColor(getResources().getColor(R.color.gray_33));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached also after a parse failure, so the loading view is hidden either way.
                hideLoading();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                hideLoading();
                // A readable error body gives its message as a toast; an unparsable or missing
                // body shows the network error instead.
                try {
                    String str = new String(responseBody);
                    BaseBean base = new Gson().fromJson(str, BaseBean.class);
                    CommonUtils.showToast(AddDailyRecordActivity.this, base.getMessage());
                } catch (Exception e) {
                    showNetworkError();
                }
            }
        });
    }

    /**
     * Fetches the categories for itemId; used in both modes, and in edit mode it runs alongside
     * loadDailyRecord.
     */
    private void loadDiaryTypes() {
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        httpClient.get(ApiUrls.getInstance().diaryOnWebUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    // The whole list is replaced, so a later picker opening shows only the latest
                    // categories.
                    diaryTypes = ResponseParser.parseDiaryTypes(response);
                    // In edit mode communicationData is never filled (saveDraft and restoreDraft
                    // only run for 44), so the diary's own category, set by onCreate and
                    // loadDailyRecord, or the one picked since, is kept whichever answer lands last.
                    if (fromTag == 55) {
                        if (communicationData != null) {
                            categoryId = communicationData.categoryId;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            // On failure diaryTypes keeps its old content, which may be the empty starting list.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideLoading();
            }
        });
    }

    /**
     * The top-right control becomes the publish button, a drawable with no text; its click comes
     * to onRightClick.
     */
    private void setupViews() {
        rlFlowCategory.setOnClickListener(this);
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setText("");
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.publish, 0, 0, 0);
    }

    /**
     * Shows the no-emoji toast itself when any match of EmojiFilter.pattern is found anywhere in
     * the text, so callers just return on true.
     */
    private boolean containsEmoji(String str) {
        Pattern pattern = EmojiFilter.pattern;
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            CommonUtils.showToast(this, getString(R.string.no_support_emoji));
            return true;
        }
        return false;
    }

    /**
     * 发表日志
     */
    private void publishDailyRecord(String categoryId, String title, String content) {
        // Posts a new entry under the current project, segment and item with the chosen category.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("temAssessLogId", categoryId);
        params.put("title", title);
        params.put("content", content);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(AddDailyRecordActivity.this));
        // saveLayout was disabled by onRightClick before this call and is re-enabled in both
        // callbacks unless the screen is closing.
        httpClient.post(ApiUrls.getInstance().addDiaryUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    String response = new String(responseBody);
                    CommunicationReplyBean data = JsonUtils.fromJson(response, CommunicationReplyBean.class);
                    // On success the fields are cleared before finish(), so the pause that follows
                    // saves no leftover draft.
                    if (data.isSuccess()) {
                        clearFields();
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    // An empty or missing body, or one that fails to parse, gives the generic
                    // failure toast.
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String str = new String(responseBody);
                        BaseBean base = JsonUtils.fromJson(str, BaseBean.class);
                        // A body that claims success on a failed request still counts as a failure
                        // and gives the generic toast, not its message.
                        if (base.isSuccess()) {
                            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                        } else if (!CommonUtils.isEmpty(base.getMessage())) {
                            CommonUtils.showToast(AddDailyRecordActivity.this, base.getMessage());
                        } else {
                            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }

    /**
     * 更新日志
     */
    private void updateDailyRecord(String bbsId, String categoryId, String title, String content) {
        // Posts only category, title and content to the URL built from bbsId; project, segment and
        // item are not sent on an edit.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("temAssessLogId", categoryId);
        params.put("title", title);
        params.put("content", content);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().editDiaryUrl(this, bbsId), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    String response = new String(responseBody);
                    CommunicationReplyBean data = JsonUtils.fromJson(response, CommunicationReplyBean.class);
                    // Unlike publishing, success does not clear the fields, since edit mode stores
                    // no drafts.
                    if (data.isSuccess()) {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_success));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    saveLayout.setEnabled(true);
                    hideLoading();
                    if (responseBody != null && responseBody.length != 0) {
                        hideLoading();
                        String str = new String(responseBody);
                        BaseBean base = JsonUtils.fromJson(str, BaseBean.class);
                        if (base.isSuccess()) {
                            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                        } else if (!CommonUtils.isEmpty(base.getMessage())) {
                            CommonUtils.showToast(AddDailyRecordActivity.this, base.getMessage());
                        } else {
                            CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                        }
                    } else {
                        CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(AddDailyRecordActivity.this, getString(R.string.publish_fault));
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and stops: category (new
     * mode only), empty title, title over 50 chars, emoji in title, then empty content, content
     * over 5000 chars and emoji in content.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onRightClick() {
        super.onRightClick();
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // Both an empty id and the "-2" sentinel count as no category; edit mode skips this check.
        if (fromTag == 44 && (CommonUtils.isEmpty(categoryId) || categoryId.equals(NO_CATEGORY_ID))) {
            CommonUtils.showToast(this, getString(R.string.please_select_category));
            return;
        }
        if (CommonUtils.isEmpty(title)) {
            CommonUtils.showToast(this, getString(R.string.title_not_null));
            return;
        }
        // Example: a 51-char title fails with the limit 50 put into the message by String.format.
        if (title.length() > MAX_TITLE_LENGTH) {
            CommonUtils.showToast(this, String.format(getString(R.string.communication_title_input_max), MAX_TITLE_LENGTH));
            return;
        }
        if (containsEmoji(title)) {
            return;
        }
        if (CommonUtils.isEmpty(content)) {
            if (fromTag == 44) {
                CommonUtils.showToast(this, getString(R.string.daily_content_not_null));
                return;
            } else if (fromTag == 55) {
                CommonUtils.showToast(this, getString(R.string.daily_content_not_null));
                return;
            }
        } else {
            // Length and emoji checks on the content run only when it is not empty.
            if (content != null && content.length() > MAX_CONTENT_LENGTH) {
                CommonUtils.showToast(this, String.format(getString(R.string.communication_content_input_max), MAX_CONTENT_LENGTH));
                return;
            }
            if (containsEmoji(content)) {
                return;
            }
        }
        // Disabled so a second tap cannot send the request again while one is in flight.
        saveLayout.setEnabled(false);
        if (fromTag == 44) {
            publishDailyRecord(categoryId, title, content);
        } else if (fromTag == 55) {
            updateDailyRecord(bbsId, categoryId, title, content);
        }
    }

    /**
     * The back control goes through onBackPressed, which ends up in finish() below.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * Every exit, including the one after a successful post, uses this exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }
}
