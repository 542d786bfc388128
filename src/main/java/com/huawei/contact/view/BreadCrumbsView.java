/*
 * Shows a row of breadcrumb tabs inside a horizontal scroll view that can scroll sideways. Callers
 * add entries to tabList through addTab, insertTab, reverseOrder and clearTab. Only addTab, and a
 * tap on a tab, rebuild the row. A rebuild runs on the main thread: it makes one BreadCrumbsItem
 * per entry, marks the last entry as current, and registers the view as each item's HwmCallback.
 * When an item reports a TabDept back through onSuccess, the entries after it are dropped, the row
 * is rebuilt, and OnTabListener is told which tab became active.
 */
package com.huawei.contact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.hwmclink.R;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreadCrumbsView extends FrameLayout implements HwmCallback {
    public static final String TAG = BreadCrumbsView.class.getSimpleName();

    public OnTabListener onTabListener;

    public LinearLayout breadCrumbsLayout;

    public HorizontalScrollView horizontalScrollView;

    public Context mContext;

    /**
     * Entries in display order, from left to right; updateData writes each entry's index and
     * current flag, so both are only valid after a rebuild.
     */
    public List<TabDept> tabList = new ArrayList<>();

    public BreadCrumbsView(Context context) {
        super(context);
        init(context);
    }

    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BreadCrumbsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Adds spacer views around the rebuilt items and, when the row is wider than the screen,
     * scrolls it so its right end, the current tab, is visible; runs only at the end of
     * updateData, after the items have been added.
     */
    private void calcScrollViewPosition() {
        int tabCount = breadCrumbsLayout.getChildCount();
        // 计算LinearLayout总宽度
        int totalTabsWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            final View view = breadCrumbsLayout.getChildAt(i);
            // Measuring with zero (unspecified) specs gives each item its natural width, which is
            // what the row will need even before layout has run.
            view.measure(0, 0);
            totalTabsWidth += view.getMeasuredWidth();
        }
        // The 32dp added to the total covers the two 16dp spacers, which are measured into the sum
        // but are not yet children at this point.
        totalTabsWidth += LayoutUtil.getScreenDensity() * 32;
        int screenWidth = LayoutUtil.getScreenWidth(mContext);
        final View viewRight = new View(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) (LayoutUtil.getScreenDensity() * 16);
        viewRight.setLayoutParams(layoutParams);
        final View viewLeft = new View(mContext);
        ViewGroup.LayoutParams layoutParamsLeft = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsLeft.width = (int) (LayoutUtil.getScreenDensity() * 16);
        viewLeft.setLayoutParams(layoutParamsLeft);
        // The left spacer always goes first, before the first item.
        breadCrumbsLayout.addView(viewLeft, 0);
        if (layoutParams.width > 0) {
            // With a single tab the method stops here, so there is no right spacer and no scroll.
            if (tabCount == 1)
                return;
            breadCrumbsLayout.addView(viewRight);
        }
        if (screenWidth >= totalTabsWidth)
            return;
        // Example: at density 3 on a 1080px screen, four items of 300px give 1200 + 96 = 1296, so
        // the row scrolls by 216px; three such items give 996, which fits, so nothing scrolls.
        final int scrollsize = totalTabsWidth - screenWidth;
        // Posting the scroll, even with zero delay, lets it run after the views just added have
        // been laid out.
        horizontalScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(scrollsize, 0);
            }
        }, 0);
    }

    private void init(Context context) {
        this.mContext = context;
        // The container is inflated with no parent and then added by hand, so it becomes this
        // FrameLayout's only child.
        View breadCrumbsView = inflate(context, R.layout.hwmconf_breadcrumbs_container, null);
        breadCrumbsLayout = (LinearLayout) breadCrumbsView.findViewById(R.id.hwmconf_breadcrombs_layout);
        horizontalScrollView = (HorizontalScrollView) breadCrumbsView.findViewById(R.id.horizontalscrollview);
        horizontalScrollView.setScrollBarSize(0);
        addView(breadCrumbsView);
    }

    /**
     * Only reorders the list; the row stays as it is until the next addTab or tap rebuilds it.
     */
    public void reverseOrder() {
        if (tabList != null) {
            Collections.reverse(tabList);
        }
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.onTabListener = onTabListener;
    }

    public void addTab(String deptName, String sRid) {
        TabDept tb = new TabDept();
        tb.setDeptName(deptName);
        tb.setDepCode(sRid);
        addTab(tb);
    }

    /**
     * Unlike addTab, this appends without a rebuild, so several entries can be queued before one
     * addTab draws them all.
     */
    public void insertTab(String deptName, String sRid) {
        TabDept tb = new TabDept();
        tb.setDeptName(deptName);
        tb.setDepCode(sRid);
        tabList.add(tb);
    }

    private void addTab(TabDept tabDept) {
        tabList.add(tabDept);
        updateData();
    }

    @SuppressLint("CheckResult")
    private void updateData() {
        // Emitting one value and observing it on the Android main thread makes the view rebuild
        // happen on the UI thread, whichever thread called addTab or onSuccess.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasResponse -> {
                    // Removing every child, spacers included, before re-adding keeps the row in
                    // step with tabList.
                    breadCrumbsLayout.removeAllViews();
                    int count = tabList.size();
                    for (int i = 0; i < count; i++) {
                        TabDept dept = tabList.get(i);
                        BreadCrumbsItem breadCrumbsItem = new BreadCrumbsItem(mContext);
                        dept.setIndex(i);
                        dept.setCurrent(i == count - 1);
                        breadCrumbsItem.setTabDept(dept);
                        // Each item reports taps back to this view's onSuccess.
                        breadCrumbsItem.setBreadCrumbsItemCallback(this);
                        breadCrumbsItem.measure(0, 0);
                        breadCrumbsLayout.addView(breadCrumbsItem);
                    }
                    calcScrollViewPosition();
                }, err -> {
                    HCLog.e(TAG, err.toString());
                });

    }

    /**
     * Truncates the trail at the tapped tab. Example: with tabs A, B, C, D, tapping B (index 1)
     * keeps subList(0, 2), which is A and B, and B becomes current after the rebuild. The listener
     * is called with no null check, so setOnTabListener must have been called before any item can
     * report a tap.
     */
    @Override
    public void onSuccess(Object data) {
        if (data instanceof TabDept) {
            TabDept deptInfo = (TabDept) data;
            int position = deptInfo.getIndex();
            tabList = tabList.subList(0, position + 1);
            updateData();
            onTabListener.onActivated((TabDept) data);
        }
    }

    @Override
    public void onFailed(int code, String reason) {

    }

    /**
     * Empties the list but leaves the drawn items in place until the next rebuild.
     */
    public void clearTab() {
        tabList.clear();
    }

    public interface OnTabListener {
        void onActivated(TabDept deptInfo);
    }

    /**
     * One breadcrumb entry: its display name, a department code, and the position and current flag
     * that updateData assigns.
     */
    public static class TabDept {
        public int index;
        public boolean current = false;
        public String deptName;
        public String depCode;

        public String getDepCode() {
            return depCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public int getIndex() {
            return index;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public void setDepCode(String sRid) {
            this.depCode = sRid;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
