/*
 * Reads a numeric tag and its matching ids from the fragment's arguments, then builds a tabbed
 * pager of child fragments that each receive those ids. onActivityCreated fills the fields first,
 * initViews binds the tab bar and pager from rootView, and setupTabs picks the pages and links
 * pager and tabs, so it depends on both earlier steps. Tag 14 gives two detail pages and tag 12
 * one menu page. Tag 13 gives a menu and a detail page, and any other tag adds a comment page as a
 * third.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseDetailFragment;

import java.util.ArrayList;
import java.util.List;

import adapter.LessonPagerAdapter;

/**
 * @description :课程详情
 */
public class FragmentLessonDetail extends BaseFragment {
    public static final String TAG = "FragmentLessonDetail";
    public FragmentActivity activity;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public LessonPagerAdapter pagerAdapter;
    /**
     * Set only when the tag is 12, and openCourseId is read from it at once.
     */
    public MyOpenLessonListBean.DataBean openClassBean;
    public String openClassId;
    public String courseId;
    public String segmentId;
    public String openCourseId;
    /**
     * The three tags start at -1. auditionTag and studyProgressTag keep -1 unless the tag is 13,
     * and are then forwarded unchanged to the child pages.
     */
    public int classTag = -1;
    public int auditionTag = -1;
    public int studyProgressTag = -1;
    public Project project;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_detail;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // getArguments() must be non-null here. A missing openClassTag reads as 0 from
        // Bundle.getInt, which falls through to the final branch and expects courseId and
        // segmentId.
        classTag = getArguments().getInt("openClassTag");
        if (classTag == 13) {
            openClassId = getArguments().getString("openClassId");
            auditionTag = getArguments().getInt("auditionTag");
            studyProgressTag = getArguments().getInt("studyProgressTag");
        } else if (classTag == 12) {
            // For tag 12 the parcelable must be present, because its course id is read on the next
            // line.
            openClassBean = getArguments().getParcelable("openClass");
            openCourseId = openClassBean.getCourseId();
        } else if (classTag == 14) {
            project = (Project) getArguments().getSerializable("openProject");
        } else {
            courseId = getArguments().getString("courseId");
            segmentId = getArguments().getString("segmentId");
        }
        // initViews and setupTabs both branch on classTag, so they run only after the arguments
        // have been copied into the fields.
        initViews();
        setupTabs();
    }


    private void initViews() {
        tabLayout = rootView.findViewById(R.id.sl_tab);
        viewPager = rootView.findViewById(R.id.main_vp);
        // Only the tag 12 layout changes the tab bar's width. Every other tag keeps the width from
        // the layout file.
        if (classTag == 12) {
            ViewGroup.LayoutParams pm = tabLayout.getLayoutParams();
            pm.width = Integer.MIN_VALUE;
            tabLayout.setLayoutParams(pm);
        }
    }

    private void setupTabs() {
        List<Fragment> pages = new ArrayList<>();
        if (classTag == 14) {
            // Both pages get equal contents but separate Bundle objects, so each fragment owns its
            // own arguments.
            Fragment LessonMenuFragment1 = new CourseDetailFragment();
            Fragment LessonMenuFragment2 = new CourseDetailFragment();
            Bundle m1 = new Bundle();
            m1.putSerializable("openProject", project);
            m1.putString("openProjectTag", "openProjectTag");
            LessonMenuFragment1.setArguments(m1);
            Bundle m2 = new Bundle();
            m2.putSerializable("openProject", project);
            m2.putString("openProjectTag", "openProjectTag");
            LessonMenuFragment2.setArguments(m2);
            pages.add(LessonMenuFragment1);
            pages.add(LessonMenuFragment2);
            pagerAdapter = new LessonPagerAdapter(getChildFragmentManager(), pages, activity, classTag);
        } else if (classTag == 12) {
            Fragment LessonMenuFragment1 = new FragmentLessonMenu();
            Bundle m1 = new Bundle();
            // The course id taken from the parcelable is passed under the openClassId key,
            // together with the int tag 12.
            m1.putString("openClassId", openCourseId);
            m1.putInt("openClassTag", 12);
            LessonMenuFragment1.setArguments(m1);
            pages.add(LessonMenuFragment1);
            pagerAdapter = new LessonPagerAdapter(getChildFragmentManager(), pages, activity, classTag);
        } else {
            Fragment LessonMenuFragment1 = new FragmentLessonMenu();
            Fragment LessonMenuFragment2 = new CourseDetailFragment();
            // Stays null when the tag is 13, so that case ends up with two pages.
            Fragment LessonMenuFragment3 = null;
            if (classTag != 13) {
                LessonMenuFragment3 = new FragmentLessonComment();
            }

            Bundle m1 = new Bundle();
            if (classTag == 13) {
                m1.putString("openClassId", openClassId);
                m1.putInt("openClassTag", 13);
                m1.putInt("auditionTag", auditionTag);
                m1.putInt("studyProgressTag", studyProgressTag);
            } else {
                m1.putString("courseId", courseId);
                m1.putString("segmentId", segmentId);
            }
            LessonMenuFragment1.setArguments(m1);

            Bundle m2 = new Bundle();
            if (classTag == 13) {
                m2.putString("openClassId", openClassId);
                // The detail page gets openClassTag as a string marker, while the menu page above
                // gets the int 13 under the same key.
                m2.putString("openClassTag", "openClassTag");
                m2.putInt("auditionTag", auditionTag);
                m2.putInt("studyProgressTag", studyProgressTag);
            } else {
                m2.putString("courseId", courseId);
                m2.putString("segmentId", segmentId);
            }
            LessonMenuFragment2.setArguments(m2);


            Bundle m3 = new Bundle();
            pages.add(LessonMenuFragment1);
            pages.add(LessonMenuFragment2);
            // The comment page exists only when the tag is not 13. It is added third, with the
            // same course and segment ids as the other pages.
            if (classTag != 13) {
                if (LessonMenuFragment3 != null) {
                    m3.putString("courseId", courseId);
                    m3.putString("segmentId", segmentId);
                    LessonMenuFragment3.setArguments(m3);
                    pages.add(LessonMenuFragment3);
                }
            }
            pagerAdapter = new LessonPagerAdapter(getChildFragmentManager(), pages, activity, classTag);

        }

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers every page built here, which is at most three, so switching tabs
        // keeps them all alive.
        viewPager.setOffscreenPageLimit(3);
        // Must come after setAdapter, because the tab bar builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
    }

}
