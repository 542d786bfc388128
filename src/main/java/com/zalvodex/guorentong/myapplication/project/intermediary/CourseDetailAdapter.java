/*
 * Supplies a ViewPager with a list of fragments and a parallel array of tab titles, chosen from
 * string resources by an integer state passed to the constructor. getCount and getItem read the
 * fragment list, and getPageTitle indexes the title array by the same position, so the two must
 * stay aligned whenever setFragments or setTitles replaces either one.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

public class CourseDetailAdapter extends FragmentStatePagerAdapter{
    public String[] mTitles;
    public List<Fragment> mFragments;
    public FragmentManager fm;
    public Fragment mCurrentFragment;

    public CourseDetailAdapter(FragmentManager fm, List<Fragment> fragments,Context context,int course_state) {
        super(fm);
        this.fm = fm;
        mFragments = fragments;
        // States 13 and 68 and any unlisted value all load course_detail_title. Only 12, 14 and 73
        // pick a different array.
        if(course_state==13){
            mTitles =context.getResources().getStringArray(R.array.course_detail_title);
        }else if(course_state==12){
            mTitles =context.getResources().getStringArray(R.array.course_learn_title);
        }else if(course_state==14){
            mTitles =context.getResources().getStringArray(R.array.project_detail_title);
        }else if(course_state==68){
            mTitles =context.getResources().getStringArray(R.array.course_detail_title);
        }else if(course_state==73){
            mTitles =context.getResources().getStringArray(R.array.open_course_study_title);
        }else{
            mTitles =context.getResources().getStringArray(R.array.course_detail_title);
        }

    }

    public void setFragments(List<Fragment> fragments){
        this.mFragments = fragments;
        notifyDataSetChanged();
    }
    /**
     * Only swaps the array and sends no notification; getPageTitle reads it on the next title
     * request.
     */
    public void setTitles(String[] mTitles){
        this.mTitles = mTitles;
    }
    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * The position is not range-checked: a title array shorter than the fragment list throws
     * ArrayIndexOutOfBoundsException for the extra pages.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
