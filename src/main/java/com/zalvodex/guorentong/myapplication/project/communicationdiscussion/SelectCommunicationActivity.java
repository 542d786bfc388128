/*
 * Shows a list of categories passed in by the caller, narrows it as the user types, and returns
 * the chosen category to the caller. onCreate reads the list and the current category from the
 * intent, builds the list adapter, then attaches the search watcher. That order matters, because
 * the adapter needs the data and the watcher needs the adapter. A pick is sent back as an activity
 * result, and the screen then closes.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnViewTagListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.DoubleClickGuard;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils2;

/**
 * <p>选择分类，可按名称筛选
 */
public class SelectCommunicationActivity extends BaseLoadingActivity {
    public static final String TAG = "SelectCommunicationActivity";
    @BindView(R.id.et_select_name)
    public CustomEditText etSelectName;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;
    public SelectCommunicationIntermediary intermediary;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;

    public List<DiaryType> diaryTypes;

    public View clearIconView;
    public String categoryId;

    public EditText searchEditText;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_communication;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initRecyclerView();
        initSearch();
    }

    private void initView() {
        titleView.setText("选择分类");
    }

    /**
     * The extras must contain the serialized list under "diaryTypeList"; a missing categoryId
     * defaults to "-2".
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        diaryTypes = (List<DiaryType>) extras.getSerializable("diaryTypeList");
        categoryId= extras.getString("categoryId","-2");
        LogUtils2.d("TAG", "diaryTypeList===" + diaryTypes.toString());

    }

    private void initSearch() {

        searchEditText = etSelectName.getEditText();
        clearIconView = etSelectName.findViewById(R.id.iv_cet_icon);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchEditText.setSingleLine(true);
        // Filtering runs on every text change, so each keystroke rebuilds the shown list from the
        // full diaryTypes.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                filterDiaries(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Matches the text as a case-sensitive substring of each name in the full list, so deleting
     * characters widens the result again. Example: with names "Food" and "Travel", the text "o"
     * keeps Food only, and empty text keeps both, since every string contains the empty string.
     */
    private void filterDiaries(String text) {
        List<DiaryType> filteredList = new ArrayList<>();

        for (DiaryType diary : diaryTypes) {
            if (diary.getName().contains(text)) {
                filteredList.add(diary);
            }
        }

        // 更新适配器数据
        intermediary.setItems(filteredList);
        // A full refresh is used because the whole item set may change.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // The intermediary gets the current categoryId along with the full list.
        intermediary = new SelectCommunicationIntermediary(this, diaryTypes, categoryId);
        rvDiscuss.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);

        rvDiscuss.setAdapter(adapter);
        intermediary.setSelectListener(new OnViewTagListener() {
            @Override
            public void onTagSelected(View view, String categoryIds) {
                // Rapid repeat taps are ignored, so only one result is set.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent();
                // The result is set before closing, so the caller receives it under
                // "diarySelectFlag" with RESULT_OK.
                intent.putExtra("diarySelectFlag",categoryIds);
                setResult(RESULT_OK,intent);
                onBackClick();
            }
        });
    }


}
