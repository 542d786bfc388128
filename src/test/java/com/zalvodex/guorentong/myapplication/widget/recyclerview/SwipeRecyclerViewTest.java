package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.api.PageInfo2;
import app.api.PageResult;

import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerViewTest {

    static class Adapter extends BaseFooterAdapter<String> {
        Adapter(Context context) {
            super(context, new ArrayList<String>(), true);
        }

        @Override
        public void bindItem(String item, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }
    }

    static class ListViewModel extends BaseListViewModel<String> {
        @Override
        public void fetchData() {
        }
    }

    private static List<String> page(int size) {
        String[] items = new String[size];
        Arrays.fill(items, "x");
        return Arrays.asList(items);
    }

    private static PageResult<String> result(List<String> list, int total) {
        return new PageResult<>(new PageInfo2(10, String.valueOf(total)), list, total);
    }

    /** Pages bound by the view model fill the list until the total is reached. */
    @Test
    public void pagesFillListUntilTotal() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeRecyclerView list = new SwipeRecyclerView(context);
        Adapter adapter = new Adapter(context);
        list.setAdapter(adapter);
        ListViewModel viewModel = new ListViewModel();

        viewModel.bindListResult(list, result(page(10), 15));
        assertEquals(10, adapter.getDataCount());
        assertEquals(FooterHolder.STATE_LOADING, adapter.getFooterState());

        viewModel.setCurrentPage(2);
        viewModel.bindListResult(list, result(page(5), 15));
        assertEquals(15, adapter.getDataCount());
        assertEquals(FooterHolder.STATE_FINISH, adapter.getFooterState());
        assertFalse(list.isRefreshing());

        viewModel.setCurrentPage(1);
        viewModel.bindListResult(list, result(page(3), 3));
        assertEquals(3, adapter.getDataCount());
    }

    /** A judge condition ends loading more even when the total is not reached. */
    @Test
    public void judgeConditionEndsLoadMore() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeRecyclerView list = new SwipeRecyclerView(context);
        Adapter adapter = new Adapter(context);
        list.setAdapter(adapter);
        list.setOnJudgeLoadMoreFinishCondition((items, pageSize) -> items == null || items.size() < pageSize);
        list.setFirstData(page(4), 100);
        assertEquals(FooterHolder.STATE_FINISH, adapter.getFooterState());
    }
}
