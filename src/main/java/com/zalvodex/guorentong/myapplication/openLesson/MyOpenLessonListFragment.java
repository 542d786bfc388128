/*
 * Shows the user's own open lessons as four swipeable pages under a sliding tab bar whose titles
 * come from a string array. onActivityCreated first looks up the views inside rootView and then
 * builds the pages, because the pager setup needs the tab bar, the pager and the titles already in
 * place. Each page is an OpenLessonListFragment that is given its lesson type, 1 to 4, before it
 * is passed to the adapter together with the titles.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;

import java.util.ArrayList;

import adapter.OpenLessonPagerAdapter;

/**
 * 我的公开课列表
 */
public class MyOpenLessonListFragment extends BaseFragment {

    public TextView titleView;
    public LinearLayout titleBack;

    public OpenLessonPagerAdapter pagerAdapter;

    //viewPager和标题
    public String[] titles;
    public ViewPager viewPager;
    public ArrayList<BaseFragment> mFragments;
    public SlidingTabLayout tabLayout;

    /**
     * 初始化视图
     */
    private void initViews() {

        // The title array is passed to the adapter together with the page list built in
        // initViewPager.
        titles = getResources().getStringArray(R.array.open_class_title);
        titleView = (TextView) rootView.findViewById(R.id.title_name);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sl_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.main_vp);
        titleBack = (LinearLayout) rootView.findViewById(R.id.title_back);
        // The title bar here shows only the header text, with no back control.
        titleBack.setVisibility(View.GONE);
        titleView.setText(R.string.my_lesson);

    }


    /**
     * viewPager相关
     */
    public void initViewPager() {
        mFragments = new ArrayList<BaseFragment>();

        OpenLessonListFragment openLessonList_conference = new OpenLessonListFragment();
        OpenLessonListFragment openLessonList_lecture = new OpenLessonListFragment();
        OpenLessonListFragment openLessonList_forum = new OpenLessonListFragment();
        OpenLessonListFragment openLessonList_train = new OpenLessonListFragment();

        // Types 1 to 4 follow the order in which the pages are added, so page index 0 holds type 1
        // and index 3 holds type 4.
        openLessonList_conference.setLessonType(1);
        openLessonList_lecture.setLessonType(2);
        openLessonList_forum.setLessonType(3);
        openLessonList_train.setLessonType(4);

        mFragments.add(openLessonList_conference);
        mFragments.add(openLessonList_lecture);
        mFragments.add(openLessonList_forum);
        mFragments.add(openLessonList_train);


        // The child fragment manager is used because the pages live inside this fragment, which
        // ties them to its lifecycle.
        pagerAdapter = new OpenLessonPagerAdapter(getChildFragmentManager(), titles, mFragments);

        viewPager.setAdapter(pagerAdapter);
        // There are four pages, so a limit of 3 keeps every page alive: from any position at most
        // 3 other pages exist, and none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        //viewpager和tabLayout的关联方法
        tabLayout.setViewPager(viewPager);


        //监听事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initViewPager reads viewPager, tabLayout and titles, which initViews
        // assigns.
        initViews();
        initViewPager();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_open_lesson;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        String type = "type";
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a restore this runs after onActivityCreated has already built the pager. The old
        // adapter is refreshed and tab 0 is selected, and then a new page list and adapter replace
        // them.
        if (savedInstanceState != null) {
            if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
            if (tabLayout != null) tabLayout.setCurrentTab(0);
            initViewPager();
        }
    }

}
