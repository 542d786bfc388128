/*
 * Hosts the order screen: a tab strip over a pager of five fragments, made from three
 * OrderFragment pages plus one BillFinishFragment and one BillNoStartFragment, created with the
 * integer arguments 19 to 23 in that order. onCreate runs initView and then initViewPager, and
 * both dereference the view fields, so those fields must already be bound when they run. Leaving
 * the screen, by the back key or by the title back button, starts MainActivity with the extra
 * currCheckedId set to 3.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.vp_order)
    public ViewPager vpOrder;
    @BindView(R.id.sl_tab)
    public SlidingTabLayout slTab;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.save_layout)
    public RelativeLayout rlSave;
    @BindView(R.id.right_top_textview)
    public TextView tvRight;
    /**
     * Assigned once in initViewPager; it holds the same fragment list that the pager shows.
     */
    public OrderListPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    /**
     * Starts the screen with a plain intent that carries no extras, so every page is built only
     * from the fixed arguments in initViewPager.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initViewPager();
    }

    private void initView() {
        // push the header below the status bar
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // The cast needs the header's parent to be a LinearLayout; any other parent type makes
        // this line throw ClassCastException.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.account_order);
        llTitleBack.setOnClickListener(this);
    }


    /**
     * The order of this list is the tab order, and the adapter labels each position from the
     * order_tab string array, so the list and the array must stay aligned index by index.
     */
    private void initViewPager() {
        OrderFragment allFragment = OrderFragment.newInstance(19);
        OrderFragment waitStartFragment = OrderFragment.newInstance(20);
        OrderFragment leaningFragment = OrderFragment.newInstance(21);
        BillFinishFragment notPayFragment = BillFinishFragment.newInstance(22);
        BillNoStartFragment haveFinishFragment = BillNoStartFragment.newInstance(23);
        List<Fragment> forApply = new ArrayList<>();
        forApply.add(allFragment);
        forApply.add(waitStartFragment);
        forApply.add(leaningFragment);
        forApply.add(notPayFragment);
        forApply.add(haveFinishFragment);

        pagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), this, forApply);
        vpOrder.setAdapter(pagerAdapter);
        // With five pages the limit is 5 - 1 = 4, so every page stays alive and switching tabs
        // never recreates a fragment.
        vpOrder.setOffscreenPageLimit(forApply.size() - 1);
        slTab.setViewPager(vpOrder);
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity as usual, and MainActivity is then started on top
        // with currCheckedId 3, the same result as the title back button.
        super.onBackPressed();
        Intent intent =new Intent(this, MainActivity.class);
        intent.putExtra("currCheckedId",3);
        startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap still reports the click to tracking before returning, so each path calls
        // trackViewOnClick exactly once.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the title back view is given this listener in initView, so any other id falls
        // through to tracking alone.
        if (v.getId()==R.id.title_back){
            Intent intent =new Intent(this, MainActivity.class);
            intent.putExtra("currCheckedId",3);
            startActivity(intent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
