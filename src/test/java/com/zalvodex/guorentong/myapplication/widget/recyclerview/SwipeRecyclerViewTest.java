/*
 * Checks that the footer of a SwipeRecyclerView's list ends loading more when a caller's judge
 * condition says so, though the total is not yet reached. A bare adapter gives the list its rows,
 * page builds a first page of a chosen size, and the test sets the condition, hands over that page
 * with a total, then reads the adapter's footer state.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerViewTest {

    /**
     * Starts from an empty list, binds nothing and gives each row a blank View, so only the
     * footer's state is under test.
     */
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

    /**
     * size copies of "x" in a fixed-size list; 0 gives an empty page.
     */
    private static List<String> page(int size) {
        String[] items = new String[size];
        Arrays.fill(items, "x");
        return Arrays.asList(items);
    }

    /** A judge condition ends loading more even when the total is not reached. */
    @Test
    public void judgeConditionEndsLoadMore() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeRecyclerView list = new SwipeRecyclerView(context);
        Adapter adapter = new Adapter(context);
        list.setAdapter(adapter);
        list.setOnJudgeLoadMoreFinishCondition((items, pageSize) -> items == null || items.size() < pageSize);
        // Four items against a total of 100 leave 96 unreached, so a finished footer here can only
        // come from the judge condition.
        list.setFirstData(page(4), 100);
        assertEquals(FooterHolder.STATE_FINISH, adapter.getFooterState());
    }
}
