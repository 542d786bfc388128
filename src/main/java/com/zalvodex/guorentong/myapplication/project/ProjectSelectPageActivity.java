/*
 * Shows a four-tab pager of project lists and returns the project the user picks to the calling
 * screen. onCreate reads the hot-project string from the launch intent, builds the pager through
 * initViews and registers ProjectClickedReceiver. The adapter creates four
 * ProjectSelectPageFragment instances, each with its own project state, and sets openDetailOnClick
 * on all of them from whether hotProject is empty. When a PROJECT_CLICKED broadcast arrives, the
 * receiver copies its project extra into a result intent with code 2 and finishes the activity.
 * hotProject survives recreation through the saved-state bundle under key "type", and onDestroy
 * unregisters the receiver.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;

import app.util.DoubleClickGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目选择页面，选中项目后通过 setResult 返回
 */

public class ProjectSelectPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the activity itself in onCreate, so registerReceiver in init and unregisterReceiver
     * in onDestroy go through the same context.
     */
    public Context mContext;

    /**
     * Read from the launch intent and null when that extra is absent; every check uses
     * TextUtils.isEmpty, which treats null and "" alike, so both mean no hot project.
     */
    public String hotProject = "";
    /**
     * Loaded from R.array.live_title; getPageTitle indexes it by pager position 0 to 3, so the
     * array needs at least four entries.
     */
    public String[] tabTitles;
    public int currentPage;
    public ProjectPagerAdapter pagerAdapter;

    @BindView(R.id.main_vp)
    public ViewPager mMainVp;
    @BindView(R.id.sl_tab)
    public SlidingTabLayout mSlTab;
    @BindView(R.id.split)
    public View mSplit;

    @BindView(R.id.title_name)
    public TextView titleName;
    @BindView(R.id.title_back)
    public View back_View;

    @BindView(R.id.project_select)
    public View project_Selected_View;

    /**
     * Assigned by ProjectPagerAdapter's constructor, so each new adapter replaces them; their
     * names do not follow pager position, which the adapter's list sets.
     */
    public ProjectSelectPageFragment thirdFragment;
    public ProjectSelectPageFragment defaultFragment;
    public ProjectSelectPageFragment firstFragment;
    public ProjectSelectPageFragment secondFragment;

    public static String getHotProject(ProjectSelectPageActivity activity) {
        return activity.hotProject;
    }

    public ProjectClickedReceiver clickReceiver;

    /**
     * Only broadcasts from senders holding broadcast.permission reach the receiver. It must run
     * once per onCreate because onDestroy unregisters it once.
     */
    private void init() {
        clickReceiver = new ProjectClickedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PROJECT_CLICKED");
        mContext.registerReceiver(clickReceiver, intentFilter, "broadcast.permission", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_select_activity_layout;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // After recreation this restores hotProject from the bundle, reloads the titles, refreshes
        // the old adapter and resets the tab strip to the first tab, then calls initViews, which
        // installs a fresh adapter whose fragments read the restored hotProject.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            hotProject = savedInstanceState.getString("type");
            tabTitles = getResources().getStringArray(R.array.live_title);

            // Because getItemPosition returns POSITION_NONE, this refresh drops and rebuilds every
            // page.
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            if (mSlTab != null) {
                mSlTab.setCurrentTab(0);
            }
            initViews();
        }
    }

    public void initViews() {
        // 有热点项目传入时，标题展示作出变换
        if (!TextUtils.isEmpty(hotProject)) {
            titleName.setText(R.string.project_name);
        } else {
            titleName.setText(R.string.my_project);
        }
        back_View.setOnClickListener(ProjectSelectPageActivity.this);
        // Each call builds a new adapter and four new fragments; they take openDetailOnClick from
        // hotProject at this moment, so hotProject must be set before initViews runs.
        pagerAdapter = new ProjectPagerAdapter(getSupportFragmentManager());
        mMainVp.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not destroy a list.
        mMainVp.setOffscreenPageLimit(3);
        // The tab strip takes its labels from the pager's getPageTitle, so the adapter must be set
        // on the pager first.
        mSlTab.setViewPager(mMainVp);
        mMainVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // ViewPager adapter
    public class ProjectPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages in pager order: position 0 has state -1, 1 has state 1, 2 has state 0 and 3 has
         * state 2.
         */
        public List<BaseFragment> fragments = new ArrayList<>();

        /**
         * All four fragments get the same openDetailOnClick: true when hotProject is non-empty,
         * false otherwise; for example, with hotProject null or "" every page gets false.
         */
        public ProjectPagerAdapter(FragmentManager fm) {
            super(fm);
            defaultFragment = new ProjectSelectPageFragment();
            secondFragment = new ProjectSelectPageFragment();
            firstFragment = new ProjectSelectPageFragment();
            thirdFragment = new ProjectSelectPageFragment();

            if (defaultFragment != null) {
                defaultFragment.setProjectState(-1);
                if (TextUtils.isEmpty(getHotProject(ProjectSelectPageActivity.this))) {
                    defaultFragment.openDetailOnClick = false;
                } else {
                    defaultFragment.openDetailOnClick = true;
                }
            }
            if (secondFragment != null) {
                secondFragment.setProjectState(1);
                if (TextUtils.isEmpty(getHotProject(ProjectSelectPageActivity.this))) {
                    secondFragment.openDetailOnClick = false;
                } else {
                    secondFragment.openDetailOnClick = true;
                }
            }
            if (firstFragment != null) {
                firstFragment.setProjectState(0);
                if (TextUtils.isEmpty(getHotProject(ProjectSelectPageActivity.this))) {
                    firstFragment.openDetailOnClick = false;
                } else {
                    firstFragment.openDetailOnClick = true;
                }
            }
            if (thirdFragment != null) {
                thirdFragment.setProjectState(2);
                if (TextUtils.isEmpty(getHotProject(ProjectSelectPageActivity.this))) {
                    thirdFragment.openDetailOnClick = false;
                } else {
                    thirdFragment.openDetailOnClick = true;
                }
            }
            fragments.add(defaultFragment);
            fragments.add(secondFragment);
            fragments.add(firstFragment);
            fragments.add(thirdFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Fixed at four to match the list; fragments.get(position) and tabTitles[position]
            // both rely on this.
            return 4;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under key "type" and read back with the same key in onRestoreInstanceState, so the
        // title and click mode survive recreation.
        outState.putString("type", hotProject);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // The extra key is spelled "hotPorject", and a caller must use that exact key; a missing
        // extra gives null, which counts as no hot project.
        hotProject = getIntent().getStringExtra("hotPorject");
        tabTitles = getResources().getStringArray(R.array.live_title);
        // initViews needs hotProject and tabTitles set first, since the adapter it builds reads
        // both.
        initViews();
        init();
    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(clickReceiver);
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A rapid repeat tap is still reported to analytics but never finishes the activity.
        if (DoubleClickGuard.isDoubleClick()) {
            //双击事件不作处理
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
        // Each click that is not a repeat is reported after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hands the picked project back to the caller: the broadcast's "project" extra goes into a new
     * intent under result code 2, so a missing extra puts null into the result.
     */
    public class ProjectClickedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the broadcast to the analytics helper before the result is built.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Project project = (Project) intent.getSerializableExtra("project");
            Intent intent2 = new Intent();
            intent2.putExtra("project", project);
            ProjectSelectPageActivity.this.setResult(2, intent2);
            finish();
        }
    }
}
