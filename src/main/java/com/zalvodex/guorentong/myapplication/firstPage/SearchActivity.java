/*
 * Runs a search screen whose behaviour is chosen by the integer "fromTag" extra. That tag picks a
 * history category (lesson, discuss, workspace, project, live, or the untyped history) and decides
 * where a chosen keyword goes. On start, the recent history for that category is read from
 * SearchHistoryStore into historyItems and shown as chips in a flow layout, or an empty hint is
 * shown instead. Pressing the keyboard's search key saves the keyword and then either starts a
 * results activity or hands the keyword back through setResult; tapping a chip routes the same way
 * without saving. Every switch here reads fromTag, so it must be set before onStart runs.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchHistoryBean;
import com.zalvodex.guorentong.myapplication.live.LiveActivity;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;
import com.zalvodex.guorentong.myapplication.openProject.TrainProjectActivity;
import com.zalvodex.guorentong.myapplication.project.communicationdiscussion.CommunicationDiscussActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.CustomFlowLayout.FlowLayout;

import app.adapter3.BaseFlowAdapter;
import app.search.SearchHistoryStore;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener only for the delete-history and cancel views; any other id falls to
 * the empty default branch.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Defaults to 5 when the extra is absent. The tag values map to categories as follows: 5, 26
     * and 36 are lesson; 32 and 33 are discuss; 61 and 62 are workspace; 72 and 73 are project; 75
     * and 76 are live; any other value uses the untyped history.
     */
    public int fromTag;                            //来自什么地方

    public CustomEditText searchEditText;

    public LinearLayout searchContainer;            //整个搜索部分的容器
    public LinearLayout recentlyContainer;          //（最近搜索）的容器
    public TextView recentlyTitle;                  //（最近搜索）标题
    public FlowLayout historyFlowLayout;

    public TextView cancelView,deleteHistoryView,emptyHintView;
    public EditText editText;
    public View clearIconView;

    /**
     * Replaced with a new adapter on every showHistory call that has items; it is never reused
     * across refreshes.
     */
    public BaseFlowAdapter<String> historyAdapter;

    public SearchHistoryStore historyDao;
    public String searchKeyword;
    /**
     * Holds only the names taken from historyList, in the order the store returned them. The list
     * object is reused: loadHistory clears and refills it, and the adapter built in showHistory is
     * given this same list.
     */
    public List<String> historyItems = new ArrayList<>();
    /**
     * Holds the raw beans from the last store query; each call to loadHistory replaces it.
     */
    public List<SearchHistoryBean> historyList;
    public ExaminationContent examinationContent;
    /**
     * These values are stored as each entry's type. The default branch of saveSearchHistory writes
     * the literal 1, which equals TYPE_DISCUSS.
     */
    public static final int TYPE_LESSON = 0;
    public static final int TYPE_DISCUSS = 1;
    public static final int TYPE_WORKSPACE = 2;
    public static final int TYPE_PROJECT = 3;
    public static final int TYPE_LIVE = 4;

    /**
     * The store is built when the activity object is constructed, before onCreate, and it receives
     * the activity itself as its argument.
     */
    public SearchActivity() {
        historyDao = new SearchHistoryStore(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the default is 5, a launch without the extra behaves as a lesson search. Here
        // the examination content is read only for tag 32; the tag-32 and tag-33 branches later
        // pass it along unchanged.
        fromTag = getIntent().getIntExtra("fromTag", 5);
        if (fromTag == 32) {
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        }


        searchContainer = (LinearLayout) findViewById(R.id.ll_search);


        searchEditText = (CustomEditText) findViewById(R.id.ce_search);

        recentlyContainer = (LinearLayout) findViewById(R.id.ll_recently);
        recentlyTitle = (TextView) findViewById(R.id.tv_recently);
        historyFlowLayout = (FlowLayout) findViewById(R.id.flow_recently);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        deleteHistoryView = (TextView) findViewById(R.id.iv_delete_history);
        emptyHintView = (TextView) findViewById(R.id.tv_not_available);


        // Only these two views are wired to onClick.
        deleteHistoryView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // This order depends on the earlier lookups: the padding needs searchContainer, and the
        // input setup needs searchEditText.
        adjustStatusBarPadding();
        initSearchInput();


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces fromTag; unlike onCreate, this also reads the examination content for tag 33.
        // If the activity had been stopped, the next onStart reloads the history for the new tag.
        fromTag = intent.getIntExtra("fromTag", 5);
        if (fromTag == 32 || fromTag == 33) {
            examinationContent = intent.getParcelableExtra("ExaminationContent_Transmit");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only tags 32/33 and 61/62 change the hint; every other tag keeps the hint from the
        // layout.
        if (fromTag == 32 || fromTag == 33) {
            searchEditText.getEditText().setHint("请输入要搜索的内容");
        } else if (fromTag == 61 || fromTag == 62) {
            // The two literals differ, so this test is false and the else branch sets the hint.
            if (TextUtils.equals("com.zalvodex.guorentong.myapplication", "com.zalvodex.guorentong.parentsnetschool")) {
                searchEditText.getEditText().setHint("请输入名称");
            } else {
                searchEditText.getEditText().setHint("请输入工作室名称");
            }
        }
        // Running this in onStart reloads the history each time the screen becomes visible, not
        // only when the activity is created.
        refreshHistory();
    }

    /**
     * 刷新历史记录
     */
    private void refreshHistory() {
        loadHistory();
        showHistory(historyItems);
    }

    private void initSearchInput() {
        editText = searchEditText.getEditText();
        clearIconView = searchEditText.findViewById(R.id.iv_cet_icon);
        // The keyboard shows a search key, and the listener below acts only when actionId matches
        // that action.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty keyword shows a toast and goes no further; submitSearch also runs
                    // its own length check.
                    searchKeyword = searchEditText.getContentText();
                    if (CommonUtils.isEmptyString(searchKeyword)) {
                        CommonUtils.showToast(SearchActivity.this, getString(R.string.please_input_search_content));
                    } else {
                        submitSearch();
                    }
                }
                // Returning false marks the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the input loses focus, the whole custom view is hidden. When it regains
                // focus, the view is shown again only if it contains text.
                if (!hasFocus) {
                    searchEditText.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(searchEditText.getContentText())) {
                        searchEditText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Focuses the input and asks for the keyboard as soon as the screen opens.
        focusSearchInput(editText);
    }


    private void loadHistory() {
        // Each branch maps the tag to a stored type and queries that type's recent entries; the
        // default branch reads the untyped recent history. For example, fromTag 72 queries
        // TYPE_PROJECT (3) and copies each bean's searchName into historyItems.
        switch (fromTag) {
            case 5:
            case 26:
            case 36:
                historyList = historyDao.getRecentHistoryByType(TYPE_LESSON);
                // The list is cleared before refilling, so repeated onStart calls do not stack
                // duplicate chips.
                historyItems.clear();
                for (int i = 0; i < historyList.size(); i++) {
                    historyItems.add(historyList.get(i).searchName);
                }
                break;
            case 32:
            case 33:
                historyList = historyDao.getRecentHistoryByType(TYPE_DISCUSS);
                historyItems.clear();
                for (int i = 0; i < historyList.size(); i++) {
                    historyItems.add(historyList.get(i).searchName);
                }
                break;
            case 61:
            case 62:
                historyList = historyDao.getRecentHistoryByType(TYPE_WORKSPACE);
                historyItems.clear();
                for (int i = 0; i < historyList.size(); i++) {
                    historyItems.add(historyList.get(i).searchName);
                }
                break;
            case 72:
            case 73:
                historyList = historyDao.getRecentHistoryByType(TYPE_PROJECT);
                historyItems.clear();
                for (int i = 0; i < historyList.size(); i++) {
                    historyItems.add(historyList.get(i).searchName);
                }
                break;
            case 75:
            case 76:
                historyList = historyDao.getRecentHistoryByType(TYPE_LIVE);
                historyItems.clear();
                for (int i = 0; i < historyList.size(); i++) {
                    historyItems.add(historyList.get(i).searchName);
                }
                break;
            default:
                historyList = historyDao.getRecentHistory();
                historyItems.clear();
                for (int i = 0; i < historyList.size(); i++) {
                    historyItems.add(historyList.get(i).searchName);
                }
                break;

        }

    }

    private void showHistory(List<String> items) {
        // A null or empty list shows the empty hint and hides the flow layout; the old adapter is
        // left in place.
        if (items == null || items.size() <= 0) {
            emptyHintView.setVisibility(View.VISIBLE);
            historyFlowLayout.setVisibility(View.GONE);

        } else {
            emptyHintView.setVisibility(View.GONE);
            historyFlowLayout.setVisibility(View.VISIBLE);
            // The click handler reads from the captured items list, which is historyItems itself.
            // Position therefore indexes the same list the chips were built from.
            historyAdapter = new BaseFlowAdapter<String>(items) {


                @Override
                public int getLayoutId(int position, String dataBean) {
                    return R.layout.item_tv;
                }


                @Override
                public void bindView(ViewHolder holder, int position, String dataBeans) {
                    holder.setStringText(R.id.tv, dataBeans);
                }


                @Override
                public void onItemClick(int position, String data) {
                    // A chip tap goes straight to routing and does not call saveSearchHistory, so
                    // the tapped entry's place in the stored history is unchanged.
                    openSearchResult(items.get(position));
                }


            };
            historyFlowLayout.setAdapter(historyAdapter);
        }

    }

    private void submitSearch() {
        // Returns without saving or navigating when the raw input is null or has zero length.
        if (searchEditText.getEditTextInput() == null || searchEditText.getEditTextInput().length() <= 0) {
            return;
        }
        searchKeyword = searchEditText.getContentText();
        // The keyword is saved before any navigation, so it is stored even when the tag has no
        // matching branch.
        saveSearchHistory();
        // Tags 5/26, 72, 75 and 32 start a results activity. Tags 36, 73, 76, 33, 61 and 62 return
        // RESULT_OK with searchTitle and fromTag to the caller. Every routed branch then finishes.
        // With an unlisted tag such as 99, the keyword is saved under type 1 and the screen stays
        // open.
        switch (fromTag) {
            case 5:
            case 26:
                Intent intent = new Intent(this, TrainLessonActivity.class);
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 36:
                intent = new Intent();
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 72:
                intent = new Intent(this, TrainProjectActivity.class);
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 73:
                intent = new Intent();
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 75:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 76:
                intent = new Intent();
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 32:
                intent = new Intent(this, CommunicationDiscussActivity.class);
                intent.putExtra("ExaminationContent_Transmit", examinationContent);
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 33:
                intent = new Intent();
                intent.putExtra("ExaminationContent_Transmit", examinationContent);
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 61:
                intent = new Intent();
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 62:
                intent = new Intent();
                intent.putExtra("searchTitle", searchKeyword);
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * The text is trimmed, so a whitespace-only chip does nothing. Unlike submitSearch, the
     * default branch here opens CommunicationDiscussActivity, passing examinationContent, which
     * may be null.
     */
    private void openSearchResult(String text) {
        if (text == null || text.trim().length() <= 0) {
            return;
        }
        switch (fromTag) {
            case 5:
            case 26:
                Intent intent = new Intent(this, TrainLessonActivity.class);
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 36:
                intent = new Intent();
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 72:
                intent = new Intent(this, TrainProjectActivity.class);
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 73:
                intent = new Intent();
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 75:
                intent = new Intent(this, LiveActivity.class);
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 76:
                intent = new Intent();
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 32:
                intent = new Intent(this, CommunicationDiscussActivity.class);
                intent.putExtra("ExaminationContent_Transmit", examinationContent);
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;
            case 33:
                intent = new Intent();
                intent.putExtra("ExaminationContent_Transmit", examinationContent);
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 61:
                intent = new Intent();
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 62:
                intent = new Intent();
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                intent = new Intent(this, CommunicationDiscussActivity.class);
                intent.putExtra("ExaminationContent_Transmit", examinationContent);
                intent.putExtra("searchTitle", text.trim());
                intent.putExtra("fromTag", fromTag);
                startActivity(intent);
                finish();
                break;

        }
    }

    private void adjustStatusBarPadding() {
        // The status bar height is read first, and then used as top padding so the search bar is
        // not drawn under the now-transparent status bar.
        int i = CommonUtils.getStatusBarHeight(this);
        CommonUtils.setStatusBarTransparent(this);
        searchContainer.setPadding(0, i, 0, 0);
    }

    private void focusSearchInput(EditText query) {
        query.requestFocus();
        // Asks the window to show the soft keyboard for the focused input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Deletes any existing entry before saving, so a repeated keyword keeps a single entry. For
     * example, searching "math" twice with tag 5 runs deleteByNameAndType("math", 0) and then
     * saves again. The default branch deletes by name across all types before saving with type 1.
     */
    private void saveSearchHistory() {
        SearchHistoryBean bean;
        if (searchKeyword == null || searchKeyword.isEmpty()) {
            return;
        }
        switch (fromTag) {
            case 5:
            case 26:
            case 36:
                bean = new SearchHistoryBean(searchKeyword, TYPE_LESSON);
                historyDao.deleteByNameAndType(bean.searchName, bean.type);
                historyDao.saveHistory(bean);
                break;
            case 32:
            case 33:
                bean = new SearchHistoryBean(searchKeyword, TYPE_DISCUSS);
                historyDao.deleteByNameAndType(bean.searchName, bean.type);
                historyDao.saveHistory(bean);
                break;
            case 61:
            case 62:
                bean = new SearchHistoryBean(searchKeyword, TYPE_WORKSPACE);
                historyDao.deleteByNameAndType(bean.searchName, bean.type);
                historyDao.saveHistory(bean);
                break;
            case 72:
            case 73:
                bean = new SearchHistoryBean(searchKeyword, TYPE_PROJECT);
                historyDao.deleteByNameAndType(bean.searchName, bean.type);
                historyDao.saveHistory(bean);
                break;
            case 75:
            case 76:
                bean = new SearchHistoryBean(searchKeyword, TYPE_LIVE);
                historyDao.deleteByNameAndType(bean.searchName, bean.type);
                historyDao.saveHistory(bean);
                break;
            default:
                bean = new SearchHistoryBean(searchKeyword, 1);
                historyDao.deleteByName(bean.searchName);
                historyDao.saveHistory(bean);
                break;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts on key release only. The text is cleared and the activity finished, and the event
        // is still passed to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            editText.setText("");
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // Removes the chips right away and then deletes only the current category from the
            // store; unlisted tags clear the whole store. The hint and visibility are then set to
            // match an empty list.
            case R.id.iv_delete_history:
                historyFlowLayout.removeAllViews();
                switch (fromTag) {
                    case 5:
                    case 26:
                    case 36:
                        historyDao.deleteByType(TYPE_LESSON);
                        break;
                    case 32:
                    case 33:
                        historyDao.deleteByType(TYPE_DISCUSS);
                        break;
                    case 61:
                    case 62:
                        historyDao.deleteByType(TYPE_WORKSPACE);
                        break;
                    case 72:
                    case 73:
                        historyDao.deleteByType(TYPE_PROJECT);
                        break;
                    case 75:
                    case 76:
                        historyDao.deleteByType(TYPE_LIVE);
                        break;
                    default:
                        historyDao.clearAll();
                        break;

                }
                historyFlowLayout.setVisibility(View.GONE);
                emptyHintView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                // Clears the text before finishing; the back key does the same.
                editText.setText("");
                finish();
                break;
            default:
                break;
        }
        // Reports the click to the analytics helper after either branch has run, including ids
        // that matched no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
