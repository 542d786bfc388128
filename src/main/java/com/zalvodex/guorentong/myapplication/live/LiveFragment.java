/*
 * Shows three live-stream pages in a ViewPager under a sliding tab strip, with an overlay list of
 * live categories that opens above them. onActivityCreated stores the host context, sizes the
 * header bars from the screen width, builds the pager, and then registers a receiver for
 * "courseModuleClicked" broadcasts. A broadcast of type "6" changes the category label, and every
 * broadcast closes the overlay. The three page fields are set by the pager adapter's constructor
 * and read by the overlay's click handler, so the pager must be built before that handler runs.
 * The receiver is unregistered in onDestroyView.
 */
package com.zalvodex.guorentong.myapplication.live;

import util.ClickGuard;
import util.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveClick;
import com.zalvodex.guorentong.myapplication.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import adapter.PopularAdapter;

/**
 * The bound view fields and rootView must be filled before onActivityCreated, because initViews
 * dereferences them without checks.
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "LiveFragment";

    @BindView(R.id.sl_tab)
    public SlidingTabLayout mSlTab;
    @BindView(R.id.main_vp)
    public ViewPager mMainVp;
    @BindView(R.id.title_back)
    public View backView;//获取返回按钮
    @BindView(R.id.rela_background)
    public RelativeLayout back_layout;//获取直播返回布局
    @BindView(R.id.main_live_title)
    public View popView;
    @BindView(R.id.main_allLive_click_textView)
    public TextView allLive_click_textView;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;
    @BindView(R.id.live_top)
    public View headerView;

    /**
     * Read by getPageTitle for positions 0 to 2, so the live_title_real array needs at least three
     * entries.
     */
    public String[] titles;
    public LivePagerAdapter pagerAdapter;
    /**
     * Each setupViewPager call replaces these three fields. The overlay click handler dereferences
     * all three of them.
     */
    public MainLiveFragment firstLiveFragment = null;
    public MainLiveFragment secondLiveFragment = null;
    public MainLiveFragment thirdLiveFragment = null;
    //展示全部课程下拉框
    public FrameLayout dialogFrame;
    public ListView dialogListView;
    public CustomDialog customDialog = null;
    /**
     * The host activity, stored so that registering and unregistering the receiver both use the
     * same Context.
     */
    public Context context;
    /**
     * Non-null only while registered. onDestroyView resets it to null so that it never unregisters
     * twice.
     */
    public CourseClickReceiver receiver;


    /**
     * The context is set first because initViews needs it for the screen width. initViews loads
     * titles, which getPageTitle reads, so it runs before setupViewPager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        //初始化控件
        initViews();
        setupViewPager();
        //注册广播
        registerCourseReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_layout;
    }

    /**
     * The null check also covers a view destroyed before registration took place. The receiver is
     * unregistered before super tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }


    /**
     * Registered with a broadcast permission, so only senders that hold "broadcast.permission"
     * reach this receiver.
     */
    private void registerCourseReceiver() {
        receiver = new CourseClickReceiver();
        IntentFilter filter = new IntentFilter();
        //选中类型的筛选项
        filter.addAction("courseModuleClicked");
        context.registerReceiver(receiver, filter, "broadcast.permission", null);
    }

    /**
     * 广播接受类
     */
    public class CourseClickReceiver extends BroadcastReceiver {

        /**
         * Reads the click object from the extra. Only type "6" changes the label: for example,
         * type "6" with str "X" sets allLive_click_textView to "X". The overlay is hidden for any
         * type.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            RequiredElectiveClick requiredElectiveClick = (RequiredElectiveClick) intent.getSerializableExtra("courseModuleClicked");
            String courseOrModuleType = requiredElectiveClick.getCourseOrModuleType();
            // The if has no braces, so the two setVisibility calls below run for every broadcast,
            // not only for type "6".
            if (!TextUtils.isEmpty(courseOrModuleType))
                if (courseOrModuleType.equals("6")) {
                    String typeStr = requiredElectiveClick.getStr();
                    allLive_click_textView.setText(typeStr);
                }
            back_layout.setVisibility(View.GONE);
            dialogFrame.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        dialogFrame = (FrameLayout) rootView.findViewById(R.id.dialog_fra_id);
        dialogListView = (ListView) rootView.findViewById(R.id.required_elective_courseDialog_listView);
        back_layout.setVisibility(View.GONE);
        //调整布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // Scales a 130-unit height against a 1440-wide design. Multiplying before dividing keeps
        // precision: a width of 1080 gives 140400 / 1440 = 97 after integer division.
        params.height = (CommonUtils.getScreenWidth(context) * 130) / 1440;
        headerView.setLayoutParams(params);

        // The cast needs the parent to be a RelativeLayout. A width of 1080 gives 1080 * 95 / 1440
        // = 71.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) popView.getLayoutParams();
        params1.height = (CommonUtils.getScreenWidth(context) * 95) / 1440;
        popView.setLayoutParams(params1);
        titles = getResources().getStringArray(R.array.live_title_real);
        titleNameTextView.setText(getResources().getString(R.string.live));
        backView.setVisibility(View.GONE);//返回按钮不可见
        //监听事件
        allLive_click_textView.setOnClickListener(this);
        back_layout.setOnClickListener(this);

    }

    /**
     * ClickGuard drops taps that follow too quickly after the last one, so a double tap cannot
     * open the list twice.
     */
    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_allLive_click_textView:
                // Type "6" is the same value the receiver checks before it updates the label.
                RequiredElectiveClick requiredElectiveClick = new RequiredElectiveClick();
                requiredElectiveClick.setCourseOrModuleType("6");
                showAllLiveDialog(requiredElectiveClick);
                break;
            // Tapping the dim background closes this fragment's overlay and the overlay of each
            // page. This needs all three pages created by the adapter and their back_layout views
            // present.
            case R.id.rela_background:
                back_layout.setVisibility(View.GONE);
                dialogFrame.setVisibility(View.GONE);
                firstLiveFragment.back_layout.setVisibility(View.GONE);
                secondLiveFragment.back_layout.setVisibility(View.GONE);
                thirdLiveFragment.back_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the overlay and builds a fresh adapter on each call. It makes one row per all_my_live
     * entry, each with type "6" and its index as a string.
     */
    public void showAllLiveDialog(RequiredElectiveClick requiredElectiveClick) {
        back_layout.setVisibility(View.VISIBLE);
        dialogFrame.setVisibility(View.VISIBLE);
        // A null divider removes the lines between list rows.
        dialogListView.setDivider(null);

        PopularAdapter popularAdapte = new PopularAdapter(context);
        List<RequiredElectiveClick> requiredElectiveClicks = new ArrayList<>();
        String[] all_my_live = context.getResources().getStringArray(R.array.all_my_live);
        for (int i = 0; i < all_my_live.length; i++) {
            RequiredElectiveClick requiredElectiveClickPopular = new RequiredElectiveClick();
            requiredElectiveClickPopular.setStr(all_my_live[i]);
            // For example, the third entry gets types "2".
            requiredElectiveClickPopular.setTypes(String.valueOf(i));
            requiredElectiveClickPopular.setCourseOrModuleType("6");
            requiredElectiveClicks.add(requiredElectiveClickPopular);
        }

        popularAdapte.setDialog(customDialog);
        popularAdapte.setData(requiredElectiveClicks);
        dialogListView.setAdapter(popularAdapte);
    }

    /**
     * Adds a marker entry to the bundle that will be saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", "type");
        super.onSaveInstanceState(outState);
    }

    /**
     * This runs after onActivityCreated. On a restore it notifies the old adapter, resets the tab
     * to 0, and calls setupViewPager again, which replaces the adapter and all three page fields.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            if (null != mSlTab) {
                mSlTab.setCurrentTab(0);
            }

            setupViewPager();
        }
    }

    /**
     * Builds a new adapter on every call. An offscreen limit of 3 is above the two neighbours that
     * three pages can have, so no page is torn down while the user switches tabs.
     */
    public void setupViewPager() {
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager());
        mMainVp.setAdapter(pagerAdapter);
        mMainVp.setOffscreenPageLimit(3);
        mSlTab.setViewPager(mMainVp);
        mMainVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Its constructor creates the three pages and writes them into the outer fields: position 0
     * gets live type "1", position 1 gets "0", and position 2 gets "2".
     */
    public class LivePagerAdapter extends FragmentStatePagerAdapter {

        public List<BaseFragment> fragments = new ArrayList<>();
        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
            firstLiveFragment = new MainLiveFragment();
            secondLiveFragment = new MainLiveFragment();
            thirdLiveFragment = new MainLiveFragment();
            if (firstLiveFragment != null)
                firstLiveFragment.setLiveType("1");
            if (secondLiveFragment!= null)
                secondLiveFragment.setLiveType("0");
            if (thirdLiveFragment!= null)
                thirdLiveFragment.setLiveType("2");
            fragments.add(firstLiveFragment);
            fragments.add(secondLiveFragment);
            fragments.add(thirdLiveFragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        // Forces pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Returns the same instance each time, including when FragmentStatePagerAdapter asks again
         * for a page it has destroyed.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Fixed at 3, which must match both the fragments list and the length of titles.
         */
        @Override
        public int getCount() {
            return 3;
        }

    }

}
